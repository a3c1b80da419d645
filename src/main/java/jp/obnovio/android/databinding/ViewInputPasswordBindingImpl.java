/*
 * Pushes three bound values onto the password input views and redraws only the views whose inputs
 * changed. Each setter stores its value, ORs its bit into mDirtyFlags under the object lock,
 * notifies property observers and schedules a rebind. executeBindings later takes a snapshot of
 * the flags and clears them, then derives the container background and toggle icon. It writes each
 * group of views only when that group's mask overlaps the snapshot. invalidateAll sets the
 * full-rebind bit, which overlaps every mask, so the first pass after construction writes all
 * views.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import jp.obnovio.android.R;
import jp.obnovio.android.bindingadapter.CustomBindingAdapter;
import jp.obnovio.android.feature.signup.accountinfoinput.AccountPassword;

public class ViewInputPasswordBindingImpl extends ViewInputPasswordBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * These views have an id but no binding expression. The view with id title goes to slot 5 and
     * error_text to slot 6, and the constructor passes them on as helperText and errorText.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.title, 5);
        sViewsWithIds.put(R.id.error_text, 6);
    }
    // Dirty bits: 0x1 text, 0x2 showPassword, 0x4 password, 0x8 full rebind
    private long mDirtyFlags = -1L;
    /**
     * Root view in slot 0, held only so its binding tag can be cleared.
     */
    @NonNull
    private final ConstraintLayout mboundView0;

    public ViewInputPasswordBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: 0 root, 1 container, 2 value text, 3 label, 4 toggle icon, then the two
        // id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ViewInputPasswordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            ,(TextView) bindings[3]
            ,(TextView) bindings[2]
            ,(ImageView) bindings[4]
            ,(FrameLayout) bindings[1]
            ,(TextView) bindings[6]
            ,(TextView) bindings[5]
        );
        // Clears the binding-expression tags that mapBindings has already read. setRootTag then
        // records this binding on the root view.
        this.label.setTag(null);
        this.valueText.setTag(null);
        this.toggleIcon.setTag(null);
        this.container.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 with the full-rebind bit 0x8 and schedules the first
        // executeBindings.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true only for the three variable ids this layout declares. A value of the wrong
        // type fails its cast with ClassCastException.
        boolean variableSet = true;
        if (BR.showPassword == variableId) {
            setShowPassword((Boolean) variable);
        }
        else if (BR.password == variableId) {
            setPassword((AccountPassword) variable);
        }
        else if (BR.text == variableId) {
            setText((String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Assigns rather than ORs, so pending single-variable bits are replaced. 0x8 alone
                // still matches the 0x9, 0xa and 0xc masks, so every view is written.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
            return false;
    }

    @Override
    public void setShowPassword(@Nullable Boolean ShowPassword) {
        // The value is stored before its bit is set, so any rebind that sees the bit also reads
        // the new value. Two calls before a rebind leave one bit set, and only the latest value is
        // bound.
        this.showPassword = ShowPassword;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.showPassword);
        super.requestRebind();
    }
    @Override
    public void setPassword(@Nullable AccountPassword Password) {
        this.password = Password;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.password);
        super.requestRebind();
    }
    @Override
    public void setText(@Nullable String Text) {
        this.text = Text;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.text);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Takes the snapshot and clears the flags under the lock. A setter that runs during
            // binding therefore sets its bit again and triggers another pass, instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L; // Reset to 0 as soon as rebinding is executed
        }
        String textValue = text;
        Boolean showPasswordValue = showPassword;
        AccountPassword passwordValue = password;
        boolean passwordValid = false;
        String passwordText = null;
        // Mask 0xa selects showPassword (0x2) or a full rebind (0x8). Example: after only setText
        // the snapshot is 0x1, and 0x1 & 0xa is 0, so the background is left as it was.
        long showPasswordDirty = dirtyFlags & 0xaL;
        boolean showPasswordUnboxed;
        Drawable containerBackground;
        if (showPasswordDirty != 0L) {
            // A null flag unboxes to false, which selects bg_input and passes false to the label's
            // visibility adapter.
            showPasswordUnboxed = ViewDataBinding.safeUnbox(showPasswordValue);
            if (showPasswordDirty != 0L) {
                dirtyFlags |= showPasswordUnboxed ? 0x80L : 0x40L;
            }
            containerBackground = AppCompatResources.getDrawable(container.getContext(),
                    showPasswordUnboxed ? R.drawable.bg_input_active : R.drawable.bg_input);
        } else {
            // These defaults are never written, because the matching view write below is guarded
            // by the same 0xa mask.
            containerBackground = null;
            showPasswordUnboxed = false;
        }
        // Mask 0xc selects password (0x4) or a full rebind (0x8).
        long passwordDirty = dirtyFlags & 0xcL;
        Drawable toggleIconDrawable;
        if (passwordDirty != 0L) {
            // A null password leaves passwordText null and passwordValid false, so the value text
            // is set to null and the toggle icon gets no drawable.
            if (passwordValue != null) {
                passwordText = passwordValue.getDisplayText();
                passwordValid = passwordValue.isVisible();
            }
            if (passwordDirty != 0L) {
                dirtyFlags |= passwordValid ? 0x20L : 0x10L;
            }
            // The check drawable is used only when isVisible returns true. Otherwise a null
            // drawable replaces any earlier icon.
            toggleIconDrawable = passwordValid
                    ? AppCompatResources.getDrawable(toggleIcon.getContext(), R.drawable.ic_check) : null;
        } else {
            toggleIconDrawable = null;
        }
        // Mask 0x9: the label text follows text (0x1) or a full rebind (0x8).
        if ((dirtyFlags & 0x9L) != 0) {
            TextViewBindingAdapter.setText(this.label, textValue);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // The label's visibility follows the show-password flag and is written together with
            // the container background.
            CustomBindingAdapter.setVisible(this.label, showPasswordUnboxed);
            ViewBindingAdapter.setBackground(this.container, containerBackground);
        }
        // The value text and the toggle icon change together, since both come from the same
        // AccountPassword.
        if ((dirtyFlags & 0xcL) != 0) {
            TextViewBindingAdapter.setText(this.valueText, passwordText);
            ImageViewBindingAdapter.setImageDrawable(this.toggleIcon, toggleIconDrawable);
        }
    }
}
