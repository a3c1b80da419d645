/*
 * Holds typed references to fifteen parts of R.layout.fragment_sort_list. These are image, text,
 * list, spinner, frame and ConstraintLayout views, a CustomSwipeRefreshLayout, a
 * MediaRouteButtonWrapper, and two included button bindings, deleteButton and completeButton. The
 * static inflate methods inflate that layout through ViewDataBinding.inflateInternal and cast the
 * result; the three-argument form passes DataBindingUtil.getDefaultComponent(). All fields are
 * final and set once by the protected constructor, whose parameter order differs from the field
 * order.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class FragmentSortListBinding extends ViewDataBinding {

    public final android.widget.ImageView closeIcon;

    public final androidx.constraintlayout.widget.ConstraintLayout sortHeader;

    public final android.widget.TextView titleText;

    public final androidx.recyclerview.widget.RecyclerView sortList;

    public final androidx.constraintlayout.widget.ConstraintLayout sortFooter;

    public final android.widget.FrameLayout progressContainer;

    public final android.widget.FrameLayout contentFrame;

    public final android.widget.FrameLayout overlayFrame;

    /**
     * An included binding rather than a view; its views are reached through that binding's own
     * fields.
     */
    public final jp.obnovio.android.databinding.ViewDeleteButtonBinding deleteButton;

    public final androidx.constraintlayout.widget.ConstraintLayout toolbarContainer;

    public final android.widget.Spinner sortSpinner;

    public final jp.obnovio.android.ui.view.CustomSwipeRefreshLayout swipeRefresh;

    public final jp.obnovio.android.ui.view.MediaRouteButtonWrapper castButton;

    /**
     * Also an included binding, of a different type from deleteButton.
     */
    public final jp.obnovio.android.databinding.ViewCompleteButtonBinding completeButton;

    public final android.widget.TextView emptyText;

    /**
     * Arguments go in this order: closeIcon, titleText, completeButton, overlayFrame, castButton
     * and so on, ending with progressContainer. A subclass must follow this list, not the
     * declarations.
     */
    protected FragmentSortListBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.ImageView closeIcon, android.widget.TextView titleText, jp.obnovio.android.databinding.ViewCompleteButtonBinding completeButton, android.widget.FrameLayout overlayFrame, jp.obnovio.android.ui.view.MediaRouteButtonWrapper castButton, android.widget.FrameLayout contentFrame, androidx.recyclerview.widget.RecyclerView sortList, jp.obnovio.android.ui.view.CustomSwipeRefreshLayout swipeRefresh, jp.obnovio.android.databinding.ViewDeleteButtonBinding deleteButton, androidx.constraintlayout.widget.ConstraintLayout sortHeader, androidx.constraintlayout.widget.ConstraintLayout sortFooter, android.widget.Spinner sortSpinner,
        android.widget.TextView emptyText, androidx.constraintlayout.widget.ConstraintLayout toolbarContainer, android.widget.FrameLayout progressContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeIcon = closeIcon;
        this.titleText = titleText;
        this.completeButton = completeButton;
        this.overlayFrame = overlayFrame;
        this.castButton = castButton;
        this.contentFrame = contentFrame;
        this.sortList = sortList;
        this.swipeRefresh = swipeRefresh;
        this.deleteButton = deleteButton;
        this.sortHeader = sortHeader;
        this.sortFooter = sortFooter;
        this.sortSpinner = sortSpinner;
        this.emptyText = emptyText;
        this.toolbarContainer = toolbarContainer;
        this.progressContainer = progressContainer;
    }
    /**
     * The three-argument form fills in the component from DataBindingUtil.getDefaultComponent().
     */
    public static FragmentSortListBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * If the inflated layout yields a binding type other than this one, the cast throws
     * ClassCastException.
     */
    public static FragmentSortListBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, Object component) {
        return (FragmentSortListBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_sort_list, root, attachToRoot, component);
    }

}
