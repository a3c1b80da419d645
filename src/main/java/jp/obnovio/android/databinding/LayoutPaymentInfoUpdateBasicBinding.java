/*
 * Abstract binding for the basic payment-info update layout. It exposes the cancel and update
 * buttons, submit label, notice text, progress bar, terms frame, agreement view and a contact
 * view, plus a PaymentInfoUpdateActivity variable. The subclass reads subscription state and click
 * handlers from that activity, so the bound views reflect real state only after setActivity.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.ui.activity.PaymentInfoUpdateActivity;
import jp.obnovio.android.ui.view.ContactUsView;
import jp.obnovio.android.ui.view.TermsAgreementView;

public abstract class LayoutPaymentInfoUpdateBasicBinding extends ViewDataBinding {
  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final ContactUsView contactUsView;

  @NonNull
  public final FrameLayout termsFrame;

  @NonNull
  public final TextView submitLabel;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TermsAgreementView termsAgreementView;

  @NonNull
  public final TextView noticeText;

  @NonNull
  public final TextView updateButton;

  /**
   * Serves the subclass both as the source of subscription and account status and as the target of
   * the cancel and update click listeners.
   */
  protected PaymentInfoUpdateActivity activity;

  protected LayoutPaymentInfoUpdateBasicBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView cancelButton, ContactUsView contactUsView,
      FrameLayout termsFrame, TextView submitLabel, ProgressBar progressBar,
      TermsAgreementView termsAgreementView, TextView noticeText, TextView updateButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelButton = cancelButton;
    this.contactUsView = contactUsView;
    this.termsFrame = termsFrame;
    this.submitLabel = submitLabel;
    this.progressBar = progressBar;
    this.termsAgreementView = termsAgreementView;
    this.noticeText = noticeText;
    this.updateButton = updateButton;
  }

  public abstract void setActivity(@Nullable PaymentInfoUpdateActivity activity);
}
