/*
 * Shows a dialog where the user picks at most one value in each of five search filter dimensions:
 * category, age, country, genre and subtitle/dub language. It then hands the combined choice back
 * through a listener. onCreate copies the FilterValue passed in the arguments into five selection
 * fields. onCreateView resolves display names for those selections against the option lists in the
 * app config, then wires the rows and the reset, close and apply buttons. Tapping a row swaps the
 * main form for a RecyclerView of that dimension's options. Picking an option stores it, swaps
 * back and re-evaluates whether the apply button is enabled.
 */
package jp.obnovio.android.ui.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.Application;
import jp.obnovio.android.DataManager;
import jp.obnovio.android.adapter.FilterListAdapter;
import jp.obnovio.android.databinding.FragmentSearchFilteringBinding;
import jp.obnovio.android.model.Filter;
import jp.obnovio.android.model.FilterValue;
import jp.obnovio.android.utils.HLAnalyticsUtil;
import jp.obnovio.android.common.Log;

public class SearchFilteringFragment extends DialogFragment {
    /**
     * Bundle key written by newInstance and read back in onCreate, so both sides must use this
     * same constant.
     */
    private static final String ARGS_FILTER_VALUE = "filter_value";
    /**
     * Fraction of the display width used as the dialog width in landscape; on a 2400 px wide
     * display the dialog becomes 2400 * 0.6 = 1440 px wide.
     */
    private static final float LANDSCAPE_WIDTH_RATIO = 0.6f;
    /**
     * Fraction of the display width used in portrait; on a 1080 px wide display the dialog becomes
     * 1080 * 0.9 = 972 px wide.
     */
    private static final float PORTRAIT_WIDTH_RATIO = 0.9f;
    /**
     * Null until onCreateView inflates it, which is why every view helper returns early when it is
     * null.
     */
    private FragmentSearchFilteringBinding binding;
    private OnFilterButtonClickListener onFilterButtonClickListener;
    /**
     * Option lists for every dimension, taken from the app config in onCreate; onCreateView
     * dereferences it, so it must be non-null by then.
     */
    private Filter filter;
    /**
     * The object that is filled in and handed to the listener on apply. It is either the instance
     * from the arguments or a fresh one, and it is only written in the apply click handler.
     */
    private FilterValue filterValue;

    /**
     * Working selections, one per dimension, where null means nothing is chosen. Initially they
     * reference the same Filter.Value objects as filterValue, so name updates in setFilterValue
     * also change those shared objects.
     */
    private Filter.Value selectedAge;
    private Filter.Value selectedCountry;
    private Filter.Value selectedGenre;
    private Filter.Value selectedCategory;
    private Filter.Value selectedLanguage;

    /**
     * Stores the current filter as a Serializable argument so it can be read back in onCreate
     * through the fragment's arguments.
     */
    public static SearchFilteringFragment newInstance(FilterValue filterValue) {
        SearchFilteringFragment fragment = new SearchFilteringFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARGS_FILTER_VALUE, filterValue);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // The style has to be set before super.show creates the dialog, or the title bar would
        // already be present.
        setStyle(STYLE_NO_TITLE, 0);
        super.show(manager, tag);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded here rather than in onCreateView because setFilterValue and setupFilterItems both
        // read the option lists while building the view.
        filter = DataManager.getInstance().getConfig().filter;
        // instanceof is false both when the key is absent and when it maps to null, so either case
        // falls to the else branch and starts with a fresh FilterValue and all five selections
        // null.
        if (getArguments() != null && getArguments().getSerializable(ARGS_FILTER_VALUE) instanceof FilterValue) {
            this.filterValue = (FilterValue) getArguments().getSerializable(ARGS_FILTER_VALUE);
            if (filterValue == null) return;
            selectedAge = filterValue.age;
            selectedCountry = filterValue.country;
            selectedGenre = filterValue.genre;
            selectedCategory = filterValue.category;
            selectedLanguage = filterValue.language;

            //選択されているものがあるかどうか
            if (selectedAge != null && !TextUtils.isEmpty(selectedAge.key))
                Log.d("selectedAge", selectedAge.key);
            if (selectedCountry != null && !TextUtils.isEmpty(selectedCountry.key))
                Log.d("selectedCountry", selectedCountry.key);
            if (selectedGenre != null && !TextUtils.isEmpty(selectedGenre.key))
                Log.d("selectedGenre", selectedGenre.key);
            if (selectedCategory != null && !TextUtils.isEmpty(selectedCategory.key))
                Log.d("selectedCategory", selectedCategory.key);
            if (selectedLanguage != null && !TextUtils.isEmpty(selectedLanguage.key))
                Log.d("selectedLanguage", selectedLanguage.key);

        } else {
            // With no usable argument, apply still has an object to write the selections into.
            filterValue = new FilterValue();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The steps run in order: texts are filled first, then the listeners are attached, and
        // setupFilterButton runs last so the apply button's enabled state reflects the initial
        // selections.
        binding = FragmentSearchFilteringBinding.inflate(inflater, container, false);
        setFilterValue();
        setupCloseButton();
        setupFilterItems();
        setupResetButton();
        setupFilterButton();
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Orientation is read from the application context's current configuration. The dialog
        // window exists at this point, so onUpdateOrientation can size it.
        Context context = Application.getAppContext();
        if (context == null) {
            return;
        }
        Configuration configuration = context.getResources().getConfiguration();
        onUpdateOrientation(configuration.orientation);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the width ratio on rotation, because the pixel width computed earlier belongs
        // to the old display metrics.
        onUpdateOrientation(newConfig.orientation);
    }

