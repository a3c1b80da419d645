/*
 * Builds JSON request bodies for creating and updating a user's palette and sends them through the
 * palette Retrofit service. createPalette and patchPalette both fill their body with
 * buildPaletteBody, which reads the current user id from DataManager. updatePaletteSearchFlag and
 * updatePaletteObjects go through patchPalette, re-sending the palette's stored name, description,
 * nickname and theme number, and each leaves one optional part null so that part is left out.
 * Every public call does its network work on the io scheduler and delivers results on the
 * scheduler that getObserveScheduler returns.
 */
package jp.obnovio.android.api.users.palette;

import com.google.gson.JsonElement;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import jp.obnovio.android.DataManager;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.users.ModelType;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.Palette;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.Utils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class UsersPaletteApi extends Api {
    private static final String logTag = "UsersPaletteApi";

    /**
     * パレット新規作成
     *
     * @param palletName             パレット名
     * @param paletteDescription     パレットの説明
     * @param nickName               ニックネーム
     * @param paletteActivityIconNum テーマ番号（負数の場合は未設定）
     * @param paletteActivities      選択されたPALETTE一覧
     */
    public static Observable<JsonElement> createPalette(final String palletName, String paletteDescription,
                                           String nickName, int paletteActivityIconNum, List paletteActivities) {
        UsersPaletteService usersPaletteService = getRetrofit().create(UsersPaletteService.class);
        // createPalette always passes FALSE, so a new palette is always sent with search_flag
        // false. A null activity list leaves selected_objects out of the body.
        JSONObject requestBody = buildPaletteBody(palletName, paletteDescription,
                nickName, paletteActivityIconNum, paletteActivities, Boolean.FALSE);
        // The body is turned to text through the instrumented JSONObject helper and sent with the
        // application/json media type.
        Observable<JsonElement> retrofitCreatePalette = usersPaletteService.create(RequestBody.create(MediaType.parse("application/json"), !(requestBody instanceof JSONObject) ? requestBody.toString() : JSONObjectInstrumentation.toString(requestBody)));
        // Subscribers get results on the observe scheduler, not on the thread that called this
        // method.
        return retrofitCreatePalette.subscribeOn(Schedulers.io()).observeOn(getObserveScheduler());
    }

    /**
     * Returns an empty object when there is no user id (-1). When a JSONException occurs, it logs
     * the error and returns whatever fields were set before the failure. A null searchFlag, a
     * negative icon number and a null activity list each leave their key out. It does not throw
     * for a missing user, so callers still send the request.
     */
    private static JSONObject buildPaletteBody(final String palletName, String paletteDescription, String nickName,
                                               int paletteActivityIconNum, List paletteActivities, Boolean searchFlag) {

        JSONObject jsonObject = new JSONObject();

        // The -1 check is the only guard, so with no signed-in user the request body is {}.
        int profileId = DataManager.peekInstance().getUserId();
        if (profileId != -1) {
            try {
                jsonObject.put("device_code", Utils.getColumnCount());
                jsonObject.put("user_id", profileId); //ユーザーIDを付与する。
                jsonObject.put("model_type", ModelType.META.getValue());
                jsonObject.put("service", "");
                // list_type, schema_id, publish_status, workflow_status and max_num are fixed
                // values sent with every create and every patch.
                jsonObject.put("list_type", 0);
                jsonObject.put("name", palletName);
                jsonObject.put("display_name", palletName);
                jsonObject.put("schema_id", 17);
                jsonObject.put("description", paletteDescription);
                jsonObject.put("publish_status", 4);
                jsonObject.put("workflow_status", 2);
                jsonObject.put("max_num", 50);

                //searchFlagがnullの場合は送信しない
                if (searchFlag != null) {
                    jsonObject.put("search_flag", searchFlag);
                }

                JSONObject palletValueObject = new JSONObject();
                // The user id is sent twice: at the top level as user_id and again as
                // values.profile_id.
                palletValueObject.put("profile_id", profileId);
                //アイコンIDが未選択(負数)の場合は送信しない
                if (paletteActivityIconNum >= 0) {
                    // Icon 0 is sent as theme_number 0; icon -1 leaves the key out.
                    palletValueObject.put("theme_number", paletteActivityIconNum);
                }
                palletValueObject.put("nick_name", nickName);

                jsonObject.put("values", palletValueObject);

                if (paletteActivities != null) {
                    //パレットの選択されたオブジェクを設定する。
                    JSONArray paletteObjectsArray = new JSONArray();
                    // The raw list is cast unchecked to List<Meta>. A non-Meta element throws
                    // ClassCastException, which the JSONException catch does not handle, so it
                    // reaches the caller.
                    for (Meta paletteActivity : (List<Meta>) paletteActivities) {
                        JSONObject paletteActivityObj = new JSONObject();
                        paletteActivityObj.put("id", paletteActivity.metaId);
                        // Each entry becomes {"id": metaId, "type": "meta"} in list order. An
                        // empty list still sends an empty selected_objects array, whereas null
                        // leaves the key out.
                        paletteActivityObj.put("type", "meta");
                        paletteObjectsArray.put(paletteActivityObj);
                    }
                    jsonObject.put("selected_objects", paletteObjectsArray);
                }
            } catch (JSONException e) {
                // The exception is swallowed here, so the caller sends a partly filled body.
                Log.info(logTag, "Jsonデータ生成失敗 :" + e);
            }
        }
        return jsonObject;
    }


    /**
     * Deletes the palette whose id is placed in the request path; the reply JSON is passed on
     * unchanged.
     */
    public static Observable<JsonElement> deletePalette(int paletteActivityId) {
        UsersPaletteService UsersPaletteService = getRetrofit().create(UsersPaletteService.class);
        Observable<JsonElement> retrofitPalette = UsersPaletteService.delete(paletteActivityId);
        return retrofitPalette.subscribeOn(Schedulers.io()).observeOn(getObserveScheduler());
    }

    /**
     * Sends the same body shape as createPalette to the patch endpoint for paletteId. A null
     * searchOn leaves search_flag out.
     */
    public static Observable<JsonElement> patchPalette(int paletteId, String paletteName, String paletteDescription, String nickname,
                                          int paletteActivityIconNum, List<Meta> paletteActivities, Boolean searchOn) {
        UsersPaletteService UsersPaletteService = getRetrofit().create(UsersPaletteService.class);
        JSONObject requestBody = buildPaletteBody(paletteName, paletteDescription, nickname, paletteActivityIconNum, paletteActivities, searchOn);
        Observable<JsonElement> jsonElementObservable = UsersPaletteService.patch(paletteId, RequestBody.create(MediaType.parse("application/json"), !(requestBody instanceof JSONObject) ? requestBody.toString() : JSONObjectInstrumentation.toString(requestBody)));
        return jsonElementObservable.subscribeOn(Schedulers.io()).observeOn(getObserveScheduler());
    }

    /**
     * A null activity list leaves selected_objects out, so only the flag and the re-sent basic
     * fields change.
     */
    public static Observable<JsonElement> updatePaletteSearchFlag(Palette palette, Boolean flag) {
        return patchPalette(palette.palette_id, palette.name, palette.description, palette.paletteValues.nick_name, palette.paletteValues.theme_number, null, flag);
    }

    public static Observable<JsonElement> updatePaletteObjects(Palette palette, List<Meta> metaList) {
        // A null flag leaves search_flag out, while metaList sets the palette's selected objects;
        // an empty list sends an empty array.
        return patchPalette(palette.palette_id, palette.name, palette.description, palette.paletteValues.nick_name, palette.paletteValues.theme_number, metaList, null);
    }
}
