/*
 * Auth response built by hand from a JsonObject. The constructor reads access_token through
 * getString inherited from BaseModel.
 */
package jp.obnovio.android.model.api;

import com.google.gson.JsonObject;

import jp.obnovio.android.model.BaseModel;

public class GooglePlayAuthResponse extends BaseModel {

    public String access_token;

    public GooglePlayAuthResponse(JsonObject jsonObject) {
        access_token = getString(jsonObject, "access_token");
    }
}
