/*
 * EPG row whose title is one of two string resources, chosen by DataManager's preference flag at
 * each getTitle call so the label follows the current setting.
 */
package jp.obnovio.android.feature.mainmenu.item;

import android.content.Context;

import androidx.annotation.NonNull;

import jp.obnovio.android.R;
import jp.obnovio.android.feature.mainmenu.item.common.MainMenuSimpleItem;
import jp.obnovio.android.manager.DataManager;

public class MainMenuEpgItem extends MainMenuSimpleItem {

    public MainMenuEpgItem() {
        super(R.drawable.d0, -1, false);
    }

    @Override
    public String getTitle(@NonNull Context context) {
        if (DataManager.getInstance().isPreferenceEnabled())
            return context.getString(R.string.B6);
        else
            return context.getString(R.string.H6);
    }
}
