/*
 * Shows the detail screen for one live pay-per-view series inside a pager parent and turns user
 * actions into view model calls. The series arrives in the fragment arguments, and onCreate uses
 * it to build a view model scoped to this fragment. onCreateView then binds the layout and
 * subscribes view-bound observers: state streams redraw badges, lists, favorite and purchase
 * controls, and the events stream carries one-shot events. Each event goes through
 * onViewModelEvent to a handler that opens a dialog or bottom sheet, asks the parent or the home
 * fragment to navigate, or logs analytics. Purchase dialog results come back through
 * onProductsDialogEvent and are passed to the view model and the shared data manager.
 */
package jp.obnovio.android.feature.series.tvodlive;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.obnovio.android.DataManager;
import jp.obnovio.android.R;
import jp.obnovio.android.databinding.FragmentSeriesTvodLiveBinding;
import jp.obnovio.android.databinding.ViewDetailTvodLiveTagBinding;
import jp.obnovio.android.feature.detail.header.DetailHeader;
import jp.obnovio.android.feature.detail.header.DetailHeaderDialogFragment;
import jp.obnovio.android.feature.detail.header.DetailHeaderTabType;
import jp.obnovio.android.feature.product_purchase.ProductsDialogFragment;
import jp.obnovio.android.feature.product_purchase.ProductsDialogFragment.FreeAccountCreateFlowStarted;
import jp.obnovio.android.feature.product_purchase.ProductsDialogFragment.LoginFlowStarted;
import jp.obnovio.android.feature.product_purchase.ProductsDialogFragment.ProductPurchased;
import jp.obnovio.android.feature.series.tvodlive.TVODLiveSeriesViewModel.Back;
import jp.obnovio.android.feature.series.tvodlive.TVODLiveSeriesViewModel.Event;
import jp.obnovio.android.feature.series.tvodlive.TVODLiveSeriesViewModel.FavoriteStateChangedByUser;
import jp.obnovio.android.feature.series.tvodlive.TVODLiveSeriesViewModel.Load;
import jp.obnovio.android.feature.series.tvodlive.TVODLiveSeriesViewModel.OpenMeta;
import jp.obnovio.android.feature.series.tvodlive.TVODLiveSeriesViewModel.PlayViewingConfirm;
import jp.obnovio.android.feature.series.tvodlive.TVODLiveSeriesViewModel.SendFirebaseAnalyticsEvent;
import jp.obnovio.android.feature.series.tvodlive.TVODLiveSeriesViewModel.SendTrack;
import jp.obnovio.android.feature.series.tvodlive.TVODLiveSeriesViewModel.ShareToSNS;
import jp.obnovio.android.feature.series.tvodlive.TVODLiveSeriesViewModel.ShowBannerPage;
import jp.obnovio.android.feature.series.tvodlive.TVODLiveSeriesViewModel.ShowBrowser;
import jp.obnovio.android.feature.series.tvodlive.TVODLiveSeriesViewModel.ShowCastStaffDetail;
import jp.obnovio.android.feature.series.tvodlive.TVODLiveSeriesViewModel.ShowChannelDetail;
import jp.obnovio.android.feature.series.tvodlive.TVODLiveSeriesViewModel.ShowError;
import jp.obnovio.android.feature.series.tvodlive.TVODLiveSeriesViewModel.ShowGenreList;
import jp.obnovio.android.feature.series.tvodlive.TVODLiveSeriesViewModel.ShowInfo;
import jp.obnovio.android.feature.series.tvodlive.TVODLiveSeriesViewModel.ShowLinkUri;
import jp.obnovio.android.feature.series.tvodlive.TVODLiveSeriesViewModel.ShowNoLoginDialog;
import jp.obnovio.android.feature.series.tvodlive.TVODLiveSeriesViewModel.ShowProducts;
import jp.obnovio.android.feature.series.tvodlive.TVODLiveSeriesViewModel.ShowPurchasedToast;
import jp.obnovio.android.feature.series.tvodlive.TVODLiveSeriesViewModel.ShowSummaryDetail;
import jp.obnovio.android.feature.series.tvodlive.TVODLiveSeriesViewModel.Thumbnail;
import jp.obnovio.android.feature.seriesepisode.purchased.TVODLiveProductItem;
import jp.obnovio.android.feature.seriesepisode.purchased.TVODLiveProductItemAdapter;
import jp.obnovio.android.firebaseanalytics.FAEventListener;
import jp.obnovio.android.firebaseanalytics.FAEventManager;
import jp.obnovio.android.firebaseanalytics.FAScreenManager;
import jp.obnovio.android.interfaces.ValuesClickListener;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.PriceData;
import jp.obnovio.android.model.SeriesMeta;
import jp.obnovio.android.ui.view.HuluToast;
import jp.obnovio.android.ui.fragment.HomeFragment;
import jp.obnovio.android.ui.fragment.PagerItemChildFragment;
import jp.obnovio.android.ui.fragment.PagerItemFragment;
import jp.obnovio.android.ui.fragment.SimpleMessageDialogFragment;
import jp.obnovio.android.utils.ClickableValues;
import jp.obnovio.android.utils.DateUtil;
import jp.obnovio.android.utils.HLAnalyticsUtil;
import jp.obnovio.android.utils.HLReproEventUtils;
import jp.obnovio.android.utils.Utils;
import jp.obnovio.android.utils.VerticalSpaceItemDecoration;

