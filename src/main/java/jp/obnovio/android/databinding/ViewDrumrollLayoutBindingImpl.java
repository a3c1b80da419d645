/*
 * Drives a drum-roll time picker from a SafetyModeTimeSettingViewModel by pushing seven LiveData
 * values into three included digit-input bindings: enabled flags and texts for the hour ones and
 * tens, plus an enabled flag and two texts for the minutes. Each LiveData and each included
 * binding owns one local field slot n and dirty bit 1<<n. setViewModel adds 0x400 and
 * invalidateAll sets 0x800, and both bits are in every push mask. executeBindings re-reads only
 * the values whose mask matches the pending bits, re-registers their observers, pushes them, and
 * then runs the three included bindings.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import jp.obnovio.android.R;
import jp.obnovio.android.ui.viewmodel.safety.SafetyModeTimeSettingViewModel;

public class ViewDrumrollLayoutBindingImpl extends ViewDrumrollLayoutBinding {

    private static final IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIdMap;

    static {
        // The array has five slots: 0 is the container root, 1 to 3 are the three included input
        // layouts, and 4 is the view with id v0.
        includedLayouts = new IncludedLayouts(5);
        // The root includes the one-digit layout twice, in slots 1 and 2, and the two-digit layout
        // once, in slot 3.
        includedLayouts.setIncludes(
                0
                , new String[] {"view_safety_code_input_number_1dig", "view_safety_code_input_number_1dig", "view_safety_code_input_number_2dig"}
                , new int[] {1, 2, 3}
                , new int[] {R.layout.view_safety_code_input_number_1dig, R.layout.view_safety_code_input_number_1dig, R.layout.view_safety_code_input_number_2dig});
        viewIdMap = new SparseIntArray();
        // v0 lands in slot 4, which the constructor casts to TextView and passes as titleText.
        viewIdMap.put(R.id.v0, 4);
    }
    /**
     * -1 sets every bit, so the binding is pending from construction until invalidateAll()
     * replaces the flags with 0x800.
     */
    private long mDirtyFlags = -1L;

    public ViewDrumrollLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap));
    }
    private ViewDrumrollLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are ten local field slots, 0 to 9: seven for the LiveData values and three for the
        // included bindings, matching the cases of onFieldChange. Array slot 2 is passed as
        // firstDigitInput and slot 1 as secondDigitInput.
        super(bindingComponent, root, 10
                , (TextView) bindings[4]
                , (ViewSafetyCodeInputNumber1digBinding) bindings[2]
                , (ViewSafetyCodeInputNumber1digBinding) bindings[1]
                , (ViewSafetyCodeInputNumber2digBinding) bindings[3]
                , (LinearLayout) bindings[0]
                );
        // Each included binding is linked to this one as its container before the first
        // invalidate.
        setContainedBinding(this.firstDigitInput);
        setContainedBinding(this.secondDigitInput);
        setContainedBinding(this.twoDigitInput);
        // Resets the root's tag to null, and setRootTag then stores this binding on root.
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only BR.viewModel is accepted. Any other id returns false and leaves the binding
        // unchanged.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((SafetyModeTimeSettingViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x800 is in every mask of executeBindings(), so the next pass reads and pushes all seven
                // values.
                mDirtyFlags = 0x800L;
        }
        // Each included binding is invalidated as well, so all four are pending and the requested
        // rebind refreshes every one.
        this.secondDigitInput.invalidateAll();
        this.firstDigitInput.invalidateAll();
        this.twoDigitInput.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending included binding makes this one pending too, even when its own flags are zero.
        // The first match returns early.
        if (secondDigitInput.hasPendingBindings()) {
            return true;
        }
        if (firstDigitInput.hasPendingBindings()) {
            return true;
        }
        if (twoDigitInput.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so that the included bindings observe with the same lifecycle owner as this
        // one.
        this.secondDigitInput.setLifecycleOwner(lifecycleOwner);
        this.firstDigitInput.setLifecycleOwner(lifecycleOwner);
        this.twoDigitInput.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Case n sets dirty bit 1<<n. For example, case 8 sets 0x100, the bit executeBindings() ties to
        // minuteEnabled in slot 8.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelDataBit0((LiveData) object, fieldId);
            case 1 :
                return onChangeSecondDigitInput((ViewSafetyCodeInputNumber1digBinding) object, fieldId);
            case 2 :
                return onChangeViewModelDataBit2((LiveData) object, fieldId);
            case 3 :
                return onChangeViewModelDataBit3((LiveData) object, fieldId);
            case 4 :
                return onChangeViewModelDataBit4((LiveData) object, fieldId);
            case 5 :
                return onChangeTwoDigitInput((ViewSafetyCodeInputNumber2digBinding) object, fieldId);
            case 6 :
                return onChangeFirstDigitInput((ViewSafetyCodeInputNumber1digBinding) object, fieldId);
            case 7 :
                return onChangeViewModelDataBit7((LiveData) object, fieldId);
            case 8 :
                return onChangeViewModelDataBit8((LiveData) object, fieldId);
            case 9 :
                return onChangeViewModelDataBit9((LiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSecondDigitInput(ViewSafetyCodeInputNumber1digBinding SecondDigitInput, int fieldId) {
        // Only field id 0 from the included binding marks a change. Bit 0x2 is in no mask of executeBindings(),
        // so it only makes the binding pending.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTwoDigitInput(ViewSafetyCodeInputNumber2digBinding TwoDigitInput, int fieldId) {
        // Like 0x2, bit 0x20 lies outside every mask of executeBindings(). It makes the binding
        // pending without re-reading any value.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFirstDigitInput(ViewSafetyCodeInputNumber1digBinding FirstDigitInput, int fieldId) {
        // Bit 0x40 is also outside every mask and only marks the binding pending.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDataBit0(LiveData ViewModelDataBit0, int fieldId) {
        // For the LiveData slots, the bit set here picks which value is re-read. For slot 0, 0x1
        // matches only the masks 0xf9d and 0xc01, so only hourOnesEnabled is read and pushed to
        // firstDigitInput.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDataBit2(LiveData ViewModelDataBit2, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDataBit8(LiveData ViewModelDataBit8, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDataBit4(LiveData ViewModelDataBit4, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDataBit7(LiveData ViewModelDataBit7, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDataBit9(LiveData ViewModelDataBit9, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDataBit3(LiveData ViewModelDataBit3, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(SafetyModeTimeSettingViewModel viewModel) {
        // The model itself is not registered for changes. Its LiveData members are observed one by
        // one during executeBindings().
        this.viewModel = viewModel;
        synchronized(this) {
            // 0x400 is in every push mask. A new model, or null, therefore makes the next pass
            // re-read all seven values and move every LiveData observer to the new model's
            // instances.
            mDirtyFlags |= 0x400L;
        }
        // Listeners of this binding receive property id 94 through the helper below.
        notifyPropertyChangedById(94);
        // Only schedules the pass. No value is pushed during this call.
        super.requestRebind();
    }

    private void notifyPropertyChangedById(int fieldId) {
        notifyPropertyChanged(fieldId);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The flags are copied and cleared together under the lock, so a bit that an observer
            // sets while the pass runs survives for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model is read once into a local, so every getter in this pass uses the same model
        // even if setViewModel runs meanwhile.
        SafetyModeTimeSettingViewModel viewModel = this.viewModel;
        // Each value stays null unless its mask matches. A setter below runs only under the same
        // mask as its read, so a null left by a skipped read is never pushed.
        Boolean hourOnesEnabledGetValue = null;
        Boolean hourTensEnabledGetValue = null;
        String minuteTensTextGetValue = null;
        String hourOnesTextGetValue = null;
        String hourTensTextGetValue = null;
        Boolean minuteEnabledGetValue = null;
        String minuteOnesTextGetValue = null;

        // 0xf9d is the union of all seven read masks. When only 0x2, 0x20 or 0x40 are set, no
        // value is read.
        if ((dirtyFlags & 0xf9dL) != 0) {
            if ((dirtyFlags & 0xc01L) != 0) {
                LiveData hourOnesEnabled = null;
                if (viewModel != null) {
                    // read viewModel.hourOnesEnabled
                    hourOnesEnabled = viewModel.getHourOnesEnabled();
                }
                // Moves slot 0's observer to the current LiveData, so a later change reaches
                // onChangeViewModelDataBit0 and sets 0x1.
                updateLiveDataRegistration(0, hourOnesEnabled);
                if (hourOnesEnabled != null) {
                    // A LiveData holding no value yields null, and setVisible receives that null
                    // below.
                    hourOnesEnabledGetValue = (Boolean) hourOnesEnabled.getValue();
                }
            }
            if ((dirtyFlags & 0xc04L) != 0) {
                LiveData hourTensEnabled = null;
                if (viewModel != null) {
                    // read viewModel.hourTensEnabled
                    hourTensEnabled = viewModel.getHourTensEnabled();
                }
                updateLiveDataRegistration(2, hourTensEnabled);
                if (hourTensEnabled != null) {
                    hourTensEnabledGetValue = (Boolean) hourTensEnabled.getValue();
                }
            }
            if ((dirtyFlags & 0xc08L) != 0) {
                LiveData minuteTensText = null;
                if (viewModel != null) {
                    // read viewModel.minuteTensText
                    minuteTensText = viewModel.getMinuteTensText();
                }
                updateLiveDataRegistration(3, minuteTensText);
                if (minuteTensText != null) {
                    minuteTensTextGetValue = (String) minuteTensText.getValue();
                }
            }
            if ((dirtyFlags & 0xc10L) != 0) {
                LiveData hourOnesText = null;
                if (viewModel != null) {
                    // read viewModel.hourOnesText
                    hourOnesText = viewModel.getHourOnesText();
                }
                updateLiveDataRegistration(4, hourOnesText);
                if (hourOnesText != null) {
                    hourOnesTextGetValue = (String) hourOnesText.getValue();
                }
            }
            if ((dirtyFlags & 0xc80L) != 0) {
                LiveData hourTensText = null;
                if (viewModel != null) {
                    // read viewModel.hourTensText
                    hourTensText = viewModel.getHourTensText();
                }
                // Slot 7 carries the hour tens text, so its change bit 0x80 appears in mask 0xc80,
                // which guards both this read and the secondDigitInput text setter.
                updateLiveDataRegistration(7, hourTensText);
                if (hourTensText != null) {
                    hourTensTextGetValue = (String) hourTensText.getValue();
                }
            }
            if ((dirtyFlags & 0xd00L) != 0) {
                LiveData minuteEnabled = null;
                if (viewModel != null) {
                    // read viewModel.minuteEnabled
                    minuteEnabled = viewModel.getMinuteEnabled();
                }
                // Example: a minuteEnabled change sets 0x100. Since 0x100 & 0xd00 is nonzero while
                // every other mask gives zero, only this read and twoDigitInput.setVisible run in
                // that pass.
                updateLiveDataRegistration(8, minuteEnabled);
                if (minuteEnabled != null) {
                    minuteEnabledGetValue = (Boolean) minuteEnabled.getValue();
                }
            }
            if ((dirtyFlags & 0xe00L) != 0) {
                LiveData minuteOnesText = null;
                if (viewModel != null) {
                    // read viewModel.minuteOnesText
                    minuteOnesText = viewModel.getMinuteOnesText();
                }
                updateLiveDataRegistration(9, minuteOnesText);
                if (minuteOnesText != null) {
                    minuteOnesTextGetValue = (String) minuteOnesText.getValue();
                }
            }
        }
        if ((dirtyFlags & 0xc01L) != 0) {
            // The setters come after all the reads, and each is guarded by the same mask as its
            // read.
            this.firstDigitInput.setVisible(hourOnesEnabledGetValue);
        }
        if ((dirtyFlags & 0xc10L) != 0) {
            this.firstDigitInput.setText(hourOnesTextGetValue);
        }
        if ((dirtyFlags & 0xc04L) != 0) {
            this.secondDigitInput.setVisible(hourTensEnabledGetValue);
        }
        if ((dirtyFlags & 0xc80L) != 0) {
            this.secondDigitInput.setText(hourTensTextGetValue);
        }
        if ((dirtyFlags & 0xd00L) != 0) {
            this.twoDigitInput.setVisible(minuteEnabledGetValue);
        }
        if ((dirtyFlags & 0xc08L) != 0) {
            // The minute texts go to the two-digit input as separate top and bottom texts: tens
            // from slot 3 and ones from slot 9.
            this.twoDigitInput.setTopText(minuteTensTextGetValue);
        }
        if ((dirtyFlags & 0xe00L) != 0) {
            this.twoDigitInput.setBottomText(minuteOnesTextGetValue);
        }
        // The included bindings run after the new values are handed to them, so they render those
        // values in this same pass.
        ViewDataBinding.executeBindingsOn(this.secondDigitInput);
        ViewDataBinding.executeBindingsOn(this.firstDigitInput);
        ViewDataBinding.executeBindingsOn(this.twoDigitInput);
    }
}
