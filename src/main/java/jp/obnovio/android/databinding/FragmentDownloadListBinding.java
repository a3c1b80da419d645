/*
 * Declares typed references to the views and included layouts of the download list screen, so
 * callers can reach them without lookups. The abstract class only stores what its constructor
 * receives. FragmentDownloadListBindingImpl builds it from the mapBindings array and implements
 * the binding steps.
 */
package jp.obnovio.android.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Every field is final and set once in the constructor, so each reference stays fixed for the life
 * of the binding.
 */
public abstract class FragmentDownloadListBinding extends ViewDataBinding {
    public final android.widget.ImageView imageView;

    public final android.widget.TextView statusText;

    /**
     * Fields typed as a Binding hold nested bindings for included layouts, not views, and the
     * include's own views are reached through them.
     */
    public final ViewCompleteButtonBinding completeButton;

    public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;

    public final android.widget.FrameLayout editStatusContainer;

    public final ViewDownloadSettingButtonBinding downloadSettingButton;

    public final android.widget.LinearLayout footerLayout;

    public final ItemDownloadListFooterBinding footerBinding;

    public final android.widget.FrameLayout overlayLayout;

    public final jp.obnovio.android.ui.view.LoadingView loadingView;

    public final jp.obnovio.android.ui.view.MediaRouteButtonWrapper mediaRouteButton;

    public final androidx.core.widget.NestedScrollView nestedScrollView;

    public final android.widget.FrameLayout listContainer;

    public final android.widget.FrameLayout nonLoginContainer;

    public final LayoutNonLoginDownloadBinding nonLoginBinding;

    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    public final ViewDeleteButtonBinding deleteButton;

    public final android.widget.TextView titleText;

    public final androidx.constraintlayout.widget.ConstraintLayout headerLayout;

    /**
     * localFieldCount is forwarded to ViewDataBinding to size its table of observable slots. The
     * subclass passes 5, one per included binding handled in onFieldChange. Arguments are assigned
     * by position, so two same-typed arguments swapped at the call site would compile and silently
     * exchange those views.
     */
    protected FragmentDownloadListBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.ImageView imageView
        , android.widget.TextView statusText
        , ViewCompleteButtonBinding completeButton
        , androidx.constraintlayout.widget.ConstraintLayout contentLayout
        , android.widget.FrameLayout editStatusContainer
        , ViewDownloadSettingButtonBinding downloadSettingButton
        , android.widget.LinearLayout footerLayout
        , ItemDownloadListFooterBinding footerBinding
        , android.widget.FrameLayout overlayLayout
        , jp.obnovio.android.ui.view.LoadingView loadingView
        , jp.obnovio.android.ui.view.MediaRouteButtonWrapper mediaRouteButton
        , androidx.core.widget.NestedScrollView nestedScrollView
        , android.widget.FrameLayout listContainer
        , android.widget.FrameLayout nonLoginContainer
        , LayoutNonLoginDownloadBinding nonLoginBinding
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , ViewDeleteButtonBinding deleteButton
        , android.widget.TextView titleText
        , androidx.constraintlayout.widget.ConstraintLayout headerLayout
        ) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
        this.statusText = statusText;
        this.completeButton = completeButton;
        this.contentLayout = contentLayout;
        this.editStatusContainer = editStatusContainer;
        this.downloadSettingButton = downloadSettingButton;
        this.footerLayout = footerLayout;
        this.footerBinding = footerBinding;
        this.overlayLayout = overlayLayout;
        this.loadingView = loadingView;
        this.mediaRouteButton = mediaRouteButton;
        this.nestedScrollView = nestedScrollView;
        this.listContainer = listContainer;
        this.nonLoginContainer = nonLoginContainer;
        this.nonLoginBinding = nonLoginBinding;
        this.recyclerView = recyclerView;
        this.deleteButton = deleteButton;
        this.titleText = titleText;
        this.headerLayout = headerLayout;
    }

}
