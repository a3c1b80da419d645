/*
 * Callback that passes a string tag when an information item is clicked.
 */
package jp.obnovio.android.interfaces;

public interface InformationClickListener {
    void onInformationClick(String tag);
}
