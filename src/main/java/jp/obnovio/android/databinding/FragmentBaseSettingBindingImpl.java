/*
 * Connects the fragment_base_setting layout to a BaseSettingFragment and a SettingViewModel.
 * mapBindings fills 29 slots. The included progress dialog binding sits in slot 14, and ten menu
 * items found by id sit in slots 19 to 28. The setters record which input changed as bits in
 * mDirtyFlags: 0x1 for observed field 0, 0x2 for the fragment, 0x4 for the view model and 0x8 for
 * a full invalidate. executeBindings then acts on those bits: it points the item click listeners
 * at the fragment's handlers and runs the progress dialog binding after its own work.
 * Invalidation, pending checks and lifecycle owner changes are also passed on to that child.
 */
package jp.obnovio.android.databinding;

import android.widget.TextView;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.BR;
import jp.obnovio.android.R;

/**
 * Binds layout/fragment_base_setting.xml: slot 0 is the root (root_layout), slots 1 to 18 are its children in field order, the bindings among them included layouts; slots 19 to 28 are the menu items, found by id, each clicking through to the fragment's handler.
 */
public class FragmentBaseSettingBindingImpl extends FragmentBaseSettingBinding {

    /**
     * Filled in the static block below: a single include of layout_progress_dialog at slot 14
     * inside the root, slot 0.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each menu item's view id to its slot. These views are placed by id rather than by
     * binding tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.basic_setting_item, 19);
        sViewsWithIds.put(R.id.help_information_item, 20);
        sViewsWithIds.put(R.id.privacy_policy_item, 21);
        sViewsWithIds.put(R.id.terms_of_use_item, 22);
        sViewsWithIds.put(R.id.licence_item, 23);
        sViewsWithIds.put(R.id.user_select_item, 24);
        sViewsWithIds.put(R.id.account_item, 25);
        sViewsWithIds.put(R.id.logout_item, 26);
        sViewsWithIds.put(R.id.payment_info_item, 27);
        sViewsWithIds.put(R.id.sub_item, 28);
    }

    static {
        // The 29 matches the slot count passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(29);
        sIncludes.setIncludes(0, new String[] {"layout_progress_dialog"}, new int[] {14}, new int[] {R.layout.layout_progress_dialog});
    }

    public FragmentBaseSettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array holds 29 entries, slots 0 to 28, ordered as the super call reads them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }

    private FragmentBaseSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Here the root ConstraintLayout in slot 0 goes to the parent as a field rather than being
        // kept locally. Slot 14 arrives as a ready-made LayoutProgressDialogBinding, and the local
        // field count is 1.
        super(bindingComponent, root, 1, (android.widget.LinearLayout) bindings[1], (android.widget.TextView) bindings[2], (android.widget.TextView) bindings[3], (android.widget.TextView) bindings[4], (android.widget.TextView) bindings[5], (android.widget.TextView) bindings[6], (android.widget.TextView) bindings[7], (android.widget.TextView) bindings[8], (android.widget.TextView) bindings[9], (android.widget.TextView) bindings[10], (android.widget.TextView) bindings[11], (android.widget.FrameLayout) bindings[12], (androidx.constraintlayout.widget.ConstraintLayout) bindings[0], (jp.obnovio.android.databinding.LayoutProgressDialogBinding) bindings[14], (android.widget.LinearLayout) bindings[15], (android.widget.FrameLayout) bindings[16], (android.widget.TextView) bindings[17], (android.widget.FrameLayout) bindings[18], (TextView) bindings[19], (TextView) bindings[20], (TextView) bindings[21], (TextView) bindings[22], (TextView) bindings[23], (TextView) bindings[24], (TextView) bindings[25], (TextView) bindings[26], (TextView) bindings[27], (TextView) bindings[28]);
        this.bottomLayout.setTag(null);
        this.detailView.setTag(null);
        this.valueView.setTag(null);
        this.summaryView.setTag(null);
        this.footerView.setTag(null);
        this.titleView.setTag(null);
        this.statusView.setTag(null);
        this.hintView.setTag(null);
        this.actionView.setTag(null);
        this.labelView.setTag(null);
        this.extraView.setTag(null);
        this.contentFrame.setTag(null);
        this.rootLayout.setTag(null);
        // The included binding has no tag to clear; registering it as contained makes it part of
        // this binding's rebind cycle.
        setContainedBinding(this.progressDialog);
        this.settingsLayout.setTag(null);
        this.overlayFrame.setTag(null);
        this.noticeView.setTag(null);
        this.loadingFrame.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is the full-invalidate bit. It belongs to the 0xa mask in executeBindings, so
            // every click listener is reassigned on the next pass.
            mDirtyFlags = 0x8L;
        }
        // Invalidating the child as well makes the progress dialog rebind along with this binding.
        progressDialog.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The binding is also pending when only the included progress dialog has work left.
        if (progressDialog.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only BR.fragment and BR.viewModel are accepted, and a value of the wrong type for either
        // fails its cast. Any other id returns false and changes nothing.
        boolean variableSet = true;
        if (BR.fragment == variableId) {
            setFragment((jp.obnovio.android.feature.setting.BaseSettingFragment) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((jp.obnovio.android.feature.setting.SettingViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFragment(@Nullable jp.obnovio.android.feature.setting.BaseSettingFragment fragment) {
        // The field is written before the flag, so the pass that sees bit 0x2 reads the new
        // fragment.
        this.mFragment = fragment;
        synchronized (this) {
            // For example, with flags at zero this makes them 0x2. Since 0x2 & 0xa is not zero,
            // the next pass rebinds the listeners.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.fragment);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable jp.obnovio.android.feature.setting.SettingViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 0x4 lies outside the 0xa mask. Setting only the view model therefore schedules a
            // pass that leaves the click listeners as they are.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on so the included progress dialog follows the same lifecycle.
        progressDialog.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Only a change reported as BR._all marks bit 0x1. Changes to single properties of
                // that field return false and schedule nothing.
                if (fieldId == BR._all) {
                    synchronized (this) {
                        mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshotting and zeroing under the lock means that flags set during this pass wait
            // for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reading mFragment once gives every listener in this pass the same fragment instance.
        jp.obnovio.android.feature.setting.BaseSettingFragment fragment = mFragment;
        // The mask 0xa combines the fragment bit 0x2 and the full-invalidate bit 0x8. A pass
        // triggered only by 0x1 or 0x4 skips the listeners.
        if ((dirtyFlags & 0xaL) != 0) {
            // Each menu item calls its handler on the fragment; without a fragment no item acts.
            basicSettingItem.setOnClickListener(fragment == null ? null : fragment::openBasicSetting);
            helpInformationItem.setOnClickListener(fragment == null ? null : fragment::onHelpInformationClick);
            privacyPolicyItem.setOnClickListener(fragment == null ? null : fragment::openPrivacyPolicy);
            termsOfUseItem.setOnClickListener(fragment == null ? null : fragment::openTermsOfUse);
            licenceItem.setOnClickListener(fragment == null ? null : fragment::openLicence);
            userSelectItem.setOnClickListener(fragment == null ? null : fragment::openUserSelect);
            accountItem.setOnClickListener(fragment == null ? null : fragment::onAccountEditClick);
            logoutItem.setOnClickListener(fragment == null ? null : fragment::openLogout);
            paymentInfoItem.setOnClickListener(fragment == null ? null : fragment::onSignUpClick);
            subItem.setOnClickListener(fragment == null ? null : fragment::onLoginClick);
        }
        // The contained binding runs after this binding's own listeners have been set.
        executeBindingsOn(progressDialog);
    }

    /**
     * Replaced by 0x8 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
