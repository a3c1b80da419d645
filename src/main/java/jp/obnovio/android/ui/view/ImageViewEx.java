/*
 * An image view that loads its picture from a URL through the shared image utility.
 */
package jp.obnovio.android.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import jp.obnovio.android.utils.Utils;

public class ImageViewEx extends AppCompatImageView {
    public ImageViewEx(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public static void bindImageUrl(ImageViewEx view, String url) {
        view.setImageUrl(url);
    }

    public void setImageUrl(@Nullable String url) {
        // A null or empty URL is ignored, which leaves the image already shown in place instead of
        // clearing it.
        if (!TextUtils.isEmpty(url)) {
            Utils.loadImage(this, url);
        }
    }
}
