/*
 * Wraps one int result code in a public, writable field, with no range check.
 */
package jp.obnovio.android.eventbus;

/**
 * 視聴・ダウンロードが可能かのチェック結果通知
 */
public class ConfirmEnabilityEvent {

    public int enability;

    public ConfirmEnabilityEvent(int enability) {
        this.enability = enability;
    }

}