public class TVODLiveSeriesFragment extends PagerItemChildFragment
        implements ProductsDialogFragment.EventListener, ValuesClickListener {
    /**
     * Inflated in onCreateView and used by every view update and event handler, so those handlers
     * depend on the view having been created.
     */
    private FragmentSeriesTvodLiveBinding binding;
    /**
     * Scoped to this fragment by ViewModelProvider, so it outlives view re-creation and keeps
     * state across the observers that onCreateView registers again each time.
     */
    private TVODLiveSeriesViewModel viewModel;
    private TVODLiveInfoAdapter infoAdapter;
    private TVODLiveProductItemAdapter productItemAdapter;
    /**
     * Built once in onCreate from a string resource and the series name, and returned by
     * getScreenName for analytics bundles.
     */
    private String screenName;

    /**
     * Stores the series under the "SERIES_META" key, the only key onCreate reads; creating the
     * fragment without this factory leaves no arguments and makes requireArguments throw.
     */
    public static TVODLiveSeriesFragment newInstance(final SeriesMeta meta) {
        final Bundle args = new Bundle();
        args.putSerializable("SERIES_META", meta);
        final TVODLiveSeriesFragment fragment = new TVODLiveSeriesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Pull-to-refresh style reload that only forwards to the view model; the view redraws through
     * the observed data when new values arrive.
     */
    @Override
    protected void reload() {
        viewModel.refresh();
    }

    /**
     * Returning false tells the pager base class not to treat a second tap on this item as a
     * reselect.
     */
    @Override
    public boolean canReselect() {
        return false;
    }

    @Override
    public String getScreenName() {
        return screenName;
    }

    /**
     * Clickable values from views such as channel or genre chips go to the view model, which
     * answers with ShowChannelDetail or ShowGenreList events handled below.
     */
    @Override
    public void onValuesClick(final ClickableValues values) {
        viewModel.onValuesClicked(values);
    }

    /**
     * Reads the series from the arguments and builds the screen name before the view model exists,
     * so both are ready before onCreateView runs.
     */
    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final SeriesMeta seriesMeta = (SeriesMeta) requireArguments()
                .getSerializable("SERIES_META");
        screenName = getString(R.string.screen_name_series_tvod_live, seriesMeta.name);
        // The factory receives the series but ViewModelProvider calls it only when no view model
        // of this class exists yet for the fragment, so after re-creation the stored instance is
        // reused.
        viewModel = new ViewModelProvider(this,
                new TVODLiveSeriesViewModel.Factory(seriesMeta)).get(TVODLiveSeriesViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root itself.
        binding = FragmentSeriesTvodLiveBinding.inflate(inflater, container, false);
        // Data binding expressions follow the view lifecycle, so bound LiveData stops updating
        // once the view is destroyed while the fragment lives on.
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setViewModel(viewModel);
        binding.mainBinding.favoriteButton.setOnLayoutListener(this::onLayoutChanged);
        // Every observer uses the view lifecycle owner, so registrations from an earlier view go
        // away with it and re-creating the view does not stack duplicates. LiveData delivers
        // nothing until that owner is started, so the adapters set up below already exist when the
        // first values arrive.
        viewModel.favoriteProcessingData.observe(getViewLifecycleOwner(), this::onLoginStateChanged);
        viewModel.networkAvailableData.observe(getViewLifecycleOwner(), this::updateFavorite);
        viewModel.favoriteRegisteredData.observe(getViewLifecycleOwner(), this::setRegistered);
        viewModel.hasUnpurchasedProductsData.observe(getViewLifecycleOwner(), this::setPurchaseEnabled);
        viewModel.badgesData.observe(getViewLifecycleOwner(), this::updateBadges);
        viewModel.benefitItemsData.observe(getViewLifecycleOwner(), this::updateInfoList);
        viewModel.purchasedMetasData.observe(getViewLifecycleOwner(), this::updateProductList);
        viewModel.events.observe(getViewLifecycleOwner(), this::onViewModelEvent);
        setupProductList();
        setupInfoList();
        setupFooterLink();
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        viewModel.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        viewModel.onStop();
    }

    /**
     * One-shot layout callback: the listener removes itself on the first layout pass, so it does
     * nothing after that.
     */
    private void onLayoutChanged() {
        binding.mainBinding.favoriteButton.setOnLayoutListener(null);
    }

    /**
     * Driven by favoriteProcessingData despite the parameter name: true shows the progress
     * indicator and false hides it.
     */
    private void onLoginStateChanged(final Boolean loggedIn) {
        if (loggedIn) {
            showProgress();
        } else {
            hideProgress();
        }
    }

    /**
     * Driven by networkAvailableData: passes the flag and the offline layout root to the base
     * class, which switches the offline view.
     */
    private void updateFavorite(final Boolean networkAvailable) {
        setupOfflineLayout(networkAvailable, binding.offlineBinding.getRoot());
    }

    private void setRegistered(final Boolean registered) {
        binding.mainBinding.favoriteButton.setRegistered(registered);
    }

    /**
     * Besides disabling clicks, sets alpha to 0.3 when disabled so the rights text looks dimmed,
     * and back to 1.0 when enabled.
     */
    private void setPurchaseEnabled(final Boolean enabled) {
        binding.mainBinding.rightsText.setEnabled(enabled);
        binding.mainBinding.rightsText.setAlpha(enabled ? 1.0F : 0.3F);
    }

    /**
     * Sets up the cast button with the footer foreground color and forwards its button callbacks
     * to the base class sendButtonEvent unchanged.
     */
    private void setupFooterLink() {
        final Context context = requireContext();
        Utils.initCastButton(context, binding.mainBinding.castButton,
                ContextCompat.getColor(context, R.color.tvod_live_fg_footer),
                new FAEventListener() {

                    @Override
                    public void onButtonEvent(final int i, final String s, final Object o) {
                        sendButtonEvent(i, s, o);
                    }
                });
    }

    /**
     * Products share the same 16dp-style card margin as the info list, added as vertical spacing
     * between rows.
     */
    private void setupProductList() {
        final int verticalSpace = getResources().getDimensionPixelSize(R.dimen.card_margin_16);
        // Product clicks are sent back through onProductClicked; the second argument is passed as
        // 0.
        productItemAdapter = new TVODLiveProductItemAdapter(this::onProductClicked, 0);
        binding.mainBinding.relatedList.setAdapter(productItemAdapter);
        binding.mainBinding.relatedList.addItemDecoration(new VerticalSpaceItemDecoration(verticalSpace));
    }

    /**
     * The view model decides what opening a product means; it may answer with an OpenMeta event
     * that plays through the parent.
     */
    private void onProductClicked(final Meta meta) {
        viewModel.openMetaDetail(meta);
    }

    private void setupInfoList() {
        final int verticalSpace = getResources().getDimensionPixelSize(R.dimen.card_margin_16);
        infoAdapter = new TVODLiveInfoAdapter(this::onInfoLinkClicked);
        binding.mainBinding.infoList.setAdapter(infoAdapter);
        binding.mainBinding.infoList.addItemDecoration(new VerticalSpaceItemDecoration(verticalSpace));
    }

    /**
     * Only the link URL reaches the view model; it may respond with a ShowLinkUri event that the
     * parent pager handles.
     */
    private void onInfoLinkClicked(final TVODLiveInfo.Link link) {
        viewModel.onLinkClicked(link.url);
    }

    /**
     * Builds a ConstraintLayout ratio string, e.g. 16 and 9 give "16:9". A fixed locale keeps the
     * digits the same on every device, and layout params are set again so the view re-measures.
     */
    private void setThumbnailRatio(final int w, final int h) {
        final String ratio = String.format(Locale.JAPAN, "%d:%d", w, h);
        final ConstraintLayout.LayoutParams param
                = (ConstraintLayout.LayoutParams) binding.mainBinding.thumbnail.getLayoutParams();
        param.dimensionRatio = ratio;
        binding.mainBinding.thumbnail.setLayoutParams(param);
    }

    /**
     * Rebuilds the tags from scratch each time. Tags always appear in the fixed order missed,
     * no-missed, repeat, delay, benefits, whatever the list order, and a badge listed twice still
     * gives one tag. An empty list leaves no children, so the container is set to GONE.
     */
    private void updateBadges(final List<TVODLiveBadge> badges) {
        binding.mainBinding.badgeContainer.removeAllViews();
        if (badges.contains(TVODLiveBadge.MISSED)) {
            addBadgeTag(getString(R.string.tvod_live_tag_missed));
        }
        if (badges.contains(TVODLiveBadge.NO_MISSED)) {
            addBadgeTag(getString(R.string.tvod_live_tag_no_mised));
        }
        if (badges.contains(TVODLiveBadge.REPEAT)) {
            addBadgeTag(getString(R.string.tvod_live_tag_repeat));
        }
        if (badges.contains(TVODLiveBadge.DELAY)) {
            addBadgeTag(getString(R.string.tvod_live_tag_delay));
        }
        if (badges.contains(TVODLiveBadge.BENEFITS)) {
            addBadgeTag(getString(R.string.tvod_live_tag_benefits));
        }
        boolean visible = binding.mainBinding.badgeContainer.getChildCount() > 0;
        binding.mainBinding.badgeContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Inflates with attachToRoot false so the parent layout params apply, then adds only the text
     * view of the tag binding to the container.
     */
    private void addBadgeTag(final String text) {
        ViewDetailTvodLiveTagBinding tagBinding
                = ViewDetailTvodLiveTagBinding.inflate(
                LayoutInflater.from(requireContext()), binding.mainBinding.badgeContainer, false);
        tagBinding.text.setText(text);
        binding.mainBinding.badgeContainer.addView(tagBinding.text);
    }

    /**
     * submitList lets the list adapter diff the new list against the current one instead of
     * redrawing every row.
     */
    private void updateInfoList(final List<TVODLiveInfo> list) {
        infoAdapter.submitList(list);
    }

    private void updateProductList(final List<TVODLiveProductItem> list) {
        productItemAdapter.submitList(list);
    }

    /**
     * Dispatches on the concrete event class; each class goes to exactly one handler, and an event
     * of any class not listed here is silently ignored.
     */
    @SuppressWarnings({"cyclomaticcomplexity"})
    private void onViewModelEvent(final Event e) {
        if (e instanceof Load) {
            onLoad((Load) e);
        } else if (e instanceof Back) {
            onBackEvent((Back) e);
        } else if (e instanceof FavoriteStateChangedByUser) {
            onFavoriteChangedByUser((FavoriteStateChangedByUser) e);
        } else if (e instanceof SendFirebaseAnalyticsEvent) {
            onSendFirebaseAnalyticsEvent((SendFirebaseAnalyticsEvent) e);
        } else if (e instanceof SendTrack) {
            onSendTrack((SendTrack) e);
        } else if (e instanceof ShareToSNS) {
            onShareToSns((ShareToSNS) e);
        } else if (e instanceof ShowInfo) {
            onShowInfo((ShowInfo) e);
        } else if (e instanceof ShowNoLoginDialog) {
            onShowNoLoginDialog((ShowNoLoginDialog) e);
        } else if (e instanceof PlayViewingConfirm) {
            onPlayViewingConfirm((PlayViewingConfirm) e);
        } else if (e instanceof ShowLinkUri) {
            onShowLinkUri((ShowLinkUri) e);
        } else if (e instanceof ShowProducts) {
            onShowProducts((ShowProducts) e);
        } else if (e instanceof ShowBannerPage) {
            onShowBannerPage((ShowBannerPage) e);
        } else if (e instanceof OpenMeta) {
            onOpenMeta((OpenMeta) e);
        } else if (e instanceof ShowError) {
            onShowError((ShowError) e);
        } else if (e instanceof ShowSummaryDetail) {
            onShowSummaryDetail((ShowSummaryDetail) e);
        } else if (e instanceof ShowCastStaffDetail) {
            onShowCastStaffDetail((ShowCastStaffDetail) e);
        } else if (e instanceof ShowBrowser) {
            onShowBrowser((ShowBrowser) e);
        } else if (e instanceof ShowChannelDetail) {
            onShowChannelDetail((ShowChannelDetail) e);
        } else if (e instanceof ShowGenreList) {
            onShowGenreList((ShowGenreList) e);
        } else if (e instanceof ShowPurchasedToast) {
            onShowPurchasedToast((ShowPurchasedToast) e);
        }
    }

    /**
     * Pops this screen off the parent fragment manager's back stack.
     */
    private void onBackEvent(final Back e) {
        getParentFragmentManager().popBackStack();
    }

    /**
     * Maps the event type to the label of the button that was pressed: types 2 to 5 read the
     * current text of the matching on-screen button, and the rest use fixed string resources. For
     * example type 3 sends the share button's text. Any value outside 1 to 8 throws
     * IllegalArgumentException.
     */
    private void onSendFirebaseAnalyticsEvent(final SendFirebaseAnalyticsEvent e) {
        final String buttonName;
        switch (e.eventType) {
            case 1:
                buttonName = getString(R.string.button_name_play);
                break;
            case 2:
                buttonName = binding.mainBinding.favoriteButton.getText();
                break;
            case 3:
                buttonName = binding.mainBinding.shareButton.getText();
                break;
            case 4:
                buttonName = binding.mainBinding.infoButton.getText();
                break;
            case 5:
                buttonName = binding.mainBinding.castViewAllButton.getText().toString();
                break;
            case 6:
                buttonName = getString(R.string.button_name_calendar);
                break;
            case 7:
                buttonName = getString(R.string.button_name_copy_link);
                break;
            case 8:
                buttonName = getString(R.string.button_name_guide);
                break;
            default:
                throw new IllegalArgumentException("Unhandled event type!:" + e.eventType);
        }
        // The label is sent with 0 and null as the other two arguments, the same base class method
        // the cast button callback uses.
        sendButtonEvent(0, buttonName, null);
    }

    /**
     * Logs a button event for a favorite toggle, then tells the home fragment so it can reflect
     * the new state.
     */
    private void onFavoriteChangedByUser(final FavoriteStateChangedByUser e) {
        final SeriesMeta meta = e.seriesMeta;
        final boolean isFavorite = e.favorite;
        // The bundle starts from the series analytics params; screen, service and button names are
        // added on top.
        final Bundle bundle = meta.getFirebaseAnalyticsParams();
        bundle.putString("screen_name", getScreenName());
        // The service name is one of two fixed strings, chosen by isStoreMode.
        bundle.putString("service_name",
                isStoreMode() ? "HuluStore" : "Hulu");
        bundle.putString("button_name",
                getString(isFavorite
                        ? R.string.button_name_favorite
                        : R.string.button_name_favorite_off));
        FAEventManager.logEvent(getString(R.string.event_button), bundle);
        // getHomeFragment may return null, e.g. when there is no home fragment to notify; in that
        // case only the analytics event is sent.
        final HomeFragment homeFragment = getHomeFragment();
        if (homeFragment != null) {
            homeFragment.onFavoriteStateChanged(isFavorite, meta, true);
        }
    }

    /**
     * Sends two tracking calls for the series: screen tracking with a null second argument, and a
     * favorite event with the reference number id and name value.
     */
    private void onSendTrack(final SendTrack e) {
        final Meta meta = e.seriesMeta;
        HLAnalyticsUtil.sendSeriesScreenTracking(requireActivity(),
                null, meta.name, meta.getRefNumberId());
        HLReproEventUtils.trackSeriesFavorite(requireContext(),
                meta.getRefNumberId(), meta.name.getValue());
    }

    /**
     * Shows the share button as pressed only briefly: it is set active, cleared 100 ms later on
     * the current thread's looper, and the share sheet is opened right away, without waiting.
     */
    private void onShareToSns(final ShareToSNS e) {
        binding.mainBinding.shareButton.setActive(true);
        // Reset the active state after a 100ms delay.
        new Handler().postDelayed(this::deactivateShareButton, 100);
        Utils.shareMeta(requireActivity(), e.seriesMeta);
    }

    /**
     * The info button stays active while the message dialog is shown and is cleared only when the
     * dialog listener fires.
     */
    private void onShowInfo(final ShowInfo e) {
        binding.mainBinding.infoButton.setActive(true);
        // Show information
        SimpleMessageDialogFragment dialog = SimpleMessageDialogFragment
                .newInstance(e.information);
        dialog.setOnSimpleMessageDialogListener(this::deactivateInfoButton);
        // Shown with the child fragment manager, so the dialog belongs to this fragment rather
        // than the activity.
        dialog.show(getChildFragmentManager(), SimpleMessageDialogFragment.class.getSimpleName());
    }

    private void deactivateInfoButton() {
        binding.mainBinding.infoButton.setActive(false);
    }

    private void deactivateShareButton() {
        binding.mainBinding.shareButton.setActive(false);
    }

    /**
     * Only the positive button starts the login flow; the later button has no listener and just
     * dismisses the dialog.
     */
    private void onShowNoLoginDialog(final ShowNoLoginDialog e) {
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.message_require_login)
                .setPositiveButton(R.string.label_login, this::onNoLoginConfirmed)
                .setNegativeButton(R.string.btn_later, null)
                .show();
    }

    /**
     * Dialog and button index are ignored; any positive click starts login.
     */
    private void onNoLoginConfirmed(final DialogInterface dialog, final int which) {
        startLogin();
    }

    /**
     * Playback confirmation is delegated to the home fragment with the media id; if there is none,
     * nothing happens.
     */
    private void onPlayViewingConfirm(final PlayViewingConfirm e) {
        final HomeFragment fragment = getHomeFragment();
        if (fragment != null) {
            fragment.showPlayViewingConfirm(e.mediaId);
        }
    }

    /**
     * The URI string is parsed here and handled by the pager parent; under any other parent the
     * event is dropped.
     */
    private void onShowLinkUri(final ShowLinkUri e) {
        if (getParentFragment() instanceof PagerItemFragment) {
            ((PagerItemFragment) getParentFragment()).handleUri(
                    Uri.parse(e.uri));
        }
    }

    private void onShowProducts(final ShowProducts e) {
        showProductsDialog(e.meta);
    }

    /**
     * Shown as a child, so this fragment is the dialog's event listener.
     */
    private void showProductsDialog(final Meta meta) {
        // showNow commits the transaction at once, so the dialog is attached before this method
        // returns.
        ProductsDialogFragment.newInstance(meta)
                .showNow(getChildFragmentManager(), ProductsDialogFragment.class.getSimpleName());
    }

    /**
     * A purchase first tells the view model, then adds the bought meta to the shared data manager
     * instance. Starting free account creation asks for the products again through
     * requestShowProducts. Starting login calls requestShowProductsAfterLoad instead. Any other
     * dialog event is ignored.
     */
    @Override
    public void onProductsDialogEvent(final ProductsDialogFragment.Event e) {
        if (e instanceof ProductPurchased) {
            viewModel.onPurchased();
            final Meta meta = ((ProductPurchased) e).meta;
            DataManager.peekInstance().addPurchasedMeta(meta);
        } else if (e instanceof FreeAccountCreateFlowStarted) {
            viewModel.requestShowProducts();
        } else if (e instanceof LoginFlowStarted) {
            viewModel.requestShowProductsAfterLoad();
        }
    }

    /**
     * Despite the event name, this opens the meta detail for the event's reference id through the
     * base class.
     */
    private void onShowBrowser(final ShowBrowser e) {
        showMetaDetail(e.refId);
    }

    /**
     * Banner transitions are handled only by a pager parent; otherwise the event is dropped.
     */
    private void onShowBannerPage(final ShowBannerPage e) {
        final Fragment parent = getParentFragment();
        if (parent instanceof PagerItemFragment) {
            ((PagerItemFragment) parent).handleAdvertisingTransition(e.banner);
        }
    }

    /**
     * Passes the meta to the pager parent's playEpisode with true and a null third argument; with
     * another parent nothing is played.
     */
    private void onOpenMeta(final OpenMeta e) {
        final Fragment parent = getParentFragment();
        if (parent instanceof PagerItemFragment) {
            ((PagerItemFragment) parent).playEpisode(e.meta, true, null);
        }
    }

    private void onShowError(final ShowError event) {
        showError(event.error);
    }

    /**
     * Opens the detail sheet on the summary tab and records a screen view whose name includes the
     * series name.
     */
    private void onShowSummaryDetail(final ShowSummaryDetail event) {
        final SeriesMeta seriesMeta = event.seriesMeta;
        showDetailHeader(DetailHeaderTabType.SUMMARY, seriesMeta);
        FAScreenManager.trackScreen(getActivity(),
                getString(R.string.screen_name_series_tvod_live_summary_fragment_v3,
                        seriesMeta.name));
    }

    /**
     * Same as the summary handler but opens the cast and staff tab, tracked under its own screen
     * name string.
     */
    private void onShowCastStaffDetail(final ShowCastStaffDetail e) {
        final SeriesMeta seriesMeta = e.seriesMeta;
        showDetailHeader(DetailHeaderTabType.CAST_STAFF, seriesMeta);
        FAScreenManager.trackScreen(getActivity(),
                getString(R.string.screen_name_series_vod_cast_fragment_v3,
                        seriesMeta.name));
    }

    /**
     * The thumbnail's bottom edge, in pixels within its parent, tells the sheet where the header
     * ends; it is 0 if the thumbnail has not been laid out yet.
     */
    private void showDetailHeader(final DetailHeaderTabType type,
            final SeriesMeta meta) {
        int headerBottom = binding.mainBinding.thumbnail.getBottom();
        DetailHeaderDialogFragment.newInstance(type,
                new DetailHeader(meta),
                headerBottom)
                .showBottomSheet(getChildFragmentManager());
    }

    /**
     * Channel values are passed to the pager parent; under any other parent they are ignored.
     */
    private void onShowChannelDetail(final ShowChannelDetail e) {
        final Fragment parent = getParentFragment();
        if (parent instanceof PagerItemFragment) {
            ((PagerItemFragment) parent).showChannelDetail(e.values);
        }
    }

    /**
     * Genre values open a filtered list in the pager parent with a null second argument.
     */
    private void onShowGenreList(final ShowGenreList e) {
        final Fragment parent = getParentFragment();
        if (parent instanceof PagerItemFragment) {
            ((PagerItemFragment) parent).showFilteredList(e.values, null);
        }
    }

    /**
     * Shows an info toast with a fixed id and the purchased message.
     */
    private void onShowPurchasedToast(final ShowPurchasedToast e) {
        showToast(HuluToast.createToastInfo("tvod_live_purchased", getString(R.string.purchased)));
    }

    /**
     * Fills the header from a Load event. Fields whose value is empty or null are mostly left as
     * they were rather than cleared, so a later Load does not reset them.
     */
    private void onLoad(final Load event) {
        final Thumbnail thumbnail = event.thumbnail;
        // Screen type 1 or a missing key art URL gives a 16:9 thumbnail from the thumbnail URL,
        // with true as the image option; otherwise a 16:6 frame shows the key art with false. For
        // example an empty keyArtUrl on any screen type picks 16:9.
        if (Utils.getScreenType(requireContext()) == 1
                || TextUtils.isEmpty(thumbnail.keyArtUrl)) {
            setThumbnailRatio(16, 9);
            Utils.loadImageWithOptions(binding.mainBinding.thumbnail, thumbnail.thumbnailUrl, true);
        } else {
            setThumbnailRatio(16, 6);
            Utils.loadImageWithOptions(binding.mainBinding.thumbnail, thumbnail.keyArtUrl, false);
        }

        final String badgeText = event.seriesMeta.getBadgeText(requireContext());
        Utils.setTextOrHide(binding.mainBinding.badgeText, badgeText);

        // Without price data the price text keeps whatever it held before.
        final PriceData price = event.priceData;
        if (price != null) {
            binding.mainBinding.priceText.setText(price.formatPrice(requireContext()));
        }

        final String viewingPeriod = event.seriesMeta.getExpiryLabel(requireContext());
        Utils.setTextOrHide(binding.mainBinding.viewingPeriodText, viewingPeriod);

        // The sentences view is shown only when there is at least one sentence, and hidden
        // otherwise.
        if (!event.sentences.isEmpty()) {
            binding.mainBinding.sentencesView.setSentence(event.sentences);
            binding.mainBinding.sentencesView.setVisibility(View.VISIBLE);
        } else {
            binding.mainBinding.sentencesView.setVisibility(View.GONE);
        }

        // An empty description leaves the text view unchanged; otherwise the text is set with the
        // more label shown after the ellipsis.
        if (!TextUtils.isEmpty(event.description)) {
            binding.mainBinding.descriptionText.setText(event.description);
            binding.mainBinding.descriptionText.setLabelAfterEllipsis(
                    requireContext().getString(R.string.btn_more));
        }

        // The first name is shown on its own, and the rest as a count. For example, three names
        // show the first name and the count 2. With one name the other-cast text is not touched,
        // and with none neither text is set.
        final List<String> castList = event.castStaffNameList;
        if (!castList.isEmpty()) {
            final String firstCast = getString(R.string.series_first_cast_with_name, castList.get(0));
            binding.mainBinding.firstCastText.setText(firstCast);
            if (castList.size() > 1) {
                final String otherCast = getString(R.string.series_other_cast_with_count, castList.size() - 1);
                binding.mainBinding.otherCastText.setText(otherCast);
            }
        }

        // Display on the screen according to the date.
        try {
            // A null date shows the coming soon layout with the series text, or with the
            // not-released message when that text is empty.
            final Date date = event.seriesMeta.firstAssetAddedDate;
            if (date == null) {
                binding.mainBinding.comingSoonLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(event.seriesMeta.comingSoonText)) {
                    binding.mainBinding.comingSoonText.setText(event.seriesMeta.comingSoonText);
                } else {
                    binding.mainBinding.comingSoonText.setText(getString(
                            R.string.series_episode_not_released_yet));
                }
            } else if (date.getTime() > System.currentTimeMillis()) {
                binding.mainBinding.comingSoonLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(event.seriesMeta.comingSoonText)) {
                    binding.mainBinding.comingSoonText.setText(event.seriesMeta.comingSoonText);
                } else if (event.seriesMeta.show_cs_asset_added_at) {
                    binding.mainBinding.comingSoonText.setText(String.format(
                            getString(R.string.series_episode_scheduled_on),
                            DateUtil.formatDate(getContext(), event.seriesMeta.firstAssetAddedDate, true)));
                } else {
                    binding.mainBinding.comingSoonText.setText(getString(
                            R.string.series_episode_not_released_yet));
                }
            } else {
                // A date at or before the current time clears and hides the coming soon layout.
                binding.mainBinding.comingSoonText.setText(null);
                binding.mainBinding.comingSoonLayout.setVisibility(View.GONE);
            }
        } catch (final Exception e) {
            binding.mainBinding.comingSoonText.setText(null);
            binding.mainBinding.comingSoonLayout.setVisibility(View.GONE);
        }
    }
}
