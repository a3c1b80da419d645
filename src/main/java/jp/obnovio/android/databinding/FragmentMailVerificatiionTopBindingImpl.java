/*
 * Concrete binding for the mail verification top layout. setViewModel stores the view model and
 * sets dirty bit 0x1, and invalidateAll sets bit 0x2. executeBindings refreshes the email text on
 * either bit but reattaches the two fixed click listeners only on 0x2. Clicks on the container and
 * the title reach handleClick through generated OnClickListener objects with source ids 1 and 2.
 * handleClick reads the current view model at click time, so a view model set later needs no
 * listener update.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import jp.obnovio.android.R;
import jp.obnovio.android.feature.signup.mailverification.MailVerificationTopViewModel;
import jp.obnovio.android.generated.callback.OnClickListener;

public class FragmentMailVerificatiionTopBindingImpl extends FragmentMailVerificatiionTopBinding implements OnClickListener.Listener  {

    private static final IncludedLayouts includedLayouts =  null;
    private static final SparseIntArray sparseViews = new SparseIntArray();

    static {
        // messageView has an id, so mapBindings places it in slot 4 by id instead of by binding
        // tag; that is why its tag is never cleared.
        sparseViews.put(R.id.G1, 4);
    }

    private long dirtyFlags = -1L;
    // views
    private final ConstraintLayout rootLayout;
    private final TextView emailText;
    // click callbacks with source ids 1 and 2
    private final View.OnClickListener containerClickListener;
    private final View.OnClickListener titleClickListener;

    public FragmentMailVerificatiionTopBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 5 slots: 0 root, 1 container, 2 email text, 3 title, 4 message.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, sparseViews));
    }

    private FragmentMailVerificatiionTopBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (FrameLayout) bindings[1]
        );
        this.titleView.setTag(null);
        this.container.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.emailText = (TextView) bindings[2];
        this.emailText.setTag(null);
        setRootTag(root);
        // The listeners are created once and never replaced; the source id tells handleClick which
        // view was clicked.
        this.containerClickListener = new OnClickListener(this, 1);
        this.titleClickListener = new OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((MailVerificationTopViewModel) variable);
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
                // Bit 0x2 alone marks a full rebind, which is the only case that reattaches the
                // click listeners.
                dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    public void setViewModel(MailVerificationTopViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x1 refreshes the email text but not the listeners, because they read the view model
            // on each click.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public final void handleClick(int sourceId, android.view.View view) {
        switch (sourceId) {
            case 1: {
                // localize variables for thread safety
                MailVerificationTopViewModel viewModel = this.viewModel;
                boolean ViewModelJavaLangObjectNull = false;

                ViewModelJavaLangObjectNull = (viewModel) != (null);
                if (ViewModelJavaLangObjectNull) {
                    viewModel.showMailInput();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                MailVerificationTopViewModel viewModel = this.viewModel;
                boolean ViewModelJavaLangObjectNull = false;

                ViewModelJavaLangObjectNull = (viewModel) != (null);
                if (ViewModelJavaLangObjectNull) {
                    viewModel.onNextClicked(view);
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MailVerificationTopViewModel viewModel = this.viewModel;
        String viewModelEmail = null;

        // With a null view model, viewModelEmail stays null and null is passed to the text setter.
        if ((dirtyFlags & 0x3L) != 0) {
                if (viewModel != null) {
                    // read viewModel.email
                    viewModelEmail = viewModel.getEmail();
                }
        }
        // Example: a pass after setViewModel alone sees 0x1, and 0x1 & 0x2 is 0, so only the email
        // text is rebound.
        if ((dirtyFlags & 0x2L) != 0) {
            this.titleView.setOnClickListener(titleClickListener);
            this.container.setOnClickListener(containerClickListener);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.emailText, viewModelEmail);
        }
    }
}
