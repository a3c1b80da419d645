/*
 * Data binding for the logout setting screen. setFragment stores a LogoutSettingMainFragment, sets
 * a dirty bit and requests a rebind. executeBindings then turns the fragment into two reusable
 * click listeners. A dirty bitmask guarded by this object's lock links the setter to the binding
 * pass, which snapshots and clears the mask before it reads the fragment. Each listener class
 * holds its own fragment reference and forwards clicks to one fragment method: titleText goes to
 * onBackClicked and messageText to onLogoutClicked.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.feature.setting.LogoutSettingMainFragment;

/**
 * Wires the mFragment's logout and back handlers onto two text views. The root and both texts come
 * from binding slots 0, 1 and 2.
 */
public class FragmentLogoutSettingBindingImpl extends FragmentLogoutSettingBinding  {

    /**
     * There are no included layouts and no views found only by id, so mapBindings locates all
     * three views through their binding tags.
     */
    private static final IncludedLayouts includedLayouts =  null;
    private static final SparseIntArray sparseViews = null;

    private OnClickListenerImpl firstClickListener;
    private OnClickListenerImpl1 secondClickListener;

    /**
     * Starts with every bit set, so hasPendingBindings is true even before the constructor's
     * invalidateAll replaces the value with 2.
     */
    private long dirtyFlags = -1L;

    public FragmentLogoutSettingBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 3 is the slot count: slot 0 is the root layout, and slots 1 and 2 are the two texts.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, sparseViews));
    }

    private FragmentLogoutSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
        );
        // Clearing the tags removes the binding markers that mapBindings used to find these views.
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.messageText.setTag(null);
        setRootTag(root);
        // Queues the first pass, so listeners are attached once a fragment arrives, or stay
        // cleared if none is ever set.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any other variable id returns false, which tells the caller this binding did not take
        // the value.
        if (BR.fragment == variableId) {
            setFragment((LogoutSettingMainFragment) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Overwrites rather than ORs, which drops a pending 0x1; executeBindings treats
                // both bits the same through its 0x3 mask.
                dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable is registered and a field change never
        // marks anything dirty.
        return false;
    }


    @Override
    public void setFragment(LogoutSettingMainFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            // 0x1 marks the mFragment as changed. It falls inside the same 0x3 mask as a full
            // rebind.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.fragment);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and reset under the lock, so a setFragment during the pass sets a
        // fresh bit and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Read once, so the whole pass uses the same fragment even if setFragment runs meanwhile.
        LogoutSettingMainFragment mFragment = this.mFragment;
        OnClickListenerImpl logoutOnClickAndroidxDatabindingAdapterViewOnClickListenerImpl = null;
        OnClickListenerImpl1 backOnClickAndroidxDatabindingAdapterViewOnClickListenerImpl = null;

        // When mFragment is null, both listeners stay null, and the next pass removes the click
        // handling from both views.
        if ((dirtyFlags & 0x3L) != 0) {
                if (mFragment != null) {
                    // read mFragment::onLogoutClicked
                    logoutOnClickAndroidxDatabindingAdapterViewOnClickListenerImpl = (firstClickListener == null) ? (firstClickListener = new OnClickListenerImpl()) : firstClickListener;
                    // Each listener class keeps one instance that is rebound on every pass.
                    // Example: after setFragment(a) and then setFragment(b), both passes use the
                    // same firstClickListener, which now points at b.
                    logoutOnClickAndroidxDatabindingAdapterViewOnClickListenerImpl = logoutOnClickAndroidxDatabindingAdapterViewOnClickListenerImpl.bindFragment(mFragment);
                    // read mFragment::onBackClicked
                    backOnClickAndroidxDatabindingAdapterViewOnClickListenerImpl = (secondClickListener == null) ? (secondClickListener = new OnClickListenerImpl1()) : secondClickListener;
                    backOnClickAndroidxDatabindingAdapterViewOnClickListenerImpl = backOnClickAndroidxDatabindingAdapterViewOnClickListenerImpl.bindFragment(mFragment);
                }
        }
        // Example: setFragment leaves dirtyFlags at 0x1, and 0x1 & 0x3 is nonzero, so both views
        // get their listeners again. A pass with flags 0 leaves them as they are.
        if ((dirtyFlags & 0x3L) != 0) {
            this.titleText.setOnClickListener(backOnClickAndroidxDatabindingAdapterViewOnClickListenerImpl);
            this.messageText.setOnClickListener(logoutOnClickAndroidxDatabindingAdapterViewOnClickListenerImpl);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private LogoutSettingMainFragment mFragment;

        public OnClickListenerImpl bindFragment(LogoutSettingMainFragment value) {
            this.mFragment = value;
            // Returns null for a null mFragment, so the caller installs no listener instead of one
            // whose onClick would dereference null.
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Forwards to whichever fragment bindFragment last stored. That is always a non-null
            // one, because executeBindings only calls bindFragment when the fragment is set.
            this.mFragment.onLogoutClicked(arg0);
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private LogoutSettingMainFragment mFragment;

        public OnClickListenerImpl1 bindFragment(LogoutSettingMainFragment value) {
            this.mFragment = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Same pattern as OnClickListenerImpl, but forwards to onBackClicked.
            this.mFragment.onBackClicked(arg0);
        }
    }
}
