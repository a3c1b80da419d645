/*
 * Abstract binding for a series screen that holds public final references to its views. These
 * include an app bar with a collapsing toolbar, a RecyclerView and two nested bindings for a
 * detail header and an offline layout. A concrete subclass supplies every reference through the
 * constructor.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public abstract class FragmentSeriesBinding extends ViewDataBinding {

    // views
    @NonNull
    public final AdapterDetailHeaderItemBinding headerItem;
    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final View leftDivider;
    @NonNull
    public final View rightDivider;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;
    @NonNull
    public final FrameLayout frameContainer;
    @NonNull
    public final LayoutOfflineBinding offlineLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final ConstraintLayout rootLayout;

    public final View mainLayout;
    /**
     * Twelve references are passed by position, and the subclass must keep this order. Several
     * share a type; for example, leftDivider, rightDivider and mainLayout are all plain Views, so
     * a swap would still compile.
     */
    protected FragmentSeriesBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount, View leftDivider, View rightDivider, LinearLayout contentLayout, AdapterDetailHeaderItemBinding headerItem, AppBarLayout appBar, CollapsingToolbarLayout collapsingToolbar, FrameLayout frameContainer, Toolbar toolbar, LayoutOfflineBinding offlineLayout, RecyclerView recyclerView, ConstraintLayout rootLayout, View mainLayout) {
        // localFieldCount sizes the base class's table of observed local fields; the subclass
        // passes 2.
        super(bindingComponent, root, localFieldCount);
        this.leftDivider = leftDivider;
        this.rightDivider = rightDivider;
        this.contentLayout = contentLayout;
        this.headerItem = headerItem;
        this.appBar = appBar;
        this.collapsingToolbar = collapsingToolbar;
        this.frameContainer = frameContainer;
        this.toolbar = toolbar;
        this.offlineLayout = offlineLayout;
        this.recyclerView = recyclerView;
        this.rootLayout = rootLayout;
        this.mainLayout = mainLayout;
    }
}
