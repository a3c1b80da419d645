/*
 * Base for fragments that carry a toolbar view, which the subclass supplies through
 * getToolbarView. onViewCreated sets the toolbar's visibility, background, title, back and close
 * buttons and cast button. onStart, setUserVisibleHint and EventBus events re-bind the information
 * spacers, the safety-mode icon and the safety-mode progress bar. Each binder finds its views by
 * id and returns quietly when the toolbar or the view is absent, so layouts may leave any of them
 * out. Kids mode is read from PreferenceUtil on each call and swaps theme attributes for fixed
 * colors and images. Subclasses tune the behavior through the should... hooks, getTitleText and
 * getCurrentNavId.
 */
package jp.obnovio.android.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import io.repro.android.R;

import jp.obnovio.android.ui.activity.TopActivity;
import jp.obnovio.android.eventbus.InformationUpdatedEvent;
import jp.obnovio.android.eventbus.SafetyModeChangedEvent;
import jp.obnovio.android.eventbus.SafetyModeViewLimitCountDownEvent;
import jp.obnovio.android.eventbus.SafetyModeViewLimitEvent;
import jp.obnovio.android.firebaseanalytics.FAEventListener;
import jp.obnovio.android.manager.LocaleManager;
import jp.obnovio.android.manager.SafetyModeController;
import jp.obnovio.android.ui.fragment.safety_mode.SafetyModeReleaseFragment;
import jp.obnovio.android.ui.fragment.safety_mode.SafetyModeSettingsFragment;
import jp.obnovio.android.ui.view.MediaRouteButtonWrapper;
import jp.obnovio.android.utils.PreferenceUtil;
import jp.obnovio.android.utils.Utils;
import jp.obnovio.android.widgets.SafetyModeProgressBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.common.Log;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class HasToolbarFragment extends BaseFragment {

    public static final String tag = "HasToolbarFragment";

    /**
     * Returns the view used as the toolbar.
     * @return the toolbar view, or null if there is none
     */
    public abstract View getToolbarView();

    public abstract String getTitleText();

    /**
     * Sets the jump_right and jump_left images, and does nothing unless the toolbar has both. In
     * kids mode only jump_right changes, taking one of two images chosen by layout direction.
     * Otherwise, type 2 shows both images, each tinted by a theme attribute, with the jump_left
     * image chosen by direction. Any other type shows only a tinted jump_right. For example, type
     * 1 leaves jump_left gone.
     */
    void applyIconsForType(int type) {
        final View toolbarView = getToolbarView();
        if (null == toolbarView) {
            return;
        }
        final ImageView jumpRightImageView = toolbarView.findViewById(R.id.jump_right);
        final ImageView jumpLeftImageView = toolbarView.findViewById(R.id.jump_left);
        if (null == jumpRightImageView || null == jumpLeftImageView) {
            return;
        }
        if (PreferenceUtil.isKids(getContext())) {
            int resId = LocaleManager.isRightToLeft(requireActivity())
                    ? 2131231030
                    : 2131231029;
            Utils.setImageResourceOrClear(jumpRightImageView, resId);
        } else {
            // Hidden first; only the type-2 branch below makes it visible again.
            jumpLeftImageView.setVisibility(View.GONE);
            if (type == 2) {
                if (LocaleManager.isRightToLeft(getContext())) {
                    Utils.setImageResourceOrClear(jumpRightImageView, 2131231340);
                    Utils.setImageResourceOrClear(jumpLeftImageView, 2131231342);
                } else {
                    Utils.setImageResourceOrClear(jumpRightImageView, 2131231340);
                    Utils.setImageResourceOrClear(jumpLeftImageView, 2131231341);
                }
                jumpRightImageView.setColorFilter(Utils.getThemeAttrData(getContext().getTheme(), R.attr.attr_7f0405a2));
                jumpLeftImageView.setColorFilter(Utils.getThemeAttrData(getContext().getTheme(), R.attr.attr_7f0405a3));
                jumpLeftImageView.setVisibility(View.VISIBLE);
            } else {
                Utils.setImageResourceOrClear(jumpRightImageView, 2131231340);
                jumpRightImageView.setColorFilter(Utils.getThemeAttrData(getContext().getTheme(), R.attr.attr_7f0405a2));
                jumpLeftImageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets up the cast button through Utils.initCastButton, with a fixed color in kids mode and a
     * theme-attribute color otherwise. It returns early when there is no context or no
     * media_route_button, and hides the button when shouldShowMediaRoute is false.
     */
    public void setupMediaRouteButton(View toolbarView) {
        if (getContext() == null) {
            return;
        }
        final MediaRouteButtonWrapper mediaRouteButtonWrapper = toolbarView.findViewById(R.id.media_route_button);
        if (mediaRouteButtonWrapper == null) {
            return;
        }
        if (shouldShowMediaRoute()) {
            if (PreferenceUtil.isKids(getContext())) {
               Utils.initCastButton(
                        getContext(),
                        mediaRouteButtonWrapper,
                        ContextCompat.getColor(getContext(), 2131099914),
                        new FAEventListener() {
                            @Override
                            public void onButtonEvent(int buttonType, String label, Object value) {
                                // The qualified this is needed here: inside the anonymous
                                // listener, a plain onButtonEvent call would resolve to the
                                // listener's own method and call itself.
                                HasToolbarFragment.this.onButtonEvent(buttonType, label, value);
                            }
                        }
                        );
            } else {
                Utils.initCastButton(getContext(), mediaRouteButtonWrapper,
                        Utils.getThemeAttrData(getContext().getTheme(), R.attr.attr_7f0400cc),
                        new FAEventListener() {
                            @Override
                            public void onButtonEvent(int buttonType, String label, Object value) {
                                HasToolbarFragment.this.onButtonEvent(buttonType, label, value);
                            }
                        }
                );
            }
        } else {
            mediaRouteButtonWrapper.setVisibility(View.GONE);
        }
    }

    /**
     * Show MediaRouter icon.
     * @return if true show MediaRouter icon.
     */
    protected boolean shouldShowMediaRoute() {
        // Subclasses return false to hide the cast button.
        return true;
    }

    /**
     * Set whether or not the SafetyMode progress bar should be updated.
     * @return if true the SafetyMode progress bar is updated with the current SafetyMode state.
     */
    protected boolean shouldShowSafetyProgress() {
        // When this is false, bindSafetyModeProgress returns before it looks up the bar, so the
        // bar is left to the layout or the subclass.
        return true;
    }

    /**
     * Show information button.
     * @return if true show information
     */
    protected boolean shouldShowInformation() {
        // Off by default, so updateInformationLayout hides both information spacers unless a
        // subclass opts in.
        return false;
    }

    /**
     * The drawer menu that the phone shell shows (1 the regular service, 2 the store); 1 elsewhere.
     */
    protected int getCurrentNavId() {
        // Any other activity gives 1. So does a detached fragment, because instanceof is false
        // when getActivity returns null.
        return getActivity() instanceof TopActivity ? ((TopActivity) getActivity()).getCurrentNavId() : 1;
    }

    /**
     * The toolbar's logo is the one of the given drawer menu's service.
     */
    protected void setLogoLayout(int navId) {
        View toolbarView = getToolbarView();
        ImageView logo = toolbarView != null ? toolbarView.findViewById(R.id.id_7f09050f) : null;
        if (logo != null) {
            // navId 2 picks the store logo; any other value picks the default logo.
            logo.setImageResource(navId == 2 ? R.drawable.img_logo_store_ja : R.drawable.img_logo);
        }
    }

    /**
     * With the drawer on, the toolbar's first image opens the phone shell's drawer.
     */
    protected void setDrawer(boolean enabled) {
        View toolbarView = getToolbarView();
        View button = toolbarView != null ? toolbarView.findViewById(R.id.id_7f090363) : null;
        if (button == null) {
            return;
        }
        button.setVisibility(enabled ? View.VISIBLE : View.GONE);
        // The click listener is cleared when the drawer is disabled or the host is not
        // TopActivity. When set, it reads getActivity again at click time.
        button.setOnClickListener(enabled && getActivity() instanceof TopActivity ? v -> ((TopActivity) getActivity()).openDrawer() : null);
    }

    /**
     * Show the toolbar.
     * @return if false the toolbar view is hidden.
     */
    protected boolean shouldShowToolbar() {
        return true;
    }

    /**
     * Lets subclasses re-apply getTitleText after the title changes; does nothing when there is no
     * toolbar.
     */
    protected void refreshTitle() {
        final View toolbarView = getToolbarView();
        if (toolbarView != null) {
            bindTitle(toolbarView);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        View toolbarView = getToolbarView();
        if (toolbarView != null) {
            final MediaRouteButtonWrapper mediaRouteButtonWrapper = toolbarView.findViewById(R.id.media_route_button);
            // Undoes the cast-button listener wiring done in setupMediaRouteButton once the view
            // is destroyed.
            Utils.clearCastButtonListener(mediaRouteButtonWrapper);
        }
    }

    /**
     * Subscribers run on the main thread and only while registered, that is, between onStart and
     * onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInformationUpdated(InformationUpdatedEvent informationUpdatedEvent) {
        final View toolbarView = getToolbarView();
        if (toolbarView == null) {
            return;
        }
        updateInformationLayout(toolbarView);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSafetyModeChangedEvent(SafetyModeChangedEvent event) {
        final View toolbarView = getToolbarView();
        if (toolbarView == null) {
            return;
        }
        // A change of safety mode affects both the icon and the progress bar.
        bindSafetyModeIcon(toolbarView);
        bindSafetyModeProgress(toolbarView);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSafetyModeViewLimitCountDownEvent(SafetyModeViewLimitCountDownEvent safetyModeViewLimitCountDownEvent) {
        final View toolbarView = getToolbarView();
        if (toolbarView == null) {
            return;
        }
        bindSafetyModeProgress(toolbarView);
    }

    /**
     * Sticky: the last posted view-limit event is delivered as soon as onStart registers, so the
     * progress is bound even if the event was posted while the fragment was stopped.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSafetyModeViewLimitEvent(SafetyModeViewLimitEvent safetyModeViewLimitEvent) {
        final View toolbarView = getToolbarView();
        if (toolbarView == null) {
            return;
        }
        bindSafetyModeProgress(toolbarView);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with unregister in onStop. The binds that follow refresh state that may have
        // changed while the fragment was stopped and received no events.
        EventBus.getDefault().register(this);
        View toolbarView = getToolbarView();
        if (toolbarView != null) {
            updateInformationLayout(toolbarView);
            bindSafetyModeIcon(toolbarView);
            bindSafetyModeProgress(toolbarView);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        View toolbarView = getToolbarView();
        if (toolbarView != null) {
            // Every step here is skipped when getToolbarView returns null.
            toolbarView.setVisibility(shouldShowToolbar() ? View.VISIBLE : View.GONE);
            applyToolbarBackground(toolbarView);
            bindTitle(toolbarView);
            bindBackButton(toolbarView);
            bindCloseButton(toolbarView);
            setupMediaRouteButton(toolbarView);
        }
    }

    private void bindBackButton(View toolbarView) {
        ImageView buttonBack = toolbarView.findViewById(R.id.button_back);
        if (buttonBack != null) {
            if (PreferenceUtil.isKids(getContext())) {
                buttonBack.setColorFilter(ContextCompat.getColor(getContext(), 2131099914));
            }
            // A back tap sends event 10002 with a string-resource label, then pops the back stack.
            buttonBack.setOnClickListener(v -> this.onBackClick(v));
        }
    }

    private void bindCloseButton(View toolbarView) {
        View buttonClose = toolbarView.findViewById(R.id.button_close);
        if (buttonClose != null) {
            buttonClose.setOnClickListener(v -> this.onCloseClick(v));
        }
    }

    /**
     * Three outcomes. Safety mode disabled hides the icon and removes its listener. Enabled and
     * active shows one image, and a tap opens the release sheet. Enabled but inactive shows
     * another image, and a tap opens the settings sheet. Each rebind replaces the listener, so a
     * tap always matches the current state.
     */
    private void bindSafetyModeIcon(View toolbarView) {
        ImageView imageViewSafetyMode = toolbarView.findViewById(R.id.safety_mode_toolbar);
        if (imageViewSafetyMode == null) {
            return;
        }
        if (SafetyModeController.getInstance().isEnabled()) {
            imageViewSafetyMode.setVisibility(View.VISIBLE);
            if (SafetyModeController.getInstance().getState().isActive()) {
                imageViewSafetyMode.setImageResource(2131231112);
                imageViewSafetyMode.setOnClickListener(v -> this.onSafetyModeReleaseClick(v));
            } else {
                imageViewSafetyMode.setImageResource(2131231111);
                imageViewSafetyMode.setOnClickListener(v -> this.onSafetyModeSettingsClick(v));
            }
        } else {
            imageViewSafetyMode.setVisibility(View.GONE);
            imageViewSafetyMode.setOnClickListener(null);
        }
    }

    /**
     * When safety mode is enabled, the bar is handed the controller's current state through setup;
     * this method never makes it visible itself. When safety mode is disabled, the bar is hidden.
     */
    private void bindSafetyModeProgress(View toolbarView) {
        if (!shouldShowSafetyProgress()) {
            return;
        }

        SafetyModeProgressBar safetyModeProgressBar = toolbarView.findViewById(R.id.safety_mode_progress_bar);
        if (safetyModeProgressBar == null) {
            return;
        }
        if (SafetyModeController.getInstance().isEnabled()) {
            safetyModeProgressBar.setup(SafetyModeController.getInstance().getState());
        } else {
            safetyModeProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Kids mode uses a fixed color; otherwise a theme drawable is used, so the theme decides the
     * look.
     */
    private void applyToolbarBackground(View toolbarView) {
        if (PreferenceUtil.isKids(getContext())) {
            toolbarView.setBackgroundColor(ContextCompat.getColor(getContext(), 2131100574));
        } else {
            toolbarView.setBackground(Utils.getThemeDrawable(getContext(), R.attr.attr_7f04059e));
        }
    }

    private void bindTitle(View toolbarView) {
        View titleView = toolbarView.findViewById(R.id.title);
        // The instanceof check also covers a missing title view, since null fails it.
        if (titleView instanceof TextView) {
            if (PreferenceUtil.isKids(getContext())) {
                ((TextView) titleView).setTextColor(ContextCompat.getColor(getContext(), 2131099909));
            }
            ((TextView) titleView).setText(getTitleText());
            // Selecting the view is what lets a TextView that uses marquee ellipsizing scroll.
            titleView.setSelected(true);
        }
    }

    /**
     * Acts only when the parent is a PagerItemFragment; elsewhere a tap on the information spacer
     * does nothing.
     */
    private void onParentTabClick(View view) {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof PagerItemFragment) {
            PagerItemFragment pagerItemFragment = (PagerItemFragment) parentFragment;
            pagerItemFragment.showInformation();
            pagerItemFragment.sendTapButtonEvent();
            onButtonEvent(10003, getString(2131821106), null);
        }
    }

    private void onBackClick(View v) {
        onButtonEvent(10002, getString(2131821091), null);
        popBackStack();
    }

    private void onCloseClick(View v) {
        onButtonEvent(10004, getString(2131821093), null);
        // Null when detached, so the close tap only logs in that case.
        if(getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    private void onSafetyModeReleaseClick(View v) {
        // The sheets go to the parent fragment manager, so they belong to this fragment's host,
        // not to its children.
        SafetyModeReleaseFragment.newInstance().showBottomSheet(getParentFragmentManager());
    }

    private void onSafetyModeSettingsClick(View v) {
        SafetyModeSettingsFragment.newInstance().showBottomSheet(getParentFragmentManager());
    }

    /**
     * Hides both spacers, checking in this order: when the hook says no, when
     * Utils.isInformationEnabled is false, or in kids mode. Otherwise the left spacer is shown and
     * made clickable, and the right one appears only while the notice news is unread. For example,
     * an opted-in non-kids screen with unread news shows both spacers.
     */
    private void updateInformationLayout(View toolbarView) {
        if (getContext() == null) {
            return;
        }
        final View informationSpacerLeft = toolbarView.findViewById(R.id.information_spacer_left);
        final View informationSpacerRight = toolbarView.findViewById(R.id.information_spacer_right);
        if (null == informationSpacerLeft || null == informationSpacerRight) {
            return;
        }
        if (!shouldShowInformation()) {
            informationSpacerLeft.setVisibility(View.GONE);
            informationSpacerRight.setVisibility(View.GONE);
            return;
        }
        if (!Utils.isInformationEnabled(getContext())) {
            informationSpacerLeft.setVisibility(View.GONE);
            informationSpacerRight.setVisibility(View.GONE);
            return;
        }
        if (PreferenceUtil.isKids(getContext())) {
            informationSpacerLeft.setVisibility(View.GONE);
            informationSpacerRight.setVisibility(View.GONE);
            return;
        }
        informationSpacerLeft.setVisibility(View.VISIBLE);
        if (!PreferenceUtil.isNoticeNewsRead(getContext())) {
            informationSpacerRight.setVisibility(View.VISIBLE);
        } else {
            informationSpacerRight.setVisibility(View.GONE);
        }
        informationSpacerLeft.setOnClickListener(v -> onParentTabClick(v));
        // Leave room beside the title for the information views
        TextView title = toolbarView.findViewById(R.id.title);
        if (null != title) {
            // Both title margins get the same dimension, which keeps the title symmetric between
            // the spacers. The cast requires the title's parent to use margin layout params.
            ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) title.getLayoutParams();
            mp.rightMargin = getContext().getResources().getDimensionPixelOffset(2131166645);
            mp.leftMargin = getContext().getResources().getDimensionPixelOffset(2131166645);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Re-runs the same binds as onStart, so a page that becomes visible shows the current
        // state.
        if (isVisibleToUser) {
            final View toolbarView = getToolbarView();
            if (toolbarView != null) {
                updateInformationLayout(toolbarView);
                bindSafetyModeIcon(toolbarView);
                bindSafetyModeProgress(toolbarView);
            }
        }
    }

    protected void popBackStack() {
        // getFragmentManager is null when the fragment is detached, so nothing is popped then.
        if(getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * Shows the offline layout when the content can't be shown (available is false), hides it otherwise.
     */
    protected void setupOfflineLayout(boolean available, View offlineView) {
        offlineView.setVisibility(available ? View.GONE : View.VISIBLE);
    }

    /**
     * Loads the meta that the reference names and opens it; nothing opens when that fails or the
     * fragment has left its activity by then.
     */
    public void showMetaDetail(String refId) {
        // Observed on the main thread because navigation uses the activity. Failures are only
        // logged at debug level.
        Api.getMetaByRef(refId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(meta -> {
                    if (getActivity() != null) {
                        HuluUtils.navigateToMetaAuto(getActivity(), meta);
                    }
                }, e -> Log.d("HasToolbarFragment", "showMetaDetail failed: " + e));
    }

    // phonehome: the change-menu loading screen clears the toolbar's category.

    /**
     * Shows the category's name in the toolbar, which the listener hears tapped; a null name hides it.
     */
    protected void setCategoryLayout(String category, View.OnClickListener listener) {
        View toolbarView = getToolbarView();
        TextView label = toolbarView != null ? toolbarView.findViewById(R.id.category) : null;
        if (label == null) {
            return;
        }
        label.setText(category);
        label.setVisibility(category != null ? View.VISIBLE : View.GONE);
        // The listener is set even when category is null; passing a null listener clears any
        // earlier one.
        label.setOnClickListener(listener);
    }
}
