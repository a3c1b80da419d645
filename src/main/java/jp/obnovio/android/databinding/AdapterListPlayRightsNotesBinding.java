/*
 * Abstract view binding for the play-rights notes item. The factories inflate or bind the layout
 * through ViewDataBinding with the default component. The subclass supplies the single notes text
 * view.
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
 * Binding for adapter_list_play_rights_notes.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class AdapterListPlayRightsNotesBinding extends ViewDataBinding {

    /**
     * The one child view that callers reach; the subclass takes it from slot 1.
     */
    @NonNull
    public final android.widget.TextView notes;

    protected AdapterListPlayRightsNotesBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView notes) {
        super(_bindingComponent, _root, _localFieldCount);
        this.notes = notes;
    }

    @NonNull
    public static AdapterListPlayRightsNotesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.adapter_list_play_rights_notes, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AdapterListPlayRightsNotesBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.adapter_list_play_rights_notes, null, false, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast assumes the view was inflated from adapter_list_play_rights_notes.
     */
    public static AdapterListPlayRightsNotesBinding bind(@NonNull View view) {
        return (AdapterListPlayRightsNotesBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.adapter_list_play_rights_notes);
    }
}
