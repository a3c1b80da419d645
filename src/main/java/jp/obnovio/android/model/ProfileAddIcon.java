/*
 * Adds nothing to ProfileSelectIcon; it differs only in its runtime type.
 */
package jp.obnovio.android.model;

public class ProfileAddIcon extends ProfileSelectIcon {

}
