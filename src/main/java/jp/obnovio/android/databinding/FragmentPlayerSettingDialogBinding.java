/*
 * Declares eleven view fields for the player setting dialog layout: a relative layout, an image, a
 * nested scroll view and several linear and frame layouts. It has only a protected constructor,
 * which stores views already found and cast by a subclass. There are no inflate methods, so a
 * concrete subclass must supply the views.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentPlayerSettingDialogBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout relativeLayout;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final LinearLayout linearLayout;
    @NonNull
    public final NestedScrollView nestedScrollView;
    @NonNull
    public final LinearLayout linearLayoutContent;
    @NonNull
    public final FrameLayout frameOne;
    @NonNull
    public final FrameLayout frameTwo;
    @NonNull
    public final LinearLayout linearLayoutTwo;
    @NonNull
    public final FrameLayout frameThree;
    @NonNull
    public final LinearLayout linearLayoutThree;
    @NonNull
    public final FrameLayout frameFour;

    /**
     * Parameters arrive in declaration order and are copied one-to-one into the matching final
     * fields; _localFieldCount is passed unchanged to ViewDataBinding as the number of observed
     * slots.
     */
    protected FragmentPlayerSettingDialogBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout relativeLayout
        , ImageView imageView
        , LinearLayout linearLayout
        , NestedScrollView nestedScrollView
        , LinearLayout linearLayoutContent
        , FrameLayout frameOne
        , FrameLayout frameTwo
        , LinearLayout linearLayoutTwo
        , FrameLayout frameThree
        , LinearLayout linearLayoutThree
        , FrameLayout frameFour
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.relativeLayout = relativeLayout;
        this.imageView = imageView;
        this.linearLayout = linearLayout;
        this.nestedScrollView = nestedScrollView;
        this.linearLayoutContent = linearLayoutContent;
        this.frameOne = frameOne;
        this.frameTwo = frameTwo;
        this.linearLayoutTwo = linearLayoutTwo;
        this.frameThree = frameThree;
        this.linearLayoutThree = linearLayoutThree;
        this.frameFour = frameFour;
    }
}
