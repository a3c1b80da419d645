/*
 * Row placed just before the fetched link rows. Its title is one of two string resources chosen by
 * DataManager's preference flag at each call.
 */
package jp.obnovio.android.feature.mainmenu.item;

import android.content.Context;

import androidx.annotation.NonNull;

import jp.obnovio.android.R;
import jp.obnovio.android.feature.mainmenu.item.common.MainMenuSimpleItem;
import jp.obnovio.android.manager.DataManager;

public class MainMenuTopItem extends MainMenuSimpleItem {

    public MainMenuTopItem() {
        super(false);
    }

    @Override
    public String getTitle(@NonNull Context context) {
        if (DataManager.getInstance().isPreferenceEnabled())
            return context.getString(R.string.D6);
        else
            return context.getString(R.string.N6);
    }
}
