/*
 * Holds final references to the views of a progress row: two Guidelines, an ImageView, a
 * CustomSeekBar, three TextViews and a CustomConstraintLayout named rootLayout. The constructor
 * stores each argument in the field of the same name and passes the binding component, root and
 * local field count to ViewDataBinding unchanged.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.widgets.CustomConstraintLayout;
import jp.obnovio.android.widgets.CustomSeekBar;

public abstract class ItemViewControllerProgressLayoutBinding extends ViewDataBinding {

    /**
     * The first Guideline.
     */
    public final Guideline startGuideline;

    /**
     * The Image.
     */
    public final ImageView image;

    /**
     * The CustomConstraintLayout.
     */
    public final CustomConstraintLayout rootLayout;

    /**
     * The CustomSeekBar.
     */
    public final CustomSeekBar seekBar;

    /**
     * The second Guideline.
     */
    public final Guideline endGuideline;

    /**
     * The first TextView.
     */
    public final TextView firstText;

    /**
     * The second TextView.
     */
    public final TextView secondText;

    /**
     * The third TextView.
     */
    public final TextView thirdText;

    /**
     * Arguments are stored as given, so a null view stays null in its field. Callers must keep
     * this exact order: three TextViews, and likewise the two Guidelines, are interchangeable by
     * type, so a swap would compile and run but attach the wrong views.
     */
    protected ItemViewControllerProgressLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, Guideline startGuideline, ImageView image, CustomConstraintLayout rootLayout, CustomSeekBar seekBar, Guideline endGuideline, TextView firstText, TextView secondText, TextView thirdText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.startGuideline = startGuideline;
        this.image = image;
        this.rootLayout = rootLayout;
        this.seekBar = seekBar;
        this.endGuideline = endGuideline;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }
}
