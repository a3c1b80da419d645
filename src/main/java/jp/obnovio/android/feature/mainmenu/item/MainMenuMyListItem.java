/*
 * My List row whose title is one of two string resources, chosen by DataManager's preference flag
 * at each getTitle call, so it tracks the current setting.
 */
package jp.obnovio.android.feature.mainmenu.item;

import android.content.Context;

import androidx.annotation.NonNull;

import jp.obnovio.android.R;
import jp.obnovio.android.feature.mainmenu.item.common.MainMenuSimpleItem;
import jp.obnovio.android.manager.DataManager;

public class MainMenuMyListItem extends MainMenuSimpleItem {

    public MainMenuMyListItem() {
        super(R.drawable.U, -1, false);
    }

    @Override
    public String getTitle(@NonNull Context context) {
        if (DataManager.getInstance().isPreferenceEnabled())
            return context.getString(R.string.A6);
        else
            return context.getString(R.string.G6);
    }
}
