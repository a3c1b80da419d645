/*
 * Fills the registration welcome screen from a RegisterWelcomeViewModel: a title, an icon and five
 * included item bindings, three of which have their visibility bound. setViewModel stores the
 * model and sets dirty bit 0x20. executeBindings then reads every getter in one go and pushes the
 * values into the item bindings. It loads the five fixed item messages from string resources only
 * on a full rebind (bit 0x40). The item bindings finish inside the same pass through
 * executeBindingsOn, and invalidateAll, setLifecycleOwner and hasPendingBindings all fan out to
 * all five.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import jp.obnovio.android.R;
import jp.obnovio.android.bindingadapter.CustomBindingAdapter;
import jp.obnovio.android.feature.signup.welcome.RegisterItemValue;
import jp.obnovio.android.feature.signup.welcome.RegisterWelcomeViewModel;

public class FragmentRegistWelcomeBindingImpl extends FragmentRegistWelcomeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * ImageView at slot 1 that shows the view model's icon; the base class has no public field for
     * it.
     */
    @NonNull
    private final ImageView mboundView1;

    static {
        // Sized 13 for slots 0 to 12. The five item includes sit inside the LinearLayout at slot 2
        // and take slots 4 to 8.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(2, new String[] {"item_register_welcome", "item_register_welcome", "item_register_welcome", "item_register_welcome", "item_register_welcome"}, new int[] {4, 5, 6, 7, 8}, new int[] {R.layout.item_register_welcome, R.layout.item_register_welcome, R.layout.item_register_welcome, R.layout.item_register_welcome, R.layout.item_register_welcome});
        // Views found by id take slots 9 to 12, after the includes.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.k2, 9);
        sViewsWithIds.put(R.id.n2, 10);
        sViewsWithIds.put(R.id.o2, 11);
        sViewsWithIds.put(R.id.X0, 12);
    }

    // Dirty bits: 0x1-0x10 included items, 0x20 view model, 0x40 full rebind
    private long mDirtyFlags = -1L;

    /**
     * Maps the view tree into a 13-slot array once and passes it to the private constructor.
     */
    public FragmentRegistWelcomeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private FragmentRegistWelcomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five local fields, matching onFieldChange cases 0 to 4. The slots map to fields as
        // follows: itemFirst 8, itemSecond 6, itemThird 5, itemFourth 7, itemFifth 4.
        super(bindingComponent, root, 5
                , (android.widget.TextView) bindings[3]
                , (android.view.View) bindings[12]
                , (androidx.constraintlayout.widget.Guideline) bindings[9]
                , (androidx.constraintlayout.widget.Guideline) bindings[10]
                , (androidx.constraintlayout.widget.Guideline) bindings[11]
                , (jp.obnovio.android.databinding.ItemRegisterWelcomeBinding) bindings[8]
                , (jp.obnovio.android.databinding.ItemRegisterWelcomeBinding) bindings[6]
                , (jp.obnovio.android.databinding.ItemRegisterWelcomeBinding) bindings[5]
                , (jp.obnovio.android.databinding.ItemRegisterWelcomeBinding) bindings[7]
                , (jp.obnovio.android.databinding.ItemRegisterWelcomeBinding) bindings[4]
                , (android.widget.LinearLayout) bindings[2]
                );
        this.titleText.setTag(null);
        // Each item binding is linked to this one as its container, so its rebind requests are
        // passed up here.
        setContainedBinding(this.itemFirst);
        setContainedBinding(this.itemSecond);
        setContainedBinding(this.itemThird);
        setContainedBinding(this.itemFourth);
        setContainedBinding(this.itemFifth);
        this.contentLayout.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Schedules the first pass with only bit 0x40 set. That pass both reads the view model,
        // which is null until set, and loads the item messages.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.viewModel is handled; any other id returns false and changes nothing.
        if (BR.viewModel == variableId) {
            setViewModel((RegisterWelcomeViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        // Checks this binding's own mask first under the lock, then each item binding; returns
        // true as soon as any of them has work pending.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (itemFifth.hasPendingBindings()) {
            return true;
        }
        if (itemThird.hasPendingBindings()) {
            return true;
        }
        if (itemSecond.hasPendingBindings()) {
            return true;
        }
        if (itemFourth.hasPendingBindings()) {
            return true;
        }
        if (itemFirst.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 64 is 0x40, the full-rebind bit. It replaces the mask, so bits 0x1 to 0x20 can be
            // dropped, because 0x40 alone runs every block in executeBindings.
            mDirtyFlags = 64L;
        }
        itemFifth.invalidateAll();
        itemThird.invalidateAll();
        itemSecond.invalidateAll();
        itemFourth.invalidateAll();
        itemFirst.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Cases 0 to 4 each mark one item bit, from 0x1 up to 0x10; any other local field id
        // returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeItem0((jp.obnovio.android.databinding.ItemRegisterWelcomeBinding) object, fieldId);
            case 1 :
                return onChangeItem1((jp.obnovio.android.databinding.ItemRegisterWelcomeBinding) object, fieldId);
            case 2 :
                return onChangeItem2((jp.obnovio.android.databinding.ItemRegisterWelcomeBinding) object, fieldId);
            case 3 :
                return onChangeItem3((jp.obnovio.android.databinding.ItemRegisterWelcomeBinding) object, fieldId);
            case 4 :
                return onChangeItem4((jp.obnovio.android.databinding.ItemRegisterWelcomeBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem0(jp.obnovio.android.databinding.ItemRegisterWelcomeBinding item0, int fieldId) {
        // Only fieldId 0 marks the bit. Bits 0x1 to 0x10 run no block in executeBindings and only
        // lead to the item passes at its end.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItem1(jp.obnovio.android.databinding.ItemRegisterWelcomeBinding item1, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItem2(jp.obnovio.android.databinding.ItemRegisterWelcomeBinding item2, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItem3(jp.obnovio.android.databinding.ItemRegisterWelcomeBinding item3, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItem4(jp.obnovio.android.databinding.ItemRegisterWelcomeBinding item4, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        itemFifth.setLifecycleOwner(lifecycleOwner);
        itemThird.setLifecycleOwner(lifecycleOwner);
        itemSecond.setLifecycleOwner(lifecycleOwner);
        itemFourth.setLifecycleOwner(lifecycleOwner);
        itemFirst.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setViewModel(@Nullable RegisterWelcomeViewModel ViewModel) {
        // The view model is stored but not registered as an observed field, so changes inside it
        // set no bit. Only another setViewModel call or invalidateAll makes the next pass read its
        // getters again.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking the mask and zeroing it under the lock keeps any bits set during the pass for
            // the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RegisterWelcomeViewModel ViewModel = mViewModel;
        // These defaults stand when the view model is null: null values and false visibility
        // flags.
        Drawable iconDrawable = null;
        boolean firstItemVisible = false;
        boolean fourthItemVisible = false;
        RegisterItemValue fourthItemValue = null;
        RegisterItemValue secondItemValue = null;
        boolean fifthItemVisible = false;
        RegisterItemValue thirdItemValue = null;
        RegisterItemValue fifthItemValue = null;
        String title = null;
        RegisterItemValue firstItemValue = null;

        // 0x60 is the view model bit 0x20 plus the full-rebind bit 0x40. The getters run only when
        // the model is non-null, and those taking a Context get the root view's context.
        if ((dirtyFlags & 0x60L) != 0 && ViewModel != null) {
            iconDrawable = ViewModel.getIcon(getRoot().getContext());
            firstItemVisible = ViewModel.isTypeOne();
            fourthItemVisible = ViewModel.hasContactInfo(getRoot().getContext());
            fourthItemValue = ViewModel.getContactValue(getRoot().getContext());
            secondItemValue = ViewModel.getAccountName();
            fifthItemVisible = ViewModel.isDisplayable();
            thirdItemValue = ViewModel.getAccountId();
            fifthItemValue = ViewModel.getExpiryDate(getRoot().getContext());
            title = ViewModel.getHeadline(getRoot().getContext());
            firstItemValue = ViewModel.getPlanItem(getRoot().getContext());
        }

        // Uses the same mask without the null check, so with a null view model the defaults still
        // reach the views. For example, setViewModel(null) gives mask 0x20. titleText then gets
        // null text, false is passed to setVisible for the first, fourth and fifth items, all five
        // items get a null value, and the icon drawable is set to null.
        if ((dirtyFlags & 0x60L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, title);
            // Only the first, fourth and fifth items have bound visibility; this pass never
            // changes the visibility of the second and third.
            CustomBindingAdapter.setVisible(this.itemFirst.getRoot(), firstItemVisible);
            this.itemFirst.setRegisterItem(firstItemValue);
            this.itemSecond.setRegisterItem(secondItemValue);
            this.itemThird.setRegisterItem(thirdItemValue);
            CustomBindingAdapter.setVisible(this.itemFourth.getRoot(), fourthItemVisible);
            this.itemFourth.setRegisterItem(fourthItemValue);
            CustomBindingAdapter.setVisible(this.itemFifth.getRoot(), fifthItemVisible);
            this.itemFifth.setRegisterItem(fifthItemValue);
            ImageViewBindingAdapter.setImageDrawable(this.mboundView1, iconDrawable);
        }
        // The item messages come from fixed string resources and do not depend on the view model,
        // so they load only on a full rebind. After setViewModel alone the mask is 0x20, and 0x20
        // & 0x40 is 0, so they are left as they were.
        if ((dirtyFlags & 0x40L) != 0) {
            this.itemFirst.setMessage(getRoot().getResources().getString(R.string.L8));
            this.itemSecond.setMessage(getRoot().getResources().getString(R.string.H8));
            this.itemThird.setMessage(getRoot().getResources().getString(R.string.I8));
            this.itemFourth.setMessage(getRoot().getResources().getString(R.string.J8));
            this.itemFifth.setMessage(getRoot().getResources().getString(R.string.M8));
        }
        // The item passes run after their values are set above, so those values are applied within
        // this same pass.
        executeBindingsOn(itemFifth);
        executeBindingsOn(itemThird);
        executeBindingsOn(itemSecond);
        executeBindingsOn(itemFourth);
        executeBindingsOn(itemFirst);
    }
}
