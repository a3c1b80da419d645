/*
 * Declares the top screen's references and a view-model slot for a subclass to fill. The
 * constructor stores fifteen references in a fixed order. Most are views, but offlineLayout and
 * toolbarTop are bindings of included layouts. The subclass in this document adopts those two and
 * passes invalidation, rebinds and the lifecycle owner on to them. The view model starts null and
 * is supplied through the abstract setViewModel.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import jp.obnovio.android.feature.top.HuluTopViewModel;
import jp.obnovio.android.ui.view.TabLayoutEx;
import jp.obnovio.android.ui.view.tutorial.StoreTutorialView;
import jp.obnovio.android.widgets.SafetyModeProgressBar;

public abstract class FragmentTopBinding extends ViewDataBinding {

    public final LinearLayout bottomLayout;
    public final RelativeLayout headerLayout;
    public final AppCompatTextView titleText;
    public final AppCompatTextView subtitleText;
    public final TextView emptyText;
    public final AppBarLayout appBar;
    public final CollapsingToolbarLayout collapsingToolbar;
    public final CoordinatorLayout coordinatorLayout;
    public final Toolbar toolbar;
    public final LayoutOfflineBinding offlineLayout;
    public final SafetyModeProgressBar progressBar;
    public final StoreTutorialView tutorialView;
    public final TabLayoutEx tabLayout;
    public final ToolbarTopBinding toolbarTop;
    public final ViewPager viewPager;
    /**
     * Protected and not final. The subclass reads it both when binding and when forwarding
     * tutorial events, and null means no model has been set.
     */
    protected HuluTopViewModel viewModel;

    /**
     * The two AppCompatTextViews are passed as title, then subtitle. Swapping arguments of the
     * same type compiles but binds the wrong views.
     */
    protected FragmentTopBinding(Object o, View view, int n, LinearLayout linearLayout, RelativeLayout relativeLayout, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2, TextView textView, AppBarLayout appBarLayout, CollapsingToolbarLayout collapsingToolbarLayout, CoordinatorLayout coordinatorLayout, Toolbar toolbar, LayoutOfflineBinding layoutOfflineBinding, SafetyModeProgressBar safetyModeProgressBar, StoreTutorialView storeTutorialView, TabLayoutEx tabLayoutEx, ToolbarTopBinding toolbarTopBinding, ViewPager viewPager) {
        super(o, view, n);
        this.bottomLayout = linearLayout;
        this.headerLayout = relativeLayout;
        this.titleText = appCompatTextView;
        this.subtitleText = appCompatTextView2;
        this.emptyText = textView;
        this.appBar = appBarLayout;
        this.collapsingToolbar = collapsingToolbarLayout;
        this.coordinatorLayout = coordinatorLayout;
        this.toolbar = toolbar;
        this.offlineLayout = layoutOfflineBinding;
        this.progressBar = safetyModeProgressBar;
        this.tutorialView = storeTutorialView;
        this.tabLayout = tabLayoutEx;
        this.toolbarTop = toolbarTopBinding;
        this.viewPager = viewPager;
    }

    /**
     * In the subclass in this document, this stores the model, sets its view-model dirty bit,
     * notifies observers and asks for a rebind.
     */
    public abstract void setViewModel(HuluTopViewModel huluTopViewModel);
}
