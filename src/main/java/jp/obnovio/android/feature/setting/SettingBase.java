/*
 * Empty abstract base class that declares no members.
 */
package jp.obnovio.android.feature.setting;

public abstract class SettingBase {
}
