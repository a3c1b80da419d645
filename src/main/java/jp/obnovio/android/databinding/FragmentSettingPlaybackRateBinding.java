/*
 * Holds typed references to three views of a layout: the root ConstraintLayout (rateLayout), a
 * SeekBar and a second ConstraintLayout. A subclass constructor sets each of them once into a
 * final field.
 */
package jp.obnovio.android.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class FragmentSettingPlaybackRateBinding extends ViewDataBinding {

    public final androidx.constraintlayout.widget.ConstraintLayout rateLayout;

    public final android.widget.SeekBar rateSeekBar;

    public final androidx.constraintlayout.widget.ConstraintLayout controlLayout;

    /**
     * The parameter order matches the field order here. The subclass passes 0 observed fields.
     */
    protected FragmentSettingPlaybackRateBinding(Object _bindingComponent, View _root, int _localFieldCount,
        androidx.constraintlayout.widget.ConstraintLayout rateLayout, android.widget.SeekBar rateSeekBar, androidx.constraintlayout.widget.ConstraintLayout controlLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rateLayout = rateLayout;
        this.rateSeekBar = rateSeekBar;
        this.controlLayout = controlLayout;
    }

}
