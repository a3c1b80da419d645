/*
 * Binds the views of an account-information sign-up form to an AccountInfoInputViewModel and sends
 * their clicks back to it. Each LiveData it observes is registered under a local field id from 0
 * to 13. A change to field n sets bit 1<<n in mDirtyFlags, a new view model sets 0x4000, and
 * invalidateAll sets 0x8000. After a rebind request, executeBindings takes and clears the flags,
 * re-reads only the values whose masks match, writes them to the views, and then flushes the
 * included password-input binding. Clicks on nine views arrive through OnClickListener instances
 * with source ids 1–9, and handleClick routes each one to whichever view model is set when the
 * click happens.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import androidx.annotation.Nullable;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import jp.obnovio.android.R;
import jp.obnovio.android.bindingadapter.CustomBindingAdapter;
import jp.obnovio.android.feature.signup.accountinfoinput.AccountInfoInputViewModel;
import jp.obnovio.android.feature.signup.accountinfoinput.AccountPassword;
import jp.obnovio.android.generated.callback.OnClickListener;
import jp.obnovio.android.ui.view.TermsAgreementView;

/**
 * Implements OnClickListener.Listener so that each listener created in the constructor calls
 * handleClick with its own fixed source id.
 */
public class FragmentAccountInfoInputBindingImpl extends FragmentAccountInfoInputBinding implements OnClickListener.Listener {

