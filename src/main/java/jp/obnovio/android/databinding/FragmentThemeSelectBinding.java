/*
 * Holds eight view references of the theme-selection screen, each stored once by the constructor
 * in the order a subclass passes them.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentThemeSelectBinding extends ViewDataBinding {

    public final LinearLayout headerLayout;
    public final LinearLayout footerLayout;
    public final TextView titleText;
    public final ConstraintLayout rootLayout;
    public final Button confirmButton;
    public final TextView firstLabel;
    public final TextView secondLabel;
    public final TextView thirdLabel;

    /**
     * Parameters are positional. Four are TextViews and two are LinearLayouts, so swapping two of
     * one type still compiles but binds the wrong views. The subclass passes the layout root as
     * rootLayout.
     */
    protected FragmentThemeSelectBinding(Object o, View view, int n, LinearLayout linearLayout, LinearLayout linearLayout2, TextView textView, ConstraintLayout constraintLayout, Button button, TextView textView2, TextView textView3, TextView textView4) {
        super(o, view, n);
        this.headerLayout = linearLayout;
        this.footerLayout = linearLayout2;
        this.titleText = textView;
        this.rootLayout = constraintLayout;
        this.confirmButton = button;
        this.firstLabel = textView2;
        this.secondLabel = textView3;
        this.thirdLabel = textView4;
    }
}
