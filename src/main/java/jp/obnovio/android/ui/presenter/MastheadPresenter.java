/*
 * Presents a rotating masthead row of Meta or Advertising items, with a preview video player
 * fragment that plays inside the row. createRowViewHolder inflates the layout, sizes the overlay
 * and adds the player fragment. onBindRowViewHolder then either shows the empty state or wires the
 * key and focus listeners for a MastheadItem. While the header has focus, selectIndex drives
 * everything: it wraps the index, stops the timer and the preview, and resets the views. It then
 * slides the new item in, and afterwards either starts a preview after a delay or starts an
 * indicator timer that advances to the next item. Player callbacks fade the overlays, advance on
 * finish and fill the selected indicator. Losing focus detaches the player and stops all of it.
 */
package jp.obnovio.android.ui.presenter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.leanback.widget.RowPresenter;

import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.TagListAdapter;
import jp.obnovio.android.common.AlphaAnimationEx;
import jp.obnovio.android.common.AnimationSetEx;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.common.ImageUrlSet;
import jp.obnovio.android.common.LayoutUtils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.common.MastheadIndicatorTimer;
import jp.obnovio.android.common.UrlSet;
import jp.obnovio.android.utils.Utils;
import jp.obnovio.android.databinding.FragmentMastheadBinding;
import jp.obnovio.android.model.Advertising;
import jp.obnovio.android.model.BaseModel;
import jp.obnovio.android.model.MastheadEmptyItem;
import jp.obnovio.android.model.MastheadItem;
import jp.obnovio.android.model.Media;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.PreviewVideo;
import jp.obnovio.android.ui.fragment.PreviewPlayerFragment;
import jp.obnovio.android.ui.view.MastheadIndicatorView;

public class MastheadPresenter extends RowPresenter implements PreviewPlayerFragment.PlayListener {
    private static final String TAG = MastheadPresenter.class.getSimpleName();
    /**
     * The one binding this presenter works on; it is replaced on every create and bind, so all
     * helpers act on the most recently bound masthead.
     */
    private FragmentMastheadBinding binding;
    private FragmentManager fragmentManager;
    /**
     * Carousel model holding the item list and current index; selectIndex is where the index is
     * written.
     */
    private MastheadItem item;
    private Listener listener;
    private Context context;
    /**
     * Runs the delayed overlay fade after playback starts; cleared by resetPreviewState and
     * release.
     */
    private final Handler hideHandler = new Handler();
    /**
     * Runs the delayed preview start posted by postPreview; cleared by resetPreviewState and
     * release.
     */
    private final Handler showHandler = new Handler();
    /**
     * Non-null only between startIndicatorTimer and stopIndicatorTimer.
     */
    private MastheadIndicatorTimer indicatorTimer;

    MastheadPresenter(FragmentManager fragmentManager, Listener listener) {
        this.fragmentManager = fragmentManager;
        this.listener = listener;
        // RowsSupportFragment takes every row's presenter as a RowPresenter; the masthead has no row header.
        setHeaderPresenter(null);
    }

    /**
     * Keeps the binding with the holder so onBindRowViewHolder can restore the presenter's binding
     * field on each bind.
     */
    private static class MastheadViewHolder extends RowPresenter.ViewHolder {
        private final FragmentMastheadBinding binding;

