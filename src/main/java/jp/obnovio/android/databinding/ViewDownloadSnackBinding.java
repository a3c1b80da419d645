/*
 * Declares the typed handle for view_download_snack, exposing a DownloadSnackView, two TextViews
 * and a plain background View, with no variables. Instances come from the static inflate and bind
 * helpers. These pass this layout id and the default binding component to ViewDataBinding, so the
 * library's mapper builds the concrete subclass.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

/**
 * Binding for view_download_snack.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class ViewDownloadSnackBinding extends ViewDataBinding {

    @NonNull
    public final jp.obnovio.android.ui.view.DownloadSnackView snackView;

    @NonNull
    public final android.widget.TextView primaryText;

    @NonNull
    public final android.widget.TextView secondaryText;

    /**
     * Typed as a plain View, so callers get only the base View methods from this field.
     */
    @NonNull
    public final android.view.View background;

    /**
     * Fields are filled in parameter order: snackView, primaryText, secondaryText, background. A
     * subclass must pass its slots in that order.
     */
    protected ViewDownloadSnackBinding(Object _bindingComponent, View _root, int _localFieldCount, jp.obnovio.android.ui.view.DownloadSnackView snackView, android.widget.TextView primaryText, android.widget.TextView secondaryText, android.view.View background) {
        super(_bindingComponent, _root, _localFieldCount);
        this.snackView = snackView;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.background = background;
    }

    @NonNull
    public static ViewDownloadSnackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.view_download_snack, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewDownloadSnackBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent leaves the view unattached and its XML layout parameters unresolved.
        return ViewDataBinding.inflateInternal(inflater, R.layout.view_download_snack, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ViewDownloadSnackBinding bind(@NonNull View view) {
        return (ViewDownloadSnackBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.view_download_snack);
    }
}