    private static final IncludedLayouts INCLUDED_LAYOUTS;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        // The bindings array has thirty slots. Index 0 is the root, index 17 receives the include
        // declared just below, and indices 18–29 receive the views listed in VIEWS_WITH_IDS.
        INCLUDED_LAYOUTS = new IncludedLayouts(30);
        // The include sits under the root view at index 0. Slot 17 holds the included layout's
        // binding object, not a view, and the constructor casts it to ViewInputPasswordBinding.
        INCLUDED_LAYOUTS.setIncludes(0, new String[]{"view_input_password"}, new int[]{17}, new int[]{R.layout.view_input_password});
        // Maps resource ids to slots 18–29 so mapBindings can place views that this class never
        // writes to but hands to the superclass constructor.
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.S3, 18);
        VIEWS_WITH_IDS.put(R.id.R3, 19);
        VIEWS_WITH_IDS.put(R.id.a3, 20);
        VIEWS_WITH_IDS.put(R.id.j6, 21);
        VIEWS_WITH_IDS.put(R.id.N1, 22);
        VIEWS_WITH_IDS.put(R.id.p, 23);
        VIEWS_WITH_IDS.put(R.id.o, 24);
        VIEWS_WITH_IDS.put(R.id.M6, 25);
        VIEWS_WITH_IDS.put(R.id.G6, 26);
        VIEWS_WITH_IDS.put(R.id.I6, 27);
        VIEWS_WITH_IDS.put(R.id.H6, 28);
        VIEWS_WITH_IDS.put(R.id.a0, 29);
    }
    // one bit per observed field, 0x8000 marks a full rebind
    private long mDirtyFlags = -1L;
    // views
    private final ConstraintLayout rootLayout;
    /**
     * Shows drawable v while isMale is true and is set to null otherwise.
     */
    private final ImageView avatarImage;
    /**
     * Shows drawable v while isFemale is true and is set to null otherwise.
     */
    private final ImageView leftIconImage;
    /**
     * Shows drawable v while isNotAnswer is true and is set to null otherwise.
     */
    private final ImageView rightIconImage;
    /**
     * Shows lastNameErrorOut as its text and is visible only while hasLastNameError is true.
     */
    private final TextView titleText2;
    /**
     * Shows firstNameErrorOut as its text and is visible only while hasFirstNameError is true.
     */
    private final TextView errorText;
    // listeners
    private final View.OnClickListener clickListener6;
    /**
     * Each listener's source id is the digit in its field name. They are attached in
     * executeBindings as follows: 1 seventhText, 2 sixthText, 3 fourteenthText, 4 eighthText, 5
     * fourthText, 6 firstFrame, 7 thirdFrame, 8 secondFrame, 9 subtitleText.
     */
    private final View.OnClickListener clickListener9;
    private final View.OnClickListener clickListener4;
    private final View.OnClickListener clickListener7;
    private final View.OnClickListener clickListener5;
    private final View.OnClickListener clickListener8;
    private final View.OnClickListener clickListener2;
    private final View.OnClickListener clickListener3;
    private final View.OnClickListener clickListener1;

    /**
     * mapBindings walks the inflated root and fills the 30-slot array before the private
     * constructor casts each slot to its view or binding type.
     */
    public FragmentAccountInfoInputBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, INCLUDED_LAYOUTS, VIEWS_WITH_IDS));
    }
    private FragmentAccountInfoInputBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 14 passed up is the number of local observable fields. It matches ids 0–13, which
        // are used by updateLiveDataRegistration and dispatched in onFieldChange.
        super(bindingComponent, root, 14
            , (LinearLayout) bindings[24]
            , (TextView) bindings[23]
            , (TextView) bindings[16]
            , (TextView) bindings[29]
            , (FrameLayout) bindings[9]
            , (FrameLayout) bindings[13]
            , (FrameLayout) bindings[11]
            , (TextView) bindings[7]
            , (TextView) bindings[8]
            , (TextView) bindings[3]
            , (LinearLayout) bindings[22]
            , (TextView) bindings[1]
            , (LinearLayout) bindings[20]
            , (ViewInputPasswordBinding) bindings[17]
            , (TextView) bindings[6]
            , (ConstraintLayout) bindings[19]
            , (TextView) bindings[18]
            , (Space) bindings[21]
            , (TermsAgreementView) bindings[15]
            , (TextView) bindings[26]
            , (TextView) bindings[28]
            , (TextView) bindings[27]
            , (TextView) bindings[25]
            , (TextView) bindings[5]
        );
        // Clears the layout tags that mapBindings used to find these views.
        this.subtitleText.setTag(null);
        this.firstFrame.setTag(null);
        this.secondFrame.setTag(null);
        this.thirdFrame.setTag(null);
        this.fourthText.setTag(null);
        this.fifthText.setTag(null);
        this.sixthText.setTag(null);
        this.seventhText.setTag(null);
        // Links the included password binding to this one as its container. Its own pending work
        // is still flushed explicitly at the end of executeBindings.
        setContainedBinding(this.passwordInput);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.avatarImage = (ImageView) bindings[10];
        this.avatarImage.setTag(null);
        this.leftIconImage = (ImageView) bindings[12];
        this.leftIconImage.setTag(null);
        this.rightIconImage = (ImageView) bindings[14];
        this.rightIconImage.setTag(null);
        this.titleText2 = (TextView) bindings[2];
        this.titleText2.setTag(null);
        this.errorText = (TextView) bindings[4];
        this.errorText.setTag(null);
        this.eighthText.setTag(null);
        this.termsAgreementView.setTag(null);
        this.fourteenthText.setTag(null);
        // Tags the root view with this binding so the binding can be found again from the view.
        setRootTag(root);
        // listeners
        clickListener6 = new OnClickListener(this, 6);
        clickListener9 = new OnClickListener(this, 9);
        clickListener4 = new OnClickListener(this, 4);
        clickListener7 = new OnClickListener(this, 7);
        clickListener5 = new OnClickListener(this, 5);
        clickListener8 = new OnClickListener(this, 8);
        clickListener2 = new OnClickListener(this, 2);
        clickListener3 = new OnClickListener(this, 3);
        clickListener1 = new OnClickListener(this, 1);
        // Runs last so the first pass sees every field and listener assigned. Before this call the
        // flags are -1. invalidateAll replaces them with 0x8000, which matches every mask, so the
        // first executeBindings registers all observers and writes every view.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((AccountInfoInputViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        if (passwordInput.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8000L;
        }
        passwordInput.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onPasswordChanged((LiveData) object, fieldId);
            case 1 :
                return onShowPasswordChanged((LiveData) object, fieldId);
            case 2 :
                return onCheckedChanged((LiveData) object, fieldId);
            case 3 :
                return onSelectedChanged((LiveData) object, fieldId);
            case 4 :
                return onIconVisibilityChanged((LiveData) object, fieldId);
            case 5 :
                return onPasswordInputChanged((ViewInputPasswordBinding) object, fieldId);
            case 6 :
                return onErrorMessageChanged((LiveData) object, fieldId);
            case 7 :
                return onIconChanged((LiveData) object, fieldId);
            case 8 :
                return onNoticeChanged((LiveData) object, fieldId);
            case 9 :
                return onButtonEnabledChanged((LiveData) object, fieldId);
            case 10 :
                return onOptInChanged((LiveData) object, fieldId);
            case 11 :
                return onHintChanged((LiveData) object, fieldId);
            case 12 :
                return onCaptionChanged((LiveData) object, fieldId);
            case 13 :
                return onErrorVisibleChanged((LiveData) object, fieldId);
        }
        return false;
    }
    /**
     * Local field 5 is the included password binding. Its bit 0x20 is left out of the 0xffdf test
     * in executeBindings, so on its own it only reaches the closing
     * executeBindingsOn(passwordInput).
     */
    private boolean onPasswordInputChanged(ViewInputPasswordBinding binding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 0 is the password LiveData. As in every handler below, only fieldId 0 sets the bit and
     * returns true; any other fieldId is ignored.
     */
    private boolean onPasswordChanged(LiveData liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 11 is birthErrorOut. Bit 0x800 refreshes fifthText's text.
     */
    private boolean onHintChanged(LiveData liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 2 is hasBirthError. Bit 0x4 refreshes the three birth-field backgrounds and
     * fifthText's visibility.
     */
    private boolean onCheckedChanged(LiveData liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 12 is firstNameErrorOut. Bit 0x1000 refreshes errorText's text.
     */
    private boolean onCaptionChanged(LiveData liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 10 is hasFirstNameError. Bit 0x400 refreshes sixthText's background and errorText's
     * visibility.
     */
    private boolean onOptInChanged(LiveData liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 7 is isFemale. Bit 0x80 refreshes leftIconImage.
     */
    private boolean onIconChanged(LiveData liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 1 is isMale. Bit 0x2 refreshes avatarImage.
     */
    private boolean onShowPasswordChanged(LiveData liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 4 is isNotAnswer. Bit 0x10 refreshes rightIconImage.
     */
    private boolean onIconVisibilityChanged(LiveData liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 3 is lastNameErrorOut. Bit 0x8 refreshes titleText2's text.
     */
    private boolean onSelectedChanged(LiveData liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 13 is hasLastNameError. Bit 0x2000 refreshes seventhText's background and titleText2's
     * visibility.
     */
    private boolean onErrorVisibleChanged(LiveData liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 9 is isFormValid. Bit 0x200 refreshes whether subtitleText is enabled and focusable.
     */
    private boolean onButtonEnabledChanged(LiveData liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 6 is passwordErrorOut. Bit 0x40 passes the value to passwordInput.setText.
     */
    private boolean onErrorMessageChanged(LiveData liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 8 is hasPasswordError. Bit 0x100 passes the value to passwordInput.setShowPassword.
     */
    private boolean onNoticeChanged(LiveData liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        passwordInput.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setViewModel(AccountInfoInputViewModel mViewModel) {
        this.mViewModel = mViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4000L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public final void handleClick(int sourceId, View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                AccountInfoInputViewModel mViewModel = this.mViewModel;
                if (mViewModel != null) {
                    mViewModel.onLastNameClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                AccountInfoInputViewModel mViewModel = this.mViewModel;
                if (mViewModel != null) {
                    mViewModel.onFirstNameClick(callbackArg_0);
                }
                break;
            }
            case 3: {
                AccountInfoInputViewModel mViewModel = this.mViewModel;
                if (mViewModel != null) {
                    mViewModel.onBirthYearClick();
                }
                break;
            }
            case 4: {
                AccountInfoInputViewModel mViewModel = this.mViewModel;
                if (mViewModel != null) {
                    mViewModel.onBirthMonthClick();
                }
                break;
            }
            case 5: {
                AccountInfoInputViewModel mViewModel = this.mViewModel;
                if (mViewModel != null) {
                    mViewModel.onBirthDayClick();
                }
                break;
            }
            case 6: {
                AccountInfoInputViewModel mViewModel = this.mViewModel;
                if (mViewModel != null) {
                    mViewModel.onMaleClick(callbackArg_0);
                }
                break;
            }
            case 7: {
                AccountInfoInputViewModel mViewModel = this.mViewModel;
                if (mViewModel != null) {
                    mViewModel.onFemaleClick(callbackArg_0);
                }
                break;
            }
            case 8: {
                AccountInfoInputViewModel mViewModel = this.mViewModel;
                if (mViewModel != null) {
                    mViewModel.onNotAnswerClick(callbackArg_0);
                }
                break;
            }
            case 9: {
                AccountInfoInputViewModel mViewModel = this.mViewModel;
                if (mViewModel != null) {
                    mViewModel.onRegisterClick();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // A local copy keeps the whole pass on one model even if setViewModel runs meanwhile.
        AccountInfoInputViewModel mViewModel = this.mViewModel;
        String viewModelLastName;
        String viewModelFirstName;
        boolean viewModelIsTvod;
        boolean viewModelHasBirthError;
        Drawable birthMonthBackground;
        Drawable lastNameBackground;
        Drawable maleIcon;
        String viewModelGetBirthDayText;
        AccountPassword viewModelPasswordValue;
        Drawable birthDayBackground;
        String viewModelLastNameErrorOutString;
        Drawable notAnswerIcon;
        String viewModelPasswordErrorOutString;
        Drawable femaleIcon;
        boolean viewModelIsFormValid;
        Boolean viewModelHasPasswordErrorValue;
        boolean viewModelHasFirstNameError;
        String viewModelBirthErrorOutString;
        String viewModelGetBirthYearText;
        String viewModelGetBirthMonthText;
        boolean viewModelHasLastNameError;
        Drawable birthYearBackground;
        String viewModelFirstNameErrorOutString;
        Drawable firstNameBackground;

        // 0xffdf covers every bit from 0x1 to 0x8000 except 0x20. If only the included binding
        // changed, nothing is recomputed, the locals take the defaults in the final else, and no
        // write below runs, because none of the write masks contains 0x20.
        if ((dirtyFlags & 0xffdfL) != 0L) {
            // 0xc000 means a full rebind or a new model. The names, the three birth-date strings
            // and isTvod are not observed, so they are refreshed only then. The birth strings need
            // a Context, which is taken from the root view.
            if ((dirtyFlags & 0xc000L) != 0L && mViewModel != null) {
                viewModelGetBirthMonthText = mViewModel.getBirthMonthText(getRoot().getContext());
                viewModelGetBirthYearText = mViewModel.getBirthYearText(getRoot().getContext());
                viewModelGetBirthDayText = mViewModel.getBirthDayText(getRoot().getContext());
                viewModelLastName = mViewModel.lastName;
                viewModelFirstName = mViewModel.firstName;
                viewModelIsTvod = mViewModel.isTvod;
            } else {
                viewModelGetBirthMonthText = null;
                viewModelGetBirthYearText = null;
                viewModelGetBirthDayText = null;
                viewModelLastName = null;
                viewModelFirstName = null;
                viewModelIsTvod = false;
            }
            // Example: the password LiveData gets a new value, so onFieldChange(0) sets 0x1, and
            // only this block and the matching write below run. 0xc001 also matches the first
            // pass, which is when the registration is first made.
            if ((dirtyFlags & 0xc001L) != 0L) {
                LiveData viewModelPassword;
                if (mViewModel != null) {
                    viewModelPassword = mViewModel.password;
                } else {
                    viewModelPassword = null;
                }
                // Registering again on every run of this block makes the observer follow the new
                // model's LiveData after setViewModel. The same holds for each
                // updateLiveDataRegistration below.
                updateLiveDataRegistration(0, viewModelPassword);
                if (viewModelPassword != null) {
                    viewModelPasswordValue = (AccountPassword) viewModelPassword.getValue();
                } else {
                    viewModelPasswordValue = null;
                }
            } else {
                viewModelPasswordValue = null;
            }
            long maleFlags = dirtyFlags & 0xc002L;
            if (maleFlags != 0L) {
                LiveData viewModelIsMale;
                if (mViewModel != null) {
                    viewModelIsMale = mViewModel.isMale;
                } else {
                    viewModelIsMale = null;
                }
                updateLiveDataRegistration(1, viewModelIsMale);
                // safeUnbox turns a null or unset value into false, so a missing model or an empty
                // LiveData leaves the icon cleared. isNotAnswer, isFemale and the error flags
                // below are handled the same way.
                boolean isMale = ViewDataBinding.safeUnbox(viewModelIsMale != null ? (Boolean) viewModelIsMale.getValue() : null);
                if (maleFlags != 0L) {
                    dirtyFlags |= isMale ? 524288L : 262144L;
                }
                if (isMale) {
                    maleIcon = AppCompatResources.getDrawable(avatarImage.getContext(), R.drawable.v);
                } else {
                    maleIcon = null;
                }
            } else {
                maleIcon = null;
            }
            long birthErrorFlags = dirtyFlags & 0xc004L;
            if (birthErrorFlags != 0L) {
                LiveData viewModelHasBirthErrorData;
                if (mViewModel != null) {
                    viewModelHasBirthErrorData = mViewModel.hasBirthError;
                } else {
                    viewModelHasBirthErrorData = null;
                }
                updateLiveDataRegistration(2, viewModelHasBirthErrorData);
                viewModelHasBirthError = ViewDataBinding.safeUnbox(viewModelHasBirthErrorData != null ? (Boolean) viewModelHasBirthErrorData.getValue() : null);
                if (birthErrorFlags != 0L) {
                    dirtyFlags |= viewModelHasBirthError ? 2818572288L : 1409286144L;
                }
                // When hasBirthError is true, fourthText, eighthText and fourteenthText each get
                // drawable P0, and they get O0 when it is false. The three statements are written
                // differently but choose the same way.
                birthDayBackground = viewModelHasBirthError ? AppCompatResources.getDrawable(fourthText.getContext(), R.drawable.P0)
                        : AppCompatResources.getDrawable(fourthText.getContext(), R.drawable.O0);
                birthMonthBackground = AppCompatResources.getDrawable(eighthText.getContext(), viewModelHasBirthError ? R.drawable.P0 : R.drawable.O0);
                if (viewModelHasBirthError) {
                    birthYearBackground = AppCompatResources.getDrawable(fourteenthText.getContext(), R.drawable.P0);
                } else {
                    birthYearBackground = AppCompatResources.getDrawable(fourteenthText.getContext(), R.drawable.O0);
                }
            } else {
                birthYearBackground = null;
                birthDayBackground = null;
                birthMonthBackground = null;
                viewModelHasBirthError = false;
            }
            if ((dirtyFlags & 0xc008L) != 0L) {
                LiveData viewModelLastNameErrorOut;
                if (mViewModel != null) {
                    viewModelLastNameErrorOut = mViewModel.lastNameErrorOut;
                } else {
                    viewModelLastNameErrorOut = null;
                }
                updateLiveDataRegistration(3, viewModelLastNameErrorOut);
                // The value is cast to String, and a null LiveData or an unset value gives a null
                // text.
                if (viewModelLastNameErrorOut != null) {
                    viewModelLastNameErrorOutString = (String) viewModelLastNameErrorOut.getValue();
                } else {
                    viewModelLastNameErrorOutString = null;
                }
            } else {
                viewModelLastNameErrorOutString = null;
            }
            long notAnswerFlags = dirtyFlags & 0xc010L;
            if (notAnswerFlags != 0L) {
                LiveData viewModelIsNotAnswer;
                if (mViewModel != null) {
                    viewModelIsNotAnswer = mViewModel.isNotAnswer;
                } else {
                    viewModelIsNotAnswer = null;
                }
                updateLiveDataRegistration(4, viewModelIsNotAnswer);
                boolean isNotAnswer = ViewDataBinding.safeUnbox(viewModelIsNotAnswer != null ? (Boolean) viewModelIsNotAnswer.getValue() : null);
                if (notAnswerFlags != 0L) {
                    dirtyFlags |= isNotAnswer ? 8388608L : 4194304L;
                }
                if (isNotAnswer) {
                    notAnswerIcon = AppCompatResources.getDrawable(rightIconImage.getContext(), R.drawable.v);
                } else {
                    notAnswerIcon = null;
                }
            } else {
                notAnswerIcon = null;
            }
            if ((dirtyFlags & 0xc040L) != 0L) {
                LiveData viewModelPasswordErrorOut;
                if (mViewModel != null) {
                    viewModelPasswordErrorOut = mViewModel.passwordErrorOut;
                } else {
                    viewModelPasswordErrorOut = null;
                }
                updateLiveDataRegistration(6, viewModelPasswordErrorOut);
                // passwordErrorOut is read the same way as lastNameErrorOut above. The text
                // reaches the included binding, not a view in this layout.
                if (viewModelPasswordErrorOut != null) {
                    viewModelPasswordErrorOutString = (String) viewModelPasswordErrorOut.getValue();
                } else {
                    viewModelPasswordErrorOutString = null;
                }
            } else {
                viewModelPasswordErrorOutString = null;
            }
            long femaleFlags = dirtyFlags & 0xc080L;
            if (femaleFlags != 0L) {
                LiveData viewModelIsFemale;
                if (mViewModel != null) {
                    viewModelIsFemale = mViewModel.isFemale;
                } else {
                    viewModelIsFemale = null;
                }
                updateLiveDataRegistration(7, viewModelIsFemale);
                boolean isFemale = ViewDataBinding.safeUnbox(viewModelIsFemale != null ? (Boolean) viewModelIsFemale.getValue() : null);
                if (femaleFlags != 0L) {
                    dirtyFlags |= isFemale ? 33554432L : 16777216L;
                }
                if (isFemale) {
                    femaleIcon = AppCompatResources.getDrawable(leftIconImage.getContext(), R.drawable.v);
                } else {
                    femaleIcon = null;
                }
            } else {
                femaleIcon = null;
            }
            if ((dirtyFlags & 0xc100L) != 0L) {
                LiveData viewModelHasPasswordError;
                if (mViewModel != null) {
                    viewModelHasPasswordError = mViewModel.hasPasswordError;
                } else {
                    viewModelHasPasswordError = null;
                }
                updateLiveDataRegistration(8, viewModelHasPasswordError);
                // This value stays a boxed Boolean and is passed unchanged to the included
                // binding, so null can reach setShowPassword.
                if (viewModelHasPasswordError != null) {
                    viewModelHasPasswordErrorValue = (Boolean) viewModelHasPasswordError.getValue();
                } else {
                    viewModelHasPasswordErrorValue = null;
                }
            } else {
                viewModelHasPasswordErrorValue = null;
            }
            if ((dirtyFlags & 0xc200L) != 0L) {
                LiveData viewModelIsFormValidData;
                if (mViewModel != null) {
                    viewModelIsFormValidData = mViewModel.isFormValid;
                } else {
                    viewModelIsFormValidData = null;
                }
                updateLiveDataRegistration(9, viewModelIsFormValidData);
                // A missing model or a null value gives false, which disables the view bound
                // below.
                viewModelIsFormValid = ViewDataBinding.safeUnbox(viewModelIsFormValidData != null ? (Boolean) viewModelIsFormValidData.getValue() : null);
            } else {
                viewModelIsFormValid = false;
            }
            long firstNameErrorFlags = dirtyFlags & 0xc400L;
            if (firstNameErrorFlags != 0L) {
                LiveData viewModelHasFirstNameErrorData;
                if (mViewModel != null) {
                    viewModelHasFirstNameErrorData = mViewModel.hasFirstNameError;
                } else {
                    viewModelHasFirstNameErrorData = null;
                }
                updateLiveDataRegistration(10, viewModelHasFirstNameErrorData);
                viewModelHasFirstNameError = ViewDataBinding.safeUnbox(viewModelHasFirstNameErrorData != null ? (Boolean) viewModelHasFirstNameErrorData.getValue() : null);
                if (firstNameErrorFlags != 0L) {
                    dirtyFlags |= viewModelHasFirstNameError ? 131072L : 65536L;
                }
                // Drawable P0 is chosen while hasFirstNameError is true, and O0 otherwise.
                firstNameBackground = AppCompatResources.getDrawable(sixthText.getContext(), viewModelHasFirstNameError ? R.drawable.P0 : R.drawable.O0);
            } else {
                viewModelHasFirstNameError = false;
                firstNameBackground = null;
            }
            if ((dirtyFlags & 0xc800L) != 0L) {
                LiveData viewModelBirthErrorOut;
                if (mViewModel != null) {
                    viewModelBirthErrorOut = mViewModel.birthErrorOut;
                } else {
                    viewModelBirthErrorOut = null;
                }
                updateLiveDataRegistration(11, viewModelBirthErrorOut);
                if (viewModelBirthErrorOut != null) {
                    viewModelBirthErrorOutString = (String) viewModelBirthErrorOut.getValue();
                } else {
                    viewModelBirthErrorOutString = null;
                }
            } else {
                viewModelBirthErrorOutString = null;
            }
            // 0xd000 is 0x8000 | 0x4000 | 0x1000, so the first-name error text refreshes on a full
            // rebind, on a new model, or when field 12 changes.
            if ((dirtyFlags & 0xd000L) != 0L) {
                LiveData viewModelFirstNameErrorOut;
                if (mViewModel != null) {
                    viewModelFirstNameErrorOut = mViewModel.firstNameErrorOut;
                } else {
                    viewModelFirstNameErrorOut = null;
                }
                updateLiveDataRegistration(12, viewModelFirstNameErrorOut);
                if (viewModelFirstNameErrorOut != null) {
                    viewModelFirstNameErrorOutString = (String) viewModelFirstNameErrorOut.getValue();
                } else {
                    viewModelFirstNameErrorOutString = null;
                }
            } else {
                viewModelFirstNameErrorOutString = null;
            }
            // 0xe000 adds field 13's bit 0x2000 to the same two rebind bits.
            long lastNameErrorFlags = dirtyFlags & 0xe000L;
            if (lastNameErrorFlags != 0L) {
                LiveData viewModelHasLastNameErrorData;
                if (mViewModel != null) {
                    viewModelHasLastNameErrorData = mViewModel.hasLastNameError;
                } else {
                    viewModelHasLastNameErrorData = null;
                }
                updateLiveDataRegistration(13, viewModelHasLastNameErrorData);
                viewModelHasLastNameError = ViewDataBinding.safeUnbox(viewModelHasLastNameErrorData != null ? (Boolean) viewModelHasLastNameErrorData.getValue() : null);
                if (lastNameErrorFlags != 0L) {
                    dirtyFlags |= viewModelHasLastNameError ? 2097152L : 1048576L;
                }
                // The last-name field follows the same P0/O0 rule as the first-name field.
                lastNameBackground = AppCompatResources.getDrawable(seventhText.getContext(), viewModelHasLastNameError ? R.drawable.P0 : R.drawable.O0);
            } else {
                viewModelHasLastNameError = false;
                lastNameBackground = null;
            }
        } else {
            // Reached when no bit other than 0x20 is set. These defaults only satisfy definite
            // assignment, since none of the writes below will run.
            firstNameBackground = null;
            viewModelBirthErrorOutString = null;
            birthYearBackground = null;
            viewModelGetBirthDayText = null;
            viewModelGetBirthMonthText = null;
            viewModelIsFormValid = false;
            birthDayBackground = null;
            viewModelLastName = null;
            viewModelFirstName = null;
            viewModelIsTvod = false;
            viewModelGetBirthYearText = null;
            birthMonthBackground = null;
            viewModelHasBirthError = false;
            viewModelHasLastNameError = false;
            viewModelHasFirstNameError = false;
            lastNameBackground = null;
            viewModelPasswordValue = null;
            viewModelPasswordErrorOutString = null;
            viewModelHasPasswordErrorValue = null;
            maleIcon = null;
            femaleIcon = null;
            notAnswerIcon = null;
            viewModelLastNameErrorOutString = null;
            viewModelFirstNameErrorOutString = null;
        }
        if ((dirtyFlags & 0xc200L) != 0L) {
            // subtitleText is also the view whose click (source 9) calls onRegisterClick. While
            // isFormValid is false it is disabled and cannot take focus.
            this.subtitleText.setEnabled(viewModelIsFormValid);
            this.subtitleText.setFocusable(viewModelIsFormValid);
        }
        // The listeners never change, so they are attached only on a full rebind. A model swap
        // needs no reattaching, because handleClick reads the model when the click happens.
        if ((dirtyFlags & 0x8000L) != 0L) {
            this.subtitleText.setOnClickListener(clickListener9);
            this.firstFrame.setOnClickListener(clickListener6);
            this.secondFrame.setOnClickListener(clickListener8);
            this.thirdFrame.setOnClickListener(clickListener7);
            this.fourthText.setOnClickListener(clickListener5);
            this.sixthText.setOnClickListener(clickListener2);
            this.seventhText.setOnClickListener(clickListener1);
            this.eighthText.setOnClickListener(clickListener4);
            this.fourteenthText.setOnClickListener(clickListener3);
        }
        if ((dirtyFlags & 0xc004L) != 0L) {
            // A birth error switches the backgrounds of the day, month and year views together and
            // shows fifthText, which holds birthErrorOut.
            ViewBindingAdapter.setBackground(this.fourthText, birthDayBackground);
            CustomBindingAdapter.setVisible(this.fifthText, viewModelHasBirthError);
            ViewBindingAdapter.setBackground(this.eighthText, birthMonthBackground);
            ViewBindingAdapter.setBackground(this.fourteenthText, birthYearBackground);
        }
        if ((dirtyFlags & 0xc000L) != 0L) {
            TextViewBindingAdapter.setText(this.fourthText, viewModelGetBirthDayText);
            TextViewBindingAdapter.setText(this.sixthText, viewModelFirstName);
            TextViewBindingAdapter.setText(this.seventhText, viewModelLastName);
            TextViewBindingAdapter.setText(this.eighthText, viewModelGetBirthMonthText);
            // isTvod reaches the terms view through the static TermsAgreementView.applyStore.
            TermsAgreementView.applyStore(this.termsAgreementView, viewModelIsTvod);
            TextViewBindingAdapter.setText(this.fourteenthText, viewModelGetBirthYearText);
        }
        if ((dirtyFlags & 0xc800L) != 0L) {
            TextViewBindingAdapter.setText(this.fifthText, viewModelBirthErrorOutString);
        }
        if ((dirtyFlags & 0xc400L) != 0L) {
            ViewBindingAdapter.setBackground(this.sixthText, firstNameBackground);
            CustomBindingAdapter.setVisible(this.errorText, viewModelHasFirstNameError);
        }
        if ((dirtyFlags & 0xe000L) != 0L) {
            ViewBindingAdapter.setBackground(this.seventhText, lastNameBackground);
            CustomBindingAdapter.setVisible(this.titleText2, viewModelHasLastNameError);
        }
        if ((dirtyFlags & 0xc001L) != 0L) {
            // These setters only store values on the included binding. It writes them to its own
            // views in executeBindingsOn at the end of this method.
            this.passwordInput.setPassword(viewModelPasswordValue);
        }
        if ((dirtyFlags & 0xc040L) != 0L) {
            this.passwordInput.setText(viewModelPasswordErrorOutString);
        }
        if ((dirtyFlags & 0xc100L) != 0L) {
            this.passwordInput.setShowPassword(viewModelHasPasswordErrorValue);
        }
        if ((dirtyFlags & 0xc002L) != 0L) {
            // Each icon is set to drawable v when its flag is true and to null otherwise.
            ImageViewBindingAdapter.setImageDrawable(this.avatarImage, maleIcon);
        }
        if ((dirtyFlags & 0xc080L) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.leftIconImage, femaleIcon);
        }
        if ((dirtyFlags & 0xc010L) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.rightIconImage, notAnswerIcon);
        }
        if ((dirtyFlags & 0xc008L) != 0L) {
            TextViewBindingAdapter.setText(this.titleText2, viewModelLastNameErrorOutString);
        }
        if ((dirtyFlags & 0xd000L) != 0L) {
            TextViewBindingAdapter.setText(this.errorText, viewModelFirstNameErrorOutString);
        }
        // Runs on every pass, even when none of this binding's bits were set. Work pending in the
        // included binding is flushed right after its values are set above, including work flagged
        // only by 0x20.
        ViewDataBinding.executeBindingsOn(passwordInput);
    }
}
