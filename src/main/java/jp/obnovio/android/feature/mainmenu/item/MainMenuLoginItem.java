/*
 * Row that buildMenuItems shows instead of the profile row when there is no current user profile.
 * Its title depends on whether SVOD signup is available for the given context.
 */
package jp.obnovio.android.feature.mainmenu.item;

import android.content.Context;

import androidx.annotation.NonNull;

import jp.obnovio.android.R;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.feature.mainmenu.item.common.MainMenuSimpleItem;

public class MainMenuLoginItem extends MainMenuSimpleItem {

    public MainMenuLoginItem() {
        super(false);
    }

    @Override
    public String getTitle(@NonNull Context context) {
        if (HuluUtils.isSvodSignupAvailable(context))
            return context.getString(R.string.E6);
        else
            return context.getString(R.string.F6);
    }
}
