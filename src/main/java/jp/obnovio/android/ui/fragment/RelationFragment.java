/*
 * Shows titles related to one series as card rows beneath a detail header. onResume starts the
 * load when there is a series and no finished load: it requests related series, adds a row if any
 * come back, then always requests recommended titles and adds a second row. The load counts as
 * finished only when the recommended request ends, with or without success. Card clicks fill the
 * header, card selections open a title or a full list, and key and back events go to the rows
 * fragment first. Both requests share one subscription set, which onPause clears and onDestroy
 * ends.
 */
package jp.obnovio.android.ui.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.google_analytics.GoogleAnalyticsApi;
import jp.obnovio.android.api.metas.MetaApi;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.databinding.FragmentRelationBinding;
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator;
import jp.obnovio.android.interfaces.FragmentFocusInterface;
import jp.obnovio.android.interfaces.FragmentKeyDispatcher;
import jp.obnovio.android.interfaces.ScreenTransition;
import jp.obnovio.android.manager.RecommendedMetaManager;
import jp.obnovio.android.model.CanvasCardItem;
import jp.obnovio.android.model.ClickableValues;
import jp.obnovio.android.model.ListTransitionParams;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.PageInfo;
import jp.obnovio.android.model.PageName;
import jp.obnovio.android.model.Palette;
import jp.obnovio.android.model.SeriesMeta;
import jp.obnovio.android.model.Values;
import jp.obnovio.android.model.ViewAllMeta;
import jp.obnovio.android.ui.presenter.OnListRowEventListener;

