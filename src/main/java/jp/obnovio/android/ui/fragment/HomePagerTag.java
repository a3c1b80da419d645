/*
 * Describes one bottom tab of the home pager by an int from the Type constants. It gives the tab's
 * icon resource and its label, and for the settings tab a name taken from DataManager. Icons are
 * fixed drawables in kids mode and theme attributes otherwise. An unknown type makes both
 * getIconResId and getLabel throw IllegalArgumentException.
 */
package jp.obnovio.android.ui.fragment;

import android.content.Context;
import android.text.TextUtils;

import jp.obnovio.android.DataManager;
import jp.obnovio.android.utils.PreferenceUtil;
import jp.obnovio.android.utils.Utils;

public class HomePagerTag {
    /**
     * One of Type's constants; fixed at construction and not checked until a getter runs.
     */
    private final int type;

    HomePagerTag(@Type int type) {
        this.type = type;
    }

    public int getIconResId(Context context) {
        switch (type) {
            case Type.HOME:
                // Kids mode is read on each call, so the same tag can return a different id after
                // a mode switch.
                return PreferenceUtil.isKids(context) ? 2131231630 : Utils.getThemeAttrResId(context, jp.obnovio.android.R.attr.attr_7f0401fe);
            case Type.SEARCH:
                return PreferenceUtil.isKids(context) ? 2131231639 : Utils.getThemeAttrResId(context, jp.obnovio.android.R.attr.attr_7f040201);
            case Type.MY_LIST:
                return PreferenceUtil.isKids(context) ? 2131231633 : Utils.getThemeAttrResId(context, jp.obnovio.android.R.attr.attr_7f0401ff);
            case Type.REAL_TIME:
                return PreferenceUtil.isKids(context) ? 2131231636 : Utils.getThemeAttrResId(context, jp.obnovio.android.R.attr.attr_7f040200);
            case Type.SETTINGS:
                return PreferenceUtil.isKids(context) ? 2131231642 : Utils.getThemeAttrResId(context, jp.obnovio.android.R.attr.attr_7f040202);
            default:
                throw new IllegalArgumentException("Unknown type!:" + type);
        }
    }

    /**
     * Non-null only for SETTINGS, and only when DataManager.peekInstance returns an instance whose
     * getAvatarUrl is non-empty; every other case yields null.
     */
    public String getAccountName() {
        if (type == Type.SETTINGS) {
            final DataManager dataManager = DataManager.peekInstance();
            if (dataManager != null) {
                String name = dataManager.getAvatarUrl();
                if (!TextUtils.isEmpty(name)) {
                    return name;
                }
            }
        }

        return null;
    }

    /**
     * The labels are literal strings, not resource lookups, so they do not follow the device
     * locale.
     */
    public String getLabel() {
        switch (type) {
            case Type.HOME:
                return "ホーム";
            case Type.SEARCH:
                return "検索";
            case Type.MY_LIST:
                return "マイリスト";
            case Type.REAL_TIME:
                return "ライブTV";
            case Type.SETTINGS:
                return "アカウント";
            default:
                throw new IllegalArgumentException("Unknown type!:" + type);
        }
    }

    /**
     * Holds the int constants 1 to 5 and marks the constructor's parameter.
     */
    public @interface Type {
        int HOME = 1;       // ホーム
        int SEARCH = 2;     // 検索
        int MY_LIST = 3;    // マイリスト
        int REAL_TIME = 4;  // リアルタイム番組
        int SETTINGS = 5;   // 設定
    }
}