        MastheadViewHolder(FragmentMastheadBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * Advances like a RIGHT key press; past the last item selectIndex wraps to 0.
     */
    @Override
    public void onPlayFinished() {
        Log.error(TAG, "onPlayFinished");
        selectNext();
    }

    /**
     * Each start cancels any pending fade and restarts the 3000 ms wait before the overlays fade.
     */
    @Override
    public void onPlayStarted() {
        Log.error(TAG, "onPlayStarted");
        hideHandler.removeCallbacksAndMessages(null);
        hideHandler.postDelayed(() -> {
            fadeInOverlays();
        }, 3000);
    }

    /**
     * Returns the first selected indicator child, or null when none is selected, as after
     * clearIndicatorSelection or with a single item where no indicators exist.
     */
    private MastheadIndicatorView getSelectedIndicator() {
        int indicatorCount = binding.linearLayout3.getChildCount();
        for (int i = 0; i < indicatorCount; ++i) {
            View child = binding.linearLayout3.getChildAt(i);
            if (child instanceof MastheadIndicatorView && child.isSelected()) {
                return (MastheadIndicatorView) child;
            }
        }
        return null;
    }

    /**
     * Null when the thumbnail set or its secondary set is missing.
     */
    private String getImageUrl(Meta meta) {
        String url = null;
        ImageUrlSet imageUrlSet = meta.getThumbnailUrlSet();
        if (imageUrlSet != null) {
            UrlSet urlSet = imageUrlSet.getSecondaryUrlSet();
            if (urlSet != null) {
                url = urlSet.getUrl();
            }
        }
        return url;
    }

    /**
     * Falls back to the empty string for other model types and for a Meta without a name.
     */
    private String getTitle(BaseModel model) {
        String title = "";
        if (model instanceof Meta) {
            Meta meta = (Meta) model;
            if (meta.name != null) {
                title = meta.name.getValue();
            }
        } else if (model instanceof Advertising) {
            title = ((Advertising) model).name;
        }
        return title;
    }

    /**
     * Null unless the model flags its preview as usable.
     */
    private Media getPreviewMedia(BaseModel model) {
        Media preview = null;
        if (model instanceof Meta) {
            Meta meta = (Meta) model;
            if (meta.isPreviewUseable) {
                preview = meta.previewVideo;
            }
        }
        if (model instanceof Advertising) {
            Advertising ad = (Advertising) model;
            if (ad.isPreviewUseable) {
                preview = ad.previewVideo;
            }
        }
        return preview;
    }

    /**
     * Looks the player up by container id; null after release or when that container holds another
     * fragment.
     */
    public PreviewPlayerFragment getPreviewFragment() {
        if (fragmentManager == null) return null;
        Fragment fragment = fragmentManager.findFragmentById(R.id.K4);
        return fragment instanceof PreviewPlayerFragment ? (PreviewPlayerFragment) fragment : null;
    }

    /**
     * Stops the timer and pending callbacks first so nothing fires during teardown, then removes
     * the player synchronously even after state is saved, then frees the views and drops every
     * reference.
     */
    public void release() {
        stopIndicatorTimer();
        hideHandler.removeCallbacksAndMessages(null);
        showHandler.removeCallbacksAndMessages(null);
        PreviewPlayerFragment previewPlayerFragment = getPreviewFragment();
        if (previewPlayerFragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(previewPlayerFragment);
            transaction.commitNowAllowingStateLoss();
        }
        if (binding != null) {
            HuluUtils.clearImage(binding.logoImage);
            binding.logoImage.setImageBitmap(null);
            binding.linearLayout3.removeAllViews();
            binding.unbind();
            binding = null;
        }
        fragmentManager = null;
        context = null;
        listener = null;
    }

    /**
     * Does nothing unless the header currently holds focus.
     */
    public void refreshPreviewFragment() {
        if (binding != null && binding.headerLayout.isFocused()) {
            reattachPreviewFragment();
        }
    }

    /**
     * Unlike showEmptyView, this leaves the divider focusable, so onIndicatorFocusChanged can pass
     * focus back to the header.
     */
    private void showEmptyState() {
        binding.headerLayout.setVisibility(View.INVISIBLE);
        binding.dividerView.setVisibility(View.VISIBLE);
    }

    /**
     * Only an AnimationSetEx counts; a plain animation or none gives false.
     */
    private boolean isAnimationRunning(View view) {
        boolean ret = false;
        Animation animation = view.getAnimation();
        if (animation instanceof AnimationSetEx) {
            ret = ((AnimationSetEx) animation).isRunning();
        }
        return ret;
    }

    /**
     * The badge flag from the model applies only on supported platforms.
     */
    private boolean shouldShowBadge(Meta meta) {
        boolean ret = false;
        if (Utils.isPlatformSupported(context)) {
            ret = meta.show_badge_on_canvas;
        }
        return ret;
    }

    /**
     * Math.signum is 0 only for a zero target, so fadeTo(frameLayout2, 0f) ends GONE while the
     * 0.5f fade of linearLayout4 stays visible; a canceled fade changes nothing.
     */
    private static void hideViewIfTransparent(float toAlpha, View view, boolean canceled) {
        boolean transparent = Math.signum(toAlpha) == 0;
        if (!canceled && transparent) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * updateFocusState reads visibility from the item itself.
     */
    private void onItemReady(boolean isVisible) {
        updateFocusState();
    }

    /**
     * Only a LEFT press that moves the index is consumed; RIGHT advances but still returns false,
     * and Center or Enter on key-up reports the current item to the listener.
     */
    private boolean onMastheadKey(View view, int keyCode, KeyEvent event) {
        int action = event.getAction();
        if (action == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    Log.debug(TAG, "onKey : LEFT");
                    // At index 0 this gives -1, so the key is not consumed and no wrap happens on
                    // LEFT.
                    int nextIndex = item.getIndex() - 1;
                    if (nextIndex >= 0) {
                        selectIndex(nextIndex);
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    Log.debug(TAG, "onKey : RIGHT");
                    selectNext();
                    break;
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER: {
                    BaseModel currentItem = item.getCurrentItem();
                    if (currentItem != null && listener != null) {
                        listener.onItemClicked(currentItem);
                    }
                    break;
                }
            }
        }
        return false;
    }

    private void onMastheadFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            onFocusGained();
        } else {
            onFocusLost();
        }
    }

