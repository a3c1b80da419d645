/*
 * Drives the six binding-slot buttons of the player button set from four variables: meta,
 * isEnabled, relatedMeta and focusUpId. Each setter stores its value, sets its own dirty bit,
 * notifies observers and requests a rebind. executeBindings takes and clears the bits under the
 * object lock and tests each variable's bit together with the full-pass bit 16. Drawables and
 * states are computed first and written to views second, and both steps are gated by the same
 * masks. As a result, a view is only written with a value computed in that same pass.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import androidx.annotation.Nullable;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import jp.obnovio.android.R;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.widget.PreventMultipleClickButton;

public class ViewPlayerButtonsVodBindingImpl extends ViewPlayerButtonsVodBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // There is no id table, so every view comes from a binding tag in the layout. The
        // constructor therefore clears tags on all six buttons and on the root.
        sViewsWithIds = null;
    }

    private final LinearLayout root;

    private long dirtyFlags = -1;

    public ViewPlayerButtonsVodBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Uses seven slots, with 0 as the LinearLayout root. The private constructor passes back
        // 6, play 2, skip back 3, skip forward 5, next 1 and settings 4, in the superclass
        // parameter order.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ViewPlayerButtonsVodBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (PreventMultipleClickButton) bindings[6]
                , (PreventMultipleClickButton) bindings[2]
                , (PreventMultipleClickButton) bindings[3]
                , (PreventMultipleClickButton) bindings[5]
                , (PreventMultipleClickButton) bindings[1]
                , (PreventMultipleClickButton) bindings[4]
        );
        this.buttonBack.setTag(null);
        this.buttonPlay.setTag(null);
        this.buttonSkipBack.setTag(null);
        this.buttonSkipForward.setTag(null);
        this.buttonNext.setTag(null);
        this.buttonSettings.setTag(null);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        // Runs after every field is assigned, so the first pass sees all views and covers every
        // variable.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Routes by BR id to the typed setters. An unknown id returns false without touching
        // state. A value of the wrong type throws ClassCastException from the cast.
        if (BR.meta == variableId) {
            setMeta((Meta) variable);
        }
        else if (BR.enabled == variableId) {
            setEnabled((Boolean) variable);
        }
        else if (BR.relatedMeta == variableId) {
            setRelatedMeta((Meta) variable);
        }
        else if (BR.focusUpId == variableId) {
            setFocusUpId((Integer) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 16 rather than OR-ing it in. Every mask in executeBindings includes 0x10, so
            // the next pass recomputes all views.
            dirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    public void setMeta(Meta Meta) {
        this.meta = Meta;
        synchronized (this) {
            // Bit 1. Setting the same meta again still triggers a rebind, because the old and new
            // values are never compared.
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.meta);
        super.requestRebind();
    }

    @Override
    public void setEnabled(Boolean Enabled) {
        this.isEnabled = Enabled;
        synchronized (this) {
            // Bit 2 affects only the play button's top drawable and its enabled state.
            dirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.enabled);
        super.requestRebind();
    }

    @Override
    public void setRelatedMeta(Meta RelatedMeta) {
        this.relatedMeta = RelatedMeta;
        synchronized (this) {
            // Bit 4 drives the play button's left focus target and the next button's drawable and
            // enabled state.
            dirtyFlags |= 4;
        }
        notifyPropertyChanged(BR.relatedMeta);
        super.requestRebind();
    }

    @Override
    public void setFocusUpId(Integer FocusUpId) {
        this.focusUpId = FocusUpId;
        synchronized (this) {
            // Bit 8 updates nextFocusUpId on the six slot buttons only. The six buttons found by
            // id in the superclass are not touched.
            dirtyFlags |= 8;
        }
        notifyPropertyChanged(BR.focusUpId);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // dirty flags: 1 meta, 2 enabled, 4 related meta, 8 focus up id, 16 everything
        long dirtyFlags = 0;
        // Example: right after construction the flags are 16 and all four variables are null. One
        // pass then shows drawables Y, F and Z and disables skip forward, play and next. It also
        // sets play's left focus to R.id.u and every up focus to 0.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Meta meta = this.meta;
        Boolean isEnabled = this.isEnabled;
        Meta relatedMeta = this.relatedMeta;
        Integer focusUpId = this.focusUpId;
        boolean metaIsNullMetaNull = false;
        boolean nullableMetaLongNull1 = false;
        Drawable buttonSkipForwardAndroidxAppcompatResourcesGetDrawableButtonSkipForwardContextMetadrawableIncreaseDecreaseIncreaseDecrease = null;
        int androidxDatabindingViewDataBindingSafeUnboxFocusUpId = 0;
        int relatedMetaIsNullButtonNextFocusLeftId = 0;
        boolean relatedMetaIsNullRelatedMetaNull = false;
        Drawable buttonPlayAndroidxAppcompatResourcesGetDrawableButtonPlayContextIsEnableddrawableOffonOffon = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxIsEnable = false;
        Drawable relatedMetaIsNullButtonNextAndroidxAppcompatResourcesGetDrawableRelatedMetaIsNullContextRelatedMetaIsNulldrawableNextButtonNextOffoffNext = null;

        // Mask 0x11 means meta changed or a full pass. A null meta picks drawable Y and disables
        // skip forward; any non-null meta picks X and enables it. Only whether meta is null is
        // checked, never its contents.
        if ((dirtyFlags & 0x11L) != 0) {
            if (meta == null) {
                metaIsNullMetaNull = true;
            } else {
                metaIsNullMetaNull = false;
            }
            if ((dirtyFlags & 0x11L) != 0) {
                if (metaIsNullMetaNull) {
                    dirtyFlags |= 0x140L;
                } else {
                    dirtyFlags |= 0xA0L;
                }
            }
            if (!metaIsNullMetaNull) {
                nullableMetaLongNull1 = true;
            } else {
                nullableMetaLongNull1 = false;
            }
            if (metaIsNullMetaNull) {
                buttonSkipForwardAndroidxAppcompatResourcesGetDrawableButtonSkipForwardContextMetadrawableIncreaseDecreaseIncreaseDecrease = AppCompatResources.getDrawable(this.buttonSkipForward.getContext(), R.drawable.Y);
            } else {
                buttonSkipForwardAndroidxAppcompatResourcesGetDrawableButtonSkipForwardContextMetadrawableIncreaseDecreaseIncreaseDecrease = AppCompatResources.getDrawable(this.buttonSkipForward.getContext(), R.drawable.X);
            }
        }
        // Mask 0x12 means isEnabled changed or a full pass. safeUnbox maps null to false, so an
        // unset isEnabled shows drawable F and leaves play disabled. A true value gives E and
        // enables play.
        if ((dirtyFlags & 0x12L) != 0) {
            androidxDatabindingViewDataBindingSafeUnboxIsEnable = ViewDataBinding.safeUnbox(isEnabled);
            if ((dirtyFlags & 0x12L) != 0) {
                if (androidxDatabindingViewDataBindingSafeUnboxIsEnable) {
                    dirtyFlags |= 0x4000L;
                } else {
                    dirtyFlags |= 0x2000L;
                }
            }
            if (androidxDatabindingViewDataBindingSafeUnboxIsEnable) {
                buttonPlayAndroidxAppcompatResourcesGetDrawableButtonPlayContextIsEnableddrawableOffonOffon = AppCompatResources.getDrawable(this.buttonPlay.getContext(), R.drawable.E);
            } else {
                buttonPlayAndroidxAppcompatResourcesGetDrawableButtonPlayContextIsEnableddrawableOffonOffon = AppCompatResources.getDrawable(this.buttonPlay.getContext(), R.drawable.F);
            }
        }
        // Mask 0x14 means relatedMeta changed or a full pass. Null gives R.id.u as play's left
        // focus target, drawable Z, and next disabled. Non-null gives R.id.M, drawable a0, and
        // next enabled.
        if ((dirtyFlags & 0x14L) != 0) {
            if (relatedMeta == null) {
                relatedMetaIsNullRelatedMetaNull = true;
            } else {
                relatedMetaIsNullRelatedMetaNull = false;
            }
            if ((dirtyFlags & 0x14L) != 0) {
                if (relatedMetaIsNullRelatedMetaNull) {
                    dirtyFlags |= 0x11400L;
                } else {
                    dirtyFlags |= 0x8A00L;
                }
            }
            if (relatedMetaIsNullRelatedMetaNull) {
                relatedMetaIsNullButtonNextFocusLeftId = R.id.u;
            } else {
                relatedMetaIsNullButtonNextFocusLeftId = R.id.M;
            }
            if (relatedMetaIsNullRelatedMetaNull) {
                relatedMetaIsNullButtonNextAndroidxAppcompatResourcesGetDrawableRelatedMetaIsNullContextRelatedMetaIsNulldrawableNextButtonNextOffoffNext = AppCompatResources.getDrawable(this.buttonNext.getContext(), R.drawable.Z);
            } else {
                relatedMetaIsNullButtonNextAndroidxAppcompatResourcesGetDrawableRelatedMetaIsNullContextRelatedMetaIsNulldrawableNextButtonNextOffoffNext = AppCompatResources.getDrawable(this.buttonNext.getContext(), R.drawable.a0);
            }
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // safeUnbox turns a null focusUpId into 0, and that 0 is then written to all six
            // buttons.
            androidxDatabindingViewDataBindingSafeUnboxFocusUpId = ViewDataBinding.safeUnbox(focusUpId);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            this.buttonBack.setNextFocusUpId(androidxDatabindingViewDataBindingSafeUnboxFocusUpId);
            this.buttonPlay.setNextFocusUpId(androidxDatabindingViewDataBindingSafeUnboxFocusUpId);
            this.buttonSkipBack.setNextFocusUpId(androidxDatabindingViewDataBindingSafeUnboxFocusUpId);
            this.buttonSkipForward.setNextFocusUpId(androidxDatabindingViewDataBindingSafeUnboxFocusUpId);
            this.buttonNext.setNextFocusUpId(androidxDatabindingViewDataBindingSafeUnboxFocusUpId);
            this.buttonSettings.setNextFocusUpId(androidxDatabindingViewDataBindingSafeUnboxFocusUpId);
        }
        // Example: after setEnabled(true) on an idle binding the flags are 2. Here 2 & 0x11, 2 &
        // 0x14 and 2 & 0x18 are all 0, so only the 0x12 blocks run. Skip forward, next and the
        // focus targets are left as they were.
        if ((dirtyFlags & 0x12L) != 0) {
            TextViewBindingAdapter.setDrawableTop(this.buttonPlay, buttonPlayAndroidxAppcompatResourcesGetDrawableButtonPlayContextIsEnableddrawableOffonOffon);
            this.buttonPlay.setEnabled(androidxDatabindingViewDataBindingSafeUnboxIsEnable);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            this.buttonPlay.setNextFocusLeftId(relatedMetaIsNullButtonNextFocusLeftId);
            TextViewBindingAdapter.setDrawableTop(this.buttonNext, relatedMetaIsNullButtonNextAndroidxAppcompatResourcesGetDrawableRelatedMetaIsNullContextRelatedMetaIsNulldrawableNextButtonNextOffoffNext);
            this.buttonNext.setEnabled(!relatedMetaIsNullRelatedMetaNull);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            TextViewBindingAdapter.setDrawableTop(this.buttonSkipForward, buttonSkipForwardAndroidxAppcompatResourcesGetDrawableButtonSkipForwardContextMetadrawableIncreaseDecreaseIncreaseDecrease);
            this.buttonSkipForward.setEnabled(nullableMetaLongNull1);
        }
    }
}
