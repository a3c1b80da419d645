/*
 * Declares typed handles for the cast list screen: a scroll view, two frames, a guideline, a
 * divider, a vertical indicators view and eight nested layouts. The nested layouts are five cast
 * lists, two headers and an overlay category. These nested layouts are exposed as their own
 * binding objects rather than as views, so callers reach their views through those objects. The
 * static inflate methods take an optional parent and pass the layout resource to
 * ViewDataBinding.inflateInternal, whose result fills these fields through the protected
 * constructor.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;
import jp.obnovio.android.ui.view.VerticalIndicatorsView;

public abstract class FragmentCastListBinding extends ViewDataBinding {
    /**
     * Five fields share the ViewCastListBinding type, so only the constructor's argument positions
     * tell them apart; the subclass fills firstCastList from slot 7, not slot 5.
     */
    @NonNull
    public final ViewCastListBinding firstCastList;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final FrameLayout scrollFrame;

    @NonNull
    public final ViewCastListBinding secondCastList;

    @NonNull
    public final ViewDetailHeaderListBinding headerList;

    @NonNull
    public final ViewCastListBinding thirdCastList;

    @NonNull
    public final FrameLayout bottomFrame;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final View dividerView;

    @NonNull
    public final ViewDetailHeaderBinding header;

    @NonNull
    public final ViewOverlayCategoryBinding overlayCategory;

    @NonNull
    public final ViewCastListBinding fourthCastList;

    @NonNull
    public final VerticalIndicatorsView indicatorsView;

    @NonNull
    public final ViewCastListBinding fifthCastList;

    /**
     * Arguments follow neither field order nor slot order. For example, dividerView comes before
     * guideline here although guideline is declared first, and the subclass must match this order
     * by position.
     */
    protected FragmentCastListBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ViewCastListBinding firstCastList, ScrollView scrollView, FrameLayout scrollFrame,
        ViewCastListBinding secondCastList, ViewDetailHeaderListBinding headerList,
        ViewCastListBinding thirdCastList, FrameLayout bottomFrame, View dividerView,
        Guideline guideline, ViewDetailHeaderBinding header,
        ViewOverlayCategoryBinding overlayCategory, ViewCastListBinding fourthCastList,
        ViewCastListBinding fifthCastList, VerticalIndicatorsView indicatorsView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstCastList = firstCastList;
        this.scrollView = scrollView;
        this.scrollFrame = scrollFrame;
        this.secondCastList = secondCastList;
        this.headerList = headerList;
        this.thirdCastList = thirdCastList;
        this.bottomFrame = bottomFrame;
        this.guideline = guideline;
        this.dividerView = dividerView;
        this.header = header;
        this.overlayCategory = overlayCategory;
        this.fourthCastList = fourthCastList;
        this.indicatorsView = indicatorsView;
        this.fifthCastList = fifthCastList;
    }

    /**
     * With attachToRoot true, the inflated tree is added to root; with false, root only supplies
     * layout parameters, and null means neither happens.
     */
    @NonNull
    public static FragmentCastListBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default binding component held by DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentCastListBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_cast_list, root, attachToRoot, component);
    }
}
