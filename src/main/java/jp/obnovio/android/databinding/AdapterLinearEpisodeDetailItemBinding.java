/*
 * Holds final references to the views of the linear episode detail item layout, each assigned once
 * in the constructor from arguments a subclass supplies. Its constructor passes the binding
 * component, root and observed-field count to ViewDataBinding and exposes the views to callers as
 * public fields.
 */
package jp.obnovio.android.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class AdapterLinearEpisodeDetailItemBinding extends ViewDataBinding {

    /**
     * Fields are public and final, so callers read views directly and no field can be replaced
     * after construction.
     */
    public final android.widget.LinearLayout contentLayout;
    public final android.widget.TextView titleText;
    /**
     * The layout's root view; the implementing subclass fills it from slot 0 of its bindings
     * array.
     */
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    public final android.widget.LinearLayout detailLayout;
    public final android.widget.TextView subtitleText;
    /**
     * Five plain views: the subclass fills divider1 to divider5 from slots 21, 7, 28, 10 and 3.
     */
    public final android.view.View divider1;
    public final android.view.View divider2;
    public final android.view.View divider3;
    public final android.view.View divider4;
    public final android.view.View divider5;
    /**
     * guideline1 comes from slot 2 and guideline2 from slot 1 of the subclass's array.
     */
    public final androidx.constraintlayout.widget.Guideline guideline1;
    public final android.widget.LinearLayout infoLayout1;
    public final android.widget.LinearLayout infoLayout2;
    public final android.widget.TextView infoText1;
    public final android.widget.LinearLayout infoLayout3;
    public final android.widget.TextView infoText2;
    public final android.widget.TextView infoText3;
    public final android.widget.TextView infoText4;
    public final android.widget.LinearLayout infoLayout4;
    public final android.widget.TextView infoText5;
    public final android.widget.TextView infoText6;
    public final android.widget.TextView infoText7;
    public final android.widget.TextView infoText8;
    public final android.widget.LinearLayout infoLayout5;
    public final android.widget.TextView infoText9;
    public final android.widget.TextView infoText10;
    public final android.widget.LinearLayout infoLayout6;
    public final android.widget.TextView infoText11;
    /**
     * The only field of a project view type; it is filled from slot 31, the last slot.
     */
    public final jp.obnovio.android.ui.view.DetailItemLayout itemLayout;
    public final android.widget.LinearLayout infoLayout7;
    public final android.widget.TextView infoText12;
    public final androidx.constraintlayout.widget.Guideline guideline2;

    /**
     * Parameters are positional, so the order in the subclass's super call must match this list
     * exactly or views end up in the wrong fields, or the cast fails.
     */
    protected AdapterLinearEpisodeDetailItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout contentLayout
        , android.widget.TextView titleText
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , android.widget.LinearLayout detailLayout
        , android.widget.TextView subtitleText
        , android.view.View divider1
        , android.view.View divider2
        , android.view.View divider3
        , android.view.View divider4
        , android.view.View divider5
        , androidx.constraintlayout.widget.Guideline guideline1
        , android.widget.LinearLayout infoLayout1
        , android.widget.LinearLayout infoLayout2
        , android.widget.TextView infoText1
        , android.widget.LinearLayout infoLayout3
        , android.widget.TextView infoText2
        , android.widget.TextView infoText3
        , android.widget.TextView infoText4
        , android.widget.LinearLayout infoLayout4
        , android.widget.TextView infoText5
        , android.widget.TextView infoText6
        , android.widget.TextView infoText7
        , android.widget.TextView infoText8
        , android.widget.LinearLayout infoLayout5
        , android.widget.TextView infoText9
        , android.widget.TextView infoText10
        , android.widget.LinearLayout infoLayout6
        , android.widget.TextView infoText11
        , jp.obnovio.android.ui.view.DetailItemLayout itemLayout
        , android.widget.LinearLayout infoLayout7
        , android.widget.TextView infoText12
        , androidx.constraintlayout.widget.Guideline guideline2
    ) {
        // Must come first: ViewDataBinding records the component, root and observed-field count
        // before any field is set.
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.rootLayout = rootLayout;
        this.detailLayout = detailLayout;
        this.subtitleText = subtitleText;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.divider3 = divider3;
        this.divider4 = divider4;
        this.divider5 = divider5;
        this.guideline1 = guideline1;
        this.infoLayout1 = infoLayout1;
        this.infoLayout2 = infoLayout2;
        this.infoText1 = infoText1;
        this.infoLayout3 = infoLayout3;
        this.infoText2 = infoText2;
        this.infoText3 = infoText3;
        this.infoText4 = infoText4;
        this.infoLayout4 = infoLayout4;
        this.infoText5 = infoText5;
        this.infoText6 = infoText6;
        this.infoText7 = infoText7;
        this.infoText8 = infoText8;
        this.infoLayout5 = infoLayout5;
        this.infoText9 = infoText9;
        this.infoText10 = infoText10;
        this.infoLayout6 = infoLayout6;
        this.infoText11 = infoText11;
        this.itemLayout = itemLayout;
        this.infoLayout7 = infoLayout7;
        this.infoText12 = infoText12;
        this.guideline2 = guideline2;
    }
}
