/*
 * Holds the splash layout's container and logo image as public final fields, set once by the
 * constructor from the views a subclass passes in.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public abstract class FragmentSplashBinding extends ViewDataBinding {

    public final LinearLayout container;
    public final ImageView logoImage;

    protected FragmentSplashBinding(Object o, View view, int n, LinearLayout linearLayout, ImageView imageView) {
        super(o, view, n);
        this.container = linearLayout;
        this.logoImage = imageView;
    }
}
