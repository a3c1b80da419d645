/*
 * Safety-mode row whose selected state is read from SafetyModeController at construction, so each
 * rebuilt list reflects the current state.
 */
package jp.obnovio.android.feature.mainmenu.item;

import android.content.Context;

import androidx.annotation.NonNull;

import jp.obnovio.android.R;
import jp.obnovio.android.feature.mainmenu.item.common.MainMenuSimpleItem;
import jp.obnovio.android.manager.SafetyModeController;

public class MainMenuSafetyModeItem extends MainMenuSimpleItem {

    public MainMenuSafetyModeItem() {
        super(R.drawable.w, R.drawable.S, true);
        // Later changes arrive through MainMenuViewModel's event handler calling setSelected on
        // this same item.
        this.setSelected(SafetyModeController.getInstance().getState().isActive());
    }

    @Override
    public String getTitle(@NonNull Context context) {
        return context.getString(R.string.K6);
    }
}
