/*
 * Which flow opened the profile screen: login, switch, or settings.
 */
package jp.obnovio.android.ui.fragment;

public enum ProfileSelectMode {
    LOGIN,
    SWITCH,
    SETTING,
}
