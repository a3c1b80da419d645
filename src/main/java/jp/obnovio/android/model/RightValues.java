/*
 * Plain holder for four identifier strings of a right, which Gson fills for the values field of
 * Right.
 */
package jp.obnovio.android.model;

public class RightValues extends BaseModel {
    private static final long serialVersionUID = 8177685893183636363L;
    public String servicer_id;
    public String holder_id;
    public String holder_main_id;
    public String holder_sub_id;
}
