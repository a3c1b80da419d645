/*
 * Declares the typed binding for the masthead layout as fifteen public final view fields with no
 * variables. The constructor only stores the views handed to it. The concrete subclass picks each
 * view out of the slot array built from the inflated layout. No values are bound into these views,
 * so callers fill and style them directly, including the header ConstraintLayout, the divider View
 * and the TagListView.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.widget.TagListView;

public abstract class FragmentMastheadBinding extends ViewDataBinding {


    public final LinearLayout linearLayout1;
    public final TextView titleText;
    public final ImageView logoImage;
    public final LinearLayout linearLayout2;
    public final LinearLayout linearLayout3;
    public final ConstraintLayout headerLayout;
    public final View dividerView;
    public final FrameLayout frameLayout1;
    public final LinearLayout linearLayout4;
    public final FrameLayout frameLayout2;
    public final FrameLayout frameLayout3;
    public final TextView subtitleText;
    public final TagListView tagList;
    public final TextView infoText;
    public final TextView captionText;
    /**
     * Arguments follow the field order, not the slot order. For example, linearLayout1 comes first
     * but is taken from slot 10.
     */
    protected FragmentMastheadBinding(Object _bindingComponent, View _root, int _localFieldCount
         , LinearLayout linearLayout1
        , TextView titleText
        , ImageView logoImage
        , LinearLayout linearLayout2
        , LinearLayout linearLayout3
        , ConstraintLayout headerLayout
        , View dividerView
        , FrameLayout frameLayout1
        , LinearLayout linearLayout4
        , FrameLayout frameLayout2
        , FrameLayout frameLayout3
        , TextView subtitleText
        , TagListView tagList
        , TextView infoText
        , TextView captionText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.linearLayout1 = linearLayout1;
        this.titleText = titleText;
        this.logoImage = logoImage;
        this.linearLayout2 = linearLayout2;
        this.linearLayout3 = linearLayout3;
        this.headerLayout = headerLayout;
        this.dividerView = dividerView;
        this.frameLayout1 = frameLayout1;
        this.linearLayout4 = linearLayout4;
        this.frameLayout2 = frameLayout2;
        this.frameLayout3 = frameLayout3;
        this.subtitleText = subtitleText;
        this.tagList = tagList;
        this.infoText = infoText;
        this.captionText = captionText;
    }
}
