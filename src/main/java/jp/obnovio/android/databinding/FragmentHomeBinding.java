/*
 * Exposes the parts of the home layout: nine views, including a NonSwipeableViewPager, and two
 * include bindings, ViewBottomTabBinding and ViewDownloadSnackBinding. The constructor copies its
 * arguments into public final fields after the superclass takes the component, root and local
 * field count. The inflate methods build an instance from R.layout.fragment_home, the shorter one
 * adding the default component.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentHomeBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final android.widget.FrameLayout contentFrame;
    @NonNull
    public final jp.obnovio.android.databinding.ViewBottomTabBinding bottomTab;
    @NonNull
    public final android.widget.ImageView logoImage;
    @NonNull
    public final jp.obnovio.android.ui.view.NonSwipeableViewPager viewPager;
    @NonNull
    public final androidx.coordinatorlayout.widget.CoordinatorLayout coordinator;
    @NonNull
    public final jp.obnovio.android.databinding.ViewDownloadSnackBinding downloadSnack;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout homeRootLayout;
    @NonNull
    public final android.view.View divider;
    @NonNull
    public final android.widget.FrameLayout thirdFrame;
    @NonNull
    public final android.widget.LinearLayout tabLayout;
    @NonNull
    public final android.widget.FrameLayout secondFrame;
    /**
     * The parameter order, tabLayout first and viewPager last, differs from the field declaration
     * order and is the order a subclass must pass.
     */
    protected FragmentHomeBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.LinearLayout tabLayout
        , jp.obnovio.android.databinding.ViewBottomTabBinding bottomTab
        , androidx.coordinatorlayout.widget.CoordinatorLayout coordinator
        , jp.obnovio.android.databinding.ViewDownloadSnackBinding downloadSnack
        , android.widget.FrameLayout contentFrame
        , android.widget.ImageView logoImage
        , android.widget.FrameLayout secondFrame
        , androidx.constraintlayout.widget.ConstraintLayout homeRootLayout
        , android.widget.FrameLayout thirdFrame
        , android.view.View divider
        , jp.obnovio.android.ui.view.NonSwipeableViewPager viewPager
    ) {
        // The superclass is given the local field count before any field is set, so the fields are
        // assigned only after it has taken the component and root.
        super(_bindingComponent, _root, _localFieldCount);
        this.tabLayout = tabLayout;
        this.bottomTab = bottomTab;
        this.coordinator = coordinator;
        this.downloadSnack = downloadSnack;
        this.contentFrame = contentFrame;
        this.logoImage = logoImage;
        this.secondFrame = secondFrame;
        this.homeRootLayout = homeRootLayout;
        this.thirdFrame = thirdFrame;
        this.divider = divider;
        this.viewPager = viewPager;
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot)
    {
        // Passes DataBindingUtil's default component, which is null unless one has been set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent)
    {
        // attachToRoot true adds the inflated tree to root; false uses root only for layout
        // parameters, and the result is cast to this type.
        return ((FragmentHomeBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_home, root, attachToRoot, bindingComponent));
    }

}
