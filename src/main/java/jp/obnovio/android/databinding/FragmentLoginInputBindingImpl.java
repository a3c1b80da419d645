/*
 * Binds a LoginInputFragment to the login layout by routing clicks on three text views to the
 * fragment's handlers. Each handler is a small listener object that holds the fragment.
 * executeBindings creates each one once, points it at the current fragment and sets it on its
 * view. There are no observed fields, so only setFragment and invalidateAll cause a rebind.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;
import jp.obnovio.android.ui.fragment.LoginInputFragment;

public class FragmentLoginInputBindingImpl extends FragmentLoginInputBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.R6, 4);
        sViewsWithIds.put(R.id.b3, 5);
        sViewsWithIds.put(R.id.L6, 6);
        sViewsWithIds.put(R.id.z1, 7);
        sViewsWithIds.put(R.id.d7, 8);
        sViewsWithIds.put(R.id.g3, 9);
        sViewsWithIds.put(R.id.c7, 10);
        sViewsWithIds.put(R.id.F1, 11);
        sViewsWithIds.put(R.id.n0, 12);
        sViewsWithIds.put(R.id.p0, 13);
        sViewsWithIds.put(R.id.j7, 14);
        sViewsWithIds.put(R.id.y1, 15);
        sViewsWithIds.put(R.id.O, 16);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    @Nullable
    private OnClickListenerImpl mFragmentOnLoginClickedAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl1 mFragmentOnPasswordForgetClickedAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl2 mFragmentOnAmazonLoginClickedAndroidViewViewOnClickListener;

    public FragmentLoginInputBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seventeen slots. Slot 0 is the root ConstraintLayout, slots 1 to 3 are the tagged text
        // views that get listeners, and slots 4 to 16 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentLoginInputBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.TextView) bindings[3]
            , (android.widget.FrameLayout) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[11]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[14]
            );
        this.firstActionText.setTag(null);
        this.loginText.setTag(null);
        this.secondActionText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.fragment is accepted. Any other id returns false.
        if (BR.fragment == variableId) {
            setFragment((jp.obnovio.android.ui.fragment.LoginInputFragment) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the first-pass bit. The 0x3 mask in executeBindings treats it the same as
                // a new fragment.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setFragment(@Nullable jp.obnovio.android.ui.fragment.LoginInputFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            // Bit 0x1 makes the next pass point the listeners at the new fragment, or remove them
            // if it is null.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.fragment);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // fragment
        jp.obnovio.android.ui.fragment.LoginInputFragment fragment = mFragment;
        OnClickListenerImpl2 fragmentOnAmazonLoginClickedAndroidViewViewOnClickListener = null;
        // fragment != null
        boolean fragmentJavaLangObjectNull = false;
        OnClickListenerImpl fragmentOnLoginClickedAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 fragmentOnPasswordForgetClickedAndroidViewViewOnClickListener = null;



        // This is computed on every pass, but it is only used when bit 0x1 or 0x2 is set.
        fragmentJavaLangObjectNull = (fragment) != (null);
        // Example: setFragment(null) leaves dirtyFlags at 0x1 and the null check fails. The three
        // locals stay null, and the block below removes the listeners from all three views.
        if ((dirtyFlags & 0x3L) != 0 && fragmentJavaLangObjectNull) {

                // Each listener is created lazily once and then reused. On later passes setValue
                // only retargets it.
                if (mFragmentOnLoginClickedAndroidViewViewOnClickListener == null) {
                    mFragmentOnLoginClickedAndroidViewViewOnClickListener = new OnClickListenerImpl();
                }
                fragmentOnLoginClickedAndroidViewViewOnClickListener = mFragmentOnLoginClickedAndroidViewViewOnClickListener.setValue(fragment);
                if (mFragmentOnPasswordForgetClickedAndroidViewViewOnClickListener == null) {
                    mFragmentOnPasswordForgetClickedAndroidViewViewOnClickListener = new OnClickListenerImpl1();
                }
                fragmentOnPasswordForgetClickedAndroidViewViewOnClickListener = mFragmentOnPasswordForgetClickedAndroidViewViewOnClickListener.setValue(fragment);
                if (mFragmentOnAmazonLoginClickedAndroidViewViewOnClickListener == null) {
                    mFragmentOnAmazonLoginClickedAndroidViewViewOnClickListener = new OnClickListenerImpl2();
                }
                fragmentOnAmazonLoginClickedAndroidViewViewOnClickListener = mFragmentOnAmazonLoginClickedAndroidViewViewOnClickListener.setValue(fragment);
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // firstActionText goes to onPasswordForgetClicked, loginText to onLoginClicked, and
            // secondActionText to the third handler.
            this.firstActionText.setOnClickListener(fragmentOnPasswordForgetClickedAndroidViewViewOnClickListener);
            this.loginText.setOnClickListener(fragmentOnLoginClickedAndroidViewViewOnClickListener);
            this.secondActionText.setOnClickListener(fragmentOnAmazonLoginClickedAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The fragment whose handler onClick calls.
         */
        private LoginInputFragment value;
        /**
         * Stores the fragment and returns this, or null when the fragment is null, so the result
         * can go straight to setOnClickListener.
         */
        public OnClickListenerImpl setValue(LoginInputFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // The clicked view is passed through to the fragment's handler.
            value.onLoginClicked(arg0);
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        /**
         * Same pattern as OnClickListenerImpl, for the password-forget handler.
         */
        private LoginInputFragment value;
        public OnClickListenerImpl1 setValue(LoginInputFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.onPasswordForgetClicked(arg0);
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private LoginInputFragment value;
        /**
         * Returns null for a null fragment, which removes this listener from secondActionText.
         */
        public OnClickListenerImpl2 setValue(LoginInputFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.onAmazonLoginClicked(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fragment
        flag 1 (0x2L): null
    flag mapping end*/
}
