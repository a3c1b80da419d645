/*
 * Last row that buildMenuItems appends; its title is one fixed string resource.
 */
package jp.obnovio.android.feature.mainmenu.item;

import android.content.Context;

import androidx.annotation.NonNull;

import jp.obnovio.android.R;
import jp.obnovio.android.feature.mainmenu.item.common.MainMenuSimpleItem;

public class MainMenuEndItem extends MainMenuSimpleItem {

    public MainMenuEndItem() {
        super(R.drawable.W, -1, true);
    }

    /**
     * The title does not depend on the preference flag or the login state.
     */
    @Override
    public String getTitle(@NonNull Context context) {
        return context.getString(R.string.z6);
    }
}
