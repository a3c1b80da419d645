/*
 * Hosts one of two home screens, chosen by its arguments: with HOME_INFO_KEY it is the TV canvas
 * home, otherwise the phone and tablet pager home. The canvas home builds a HomeViewModel, places
 * a CanvasFragment and a DetailHeaderFragment as children, and turns canvas selections into header
 * and masthead updates and clicks into transitions through the activity's ScreenTransition. The
 * pager home builds a ViewPager with bottom tabs from the pages and tags a subclass supplies,
 * passes deep links to the started tab through the activity's intent, and runs a player layer over
 * the pages. onCreate, onCreateView, onStart and onBackPressed check isPagerHome() first; binding,
 * viewModel and canvasFragment stay null in the pager home, and pagerBinding stays null in the
 * canvas home.
 */
package jp.obnovio.android.ui.fragment;

import android.net.Uri;
import jp.obnovio.android.feature.episode.EpisodeInstantiateParams;
import jp.obnovio.android.feature.episode.tvodlive.TVODLiveEpisodeFragment;
import jp.obnovio.android.eventbus.PlayerLayerStateChangeEvent;
import org.greenrobot.eventbus.EventBus;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;

import jp.obnovio.android.R;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.common.DateUtil;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.common.LayoutUtils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.adapter.HomePagerAdapter;
import jp.obnovio.android.databinding.FragmentHomeBinding;
import jp.obnovio.android.databinding.FragmentLeanbackHomeBinding;
import jp.obnovio.android.feature.epg.EpgDetailDialogFragment;
import jp.obnovio.android.feature.point.UserPointViewModel;
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator;
import jp.obnovio.android.interfaces.FragmentFocusInterface;
import jp.obnovio.android.interfaces.FragmentKeyDispatcher;
import jp.obnovio.android.interfaces.ScreenTransition;
import jp.obnovio.android.manager.DataManager;
import jp.obnovio.android.model.SeriesMeta;
import jp.obnovio.android.model.Advertising;
import jp.obnovio.android.model.CanvasCardItem;
import jp.obnovio.android.model.ClickableValues;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.EventMeta;
import jp.obnovio.android.model.FeatureMeta;
import jp.obnovio.android.model.Genres;
import jp.obnovio.android.model.ListTransitionParams;
import jp.obnovio.android.model.MastheadItem;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.Palette;
import jp.obnovio.android.model.PaletteValues;
import jp.obnovio.android.model.UserProfile;
import jp.obnovio.android.model.Values;
import jp.obnovio.android.model.ViewAllMeta;
import jp.obnovio.android.ui.activity.GlobalNavigationActivity;
import jp.obnovio.android.ui.presenter.OnListRowEventListener;
import jp.obnovio.android.ui.view.HomeTabView;
import jp.obnovio.android.ui.view.HuluToast;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class HomeFragment extends BaseFragment
    implements FragmentFocusInterface, FragmentBackPressedDelegator,
    FragmentKeyDispatcher, OnListRowEventListener, CanvasListener, PagerItemFragment.PagerItemFragmentListener {

  private static final String TAG = HomeFragment.class.getSimpleName();

  /**
   * The HomeInfo the current canvas was built for; onCreateView compares it with the argument to
   * decide whether to rebuild.
   */
  private HomeInfo homeInfo;
  private CanvasFragment canvasFragment;
  private DetailHeaderFragment headerFragment;
  private FragmentLeanbackHomeBinding binding;
  private HomeViewModel viewModel;

  private ClickableValues createClickableValues(Palette palette) {
    String title;
    // Schema 20 palettes take their title from series_name; others take a display name that
    // depends on the preference.
    if (20 == palette.schema_id) {
      title = palette.series_name;
    } else {
      title = palette.getDisplayName(getContext(), DataManager.getInstance().isPreferenceEnabled());
    }
    Values values = new Values(palette.paletteValues.values_id, title);
    return new ClickableValues(values, palette);
  }

  /**
   * True when this home shows the store service.
   */
  public boolean isStoreSelected() {
    // The pager home answers from isStoreMode(); the canvas home answers from homeInfo, and false
    // before homeInfo is set.
    if (isPagerHome()) {
      return isStoreMode();
    }
    return homeInfo != null && homeInfo.isStoreService();
  }

  private boolean isResumableEpisode(Meta meta) {
    // True only for an EpisodeMeta on a linear channel; onCanvasClick passes it to
    // navigateToMetaWithPlayer.
    return (meta instanceof EpisodeMeta) && meta.isLinearChannel();
  }

  private void onShowTutorial(HomeViewModel.ShowTutorialEvent event) {
    // The event carries nothing that is read; its arrival alone shows the dialog.
    showTutorialDialog();
  }

  private void onShowToast(HomeViewModel.ShowToastEvent event) {
    showStartupToast();
  }

  /**
   * Putting HOME_INFO_KEY in the arguments is what makes isPagerHome() false.
   */
  public static HomeFragment newInstance(HomeInfo info, boolean appLaunch) {
    Bundle bundle = new Bundle();
    HomeFragment fragment = new HomeFragment();
    bundle.putSerializable("HOME_INFO_KEY", info);
    bundle.putBoolean("APP_LAUNCH_KEY", appLaunch);
    fragment.setArguments(bundle);
    return fragment;
  }

  private void updateMastheadVisibility(Object item) {
    // A masthead item hides the category frame and a canvas card shows it; any other item leaves
    // both unchanged.
    if (item instanceof MastheadItem) {
      binding.categoryFrame.setVisibility(View.INVISIBLE);
      canvasFragment.setMastheadActive(true);
    } else if (item instanceof CanvasCardItem) {
      binding.categoryFrame.setVisibility(View.VISIBLE);
      canvasFragment.setMastheadActive(false);
    }
  }

  void showStartupToast() {
    // A logged-in user with a profile gets a greeting chosen by time slot, shown on every call
    // regardless of the flag. A logged-out user gets W7 only while the flag is unset. A logged-in
    // user with no profile gets nothing.
    if (HuluUtils.isLoggedIn()) {
      final UserProfile userProfile = DataManager.getInstance().getCurrentUserProfile();
      if (userProfile != null) {
        final String userName = userProfile.display_name;
        String message;
        int timeSlot = DateUtil.getTimeSlot();
        switch (timeSlot) {
          case DateUtil.DayTime.DAY_TIME_1:
            message = getString(R.string.T7, userName);
            break;
          case DateUtil.DayTime.DAY_TIME_2:
            message = getString(R.string.U7, userName);
            break;
          case DateUtil.DayTime.DAY_TIME_3:
            message = getString(R.string.S7, userName);
            break;
          default:
            // Only the three time slots are accepted; any other value throws.
            throw new IllegalArgumentException("Unhandled daytime!");
        }
        final String url = userProfile.avatar_file_url;
        showToast(new HuluToast.ToastInfo("startup", message, url));
        DataManager.getInstance().isStartupToastNotified = true;
      }
    } else if (!DataManager.getInstance().isStartupToastNotified) {
      showToast(new HuluToast.ToastInfo("startup", getString(R.string.W7), null));
      DataManager.getInstance().isStartupToastNotified = true;
    }
  }

  private void showTutorialDialog() {
    StoreTutorialDialogFragment fragment = StoreTutorialDialogFragment.newInstance();
    fragment.showDialog(getChildFragmentManager());
  }

  private void transitionFromPalette(ScreenTransition transition, Palette palette, int position) {
    PaletteValues pv = palette.paletteValues;
    int canvasKey = pv.link_canvas;
    String url = pv.link_url;
    // A canvas link wins over a URL, and a URL over the list. With link_canvas 0 and an empty
    // link_url, the palette's list opens at position with its sort order.
    if (canvasKey != 0) {
      transition.transitionToHome(HomeInfo.forCanvas(String.valueOf(canvasKey)), true);
    } else if (!TextUtils.isEmpty(url)) {
      transition.transitionByUri(Uri.parse(url), false, true);
    } else {
      ClickableValues clickableValues = createClickableValues(palette);
      ListTransitionParams params = new ListTransitionParams.Builder("fromTrayAll", position, clickableValues)
          .setSortOrder(palette.paletteValues.sort_order)
          .build();
      transition.transitionToList(params, true);
    }
  }

  @Override
  public void onCanvasRefresh() {
    // The header drops its content and the category overlay is hidden until the next row change.
    headerFragment.release();
    binding.categoryOverlay.getRoot().setVisibility(View.GONE);
  }

  @Override
  public void refreshCanvas() {
    this.canvasFragment.refreshSelection();
  }

  @Override
  public void onCanvasClick(Object item) {
    Log.debug(TAG, "onItemClicked : " + item);
    if (getContext() == null || isDetached()) {
      return;
    }

    // Cards are unwrapped, so the branches below see the card's own item.
    if (item instanceof CanvasCardItem) {
      item = ((CanvasCardItem) item).getItem();
    }

    FragmentActivity activity = getActivity();
    // Without a ScreenTransition activity no click does anything.
    if (!(activity instanceof ScreenTransition)) {
      return;
    }
    ScreenTransition transition = (ScreenTransition) activity;
    if (item instanceof Genres) {
      Genres genres = (Genres) item;
      // Only studio genres open a list; other genre types are ignored.
      if ("studio".equals(genres.type)) {
        Values values = new Values(genres.attribute_id, genres.name);
        ClickableValues clickableValues = new ClickableValues(ClickableValues.TYPE.STUDIO, values);
        ListTransitionParams params = new ListTransitionParams.Builder("fromUnknown", 0, clickableValues)
            .build();
        transition.transitionToList(params, true);
      }
    } else if (item instanceof Meta) {
      if (item instanceof FeatureMeta) {
        FeatureMeta meta = (FeatureMeta) item;
        Palette palette = meta.getPalette();
        // A feature with a palette opens like a view-all at position 0; without one it navigates
        // as a meta.
        if (palette != null) {
          transitionFromPalette(transition, palette, 0);
        } else {
          HuluUtils.navigateToMetaAuto(getActivity(), meta);
        }
      } else {
        Meta meta = (Meta) item;
        HuluUtils.navigateToMetaWithPlayer(activity, meta, isResumableEpisode(meta), false);
      }
    } else if (item instanceof Advertising) {
      handleAdvertisingTransition((Advertising) item, true);
    } else if (item instanceof EventMeta) {
      EventMeta eventMeta = (EventMeta) item;
      // An event that is on air, is not a dummy and has a unique id plays its linear channel,
      // through an EpisodeMeta that carries only the channel's meta id. Any other event opens its
      // detail dialog.
      if (eventMeta.unique_id != null && !eventMeta.isDummy && eventMeta.isOnAir()) {
        Meta meta = new EpisodeMeta();
        meta.metaId = eventMeta.linearChannelMeta.meta_id;
        HuluUtils.navigateToMetaAuto(getActivity(), meta);
      } else {
        DialogFragment fragment = EpgDetailDialogFragment.newInstance(eventMeta, true);
        // The dialog goes to the parent's manager and is shown only while one exists.
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
          fragment.show(fragmentManager, HomeFragment.class.getSimpleName());
        }
      }
    } else if (item instanceof ViewAllMeta) {
      ViewAllMeta viewAllMeta = (ViewAllMeta) item;
      // The view-all card's count becomes the list's start position.
      transitionFromPalette(transition, viewAllMeta.palette, viewAllMeta.count);
    }
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // The pager home never consumes keys here; the canvas home forwards them to the canvas.
    if (isPagerHome()) {
      return false;
    }
    if (canvasFragment != null) {
      return canvasFragment.dispatchKeyEvent(event);
    }

    return false;
  }

  @Override
  public View getFirstFocusView() {
    if (isPagerHome()) {
      // The pager home gives its ViewPager, or null before the pager view exists.
      return pagerBinding != null ? pagerBinding.viewPager : null;
    }
    return canvasFragment.getView();
  }

  @Override
  public void onCanvasSelected(Object item) {
    Log.debug(TAG, "onItemSelected : " + item);
    if (getContext() == null || isDetached()) {
      return;
    }

    // Masthead items only change visibility; canvas cards also load their inner item into the
    // header.
    updateMastheadVisibility(item);

    if (item instanceof CanvasCardItem) {
      CanvasCardItem card = (CanvasCardItem) item;
      headerFragment.loadContent(getContext(), card.getItem());
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The pager home has no view model.
    if (isPagerHome()) {
      return;
    }
    Bundle bundle = requireArguments();
    HomeInfo homeInfo = (HomeInfo) bundle.getSerializable("HOME_INFO_KEY");
    // Shared at activity scope, so other screens of the activity see the same points model.
    UserPointViewModel userPointViewModel = new ViewModelProvider(
        requireActivity()).get(UserPointViewModel.class);
    boolean appLaunch = bundle.getBoolean("APP_LAUNCH_KEY");
    // Scoped to this fragment; the factory arguments are used only when the provider creates a new
    // model, and an existing one is returned unchanged.
    viewModel = new ViewModelProvider(this, new HomeViewModel.Factory(homeInfo, userPointViewModel, appLaunch))
        .get(HomeViewModel.class);
    viewModel.onCreateLog();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    if (isPagerHome()) {
      return createPagerView(inflater, container);
    }
    binding = FragmentLeanbackHomeBinding.inflate(inflater, container, false);
    binding.setViewModel(viewModel);
    binding.setLifecycleOwner(getViewLifecycleOwner());

    viewModel.tutorial.observe(getViewLifecycleOwner(), this::onShowTutorial);
    viewModel.toast.observe(getViewLifecycleOwner(), this::onShowToast);

    // プレイヤーの高さ分だけViewのmarginを調整
    final ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.indicatorsView.getLayoutParams();
    params.topMargin = LayoutUtils.getPlayerSize(requireContext())
        .getHeight() + getResources().getDimensionPixelSize(R.dimen.Z0);
    binding.indicatorsView.setLayoutParams(params);

    Bundle bundle = requireArguments();
    HomeInfo switchInfo = (HomeInfo) bundle.getSerializable("HOME_INFO_KEY");
    boolean appLaunch = bundle.getBoolean("APP_LAUNCH_KEY");
    // canvasFragment is checked first, so homeInfo, which is null until the first build, is never
    // read while null. A recreated view keeps the existing children unless the HomeInfo changed.
    if (canvasFragment == null || !homeInfo.equals(switchInfo)) {
      canvasFragment = CanvasFragment.newInstance(switchInfo.canvasKey, appLaunch);
      homeInfo = switchInfo;
      headerFragment = DetailHeaderFragment.newInstance();

      // Both children are replaced in one transaction, so canvas and header change together.
      FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
      fragmentTransaction
          .replace(R.id.x5, canvasFragment, "CanvasFragment")
          .replace(R.id.T1, headerFragment, "DetailHeaderFragment");
      fragmentTransaction.commit();
    }
    // Removed once read, so any later read of this bundle gets false.
    bundle.remove("APP_LAUNCH_KEY");
    return binding.getRoot();
  }

  @Override
  public void onStart() {
    super.onStart();
    // The pager home shows the renewal tutorial on every start; the canvas home only logs.
    if (isPagerHome()) {
      showRenewalTutorial();
      return;
    }
    viewModel.onStartLog();
  }

  @Override
  public void onRowEvent(int currentRowIndex, boolean isRowChanged, boolean isRowItemIndexChanged) {
    Log.error(TAG,
        "onRowItemSelected:rowIndex=" + currentRowIndex + ", rowChanged=" + isRowChanged + ", rowItemIndexChanged="
            + isRowItemIndexChanged);
    // A new row selects its indicator and shows the overlay; a move within the row hides it;
    // neither change does nothing.
    if (isRowChanged) {
      binding.indicatorsView.selectIndicator(currentRowIndex);
      binding.categoryOverlay.getRoot().setVisibility(View.VISIBLE);
    } else if (isRowItemIndexChanged) {
      binding.categoryOverlay.getRoot().setVisibility(View.GONE);
    }
  }

  @Override
  public void onCanvasPageChanged(int index) {
    Log.error(TAG, "onSetupCompleted:" + index);
    binding.indicatorsView.setup(index);
  }

  @Override
  public void onCanvasLongClick(Object item) {
    if (getContext() == null || isDetached()) {
      return;
    }

    updateMastheadVisibility(item);
  }

  @Override
  public boolean onBackPressed() {
    // Pager order: the player layer first, then the tab's own handler, then the tab's child back
    // stack; false lets the activity handle back.
    if (isPagerHome()) {
      if (onPlayerLayerBackPressed()) {
        return true;
      }
      Fragment tab = getCurrentTab();
      if (tab instanceof FragmentBackPressedDelegator && ((FragmentBackPressedDelegator) tab).onBackPressed()) {
        return true;
      }
      // The tab's own stack (PagerItemFragment.replaceChildFragment), which the tab leaves to its caller, goes back one screen.
      if (tab != null && tab.isAdded() && tab.getChildFragmentManager().getBackStackEntryCount() > 0) {
        tab.getChildFragmentManager().popBackStack();
        return true;
      }
      return false;
    }
    // Canvas order: the canvas first, then the activity's back stack.
    if (canvasFragment.onBackPressed()) {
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
    // After a long time in the background, a GlobalNavigationActivity resets to its home.
    if (getActivity() instanceof GlobalNavigationActivity) {
      ((GlobalNavigationActivity) getActivity()).resetToHome();
    }
  }

  /**
   * Values clicked on a screen inside this home open their list, as the home's own studio genres do.
   */
  public void handleClickableValues(jp.obnovio.android.utils.ClickableValues values) {
    // Enum.valueOf throws when the kind's name is missing from ClickableValues.TYPE.
    if (getActivity() instanceof ScreenTransition) {
      // The two value classes share their kinds by name.
      ClickableValues listValues = new ClickableValues(ClickableValues.TYPE.valueOf(values.kind.name()), values.values);
      ListTransitionParams params = new ListTransitionParams.Builder("fromUnknown", 0, listValues).build();
      ((ScreenTransition) getActivity()).transitionToList(params, true);
    }
  }

  /**
   * A series' favorite changed on a screen inside this home. With refresh set the canvas selection
   * is refreshed, so that the rows agree with it.
   */
  public void onFavoriteStateChanged(boolean favorite, SeriesMeta meta, boolean refresh) {
    // The pager home has no canvas, so nothing happens there.
    if (refresh && canvasFragment != null) {
      refreshCanvas();
    }
  }
  /**
   * Plays the viewing confirmation media, which a detail screen inside this home hands over by its
   * meta id; nothing opens when loading it fails or the home has left its activity by then.
   */
  public void showPlayViewingConfirm(int mediaId) {
    Api.getMeta(mediaId)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(meta -> {
          if (getActivity() != null) {
            // The activity is checked when the meta arrives on the main thread, not when it was
            // requested.
            HuluUtils.navigateToMetaAuto(getActivity(), meta);
          }
        }, e -> Log.d(TAG, "showPlayViewingConfirm failed: " + e));
  }

  // Phone and tablet: the pager home that TopActivity hosts. HuluHomeFragment and StoreHomeFragment
  // give its pages and tab icons; a home made by newInstance(HomeInfo, ...) is the TV canvas above.

  private FragmentHomeBinding pagerBinding;
  /**
   * Pages of the pager home, built in createPagerView; its position lookup serves selectTab.
   */
  private HomePagerAdapter pagerAdapter;

  /**
   * The phone home's arguments: the deep link to open in its tabs, and whether it opens on settings.
   */
  public static Bundle createArguments(Uri deepLinkUri, boolean isOpenSettings) {
    Bundle args = new Bundle();
    // The deep link is stored only when the URI is present and its string is not empty; the bundle
    // has no HOME_INFO_KEY, so it makes a pager home.
    if (deepLinkUri != null && !TextUtils.isEmpty(deepLinkUri.toString())) {
      args.putString("deeplink", deepLinkUri.toString());
    }
    args.putBoolean("open_settings", isOpenSettings);
    return args;
  }

  private boolean isPagerHome() {
    // No arguments at all also counts as the pager home.
    return getArguments() == null || !getArguments().containsKey("HOME_INFO_KEY");
  }

  /**
   * The pager's pages, in the order of getPagerTags; null on the TV home.
   */
  protected List<HomePagerAdapter.PagerItem> getPagerItems() {
    // createPagerView calls size() on the result, so a pager home subclass must return a list.
    return null;
  }

  protected List<HomePagerTag> getPagerTags() {
    // createPagerView reads its size as well; tag i gives the icon of tab i.
    return null;
  }

  /**
   * Shown each time the pager home starts; the store home has one.
   */
  protected void showRenewalTutorial() {
  }

  protected jp.obnovio.android.model.VODType getDownloadVodType() {
    // SVOD unless a subclass overrides it.
    return jp.obnovio.android.model.VODType.SVOD;
  }

  private View createPagerView(LayoutInflater inflater, ViewGroup container) {
    pagerBinding = FragmentHomeBinding.inflate(inflater, container, false);
    pagerAdapter = new HomePagerAdapter(getChildFragmentManager());
    List<HomePagerAdapter.PagerItem> items = getPagerItems();
    pagerAdapter.setPages(items);
    // The limit equals the page count, so with 5 pages all 5 stay alive while switching tabs.
    pagerBinding.viewPager.setOffscreenPageLimit(items.size());
    pagerBinding.viewPager.setAdapter(pagerAdapter);
    TabLayout tabs = pagerBinding.bottomTab.tabLayout;
    tabs.setupWithViewPager(pagerBinding.viewPager);
    List<HomePagerTag> tags = getPagerTags();
    // Only the first min(tab count, tag count) tabs get a custom view.
    for (int i = 0; i < tabs.getTabCount() && i < tags.size(); i++) {
      HomeTabView tabView = new HomeTabView(requireContext());
      tabView.setHomePagerTag(tags.get(i));
      tabs.getTabAt(i).setCustomView(tabView);
    }
    Bundle args = requireArguments();
    // Settings is selected before the deep link is handled, so a deep link, which selects HOME,
    // wins when both are given.
    if (args.getBoolean("open_settings")) {
      selectTab(PagerItemFragment.TabType.SETTINGS);
    }
    String deepLink = args.getString("deeplink");
    // Removed once read, so recreating the view does not open the link again.
    args.remove("deeplink");
    if (deepLink != null) {
      execDeeplink(Uri.parse(deepLink));
    }
    return pagerBinding.getRoot();
  }

  /**
   * The height of the download bar while it shows over the pages' bottom, else 0.
   */
  int getCoveredBottomHeight() {
    // Zero when the bar is GONE or INVISIBLE; before layout its height is also 0.
    if (pagerBinding == null || pagerBinding.downloadSnack.getRoot().getVisibility() != View.VISIBLE) {
      return 0;
    }
    return pagerBinding.downloadSnack.getRoot().getHeight();
  }

  /**
   * Shows the tab of the given type.
   */
  public void selectTab(PagerItemFragment.TabType type) {
    if (pagerBinding != null) {
      // The switch is immediate, with no smooth scroll.
      pagerBinding.viewPager.setCurrentItem(pagerAdapter.findPosition(type), false);
    }
  }

  /**
   * The page of the current tab, or null before the pager is set up.
   */
  public Fragment getCurrentTab() {
    if (pagerBinding == null || pagerAdapter.getCount() == 0) {
      return null;
    }
    return pagerAdapter.getItem(pagerBinding.viewPager.getCurrentItem());
  }

  /**
   * Opens the link in the home tab; the tab takes it from the activity's intent when it starts.
   */
  public void execDeeplink(Uri uri) {
    if (getActivity() == null || uri == null) {
      return;
    }
    // The link waits in the intent. A home tab that is already resumed will not start again, so it
    // is handed the link now; otherwise the tab's start calls onTabStarted.
    getActivity().getIntent().setData(uri);
    selectTab(PagerItemFragment.TabType.HOME);
    Fragment tab = getCurrentTab();
    if (tab instanceof PagerItemFragment && tab.isResumed()) {
      onTabStarted(((PagerItemFragment) tab).tabType);
    }
  }

  @Override
  public void onTabAttached(PagerItemFragment.TabType type) {
  }

  /**
   * A started tab that is shown opens the link that waits in the activity's intent.
   */
  @Override
  public void onTabStarted(PagerItemFragment.TabType type) {
    Fragment tab = getCurrentTab();
    // Only the tab currently shown, and only when its type matches, takes the link.
    if (getActivity() == null || !(tab instanceof PagerItemFragment) || ((PagerItemFragment) tab).tabType != type) {
      return;
    }
    Uri uri = getActivity().getIntent().getData();
    if (uri != null) {
      // Cleared before handing over, so the link opens once.
      getActivity().getIntent().setData(null);
      ((PagerItemFragment) tab).handleUri(uri);
    }
  }

  // episode: the player layer over the pager (its home_detail_fragment frame), which holds the phone episode page
  // (EpisodeFragment). The page expands, collapses, locks and removes it; each change reaches the page as a
  // PlayerLayerStateChangeEvent with the state it reads (3 expanded, 4 collapsed to its mini player).
  private static final int PLAYER_LAYER_EXPANDED = 3;
  /**
   * Value the episode page reads for the collapsed state; setPlayerLayerState posts it.
   */
  private static final int PLAYER_LAYER_COLLAPSED = 4;
  /**
   * Set through lockBottomSheetBehavior and cleared by removePlayerLayer; while set,
   * collapsePlayerLayer does nothing.
   */
  private boolean playerLayerLocked;
  /**
   * Updated only by setPlayerLayerState; read by the back handling and by onEpisodePlayStarted.
   */
  private boolean playerLayerExpanded;

  /**
   * The episode opens in the layer, expanded over the pager; an episode already there gives way to it.
   */
  public void openEpisode(EpisodeInstantiateParams params) {
    if (pagerBinding == null) {
      return;
    }
    pagerBinding.contentFrame.setVisibility(View.VISIBLE);
    // commitNow attaches the new page before expandPlayerLayer posts the expanded state.
    getChildFragmentManager().beginTransaction()
        .replace(R.id.home_detail_fragment, params.isTVODLive ? TVODLiveEpisodeFragment.Companion.newInstance(params) : EpisodeFragment.createInstance(params))
        .commitNowAllowingStateLoss();
    expandPlayerLayer();
  }

  public void expandPlayerLayer() {
    // Expanded, the layer fills the pager's height.
    setPlayerLayerState(PLAYER_LAYER_EXPANDED, ViewGroup.LayoutParams.MATCH_PARENT);
  }

  /**
   * A locked layer (the player in full screen) stays as it is. Collapsed, the episode page's layer is as high as the
   * page's mini player, the bar at the page's top that the page shows as it hears the state (its root fills what it is
   * given, so wrapping it would keep the whole page); the layer wraps any other page.
   */
  public void collapsePlayerLayer() {
    if (!playerLayerLocked) {
      setPlayerLayerState(PLAYER_LAYER_COLLAPSED, ViewGroup.LayoutParams.WRAP_CONTENT);
      Fragment page = getChildFragmentManager().findFragmentById(R.id.home_detail_fragment);
      View bar = page instanceof EpisodeFragment && page.getView() != null ? page.getView().findViewById(R.id.mini_player_bar) : null;
      if (pagerBinding != null && bar != null && bar.isShown()) {
        // The bar is measured at the layer's width with unbounded height, and the layer takes that
        // height; a bar measuring 180 px gives a 180 px layer.
        bar.measure(View.MeasureSpec.makeMeasureSpec(pagerBinding.contentFrame.getWidth(), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        pagerBinding.contentFrame.getLayoutParams().height = bar.getMeasuredHeight();
        pagerBinding.contentFrame.requestLayout();
      }
    }
  }

  private void setPlayerLayerState(int state, int height) {
    if (pagerBinding == null) {
      return;
    }
    // The layer is pinned to the bottom, and the state event goes out on the default EventBus
    // after the layout change. Without a pager view, neither the state nor the event changes.
    playerLayerExpanded = state == PLAYER_LAYER_EXPANDED;
    android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) pagerBinding.contentFrame.getLayoutParams();
    params.height = height;
    params.gravity = android.view.Gravity.BOTTOM;
    pagerBinding.contentFrame.setLayoutParams(params);
    EventBus.getDefault().post(new PlayerLayerStateChangeEvent(state));
  }

  public void removePlayerLayer() {
    Fragment page = getChildFragmentManager().findFragmentById(R.id.home_detail_fragment);
    if (page != null) {
      getChildFragmentManager().beginTransaction().remove(page).commitAllowingStateLoss();
    }
    if (pagerBinding != null) {
      pagerBinding.contentFrame.setVisibility(View.GONE);
    }
    // Removing the layer also drops any lock, so the next episode can collapse.
    playerLayerLocked = false;
  }

  /** Back goes to the episode page in the layer first; an expanded layer then collapses to its mini player. */
  private boolean onPlayerLayerBackPressed() {
    Fragment page = getChildFragmentManager().findFragmentById(R.id.home_detail_fragment);
    // Without a page, back falls through to the tabs.
    if (page == null) {
      return false;
    }
    if (page instanceof FragmentBackPressedDelegator && ((FragmentBackPressedDelegator) page).onBackPressed()) {
      return true;
    }
    // A collapsed layer whose page does not take back leaves back to the tabs.
    if (playerLayerExpanded) {
      collapsePlayerLayer();
      return true;
    }
    return false;
  }

  /** The page in the layer started its episode: the layer shows it expanded (a mini player opens up again). */
  public void onEpisodePlayStarted() {
    // Only a collapsed layer changes; an expanded one posts no new event.
    if (!playerLayerExpanded) {
      expandPlayerLayer();
    }
  }

  public void lockBottomSheetBehavior(boolean locked) {
    // The lock gates only collapsing; expanding still works.
    playerLayerLocked = locked;
  }

  /** A full-screen page (the confirm-enability player, in landscape) hides the bottom tabs while it is shown. */
  public void setFullScreen(boolean fullScreen) {
    if (pagerBinding != null) {
      // Tabs are GONE, not INVISIBLE, so the pages get their space.
      pagerBinding.bottomTab.getRoot().setVisibility(fullScreen ? View.GONE : View.VISIBLE);
    }
  }

  /** The confirm-enability page, once its player stops, leaves the home and gives the tabs back. */
  public void closeConfirmEnability() {
    // Found by tag; the tabs come back even when no such page is present.
    Fragment page = getChildFragmentManager().findFragmentByTag(ConfirmEnabilityFragment.TAG);
    if (page != null) {
      getChildFragmentManager().beginTransaction().remove(page).commitAllowingStateLoss();
    }
    setFullScreen(false);
  }

  /** The programme guide is the real-time tab. */
  public void transitionToEpg() {
    // Collapsing does nothing while the layer is locked.
    collapsePlayerLayer();
    selectTab(PagerItemFragment.TabType.REAL_TIME);
  }

  /** A series or season picked on the episode page opens in the current tab. */
  public void showMetaDetail(Meta meta) {
    Fragment tab = getCurrentTab();
    // Ignored when the current tab is not a PagerItemFragment.
    if (tab instanceof PagerItemFragment) {
      ((PagerItemFragment) tab).showMetaDetail(meta);
    }
  }
}
