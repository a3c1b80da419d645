/*
 * Empty marker interface, so implementations share only this type and no methods.
 */
package jp.obnovio.android.adapter.userprofile.item;

public interface UserProfileItem {
}
