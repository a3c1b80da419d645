/*
 * Wraps two gaia auth calls that both send the stored gaia token in the X-Gaia-Authorization
 * header: one checks the account password and one fetches a fresh auth token. Results and failures
 * pass straight through from the service.
 */
package jp.obnovio.android.api.auth;

import android.content.Context;

import jp.obnovio.android.api.Api;
import jp.obnovio.android.model.AuthToken;
import jp.obnovio.android.model.PostAuthAuthorizationsAccountRequestEntity;
import jp.obnovio.android.model.PostAuthAuthorizationsAccountResponseEntity;

import rx.Single;

public class AuthApi extends Api {

    public static Single<PostAuthAuthorizationsAccountResponseEntity> checkAuthorizations(String password, Context context) {
        // The password travels only in the JSON request body, never as a header or a query value.
        PostAuthAuthorizationsAccountRequestEntity requestEntity = new PostAuthAuthorizationsAccountRequestEntity();
        requestEntity.setPassword(password);
        AuthService authService = gaiaBuilder(context).create(AuthService.class);
        return authService.postAuthorizations(getGaiaAuthToken(context), requestEntity);
    }

    public static Single<AuthToken> refreshAuthToken(Context context) {
        AuthService authService = gaiaBuilder(context).create(AuthService.class);
        return authService.refreshAuthToken(getGaiaAuthToken(context));
    }
}
