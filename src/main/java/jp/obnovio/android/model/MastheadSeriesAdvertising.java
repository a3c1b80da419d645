/*
 * Gives the series masthead advertisement its own type and leaves all JSON parsing to the
 * Advertising constructor.
 */
package jp.obnovio.android.model;

import com.google.gson.JsonObject;

/**
 * 各種広告 Series版 マストヘッド.
 */
public class MastheadSeriesAdvertising extends Advertising
{
    /**
     * コンストラクタ.
     */
    public MastheadSeriesAdvertising( JsonObject values )
    {
        super( values );
    }
}
