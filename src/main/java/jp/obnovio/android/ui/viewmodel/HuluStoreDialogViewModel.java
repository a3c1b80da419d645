/*
 * Data-binding model for a dialog with up to three buttons (positive, negative and login), whose
 * texts and click listeners come from the constructor. The dialog type, one of the three private
 * constants, chooses the button colour, the padding, whether the login button shows and whether
 * the layout is compact. getButtonColor, getPaddingForType and isLoginType throw
 * IllegalArgumentException for any other value. Null texts become empty strings so the has getters
 * can hide empty parts, and the click methods forward to the listeners, skipping any that are
 * null.
 */
package jp.obnovio.android.ui.viewmodel;

import android.content.Context;
import android.text.TextUtils;

import androidx.databinding.BaseObservable;

import jp.obnovio.android.R;
import jp.obnovio.android.common.StringUtils;

public class HuluStoreDialogViewModel extends BaseObservable {

    public @interface DialogType {
    }
    private static final int DIALOG_TYPE_ENTRY = 0;
    private static final int DIALOG_TYPE_JUST_GUIDE = 1;
    private static final int DIALOG_TYPE_SINGLE_BUTTON = 2;

    private String negativeText;
    private String title;
    private String message;
    private String positiveText;
    private String loginText;
    private boolean loginVisible;

    private @DialogType int dialogType;
    private final NegativeButtonListener negativeListener;
    private final PositiveButtonListener positiveListener;
    private final LoginButtonListener loginListener;

    public interface NegativeButtonListener {
        void onNegativeClick();
    }

    public interface PositiveButtonListener {
        void onPositiveClick();
    }

    public interface LoginButtonListener {
        void onLoginClick();
    }

    public interface BackPressListener {
        void onBackPressed();
    }

    public HuluStoreDialogViewModel(@DialogType int type,
                                    String title,
                                    String message,
                                    String loginText,
                                    String positiveText,
                                    String negativeText,
                                    PositiveButtonListener positiveListener,
                                    NegativeButtonListener negativeListener,
                                    LoginButtonListener loginListener) {

        // Must stay first, because the login visibility set below is derived from dialogType.
        setDialogType(type);
        setTitle(StringUtils.nullToEmpty(title));
        setMessage(StringUtils.nullToEmpty(message));
        setLoginText(StringUtils.nullToEmpty(loginText));
        // Only DIALOG_TYPE_SINGLE_BUTTON shows the login button. An unknown type throws here, so a
        // bad type fails during construction.
        setLoginVisible(isLoginType());
        setPositiveText(StringUtils.nullToEmpty(positiveText));
        setNegativeText(StringUtils.nullToEmpty(negativeText));
        // Listeners may be null; the click methods check before calling them.
        this.positiveListener = positiveListener;
        this.negativeListener = negativeListener;
        this.loginListener = loginListener;
    }

    private void setLoginText(String loginText) {
        this.loginText = loginText;
        notifyPropertyChanged(13);
    }

    private void setLoginVisible(boolean loginVisible) {
        this.loginVisible = loginVisible;
        notifyPropertyChanged(30);
    }

    /**
     * Sends no change notification, unlike the text setters.
     */
    private void setDialogType(@DialogType int type) {
        this.dialogType = type;
    }

    private void setMessage(String message) {
        this.message = message;
        notifyPropertyChanged(56);
    }

    private void setNegativeText(String negativeText) {
        this.negativeText = negativeText;
        notifyPropertyChanged(61);
    }

    private void setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        notifyPropertyChanged(75);
    }

    private void setTitle(String title) {
        this.title = title;
        notifyPropertyChanged(89);
    }

    /**
     * レイアウトのボタンカラーを返す
     * @param context Context
     * @return ボタンのカラー
     */
    public int getButtonColor(Context context) {
        // Entry and just-guide dialogs share R.color.s; the single-button dialog uses R.color.r.
        switch (dialogType) {
            case DIALOG_TYPE_JUST_GUIDE:
            case DIALOG_TYPE_ENTRY:
                return context.getResources().getColor(R.color.s);
            case DIALOG_TYPE_SINGLE_BUTTON:
                return context.getResources().getColor(R.color.r);
            default:
                throw new IllegalArgumentException("Unknown dialog type!");
        }
    }

    public String getLoginText() {
        return loginText;
    }

    /**
     * Reflects the dialog type only; whether the login text is empty is reported separately by
     * hasLoginText.
     */
    public boolean isLoginVisible() {
        return loginVisible;
    }

    /**
     * For valid types this gives the same answer as isCompactType, but it throws for an unknown
     * type where isCompactType returns false.
     */
    public boolean isLoginType() {
        switch (dialogType) {
            case DIALOG_TYPE_SINGLE_BUTTON:
                return true;
            case DIALOG_TYPE_ENTRY:
            case DIALOG_TYPE_JUST_GUIDE:
                return false;
            default:
                throw new IllegalArgumentException("Unknown dialog type!");
        }
    }

    public boolean hasLoginText() {
        return !TextUtils.isEmpty(loginText);
    }

    public boolean hasMessage() {
        return !TextUtils.isEmpty(message);
    }

    public boolean hasNegativeText() {
        return !TextUtils.isEmpty(negativeText);
    }

    public boolean hasPositiveText() {
        return !TextUtils.isEmpty(positiveText);
    }

    public boolean hasTitle() {
        return !TextUtils.isEmpty(title);
    }

    public String getMessage() {
        return message;
    }

    public String getNegativeText() {
        return negativeText;
    }

    public String getPositiveText() {
        return positiveText;
    }

    public String getTitle() {
        return title;
    }

    /**
     * レイアウトにあったpaddingを返す
     *
     * @param context Context
     * @return padding値
     */
    public int getPaddingForType(Context context) {
        // Entry and single-button dialogs share the R.dimen.W padding; just-guide uses R.dimen.X.
        switch (dialogType) {
            case DIALOG_TYPE_ENTRY:
            case DIALOG_TYPE_SINGLE_BUTTON:
                return context.getResources().getDimensionPixelSize(R.dimen.W);
            case DIALOG_TYPE_JUST_GUIDE:
                return context.getResources().getDimensionPixelSize(R.dimen.X);
            default:
                throw new IllegalArgumentException("Unknown dialog type!");
        }
    }

    public boolean isCompactType() {
        return dialogType == DIALOG_TYPE_SINGLE_BUTTON;
    }

    /**
     * Forwards to the listener given to the constructor, and a null listener turns the click into
     * a no-op; onLoginClicked and onPositiveClicked follow the same rule.
     */
    public void onNegativeClicked() {
        if (negativeListener != null) {
            negativeListener.onNegativeClick();
        }
    }

    public void onLoginClicked() {
        if (loginListener != null) {
            loginListener.onLoginClick();
        }
    }

    public void onPositiveClicked() {
        if (positiveListener != null) {
            positiveListener.onPositiveClick();
        }
    }
}
