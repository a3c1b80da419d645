/*
 * Exposes the sentence list item's divider, title and subtitle views, with no layout variables.
 * The static bind methods wrap a view already inflated from item_sentence_list; the one-argument
 * form uses the default binding component.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ItemSentenceListBinding extends ViewDataBinding {
    @NonNull
    public final View divider;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;

    /**
     * Views are stored in argument order: divider, title, subtitle. The divider is typed as a
     * plain View, so any view class in the layout fits that slot.
     */
    protected ItemSentenceListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View divider
        , TextView titleText
        , TextView subtitleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @NonNull
    public static ItemSentenceListBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemSentenceListBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (ItemSentenceListBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.item_sentence_list);
    }
}
