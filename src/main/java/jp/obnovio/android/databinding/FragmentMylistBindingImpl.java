/*
 * Concrete binding for fragment_mylist that pushes MyListViewModel state into the category tabs
 * and icon, and routes tab clicks back to the model. Changes arrive three ways: setViewModel,
 * LiveData observers that onFieldChange translates, and invalidateAll; each sets bits in
 * mDirtyFlags and requests a rebind. executeBindings takes a snapshot of those bits and clears
 * them under the lock. It then re-reads only the model values whose bits are set, re-registers the
 * LiveData it read, writes the affected views and finally runs both included bindings. Click
 * callbacks share mViewModel with the rebind path, so each copies it to a local first.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import jp.obnovio.android.BR;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import jp.obnovio.android.bindingadapter.CustomBindingAdapter;
import jp.obnovio.android.feature.mylist.MyListViewModel;

public class FragmentMylistBindingImpl extends FragmentMylistBinding implements jp.obnovio.android.generated.callback.OnClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // 22 slots cover the tagged views at 0 to 5, the included layouts at 6 and 7, and the views
    // found by id at 8 to 21; setIncludes attaches both includes under the root at index 0.
    sIncludes = new ViewDataBinding.IncludedLayouts(22);
    sIncludes.setIncludes(0, new String[] {"view_sort_button", "view_detail_header_list"}, new int[] {6, 7}, new int[] {R.layout.view_sort_button, R.layout.view_detail_header_list});
    // Each id maps to the bindings index that the constructor casts from, so an entry here and its
    // cast below must stay in step.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(jp.obnovio.android.R.id.g2, 8);
    sViewsWithIds.put(jp.obnovio.android.R.id.d1, 9);
    sViewsWithIds.put(jp.obnovio.android.R.id.g1, 10);
    sViewsWithIds.put(jp.obnovio.android.R.id.j1, 11);
    sViewsWithIds.put(jp.obnovio.android.R.id.e1, 12);
    sViewsWithIds.put(jp.obnovio.android.R.id.f1, 13);
    sViewsWithIds.put(jp.obnovio.android.R.id.V1, 14);
    sViewsWithIds.put(jp.obnovio.android.R.id.d2, 15);
    sViewsWithIds.put(jp.obnovio.android.R.id.l8, 16);
    sViewsWithIds.put(jp.obnovio.android.R.id.p1, 17);
    sViewsWithIds.put(jp.obnovio.android.R.id.q1, 18);
    sViewsWithIds.put(jp.obnovio.android.R.id.v, 19);
    sViewsWithIds.put(jp.obnovio.android.R.id.i1, 20);
    sViewsWithIds.put(jp.obnovio.android.R.id.h1, 21);
  }
  // click listeners
  @Nullable
  private final android.view.View.OnClickListener viewingClickListener;
  /**
   * Each listener forwards to handleClick with its own source id: 1 for favorite, 2 for purchased
   * and 3 for viewing. They are created once in the constructor and attached on the initial pass.
   */
  @Nullable
  private final android.view.View.OnClickListener purchasedClickListener;
  @Nullable
  private final android.view.View.OnClickListener favoriteClickListener;

  public FragmentMylistBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings walks the inflated tree once and fills the 22-slot array that the private
    // constructor unpacks.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
  }

  private FragmentMylistBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // 6 local fields: slots 0 and 1 for the included bindings, and 2 to 5 for the LiveData
    // registered in executeBindings.
    super(bindingComponent, root, 6
        , (android.widget.TextView) bindings[19]
        , (android.widget.LinearLayout) bindings[9]
        , (android.widget.LinearLayout) bindings[12]
        , (android.widget.TextView) bindings[13]
        , (android.widget.ImageView) bindings[10]
        , (jp.obnovio.android.databinding.ViewSortButtonBinding) bindings[6]
        , (androidx.recyclerview.widget.RecyclerView) bindings[21]
        , (android.widget.FrameLayout) bindings[20]
        , (android.widget.TextView) bindings[11]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.LinearLayout) bindings[17]
        , (android.widget.TextView) bindings[18]
        , (android.widget.TextView) bindings[2]
        , (android.widget.FrameLayout) bindings[14]
        , (android.view.View) bindings[15]
        , (androidx.constraintlayout.widget.Guideline) bindings[8]
        , (jp.obnovio.android.databinding.ViewDetailHeaderListBinding) bindings[7]
        , (android.widget.TextView) bindings[3]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.widget.TextView) bindings[1]
        , (jp.obnovio.android.ui.view.VerticalIndicatorsView) bindings[16]
        , (android.widget.TextView) bindings[4]
        );
    // Registering the include as contained ties its rebinds and lifecycle to this binding.
    setContainedBinding(this.includeSort);
    // Clears the tags that mapBindings used to find these views, so no binding markers stay on
    // them.
    this.iconView.setTag(null);
    this.favoriteText.setTag(null);
    setContainedBinding(this.includeHeader);
    this.purchasedText.setTag(null);
    this.rootLayout.setTag(null);
    this.descriptionText.setTag(null);
    this.viewingText.setTag(null);
    setRootTag(root);
    // listeners
    viewingClickListener = new jp.obnovio.android.generated.callback.OnClickListener(this, 3);
    purchasedClickListener = new jp.obnovio.android.generated.callback.OnClickListener(this, 2);
    favoriteClickListener = new jp.obnovio.android.generated.callback.OnClickListener(this, 1);
    // Called last, after the listeners exist, because it sets bit 0x80, and the pass driven by
    // that bit attaches them.
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Only BR.viewModel is accepted; any other id returns false so the caller knows the variable
    // does not belong to this layout.
    boolean variableSet = true;
    if (BR.viewModel == variableId) {
      setViewModel((MyListViewModel) variable);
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
    // Pending work in either include also counts, so this binding reports itself dirty until both
    // nested bindings have run.
    if (includeSort.hasPendingBindings()) {
      return true;
    }
    if (includeHeader.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Replaces the mask rather than ORing into it; 0x80 alone forces a full first pass because
      // every mask tested in executeBindings contains 0x80.
      mDirtyFlags = 0x80L;
    }
    includeSort.invalidateAll();
    includeHeader.invalidateAll();
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object,
      int fieldId) {
    // Local field ids are the slots passed to updateLiveDataRegistration, not flag bits. For
    // example, slot 3 holds viewModel.categoryIconRes, and its handler sets bit 0x8.
    switch (localFieldId) {
      case 0 :
        return updateDetailHeader(((jp.obnovio.android.databinding.ViewDetailHeaderListBinding) object), fieldId);
      case 1 :
        return updateSortButton(((jp.obnovio.android.databinding.ViewSortButtonBinding) object), fieldId);
      case 2 :
        return onWatchEnabledChanged((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
      case 3 :
        return onCountChanged((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
      case 4 :
        return onSubtitleEnabledChanged((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
      case 5 :
        return onSortEnabledChanged((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
    }
    return false;
  }
  // field id 0 means the whole object changed
  private boolean updateDetailHeader(jp.obnovio.android.databinding.ViewDetailHeaderListBinding object, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  /**
   * Bit 0x2 is in none of the masks that write views here. It only keeps hasPendingBindings true
   * until the next pass, which runs includeSort itself at the end.
   */
  private boolean updateSortButton(jp.obnovio.android.databinding.ViewSortButtonBinding object, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  /**
   * Handles local field 2, which executeBindings registers as viewModel.isPurchasedCategory; bit
   * 0x4 makes the next pass reselect purchasedText.
   */
  private boolean onWatchEnabledChanged(androidx.lifecycle.LiveData<java.lang.Boolean> object, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  /**
   * Handles local field 3, registered as viewModel.categoryIconRes; bit 0x8 makes the next pass
   * reload iconView's image.
   */
  private boolean onCountChanged(androidx.lifecycle.LiveData<java.lang.Integer> object, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  /**
   * Handles local field 4, registered as viewModel.isViewingCategory; bit 0x10 makes the next pass
   * reselect viewingText.
   */
  private boolean onSubtitleEnabledChanged(androidx.lifecycle.LiveData<java.lang.Boolean> object, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }
  /**
   * Handles local field 5, registered as viewModel.isFavoriteCategory; bit 0x20 makes the next
   * pass reselect favoriteText.
   */
  private boolean onSortEnabledChanged(androidx.lifecycle.LiveData<java.lang.Boolean> object, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(@NonNull LifecycleOwner lifecycleOwner) {
    // Passes the owner down so the LiveData observers in both includes follow the same lifecycle
    // as this binding's.
    super.setLifecycleOwner(lifecycleOwner);
    includeSort.setLifecycleOwner(lifecycleOwner);
    includeHeader.setLifecycleOwner(lifecycleOwner);
  }
  @Override
  public void setViewModel(@Nullable MyListViewModel ViewModel) {
    // Stored before the dirty bit is set, so the rebind that the bit triggers already sees the new
    // model.
    this.mViewModel = ViewModel;
    synchronized(this) {
      // Bit 0x40 re-reads every model-derived value, because each value mask in executeBindings
      // contains 0x40.
      mDirtyFlags |= 0x40L;
    }
    // property id of the view model variable
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  public final void handleClick(int sourceId, android.view.View view) {
    switch(sourceId) {
      case 1: {
        // localize variables for thread safety
        // viewModel
        jp.obnovio.android.feature.mylist.MyListViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // With no model set, the favorite click does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




          viewModel.selectFavorite();
        }
        break;
      }
      case 2: {
        // localize variables for thread safety
        // viewModel
        jp.obnovio.android.feature.mylist.MyListViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // With no model set, the purchased click does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




          viewModel.selectPurchased();
        }
        break;
      }
      case 3: {
        // localize variables for thread safety
        // viewModel
        jp.obnovio.android.feature.mylist.MyListViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // With no model set, the viewing click does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




          viewModel.selectViewing();
        }
        break;
      }
    }
  }

  @Override
  protected void executeBindings() {
    // The snapshot and reset happen under the lock, so bits that observers set during this pass
    // are kept for the next pass rather than lost.
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String viewModelPurchasedHint = null;
    jp.obnovio.android.feature.mylist.MyListViewModel viewModel = mViewModel;
    boolean viewModelIsDisplayFlagEnabled = false;
    androidx.lifecycle.LiveData<java.lang.Integer> viewModelCategoryIconRes = null;
    androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsPurchasedCategory = null;
    java.lang.String viewModelFavoriteHint = null;
    androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsFavoriteCategory = null;
    java.lang.String viewModelViewingHint = null;
    androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsViewingCategory = null;
    boolean viewModelIsPurchasedCategoryGetValue = false;
    int viewModelCategoryIconResGetValue = 0;
    java.lang.Integer viewModelCategoryIconResGetValue1 = null;
    java.lang.Boolean viewModelIsPurchasedCategoryGetValue1 = null;
    boolean viewModelIsViewingCategoryGetValue = false;
    boolean viewModelIsFavoriteCategoryGetValue = false;
    java.lang.Boolean viewModelIsFavoriteCategoryGetValue1 = null;
    java.lang.Boolean viewModelIsViewingCategoryGetValue1 = null;

    // 0xfc skips all model reads when only the include bits 0x1 or 0x2 are set.
    if ((dirtyFlags & 0xfcL) != 0) {


      // Hints and the display flag are plain getters, not LiveData, so they refresh only when the
      // model is replaced (0x40) or on the initial pass (0x80).
      if ((dirtyFlags & 0xc0L) != 0) {

        if (viewModel != null) {
          // read viewModel.getPurchasedHint(getRoot().getContext())
          viewModelPurchasedHint = viewModel.getPurchasedHint(getRoot().getContext());
          // read viewModel.isDisplayFlagEnabled()
          viewModelIsDisplayFlagEnabled = viewModel.isDisplayFlagEnabled();
          // read viewModel.getFavoriteHint(getRoot().getContext())
          viewModelFavoriteHint = viewModel.getFavoriteHint(getRoot().getContext());
          // read viewModel.getViewingHint(getRoot().getContext())
          viewModelViewingHint = viewModel.getViewingHint(getRoot().getContext());
        }
      }
      // Example: categoryIconRes emits, onCountChanged sets 0x8, and dirtyFlags & 0xc8 is
      // non-zero. Only the icon is then re-read and rewritten, and the tab texts under 0xc0 are
      // left alone.
      if ((dirtyFlags & 0xc8L) != 0) {

        if (viewModel != null) {
            // read viewModel.categoryIconRes
            viewModelCategoryIconRes = viewModel.categoryIconRes;
        }
        // Runs even when the model or its LiveData is null, so the slot 3 observer moves to the
        // current object or is dropped.
        updateLiveDataRegistration(3, viewModelCategoryIconRes);



        if (viewModelCategoryIconRes != null) {
          // read viewModel.categoryIconRes.getValue()
          viewModelCategoryIconResGetValue1 = viewModelCategoryIconRes.getValue();
        }


        // safeUnbox turns a missing value into 0, which is what iconView receives when no icon is
        // set.
        viewModelCategoryIconResGetValue = ViewDataBinding.safeUnbox(viewModelCategoryIconResGetValue1);
      }
      if ((dirtyFlags & 0xc4L) != 0) {

        if (viewModel != null) {
            // read viewModel.isPurchasedCategory
            viewModelIsPurchasedCategory = viewModel.isPurchasedCategory;
        }
        updateLiveDataRegistration(2, viewModelIsPurchasedCategory);



        if (viewModelIsPurchasedCategory != null) {
          // read viewModel.isPurchasedCategory.getValue()
          viewModelIsPurchasedCategoryGetValue1 = viewModelIsPurchasedCategory.getValue();
        }


        // A null LiveData value unboxes to false, so purchasedText is shown unselected.
        viewModelIsPurchasedCategoryGetValue = ViewDataBinding.safeUnbox(viewModelIsPurchasedCategoryGetValue1);
      }
      if ((dirtyFlags & 0xd0L) != 0) {

        if (viewModel != null) {
            // read viewModel.isViewingCategory
            viewModelIsViewingCategory = viewModel.isViewingCategory;
        }
        updateLiveDataRegistration(4, viewModelIsViewingCategory);



        if (viewModelIsViewingCategory != null) {
          // read viewModel.isViewingCategory.getValue()
          viewModelIsViewingCategoryGetValue1 = viewModelIsViewingCategory.getValue();
        }


        viewModelIsViewingCategoryGetValue = ViewDataBinding.safeUnbox(viewModelIsViewingCategoryGetValue1);
      }
      if ((dirtyFlags & 0xe0L) != 0) {

        if (viewModel != null) {
            // read viewModel.isFavoriteCategory
            viewModelIsFavoriteCategory = viewModel.isFavoriteCategory;
        }
        updateLiveDataRegistration(5, viewModelIsFavoriteCategory);



        if (viewModelIsFavoriteCategory != null) {
          // read viewModel.isFavoriteCategory.getValue()
          viewModelIsFavoriteCategoryGetValue1 = viewModelIsFavoriteCategory.getValue();
        }


        viewModelIsFavoriteCategoryGetValue = ViewDataBinding.safeUnbox(viewModelIsFavoriteCategoryGetValue1);
      }
    }
    if ((dirtyFlags & 0xc8L) != 0) {

      CustomBindingAdapter.setImageResourceId(this.iconView, viewModelCategoryIconResGetValue);
    }
    // Only on the initial pass, since the listeners never change after construction.
    if ((dirtyFlags & 0x80L) != 0) {

      this.favoriteText.setOnClickListener(favoriteClickListener);
      this.purchasedText.setOnClickListener(purchasedClickListener);
      this.viewingText.setOnClickListener(viewingClickListener);
    }
    if ((dirtyFlags & 0xc0L) != 0) {

      TextViewBindingAdapter.setText(this.favoriteText, viewModelFavoriteHint);
      // purchasedText visibility follows isDisplayFlagEnabled, which stays false while there is no
      // model.
      CustomBindingAdapter.setVisible(this.purchasedText, viewModelIsDisplayFlagEnabled);
      TextViewBindingAdapter.setText(this.descriptionText, viewModelPurchasedHint);
      TextViewBindingAdapter.setText(this.viewingText, viewModelViewingHint);
    }
    if ((dirtyFlags & 0xe0L) != 0) {

      CustomBindingAdapter.setSelected(this.favoriteText, viewModelIsFavoriteCategoryGetValue);
    }
    if ((dirtyFlags & 0xc4L) != 0) {

      CustomBindingAdapter.setSelected(this.purchasedText, viewModelIsPurchasedCategoryGetValue);
    }
    if ((dirtyFlags & 0xd0L) != 0) {

      CustomBindingAdapter.setSelected(this.viewingText, viewModelIsViewingCategoryGetValue);
    }
    // The included bindings run after this binding's own views, on every pass.
    ViewDataBinding.executeBindingsOn(includeSort);
    ViewDataBinding.executeBindingsOn(includeHeader);
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): includeHeader
      flag 1 (0x2L): includeSort
      flag 2 (0x4L): viewModel.isPurchasedCategory
      flag 3 (0x8L): viewModel.categoryIconRes
      flag 4 (0x10L): viewModel.isViewingCategory
      flag 5 (0x20L): viewModel.isFavoriteCategory
      flag 6 (0x40L): viewModel
      flag 7 (0x80L): null
    flag mapping end*/
}
