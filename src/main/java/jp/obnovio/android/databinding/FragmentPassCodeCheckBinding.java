/*
 * Declares the fields of the pass-code check layout: two included bindings, for a progress dialog
 * and an offline layout, plus five plain views. It has only a protected constructor, which stores
 * what a subclass has already found and cast. There are no static inflate methods, so construction
 * goes through a subclass such as FragmentPassCodeCheckBindingImpl.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentPassCodeCheckBinding extends ViewDataBinding {
    @NonNull
    public final LayoutProgressDialogBinding progressDialog;
    @NonNull
    public final LinearLayout layout;
    @NonNull
    public final LayoutOfflineBinding offline;
    @NonNull
    public final AppCompatTextView textView;
    @NonNull
    public final AppCompatEditText editText;
    @NonNull
    public final AppCompatTextView detailTextView;
    @NonNull
    public final AppCompatImageView imageView;

    /**
     * progressDialog and offline are bindings, not views; the subclass passes 2 for
     * _localFieldCount to observe both.
     */
    protected FragmentPassCodeCheckBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LayoutProgressDialogBinding progressDialog
        , LinearLayout layout
        , LayoutOfflineBinding offline
        , AppCompatTextView textView
        , AppCompatEditText editText
        , AppCompatTextView detailTextView
        , AppCompatImageView imageView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressDialog = progressDialog;
        this.layout = layout;
        this.offline = offline;
        this.textView = textView;
        this.editText = editText;
        this.detailTextView = detailTextView;
        this.imageView = imageView;
    }
}
