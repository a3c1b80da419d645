/*
 * A selectable card for one plan: it inflates its layout into itself and fills the price, title
 * and badge styling from a Plan. The static setters take the view first and the value second, and
 * they forward to the instance methods. Click and focus listeners are attached to the inflated
 * root rather than to this FrameLayout, and focus is reported only when it is gained.
 */
package jp.obnovio.android.feature.signup.planselect;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import jp.obnovio.android.R;
import jp.obnovio.android.common.OnFocusListener;
import jp.obnovio.android.databinding.ViewPlanCheckBinding;
import jp.obnovio.android.feature.signup.Plan;

public class PlanCheckView extends FrameLayout {

  //*** Static helpers ***

  public static void setClickListener(PlanCheckView planCheckView, OnClickListener listener) {
    planCheckView.setOnClickListener(listener);
  }

  public static void setFocusListener(PlanCheckView planCheckView, OnFocusListener listener) {
    planCheckView.setOnFocusListener(listener);
  }

  public static void setPlan(PlanCheckView planCheckView, Plan plan) {
    planCheckView.setup(plan);
  }

  //*** Members ***

  private final ViewPlanCheckBinding binding;
  /**
   * While this is null, focus changes are dropped.
   */
  private OnFocusListener focusListener = null;

  //*** Implementation ***

  private void onFocusChanged(View view, boolean hasFocus) {

    // Losing focus is ignored; only gaining it reaches the listener.
    if (hasFocus) {

      if (focusListener != null) {

        focusListener.onFocus();

      }
    }
  }

  @Override
  public void setOnClickListener(@Nullable OnClickListener l) {
    // Routed to the inflated root, which is the view that actually receives the clicks; the
    // frame's own listener is never set.
    binding.getRoot().setOnClickListener(l);
  }

  public void setOnFocusListener(@Nullable OnFocusListener listener) {
    this.focusListener = listener;
  }

  /**
   * Each known plan selects five resources, and any other plan throws. For example, SVOD_TVOD
   * picks the svod_tvod price, title, label color and badge background with a bold typeface, while
   * TVOD picks the tvod set with the default typeface.
   */
  public void setup(@NonNull Plan plan) {

    final int priceString;
    final int titleString;
    int titleColor;
    Typeface priceTypeface;
    final int background;

    switch (plan) {

      case SVOD_TVOD: {

        priceString = R.string.plan_svod_tvod_price;

        titleString = R.string.plan_svod_tvod_title;

        titleColor = R.color.plan_svod_tvod_label;

        priceTypeface = Typeface.DEFAULT_BOLD;

        background = R.drawable.bg_plan_svod_tvod_label;
      }

      break;

      case TVOD: {

        priceString = R.string.plan_tvod_price;

        titleString = R.string.plan_tvod_title;

        titleColor = R.color.plan_tvod_label;

        priceTypeface = Typeface.DEFAULT;

        background = R.drawable.bg_plan_tvod_label;
      }

      break;

      default:

        throw new IllegalArgumentException("Unhandled plan!:" + plan);
    }

    binding.price.setText(priceString);

    binding.title.setText(titleString);

    // titleColor holds a color resource id, resolved here and used for the badge text rather than
    // the title.
    binding.badge.setTextColor(getResources().getColor(titleColor));

    // The typeface chosen per plan (bold for SVOD_TVOD, default for TVOD) goes to the badge, not
    // the price.
    binding.badge.setTypeface(priceTypeface);

    binding.badge.setBackground(
      ResourcesCompat.getDrawable(getResources(), background, null)
    );
  }

  public PlanCheckView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    // attachToRoot is true, so the inflated layout is added as this frame's child.
    binding = ViewPlanCheckBinding.inflate(LayoutInflater.from(context), this, true);

    binding.getRoot().setOnFocusChangeListener(this::onFocusChanged);

  }

  public PlanCheckView(@NonNull Context context, @Nullable AttributeSet attrs) {
    // A defStyleAttr of 0 means no default style attribute is applied.
    this(context, attrs, 0);
  }
}
