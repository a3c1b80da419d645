/*
 * Declares typed handles to thirteen views of the top section layout and static entry points that
 * turn an existing root view into a binding of this type. The constructor stores each view in a
 * public final field, so callers reach views without looking them up. bind() passes the default
 * binding component to bindWithComponent(), which hands the root and a layout resource ID to
 * ViewDataBinding.bind and casts the result. AdapterTopSectionBindingImpl supplies the views by
 * passing the constructor views it finds in the layout.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.prileno.ellipsizedtextview.EllipsizedTextView;

public abstract class AdapterTopSectionBinding extends ViewDataBinding {

  @NonNull
  public final ImageView arrowImage;
  @NonNull
  public final LinearLayout contentLayout;
  @NonNull
  public final LinearLayout containerLayout;
  @NonNull
  public final EllipsizedTextView descriptionText;
  @NonNull
  public final ConstraintLayout footerLayout;
  @NonNull
  public final ImageView thumbnailImage;
  @NonNull
  public final TextView subtitleText;
  @NonNull
  public final TextView durationText;
  @NonNull
  public final RecyclerView recyclerList;
  @NonNull
  public final TextView titleText;
  @NonNull
  public final View dividerView;
  @NonNull
  public final View separatorView;
  @NonNull
  public final ImageView iconImage;

  /**
   * Parameters come in a different order from the fields, and the subclass passes each view by its
   * slot in the mapped bindings array. Reordering these parameters without changing that call
   * would hand views to the wrong fields.
   */
  protected AdapterTopSectionBinding(Object bindingComponent, View root, int localFieldCount
      , ImageView arrowImage
      , LinearLayout contentLayout
      , TextView titleText
      , ImageView iconImage
      , LinearLayout containerLayout
      , EllipsizedTextView descriptionText
      , ConstraintLayout footerLayout
      , TextView subtitleText
      , View dividerView
      , TextView durationText
      , View separatorView
      , RecyclerView recyclerList
      , ImageView thumbnailImage
      ) {
    // localFieldCount goes to the parent unchanged. The subclass passes 0, so no observable fields
    // are tracked.
    super(bindingComponent, root, localFieldCount);

    this.arrowImage = arrowImage;
    this.contentLayout = contentLayout;
    this.containerLayout = containerLayout;
    this.descriptionText = descriptionText;
    this.footerLayout = footerLayout;
    this.thumbnailImage = thumbnailImage;
    this.subtitleText = subtitleText;
    this.durationText = durationText;
    this.recyclerList = recyclerList;
    this.titleText = titleText;
    this.dividerView = dividerView;
    this.separatorView = separatorView;
    this.iconImage = iconImage;
  }

  @NonNull
  public static AdapterTopSectionBinding bind(@NonNull View root) {
    // This forwards to bindWithComponent with the component from DataBindingUtil.getDefaultComponent().
    return bindWithComponent(root, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static AdapterTopSectionBinding bindWithComponent(@NonNull View root, Object dataBindingComponent) {
    // The cast relies on the layout ID resolving to this binding type.
    return (AdapterTopSectionBinding) ViewDataBinding.bind(dataBindingComponent, root, 2131492913);
  }
}
