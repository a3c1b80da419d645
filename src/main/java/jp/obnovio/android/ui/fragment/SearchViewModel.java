package jp.obnovio.android.ui.fragment;

import android.content.Context;

import androidx.lifecycle.ViewModel;

/**
 * View model of the search layout: the title of the chosen SearchMetaSchema for the schema button,
 * which shows while a schema can be chosen.
 */
public class SearchViewModel extends ViewModel {

    private SearchMetaSchema schema = SearchMetaSchema.ALL;

    public String getSchemaTitle(Context context) {
        return new SearchSchemaItem(schema).getLabel(context);
    }

    public boolean isSchemaButtonVisible() {
        return schema != null;
    }
}
