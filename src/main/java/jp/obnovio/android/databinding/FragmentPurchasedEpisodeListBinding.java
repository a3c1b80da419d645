/*
 * Declares the binding type for the purchased-episode list layout, which holds an episode
 * RecyclerView, a LinearLayout container and an included simple button binding. Its static inflate
 * methods are the way to create one: they inflate the layout resource and let the binding
 * framework return the concrete subclass.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentPurchasedEpisodeListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView epViewList;

  @NonNull
  public final LinearLayout noValueContainer;

  @NonNull
  public final LayoutSimpleButtonBinding simpleButton;

  protected FragmentPurchasedEpisodeListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView epViewList, LinearLayout noValueContainer,
      LayoutSimpleButtonBinding simpleButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.epViewList = epViewList;
    this.noValueContainer = noValueContainer;
    this.simpleButton = simpleButton;
  }

  @NonNull
  public static FragmentPurchasedEpisodeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates using the default binding component set through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentPurchasedEpisodeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters and the inflated view is
    // not added to it, as in LayoutInflater.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_purchased_episode_list, root, attachToRoot, component);
  }
}
