/*
 * Static helpers that set properties on Android views: text, images, enabled state with dimming,
 * visibility, size, listeners, selection and text color. Each helper acts only on the view it is
 * given and keeps no state.
 */
package jp.obnovio.android.bindingadapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import jp.obnovio.android.common.HuluUtils;

public class CustomBindingAdapter {

    public static void setText(TextView view, String value) {
        HuluUtils.setTextOrHide(view, value);
    }

    public static void loadImage(ImageView view, String url) {
        HuluUtils.loadUrlImage(view, url);
    }

    /**
     * ユーザによる操作可否の切り替え
     */
    public static void setEnabledWithAlpha(View view, boolean enabled) {
        view.setEnabled(enabled);
        // A disabled view is drawn at half opacity.
        view.setAlpha(enabled ? 1.0f : 0.5f);
    }

    /**
     * ユーザーによる視認可否の切り替え
     */
    public static void setVisible(View view, boolean visible) {
        // false uses GONE, so the view takes no layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 画像リソース設定
     */
    public static void setImageResourceId(ImageView view, int resId) {
        view.setImageResource(resId);
    }

    public static void setHeight(View view, float height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The view must already have layout params. The float is truncated, so 48.7 becomes 48.
        // Passing the same params object back through setLayoutParams requests a new layout.
        view.getLayoutParams().height = (int) height;
        view.setLayoutParams(params);
    }

    public static void setWidth(View view, float width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The same rules apply as in setHeight: layout params must exist, and the width is
        // truncated, so 120.9 becomes 120.
        view.getLayoutParams().width = (int) width;
        view.setLayoutParams(params);
    }

    /**
     * OnFocusChangeListenerの設定
     */
    public static void setOnFocusChange(View view, View.OnFocusChangeListener listener) {
        view.setOnFocusChangeListener(listener);
    }

    public static void setOnKey(View view, View.OnKeyListener listener){
        view.setOnKeyListener(listener);
    }

    public static void setSelected(View view, boolean value) {
        view.setSelected(value);
    }

    public static void setTextColor(TextView view, int textColorId) {
        // Zero, which Android uses as "no resource", and negative ids leave the current text color
        // unchanged.
        if (textColorId <= 0) return;
        view.setTextColor(ContextCompat.getColor(view.getContext(), textColorId));
    }
}
