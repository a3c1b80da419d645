package jp.obnovio.android.model;

import com.google.gson.JsonObject;

public class GenresValue extends BaseModel {
    public String logo_url;
    public String logo_copyright;
    public String canvas;

    public GenresValue(JsonObject json) {
        logo_url = getString(json, "logo_url");
        logo_copyright = getString(json, "logo_copyright");
        canvas = getString(json, "canvas");
    }
    /**
     * Leaves all three fields null.
     */
    public GenresValue(){

    }
}
