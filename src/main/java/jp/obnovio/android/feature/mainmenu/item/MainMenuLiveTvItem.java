/*
 * Fixed-title row that buildMenuItems places after the My List row and before the EPG row.
 */
package jp.obnovio.android.feature.mainmenu.item;

import android.content.Context;

import androidx.annotation.NonNull;

import jp.obnovio.android.R;
import jp.obnovio.android.feature.mainmenu.item.common.MainMenuSimpleItem;

public class MainMenuLiveTvItem extends MainMenuSimpleItem {

    public MainMenuLiveTvItem() {
        super(R.drawable.T, -1, false);
    }

    @Override
    public String getTitle(@NonNull Context context) {
        return context.getString(R.string.I6);
    }
}
