/*
 * Checked exception carrying no message or cause; callers must declare or catch it.
 */
package jp.obnovio.android.common;

public class TrialUnavailableException extends Exception {
    public TrialUnavailableException() {
    }
}
