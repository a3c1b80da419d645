/*
 * Data-binding model for a dialog, filled once in the constructor from a dialog type, title,
 * message and layout type. The dialog type, an int from 0 to 6, decides both whether an image is
 * shown and the icon size, which is read as a pixel dimension from the context's resources. Any
 * other type value throws IllegalArgumentException. Title and message become empty strings when
 * null, and the has getters report whether they are non-empty.
 */
package jp.obnovio.android.ui.viewmodel;

import android.content.Context;
import android.text.TextUtils;

import androidx.databinding.BaseObservable;

import java.lang.ref.WeakReference;

import jp.obnovio.android.R;
import jp.obnovio.android.common.StringUtils;

public class HuluDialogViewModel extends BaseObservable {

    public @interface DialogType {
    }

    private int layoutType;
    private int iconSize;
    private String message;
    private String title;
    private boolean hasImage;

    /**
     * Held weakly so the model does not keep the context alive; once the context is collected,
     * dimensionForType yields 0.
     */
    private final WeakReference contextRef;

    /**
     * @param context Context
     * @param dialogType ダイアログタイプ
     * @param title タイトル
     * @param message メッセージ
     * @param layoutType Layout Type
     */
    public HuluDialogViewModel(Context context, int dialogType, String title, String message, int layoutType) {
        this.contextRef = new WeakReference<>(context);

        // isImageType runs before dimensionForType, so an unknown type throws here even when the
        // context is gone, a case in which dimensionForType would have returned 0 before reaching
        // its switch.
        setHasImage(isImageType(dialogType));
        setTitle(StringUtils.nullToEmpty(title));
        setMessage(StringUtils.nullToEmpty(message));
        setIconSize(dimensionForType(dialogType));
        setLayoutType(layoutType);
    }

    private int dimensionForType(int dialogType) {
        final Context context = (Context) contextRef.get();
        if (context == null) {
            return 0;
        }
        // Types 1, 2, 4 and 6 share one size. The two image types differ: type 3 reads R.dimen.S
        // and type 5 reads R.dimen.P.
        switch (dialogType) {
            case 0:
                return context.getResources().getDimensionPixelSize(R.dimen.Q);
            case 1:
            case 2:
            case 4:
            case 6:
                return context.getResources().getDimensionPixelSize(R.dimen.R);
            case 3:
                return context.getResources().getDimensionPixelSize(R.dimen.S);
            case 5:
                return context.getResources().getDimensionPixelSize(R.dimen.P);
            default:
                throw new IllegalArgumentException("Unknown dialog type!");
        }
    }

    private boolean isImageType(int dialogType) {
        switch (dialogType) {
            case 0:
            case 1:
            case 2:
            case 4:
            case 6:
                return false;
            case 3:
            case 5:
                return true;
            default:
                throw new IllegalArgumentException("Unknown dialog type!");
        }
    }
    private void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
        notifyPropertyChanged(6);
    }

    /**
     * Unlike the other setters this one sends no change notification; it is called only from the
     * constructor.
     */
    private void setHasImage(boolean hasImage) {
        this.hasImage = hasImage;
    }

    private void setMessage(String message) {
        this.message = message;
        notifyPropertyChanged(56);
    }

    private void setIconSize(int iconSize) {
        this.iconSize = iconSize;
        notifyPropertyChanged(57);
    }

    private void setTitle(String title) {
        this.title = title;
        notifyPropertyChanged(89);
    }

    public int getLayoutType() {
        return layoutType;
    }

    public boolean hasMessage() {
        return !TextUtils.isEmpty(message);
    }

    public boolean hasTitle() {
        return !TextUtils.isEmpty(title);
    }

    public boolean hasImage() {
        return hasImage;
    }

    public String getMessage() {
        return message;
    }

    public int getIconSize() {
        return iconSize;
    }

    public String getTitle() {
        return title;
    }
}
