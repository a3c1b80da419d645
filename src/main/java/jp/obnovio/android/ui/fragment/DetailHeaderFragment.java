/*
 * Shows a detail header: a cover image, tag list and price label driven by a fragment-scoped view
 * model, plus a preview video in a child player fragment. loadContent clears the old display, sets
 * the new entity and, after a 200 ms debounce, asks the view model to load. Each load event sets
 * the cover, schedules the preview one second later and fades the bottom frame out. One
 * main-thread handler holds all delayed tasks, so loadContent, onStop and release cancel pending
 * loads and previews together.
 */
package jp.obnovio.android.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Priority;

import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.TagListAdapter;
import jp.obnovio.android.common.AlphaAnimationEx;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.databinding.FragmentDetailHeaderBinding;
import jp.obnovio.android.model.DummyMeta;
import jp.obnovio.android.model.PreviewVideo;
import jp.obnovio.android.model.PriceData;
import jp.obnovio.android.model.ViewAllMeta;
import jp.obnovio.android.ui.view.TextViewEx;
import jp.obnovio.android.ui.viewmodel.DetailHeaderViewModel;
import jp.obnovio.android.widget.TagListView;

public class DetailHeaderFragment extends Fragment implements PreviewPlayerFragment.PlayListener {
    private static final String TAG = "DetailHeaderFragment";
    /**
     * Holds the delayed load and preview tasks; removeCallbacksAndMessages(null) cancels both
     * kinds at once.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DetailHeaderViewModel viewModel;
    private FragmentDetailHeaderBinding binding;
    /**
     * Created once in setupTagList and reused when the view is recreated; until then updateTags
     * drops incoming tags.
     */
    private TagListAdapter tagListAdapter;

    private void fadeInPreview() {
        //  すでに表示されていれば何もしない
        if (binding.bottomFrame.getVisibility() != View.GONE) {
            return;
        }

        //  フェードイン
        final Animation animation = new AlphaAnimationEx(0, 1);

        //  アニメーション開始時に表示
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Made visible at animation start, so the frame appears at alpha 0 rather than
                // fully opaque before the fade begins.
                binding.bottomFrame.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animation.setDuration(200L);
        animation.setFillAfter(true);

        //  開始
        binding.bottomFrame.startAnimation(animation);
    }

    private void fadeOutPreview() {
        //  すでに消えていれば何もしない
        if (binding.bottomFrame.getVisibility() != View.VISIBLE) {
            return;
        }

        //  フェードアウト
        final Animation animation = new AlphaAnimationEx(1, 0);
        ((AlphaAnimationEx) animation).setEndListener(this::hidePreviewIfFaded);

        animation.setDuration(200L);
        animation.setFillAfter(true);

        //  開始
        binding.bottomFrame.startAnimation(animation);
    }

    /**
     * Half the content frame's pixel width, e.g. left 0 and right 1080 give 540; passed to
     * startPreviewAt.
     */
    private int getHalfWidth() {
        return (binding.contentFrame.getRight() - binding.contentFrame.getLeft()) / 2;
    }

    private boolean isNonPlayable(Object item) {
        return (item instanceof ViewAllMeta) || (item instanceof DummyMeta);
    }

    @Override
    public void onPlayStarted() {
        // do nothing
    }

