/*
 * Points row whose title is mutable text. MainMenuViewModel rewrites it through setPointText when
 * the points LiveData changes, then emits the row's position.
 */
package jp.obnovio.android.feature.mainmenu.item;

import android.content.Context;

import androidx.annotation.NonNull;

import jp.obnovio.android.R;
import jp.obnovio.android.feature.mainmenu.item.common.MainMenuSimpleItem;

public class MainMenuPointItem extends MainMenuSimpleItem {

    private String pointText;

    /**
     * buildMenuItems passes true as the first argument only when point availability is AVAILABLE.
     */
    public MainMenuPointItem(boolean focusable, String pointText) {
        super(focusable, R.drawable.b0, -1, false);
        this.pointText = pointText;
    }

    @Override
    public String getTitle(@NonNull Context context) {
        return pointText;
    }

    public void setPointText(@NonNull String pointText) {
        this.pointText = pointText;
    }
}
