/*
 * Turns a CastStaff into five LiveData lists of CastStaffItem, one per role, each paired with a
 * Boolean LiveData that is true when its list is non-empty. The Factory carries the CastStaff into
 * the constructor. Nothing is published until loadItems runs, which converts each role list and
 * sets all five sources in a fixed order. The fragment observes the item lists for its adapters,
 * and the data-bound layout receives the view model itself.
 */
package jp.obnovio.android.feature.detail.header.caststaff;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.model.CastValues;
import jp.obnovio.android.model.Values;
import jp.obnovio.android.utils.ClickableValues;

public class CastStaffViewModel extends ViewModel {
    /**
     * Argument keys shared by CastStaffFragment.newInstance and the fragment's reads of its
     * arguments.
     */
    public static final String KEY_CAST_STAFF = "cast_staff";
    public static final String KEY_PADDING_BOTTOM = "padding_bottom";

    public static class Factory implements ViewModelProvider.Factory {
        private final CastStaff castStaff;

        public Factory(@NonNull CastStaff castStaff) {
            this.castStaff = castStaff;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // The requested class is not checked; the cast holds only because the fragment always
            // asks for CastStaffViewModel.class.
            return (T) new CastStaffViewModel(castStaff);
        }
    }

    private final CastStaff castStaff;

    private final MutableLiveData<List<CastStaffItem>> castsSource = new MutableLiveData<>();
    /**
     * The public fields are typed as read-only LiveData over the private mutable sources, so only
     * this class can set values.
     */
    public final LiveData<List<CastStaffItem>> casts = castsSource;
    /**
     * Transformations.map yields nothing until its source has a value, so each visibility stays
     * unset before loadItems.
     */
    public final LiveData<Boolean> castsVisible = Transformations.map(casts, CastStaffViewModel::hasCasts);
    private final MutableLiveData<List<CastStaffItem>> directorsSource = new MutableLiveData<>();
    public final LiveData<List<CastStaffItem>> directors = directorsSource;
    public final LiveData<Boolean> directorsVisible = Transformations.map(directors, CastStaffViewModel::hasDirectors);
    private final MutableLiveData<List<CastStaffItem>> producersSource = new MutableLiveData<>();
    public final LiveData<List<CastStaffItem>> producers = producersSource;
    public final LiveData<Boolean> producersVisible = Transformations.map(producers, CastStaffViewModel::hasProducers);
    private final MutableLiveData<List<CastStaffItem>> authorsSource = new MutableLiveData<>();
    public final LiveData<List<CastStaffItem>> authors = authorsSource;
    public final LiveData<Boolean> authorsVisible = Transformations.map(authors, CastStaffViewModel::hasAuthors);
    private final MutableLiveData<List<CastStaffItem>> scriptwritersSource = new MutableLiveData<>();
    public final LiveData<List<CastStaffItem>> scriptwriters = scriptwritersSource;
    public final LiveData<Boolean> scriptwritersVisible = Transformations.map(scriptwriters, CastStaffViewModel::hasScriptwriters);

    public CastStaffViewModel(@NonNull CastStaff castStaff) {
        this.castStaff = castStaff;
    }

    @NonNull
    private static List<CastStaffItem> toCastItems(@NonNull ClickableValues.TYPE type, @NonNull List<CastValues> list) {
        final List<CastStaffItem> items = new ArrayList<>();
        for (CastValues item : list) {
            items.add(new CastStaffItem(type, item));
        }
        return items;
    }

    @NonNull
    private static Boolean hasCasts(@NonNull List<CastStaffItem> list) {
        return !list.isEmpty();
    }

    @NonNull
    private static Boolean hasDirectors(@NonNull List<CastStaffItem> list) {
        return !list.isEmpty();
    }

    @NonNull
    private static Boolean hasProducers(@NonNull List<CastStaffItem> list) {
        return !list.isEmpty();
    }

    @NonNull
    private static Boolean hasAuthors(@NonNull List<CastStaffItem> list) {
        return !list.isEmpty();
    }

    @NonNull
    private static Boolean hasScriptwriters(@NonNull List<CastStaffItem> list) {
        return !list.isEmpty();
    }

    @NonNull
    private static List<CastStaffItem> toStaffItems(@NonNull ClickableValues.TYPE type, @NonNull List<Values> list) {
        final List<CastStaffItem> items = new ArrayList<>();
        for (Values item : list) {
            items.add(new CastStaffItem(type, item));
        }
        return items;
    }

    /**
     * Must run on the main thread because it uses setValue. Each call rebuilds every list, so
     * observers receive new item objects even when the CastStaff is unchanged.
     */
    public void loadItems() {
        castsSource.setValue(toCastItems(ClickableValues.TYPE.CAST, castStaff.getCasts()));
        directorsSource.setValue(toStaffItems(ClickableValues.TYPE.DIRECTOR, castStaff.getFilmDirectors()));
        producersSource.setValue(toStaffItems(ClickableValues.TYPE.PRODUCER, castStaff.getProducers()));
        // Authors and scriptwriters both get TYPE.WRITER, so a tap handler cannot tell them apart
        // by type alone.
        authorsSource.setValue(toStaffItems(ClickableValues.TYPE.WRITER, castStaff.getAuthors()));
        scriptwritersSource.setValue(toStaffItems(ClickableValues.TYPE.WRITER, castStaff.getScriptwriters()));
    }

}
