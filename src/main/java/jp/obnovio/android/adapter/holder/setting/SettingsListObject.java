package jp.obnovio.android.adapter.holder.setting;

/**
 * A row of a settings list: an item or the footer note. SettingsListAdapter picks the view type
 * from the concrete class.
 */
public interface SettingsListObject {
}