import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class RelationFragment extends BaseFragment implements FragmentKeyDispatcher, FragmentFocusInterface,
        FragmentBackPressedDelegator, OnListRowEventListener, CanvasListener {
    private static final String TAG = "RelationFragment";

    private DetailHeaderFragment headerFragment;
    /**
     * Null until setupChildFragments runs from onCreateView, and nulled again briefly in
     * onLongBackground; resetRows, getRowsView and onBackPressed dereference it without a check,
     * so they need the view to exist.
     */
    private CustomLeanbackRowsFragment rowsFragment;

    private FragmentRelationBinding binding;
    private CompositeSubscription subscriptions;
    /**
     * Stays null when the "meta" argument is missing or is not a SeriesMeta; then no analytics
     * page is sent and nothing is fetched.
     */
    private SeriesMeta seriesMeta;

    /**
     * Set only when the recommended request succeeds or fails. A request cut off by onPause leaves
     * it false, so the next onResume restarts from the related request.
     */
    private boolean loaded = false;

    private Palette createPalette(int paletteId, int schemaId, String name, List<Meta> metas) {
        Palette palette = new Palette();
        palette.palette_id = paletteId;
        palette.schema_id = schemaId;
        palette.name = name;
        // Copies the list so the palette does not share the caller's list object.
        palette.published_objects = new ArrayList<>(metas);
        return palette;
    }

    private Palette createAllPalette(List<Meta> recommended) {
        // Ids 1 and 1001 tag the row built from related-series results and differ from the pair
        // used for the recommended row.
        return createPalette(1, 1001, getString(R.string.Q5), recommended);
    }

    private Palette createSeriesPalette(Meta meta, List<Meta> metas) {
        return createPalette(2, 1002, getString(R.string.O5, meta.name.getText()), metas);
    }

    private static View overrideFocusSearch(View focused, int direction) {
        // Up and down searches return the focused view itself, so vertical moves out of
        // browseLayout stay where they are; every other direction returns null.
        if (direction == View.FOCUS_DOWN || direction == View.FOCUS_UP) {
            return focused;
        }
        return null;
    }

    private static Single<List<Meta>> extractMetas(Api.MetasResponse response) {
        // Wraps the parsed list in a Single so flatMap can chain it after the request.
        return Single.just(response.getParsedMetas());
    }

    private void onRecommendedLoaded(Meta meta, List<Meta> recommended) {
        // An empty result adds no row, but progress is still hidden and the load is marked
        // finished.
        if (!recommended.isEmpty()) {
            Palette title = createSeriesPalette(meta, recommended);
            rowsFragment.updatePalette(title);
        }
        hideProgress();
        loaded = true;
    }

    /**
     * A failure also ends the load, so onResume does not retry it.
     */
    private void onRecommendedError(Throwable e) {
        hideProgress();
        loaded = true;
    }

    private static void logRelatedSuccess(List<Meta> result) {
        Log.info(TAG, "fetchRelatedSeries-onSuccess result:" + result);
    }

    private static void logRelatedError(Throwable e) {
        Log.error(TAG, "fetchRelatedSeries-onError e:" + e);
    }

    private void onRelatedLoaded(SeriesMeta meta, List<Meta> recommended) {
        // The related row is pushed before the recommended request starts, so it always comes
        // before the recommended row.
        if (!recommended.isEmpty()) {
            Palette title = createAllPalette(recommended);
            rowsFragment.updatePalette(title);
        }
        loadRecommended(meta);
    }

    private void onRelatedError(SeriesMeta meta, Throwable e) {
        // A related failure still goes on to the recommended request.
        loadRecommended(meta);
    }

    public static RelationFragment newInstance(Meta seriesMeta) {
        final RelationFragment fragment = new RelationFragment();

        final Bundle args = new Bundle();
        // Stored as a Serializable; onCreate reads it back only if it is a SeriesMeta.
        args.putSerializable("meta", seriesMeta);
        fragment.setArguments(args);
        return fragment;
    }

    private void loadRecommended(SeriesMeta meta) {
        fetchRecommended(meta);
    }

    private void setupChildFragments() {
        // Builds both children again if either is missing, and replaces whatever sits in the two
        // containers so no duplicates pile up.
        if (headerFragment == null || rowsFragment == null) {
            headerFragment = DetailHeaderFragment.newInstance();
            rowsFragment = CustomLeanbackRowsFragment.newInstance();
            FragmentTransaction trans = getChildFragmentManager().beginTransaction();
            trans.replace(R.id.R0, headerFragment, headerFragment.getClass().getSimpleName());
            trans.replace(R.id.x5, rowsFragment, rowsFragment.getClass().getSimpleName());
            trans.commit();
        }
    }

    private void fetchRecommended(Meta _meta) {
        // Both requests reset progress, but only the recommended callbacks hide it, so progress
        // stays up across the whole chain.
        resetProgress();
        // The request runs on the io scheduler and its result arrives on the main thread, where
        // the row update runs.
        final Subscription subscription = RecommendedMetaManager.fetchMoreLikeThis(_meta,false)
            .flatMap(RelationFragment::extractMetas)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(meta -> onRecommendedLoaded(_meta, meta), this::onRecommendedError);
        subscriptions.add(subscription);
    }


    private void fetchRelated(SeriesMeta _meta) {
        resetProgress();
        // doOnSuccess and doOnError come after observeOn, so the logging also runs on the main
        // thread.
        final Subscription subscription = MetaApi.fetchRelatedSeries(_meta)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(RelationFragment::logRelatedSuccess)
                .doOnError(RelationFragment::logRelatedError)
                .subscribe(meta -> onRelatedLoaded(_meta, meta), e -> onRelatedError(_meta, e));
        subscriptions.add(subscription);
    }

    /**
     * 画面上部の info部とカードレーンを重ねないようにする
     */
    private void adjustTopMargin() {
        Resources res = requireContext().getResources();
        ConstraintLayout.LayoutParams p = (ConstraintLayout.LayoutParams) binding.indicatorsView.getLayoutParams();
        p.topMargin = res.getDimensionPixelSize(R.dimen.X0) + res.getDimensionPixelSize(R.dimen.c0);
        binding.indicatorsView.setLayoutParams(p);
    }

    @Override
    public void onCanvasRefresh() {
        // The root layout stays hidden until onRowEvent reports an offset.
        if (headerFragment != null) headerFragment.release();
        binding.rootLayout.setVisibility(View.GONE);
    }

    public void resetRows() {
        rowsFragment.refresh();
    }

    @Override
    public void onCanvasSelected(Object card) {
        Log.debug(TAG, "onItemClicked : " + card);

        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (card instanceof CanvasCardItem) {
            Object o = ((CanvasCardItem) card).getItem();
            // A plain Meta opens that title; a "view all" card opens a list built from its
            // palette's values id, name and sort order, with this series attached.
            if (o instanceof Meta) {
                HuluUtils.navigateToMeta(activity, (Meta) o, false);
            } else if (o instanceof ViewAllMeta) {
                Palette palette = ((ViewAllMeta) o).palette;
                Values values = new Values(palette.paletteValues.values_id, palette.name);
                ClickableValues clickableValues = new ClickableValues(values, palette);
                clickableValues.setSeriesMeta(this.seriesMeta);
                ListTransitionParams listTransitionParams = new ListTransitionParams.Builder("fromTrayAll", 20, clickableValues)
                        .setSortOrder(palette.paletteValues.sort_order)
                        .build();
                // The list opens only if the host activity implements ScreenTransition; otherwise
                // the selection does nothing.
                if (activity instanceof ScreenTransition) {
                    ((ScreenTransition) activity).transitionToList(listTransitionParams, true);
                }
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Returns false while the rows fragment does not exist, which leaves the key unhandled.
        if (rowsFragment != null) {
            return rowsFragment.dispatchKeyEvent(keyEvent);
        }
        return false;
    }

    public View getRowsView() {
        return rowsFragment.getView();
    }

    @Override
    public void onCanvasClick(Object card) {
        Log.debug(TAG, "onItemSelected : " + card);
        // Skips the header update once the fragment has no context or is detached.
        if (getContext() == null || isDetached()) {
            return;
        }
        if (card instanceof CanvasCardItem) {
            headerFragment.loadContent(getContext(), ((CanvasCardItem) card).getItem());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        subscriptions = new CompositeSubscription();

        // The argument is read twice: once for the type check and once for the cast.
        if (getArguments() != null && getArguments().getSerializable("meta") instanceof SeriesMeta) {
            seriesMeta = (SeriesMeta) getArguments().getSerializable("meta");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (seriesMeta != null) {
            // Sent on every view creation, so each time the view is recreated another page view is
            // recorded.
            GoogleAnalyticsApi.sendPage(new PageInfo(PageName.getRelatedTitle(seriesMeta)));
        }

        binding = FragmentRelationBinding.inflate(inflater, container, false);
        binding.browseLayout.setOnFocusSearchListener((focused, direction) -> overrideFocusSearch(focused, direction));
        setupChildFragments();
        adjustTopMargin();
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An ended CompositeSubscription unsubscribes anything added to it later, so no fetch can
        // run after this.
        subscriptions.unsubscribe();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        // clear cancels requests in flight but keeps the set usable for the next resume.
        subscriptions.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!loaded && seriesMeta != null) {
            fetchRelated(seriesMeta);
        }
    }

    @Override
    public void onRowEvent(int position, boolean isOffset, boolean forceHide) {
        // An offset event selects that indicator and shows the root; forceHide hides it; any other
        // event leaves it unchanged.
        if (isOffset) {
            binding.indicatorsView.selectIndicator(position);
            binding.rootLayout.setVisibility(View.VISIBLE);
        } else if (forceHide) {
            binding.rootLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCanvasPageChanged(int page) {
        binding.indicatorsView.setup(page);
    }

    @Override
    public void onCanvasLongClick(Object o) {
    }

    @Override
    public boolean onBackPressed() {
        // The rows fragment handles back first; then the activity steps back through its stack;
        // false only when neither applies.
        if (rowsFragment.onBackPressed()) {
            return true;
        }

        if (getActivity() instanceof ScreenTransition) {
            ((ScreenTransition) getActivity()).transitionToBackStack();
            return true;
        }

        return false;
    }

    @Override
    protected void onLongBackground() {
        super.onLongBackground();
        // Rebuilds both child fragments and fetches again without checking loaded.
        if (seriesMeta != null) {
            headerFragment = null;
            rowsFragment = null;
            setupChildFragments();

            fetchRelated(seriesMeta);
        }
    }
}
