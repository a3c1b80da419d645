/*
 * Holds final references to the terms-of-use dialog's views: its layouts, texts, buttons,
 * agreement checkbox, spacer and TermsAgreementView. Callers reach these views without lookups.
 * The protected constructor hands localFieldCount to ViewDataBinding and stores the views a
 * subclass passes in; the class itself declares no inflate method and no bound variables.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.ui.view.TermsAgreementView;

public abstract class DialogTermsOfUseBinding extends ViewDataBinding {

    public final ConstraintLayout layoutContainer;
    public final Space spacer;
    public final AppCompatCheckBox agreeCheckBox;
    public final ConstraintLayout contentLayout;
    public final ConstraintLayout footerLayout;
    public final TextView messageText;
    public final AppCompatButton positiveButton;
    public final AppCompatButton negativeButton;
    public final TermsAgreementView termsAgreementView;
    public final TextView titleText;

    protected DialogTermsOfUseBinding(Object bindingComponent, View root, int localFieldCount, ConstraintLayout layoutContainer, Space spacer, AppCompatCheckBox agreeCheckBox, ConstraintLayout contentLayout, ConstraintLayout footerLayout, TextView messageText, AppCompatButton positiveButton, AppCompatButton negativeButton, TermsAgreementView termsAgreementView, TextView titleText) {
        // Views are stored exactly as given, with no null checks, so a subclass must pass them
        // already located in the inflated layout.
        super(bindingComponent, root, localFieldCount);

        this.layoutContainer = layoutContainer;
        this.spacer = spacer;
        this.agreeCheckBox = agreeCheckBox;
        this.contentLayout = contentLayout;
        this.footerLayout = footerLayout;
        this.messageText = messageText;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.termsAgreementView = termsAgreementView;
        this.titleText = titleText;
    }

}
