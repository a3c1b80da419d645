/*
 * Checked exception whose two public message fields are left null by the constructor and filled in
 * by the code that throws it.
 */
package jp.obnovio.android.common;

/**
 * 入力チェックの失敗。メッセージのほか、項目ごとのエラー文言 (空なら問題なし) を持つ。
 */
public class ValidateException extends Exception {
    public String emailMessage;
    public String passwordMessage;

    public ValidateException(String detailMessage) {
        super(detailMessage);
    }
}
