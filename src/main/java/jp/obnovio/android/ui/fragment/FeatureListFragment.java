/*
 * Shows feature items in a child DetailGridFragment, with a header above the grid that describes
 * the selected item. On resume, unless every item is already loaded, it builds a fresh adapter and
 * fetches the feature palette (the kids palette when the preference is enabled). It then fetches
 * one page of up to 30 metas from that palette's first child and appends them to the adapter.
 * Header updates are debounced: after the first selection, each change fades in a cover and posts
 * a runnable 500 ms later that fades it out and binds the latest meta. All requests share one
 * CompositeSubscription, which is cleared on pause and unsubscribed on destroy.
 */
package jp.obnovio.android.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.lifecycle.Lifecycle;

import com.bumptech.glide.Priority;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.api.palettes.PaletteApi;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.common.UrlSet;
import jp.obnovio.android.databinding.FragmentFeatureListBinding;
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator;
import jp.obnovio.android.interfaces.ScreenTransition;
import jp.obnovio.android.manager.DataManager;
import jp.obnovio.android.model.Config;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.Palette;
import jp.obnovio.android.ui.presenter.TileCardPresenter;
import jp.obnovio.android.ui.presenter.VerticalGridPresenterFactory;
import jp.obnovio.android.ui.viewmodel.FeatureListHeaderViewModel;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class FeatureListFragment extends BaseFragment
    implements DetailGridFragment.DetailGridFragmentListener, FragmentBackPressedDelegator {

  /**
   * The child grid, found or created in onCreateView; setAdapter forwards to it only once it
   * exists.
   */
  private DetailGridFragment detailGridFragment;
  private FragmentFeatureListBinding binding;
  /**
   * Items shown in the grid. setupAdapter replaces it on each resume that reloads, and its size
   * drives getNextPage and isTotalCountValid.
   */
  private ArrayObjectAdapter adapter;
  /**
   * Latest selected Meta, read when updateHeaderRunnable fires, so the header shows the last
   * selection rather than the one that posted the runnable.
   */
  private Meta meta;
  private FeatureListHeaderViewModel headerViewModel;
  private CompositeSubscription subscriptions;
  /**
   * The first Meta selection binds the header at once; every later one goes through the cover and
   * the delay.
   */
  private boolean firstLoad = true;

  /**
   * -1 until the first palette response sets it from total_count; it is set only while it is -1,
   * so later pages never overwrite it.
   */
  private int totalCount = -1;

  private final Handler handler = new Handler();
  /**
   * Posted by onItemSelected, which removes any pending copy first, so only the last selection
   * within 500 ms rebinds the header.
   */
  final Runnable updateHeaderRunnable = new Runnable() {
    @Override
    public void run() {
      // 0.5秒以内に次の選択が発生しなければ、内容の更新をおこなう
      fadeOut(binding.headerCover);
      binding.headerCover.setVisibility(View.GONE);
      bindHeader(meta);
      // Drops any copy still queued, so the header is not bound a second time for the same
      // selection.
      handler.removeCallbacks(updateHeaderRunnable);
    }
  };

  /**
   * Alpha 0 to 1 over 300 ms; fillAfter keeps the view opaque once the animation ends. The
   * listener makes the header cover visible when it starts, because onItemSelected fades in only a
   * cover that is GONE.
   */
  private void fadeIn(View v) {
    AlphaAnimation animation = new AlphaAnimation(0, 1);
    animation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
        binding.headerCover.setVisibility(View.VISIBLE);
      }

      @Override
      public void onAnimationEnd(Animation animation) {

      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });
    animation.setDuration(300);
    animation.setFillAfter(true);
    v.startAnimation(animation);
  }

  /**
   * Alpha 1 to 0 over 300 ms; fillAfter keeps the view transparent after the end.
   */
  private void fadeOut(View v) {
    AlphaAnimation animation = new AlphaAnimation(1, 0);
    animation.setDuration(300);
    animation.setFillAfter(true);
    v.startAnimation(animation);
  }

  /**
   * Requests page getNextPage() of up to 30 metas filtered by "key:" plus the palette id. Results
   * arrive on the main thread, and every outcome hides the progress. Nothing is requested once all
   * items are loaded.
   */
  private void fetchMetasForKey(String paletteId) {
    if (isTotalCountValid()) {
      hideProgress();
      return;
    }

    String filter = "key:" + paletteId;
    // The last argument is true only when the first page is requested.
    subscriptions.add(PaletteApi.fetchMetas(filter, 30, getNextPage(), getNextPage() == 1)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<Palette>() {

          @Override
          public void call(Palette palette) {
            if (palette == null) {
              hideProgress();
              return;
            }

            if (getTotalCount() == -1) {
              setTotalCount(palette.total_count);
            }

            // published_objects may hold other types; only Meta entries reach the grid, in their
            // original order.
            List<Meta> metas = new ArrayList<>();
            for (Object obj : palette.published_objects) {
              if (obj instanceof Meta) {
                metas.add((Meta) obj);
              }
            }
            addItems((ArrayList<Meta>) metas);

            hideProgress();
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            hideProgress();
          }
        }));
  }

  /**
   * Starts the progress, then looks up the palette list by "key:" plus the configured id. The kids
   * id is used when the preference is enabled.
   */
  private void fetchPalettes() {
    resetProgress();
    Config config = DataManager.getInstance().getConfig();
    String featurePaletteId;
    if (DataManager.getInstance().isPreferenceEnabled()) {
      featurePaletteId = config.paletteKidsFeatures;
    } else {
      featurePaletteId = config.paletteFeatures;
    }
    final String idKeyPrefix = "key:";

    subscriptions.add(PaletteApi.fetchPalettes(idKeyPrefix + featurePaletteId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<List<Palette>>() {
          @Override
          public void call(List<Palette> palettes) {
            // Fragmentが表示状態ではないときは処理をしない
            if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
              hideProgress();
              return;
            }
            // 1件も来ないことは無い想定だが、一応正常に動くように
            if (!palettes.isEmpty()) {
              // Only the first palette's id_key is used to load metas.
              fetchMetasForKey(palettes.get(0).id_key);
            } else {
              hideProgress();
            }
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            hideProgress();
          }
        }));
  }

  /**
   * Reuses a grid already in the container, for example one restored with the fragment, so its
   * state survives; otherwise a new one is made.
   */
  private DetailGridFragment findDetailGridFragment() {
    Fragment f = getChildFragmentManager().findFragmentById(R.id.R1);
    if (f instanceof DetailGridFragment) {
      return (DetailGridFragment) f;
    }

    return DetailGridFragment.newInstance();
  }

  /**
   * Counts full pages already held, plus one. With 30 items: 30 / 30 + 1 = 2. With 45 items it is
   * also 2. With no adapter or an empty one it is 1.
   */
  private int getNextPage() {
    if (adapter != null && adapter.size() > 0) {
      return adapter.size() / 30 + 1;
    } else {
      return 1;
    }
  }

  private int getTotalCount() {
    return totalCount;
  }

  /**
   * True once the adapter holds at least totalCount items, for example total 25 with 25 items.
   * Always false while totalCount is -1 or there is no adapter.
   */
  private boolean isTotalCountValid() {
    return getTotalCount() >= 0 && adapter != null && getTotalCount() <= (adapter.size());
  }

  private void setTotalCount(int count) {
    totalCount = count;
  }

  public static FeatureListFragment newInstance() {
    return new FeatureListFragment();
  }

  private void attachDetailGrid(Fragment fragment) {
    FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
    // The tag lets the grid be looked up later; commit() runs asynchronously.
    fragmentTransaction.replace(R.id.R1, fragment, "DetailGridFragment");
    fragmentTransaction.commit();
  }

  private void setAdapter(ArrayObjectAdapter adapter) {
    this.adapter = adapter;
    if (detailGridFragment != null) {
      detailGridFragment.setAdapter(adapter);
    }
  }

  /**
   * ClassPresenterSelector picks a presenter by item class; Meta and String items share one
   * TileCardPresenter.
   */
  private void setupAdapter() {
    ClassPresenterSelector presenterSelector = new ClassPresenterSelector();
    TileCardPresenter tileCardPresenter = new TileCardPresenter();
    presenterSelector.addClassPresenter(Meta.class, tileCardPresenter);
    presenterSelector.addClassPresenter(String.class, tileCardPresenter);

    ArrayObjectAdapter adapter = new ArrayObjectAdapter(presenterSelector);
    setAdapter(adapter);
  }

  @Override
  public boolean onItemKeyUp(Object obj) {
    // The key is never consumed here.
    return false;
  }

  @Override
  public void onItemSelected(Object item) {
    // Every selection cancels the pending header update, including a non-Meta one, which does not
    // post a new one.
    handler.removeCallbacks(updateHeaderRunnable);

    if (item instanceof Meta) {
      meta = (Meta) item;
      if (firstLoad) {
        // 初回はすぐに更新する
        bindHeader((Meta) item);
        firstLoad = false;

        return;
      }

      // A cover already shown (a debounce in progress) is not faded in again, so quick moves keep
      // it up until the last delay ends.
      if (binding.headerCover.getVisibility() == View.GONE) {
        fadeIn(binding.headerCover);
      }

      /*
       画面上では0.3秒かけてアニメーションをするので、更新はアニメーションが終わってからにしたい
       アニメーション中に選択状態が変われば更新をしない
       */
      handler.postDelayed(updateHeaderRunnable, 500);
    }
  }

  public void bindHeader(Meta meta) {
    // Detached: no context, so nothing is bound.
    if (getContext() == null) {
      return;
    }

    // Created once and rebound for each meta; the key art loads at HIGH priority.
    if (headerViewModel == null) {
      headerViewModel = new FeatureListHeaderViewModel();
    }
    headerViewModel.bind(meta);
    binding.viewfeatureHeader.setViewModel(headerViewModel);

    HuluUtils.loadImageSetWithPriority(binding.viewfeatureImage, new UrlSet.Builder(meta.keyArt).build(), true,
        getContext(), Priority.HIGH);

  }

  protected void addItems(ArrayList<Meta> metas) {
    // Items are appended in order; with no adapter they are dropped.
    if (adapter != null) {
      int arrayLength = metas.size();
      for (int i = 0; i < arrayLength; i++) {
        adapter.add(metas.get(i));
      }
    }
  }

  @Override
  public void onItemClicked(Object item) {
    if (getActivity() != null) {
      Meta meta = (Meta) item;
      HuluUtils.navigateToMetaAuto(getActivity(), meta);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Created before any fetch, which starts only in onResume.
    subscriptions = new CompositeSubscription();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = FragmentFeatureListBinding.inflate(inflater, container, false);
    detailGridFragment = findDetailGridFragment();
    // Listener and presenter are set before the grid is attached, so the grid has both when it
    // starts.
    detailGridFragment.setListener(this);
    // presenter未設定であれば再設定する
    if (detailGridFragment.getGridPresenter() == null) {
      detailGridFragment.setGridPresenter(
          VerticalGridPresenterFactory.createPresenter(VerticalGridPresenterFactory.Type.MAIN));
    }
    attachDetailGrid(detailGridFragment);
    return binding.getRoot();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Final; the composite cannot be reused after this.
    if (subscriptions != null) {
      subscriptions.unsubscribe();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // clear() cancels in-flight requests but keeps the composite usable. A load cut short by the
    // pause leaves the item count below total, so the next resume reloads.
    if (subscriptions != null) {
      subscriptions.clear();
    }
  }

  @Override
  public void onResume() {
    super.onResume();

    // Returning to a fully loaded list keeps the adapter as it is; any other state restarts from
    // page 1 with an empty adapter.
    if (!isTotalCountValid()) {
      setupAdapter();

      fetchPalettes();
    }
  }

  @Override
  public boolean onBackPressed() {
    // Back is consumed only when the activity can go back through ScreenTransition.
    if (getActivity() instanceof ScreenTransition) {
      ((ScreenTransition) getActivity()).transitionToBackStack();
      return true;
    } else {
      return false;
    }
  }
}
