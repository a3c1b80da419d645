/*
 * Fixed-title row added only when the preference flag is off and a store menu exists, followed by
 * its own divider.
 */
package jp.obnovio.android.feature.mainmenu.item;

import android.content.Context;

import androidx.annotation.NonNull;

import jp.obnovio.android.R;
import jp.obnovio.android.feature.mainmenu.item.common.MainMenuSimpleItem;

public class MainMenuStoreItem extends MainMenuSimpleItem {

    public MainMenuStoreItem() {
        super(false);
    }

    @Override
    public String getTitle(@NonNull Context context) {
        return context.getString(R.string.J6);
    }
}
