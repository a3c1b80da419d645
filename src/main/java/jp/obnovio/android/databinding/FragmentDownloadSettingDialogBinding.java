/*
 * Holds typed references to the views and the two included layouts of the download setting dialog.
 * FragmentDownloadSettingDialogBindingImpl supplies them from its mapped bindings array.
 */
package jp.obnovio.android.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class FragmentDownloadSettingDialogBinding extends ViewDataBinding {
    public final ItemSettingDialogHeaderBinding headerBinding;

    public final android.widget.LinearLayout headerLayout;

    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public final android.widget.TextView titleText;

    public final ItemSettingDialogListBinding listBinding;

    public final android.widget.FrameLayout contentFrame;

    public final android.widget.Switch firstSwitch;

    public final android.widget.Switch secondSwitch;

    /**
     * Arguments are stored by position. The two Switch parameters share a type, so swapping them
     * at the call site would compile and silently exchange firstSwitch and secondSwitch.
     * localFieldCount sizes the observable slot table in ViewDataBinding.
     */
    protected FragmentDownloadSettingDialogBinding(Object bindingComponent, View root, int localFieldCount
        , ItemSettingDialogHeaderBinding headerBinding
        , android.widget.LinearLayout headerLayout
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , android.widget.TextView titleText
        , ItemSettingDialogListBinding listBinding
        , android.widget.FrameLayout contentFrame
        , android.widget.Switch firstSwitch
        , android.widget.Switch secondSwitch
        ) {
        super(bindingComponent, root, localFieldCount);
        this.headerBinding = headerBinding;
        this.headerLayout = headerLayout;
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.listBinding = listBinding;
        this.contentFrame = contentFrame;
        this.firstSwitch = firstSwitch;
        this.secondSwitch = secondSwitch;
    }

}
