/*
 * Binds the settings menu layout to a SettingMenuViewModel and to six included bindings, a toolbar
 * and five category bindings. Setting the model marks bit 0x40 and requests a rebind.
 * executeBindings() then reads three values from the model, updates two views' visibility and
 * versionText's text, and finally forwards the pass to each included binding. A click on the inner
 * ConstraintLayout in slot 2 goes through mCallback1 to handleClick(), which asks the current
 * model for profile selection. mDirtyFlags, guarded by synchronized(this), is the shared record
 * between the setters, the change callbacks and the binding pass.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import jp.obnovio.android.BR;
import androidx.annotation.Nullable;
import android.view.View;

import androidx.databinding.adapters.TextViewBindingAdapter;

import jp.obnovio.android.utils.BindingAdapters;

public class FragmentSettingMenuBindingImpl extends FragmentSettingMenuBinding implements jp.obnovio.android.generated.callback.OnClickListener.Listener {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The array has thirteen slots: 0 is the root, 1 to 4 are views located by tag, 5 to 10
        // are included bindings, and 11 and 12 are views found by id.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(13);
        // Under root slot 0, toolbar_pager_item is included into slot 5.
        sIncludes.setIncludes(
            0, new String[] {"toolbar_pager_item"}, new int[] {5}, new int[] {R.layout.toolbar_pager_item});
        // Under slot 3, five layouts are included in order into slots 6 to 10. Slots 6 and 10 use
        // the no-title layout, which matches categoryTopNoTitle and categoryBottomNoTitle in the
        // constructor.
        sIncludes.setIncludes(
            3, new String[] {"item_setting_category_no_title", "item_setting_category", "item_setting_category", "item_setting_category", "item_setting_category_no_title"}, new int[] {6, 7, 8, 9, 10}, new int[] {R.layout.item_setting_category_no_title, R.layout.item_setting_category, R.layout.item_setting_category, R.layout.item_setting_category, R.layout.item_setting_category_no_title});
        // Slot 11 becomes scrollContainer and slot 12 becomes menuList.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131297565, 11);
        sViewsWithIds.put(2131297502, 12);
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    /**
     * Slot 2 has no public field. Its click listener is attached in the first pass, and its
     * visibility follows the model's isNotificationsDisabled() result.
     */
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView2;
    // listeners
    private final android.view.View.OnClickListener mCallback1;

    public FragmentSettingMenuBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The count 13 must match the slot layout set up in the static block, or the casts in the
        // private constructor would read the wrong slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentSettingMenuBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the local field count, one per included binding, numbered as onFieldChange
        // dispatches them.
        super(bindingComponent, root, 6
            , (jp.obnovio.android.databinding.ItemSettingCategoryNoTitleBinding) bindings[10]
            , (jp.obnovio.android.databinding.ItemSettingCategoryNoTitleBinding) bindings[6]
            , (jp.obnovio.android.databinding.ItemSettingCategoryBinding) bindings[9]
            , (jp.obnovio.android.databinding.ItemSettingCategoryBinding) bindings[8]
            , (jp.obnovio.android.databinding.ItemSettingCategoryBinding) bindings[7]
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (androidx.core.widget.NestedScrollView) bindings[11]
            , (jp.obnovio.android.databinding.ToolbarPagerItemBinding) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[4]
            );
        // Each included binding gets this one as its container before the first rebind, so rebind
        // requests from them route through here.
        setContainedBinding(this.categoryBottomNoTitle);
        setContainedBinding(this.categoryTopNoTitle);
        setContainedBinding(this.categoryFourth);
        setContainedBinding(this.categoryThird);
        setContainedBinding(this.categorySecond);
        // Slot 0 is the root LinearLayout. It and slot 2 are kept as private fields, and their
        // tags are cleared like those of menuContainer, contentLayout and versionText.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.menuContainer.setTag(null);
        setContainedBinding(this.toolbarPagerItem);
        this.contentLayout.setTag(null);
        this.versionText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new jp.obnovio.android.generated.callback.OnClickListener(this, 1);
        // Last step, after the listener exists, so the first executeBindings() pass can attach it.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only BR.viewModel is accepted. Passing a non-SettingMenuViewModel under that id makes
        // the cast throw ClassCastException.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((jp.obnovio.android.ui.fragment.SettingMenuViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 marks a full invalidate. executeBindings() uses it to attach the click
                // listener and, together with 0x40, to reapply the model values.
                mDirtyFlags = 0x80L;
        }
        // Each included binding is invalidated as well, in the same order that executeBindings()
        // later runs them.
        toolbarPagerItem.invalidateAll();
        categoryTopNoTitle.invalidateAll();
        categorySecond.invalidateAll();
        categoryThird.invalidateAll();
        categoryFourth.invalidateAll();
        categoryBottomNoTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Checks its own flags first, then each included binding in turn. Pending work anywhere
        // makes this true.
        synchronized(this) {
                if (mDirtyFlags != 0) {
                    return true;
                }
        }
        if (toolbarPagerItem.hasPendingBindings()) {
            return true;
        }
        if (categoryTopNoTitle.hasPendingBindings()) {
            return true;
        }
        if (categorySecond.hasPendingBindings()) {
            return true;
        }
        if (categoryThird.hasPendingBindings()) {
            return true;
        }
        if (categoryFourth.hasPendingBindings()) {
            return true;
        }
        if (categoryBottomNoTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The included bindings receive the same owner as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        toolbarPagerItem.setLifecycleOwner(lifecycleOwner);
        categoryTopNoTitle.setLifecycleOwner(lifecycleOwner);
        categorySecond.setLifecycleOwner(lifecycleOwner);
        categoryThird.setLifecycleOwner(lifecycleOwner);
        categoryFourth.setLifecycleOwner(lifecycleOwner);
        categoryBottomNoTitle.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // Local field ids 0 to 5 map to the six included bindings. Each handler sets one bit, from
        // 0x1 up to 0x20, and unknown ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeCategoryField0((jp.obnovio.android.databinding.ItemSettingCategoryBinding) variable, fieldId);
            case 1 :
                return onChangeToolbarPagerItem((jp.obnovio.android.databinding.ToolbarPagerItemBinding) variable, fieldId);
            case 2 :
                return onChangeNoTitleCategoryField2((jp.obnovio.android.databinding.ItemSettingCategoryNoTitleBinding) variable, fieldId);
            case 3 :
                return onChangeNoTitleCategoryField3((jp.obnovio.android.databinding.ItemSettingCategoryNoTitleBinding) variable, fieldId);
            case 4 :
                return onChangeCategoryField4((jp.obnovio.android.databinding.ItemSettingCategoryBinding) variable, fieldId);
            case 5 :
                return onChangeCategoryField5((jp.obnovio.android.databinding.ItemSettingCategoryBinding) variable, fieldId);
        }
        return false;
    }
    // field id 0 stands for a change of the whole included binding
    private boolean onChangeCategoryField0(jp.obnovio.android.databinding.ItemSettingCategoryBinding binding, int fieldId) {
        // Other field ids return false and leave the flags untouched.
        if (fieldId == 0) {
            synchronized(this) {
                    // Bits 0x1 to 0x20 are set by these handlers, but executeBindings() tests only
                    // 0x40 and 0x80. These bits therefore just keep hasPendingBindings() true
                    // until the next pass clears them.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeToolbarPagerItem(jp.obnovio.android.databinding.ToolbarPagerItemBinding binding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeNoTitleCategoryField2(jp.obnovio.android.databinding.ItemSettingCategoryNoTitleBinding binding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeNoTitleCategoryField3(jp.obnovio.android.databinding.ItemSettingCategoryNoTitleBinding binding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCategoryField4(jp.obnovio.android.databinding.ItemSettingCategoryBinding binding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCategoryField5(jp.obnovio.android.databinding.ItemSettingCategoryBinding binding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(jp.obnovio.android.ui.fragment.SettingMenuViewModel ViewModel) {
        // The model is stored before the dirty bit is set, so the pass requested below sees the
        // new model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // A null model is allowed. executeBindings() then applies false, false and null.
            mDirtyFlags |= 0x40L;
        }
        // Observers of this binding are told that viewModel changed before the rebind is
        // scheduled.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the flags under the lock lets setters run during the pass. Any bits
        // they set start the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local, so the whole pass uses one model even if setViewModel runs
        // meanwhile.
        jp.obnovio.android.ui.fragment.SettingMenuViewModel viewModel = mViewModel;
        boolean contentLayoutVisible = false;
        boolean profileSelectVisible = false;
        String versionTextValue = null;
        // 0xc0 is 0x40 (model set) or 0x80 (full invalidate). After invalidateAll(), dirtyFlags is 0x80, so
        // values are read even if setViewModel was never called. With no model, the defaults stay
        // false, false and null.
        if ((dirtyFlags & 0xc0L) != 0 && viewModel != null) {
            // Example: if isFeatureEnabled() returns true, contentLayoutVisible is true for
            // contentLayout. If isNotificationsDisabled() returns true, profileSelectVisible
            // becomes false for slot 2.
            contentLayoutVisible = viewModel.isFeatureEnabled();
            profileSelectVisible = !viewModel.isNotificationsDisabled();
            // getSummary() receives the root view's context.
            versionTextValue = viewModel.getSummary(getRoot().getContext());
        }
        if ((dirtyFlags & 0x80L) != 0) {
            // Runs only on a full invalidate because the listener object never changes. A plain
            // setViewModel, which sets only 0x40, skips this step.
            this.mboundView2.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0xc0L) != 0) {
            // The views are touched only when 0x40 or 0x80 is set. A change reported by an
            // included binding alone, bits 0x1 to 0x20, leaves them as they are.
            BindingAdapters.setVisibleOrGone(this.mboundView2, profileSelectVisible);
            BindingAdapters.setVisibleOrGone(this.contentLayout, contentLayoutVisible);
            TextViewBindingAdapter.setText(this.versionText, versionTextValue);
        }
        // The included bindings run after this binding's own views, in a fixed order from the
        // toolbar to the bottom no-title category.
        executeBindingsOn(toolbarPagerItem);
        executeBindingsOn(categoryTopNoTitle);
        executeBindingsOn(categorySecond);
        executeBindingsOn(categoryThird);
        executeBindingsOn(categoryFourth);
        executeBindingsOn(categoryBottomNoTitle);
    }
    // callback impls
    @Override
    public final void handleClick(int callbackId, android.view.View callbackArg_0) {
        // Read into a local and null-checked, so a click before a model is set, or after it is
        // cleared, does nothing.
        jp.obnovio.android.ui.fragment.SettingMenuViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.requestProfileSelect();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): category binding, local field 0
        flag 1 (0x2L): toolbarPagerItem
        flag 2 (0x4L): no-title category binding, local field 2
        flag 3 (0x8L): no-title category binding, local field 3
        flag 4 (0x10L): category binding, local field 4
        flag 5 (0x20L): category binding, local field 5
        flag 6 (0x40L): viewModel
        flag 7 (0x80L): null
    flag mapping end*/
}
