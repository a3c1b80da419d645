/*
 * Answers any received broadcast by refreshing the auth token on an IO thread. Then, on the main
 * thread, it sends the Amazon capabilities broadcast with the paid status taken from the refreshed
 * token.
 */
package jp.obnovio.android.amazon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.obnovio.android.api.auth.AuthApi;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.model.AuthToken;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CapabilityRequestReceiver extends BroadcastReceiver {

    private void requestCapabilities(final Context context){

        //トークンを更新後にブロードキャストを送信
        AuthApi.refreshAuthToken(context)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AuthToken>() {
                    @Override
                    public void call(AuthToken authToken) {
                        // Paid means the token has an account whose active status is true. A
                        // missing account counts as not paid.
                        boolean isPaidUser = authToken.getAccount() != null && authToken.getAccount().isActiveStatus();
                        Log.debug(CapabilityRequestReceiver.class.getSimpleName(), "[sendBroadcastCapabilities] context=" + context + ", isPaidUser=" + isPaidUser);
                        AmazonUtils.sendCapabilitiesBroadcast(context, isPaidUser);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });


    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // onReceive returns at once; the broadcast goes out later, when the refresh completes.
        requestCapabilities(context);
    }
}