    /**
     * Focus landing on the divider shows the content and hands focus on to the header.
     */
    private void onIndicatorFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            showMastheadContent();
            binding.headerLayout.requestFocus();
        }
    }

    /**
     * Dims the info block to half alpha and fades the overlay out fully, which then hides it.
     */
    private void fadeInOverlays() {
        fadeTo(binding.linearLayout4, 0.5f);
        fadeTo(binding.frameLayout2, 0f);
    }

    /**
     * Cancellation is ignored; the view is made visible and the preview or timer is scheduled
     * either way.
     */
    private void onMastheadShown(BaseModel item, boolean canceled) {
        binding.frameLayout1.setVisibility(View.VISIBLE);
        schedulePreview(item);
    }

    /**
     * The new model is bound while the masthead is invisible, between the slide-out and the
     * slide-in.
     */
    private void onMastheadHidden(final BaseModel item, boolean canceled) {
        binding.frameLayout1.setVisibility(View.INVISIBLE);
        bindModel(item);
        startShowAnimation(item);
    }

    /**
     * Playback starts only if the 300 ms fade ran to its end.
     */
    private void onPreviewFadeOutEnd(PreviewVideo previewVideo, boolean canceled) {
        if (!canceled) {
            playPreview(previewVideo);
        }
    }

    /**
     * fillAfter keeps the masthead at zero alpha after the fade, so the preview shows alone until
     * resetPreviewState clears the animation.
     */
    private void fadeOutMastheadAndPlay(PreviewVideo previewVideo) {
        clearViewAnimation(binding.frameLayout1);
        AnimationSetEx animationSet = new AnimationSetEx(true);
        animationSet.setDuration(300);
        animationSet.setFillAfter(true);
        animationSet.setEndListener((canceled) -> onPreviewFadeOutEnd(previewVideo, canceled));
        animationSet.addAnimation(new AlphaAnimation(1.f, 0.f));
        binding.frameLayout1.startAnimation(animationSet);
    }

    /**
     * Attaches a detached player or adds a missing one, then reselects the current index; because
     * the index is unchanged, selectIndex binds directly and schedules the preview without
     * animating.
     */
    private void reattachPreviewFragment() {
        Fragment previewFragment = getPreviewFragment();
        if (previewFragment != null) {
            if (previewFragment.isDetached()) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.attach(previewFragment);
                transaction.commitNow();
            }
        } else {
            addPreviewFragment();
        }
        selectIndex(item.getIndex());
    }

    /**
     * Index count wraps to 0 inside selectIndex.
     */
    private void selectNext() {
        selectIndex(item.getIndex() + 1);
    }

    private void showEmptyView() {
        binding.headerLayout.setVisibility(View.INVISIBLE);
        binding.dividerView.setVisibility(View.VISIBLE);
        binding.dividerView.setFocusable(false);
    }

    /**
     * Indicators are built before bindModel, so highlightIndicator finds the views it selects.
     */
    private void bindItem(MastheadItem item) {
        this.item = item;
        item.setOnVisibilityChangeListener(this::onItemReady);
        binding.headerLayout.setOnKeyListener(this::onMastheadKey);
        binding.headerLayout.setOnFocusChangeListener(this::onMastheadFocusChanged);
        binding.dividerView.setOnFocusChangeListener(this::onIndicatorFocusChanged);

        setIndicatorCount(this.item.getItems().size());
        bindModel(this.item.getCurrentItem());
        updateFocusState();
    }

    /**
     * Notifies the listener, then restores the player and restarts the current item.
     */
    private void onFocusGained() {
        Log.error(TAG, "onFocusGained");
        if (listener != null) {
            listener.onMastheadFocused(item);
        }
        reattachPreviewFragment();
    }

    /**
     * Detaches the player synchronously, then stops the timer and preview, resets the overlays and
     * rebinds the current item as a still image.
     */
    private void onFocusLost() {
        Log.error(TAG, "onFocusLost");
        Fragment previewFragment = getPreviewFragment();
        if (previewFragment != null && !previewFragment.isDetached()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.detach(previewFragment);
            transaction.commitNow();
        }

        clearIndicatorSelection();
        stopIndicatorTimer();
        pausePreview();
        resetPreviewState();
        bindModel(item.getCurrentItem());
    }

    /**
     * Allows state loss, so it can run after the host's state is saved.
     */
    public void detachPreviewFragment() {
        PreviewPlayerFragment previewFragment = getPreviewFragment();
        if (previewFragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.detach(previewFragment);
            transaction.commitNowAllowingStateLoss();
        }
    }

    /**
     * Showing the player container is what selectIndex later reads to tell that a preview has been
     * playing.
     */
    private void playPreview(PreviewVideo itemPreview) {
        PreviewPlayerFragment fragment = getPreviewFragment();
        if (fragment != null) {
            binding.frameLayout3.setVisibility(View.VISIBLE);
            fragment.startPreview(itemPreview);
        }
    }

    /**
     * With a preview the item waits 1000 ms, fades out and plays; without one the indicator timer
     * advances it instead. The 4K flag is computed only for a Meta.
     */
    private void schedulePreview(BaseModel model) {
        Media previewMedia = getPreviewMedia(model);
        if (previewMedia != null) {
            PreviewVideo preview = new PreviewVideo(getTitle(model), previewMedia, model instanceof Meta && Utils.isEpisode4KResolution((Meta) model));
            postPreview(preview);
        } else {
            startIndicatorTimer();
        }
    }

    /**
     * Cancels both pending callbacks, strips animations from the three animated views, hides the
     * player container and makes the overlays visible again.
     */
    private void resetPreviewState() {
        hideHandler.removeCallbacksAndMessages(null);
        showHandler.removeCallbacksAndMessages(null);
        clearViewAnimation(binding.frameLayout1);
        clearViewAnimation(binding.frameLayout2);
        clearViewAnimation(binding.linearLayout4);
        binding.frameLayout3.setVisibility(View.GONE);
        binding.frameLayout1.setVisibility(View.VISIBLE);
        binding.frameLayout2.setVisibility(View.VISIBLE);
        binding.linearLayout4.setVisibility(View.VISIBLE);
    }

    /**
     * Registers this presenter as the play listener. commit() runs asynchronously, so the fragment
     * may not be found right away; playPreview checks for null.
     */
    private void addPreviewFragment() {
        PreviewPlayerFragment fragment = getPreviewFragment();
        if (fragment == null) {
            fragment = PreviewPlayerFragment.newInstance();
            fragment.setPlayListener(this);
            String simpleName = PreviewPlayerFragment.class.getSimpleName();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(binding.frameLayout3.getId(), fragment, simpleName);
            transaction.commit();
        }
    }

    /**
     * The overlay is made a full screen tall and pushed down by that same height, so it starts
     * just below its laid-out position.
     */
    private void setupLayoutHeight() {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.frameLayout2.getLayoutParams();
        layoutParams.height = LayoutUtils.getScreenHeight(context);
        binding.frameLayout2.setLayoutParams(layoutParams);
        binding.frameLayout2.setTranslationY(LayoutUtils.getScreenHeight(context));
    }

    /**
     * Any model type other than Meta or Advertising only clears the logo and updates the
     * indicators; text views keep what they showed before.
     */
    private void bindModel(BaseModel model) {
        Log.error(TAG, "setupView:" + getTitle(model));
        binding.frameLayout2.setVisibility(View.VISIBLE);
        binding.logoImage.setImageBitmap(null);
        String imageUrl = null;

        if (model instanceof Meta) {
            Meta meta = (Meta) model;
            imageUrl = getImageUrl(meta);

            if (shouldShowBadge(meta)) {
                List resolutionTags = HuluUtils.getResolutionTags(context, meta);
                if (!resolutionTags.isEmpty()) {
                    TagListAdapter tagListAdapter = new TagListAdapter(context);
                    tagListAdapter.setItems(resolutionTags);
                    binding.tagList.setVisibility(View.VISIBLE);
                    binding.tagList.setAdapter(tagListAdapter);
                    binding.tagList.applyFlexLayoutManager();
                } else {
                    binding.tagList.setVisibility(View.GONE);
                }
            } else {
                binding.tagList.setVisibility(View.GONE);
            }

            if (meta.name != null) {
                HuluUtils.setTextOrHide(binding.captionText, meta.name.getValue());
            } else {
                binding.captionText.setVisibility(View.GONE);
            }

            if (meta.description != null) {
                HuluUtils.setTextOrHide(binding.titleText, meta.description.getValue());
            } else {
                binding.titleText.setVisibility(View.GONE);
            }

            binding.subtitleText.setVisibility(View.GONE);
            binding.infoText.setVisibility(View.GONE);

            // The rental row appears only for items on rental when points are supported.
            binding.linearLayout1.setVisibility(meta.isOnRental() && HuluUtils.isPointsSupported() ? View.VISIBLE : View.GONE);

        } else if (model instanceof Advertising) {
            Advertising ad = (Advertising) model;
            imageUrl = ad.getPortraitUrl();
            HuluUtils.setTextOrHide(binding.captionText, ad.name);
            HuluUtils.setTextOrHide(binding.subtitleText, ad.subtitle);
            HuluUtils.setTextOrHide(binding.infoText, ad.headline_text);
            HuluUtils.setTextOrHide(binding.titleText, ad.description);

            binding.linearLayout1.setVisibility(ad.isStoreUrl() && HuluUtils.isPointsSupported() ? View.VISIBLE : View.GONE);
        }

        // Indicators are highlighted only while the header has focus, so an unfocused masthead
        // shows none selected.
        if (binding.headerLayout.hasFocus()) {
            highlightIndicator(item.getIndex());
        } else {
            clearIndicatorSelection();
        }

        // With no URL the logo stays empty after being cleared above.
        if (!TextUtils.isEmpty(imageUrl)) {
            HuluUtils.crossFadeImage(binding.logoImage, imageUrl);
        }
    }

    /**
     * When visible and focused, reselects the current index to restart its preview; when visible
     * and unfocused, takes focus only if item.consumePending() returns true; otherwise shows the
     * empty state.
     */
    private void updateFocusState() {
        if (item.isVisible()) {
            showMastheadContent();
            if (binding.headerLayout.isFocused()) {
                selectIndex(item.getIndex());
            } else if (item.consumePending()) {
                binding.headerLayout.requestFocus();
            }
        } else {
            showEmptyState();
        }
    }

    private void showMastheadContent() {
        binding.headerLayout.setVisibility(View.VISIBLE);
        binding.dividerView.setVisibility(View.INVISIBLE);
    }

    /**
     * Slides in from 30% of its own width to the right while fading in over 300 ms;
     * onMastheadShown then schedules the preview.
     */
    private void startShowAnimation(final BaseModel item) {
        Log.error(TAG, "startMastheadShowAnimation:" + getTitle(item));
        clearViewAnimation(binding.frameLayout1);
        binding.frameLayout1.setVisibility(View.INVISIBLE);
        AnimationSetEx animationSet = new AnimationSetEx(true);
        animationSet.setInterpolator(new DecelerateInterpolator());
        animationSet.setDuration(300);
        animationSet.setFillAfter(true);
        animationSet.setEndListener((canceled) -> onMastheadShown(item, canceled));
        animationSet.addAnimation(new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.3f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f));
        animationSet.addAnimation(new AlphaAnimation(0f, 1f));
        binding.frameLayout1.startAnimation(animationSet);
    }

    /**
     * The flag is true when no preview was playing, so the masthead is on screen and slides out
     * first. After a preview the masthead is already faded, so the new item is bound and slid
     * straight in.
     */
    private void startHideAnimation(final BaseModel item, boolean isWindowShowing) {
        Log.error(TAG, "startMastheadHideAnimation:" + getTitle(item));
        if (!isWindowShowing) {
            bindModel(item);
            startShowAnimation(item);
            return;
        }
        clearViewAnimation(binding.frameLayout1);

        AnimationSetEx animationSet = new AnimationSetEx(true);
        animationSet.setInterpolator(new DecelerateInterpolator());
        animationSet.setDuration(300);
        animationSet.setFillAfter(true);
        animationSet.setEndListener((canceled) -> onMastheadHidden(item, canceled));
        animationSet.addAnimation(new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -0.3f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f));
        animationSet.addAnimation(new AlphaAnimation(1f, 0f));
        binding.frameLayout1.startAnimation(animationSet);

    }

    /**
     * onProgress fills the selected indicator and onFinished advances to the next item.
     */
    private void startIndicatorTimer() {
        indicatorTimer = new MastheadIndicatorTimer();
        indicatorTimer.start(new MastheadIndicatorTimer.TimerListener() {
            @Override
            public void onFinished() {
                selectNext();
            }

            @Override
            public void onProgress(int progress) {
                MastheadIndicatorView indicator = getSelectedIndicator();
                if (indicator != null) {
                    indicator.setProgress(progress);
                }
            }
        });
    }

    /**
     * A new request replaces any pending one; the fade and playback begin 1000 ms later.
     */
    private void postPreview(PreviewVideo preview) {
        showHandler.removeCallbacksAndMessages(null);
        showHandler.postDelayed(() -> {
            fadeOutMastheadAndPlay(preview);
        }, 1000);
    }

    private void stopIndicatorTimer() {
        if (indicatorTimer != null) {
            indicatorTimer.reset();
            indicatorTimer = null;
        }
    }

    /**
     * Stops playback in the player if one is present; the fragment stays attached.
     */
    private void pausePreview() {
        PreviewPlayerFragment fragment = getPreviewFragment();
        if (fragment != null) {
            fragment.stopPreview();
        }
    }

    private void clearIndicatorSelection() {
        for (int i = 0; i < binding.linearLayout3.getChildCount(); i++) {
            binding.linearLayout3.getChildAt(i).setSelected(false);
        }
    }

    /**
     * With 5 items, 5 wraps to 0 and -1 to 4. It animates only when the index actually changes and
     * no slide is running, so presses during a 300 ms slide bind directly.
     */
    private void selectIndex(int nextIndex) {
        int beforeIndex = item.getIndex();
        int count = item.getItems().size();
        // Wrap around at both ends
        if (nextIndex >= count) {
            item.setIndex(0);
        } else if (nextIndex < 0) {
            item.setIndex(count - 1);
        } else {
            item.setIndex(nextIndex);
        }
        BaseModel currentItem = item.getCurrentItem();
        int afterIndex = item.getIndex();

        stopIndicatorTimer();
        pausePreview();

        boolean indexChanged = beforeIndex != afterIndex;
        boolean isAnimationRunning = isAnimationRunning(binding.frameLayout1);
        boolean animate = indexChanged && !isAnimationRunning;

        Log.error(TAG, "isAnimationRunning=" + isAnimationRunning);
        // Read before resetPreviewState hides the preview: a playing preview has faded the window.
        boolean isWindowShowing = binding.frameLayout3.getVisibility() != View.VISIBLE;
        resetPreviewState();

        if (animate) {
            startHideAnimation(currentItem,
                    isWindowShowing
            );
        } else {
            bindModel(currentItem);
            schedulePreview(currentItem);
        }
    }

    /**
     * Zero leaves existing indicators untouched, one clears them and adds none, and three adds
     * three views, each with an end margin from R.dimen.t0.
     */
    private void setIndicatorCount(int count) {
        if (count == 0) {
            return;
        }
        binding.linearLayout3.removeAllViews();
        LinearLayout.LayoutParams layoutParams;
        // Indicators are only shown when there is more than one item
        if (1 < count) {
            for (int i = 0; i < count; i++) {
                MastheadIndicatorView indicatorView = new MastheadIndicatorView(context, null);
                layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMarginEnd(context.getResources().getDimensionPixelSize(R.dimen.t0));
                indicatorView.setLayoutParams(layoutParams);
                binding.linearLayout3.addView(indicatorView);
            }
        }
    }

    /**
     * Drops the animation's listener before clearing, so its callbacks are not delivered for the
     * cleared animation.
     */
    private void clearViewAnimation(View view) {
        Animation animation = view.getAnimation();
        if (animation != null) {
            animation.setAnimationListener(null);
        }
        view.clearAnimation();
    }

    /**
     * Fades from full opacity to toAlpha over 300 ms, holds the end value, and hides the view when
     * the target is zero.
     */
    private void fadeTo(View linearLayout, float toAlpha) {
        AlphaAnimationEx alphaAnimation = new AlphaAnimationEx(1f, toAlpha);
        alphaAnimation.setDuration(300);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setEndListener((canceled) -> hideViewIfTransparent(toAlpha, linearLayout, canceled));
        linearLayout.startAnimation(alphaAnimation);
    }

    /**
     * An index with no matching child deselects every indicator.
     */
    private void highlightIndicator(int index) {
        for (int i = 0; i < binding.linearLayout3.getChildCount(); i++) {
            binding.linearLayout3.getChildAt(i).setSelected(i == index);
        }
    }

    /**
     * The binding must be set before setupLayoutHeight and addPreviewFragment, which both use its
     * views. A z of -1 places the row behind siblings at the default z of 0.
     */
    @Override
    protected ViewHolder createRowViewHolder(ViewGroup parent) {
        Log.error(TAG, "onCreateViewHolder");
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_masthead,
                parent, false);

        binding.getRoot().setZ(-1);

        setupLayoutHeight();
        addPreviewFragment();

        return new MastheadViewHolder(binding);
    }

    /**
     * Restores the binding field from the holder being bound, since the presenter keeps only one.
     */
    @Override
    protected void onBindRowViewHolder(ViewHolder viewHolder, Object itemObject) {
        super.onBindRowViewHolder(viewHolder, itemObject);
        binding = ((MastheadViewHolder) viewHolder).binding;

        if (itemObject instanceof MastheadEmptyItem) {
            showEmptyView();
        } else if (itemObject instanceof MastheadItem) {
            bindItem((MastheadItem) itemObject);
        }
    }

    @Override
    protected void onUnbindRowViewHolder(ViewHolder viewHolder) {
        super.onUnbindRowViewHolder(viewHolder);
        Log.debug(TAG, "onUnbindViewHolder");
    }

    /**
     * Converts playback position to a percent, e.g. 1500 of 6000 ms gives 25.
     */
    @Override
    public void onProgress(int currentMsec, int totalMsec) {
        float progress = (float) currentMsec / totalMsec * 100;
        MastheadIndicatorView indicatorView = getSelectedIndicator();
        if (indicatorView != null) {
            indicatorView.setProgress(progress);
        }
    }

    /**
     * Receives Center or Enter clicks on the current item and header focus gains.
     */
    public interface Listener {
        void onItemClicked(BaseModel item);

        void onMastheadFocused(MastheadItem item);
    }
}
