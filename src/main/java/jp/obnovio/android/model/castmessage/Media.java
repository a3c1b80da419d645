package jp.obnovio.android.model.castmessage;

import jp.obnovio.android.model.BaseModel;

/**
 * メディア情報
 */
public class Media extends BaseModel {
    /**
     * メディア情報
     */
    public MediaValues values;
}
