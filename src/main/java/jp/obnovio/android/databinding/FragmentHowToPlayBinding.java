package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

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
 *     FragmentHowToPlayBinding binding = FragmentHowToPlayBinding.bind(getView());
 *   }
 * </code>
 *
 * <p>Or if creating new view, simply call inflate()
 * <code>
 *   @Override
 *   public View onCreateView(LayoutInflater inflater, ViewGroup container,
 *       Bundle savedInstanceState) {
 *     FragmentHowToPlayBinding binding = FragmentHowToPlayBinding.inflate(inflater);
 *   }
 * </code>
 */
@SuppressWarnings("unused")
public abstract class FragmentHowToPlayBinding extends ViewDataBinding {

  /**
   * Fields are in alphabetical order, not layout order, and the subclass must pass views in this
   * same order. For example, buttonClose comes from slot 1, but endOfSalesMessage, second here,
   * comes from slot 4.
   */
  @NonNull
  public final ImageView buttonClose;

  @NonNull
  public final TextView endOfSalesMessage;

  @NonNull
  public final TextView fireOsNoProductClose;

  /**
   * There are two separate no-product layouts with different types: this LinearLayout and the
   * ConstraintLayout noProductLayout. Changing the visibility of one leaves the other as it was.
   */
  @NonNull
  public final LinearLayout fireOsNoProductLayout;

  @NonNull
  public final TextView metaName;

  @NonNull
  public final ConstraintLayout noProductLayout;

  @NonNull
  public final RecyclerView playRightsList;

  /**
   * Three of these arguments are TextView: endOfSalesMessage, fireOsNoProductClose and metaName.
   * Swapping any two of them still compiles but binds the wrong view.
   */
  protected FragmentHowToPlayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView buttonClose, TextView endOfSalesMessage, TextView fireOsNoProductClose,
      LinearLayout fireOsNoProductLayout, TextView metaName, ConstraintLayout noProductLayout,
      RecyclerView playRightsList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonClose = buttonClose;
    this.endOfSalesMessage = endOfSalesMessage;
    this.fireOsNoProductClose = fireOsNoProductClose;
    this.fireOsNoProductLayout = fireOsNoProductLayout;
    this.metaName = metaName;
    this.noProductLayout = noProductLayout;
    this.playRightsList = playRightsList;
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
  public static FragmentHowToPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, boolean attachToContainer) {
    // Uses the default component, matching the deprecated overload called with
    // DataBindingUtil.getDefaultComponent().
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
  public static FragmentHowToPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, boolean attachToContainer, @Nullable Object component) {
    // The layout id decides which binding class comes back. The cast to FragmentHowToPlayBinding
    // fails at runtime if the id maps to another binding.
    return ViewDataBinding.<FragmentHowToPlayBinding>inflateInternal(inflater, R.layout.fragment_how_to_play, container, attachToContainer, component);
  }

  /**
   * Inflates a ViewDataBinding object.
   *
   * @param inflater           The LayoutInflater used to inflate the view.
   * @return  The generated binding.
   */
  @NonNull
  public static FragmentHowToPlayBinding inflate(@NonNull LayoutInflater inflater) {
    // With no container, the returned root has no parent and must be attached by the caller.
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
  public static FragmentHowToPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with a null container and attachment off.
    return ViewDataBinding.<FragmentHowToPlayBinding>inflateInternal(inflater, R.layout.fragment_how_to_play, null, false, component);
  }

  /**
   * Binds the given root view to a layout specific binding object.
   *
   * @param view  The root view to bind.
   * @return  The generated binding, or null if the given view is not associated with a
   * layout file for this binding.
   */
  @NonNull
  public static FragmentHowToPlayBinding bind(@NonNull View view) {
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
  public static FragmentHowToPlayBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from fragment_how_to_play.
    return (FragmentHowToPlayBinding)bind(component, view, R.layout.fragment_how_to_play);
  }
}
