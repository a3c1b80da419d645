/*
 * List of seek preview URLs that a cast message carries.
 */
package jp.obnovio.android.model.castmessage;

import java.util.List;

import jp.obnovio.android.model.BaseModel;

public class SeekPreview extends BaseModel {
    public List<String> urls;
}
