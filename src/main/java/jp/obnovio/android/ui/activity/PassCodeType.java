/*
 * Serializable base for passcode request kinds read from the PASSCODE_TYPE extra.
 */
package jp.obnovio.android.ui.activity;

import java.io.Serializable;

public abstract class PassCodeType implements Serializable {
}
