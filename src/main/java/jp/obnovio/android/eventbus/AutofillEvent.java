/*
 * Holds one boolean, autofillEnabled, set by the constructor and left publicly writable.
 */
package jp.obnovio.android.eventbus;

public class AutofillEvent {
    public boolean autofillEnabled;
    public AutofillEvent(boolean autofillEnabled){
        this.autofillEnabled = autofillEnabled;
    }
}
