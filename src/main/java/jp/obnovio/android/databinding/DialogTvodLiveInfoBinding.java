/*
 * Holds the TVOD live info dialog's action button, title and message texts and scroll view, plus a
 * bindable TVODLiveInfoDialogViewModel slot. Subclasses supply the views through the constructor
 * and implement setViewModel to store the model and trigger a rebind. The static inflate methods
 * build the layout and cast it to this type.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;
import jp.obnovio.android.feature.metadetail.TVODLiveInfoDialogViewModel;

public abstract class DialogTvodLiveInfoBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatButton actionButton;
    /**
     * Read by subclasses during binding passes and click handling. It stays null until
     * setViewModel runs and may be set back to null.
     */
    @Bindable
    protected TVODLiveInfoDialogViewModel mViewModel;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ScrollView contentScroll;
    @NonNull
    public final TextView messageText;

    /**
     * Assigns the views in argument order: button, title, scroll view, message.
     */
    protected DialogTvodLiveInfoBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatButton actionButton, TextView titleText, ScrollView contentScroll, TextView messageText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.titleText = titleText;
        this.contentScroll = contentScroll;
        this.messageText = messageText;
    }

    @NonNull
    public static DialogTvodLiveInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogTvodLiveInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast holds only while R.layout.dialog_tvod_live_info inflates to this binding type.
        return (DialogTvodLiveInfoBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_tvod_live_info, root, attachToRoot, component);
    }

    /**
     * Implementations record the model and request a new pass so the texts pick up its values.
     */
    public abstract void setViewModel(@Nullable TVODLiveInfoDialogViewModel viewModel);
}
