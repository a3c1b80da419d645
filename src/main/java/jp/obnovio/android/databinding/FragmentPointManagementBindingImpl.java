/*
 * Binds the point management screen to its view model. Eleven LiveData slots and one included
 * binding are observed, each tied to one bit of mDirtyFlags; bit 0x1000 marks a new view model and
 * 0x2000 a full invalidate. A LiveData change or setViewModel ORs in its bit and requests a
 * rebind. executeBindings then snapshots and clears the flags and re-reads only the LiveData whose
 * bit or a shared bit is set. It re-registers observers for those LiveData and pushes the values
 * into the included binding, the title text and two visibility settings. A click on the points
 * container reaches the view model through handleClick.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

import jp.obnovio.android.feature.point.PointManagementViewModel;

public class FragmentPointManagementBindingImpl extends FragmentPointManagementBinding implements jp.obnovio.android.generated.callback.OnClickListener.Listener {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Ten slots: root 0, points container 1, title text 2, content layout 3, points panel 4, the
    // included binding 5, and id-mapped views 6 to 9.
    sIncludes = new ViewDataBinding.IncludedLayouts(10);
    // The available-points layout is included inside slot 3, and its binding lands in slot 5.
    sIncludes.setIncludes(3, new String[]{"view_available_point"}, new int[]{5}, new int[]{R.layout.view_available_point});
    sViewsWithIds = new SparseIntArray();
    // Slot 6 becomes footerText in the constructor below, and slots 7 to 9 become historyText,
    // tabLayout and viewPager.
    sViewsWithIds.put(R.id.title, 6);
    sViewsWithIds.put(2131297686, 7);
    sViewsWithIds.put(2131297778, 8);
    sViewsWithIds.put(2131297980, 9);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
  // listeners
  private final android.view.View.OnClickListener mCallback1;

  public FragmentPointManagementBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  private FragmentPointManagementBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Twelve local fields: the LiveData slots 0 to 9, the included binding at slot 10 and
    // isNegativeData at slot 11, matching the cases in onFieldChange.
    super(bindingComponent, root, 12
        , (jp.obnovio.android.databinding.ViewAvailablePointBinding) bindings[5]
        , (android.widget.FrameLayout) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.widget.LinearLayout) bindings[3]
        , (android.widget.TextView) bindings[7]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
        , (com.google.android.material.tabs.TabLayout) bindings[8]
        , (android.widget.TextView) bindings[6]
        , (androidx.viewpager.widget.ViewPager) bindings[9]
        );
    // Links the included binding so its rebind requests and pending state are handled through this
    // one.
    setContainedBinding(this.availablePoint);
    this.pointsContainer.setTag(null);
    this.titleText.setTag(null);
    // The root has no parent field, so it is cast and kept here after the super call.
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.contentLayout.setTag(null);
    this.pointsPanel.setTag(null);
    setRootTag(root);
    // listeners
    mCallback1 = new jp.obnovio.android.generated.callback.OnClickListener(this, 1);
    // Starts the first pass with the full-invalidate flag 0x2000.
    invalidateAll();
  }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only BR.viewModel is accepted. A value of another type under that id fails the cast with
        // ClassCastException, and other ids return false.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((PointManagementViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // mDirtyFlags starts with every bit set, because field initializers run before the
      // constructor body. This assignment then replaces all bits with 0x2000, which every mask in
      // executeBindings includes.
      mDirtyFlags = 0x2000L;
    }
    // The included binding's own bit 0x400 was just dropped, so it is invalidated directly.
    availablePoint.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Own flags are checked first, then the included binding's pending work.
    if (availablePoint.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void setViewModel(@Nullable PointManagementViewModel viewModel) {
    // The model is stored before the flag is set, so the pass that follows reads the new model.
    this.mViewModel = viewModel;
    synchronized(this) {
      // 0x1000 is part of every LiveData mask, so a new model re-reads and re-registers all eleven
      // LiveData.
      mDirtyFlags |= 0x1000L;
    }
    // Observers of this binding hear of the new model before the rebind is scheduled.
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
    // Each slot number matches the first argument of updateLiveDataRegistration, and each handler
    // ORs in bit 1 << slot. For example, slot 7 sets 0x80 and slot 11 sets 0x800.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelReservedData((androidx.lifecycle.LiveData<java.lang.String>) variable, fieldId);
      case 1 :
        return onChangeViewModelBalanceText((androidx.lifecycle.LiveData<java.lang.String>) variable, fieldId);
      case 2 :
        return onChangeViewModelMaintenanceMessage((androidx.lifecycle.LiveData<java.lang.String>) variable, fieldId);
      case 3 :
        return onChangeViewModelPurchasedPoints((androidx.lifecycle.LiveData<java.lang.String>) variable, fieldId);
      case 4 :
        return onChangeViewModelAvailableGranted((androidx.lifecycle.LiveData<java.lang.String>) variable, fieldId);
      case 5 :
        return onChangeViewModelExpiration((androidx.lifecycle.LiveData<java.lang.String>) variable, fieldId);
      case 6 :
        return onChangeViewModelMaintenanceFlag((androidx.lifecycle.LiveData<java.lang.Boolean>) variable, fieldId);
      case 7 :
        return onChangeViewModelRecentExpiration((androidx.lifecycle.LiveData<java.lang.String>) variable, fieldId);
      case 8 :
        return onChangeViewModelNoGrantedPoints((androidx.lifecycle.LiveData<java.lang.Boolean>) variable, fieldId);
      case 9 :
        return onChangeViewModelPurchaseEnabled((androidx.lifecycle.LiveData<java.lang.Boolean>) variable, fieldId);
      case 10 :
        return onChangeAvailablePoint((jp.obnovio.android.databinding.ViewAvailablePointBinding) variable, fieldId);
      case 11 :
        return onChangeViewModelIsNegative((androidx.lifecycle.LiveData<java.lang.Boolean>) variable, fieldId);
    }
    return false;
  }
  private boolean onChangeAvailablePoint(ViewAvailablePointBinding AvailablePoint, int fieldId) {
    // Bit 0x400 appears in no read mask, so a change inside the included binding reads nothing
    // here. It only keeps a pass pending, which ends in executeBindingsOn(availablePoint).
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x400L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelReservedData(androidx.lifecycle.LiveData<java.lang.String> ViewModelReservedData, int fieldId) {
    // fieldId 0 is the id a LiveData value change arrives with. Returning true tells the caller a
    // rebind is needed, and any other id is ignored.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelBalanceText(androidx.lifecycle.LiveData<java.lang.String> ViewModelBalanceText, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelMaintenanceMessage(androidx.lifecycle.LiveData<java.lang.String> ViewModelMaintenanceMessage, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelPurchasedPoints(androidx.lifecycle.LiveData<java.lang.String> ViewModelPurchasedPoints, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelAvailableGranted(androidx.lifecycle.LiveData<java.lang.String> ViewModelAvailableGranted, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelExpiration(androidx.lifecycle.LiveData<java.lang.String> ViewModelExpiration, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelMaintenanceFlag(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelMaintenanceFlag, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x40L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelRecentExpiration(androidx.lifecycle.LiveData<java.lang.String> ViewModelRecentExpiration, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x80L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelNoGrantedPoints(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelNoGrantedPoints, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x100L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelPurchaseEnabled(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelPurchaseEnabled, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x200L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelIsNegative(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsNegative, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x800L;
      }
      return true;
    }
    return false;
  }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The owner is passed down so the included binding can observe its own LiveData too;
        // without an owner, the registrations made in executeBindings deliver no updates.
        super.setLifecycleOwner(lifecycleOwner);
        availablePoint.setLifecycleOwner(lifecycleOwner);
    }
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Snapshot and reset happen under the lock, so a change during the pass sets new bits and
      // triggers another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Every local starts as null or false, so with a null model or a null LiveData the matching
    // setter below receives null or false.
    java.lang.String viewModelReservedDataGetValue = null;
    androidx.lifecycle.LiveData<java.lang.Boolean> viewModelNoGrantedPoints = null;
    java.lang.String viewModelAvailableGrantedGetValue = null;
    jp.obnovio.android.feature.point.PointManagementViewModel viewModel = mViewModel;
    java.lang.String viewModelExpirationGetValue = null;
    java.lang.Boolean viewModelIsNegativeGetValue = null;
    androidx.lifecycle.LiveData<java.lang.String> viewModelBalanceText = null;
    androidx.lifecycle.LiveData<java.lang.String> viewModelReservedData = null;
    java.lang.Boolean viewModelNoGrantedPointsGetValue = null;
    androidx.lifecycle.LiveData<java.lang.String> viewModelMaintenanceMessage = null;
    androidx.lifecycle.LiveData<java.lang.Boolean> viewModelMaintenanceFlag = null;
    java.lang.String viewModelPurchasedPointsGetValue = null;
    java.lang.String viewModelMaintenanceMessageGetValue = null;
    androidx.lifecycle.LiveData<java.lang.String> viewModelAvailableGranted = null;
    java.lang.String viewModelRecentExpirationGetValue = null;
    boolean viewModelIsNegativeGetValueUrDataBindingUtilJavaJavaKotlinStdlibValue = false;
    androidx.lifecycle.LiveData<java.lang.String> viewModelPurchasedPoints = null;
    java.lang.String viewModelBalanceTextGetValue = null;
    androidx.lifecycle.LiveData<java.lang.String> viewModelRecentExpiration = null;
    androidx.lifecycle.LiveData<java.lang.String> viewModelExpiration = null;
    boolean viewModelNoGrantedPointsGetValueUrDataBindingUtilJavaJavaKotlinStdlibValue = false;
    androidx.lifecycle.LiveData<java.lang.Boolean> viewModelPurchaseEnabled = null;
    androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsNegative = null;
    boolean viewModelPurchaseEnabledGetValueUrDataBindingUtilJavaJavaKotlinStdlibValue = false;
    java.lang.Boolean viewModelPurchaseEnabledGetValue = null;
    boolean viewModelMaintenanceFlagGetValueUrDataBindingUtilJavaJavaKotlinStdlibValue = false;
    java.lang.Boolean viewModelMaintenanceFlagGetValue = null;

    // 0x3bff covers every LiveData bit plus 0x1000 and 0x2000 but not 0x400, so a change reported
    // only by the included binding skips all reads.
    if ((dirtyFlags & 0x3bffL) != 0) {


        // Each group runs when its own bit, 0x1000 or 0x2000 is set. For example, flags 0x1
        // re-read reservedData alone, while 0x1000 re-reads all eleven.
        if ((dirtyFlags & 0x3001L) != 0) {

                // read viewModel.reservedData
                viewModelReservedData = null;
                if (viewModel != null) {
                    viewModelReservedData = viewModel.reservedData;
                }
                // Registration moves slot 0 to the current LiveData, so an earlier model's
                // LiveData stops being observed; passing null just drops the observer.
                updateLiveDataRegistration(0, viewModelReservedData);


                if (viewModelReservedData != null) {
                    // read viewModel.reservedData.getValue()
                    viewModelReservedDataGetValue = viewModelReservedData.getValue();
                }
        }
        if ((dirtyFlags & 0x3002L) != 0) {

                // read viewModel.balanceTextData
                viewModelBalanceText = null;
                if (viewModel != null) {
                    viewModelBalanceText = viewModel.balanceTextData;
                }
                // Slot 1 feeds the subtitle of the included binding further down.
                updateLiveDataRegistration(1, viewModelBalanceText);


                if (viewModelBalanceText != null) {
                    // read viewModel.balanceTextData.getValue()
                    viewModelBalanceTextGetValue = viewModelBalanceText.getValue();
                }
        }
        if ((dirtyFlags & 0x3004L) != 0) {

                // read viewModel.maintenanceMessageData
                viewModelMaintenanceMessage = null;
                if (viewModel != null) {
                    viewModelMaintenanceMessage = viewModel.maintenanceMessageData;
                }
                updateLiveDataRegistration(2, viewModelMaintenanceMessage);


                if (viewModelMaintenanceMessage != null) {
                    // read viewModel.maintenanceMessageData.getValue()
                    viewModelMaintenanceMessageGetValue = viewModelMaintenanceMessage.getValue();
                }
        }
        if ((dirtyFlags & 0x3008L) != 0) {

                // read viewModel.purchasedPointsData
                viewModelPurchasedPoints = null;
                if (viewModel != null) {
                    viewModelPurchasedPoints = viewModel.purchasedPointsData;
                }
                updateLiveDataRegistration(3, viewModelPurchasedPoints);


                if (viewModelPurchasedPoints != null) {
                    // read viewModel.purchasedPointsData.getValue()
                    viewModelPurchasedPointsGetValue = viewModelPurchasedPoints.getValue();
                }
        }
        if ((dirtyFlags & 0x3010L) != 0) {

                // read viewModel.availableGrantedData
                viewModelAvailableGranted = null;
                if (viewModel != null) {
                    viewModelAvailableGranted = viewModel.availableGrantedData;
                }
                updateLiveDataRegistration(4, viewModelAvailableGranted);


                if (viewModelAvailableGranted != null) {
                    // read viewModel.availableGrantedData.getValue()
                    viewModelAvailableGrantedGetValue = viewModelAvailableGranted.getValue();
                }
        }
        if ((dirtyFlags & 0x3020L) != 0) {

                // read viewModel.expirationData
                viewModelExpiration = null;
                if (viewModel != null) {
                    viewModelExpiration = viewModel.expirationData;
                }
                updateLiveDataRegistration(5, viewModelExpiration);


                if (viewModelExpiration != null) {
                    // read viewModel.expirationData.getValue()
                    viewModelExpirationGetValue = viewModelExpiration.getValue();
                }
        }
        // This value decides whether the title text is shown; its message comes from slot 2.
        if ((dirtyFlags & 0x3040L) != 0) {

                // read viewModel.maintenanceFlagData
                viewModelMaintenanceFlag = null;
                if (viewModel != null) {
                    viewModelMaintenanceFlag = viewModel.maintenanceFlagData;
                }
                updateLiveDataRegistration(6, viewModelMaintenanceFlag);


                if (viewModelMaintenanceFlag != null) {
                    // read viewModel.maintenanceFlagData.getValue()
                    viewModelMaintenanceFlagGetValue = viewModelMaintenanceFlag.getValue();
                }


                // read ViewDataBinding.safeUnbox(viewModel.maintenanceFlagData.getValue())
                viewModelMaintenanceFlagGetValueUrDataBindingUtilJavaJavaKotlinStdlibValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelMaintenanceFlagGetValue);
        }
        if ((dirtyFlags & 0x3080L) != 0) {

                // read viewModel.recentExpirationData
                viewModelRecentExpiration = null;
                if (viewModel != null) {
                    viewModelRecentExpiration = viewModel.recentExpirationData;
                }
                updateLiveDataRegistration(7, viewModelRecentExpiration);


                if (viewModelRecentExpiration != null) {
                    // read viewModel.recentExpirationData.getValue()
                    viewModelRecentExpirationGetValue = viewModelRecentExpiration.getValue();
                }
        }
        // The unboxed value of this slot sets the hint visibility on the included binding.
        if ((dirtyFlags & 0x3100L) != 0) {

                // read viewModel.noGrantedPointsData
                viewModelNoGrantedPoints = null;
                if (viewModel != null) {
                    viewModelNoGrantedPoints = viewModel.noGrantedPointsData;
                }
                updateLiveDataRegistration(8, viewModelNoGrantedPoints);


                if (viewModelNoGrantedPoints != null) {
                    // read viewModel.noGrantedPointsData.getValue()
                    viewModelNoGrantedPointsGetValue = viewModelNoGrantedPoints.getValue();
                }


                // read ViewDataBinding.safeUnbox(viewModel.noGrantedPointsData.getValue())
                viewModelNoGrantedPointsGetValueUrDataBindingUtilJavaJavaKotlinStdlibValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelNoGrantedPointsGetValue);
        }
        // The unboxed value of this slot feeds setAvailable; a null LiveData value becomes false.
        if ((dirtyFlags & 0x3200L) != 0) {

                // read viewModel.purchaseEnabledData
                viewModelPurchaseEnabled = null;
                if (viewModel != null) {
                    viewModelPurchaseEnabled = viewModel.purchaseEnabledData;
                }
                updateLiveDataRegistration(9, viewModelPurchaseEnabled);


                if (viewModelPurchaseEnabled != null) {
                    // read viewModel.purchaseEnabledData.getValue()
                    viewModelPurchaseEnabledGetValue = viewModelPurchaseEnabled.getValue();
                }


                // read ViewDataBinding.safeUnbox(viewModel.purchaseEnabledData.getValue())
                viewModelPurchaseEnabledGetValueUrDataBindingUtilJavaJavaKotlinStdlibValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelPurchaseEnabledGetValue);
        }
        // Uses slot 11 rather than 10, because slot 10 belongs to the included binding.
        if ((dirtyFlags & 0x3800L) != 0) {

                // read viewModel.isNegativeData
                viewModelIsNegative = null;
                if (viewModel != null) {
                    viewModelIsNegative = viewModel.isNegativeData;
                }
                // Registered under 11 to match the case in onFieldChange that sets bit 0x800.
                updateLiveDataRegistration(11, viewModelIsNegative);


                if (viewModelIsNegative != null) {
                    // read viewModel.isNegativeData.getValue()
                    viewModelIsNegativeGetValue = viewModelIsNegative.getValue();
                }


                // read ViewDataBinding.safeUnbox(viewModel.isNegativeData.getValue())
                viewModelIsNegativeGetValueUrDataBindingUtilJavaJavaKotlinStdlibValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsNegativeGetValue);
        }
        }
        // Each write uses the same mask as the read that produced its value, so no untouched local
        // is pushed. With flags 0x2, only the subtitle is set.
        if ((dirtyFlags & 0x3002L) != 0) {

            this.availablePoint.setSubtitle(viewModelBalanceTextGetValue);
        }
        // The model itself is the hint icon listener, so it changes only with a new model or a
        // full invalidate.
        if ((dirtyFlags & 0x3000L) != 0) {

            this.availablePoint.setHintIconClickListener(viewModel);
        }
        if ((dirtyFlags & 0x3008L) != 0) {

            this.availablePoint.setExpiryText(viewModelPurchasedPointsGetValue);
        }
        if ((dirtyFlags & 0x3010L) != 0) {

            this.availablePoint.setPointText(viewModelAvailableGrantedGetValue);
        }
        if ((dirtyFlags & 0x3001L) != 0) {

            this.availablePoint.setNoteText(viewModelReservedDataGetValue);
        }
        if ((dirtyFlags & 0x3020L) != 0) {

            this.availablePoint.setDetailText(viewModelExpirationGetValue);
        }
        if ((dirtyFlags & 0x3080L) != 0) {

            this.availablePoint.setHintText(viewModelRecentExpirationGetValue);
        }
        // The purchase-enabled flag, unboxed with null as false, drives setAvailable.
        if ((dirtyFlags & 0x3200L) != 0) {

            this.availablePoint.setAvailable(viewModelPurchaseEnabledGetValueUrDataBindingUtilJavaJavaKotlinStdlibValue);
        }
        if ((dirtyFlags & 0x3100L) != 0) {

            this.availablePoint.setHintVisible(viewModelNoGrantedPointsGetValueUrDataBindingUtilJavaJavaKotlinStdlibValue);
        }
        // The click callback never changes, so it is attached only on a full invalidate.
        if ((dirtyFlags & 0x2000L) != 0) {

            this.pointsContainer.setOnClickListener(mCallback1);
        }
        // The title text shows the maintenance message, and its visibility is set separately under
        // 0x3040.
        if ((dirtyFlags & 0x3004L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelMaintenanceMessageGetValue);
        }
        if ((dirtyFlags & 0x3040L) != 0) {

            jp.obnovio.android.utils.BindingAdapters.setVisibleOrGone(this.titleText, viewModelMaintenanceFlagGetValueUrDataBindingUtilJavaJavaKotlinStdlibValue);
        }
        if ((dirtyFlags & 0x3800L) != 0) {

            // pointsPanel is visible only when isNegativeData holds true, and it is gone when the
            // value is false or null.
            jp.obnovio.android.utils.BindingAdapters.setVisibleOrGone(this.pointsPanel, viewModelIsNegativeGetValueUrDataBindingUtilJavaJavaKotlinStdlibValue);
        }
        // The included binding runs its pending work after all of its setters above, so their
        // values reach its views in this pass.
        executeBindingsOn(availablePoint);
    }
    // Listener Stub Implementations
    @Override
    public final void handleClick(int callbackArg_0, android.view.View callbackArg_1) {
        // The model is read at click time, so the current one is used, and a click before any
        // model is set does nothing.
        jp.obnovio.android.feature.point.PointManagementViewModel viewModel = mViewModel;
        boolean viewModelJavaLangObjectNull = false;



        // The callback id is not checked; mCallback1, with id 1, is the only callback created
        // here.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



            viewModel.requestClose();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.reservedData
        flag 1 (0x2L): viewModel.balanceTextData
        flag 2 (0x4L): viewModel.maintenanceMessageData
        flag 3 (0x8L): viewModel.purchasedPointsData
        flag 4 (0x10L): viewModel.availableGrantedData
        flag 5 (0x20L): viewModel.expirationData
        flag 6 (0x40L): viewModel.maintenanceFlagData
        flag 7 (0x80L): viewModel.recentExpirationData
        flag 8 (0x100L): viewModel.noGrantedPointsData
        flag 9 (0x200L): viewModel.purchaseEnabledData
        flag 10 (0x400L): availablePoint
        flag 11 (0x800L): viewModel.isNegativeData
        flag 12 (0x1000L): viewModel
        flag 13 (0x2000L): invalidate all
    flag mapping end*/
}
