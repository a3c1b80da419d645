/*
 * Category picker page that lists navigation link sets and marks the one matching the canvas key
 * it was opened with. The title and key come from the arguments on first creation and from saved
 * state after recreation. On each start the link sets are fetched through Utils with a
 * CompositeDisposable that onStop disposes. Results that arrive after the view is gone or the
 * fragment has stopped are dropped. Item clicks go to the listener the host set, if any.
 */
package jp.obnovio.android.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Lifecycle;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.TopCategoryListAdapter;
import jp.obnovio.android.databinding.FragmentTopCategoryListBinding;
import jp.obnovio.android.manager.LocaleManager;
import jp.obnovio.android.model.Link;
import jp.obnovio.android.utils.PreferenceUtil;
import jp.obnovio.android.utils.Utils;

public class TopCategoryListFragment extends PagerItemChildFragment {

    /**
     * The same keys name both the arguments and the saved-state entries, so both restore paths
     * read the same names.
     */
    private static final String CATEGORY_TITLE_KEY = "CATEGORY_TITLE_KEY";
    private static final String CANVAS_KEY = "CANVAS_KEY";
    private String categoryTitle;
    private String currentCanvasKey;
    private FragmentTopCategoryListBinding binding;
    private CompositeDisposable compositeDisposable;
    private TopCategoryClickListener topCategoryClickListener;

    public static TopCategoryListFragment newInstance(String categoryTitle, String canvasKey) {
        Bundle args = new Bundle();
        args.putString(CATEGORY_TITLE_KEY, categoryTitle);
        args.putString(CANVAS_KEY, canvasKey);

        TopCategoryListFragment fragment = new TopCategoryListFragment();

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_top_category_list, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Saved state takes priority over the arguments. With neither present, the title and key
        // stay null.
        if (savedInstanceState != null) {
            categoryTitle = savedInstanceState.getString(CATEGORY_TITLE_KEY);
            currentCanvasKey = savedInstanceState.getString(CANVAS_KEY);
        } else {
            Bundle args = getArguments();
            if (args != null) {
                categoryTitle = args.getString(CATEGORY_TITLE_KEY);
                currentCanvasKey = args.getString(CANVAS_KEY);
            }
        }

        binding.topToolbarLayout.category.setText(categoryTitle);

        setupToolbarLayout();
    }

    public void setTopCategoryClickListener(TopCategoryClickListener listener) {
        this.topCategoryClickListener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new container is made on each start because onStop disposes the old one, and a
        // disposed CompositeDisposable cannot take new work.
        compositeDisposable = new CompositeDisposable();
        Utils.fetchNavigationLinkSets(new Utils.CategoryLinkSetFetchListener() {
            @Override
            public void onResult(List linkSets) {
                // Results can arrive after detach or stop. These checks drop them, so the list is
                // only filled while the fragment is started.
                if (getContext() == null) {
                    return;
                }
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    setupCategoryList(linkSets);
                }
            }
        }, compositeDisposable);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (compositeDisposable != null) {
            // Disposing cancels a fetch still pending from onStart.
            compositeDisposable.dispose();
            compositeDisposable = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding is cleared along with the view, which is why the helpers below check it for
        // null.
        binding = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(CATEGORY_TITLE_KEY, categoryTitle);
        outState.putString(CANVAS_KEY, currentCanvasKey);
    }

    @Override
    public View getToolbarView() {
        if (binding == null) {
            return null;
        }
        return binding.topToolbarLayout.getRoot();
    }

    private void setupToolbarLayout() {
        if (binding == null) {
            return;
        }

        // Kids mode shows the kids logo untinted. Otherwise nav id 2 picks the Japanese or English
        // store logo by locale, any other id gets the default logo, and the theme's logoTint is
        // applied.
        if (PreferenceUtil.isKids(getContext())) {
            Utils.loadImage(binding.topToolbarLayout.iconImage, R.drawable.img_logo_kids);
            binding.topToolbarLayout.iconImage.clearColorFilter();
        } else {
            if (getCurrentNavId() == 2) {
                Utils.loadImage(binding.topToolbarLayout.iconImage, LocaleManager.isJapanese(getContext()) ? R.drawable.img_logo_store_ja : R.drawable.img_logo_store_en);
            } else {
                Utils.loadImage(binding.topToolbarLayout.iconImage, R.drawable.img_logo);
            }
            binding.topToolbarLayout.iconImage.setColorFilter(Utils.getThemeAttrData(getContext().getTheme(), R.attr.logoTint));
        }
    }

    private void setupCategoryList(List<Link> linkSets) {
        // An empty result leaves any earlier adapter in place.
        if (linkSets.isEmpty() || getContext() == null || binding == null) {
            return;
        }

        List<TopCategoryListAdapter.TopCategoryItem> categories = new ArrayList<>();
        for (Link linkSet : linkSets) {
            // This local shadows the field. The field, read as this.currentCanvasKey below, is the
            // key the page opened with.
            String currentCanvasKey = linkSet.getCanvasKey();

            TopCategoryListAdapter.TopCategoryItem item = new TopCategoryListAdapter.TopCategoryItem(linkSet, currentCanvasKey);
            item.selected = item.equalCategory(this.currentCanvasKey);
            categories.add(item);
        }
        TopCategoryListAdapter adapter = new TopCategoryListAdapter(categories);
        // The listener field is read at click time, so a listener set after the list is built
        // still receives clicks.
        adapter.setOnCategoryClickListener(new TopCategoryListAdapter.OnCategoryClickListener() {
            @Override
            public void onClick(TopCategoryListAdapter.TopCategoryItem item) {
                if (topCategoryClickListener != null) {
                    topCategoryClickListener.onClick(item);
                }
            }
        });

        binding.categoryList.setAdapter(adapter);
    }

    /**
     * Reselecting the tab returns it to its first screen.
     */
    @Override
    public boolean canReselect() {
        return false;
    }

    public interface TopCategoryClickListener {

        void onClick(TopCategoryListAdapter.TopCategoryItem item);
    }
}
