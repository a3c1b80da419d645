/*
 * Exposes the twenty-one views of the search filtering layout as public final fields. It covers
 * five rows for category, genre, country, age and language, each with a container, a text view and
 * an arrow image. It also exposes the close, reset and filter controls, a LinearLayout list and a
 * RecyclerView. Its static factories inflate R.layout.fragment_search_filtering or bind an already
 * inflated view, filling in DataBindingUtil's default component when none is given. Each field is
 * assigned once in the constructor and never reassigned.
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

public abstract class FragmentSearchFilteringBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView age;
    @NonNull
    public final android.widget.ImageView arrowAge;
    @NonNull
    public final android.widget.ImageView arrowCategory;
    @NonNull
    public final android.widget.ImageView arrowCountry;
    @NonNull
    public final android.widget.ImageView arrowGenre;
    @NonNull
    public final android.widget.ImageView arrowLanguage;
    @NonNull
    public final android.widget.TextView category;
    /**
     * Typed as a FrameLayout, not a Button, so click handling goes on this container view.
     */
    @NonNull
    public final android.widget.FrameLayout closeButton;
    @NonNull
    public final android.widget.TextView country;
    @NonNull
    public final android.widget.Button filterButton;
    /**
     * The ConstraintLayout holding the filter rows, separate from the LinearLayout filterList.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout filterLayout;
    @NonNull
    public final android.widget.LinearLayout filterList;
    @NonNull
    public final android.widget.TextView genre;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout itemAge;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout itemCategory;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout itemCountry;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout itemGenre;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout itemLanguage;
    @NonNull
    public final android.widget.TextView language;
    /**
     * The only list widget among the fields, separate from the fixed rows above it.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final android.widget.Button resetButton;

    /**
     * Parameters run in alphabetical field order, not layout order, and a subclass must pass views
     * in exactly this order. Many share a type: five ImageView arrows, five ConstraintLayout
     * items, five TextViews, and the two Buttons filterButton and resetButton. Swapping two of the
     * same type, such as arrowAge and arrowCategory, would still compile but expose the wrong
     * views.
     */
    protected FragmentSearchFilteringBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView age
        , android.widget.ImageView arrowAge
        , android.widget.ImageView arrowCategory
        , android.widget.ImageView arrowCountry
        , android.widget.ImageView arrowGenre
        , android.widget.ImageView arrowLanguage
        , android.widget.TextView category
        , android.widget.FrameLayout closeButton
        , android.widget.TextView country
        , android.widget.Button filterButton
        , androidx.constraintlayout.widget.ConstraintLayout filterLayout
        , android.widget.LinearLayout filterList
        , android.widget.TextView genre
        , androidx.constraintlayout.widget.ConstraintLayout itemAge
        , androidx.constraintlayout.widget.ConstraintLayout itemCategory
        , androidx.constraintlayout.widget.ConstraintLayout itemCountry
        , androidx.constraintlayout.widget.ConstraintLayout itemGenre
        , androidx.constraintlayout.widget.ConstraintLayout itemLanguage
        , android.widget.TextView language
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , android.widget.Button resetButton
        ) {
        // Sets up the base binding before the fields are assigned. _localFieldCount tells the base
        // class how many observable fields to track.
        super(_bindingComponent, _root, _localFieldCount);
        this.age = age;
        this.arrowAge = arrowAge;
        this.arrowCategory = arrowCategory;
        this.arrowCountry = arrowCountry;
        this.arrowGenre = arrowGenre;
        this.arrowLanguage = arrowLanguage;
        this.category = category;
        this.closeButton = closeButton;
        this.country = country;
        this.filterButton = filterButton;
        this.filterLayout = filterLayout;
        this.filterList = filterList;
        this.genre = genre;
        this.itemAge = itemAge;
        this.itemCategory = itemCategory;
        this.itemCountry = itemCountry;
        this.itemGenre = itemGenre;
        this.itemLanguage = itemLanguage;
        this.language = language;
        this.recyclerView = recyclerView;
        this.resetButton = resetButton;
    }

    /**
     * Inflates with no parent, so the root is left detached and gets no layout params from a
     * container.
     */
    public static FragmentSearchFilteringBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentSearchFilteringBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (FragmentSearchFilteringBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_search_filtering, null, false, component);
    }
    @NonNull
    public static FragmentSearchFilteringBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Passes root and attachToRoot through. A null root with attachToRoot false behaves like the
     * parentless overload.
     */
    @NonNull
    @Deprecated
    public static FragmentSearchFilteringBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (FragmentSearchFilteringBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_search_filtering, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentSearchFilteringBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Returns the binding for a view inflated from fragment_search_filtering, under the given
     * component.
     */
    @NonNull
    @Deprecated
    public static FragmentSearchFilteringBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentSearchFilteringBinding)bind(component, view, R.layout.fragment_search_filtering);
    }
}
