/*
 * Declares the Retrofit endpoints for palettes under users/palettes. create posts a prebuilt JSON
 * body; delete and patch target one palette by putting its id into the path. Each returns the raw
 * JSON reply as an Observable, and the caller decides the threading.
 */
package jp.obnovio.android.api.users.palette;

import com.google.gson.JsonElement;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface UsersPaletteService {

    /**
     * パレットを作成する。
     */
    @Headers("Content-Type: application/json")
    @POST("users/palettes")
    Observable<JsonElement> create(@Body RequestBody body);

    /**
     * 選択されたPaleteを削除する。
     *
     * @param paletteId 選択されたPaleteId
     * @return Observable<JsonElement> JSONオブジェクト
     */
    @DELETE("users/palettes/{palette_id}")
    Observable<JsonElement> delete(@Path("palette_id") int paletteId);


    /**
     * パレットを更新する。
     * @param paletteId 選択されたPaleteId
     * @param requestBody 更新内容
     * @return Observable<JsonElement> JSONオブジェクト
     */
    @PATCH("users/palettes/{palette_id}")
    Observable<JsonElement> patch(@Path("palette_id") int paletteId, @Body RequestBody requestBody);
}
