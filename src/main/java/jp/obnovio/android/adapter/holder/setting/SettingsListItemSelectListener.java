/*
 * Callback that setting row holders invoke with the bound item when its row is tapped.
 */
package jp.obnovio.android.adapter.holder.setting;

public interface SettingsListItemSelectListener {

    void onItemSelected(SettingsListItem item);
}
