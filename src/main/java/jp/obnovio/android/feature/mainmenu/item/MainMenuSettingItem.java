/*
 * Fixed-title settings row that buildMenuItems adds just before the end row, after the optional
 * safety-mode row.
 */
package jp.obnovio.android.feature.mainmenu.item;

import android.content.Context;

import androidx.annotation.NonNull;

import jp.obnovio.android.R;
import jp.obnovio.android.feature.mainmenu.item.common.MainMenuSimpleItem;

public class MainMenuSettingItem extends MainMenuSimpleItem {

    public MainMenuSettingItem() {
        super(R.drawable.p0, -1, true);
    }

    @Override
    public String getTitle(@NonNull Context context) {
        return context.getString(R.string.M6);
    }
}
