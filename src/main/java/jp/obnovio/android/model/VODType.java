package jp.obnovio.android.model;

/**
 * VODの種類
 */
public enum VODType {
    /**
     * SVOD Subscription
     */
    SVOD,

    /**
     * TVOD Transaction
     */
    TVOD;
}