    @Override
    public void onPlayFinished() {
        //  終了時処理
        binding.badgeFrame.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onProgress(final int sec, final int msec) {
    }

    /**
     * フェードアウト後に不可視となっていれば GONE にする
     */
    private void hidePreviewIfFaded(final boolean isAlpha) {
        if (!isAlpha) {
            binding.bottomFrame.setVisibility(View.GONE);
        }
    }

    public static DetailHeaderFragment newInstance() {
        return new DetailHeaderFragment();
    }

    private void refreshViewModel() {
        viewModel.load();
    }

    /**
     * Whatever the event holds, the bottom frame is faded out at the end; the preview itself
     * starts one second later through schedulePreview.
     */
    private void handleLoadEvent(final DetailHeaderViewModel.loadEvent loadEvent) {
        if (loadEvent.urlSet != null) {
            HuluUtils.loadImageSet(this.binding.coverImage, loadEvent.urlSet, Priority.HIGH);
        }

        if (loadEvent.previewVideo != null) {
            schedulePreview(loadEvent.previewVideo);
        }

        fadeOutPreview();
    }

    private void updateTags(final List tags) {
        if (this.tagListAdapter != null) {
            this.tagListAdapter.setItems(tags);
        }
    }

    /**
     * A null extra shows the no-price placeholder instead of a formatted price.
     */
    private void updatePrice(final PriceData extra) {
        final TextViewEx.TextParams params = (extra != null) ? DetailHeaderUtils.priceParams(requireContext(), extra) : DetailHeaderUtils.placeholderParams();
        this.binding.detailHeader.contentFrame.setText(params);
    }

    /**
     * Runs from a delayed handler task, so the fragment may have been detached by then.
     */
    private void showPreviewVideo(final PreviewVideo previewVideo) {
        if (!isAdded()) {
            //  not alive
            return;
        }
        this.binding.badgeFrame.setVisibility(View.VISIBLE);
        final jp.obnovio.android.ui.fragment.PreviewPlayerFragment player = getPlayerFragment();
        if (player != null) {
            player.startPreviewAt(previewVideo, this.getHalfWidth());
        }
    }

    private void schedulePreview(final PreviewVideo previewVideo) {
        handler.postDelayed(() -> showPreviewVideo(previewVideo), 1000L);
    }

    /**
     * Called on every onCreateView, so each new view gets a fresh player that replaces any in the
     * container, with this fragment as its play listener.
     */
    private void attachPlayerFragment() {
        final FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        final PreviewPlayerFragment f = PreviewPlayerFragment.newInstance();
        f.setPlayListener(this);
        ft.replace(R.id.preview_player_container, f, PreviewPlayerFragment.class.getSimpleName());
        ft.commit();
    }

    private void setupTagList(final TagListView tagListView) {
        if (this.tagListAdapter == null) {
            this.tagListAdapter = new TagListAdapter(getContext());
        }
        if (tagListView.getAdapter() == null) {
            tagListView.setAdapter(this.tagListAdapter);
        }
        tagListView.applyFlexLayoutManager();
    }

    private void stopPreview() {
        final PreviewPlayerFragment playerFragment = getPlayerFragment();
        if (playerFragment != null) {
            playerFragment.stopPreview();
        }
        binding.badgeFrame.setVisibility(View.INVISIBLE);
    }

    /**
     * Cancels pending load and preview tasks after stopping playback and before refreshing the
     * view model.
     */
    public void release() {
        stopPreview();
        handler.removeCallbacksAndMessages(null);
        this.viewModel.refresh();
    }

    public PreviewPlayerFragment getPlayerFragment() {
        // Returns null until attachPlayerFragment's commit has run, or when another fragment type
        // fills the container.
        final androidx.fragment.app.Fragment f = getChildFragmentManager().findFragmentById(R.id.preview_player_container);
        if (f instanceof PreviewPlayerFragment) {
            return (PreviewPlayerFragment) f;
        } else {
            return null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so the same view model outlives view recreation and
        // configuration changes.
        this.viewModel = new ViewModelProvider(this, new DetailHeaderViewModel.Factory(true)).get(DetailHeaderViewModel.class);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (binding == null) {
            binding = FragmentDetailHeaderBinding.inflate(inflater, container, false);
        }
        binding.detailHeader.setViewModel(viewModel);
        binding.detailHeader.setLifecycleOwner(getViewLifecycleOwner());
        // Observers use the view lifecycle owner, so they are removed when the view is destroyed
        // and are not doubled on recreation.
        this.viewModel.loadEvents.observe(getViewLifecycleOwner(), event -> handleLoadEvent((DetailHeaderViewModel.loadEvent) event));
        this.viewModel.badge.observe(getViewLifecycleOwner(), tags -> updateTags((List) tags));
        this.viewModel.extra.observe(getViewLifecycleOwner(), extra -> updatePrice((PriceData) extra));
        this.attachPlayerFragment();
        setupTagList(binding.detailHeader.tagList);
        return binding.getRoot();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopPreview();
        // A debounced load or scheduled preview will not fire while the fragment is stopped.
        handler.removeCallbacksAndMessages(null);
        this.viewModel.stop();
    }

    public void loadContent(final Context context, final Object item) {
        if (isNonPlayable(item)) {
            return;
        }
        Log.error(TAG, "load:" + item);
        // Skipped on the first call, when the view model has no entity yet.
        if (this.viewModel.hasEntity()) {
            //  前の表示をクリア
            binding.coverImage.setImageBitmap(null);
            stopPreview();
        }

        // Only a different item starts a new entity and fades the preview area in; the same item
        // just reloads.
        if (!viewModel.isEntity(item)) {
            fadeInPreview();
            viewModel.initEntity(context, item);
        }

        // Each call cancels the previous pending refresh, so calls at 0 ms and 100 ms give one
        // load at 300 ms; it also cancels a preview scheduled by an earlier load.
        handler.removeCallbacksAndMessages(null);

        // 少し遅らせてから読み込みを開始する
        handler.postDelayed(this::refreshViewModel, 200L);
    }
}
