/*
 * Abstract binding for the fragment_store_detail layout. It holds an image, two frames, an
 * included overlay category binding and a VerticalIndicatorsView, plus a protected view model
 * field that the subclass fills. Callers create it with the static inflate methods, which inflate
 * the layout through ViewDataBinding and cast the result to this type.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.feature.store.StoreDetailViewModel;

public abstract class FragmentStoreDetailBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final FrameLayout firstFrame;

  @NonNull
  public final FrameLayout secondFrame;

  @NonNull
  public final ViewOverlayCategoryBinding overlayCategory;

  @NonNull
  public final jp.obnovio.android.ui.view.VerticalIndicatorsView indicators;

  protected StoreDetailViewModel mViewModel;

  protected FragmentStoreDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView imageView, FrameLayout firstFrame, FrameLayout secondFrame,
      ViewOverlayCategoryBinding overlayCategory,
      jp.obnovio.android.ui.view.VerticalIndicatorsView indicators) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.firstFrame = firstFrame;
    this.secondFrame = secondFrame;
    this.overlayCategory = overlayCategory;
    this.indicators = indicators;
  }

  public abstract void setViewModel(@Nullable StoreDetailViewModel viewModel);

  @NonNull
  public static FragmentStoreDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentStoreDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds only while fragment_store_detail is a data binding layout whose generated
    // binding extends this class. With attachToRoot true, the inflated view is added to root.
    return (FragmentStoreDetailBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_store_detail, root, attachToRoot, component);
  }
}
