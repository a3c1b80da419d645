/*
 * Connects a ProfileInformationViewModel to the views of the profile input screen and keeps the
 * two in step in both directions. Setting the model, or a property-change notification from it,
 * sets bits in mDirtyFlags and requests a rebind. executeBindings later snapshots and clears those
 * bits, reads only the model values tied to them, and writes text, visibility, backgrounds and
 * click listeners to the affected views. In the other direction, text watchers attached on a full
 * pass push edits from nine text views into model setters. Click listeners are small reused
 * holders that forward clicks to view model methods.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import androidx.annotation.Nullable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import jp.obnovio.android.R;
import jp.obnovio.android.ui.viewmodel.profile.ProfileInformationViewModel;

public class FragmentInputInformationBindingImpl extends FragmentInputInformationBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the layout ids of views that have no binding expression to slots 28 to 42 of the
        // bindings array, so mapBindings can find them by id. Slots 0 to 27 are the views whose
        // tags the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.O2, 28);
        sViewsWithIds.put(R.id.X6, 29);
        sViewsWithIds.put(R.id.O6, 30);
        sViewsWithIds.put(R.id.P2, 31);
        sViewsWithIds.put(R.id.N6, 32);
        sViewsWithIds.put(R.id.W6, 33);
        sViewsWithIds.put(R.id.F6, 34);
        sViewsWithIds.put(R.id.M6, 35);
        sViewsWithIds.put(R.id.G6, 36);
        sViewsWithIds.put(R.id.I6, 37);
        sViewsWithIds.put(R.id.H6, 38);
        sViewsWithIds.put(R.id.X, 39);
        sViewsWithIds.put(R.id.t, 40);
        sViewsWithIds.put(R.id.v, 41);
        sViewsWithIds.put(R.id.address_row, 42);
    }
    // views
    private final ConstraintLayout mboundView0;
    // listeners
    private OnClickListenerImpl mViewModelOnClickListener;
    /**
     * Each listener holder is created on the first pass that has a non-null model and is reused
     * after that. setValue points the holder at the current model.
     */
    private OnClickListenerImpl1 mOnClickListener1;
    private OnClickListenerImpl2 mOnClickListener2;
    private OnClickListenerImpl3 mOnClickListener3;
    private OnClickListenerImpl4 mOnClickListener4;
    // Inverse Binding Event Handlers
    private InverseBindingListener nameInputandroidTextAttrChanged = new InverseBindingListener() {
        // Runs when nameInput's text changes while the watcher is attached. It reads the current
        // text and hands it to updateFormError. While no view model is set, the edit is not passed
        // anywhere.
        @Override
        public void onChange() {
            // Inverse of viewModel.getFormError()
            //         is viewModel.updateFormError(((java.lang.String) callbackArg_0))
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(nameInput);
            ProfileInformationViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.updateFormError(callbackArg_0);
            }
        }
    };
    private InverseBindingListener kanaInputandroidTextAttrChanged = new InverseBindingListener() {
        // kanaInput here and firstNameInput in the next listener both call setNameError. Each
        // change passes the full current text of whichever view changed.
        @Override
        public void onChange() {
            // Inverse of viewModel.getNameError()
            //         is viewModel.setNameError(((java.lang.String) callbackArg_0))
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(kanaInput);
            ProfileInformationViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setNameError(callbackArg_0);
            }
        }
    };
    private InverseBindingListener firstNameInputandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getNameError()
            //         is viewModel.setNameError(((java.lang.String) callbackArg_0))
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(firstNameInput);
            ProfileInformationViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setNameError(callbackArg_0);
            }
        }
    };
    /**
     * lastNameInput here and lastKanaInput in the next listener both call setKanaError with the
     * changed view's full text.
     */
    private InverseBindingListener lastNameInputandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getKanaError()
            //         is viewModel.setKanaError(((java.lang.String) callbackArg_0))
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(lastNameInput);
            ProfileInformationViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setKanaError(callbackArg_0);
            }
        }
    };
    private InverseBindingListener lastKanaInputandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getKanaError()
            //         is viewModel.setKanaError(((java.lang.String) callbackArg_0))
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(lastKanaInput);
            ProfileInformationViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setKanaError(callbackArg_0);
            }
        }
    };
    /**
     * nameFirstValue and nameLastValue both write through setName, and executeBindings fills both
     * from getName. An edit in one therefore reaches the other only on a pass that carries a
     * full-model change or invalidation.
     */
    private InverseBindingListener nameFirstandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getName()
            //         is viewModel.setName(((java.lang.String) callbackArg_0))
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(nameFirstValue);
            ProfileInformationViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setName(callbackArg_0);
            }
        }
    };
    private InverseBindingListener nameLastandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getName()
            //         is viewModel.setName(((java.lang.String) callbackArg_0))
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(nameLastValue);
            ProfileInformationViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setName(callbackArg_0);
            }
        }
    };
    /**
     * kanaFirstValue and kanaLastValue both write through setKana and are both filled from
     * getKana. An edit in one reaches the other only on a full-model or full-invalidation pass.
     */
    private InverseBindingListener kanaFirstandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getKana()
            //         is viewModel.setKana(((java.lang.String) callbackArg_0))
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(kanaFirstValue);
            ProfileInformationViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setKana(callbackArg_0);
            }
        }
    };
    private InverseBindingListener kanaLastandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getKana()
            //         is viewModel.setKana(((java.lang.String) callbackArg_0))
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(kanaLastValue);
            ProfileInformationViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setKana(callbackArg_0);
            }
        }
    };
    // End of inverse Binding Event Handlers
    private long mDirtyFlags = -1L;

    /**
     * Resolves the 43 binding slots (0 to 42) from the inflated root with mapBindings. It then
     * passes the resulting array to the private constructor.
     */
    public FragmentInputInformationBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 43, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each slot to the view type the parent constructor expects, in the order that
     * constructor declares. A slot holding a different view type fails here with
     * ClassCastException. The local field count of 1 matches the single registration made in
     * setViewModel.
     */
    private FragmentInputInformationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (TextView) bindings[40]
            , (TextView) bindings[41]
            , (TextView) bindings[27]
            , (TextView) bindings[26]
            , (ConstraintLayout) bindings[39]
            , (FrameLayout) bindings[20]
            , (FrameLayout) bindings[24]
            , (FrameLayout) bindings[22]
            , (ImageView) bindings[21]
            , (ImageView) bindings[25]
            , (ImageView) bindings[23]
            , (FrameLayout) bindings[17]
            , (TextView) bindings[19]
            , (TextView) bindings[9]
            , (TextView) bindings[6]
            , (TextView) bindings[12]
            , (TextView) bindings[3]
            , (RelativeLayout) bindings[28]
            , (RelativeLayout) bindings[31]
            , (FrameLayout) bindings[7]
            , (FrameLayout) bindings[4]
            , (FrameLayout) bindings[10]
            , (FrameLayout) bindings[1]
            , (FrameLayout) bindings[15]
            , (TextView) bindings[34]
            , (TextView) bindings[36]
            , (TextView) bindings[38]
            , (TextView) bindings[37]
            , (TextView) bindings[18]
            , (TextView) bindings[35]
            , (TextView) bindings[8]
            , (TextView) bindings[5]
            , (TextView) bindings[32]
            , (TextView) bindings[30]
            , (TextView) bindings[16]
            , (TextView) bindings[11]
            , (TextView) bindings[2]
            , (TextView) bindings[33]
            , (TextView) bindings[29]
            , (TextView) bindings[14]
            , (FrameLayout) bindings[13], (FrameLayout) bindings[42]);
        // Clears the tag on each view found in slots 0 to 27; slot 0 is the root ConstraintLayout.
        this.sexTitle.setTag(null);
        this.sexValue.setTag(null);
        this.sexRow.setTag(null);
        this.birthdayRow.setTag(null);
        this.prefectureRow.setTag(null);
        this.sexArrow.setTag(null);
        this.birthdayArrow.setTag(null);
        this.prefectureArrow.setTag(null);
        this.birthdayButtonRow.setTag(null);
        this.nameInput.setTag(null);
        this.kanaInput.setTag(null);
        this.firstNameInput.setTag(null);
        this.lastNameInput.setTag(null);
        this.lastKanaInput.setTag(null);
        this.kanaRow.setTag(null);
        this.firstNameRow.setTag(null);
        this.lastNameRow.setTag(null);
        this.lastKanaRow.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.addressRowButton.setTag(null);
        this.addressTitle.setTag(null);
        this.nameFirstValue.setTag(null);
        this.nameLastValue.setTag(null);
        this.cityValue.setTag(null);
        this.kanaFirstValue.setTag(null);
        this.kanaLastValue.setTag(null);
        this.addressInput.setTag(null);
        this.nameRow.setTag(null);
        // setRootTag links the root view to this binding. invalidateAll then sets the 0x400 bit,
        // so the first executeBindings pass writes every bound view and attaches the text
        // watchers.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true only for BR.viewModel, and any other id is reported as not set. A variable
        // of the wrong type throws ClassCastException at the cast.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((ProfileInformationViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than OR-ing into them. 0x400 alone is enough because
                // every mask in executeBindings includes 0x400. For example, after this call 0x400
                // & 0x403 is non-zero, so the kana error block runs even though 0x2 is clear.
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including bits set by property notifications that have not yet
            // been bound.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(ProfileInformationViewModel ViewModel) {
        // Registers the new model under local field 0, replacing any earlier registration. Its
        // property notifications then arrive through onFieldChange with localFieldId 0.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is in every value mask in executeBindings, so a new model refreshes all
            // bound views. It is not in the watcher mask 0x400, so the existing text watchers stay
            // in place and read mViewModel when they fire.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is ever registered, so any other id returns false and the change is
        // ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((ProfileInformationViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Maps each notified property to one dirty bit: 0x1 for the whole model, 0x2 kanaError, 0x4
     * nameError, 0x8 formError, 0x10 ageLabel, 0x20 lastNameLabel, 0x40 firstNameLabel, 0x80
     * isMale, 0x100 isFemale and 0x200 isOther. Returning true asks for a rebind. Unknown field
     * ids return false and leave the flags unchanged.
     */
    private boolean onChangeViewModel(ProfileInformationViewModel ViewModel, int fieldId) {
        // whole view model
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // kanaError
        else if (fieldId == 60) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // nameError
        else if (fieldId == 51) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // formError
        else if (fieldId == 11) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // ageLabel
        else if (fieldId == 10) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // lastNameLabel
        else if (fieldId == 9) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // firstNameLabel
        else if (fieldId == 8) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        // isMale
        else if (fieldId == 37) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        // isFemale
        else if (fieldId == 35) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        // isOther
        else if (fieldId == 40) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Copies and clears the flags under the same lock the setters use. Notifications that
            // arrive during this pass then set fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        ProfileInformationViewModel viewModel = mViewModel;
        // Starts at 0, which equals View.VISIBLE. Only an empty form error changes it, to GONE.
        int formErrorVisibility = 0;
        OnClickListenerImpl femaleClickListener;
        String hintText;
        OnClickListenerImpl1 itemClickListener;
        OnClickListenerImpl2 maleClickListener;
        OnClickListenerImpl3 otherClickListener;
        OnClickListenerImpl4 skipClickListener;
        int sexArrowVisibility;
        Drawable firstNameRowBackground;
        Drawable addressRowButtonBackground;
        String firstNameLabel;
        int prefectureArrowVisibility;
        String lastNameLabel;
        Drawable nameRowBackground;
        Drawable kanaRowBackground;
        String viewModelKana;
        int birthdayArrowVisibility;
        Drawable lastKanaRowBackground;
        String viewModelAgeLabel;
        Drawable birthdayButtonRowBackground;
        Drawable lastNameRowBackground;
        String viewModelName;
        String viewModelFormError;
        String viewModelNameError;
        int nameErrorVisibility;
        String viewModelKanaError;
        int kanaErrorVisibility;

        // 0x7ff covers every bit from 0x1 to 0x400, and each later mask falls inside it. When none
        // of these bits is set, every view write below is skipped.
        if ((dirtyFlags & 0x7ffL) != 0L) {
            // Listeners, hint text, name and kana are read only on a full-model change (0x1) or a
            // full invalidation (0x400). A notification for a single property does not refresh
            // them. With a null model they all become null, which removes the click listeners from
            // their views.
            if ((dirtyFlags & 0x401L) != 0L && viewModel != null) {
                // read viewModel::onFemaleClick
                OnClickListenerImpl listener = mViewModelOnClickListener;
                if (listener == null) {
                    listener = new OnClickListenerImpl();
                    mViewModelOnClickListener = listener;
                }
                // setValue returns the holder itself when the model is non-null, so the same
                // listener object is handed to the views on every pass.
                femaleClickListener = listener.setValue(viewModel);
                // read viewModel::getHintText
                hintText = viewModel.getHintText(getRoot().getContext());
                // read viewModel::onItemClick
                OnClickListenerImpl1 listener1 = mOnClickListener1;
                if (listener1 == null) {
                    listener1 = new OnClickListenerImpl1();
                    mOnClickListener1 = listener1;
                }
                itemClickListener = listener1.setValue(viewModel);
                // read viewModel::getKana
                viewModelKana = viewModel.getKana();
                // read viewModel::onMaleClick
                OnClickListenerImpl2 listener2 = mOnClickListener2;
                if (listener2 == null) {
                    listener2 = new OnClickListenerImpl2();
                    mOnClickListener2 = listener2;
                }
                maleClickListener = listener2.setValue(viewModel);
                // read viewModel::onOtherClick
                OnClickListenerImpl3 listener3 = mOnClickListener3;
                if (listener3 == null) {
                    listener3 = new OnClickListenerImpl3();
                    mOnClickListener3 = listener3;
                }
                otherClickListener = listener3.setValue(viewModel);
                // read viewModel::onSkipClick
                OnClickListenerImpl4 listener4 = mOnClickListener4;
                if (listener4 == null) {
                    listener4 = new OnClickListenerImpl4();
                    mOnClickListener4 = listener4;
                }
                skipClickListener = listener4.setValue(viewModel);
                // read viewModel::getName
                viewModelName = viewModel.getName();
            } else {
                femaleClickListener = null;
                hintText = null;
                maleClickListener = null;
                itemClickListener = null;
                otherClickListener = null;
                skipClickListener = null;
                viewModelKana = null;
                viewModelName = null;
            }
            // Example: a kanaError notification sets 0x2. Since 0x2 & 0x403 is non-zero, this
            // block reads getKanaError and the matching write block below runs; 0x2 is in no other
            // mask, so every other block is skipped.
            long kanaErrorFlags = dirtyFlags & 0x403L;
            if (kanaErrorFlags != 0L) {
                if (viewModel != null) {
                    viewModelKanaError = viewModel.getKanaError();
                } else {
                    viewModelKanaError = null;
                }
                // TextUtils.isEmpty treats null and the empty string alike. In both cases
                // lastNameInput and lastKanaInput are hidden and their rows get R.drawable.v0; any
                // other text shows them and uses R.drawable.w0.
                boolean kanaErrorEmpty = TextUtils.isEmpty(viewModelKanaError);
                if (kanaErrorFlags != 0L) {
                    dirtyFlags |= kanaErrorEmpty ? 73014706176L : 36507353088L;
                }
                lastNameRowBackground = AppCompatResources.getDrawable(lastNameRow.getContext(), kanaErrorEmpty ? R.drawable.v0 : R.drawable.w0);
                kanaErrorVisibility = kanaErrorEmpty ? View.GONE : View.VISIBLE;
                lastKanaRowBackground = AppCompatResources.getDrawable(lastKanaRow.getContext(), kanaErrorEmpty ? R.drawable.v0 : R.drawable.w0);
            } else {
                lastNameRowBackground = null;
                kanaErrorVisibility = 0;
                lastKanaRowBackground = null;
                viewModelKanaError = null;
            }
            // isMale alone sets sexArrow's visibility. A null model counts as false, so the arrow
            // is hidden.
            long isMaleFlags = dirtyFlags & 0x481L;
            if (isMaleFlags != 0L) {
                boolean viewModelIsMale;
                if (viewModel != null) {
                    viewModelIsMale = viewModel.isMale();
                } else {
                    viewModelIsMale = false;
                }
                if (isMaleFlags != 0L) {
                    dirtyFlags |= viewModelIsMale ? 65536L : 32768L;
                }
                sexArrowVisibility = viewModelIsMale ? View.VISIBLE : View.GONE;
            } else {
                sexArrowVisibility = 0;
            }
            // The name error drives the text and visibility of kanaInput and firstNameInput. It
            // also picks R.drawable.v0 or R.drawable.w0 as the background of kanaRow and
            // firstNameRow.
            long nameErrorFlags = dirtyFlags & 0x405L;
            if (nameErrorFlags != 0L) {
                if (viewModel != null) {
                    viewModelNameError = viewModel.getNameError();
                } else {
                    viewModelNameError = null;
                }
                boolean nameErrorEmpty = TextUtils.isEmpty(viewModelNameError);
                if (nameErrorFlags != 0L) {
                    dirtyFlags |= nameErrorEmpty ? 17246982144L : 8623491072L;
                }
                firstNameRowBackground = AppCompatResources.getDrawable(firstNameRow.getContext(), nameErrorEmpty ? R.drawable.v0 : R.drawable.w0);
                if (nameErrorEmpty) {
                    kanaRowBackground = AppCompatResources.getDrawable(kanaRow.getContext(), R.drawable.v0);
                } else {
                    kanaRowBackground = AppCompatResources.getDrawable(kanaRow.getContext(), R.drawable.w0);
                }
                nameErrorVisibility = nameErrorEmpty ? View.GONE : View.VISIBLE;
            } else {
                kanaRowBackground = null;
                nameErrorVisibility = 0;
                firstNameRowBackground = null;
                viewModelNameError = null;
            }
            // isOther sets birthdayArrow's visibility; a null model counts as false and hides it.
            long isOtherFlags = dirtyFlags & 0x601L;
            if (isOtherFlags != 0L) {
                boolean viewModelIsOther;
                if (viewModel != null) {
                    viewModelIsOther = viewModel.isOther();
                } else {
                    viewModelIsOther = false;
                }
                if (isOtherFlags != 0L) {
                    dirtyFlags |= viewModelIsOther ? 1048576L : 524288L;
                }
                birthdayArrowVisibility = viewModelIsOther ? View.VISIBLE : View.GONE;
            } else {
                birthdayArrowVisibility = 0;
            }
            // firstNameLabel is read on 0x40 or a full change, and is written to addressTitle.
            if ((dirtyFlags & 0x441L) != 0L && viewModel != null) {
                firstNameLabel = viewModel.getFirstNameLabel();
            } else {
                firstNameLabel = null;
            }
            // isFemale sets prefectureArrow's visibility; a null model counts as false and hides
            // it.
            long isFemaleFlags = dirtyFlags & 0x501L;
            if (isFemaleFlags != 0L) {
                boolean viewModelIsFemale;
                if (viewModel != null) {
                    viewModelIsFemale = viewModel.isFemale();
                } else {
                    viewModelIsFemale = false;
                }
                if (isFemaleFlags != 0L) {
                    dirtyFlags |= viewModelIsFemale ? 4194304L : 2097152L;
                }
                prefectureArrowVisibility = viewModelIsFemale ? View.VISIBLE : View.GONE;
            } else {
                prefectureArrowVisibility = 0;
            }
            // lastNameLabel is read on 0x20 or a full change, and is written to cityValue.
            if ((dirtyFlags & 0x421L) != 0L && viewModel != null) {
                lastNameLabel = viewModel.getLastNameLabel();
            } else {
                lastNameLabel = null;
            }
            // A non-empty form error leaves formErrorVisibility at 0 (VISIBLE) and gives
            // addressRowButton, nameRow and birthdayButtonRow R.drawable.w0. An empty or null
            // error hides nameInput and gives all three R.drawable.v0.
            long formErrorFlags = dirtyFlags & 0x409L;
            if (formErrorFlags != 0L) {
                if (viewModel != null) {
                    viewModelFormError = viewModel.getFormError();
                } else {
                    viewModelFormError = null;
                }
                boolean formErrorEmpty = TextUtils.isEmpty(viewModelFormError);
                if (formErrorFlags != 0L) {
                    dirtyFlags |= formErrorEmpty ? 1358970880L : 679485440L;
                }
                if (formErrorEmpty) {
                    formErrorVisibility = View.GONE;
                }
                addressRowButtonBackground = AppCompatResources.getDrawable(addressRowButton.getContext(), formErrorEmpty ? R.drawable.v0 : R.drawable.w0);
                if (formErrorEmpty) {
                    nameRowBackground = AppCompatResources.getDrawable(nameRow.getContext(), R.drawable.v0);
                } else {
                    nameRowBackground = AppCompatResources.getDrawable(nameRow.getContext(), R.drawable.w0);
                }
                if (formErrorEmpty) {
                    birthdayButtonRowBackground = AppCompatResources.getDrawable(birthdayButtonRow.getContext(), R.drawable.v0);
                } else {
                    birthdayButtonRowBackground = AppCompatResources.getDrawable(birthdayButtonRow.getContext(), R.drawable.w0);
                }
            } else {
                birthdayButtonRowBackground = null;
                addressRowButtonBackground = null;
                formErrorVisibility = 0;
                nameRowBackground = null;
                viewModelFormError = null;
            }
            // ageLabel is read on 0x10 or a full change, and is written to addressInput.
            if ((dirtyFlags & 0x411L) != 0L && viewModel != null) {
                viewModelAgeLabel = viewModel.getAgeLabel();
            } else {
                viewModelAgeLabel = null;
            }
        } else {
            // These defaults never reach a view, because every write below is gated by a mask
            // inside 0x7ff.
            birthdayButtonRowBackground = null;
            viewModelKana = null;
            birthdayArrowVisibility = 0;
            femaleClickListener = null;
            hintText = null;
            maleClickListener = null;
            itemClickListener = null;
            otherClickListener = null;
            skipClickListener = null;
            viewModelName = null;
            prefectureArrowVisibility = 0;
            viewModelFormError = null;
            sexArrowVisibility = 0;
            viewModelAgeLabel = null;
            lastKanaRowBackground = null;
            lastNameRowBackground = null;
            kanaRowBackground = null;
            nameErrorVisibility = 0;
            formErrorVisibility = 0;
            kanaErrorVisibility = 0;
            viewModelKanaError = null;
            firstNameRowBackground = null;
            addressRowButtonBackground = null;
            viewModelNameError = null;
            firstNameLabel = null;
            lastNameLabel = null;
            nameRowBackground = null;
        }
        // sexTitle and sexValue both forward clicks to onSkipClick. sexRow goes to onMaleClick,
        // birthdayRow to onOtherClick and prefectureRow to onFemaleClick. birthdayButtonRow,
        // addressRowButton and nameRow share one onItemClick listener.
        if ((dirtyFlags & 0x401L) != 0L) {
            this.sexTitle.setOnClickListener(skipClickListener);
            this.sexValue.setOnClickListener(skipClickListener);
            TextViewBindingAdapter.setText(this.sexValue, hintText);
            this.sexRow.setOnClickListener(maleClickListener);
            this.birthdayRow.setOnClickListener(otherClickListener);
            this.prefectureRow.setOnClickListener(femaleClickListener);
            this.birthdayButtonRow.setOnClickListener(itemClickListener);
            this.addressRowButton.setOnClickListener(itemClickListener);
            // Both name views get the same getName value, and both kana views below get the same
            // getKana value.
            TextViewBindingAdapter.setText(this.nameFirstValue, viewModelName);
            TextViewBindingAdapter.setText(this.nameLastValue, viewModelName);
            TextViewBindingAdapter.setText(this.kanaFirstValue, viewModelKana);
            TextViewBindingAdapter.setText(this.kanaLastValue, viewModelKana);
            this.nameRow.setOnClickListener(itemClickListener);
        }
        if ((dirtyFlags & 0x481L) != 0L) {
            this.sexArrow.setVisibility(sexArrowVisibility);
        }
        if ((dirtyFlags & 0x601L) != 0L) {
            this.birthdayArrow.setVisibility(birthdayArrowVisibility);
        }
        if ((dirtyFlags & 0x501L) != 0L) {
            this.prefectureArrow.setVisibility(prefectureArrowVisibility);
        }
        if ((dirtyFlags & 0x409L) != 0L) {
            ViewBindingAdapter.setBackground(this.birthdayButtonRow, birthdayButtonRowBackground);
            TextViewBindingAdapter.setText(this.nameInput, viewModelFormError);
            this.nameInput.setVisibility(formErrorVisibility);
            ViewBindingAdapter.setBackground(this.addressRowButton, addressRowButtonBackground);
            ViewBindingAdapter.setBackground(this.nameRow, nameRowBackground);
        }
        // Gated by 0x400 alone, so only a pass after invalidateAll attaches the watchers. This
        // block runs before the error-text writes to kanaInput, firstNameInput, lastNameInput and
        // lastKanaInput below, so on such a pass those writes happen with the watchers already in
        // place.
        if ((dirtyFlags & 0x400L) != 0L) {
            // two-way text bindings are attached once
            TextViewBindingAdapter.setTextWatcher(this.nameInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, nameInputandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.kanaInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, kanaInputandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.firstNameInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, firstNameInputandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.lastNameInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, lastNameInputandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.lastKanaInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, lastKanaInputandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.nameFirstValue, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, nameFirstandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.nameLastValue, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, nameLastandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.kanaFirstValue, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, kanaFirstandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.kanaLastValue, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, kanaLastandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x405L) != 0L) {
            TextViewBindingAdapter.setText(this.kanaInput, viewModelNameError);
            this.kanaInput.setVisibility(nameErrorVisibility);
            TextViewBindingAdapter.setText(this.firstNameInput, viewModelNameError);
            this.firstNameInput.setVisibility(nameErrorVisibility);
            ViewBindingAdapter.setBackground(this.kanaRow, kanaRowBackground);
            ViewBindingAdapter.setBackground(this.firstNameRow, firstNameRowBackground);
        }
        // The kana error text and visibility are applied to lastNameInput and lastKanaInput
        // together, so the two views always show the same state.
        if ((dirtyFlags & 0x403L) != 0L) {
            TextViewBindingAdapter.setText(this.lastNameInput, viewModelKanaError);
            this.lastNameInput.setVisibility(kanaErrorVisibility);
            TextViewBindingAdapter.setText(this.lastKanaInput, viewModelKanaError);
            this.lastKanaInput.setVisibility(kanaErrorVisibility);
            ViewBindingAdapter.setBackground(this.lastNameRow, lastNameRowBackground);
            ViewBindingAdapter.setBackground(this.lastKanaRow, lastKanaRowBackground);
        }
        if ((dirtyFlags & 0x441L) != 0L) {
            TextViewBindingAdapter.setText(this.addressTitle, firstNameLabel);
        }
        if ((dirtyFlags & 0x421L) != 0L) {
            TextViewBindingAdapter.setText(this.cityValue, lastNameLabel);
        }
        if ((dirtyFlags & 0x411L) != 0L) {
            TextViewBindingAdapter.setText(this.addressInput, viewModelAgeLabel);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements View.OnClickListener{
        private ProfileInformationViewModel value;
        /**
         * Returns null for a null model, so the view gets no click listener at all. onClick itself
         * uses value without a null check.
         */
        public OnClickListenerImpl setValue(ProfileInformationViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onFemaleClick(arg0);
        }
    }
    /**
     * Same pattern as the holder above, forwarding to onItemClick. One instance serves three
     * views.
     */
    public static class OnClickListenerImpl1 implements View.OnClickListener{
        private ProfileInformationViewModel value;
        public OnClickListenerImpl1 setValue(ProfileInformationViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onItemClick(arg0);
        }
    }
    /**
     * Forwards clicks on sexRow to onMaleClick.
     */
    public static class OnClickListenerImpl2 implements View.OnClickListener{
        private ProfileInformationViewModel value;
        public OnClickListenerImpl2 setValue(ProfileInformationViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onMaleClick(arg0);
        }
    }
    /**
     * Forwards clicks on birthdayRow to onOtherClick.
     */
    public static class OnClickListenerImpl3 implements View.OnClickListener{
        private ProfileInformationViewModel value;
        public OnClickListenerImpl3 setValue(ProfileInformationViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onOtherClick(arg0);
        }
    }
    /**
     * Forwards clicks on sexTitle and sexValue to onSkipClick.
     */
    public static class OnClickListenerImpl4 implements View.OnClickListener{
        private ProfileInformationViewModel value;
        public OnClickListenerImpl4 setValue(ProfileInformationViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onSkipClick(arg0);
        }
    }
}