    private void onUpdateOrientation(int orientation) {
        // Resets the window to full width and wrap-content height first. For any orientation other
        // than landscape or portrait, that full-width layout is the one that stays.
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setLayoutSizeRatio(window, LANDSCAPE_WIDTH_RATIO);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            setLayoutSizeRatio(window, PORTRAIT_WIDTH_RATIO);
        }
    }

    /**
     * The width is computed from the display metrics at the time of the call, so it must be called
     * again after each orientation change. Marking the dialog cancelable lets back and outside
     * taps close it.
     */
    private void setLayoutSizeRatio(Window window, float ratio) {
        getDialog().setCancelable(true);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (getResources().getDisplayMetrics().widthPixels * ratio);
        // 背後の不透明度
        lp.dimAmount = 0.9f;
        window.setAttributes(lp);
    }

    /**
     * フィルタリング結果を表示する
     */
    private void setFilterValue() {
        if (binding == null) {
            return;
        }
        Context context = getContext();
        // 選択し終わった結果
        if (filter.categories != null && this.selectedCategory != null) {
            for (Filter.Value value : filter.categories) {
                if (TextUtils.equals(value.key, selectedCategory.key)) {
                    this.selectedCategory.name = value.name;
                    this.selectedCategory.name_en = value.name_en;
                }
            }
        }
        if (filter.ages != null && this.selectedAge != null) {
            for (Filter.Value value : filter.ages) {
                if (TextUtils.equals(value.key, selectedAge.key)) {
                    this.selectedAge.name = value.name;
                    this.selectedAge.name_en = value.name_en;
                }
            }
        }
        if (filter.countries != null && this.selectedCountry != null) {
            for (Filter.Value value : filter.countries) {
                if (TextUtils.equals(value.key, selectedCountry.key)) {
                    this.selectedCountry.name = value.name;
                    this.selectedCountry.name_en = value.name_en;
                }
            }
        }
        if (filter.genres != null && this.selectedGenre != null) {
            for (Filter.Value value : filter.genres) {
                if (TextUtils.equals(value.key, selectedGenre.key)) {
                    this.selectedGenre.name = value.name;
                    this.selectedGenre.name_en = value.name_en;
                }
            }
        }
        // The language dimension takes its options from support_subcc, unlike the other four,
        // which use lists named after their dimension.
        if (filter.support_subcc != null && this.selectedLanguage != null) {
            for (Filter.Value value : filter.support_subcc) {
                if (TextUtils.equals(value.key, selectedLanguage.key)) {
                    this.selectedLanguage.name = value.name;
                    this.selectedLanguage.name_en = value.name_en;
                }
            }
        }

        // Each text view shows getName for its selection, or is cleared when that selection is
        // null; the reset handler relies on this to blank all rows.
        binding.category.setText(selectedCategory != null ? selectedCategory.getName(context) : null);
        binding.age.setText(selectedAge != null ? selectedAge.getName(context) : null);
        binding.country.setText(selectedCountry != null ? selectedCountry.getName(context) : null);
        binding.genre.setText(selectedGenre != null ? selectedGenre.getName(context) : null);
        binding.language.setText(selectedLanguage != null ? selectedLanguage.getName(context) : null);
    }

    /**
     * The option list and the filter form share the dialog area, and this helper and
     * dismissChildList always leave exactly one of the two visible.
     */
    private void showChildList() {
        if (binding == null) {
            return;
        }
        binding.recyclerView.setVisibility(View.VISIBLE);
        binding.filterLayout.setVisibility(View.GONE);
    }

    private void dismissChildList() {
        if (binding == null) {
            return;
        }
        binding.recyclerView.setVisibility(View.GONE);
        binding.filterLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Lets the close button tell whether it should back out of an option list or close the whole
     * dialog.
     */
    private boolean isChildListVisible() {
        if (binding == null) {
            return false;
        }
        return binding.recyclerView.getVisibility() == View.VISIBLE;
    }

    /**
     * フィルタアイテムをタップした時の処理
     */
    private void setupFilterItems() {
        if (binding == null) {
            return;
        }
        // A row is hidden when its option list is null or empty, so a dimension with no options
        // cannot be opened.
        binding.itemCategory.setVisibility(filter.categories != null && !filter.categories.isEmpty() ? View.VISIBLE : View.GONE);
        //カテゴリー
        binding.itemCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChildList();
                HLAnalyticsUtil.sendSearchFilterCategoryScreenTracking(getActivity());
                // A new adapter is built on each tap from the current selection, so the list
                // reflects the latest choice rather than the one made when the dialog opened.
                FilterListAdapter adapter = new FilterListAdapter(getContext(), selectedCategory);
                adapter.setOnItemSelectListener(new FilterListAdapter.OnItemSelectListener() {
                    @Override
                    public void onItemSelected(Filter.Value value) {
                        if (binding == null) {
                            return;
                        }
                        dismissChildList();
                        // Whatever the adapter reports replaces the selection, and a null value
                        // clears this dimension.
                        selectedCategory = value;
                        binding.category.setText(value != null ? value.getName(getContext()) : null);
                        // Called again so the apply button becomes enabled as soon as any
                        // dimension has a value.
                        setupFilterButton();
                    }
                });
                if (binding == null) {
                    return;
                }
                // The adapter is attached before it is filled so the RecyclerView shows the
                // options as soon as they are set.
                binding.recyclerView.setAdapter(adapter);
                adapter.replace(filter.categories);
            }
        });
        binding.itemAge.setVisibility(filter.ages != null && !filter.ages.isEmpty() ? View.VISIBLE : View.GONE);
        binding.itemAge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChildList();
                HLAnalyticsUtil.sendSearchFilterAgeScreenTracking(getActivity());
                FilterListAdapter adapter = new FilterListAdapter(getContext(), selectedAge);
                adapter.setOnItemSelectListener(new FilterListAdapter.OnItemSelectListener() {
                    @Override
                    public void onItemSelected(Filter.Value value) {
                        if (binding == null) {
                            return;
                        }
                        dismissChildList();
                        selectedAge = value;
                        binding.age.setText(value != null ? value.getName(getContext()) : null);
                        setupFilterButton();
                    }
                });
                if (binding == null) {
                    return;
                }
                binding.recyclerView.setAdapter(adapter);
                adapter.replace(filter.ages);
            }
        });
        binding.itemCountry.setVisibility(filter.countries != null && !filter.countries.isEmpty() ? View.VISIBLE : View.GONE);
        binding.itemCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChildList();
                HLAnalyticsUtil.sendSearchFilterCountryScreenTracking(getActivity());
                FilterListAdapter adapter = new FilterListAdapter(getContext(), selectedCountry);
                adapter.setOnItemSelectListener(new FilterListAdapter.OnItemSelectListener() {
                    @Override
                    public void onItemSelected(Filter.Value value) {
                        if (binding == null) {
                            return;
                        }
                        dismissChildList();
                        selectedCountry = value;
                        binding.country.setText(value != null ? value.getName(getContext()) : null);
                        setupFilterButton();
                    }
                });
                if (binding == null) {
                    return;
                }
                binding.recyclerView.setAdapter(adapter);
                adapter.replace(filter.countries);
            }
        });
        binding.itemGenre.setVisibility(filter.genres != null && !filter.genres.isEmpty() ? View.VISIBLE : View.GONE);
        binding.itemGenre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChildList();
                HLAnalyticsUtil.sendSearchFilterGenreScreenTracking(getActivity());
                FilterListAdapter adapter = new FilterListAdapter(getContext(), selectedGenre);
                adapter.setOnItemSelectListener(new FilterListAdapter.OnItemSelectListener() {
                    @Override
                    public void onItemSelected(Filter.Value value) {
                        if (binding == null) {
                            return;
                        }
                        dismissChildList();
                        selectedGenre = value;
                        binding.genre.setText(value != null ? value.getName(getContext()) : null);
                        setupFilterButton();
                    }
                });
                if (binding == null) {
                    return;
                }
                binding.recyclerView.setAdapter(adapter);
                adapter.replace(filter.genres);
            }
        });
        // This row is driven by support_subcc, matching the list that setFilterValue resolves
        // language names from.
        binding.itemLanguage.setVisibility(filter.support_subcc != null && !filter.support_subcc.isEmpty() ? View.VISIBLE : View.GONE);
        binding.itemLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChildList();
                HLAnalyticsUtil.sendSearchFilterSubdubScreenTracking(getActivity());
                FilterListAdapter adapter = new FilterListAdapter(getContext(), selectedLanguage);
                adapter.setOnItemSelectListener(new FilterListAdapter.OnItemSelectListener() {
                    @Override
                    public void onItemSelected(Filter.Value value) {
                        if (binding == null) {
                            return;
                        }
                        dismissChildList();
                        selectedLanguage = value;
                        binding.language.setText(value != null ? value.getName(getContext()) : null);
                        setupFilterButton();
                    }
                });
                if (binding == null) {
                    return;
                }
                binding.recyclerView.setAdapter(adapter);
                adapter.replace(filter.support_subcc);
            }
        });
    }

    /**
     * フィルタウィンドウを閉じるボタンの設定
     */
    private void setupCloseButton() {
        if (binding == null) {
            return;
        }
        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isChildListVisible()) {
                    dismissChildList();
                } else {
                    dismiss();
                }
            }
        });
    }

    /**
     * フィルタをリセットする(全フィルタ削除)
     */
    private void setupResetButton() {
        if (binding == null) {
            return;
        }
        binding.resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedAge = null;
                selectedCountry = null;
                selectedGenre = null;
                selectedLanguage = null;
                selectedCategory = null;
                setFilterValue();
                setupFilterButton();
            }
        });
    }

    /**
     * フィルタを適用するボタンのリスナーを設定する
     */
    private void setupFilterButton() {
        if (binding == null) {
            return;
        }
        boolean filterSelected = isFilterSelected();
        binding.filterButton.setEnabled(filterSelected);
        // When nothing is selected, the button is dimmed to 30% opacity and disabled.
        binding.filterButton.setAlpha(filterSelected ? 1f : 0.3f);
        binding.filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics tags are built from the working selections before they are copied
                // into filterValue.
                HLAnalyticsUtil.trackEventWithTags(getContext(), getFilterStrs());
                filterValue.age = selectedAge;
                filterValue.country = selectedCountry;
                filterValue.category = selectedCategory;
                filterValue.genre = selectedGenre;
                filterValue.language = selectedLanguage;
                // The listener receives null instead of the object whenever
                // filterValue.isSelected() returns false.
                onFilterButtonClickListener.onClick(filterValue.isSelected() ? filterValue : null);
                dismiss();
            }
        });
    }

    /**
     * Collects the non-empty name of each selection in a fixed order: category, genre, country,
     * age, language. For example, category "Drama" plus age "13+" gives ["Drama", "13+"], and a
     * selection whose name is null or empty is skipped.
     */
    private String[] getFilterStrs() {
        List<String> values = new ArrayList<>();
        if (selectedCategory != null && !TextUtils.isEmpty(selectedCategory.name)) {
            values.add(selectedCategory.name);
        }
        if (selectedGenre != null && !TextUtils.isEmpty(selectedGenre.name)) {
            values.add(selectedGenre.name);
        }
        if (selectedCountry != null && !TextUtils.isEmpty(selectedCountry.name)) {
            values.add(selectedCountry.name);
        }
        if (selectedAge != null && !TextUtils.isEmpty(selectedAge.name)) {
            values.add(selectedAge.name);
        }
        if (selectedLanguage != null && !TextUtils.isEmpty(selectedLanguage.name)) {
            values.add(selectedLanguage.name);
        }
        return values.toArray(new String[0]);
    }

    /**
     * True when at least one of the five dimensions has a selection; this alone decides whether
     * the apply button is enabled.
     */
    private boolean isFilterSelected() {
        return selectedAge != null
                || selectedCountry != null
                || selectedCategory != null
                || selectedGenre != null
                || selectedLanguage != null;
    }

    /**
     * Must be called before the user can tap apply, because the apply handler invokes this
     * listener without a null check.
     */
    public void setOnFilterButtonClickListener(OnFilterButtonClickListener onFilterButtonClickListener) {
        this.onFilterButtonClickListener = onFilterButtonClickListener;
    }

    /**
     * Receives the combined selection when the user applies, or null as described for the apply
     * handler.
     */
    public interface OnFilterButtonClickListener {
        void onClick(FilterValue value);
    }

}
