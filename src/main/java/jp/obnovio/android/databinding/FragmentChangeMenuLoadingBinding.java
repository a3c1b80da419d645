package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

/**
 * This class supports Data Binding and is used instead of the regular inflation process.
 *
 * Generated Binding classes provide methods to inflate the View and its children from a layout
 * XML file, but in some cases you might have the layout already inflated (e.g. via a
 * RecyclerView.ViewHolder). In this case, you need to manually bind the layout as follows:
 * <code>
 *   @Override
 *   public View onCreateView(LayoutInflater inflater, ViewGroup container,
 *       Bundle savedInstanceState) {
 *     FragmentChangeMenuLoadingBinding binding = FragmentChangeMenuLoadingBinding.bind(getView());
 *   }
 * </code>
 *
 * <p>Or if creating new view, simply call inflate()
 * <code>
 *   @Override
 *   public View onCreateView(LayoutInflater inflater, ViewGroup container,
 *       Bundle savedInstanceState) {
 *     FragmentChangeMenuLoadingBinding binding = FragmentChangeMenuLoadingBinding.inflate(inflater);
 *   }
 * </code>
 */
@SuppressWarnings("unused")
public abstract class FragmentChangeMenuLoadingBinding extends ViewDataBinding {

  /**
   * This is the only view in fragment_change_menu_loading with an id, so it is the only field.
   */
  @NonNull
  public final ImageView logo;

  /**
   * The subclass passes 0 for _localFieldCount because this layout observes no fields.
   */
  protected FragmentChangeMenuLoadingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView logo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.logo = logo;
  }

  /**
   * Inflates a ViewDataBinding object.
   *
   * @param inflater           The LayoutInflater used to inflate the view.
   * @param container          If non-null, this view will be attached to container as its parent. If false,
   *                           the binding needs to manually attach.
   * @param attachToContainer  Whether the view should attach to container when inflated. Will be
   *                           ignored if container is null.
   * @return  The generated binding.
   */
  @NonNull
  public static FragmentChangeMenuLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, boolean attachToContainer) {
    // Supplies the default component, so this gives the same result as the deprecated overload
    // called with DataBindingUtil.getDefaultComponent().
    return inflate(inflater, container, attachToContainer, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @param inflater           The LayoutInflater used to inflate the view.
   * @param container          If non-null, this view will be attached to container as its parent. If false,
   *                           the binding needs to manually attach.
   * @param attachToContainer  Whether the view should attach to container when inflated. Will be
   *                           ignored if container is null.
   * @param component          The DataBindingComponent component that the ViewDataBinding class
   *                           needs.
   * @return  The generated binding.
   *
   * @deprecated  runtime argument is unnecessary.
   */
  @Deprecated
  @NonNull
  public static FragmentChangeMenuLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, boolean attachToContainer,
      @Nullable Object component) {
    // The layout id decides which binding class comes back. The type argument must be the binding
    // for fragment_change_menu_loading, or the cast at the return fails at runtime.
    return ViewDataBinding.<FragmentChangeMenuLoadingBinding>inflateInternal(inflater, R.layout.fragment_change_menu_loading, container, attachToContainer, component);
  }

  /**
   * Inflates a ViewDataBinding object.
   *
   * @param inflater           The LayoutInflater used to inflate the view.
   * @return  The generated binding.
   */
  @NonNull
  public static FragmentChangeMenuLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a container the returned root has no parent, and the caller must add it to a view
    // tree itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @param inflater           The LayoutInflater used to inflate the view.
   * @param component          The DataBindingComponent component that the ViewDataBinding class
   *                           needs.
   * @return  The generated binding.
   *
   * @deprecated  runtime argument is unnecessary.
   */
  @Deprecated
  @NonNull
  public static FragmentChangeMenuLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with a null container and attachment off.
    return ViewDataBinding.<FragmentChangeMenuLoadingBinding>inflateInternal(inflater, R.layout.fragment_change_menu_loading, null, false, component);
  }

  /**
   * Binds the given root view to a layout specific binding object.
   *
   * @param view  The root view to bind.
   * @return  The generated binding, or null if the given view is not associated with a
   * layout file for this binding.
   */
  @NonNull
  public static FragmentChangeMenuLoadingBinding bind(@NonNull View view) {
    // Same as the deprecated overload with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @param view  The root view to bind.
   * @return  The generated binding.
   *
   * @deprecated  runtime argument is unnecessary.
   */
  @Deprecated
  @NonNull
  public static FragmentChangeMenuLoadingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when the view was inflated from fragment_change_menu_loading.
    return (FragmentChangeMenuLoadingBinding)bind(component, view, R.layout.fragment_change_menu_loading);
  }
}
