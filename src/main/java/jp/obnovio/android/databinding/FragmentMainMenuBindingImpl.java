/*
 * Concrete binding that paints the main menu layout from a MainMenuViewModel. setViewModel sets
 * dirty bit 0x1 and invalidateAll sets 0x2. Either bit makes executeBindings ask the view model,
 * using the root view's Context, for a color, an icon and a background drawable. The color becomes
 * the background of the root and the frame layout, the background drawable goes to the target view
 * and the icon to the target image. The scroll view and linear layout are exposed but never bound.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import androidx.annotation.Nullable;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import jp.obnovio.android.R;
import jp.obnovio.android.feature.mainmenu.MainMenuViewModel;

public class FragmentMainMenuBindingImpl extends FragmentMainMenuBinding  {

    private static final IncludedLayouts includedLayouts =  null;
    private static final SparseIntArray sparseViews = new SparseIntArray();

    static {
        // These two views are found by id into slots 4 and 5, so their tags are left alone.
        sparseViews.put(R.id.C5, 4);
        sparseViews.put(R.id.z3, 5);
    }

    private long dirtyFlags = -1L;
    private final ConstraintLayout rootLayout;
    private final View targetBackground;
    private final ImageView targetIcon;

    public FragmentMainMenuBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 6 slots: 0 root, 1 target background, 2 frame layout, 3 icon, 4 scroll view, 5 linear
        // layout.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includedLayouts, sparseViews));
    }

    private FragmentMainMenuBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[2]
            , (LinearLayout) bindings[5]
            , (ScrollView) bindings[4]
        );
        // Clears the binding tags that located the tagged views.
        this.frameLayout.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.targetBackground = (View) bindings[1];
        this.targetBackground.setTag(null);
        this.targetIcon = (ImageView) bindings[3];
        this.targetIcon.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((MainMenuViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Overwrites the flags with the full-rebind bit; the binding pass treats it the
                // same as 0x1.
                dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    public void setViewModel(MainMenuViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Marks the view model as changed, so the next pass reads a new color and new
            // drawables from it.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Snapshot and reset happen under the lock, so a setViewModel during the pass sets a
            // new bit and triggers another pass.
            this.dirtyFlags = 0;
        }
        MainMenuViewModel viewModel = this.viewModel;
        // These defaults are used when viewModel is null: color 0 and null drawables.
        int viewModelGetMenuColorInt = 0;
        Drawable viewModelGetMenuIconAndroidGraphicsDrawableDrawable = null;
        Drawable viewModelGetMenuBackgroundAndroidGraphicsDrawableDrawable = null;

        if ((dirtyFlags & 0x3L) != 0) {

                if (viewModel != null) {
                    // read viewModel.getMenuColor(context)
                    viewModelGetMenuColorInt = viewModel.getMenuColor(getRoot().getContext());
                    // read viewModel.getMenuIcon(context)
                    viewModelGetMenuIconAndroidGraphicsDrawableDrawable = viewModel.getMenuIcon(getRoot().getContext());
                    // read viewModel.getMenuBackground(context)
                    viewModelGetMenuBackgroundAndroidGraphicsDrawableDrawable = viewModel.getMenuBackground(getRoot().getContext());
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The int color is wrapped in a drawable for the background setter. With no view
            // model, both layouts get a drawable built from color 0.
            ViewBindingAdapter.setBackground(this.frameLayout, Converters.convertColorToDrawable(viewModelGetMenuColorInt));
            ViewBindingAdapter.setBackground(this.rootLayout, Converters.convertColorToDrawable(viewModelGetMenuColorInt));
            // Null drawables from a missing view model are passed on as they are.
            ViewBindingAdapter.setBackground(this.targetBackground, viewModelGetMenuBackgroundAndroidGraphicsDrawableDrawable);
            ImageViewBindingAdapter.setImageDrawable(this.targetIcon, viewModelGetMenuIconAndroidGraphicsDrawableDrawable);
        }
    }
}
