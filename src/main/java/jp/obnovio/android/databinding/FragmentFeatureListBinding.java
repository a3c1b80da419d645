/*
 * Base type for the feature list layout. It holds typed references to the layout's sections, an
 * image view, a tab container, a header cover view and the binding of an included header layout.
 * It declares no variables. The static inflate methods inflate R.layout.fragment_feature_list and
 * cast the result to this type.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;
import jp.obnovio.android.widget.WideSizeImageView;

public abstract class FragmentFeatureListBinding extends ViewDataBinding {

    public final FrameLayout categorySection;
    public final LinearLayout contentSection;
    public final FrameLayout programSection;
    public final ViewFeatureListHeaderBinding viewfeatureHeader;
    public final WideSizeImageView viewfeatureImage;
    public final FrameLayout viewfeatureTabs;

    public final View headerCover;
    /**
     * Each argument is stored unchanged in the public final field of the same name;
     * localFieldCount reserves observable slots in the base class.
     */
    protected FragmentFeatureListBinding(final Object bindingComponent, final View root,
            final int localFieldCount, final FrameLayout categorySection,
            final LinearLayout contentSection, final FrameLayout programSection,
            final ViewFeatureListHeaderBinding viewfeatureHeader,
            final WideSizeImageView viewfeatureImage, final FrameLayout viewfeatureTabs, final View headerCover) {
        super(bindingComponent, root, localFieldCount);
        this.categorySection = categorySection;
        this.contentSection = contentSection;
        this.programSection = programSection;
        this.viewfeatureHeader = viewfeatureHeader;
        this.viewfeatureImage = viewfeatureImage;
        this.viewfeatureTabs = viewfeatureTabs;
        this.headerCover = headerCover;
    }

    /**
     * Same as the four-argument overload, with the component supplied by DataBindingUtil.getDefaultComponent().
     */
    public static FragmentFeatureListBinding inflate(final LayoutInflater inflater,
            final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates fragment_feature_list with the given component, adds the new view to root only when
     * attachToRoot is true, and casts the result.
     */
    public static FragmentFeatureListBinding inflate(final LayoutInflater inflater,
            final ViewGroup root, final boolean attachToRoot,
            final Object component) {
        return (FragmentFeatureListBinding) inflateInternal(inflater, R.layout.fragment_feature_list,
                root, attachToRoot, component);
    }
}
