package jp.obnovio.android.model;

import com.google.gson.JsonObject;

/**
 * 各種広告 Real Time 版 マストヘッド.
 */
public class MastheadRealtimeAdvertising extends Advertising
{
    /**
     * コンストラクタ.
     */
    public MastheadRealtimeAdvertising( JsonObject values )
    {
        // Passes values unchanged to Advertising; this type differs from its base only by class.
        super( values );
    }
}
