/*
 * Declares the views and variables of the member-information editing screen: labels, containers
 * and value texts for email, password, birthday, gender, prefecture, address and zip code, plus
 * paired first- and last-name texts and five error texts. A subclass resolves each view and passes
 * it to the protected constructor, which stores it in a final field. The two abstract setters
 * accept the fragment and the AccountInputInfo to display, and the subclass reads both protected
 * fields when it binds.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.model.AccountInputInfo;
import jp.obnovio.android.ui.fragment.EditAccountMemberInformationFragment;

public abstract class FragmentEditAccountMemberInformationBinding extends ViewDataBinding {

    /**
     * Set through setFragment; in FragmentEditAccountMemberInformationBindingImpl a click on
     * emailLabel calls this fragment's onResetClicked.
     */
    protected EditAccountMemberInformationFragment fragment;

    /**
     * Holds the account data for the value texts; when it is null,
     * FragmentEditAccountMemberInformationBindingImpl binds null strings to the email and name
     * views.
     */
    protected AccountInputInfo accountInputInfo;

    public final TextView emailLabel;

    public final TextView passwordLabel;

    public final TextView birthdayLabel;

    public final TextView genderLabel;

    public final TextView prefectureLabel;

    public final TextView addressLabel;

    public final TextView zipCodeLabel;

    public final FrameLayout emailContainer;

    public final FrameLayout passwordContainer;

    public final FrameLayout birthdayContainer;

    public final FrameLayout genderContainer;

    public final FrameLayout prefectureContainer;

    public final TextView emailValue;

    public final TextView lastNameValue;

    /**
     * FragmentEditAccountMemberInformationBindingImpl writes the same lastName string to both
     * lastNameValue and lastNameValueAlt.
     */
    public final TextView lastNameValueAlt;

    public final TextView birthdayValue;

    public final TextView genderValue;

    public final TextView prefectureValue;

    public final RelativeLayout addressContainer;

    public final TextView firstNameValue;

    /**
     * FragmentEditAccountMemberInformationBindingImpl writes the same firstName string to both
     * firstNameValue and firstNameValueAlt.
     */
    public final TextView firstNameValueAlt;

    public final RelativeLayout zipCodeContainer;

    public final TextView addressValue;

    public final TextView zipCodeValue;

    /**
     * In FragmentEditAccountMemberInformationBindingImpl these five error texts fill slots 25 to
     * 29, found by view id, and no data is bound to them.
     */
    public final TextView emailErrorText;
    public final TextView firstNameErrorText;
    public final TextView firstNameErrorTextAlt;
    public final TextView lastNameErrorText;
    public final TextView lastNameErrorTextAlt;
    /**
     * The parameter order differs from the field order. Subclasses must pass views positionally in
     * this order; for example, the 13th view argument becomes emailValue.
     */
    protected FragmentEditAccountMemberInformationBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView emailLabel, TextView passwordLabel, TextView birthdayLabel, TextView genderLabel,
        TextView prefectureLabel, TextView addressLabel, TextView zipCodeLabel,
        FrameLayout emailContainer, FrameLayout passwordContainer, FrameLayout birthdayContainer,
        FrameLayout genderContainer, FrameLayout prefectureContainer, TextView emailValue, TextView lastNameValue,
        TextView lastNameValueAlt, TextView birthdayValue, TextView genderValue, TextView prefectureValue,
        RelativeLayout addressContainer, TextView firstNameValue, TextView firstNameValueAlt,
        RelativeLayout zipCodeContainer, TextView addressValue, TextView zipCodeValue, TextView emailErrorText, TextView firstNameErrorText, TextView firstNameErrorTextAlt, TextView lastNameErrorText, TextView lastNameErrorTextAlt) {
        // _localFieldCount sizes the base class's table of observed fields;
        // FragmentEditAccountMemberInformationBindingImpl passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.emailLabel = emailLabel;
        this.passwordLabel = passwordLabel;
        this.birthdayLabel = birthdayLabel;
        this.genderLabel = genderLabel;
        this.prefectureLabel = prefectureLabel;
        this.addressLabel = addressLabel;
        this.zipCodeLabel = zipCodeLabel;
        this.emailContainer = emailContainer;
        this.passwordContainer = passwordContainer;
        this.birthdayContainer = birthdayContainer;
        this.genderContainer = genderContainer;
        this.prefectureContainer = prefectureContainer;
        this.emailValue = emailValue;
        this.lastNameValue = lastNameValue;
        this.lastNameValueAlt = lastNameValueAlt;
        this.birthdayValue = birthdayValue;
        this.genderValue = genderValue;
        this.prefectureValue = prefectureValue;
        this.addressContainer = addressContainer;
        this.firstNameValue = firstNameValue;
        this.firstNameValueAlt = firstNameValueAlt;
        this.zipCodeContainer = zipCodeContainer;
        this.addressValue = addressValue;
        this.zipCodeValue = zipCodeValue;
        this.emailErrorText = emailErrorText;
        this.firstNameErrorText = firstNameErrorText;
        this.firstNameErrorTextAlt = firstNameErrorTextAlt;
        this.lastNameErrorText = lastNameErrorText;
        this.lastNameErrorTextAlt = lastNameErrorTextAlt;
    }

    /**
     * FragmentEditAccountMemberInformationBindingImpl stores the value, sets dirty bit 0x2 and
     * requests a rebind so the email and name texts refresh.
     */
    public abstract void setAccountInputInfo(AccountInputInfo accountInputInfo);

    /**
     * FragmentEditAccountMemberInformationBindingImpl stores the fragment, sets dirty bit 0x1 and
     * requests a rebind so emailLabel's click listener is rebuilt.
     */
    public abstract void setFragment(EditAccountMemberInformationFragment fragment);
}
