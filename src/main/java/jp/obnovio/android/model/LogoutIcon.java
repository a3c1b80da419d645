/*
 * Subclasses ProfileSelectIcon without adding anything, giving a separate type that callers can
 * tell apart.
 */
package jp.obnovio.android.model;

public class LogoutIcon extends ProfileSelectIcon {

}
