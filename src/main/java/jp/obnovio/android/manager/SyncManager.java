/*
 * Runs the start-up data load as a chain of requests, then hands control to an optional Intent.
 * sync starts at the first missing step: the user profile when a user id is set but no profile is
 * held, else the config when none is stored, else the attribute sets. Each step stores its result
 * in the DataManager singleton and then calls the next step, so the profile step leads to config
 * (only if still missing) and config leads to attribute sets. Profile and config failures show an
 * error dialog and stop the chain. Attribute-set failures still go on to launchAndFinish.
 * Instances are built only through Builder.
 */
package jp.obnovio.android.manager;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.config.ConfigApi;
import jp.obnovio.android.api.users.UserApi;
import jp.obnovio.android.common.Dialogs;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.model.Config;
import jp.obnovio.android.model.Genres;
import jp.obnovio.android.model.UserProfile;
import jp.obnovio.android.model.UserToken;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 初動のデータロードを行う
 * （ユーザープロフィール → Config → ジャンル一覧の順で取得し、完了後に指定のIntentを起動する）
 */
public class SyncManager {
    private static final String tag = SyncManager.class.getSimpleName();

    /**
     * The activity is the context for the API calls and the error dialogs, and it starts the
     * Intent. It is set only by Builder.
     */
    private Activity activity;
    /**
     * When true, launchAndFinish finishes the activity after any launch.
     */
    private boolean finishWhenDone;
    /**
     * Intent started at the end of the chain; null means nothing is launched.
     */
    private Intent intent;

    /**
     * Fetches the config on an IO thread and delivers the result on the main thread, where the
     * dialog and the next request can use the activity. On success the config is stored before
     * requestAttributeSets runs, because that method reads it back from DataManager.
     */
    private void requestConfig() {
        Log.logMessage(tag);

        ConfigApi.fetch(activity)
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(new Action1<Config>() {
                     @Override
                     public void call(Config response) {
                         DataManager.getInstance().setConfig(response);
                         requestAttributeSets();
                     }
                 }, new Action1<Throwable>() {
                     @Override
                     public void call(Throwable throwable) {
                         Log.logMessage(tag);
                         Log.info(tag, "requestConfig response invalid");
                         // The error path ends the chain here with no launch and no finish, so the
                         // user stays on the current screen with the dialog.
                         Dialogs.showMessage(activity, activity.getString(R.string.sync_error_message));
                     }
                 });
    }

    /**
     * Requests the attribute sets for the menu chosen by the preference flag and turns the
     * response into the stored genre list. Every outcome of the request, success or failure, ends
     * in launchAndFinish.
     */
    private void requestAttributeSets() {
        Log.logMessage(tag);

        Config config = DataManager.getInstance().getConfig();

        // Without a stored config there is no menu to ask for, so the method returns and the chain
        // ends without launching.
        if (config == null) {
            return;
        }

        // The kids menu is used when the preference is enabled, the general menu otherwise.
        Api.requestAttributeSets(DataManager.getInstance()
                                            .isPreferenceEnabled() ? config.menuKids : config.menuGeneral, 100, new Callback<JsonElement>() {
            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                launchAndFinish();
            }

            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // A failed HTTP status, an empty body or a body that is not a JSON object all skip
                // parsing and leave the genre list unchanged.
                if (!response.isSuccessful() || response.body() == null || !response.body()
                                                                      .isJsonObject()) {
                    launchAndFinish();     // ● 異常終了
                    return;
                }

                JsonObject res = response.body()
                                         .getAsJsonObject();

                // The body must hold an attributes array; a missing key or any other JSON type is
                // handled like a failed response.
                if (res.get("attributes") == null || !res.get("attributes")
                                                       .isJsonArray()) {
                    launchAndFinish();     // ● 異常終了
                    return;
                }

                // Json配列解析 ////////////////////////////////////////////////
                List<Genres> glist = new ArrayList<Genres>();
                JsonArray gs = res.get("attributes")
                                  .getAsJsonArray();

                // Entries that are null or not objects are skipped, so an array like [object, 5,
                // object] yields two Genres. An empty array stores an empty list.
                for (int i = 0; i < gs.size(); i++) {
                    if (gs.get(i) == null || !gs.get(i)
                                              .isJsonObject()) {
                        continue;
                    }

                    JsonObject tmp = gs.get(i)
                                       .getAsJsonObject();

                    if (tmp != null) {
                        glist.add(new Genres(tmp));
                    }
                }

                DataManager.getInstance()
                           .setGenresList(glist);

                launchAndFinish();     // ● 正常終了
            }
        }, activity);
    }

    /**
     * Fetches the user token with its profiles, then goes on to config or attribute sets depending
     * on whether a config is already stored.
     */
    private void requestUserProfile() {
        Log.logMessage(tag);
        UserApi.fetch(activity)
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(new Action1<UserToken>() {
                   @Override
                   public void call(UserToken response) {
                       List<UserProfile> list = response.userProfiles;
                       // A null or empty profile list leaves the profiles DataManager already
                       // holds untouched.
                       if (list != null && !list.isEmpty()) {
                           DataManager.getInstance()
                                      .updateUserProfiles(response.userProfiles);
                       }

                       if (DataManager.getInstance()
                                      .getConfig() == null) {
                           requestConfig();
                       } else {
                           requestAttributeSets();
                       }
                   }
               }, new Action1<Throwable>() {
                   @Override
                   public void call(Throwable throwable) {
                       Log.logMessage(tag);
                       Log.info(tag, "requestConfig response invalid");
                       Dialogs.showMessage(activity, activity.getString(R.string.sync_error_message));
                   }
               });
    }

    /**
     * Ends the chain: it starts the Intent if one was given and finishes the activity if asked.
     * With neither set it only logs.
     */
    private void launchAndFinish() {
        Log.logMessage(tag);
        if (intent != null) {
            activity.startActivity(intent);
        }

        if (finishWhenDone) {
            activity.finish();
        }
    }

    public void sync() {
        Log.logMessage(tag);

        // A user id of -1 means there is no current user, so the profile step is skipped even when
        // no profile is loaded.
        if (DataManager.getInstance()
                       .getCurrentUserId() != -1 && DataManager.getInstance()
                                                               .getCurrentUserProfile() == null) {
            requestUserProfile();
        } else if (DataManager.getInstance()
                              .getConfig() == null) {
            requestConfig();
        } else {
            requestAttributeSets();
        }
    }

    /**
     * Collects the activity, the Intent and the finish flag. The defaults are no Intent and no
     * finish.
     */
    public static class Builder {
        private final Activity activity;
        private Intent intent = null;
        private boolean finishWhenDone = false;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public SyncManager build() {
            SyncManager syncManager = new SyncManager();
            syncManager.activity = activity;
            syncManager.finishWhenDone = this.finishWhenDone;
            syncManager.intent = this.intent;
            return syncManager;
        }

        public Builder setFinishWhenDone(boolean finishWhenDone) {
            this.finishWhenDone = finishWhenDone;
            return this;
        }

        public Builder setIntent(Intent intent) {
            this.intent = intent;
            return this;
        }
    }
}
