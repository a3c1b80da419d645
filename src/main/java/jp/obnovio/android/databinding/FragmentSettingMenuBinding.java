/*
 * Declares typed references to a settings menu layout: a toolbar, five included category bindings
 * (two of the no-title kind), a menu container, a list, a scroll container, a content layout and a
 * version text. The constructor receives them in its own parameter order, which differs from the
 * field order, and stores each in a final field. The current view model is kept in mViewModel,
 * which the subclass's setViewModel writes.
 */
package jp.obnovio.android.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class FragmentSettingMenuBinding extends ViewDataBinding {

    public final jp.obnovio.android.databinding.ItemSettingCategoryNoTitleBinding categoryBottomNoTitle;

    public final jp.obnovio.android.databinding.ItemSettingCategoryNoTitleBinding categoryTopNoTitle;

    public final jp.obnovio.android.databinding.ItemSettingCategoryBinding categoryFourth;

    public final jp.obnovio.android.databinding.ItemSettingCategoryBinding categoryThird;

    public final jp.obnovio.android.databinding.ItemSettingCategoryBinding categorySecond;

    public final android.widget.LinearLayout menuContainer;

    public final jp.obnovio.android.databinding.ToolbarPagerItemBinding toolbarPagerItem;

    public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;

    public final android.widget.TextView versionText;

    public final androidx.recyclerview.widget.RecyclerView menuList;

    public final androidx.core.widget.NestedScrollView scrollContainer;

    /**
     * Starts as null. The subclass reads it once per binding pass and once per click, and checks
     * it for null each time.
     */
    protected jp.obnovio.android.ui.fragment.SettingMenuViewModel mViewModel;

    /**
     * The parameter order is mixed: menuList and scrollContainer come before toolbarPagerItem, and
     * contentLayout and versionText come last. Positional arguments must follow this list exactly,
     * not the field declarations.
     */
    protected FragmentSettingMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
        jp.obnovio.android.databinding.ItemSettingCategoryNoTitleBinding categoryBottomNoTitle, jp.obnovio.android.databinding.ItemSettingCategoryNoTitleBinding categoryTopNoTitle, jp.obnovio.android.databinding.ItemSettingCategoryBinding categoryFourth, jp.obnovio.android.databinding.ItemSettingCategoryBinding categoryThird, jp.obnovio.android.databinding.ItemSettingCategoryBinding categorySecond, android.widget.LinearLayout menuContainer, androidx.recyclerview.widget.RecyclerView menuList, androidx.core.widget.NestedScrollView scrollContainer, jp.obnovio.android.databinding.ToolbarPagerItemBinding toolbarPagerItem, androidx.constraintlayout.widget.ConstraintLayout contentLayout,
        android.widget.TextView versionText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.categoryBottomNoTitle = categoryBottomNoTitle;
        this.categoryTopNoTitle = categoryTopNoTitle;
        this.categoryFourth = categoryFourth;
        this.categoryThird = categoryThird;
        this.categorySecond = categorySecond;
        this.menuContainer = menuContainer;
        this.menuList = menuList;
        this.scrollContainer = scrollContainer;
        this.toolbarPagerItem = toolbarPagerItem;
        this.contentLayout = contentLayout;
        this.versionText = versionText;
    }

    /**
     * The subclass also sets the view-model bit, so the next executeBindings() pass reads the new model.
     */
    public abstract void setViewModel(jp.obnovio.android.ui.fragment.SettingMenuViewModel viewModel);

}
