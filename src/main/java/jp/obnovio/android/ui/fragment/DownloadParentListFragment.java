/*
 * Shows the user's downloaded videos as a list and lets them remove entries by swiping a row or by
 * picking several in an edit mode and confirming in a dialog. Contents that share a series id are
 * grouped into one series row, and contents with no series id become single episode rows. A worker
 * task builds the rows from the download store and posts them back to the main thread through a
 * handler, where they replace the adapter's contents. Download-manager callbacks then refresh,
 * remove or reload rows by asset id. The view binding and the adapter are read by almost every
 * method, so each method checks them for null first.
 */
package jp.obnovio.android.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.DataManager;
import jp.obnovio.android.R;
import jp.obnovio.android.adapter.DownloadListRecyclerAdapter;
import jp.obnovio.android.adapter.holder.download.DownloadListViewHolder;
import jp.obnovio.android.adapter.holder.download.listitem.DownloadListContentsItem;
import jp.obnovio.android.adapter.holder.download.listitem.DownloadListEpisodeItem;
import jp.obnovio.android.adapter.holder.download.listitem.DownloadListFooterItem;
import jp.obnovio.android.adapter.holder.download.listitem.DownloadListItem;
import jp.obnovio.android.adapter.holder.download.listitem.DownloadListSeriesItem;
import jp.obnovio.android.databinding.FragmentDownloadListBinding;
import jp.obnovio.android.download.DownloadContentsHelper;
import jp.obnovio.android.download.DownloadDataManager;
import jp.obnovio.android.download.DownloadTaskRequest;
import jp.obnovio.android.download.DownloadTaskResponse;
import jp.obnovio.android.enums.DownloadDataStatus;
import jp.obnovio.android.eventbus.DownloadEntityUpdateEvent;
import jp.obnovio.android.firebaseanalytics.FAEventListener;
import jp.obnovio.android.firebaseanalytics.FAScreenManager;
import jp.obnovio.android.interfaces.CommonClickListener;
import jp.obnovio.android.interfaces.DownloadAreaClickListener;
import jp.obnovio.android.interfaces.DownloadDataManagerListener;
import jp.obnovio.android.interfaces.DownloadListEditableClickListener;
import jp.obnovio.android.interfaces.PlayClickListener;
import jp.obnovio.android.interfaces.ReselectListener;
import jp.obnovio.android.model.Config;
import jp.obnovio.android.model.DownloadContents;
import jp.obnovio.android.model.EventTrackingParams;
import jp.obnovio.android.model.Values;
import jp.obnovio.android.service.DownloadDataReceiver;
import jp.obnovio.android.ui.view.CustomLinearLayoutManager;
import jp.obnovio.android.utils.ClickableValues;
import jp.obnovio.android.utils.HLAnalyticsUtil;
import jp.obnovio.android.utils.HLReproEventUtils;
import jp.obnovio.android.utils.LayoutUtils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.PreferenceUtil;
import jp.obnovio.android.utils.Utils;
import jp.obnovio.android.utils.storage.StorageId;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadParentListFragment extends DownloadListFragmentBase implements CommonClickListener,
        DownloadListEditableClickListener, PlayClickListener, DownloadDataManagerListener, DownloadAreaClickListener,
        DownloadSettingDialogFragment.DownloadSettingDialogListener, ReselectListener, FAEventListener {
    private static final String TAG = "DownloadParentListFragment";

    /**
     * The same key is used for the newInstance arguments and for saved state, so both restore
     * paths read one boolean.
     */
    private static final String KEY_TOOL_BAR_VISIBLE = "key_tool_bar_visible";

    /**
     * Set in onCreateView and nulled in onDestroyView. Callbacks that can arrive after the view is
     * gone return early when this is null.
     */
    private FragmentDownloadListBinding binding;
    /**
     * Lives longer than the view. setupRecycler creates it once and onDestroy drops it, so a
     * recreated view reuses the same adapter and its items.
     */
    private DownloadListRecyclerAdapter adapter;
    /**
     * Non-null while the settings dialog opened by onSettingsClicked is up. This blocks a second
     * dialog until onDismiss resets it.
     */
    private DownloadSettingDialogFragment settingDialog = null;
    /**
     * Decides whether showListState and showEmptyState show the header or hide it.
     */
    private boolean toolBarVisible;
    /**
     * Recreated in each onStart and cleared and nulled in onStop, so it exists only between those
     * two calls.
     */
    private CompositeDisposable disposables;
    /**
     * Holds the cancel-download dialog so that dismissDialog can close a previous one before a new
     * one is shown.
     */
    private AlertDialog dialog;
    /**
     * Read by swipeCallback.isItemViewSwipeEnabled. It is false while edit mode is on, so rows
     * cannot be swiped away while the user is selecting.
     */
    private boolean swipeEnabled = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int color = ContextCompat.getColor(getContext(), R.color.hl_light_navy_blue);
        // Inflated with attachToParent false, because the fragment framework adds the returned
        // root view itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_download_list, container, false);
        Utils.initCastButton(getContext(), binding.mediaRouteButton, color, this);
        binding.titleText.setSelected(true);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Saved state takes priority over the arguments. If neither is present, toolBarVisible
        // stays false and the header is hidden.
        if (savedInstanceState != null) {
            toolBarVisible = savedInstanceState.getBoolean(KEY_TOOL_BAR_VISIBLE);
        } else {
            Bundle bundle = getArguments();
            if (bundle != null) {
                toolBarVisible = bundle.getBoolean(KEY_TOOL_BAR_VISIBLE);
            }
        }

        // Runs here rather than in onCreateView because setupRecycler needs both the binding and
        // the activity.
        setupRecycler();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean(KEY_TOOL_BAR_VISIBLE, toolBarVisible);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A fresh container is needed because onStop nulls the previous one.
        disposables = new CompositeDisposable();
        // Loads only when logged in and when this page is the one visible. A page that is hidden
        // at this point loads later, from setUserVisibleHint.
        if (Utils.isLoggedIn() && getUserVisibleHint()) {
            requestDownloadList();
        }
        if (isFragmentVisible()) {
            trackScreen();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (disposables != null) {
            disposables.clear();
            disposables = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cleared in onDestroy, not in onDestroyView, so the items survive view recreation while
        // the fragment instance lives.
        if (adapter != null) {
            adapter.clearItems();
            adapter = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Detaching the adapter before nulling the binding drops the long-lived adapter's link to
        // the RecyclerView that is being destroyed.
        Utils.clearCastButtonListener(binding.mediaRouteButton);
        binding.recyclerView.setAdapter(null);
        binding = null;
    }

    /**
     * Reports the screen to two analytics helpers. The third event is sent only while a context
     * exists.
     */
    private void trackScreen() {
        HLAnalyticsUtil.trackScreen(getActivity(), getScreenName());
        FAScreenManager.trackScreen(getActivity(), getScreenName());
        if (getContext() != null) {
            HLReproEventUtils.trackDownloadListView(getContext());
        }
    }

    @Override
    public String getScreenName() {
        // When nested in a BaseFragment, the screen is reported under the parent's name; otherwise
        // the base class supplies the name.
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof BaseFragment) {
            return ((BaseFragment) parentFragment).getScreenName();
        }
        return super.getScreenName();
    }

    @Override
    public void onButtonEvent(int id, String label, Object params) {
        Fragment parentFragment = getParentFragment();
        // Inside a ViewPagerBaseFragment, button events from a page that is not visible are
        // dropped, so off-screen pages log nothing.
        if (parentFragment instanceof ViewPagerBaseFragment
                && !getUserVisibleHint()) {
            return;
        }
        sendButtonEvent(id, label, params);
    }

    @Override
    protected void refreshContent() {
        if (binding == null) {
            return;
        }
        // Reapplies the bottom inset to both scroll containers. It does nothing once the view is
        // destroyed.
        binding.recyclerView.setPadding(0, 0, 0, getBottomPadding());
        binding.nestedScrollView.setPadding(0, 0, 0, getBottomPadding());
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadEntityUpdateEvent(DownloadEntityUpdateEvent event) {
        // Delivered on the main thread by EventBus. It rebinds only the row whose asset matches
        // the event's download id.
        Log.debug(TAG, "onDownloadEntityUpdateEvent : assetId = " + event.downloadId);
        refreshItem(event.downloadId);
    }

    /**
     * Rebuilds the recycler setup first so that the login state and the footer are current before
     * the data reload.
     */
    private void reloadAll() {
        setupRecycler();
        requestDownloadList();
    }

    /**
     * 再選択
     */
    @Override
    public boolean canReselect() {
        // Reselecting the tab scrolls to the top and reports it as handled. Without a view it
        // returns false.
        if (binding != null) {
            binding.recyclerView.scrollToPosition(0);
            return true;
        }
        return false;
    }

    @Override
    public void onItemClicked(Object item, EventTrackingParams eventTrackingParams) {
        // Only series rows react here. A series row opens its episode list, seeded with its first
        // episode.
        if (item instanceof DownloadListContentsItem) {
            DownloadListContentsItem ci = ((DownloadListContentsItem) item);
            if (ci instanceof DownloadListSeriesItem) {
                // get(0) is safe for rows from buildContentItems, because each series item gets
                // its first episode right after it is created.
                DownloadEpisodeListFragment fragment = DownloadEpisodeListFragment.newInstance(true, ((DownloadListSeriesItem) ci).getEpisodes().get(0));
                showChildFragment(fragment);
            }
        }
    }

    @Override
    public void onDownloadTaskQueued(DownloadTaskResponse response) {
        Log.debug(TAG, "onCancel() : response = " + response);
        // removeItem also re-evaluates which layout state is shown, based on how many rows remain.
        removeItem(response.getAssetId());
    }

    @Override
    public void onDownloadTaskStarted(DownloadTaskResponse response) {
        Log.debug(TAG, "onProgress() : response = " + response);

        if (adapter == null) {
            return;
        }

        String assetId = response.getAssetId();
        // The progress value comes from getRating and is forwarded unchanged to the row.
        double currentProgress = response.getRating();
        // indexOfAsset returns a negative value when no row holds this asset, for example after
        // the list was reloaded without it.
        int position = adapter.indexOfAsset(assetId);
        if (position < 0) {
            // 見つからなかった
            return;
        }

        // Passing the receiver as a payload sends it to the adapter's payload-aware bind for that
        // one position. Because change animations are off, the row updates in place.
        DownloadDataReceiver receiver = new DownloadDataReceiver(assetId, currentProgress);
        adapter.notifyItemChanged(position, receiver);
    }

    @Override
    public void onDownloadTaskStateChanged(DownloadTaskResponse response) {
        Log.debug(TAG, "onAdd() : response = " + response);
        // A state change reloads the whole list instead of patching one row.
        requestDownloadList();
    }

    @Override
    public void onDownloadTaskPaused(DownloadTaskResponse response) {
        // Refreshes just the row for this asset; an unknown asset is ignored.
        refreshItem(response.getAssetId());
    }

    @Override
    public void onDownloadTaskCompleted(DownloadTaskResponse response) {
        Log.debug(TAG, "onDeleted() : response = " + response);
        removeItem(response.getAssetId());
    }

    @Override
    public void onVideoDeleteFinished(String assetId) {
        // Ends the progress indicator that toggleDownload shows before it calls
        // deleteDownloadData.
        hideProgress();
        removeItem(assetId);
    }

    @Override
    public void onDownloadTaskRemoved(DownloadTaskResponse response) {
        Log.debug(TAG, "onRequested() : response = " + response);
        // A removed task triggers a full reload from the download store.
        requestDownloadList();
    }

    @Override
    public void onDownloadTaskFailed(DownloadTaskResponse response) {
        Log.debug(TAG, "onFailed() : response = " + response);

        removeItem(response.getAssetId());
    }

    @Override
    public void onDownloadTaskUpdated(DownloadTaskResponse response) {
        Log.debug(TAG, "onError() : response = " + response);
        // Updates rebind one row, unlike state changes, which reload everything.
        refreshItem(response.getAssetId());
    }

    @Override
    public void onConnectionStateChanged(boolean isConnected) {
        // The connection flag is not used. Posting to the main looper moves view and adapter work
        // onto the UI thread whichever thread calls this, and isSearchAvailable re-reads
        // connectivity during the reload.
        new Handler(Looper.getMainLooper()).post(this::reloadAll);
    }

    @Override
    public void onDismiss() {
        // Allows the next settings tap to open a new dialog.
        if (settingDialog != null) {
            settingDialog = null;
        }
    }

    /**
     * Called from onViewCreated and from reloadAll, so it must tolerate repeat calls. The adapter
     * and its listeners are created only the first time.
     */
    private void setupRecycler() {
        FragmentActivity activity = getActivity();
        if (activity == null || binding == null) {
            return;
        }
        // Null の場合は Adapter を新規作成
        if (adapter == null) {
            // All listener roles point back at this fragment, so adapter clicks arrive in the
            // interface methods below.
            adapter = new DownloadListRecyclerAdapter(activity);
            adapter.setCommonClickListener(this);
            adapter.setEditableClickListener(this);
            adapter.setPlayClickListener(this);
            adapter.setAreaClickListener(this);
            adapter.setAnalyticsListener(this);
        }
        // When logged out, only the login overlay is shown and the rest of the setup is skipped,
        // so the recycler gets no layout manager or adapter.
        if (!Utils.isLoggedIn()) {
            showErrorState();
            return;
        }
        // The download-settings button is hidden in kids mode, matching the rule in
        // onEditDoneClicked.
        binding.downloadSettingButton.getRoot().setVisibility(PreferenceUtil.isKids(activity) ? View.GONE : View.VISIBLE);
        binding.overlayLayout.setVisibility(View.GONE);
        // Turning off change animations stops the frequent progress notifyItemChanged calls from
        // cross-fading the row.
        binding.recyclerView.setHasFixedSize(true);
        ((SimpleItemAnimator) binding.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // The adapter's own footer item opens the same search for downloadable content as the
        // footer layout.
        adapter.setFooterType(DownloadListFooterItem.Type.SEARCH_DOWNLOADABLE);
        adapter.setFooterClickListener(this::onSearchDownloadable);

        // setup layoutManager
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(activity);

        // setup recyclerView
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);
        // Attaches swipe handling. The callback behaves according to swipeEnabled, which edit mode
        // switches off.
        ItemTouchHelper helper = new ItemTouchHelper(swipeCallback);
        helper.attachToRecyclerView(binding.recyclerView);

        // padding 設定
        binding.recyclerView.setPadding(0, 0, 0, getBottomPadding());
        // Uses the same bottom inset as refreshContent, so both containers stay in step.
        binding.nestedScrollView.setPadding(0, 0, 0, getBottomPadding());
    }

    /**
     * Drag flags are 0 and swipe flags are left and right, so rows can be swiped in either
     * direction but never reordered. The field is initialised when the fragment is built, before
     * setupRecycler attaches it.
     */
    private final ItemTouchHelper.SimpleCallback swipeCallback = new ItemTouchHelper.SimpleCallback(0, (ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT)) {
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source,
                              RecyclerView.ViewHolder target) {
            // Returning false refuses every move, which keeps drag reordering off.
            return false;
        }

        @Override
        public float getSwipeEscapeVelocity(float def) {
            // A swipe must fling faster than a tenth of the screen width to count, for example 108
            // on a screen 1080 pixels wide. Without a context the default is kept.
            if (getContext() == null) {
                return def;
            }
            return LayoutUtils.getScreenWidth(getContext()) / 10;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder holder, int i) {
            if (getContext() == null) {
                return;
            }
            if (adapter == null) {
                return;
            }

            DownloadListItem item = adapter.getItem(holder.getAdapterPosition());
            // Only content rows can be removed. A swipe on any other row, such as the footer,
            // changes nothing.
            if (item instanceof DownloadListContentsItem) {
                if (holder instanceof DownloadListViewHolder) {
                    resetSwipe((DownloadListViewHolder) holder);
                    removeContents((DownloadListContentsItem) item);
                    showCustomToast(CustomToast.newInstance("remove", getString(R.string.T3011)));
                }
            }
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return swipeEnabled;
        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder holder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            if (holder instanceof DownloadListViewHolder) {
                DownloadListViewHolder vh = (DownloadListViewHolder) holder;
                // At rest, with no offset, the menu is hidden.
                if (dX == 0) {
                    vh.getMenuView()
                            .setVisibility(View.GONE);
                } else {
                    // A leftward swipe (negative dX) reveals the delete wrapper; a rightward swipe
                    // reveals the download wrapper. Only one wrapper is visible at a time.
                    if (dX < 0) {
                        vh.getMenuView()
                                .findViewById(R.id.wrapper_delete)
                                .setVisibility(View.VISIBLE);
                        vh.getMenuView()
                                .findViewById(R.id.wrapper_download)
                                .setVisibility(View.GONE);
                    } else {
                        vh.getMenuView()
                                .findViewById(R.id.wrapper_delete)
                                .setVisibility(View.GONE);
                        vh.getMenuView()
                                .findViewById(R.id.wrapper_download)
                                .setVisibility(View.VISIBLE);
                    }
                    vh.getMenuView()
                            .setVisibility(View.VISIBLE);
                    // The detail view follows the finger exactly, so the revealed width of the
                    // menu equals the distance swiped.
                    vh.getDetailView()
                            .setTranslationX(dX);
                }
            }
        }
    };

    /**
     * isFilterEnabled always returns false, so this depends only on network connectivity.
     */
    protected boolean isSearchAvailable() {
        return Utils.isNetworkConnected(getContext()) && !isFilterEnabled();
    }

    private boolean isFilterEnabled() {
        return false;
    }

    /**
     * Chosen by updateContentsState when the row count is zero. It hides the list and shows the
     * footer layout, with the search entry only when a search is possible.
     */
    private void showListState() {
        if (binding == null) {
            return;
        }

        binding.loadingView.setVisibility(View.GONE);
        if (toolBarVisible) {
            // The back button is shown whenever filtering is off, which in this code is always.
            showHeader(getString(R.string.common_x_downloaded_list), !isFilterEnabled());
        } else {
            binding.headerLayout.setVisibility(View.GONE);
        }
        // ヘッダー : 編集ボタン有効
        showEditButtons();

        binding.listContainer.setVisibility(View.GONE);
        binding.recyclerView.setVisibility(View.GONE);
        binding.footerLayout.setVisibility(View.VISIBLE);

        if (isSearchAvailable()) {
            binding.footerBinding.getRoot().setVisibility(View.VISIBLE);
            binding.footerBinding.getRoot().setOnClickListener(this::onSearchClicked);
        } else {
            binding.footerBinding.getRoot().setVisibility(View.GONE);
        }
    }

    /**
     * Shows the header with a title and, optionally, a back button that is looked up by its
     * numeric id.
     */
    private void showHeader(String title, boolean showBackButton) {
        if (binding == null) {
            return;
        }

        binding.headerLayout.setVisibility(View.VISIBLE);
        if (showBackButton) {
            binding.headerLayout.findViewById(2131296394).setVisibility(View.VISIBLE);
            binding.headerLayout.findViewById(2131296394).setOnClickListener(this::onBackClicked);
        } else {
            binding.headerLayout.findViewById(2131296394).setVisibility(View.GONE);
        }
        ((TextView) binding.headerLayout.findViewById(R.id.title)).setText(title);
    }

    /**
     * Binds the edit-mode buttons. The kids-mode flag is read once, here, and captured by the done
     * and cancel listeners for later use.
     */
    private void showEditButtons() {
        if (binding == null) {
            return;
        }
        boolean isKidsMode = PreferenceUtil.isKids(getContext());
        binding.contentLayout.setVisibility(View.VISIBLE);
        binding.deleteButton.getRoot().setOnClickListener(this::onEditClicked);
        binding.completeButton.getRoot().setOnClickListener(view -> onEditDoneClicked(isKidsMode, view));
        binding.downloadSettingButton.getRoot().setOnClickListener(this::onSettingsClicked);
        binding.statusText.setOnClickListener(view -> onCancelEditClicked(isKidsMode, view));
    }

    /**
     * Enters selection mode. It logs button event 703 with the button's label, swaps the delete
     * button for the done button and the status text, and turns off swiping.
     */
    private void onEditClicked(View view) {
        if (binding == null) {
            return;
        }

        onButtonEvent(703, (String) binding.deleteButton.buttonText.getText(), null);

        // スワイプ非表示
        binding.deleteButton.getRoot().setVisibility(View.GONE);
        binding.completeButton.getRoot().setVisibility(View.VISIBLE);
        binding.downloadSettingButton.getRoot().setVisibility(View.GONE);
        binding.statusText.setVisibility(View.VISIBLE);
        setEditMode(true);

        swipeEnabled = false;
    }

    /**
     * Leaving through the done button keeps the selection, so setEditMode(false) can ask whether
     * to delete the selected rows.
     */
    private void onEditDoneClicked(boolean isKidsMode, View view) {
        if (binding == null) {
            return;
        }

        onButtonEvent(705, (String) binding.completeButton.titleText.getText(), null);

        // スワイプ表示
        binding.deleteButton.getRoot().setVisibility(View.VISIBLE);
        binding.completeButton.getRoot().setVisibility(View.GONE);
        binding.downloadSettingButton.getRoot().setVisibility(isKidsMode ? View.GONE : View.VISIBLE);
        binding.statusText.setVisibility(View.GONE);
        setEditMode(false);

        swipeEnabled = true;
    }

    /**
     * The selection is cleared before setEditMode(false), so the delete-confirmation dialog is
     * never shown on cancel.
     */
    private void onCancelEditClicked(boolean isKidsMode, View view) {
        if (binding == null) {
            return;
        }

        onButtonEvent(704, (String) binding.statusText.getText(), null);

        // スワイプ表示
        binding.deleteButton.getRoot().setVisibility(View.VISIBLE);
        binding.completeButton.getRoot().setVisibility(View.GONE);
        binding.downloadSettingButton.getRoot().setVisibility(isKidsMode ? View.GONE : View.VISIBLE);
        binding.statusText.setVisibility(View.GONE);

        clearSelection();
        setEditMode(false);

        swipeEnabled = true;
    }

    @Override
    public void onDownloadItemSelectionChanged(String assetId, boolean isSelected) {
        if (adapter == null) {
            return;
        }

        if (isSelected) {
            adapter.selectSeries(assetId);
        } else {
            adapter.deselectSeries(assetId);
        }
    }

    @Override
    public void onDownloadItemChecked(String assetId, boolean isSelected) {
        if (adapter == null) {
            return;
        }

        if (isSelected) {
            adapter.selectEpisode(assetId);
        } else {
            adapter.deselectEpisode(assetId);
        }
    }

    /**
     * A full rebind lets every row switch its edit-mode look. Leaving edit mode with rows still
     * selected opens a confirmation dialog before anything is deleted.
     */
    private void setEditMode(boolean isEditMode) {
        if (adapter == null) {
            return;
        }
        adapter.setEditMode(isEditMode);
        adapter.notifyDataSetChanged();
        if (!isEditMode) {
            List<DownloadListContentsItem> selectedContents = adapter.getSelectedItems();
            if (!selectedContents.isEmpty()) {
                // 削除確認ダイアログ
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(R.string.download_conform);
                for (int i = 0; i < selectedContents.size(); i++) {
                    DownloadListContentsItem selectedItem = selectedContents.get(i);
                    if (selectedItem instanceof DownloadListSeriesItem) {
                        ((DownloadListSeriesItem) selectedItem).getEpisodes().size();
                    }
                }
                builder.setMessage(R.string.download_x_delete_notice);
                // Confirming removes each selected row's downloads. Cancelling removes nothing.
                builder.setPositiveButton(R.string.common_delete,
                        (dialog, id) -> onRemoveConfirmed(selectedContents, dialog, id));
                builder.setNegativeButton(2131820870,
                        (dialog, id) -> onRemoveCancelled(dialog, id));
                // The dismiss listener also runs after either button closes the dialog, so the
                // selection is cleared on every path out.
                builder.setOnDismissListener(this::onRemoveDismissed);
                builder.show();
            }
        }
    }

    /**
     * Removes each selected item, shows one toast for the whole batch, then clears the selection.
     */
    private void onRemoveConfirmed(List<DownloadListContentsItem> selectedContents, DialogInterface dialog, int id) {
        dialog.dismiss();
        for (DownloadListContentsItem selectedItem : selectedContents) {
            removeContents(selectedItem);
        }
        showCustomToast(CustomToast.newInstance("remove", getString(R.string.T3011)));
        clearSelection();
    }

    private void onRemoveCancelled(DialogInterface dialog, int id) {
        dialog.dismiss();
        clearSelection();
    }

    private void onRemoveDismissed(DialogInterface dialog) {
        dialog.dismiss();
        clearSelection();
    }

    /**
     * Empties the adapter's selection list. The rows stay unchanged until the next rebind.
     */
    private void clearSelection() {
        if (adapter == null) {
            return;
        }
        adapter.getSelectedItems().clear();
    }

    /**
     * Episode rows remove their single content. Any other item is cast to a series row, and each
     * of its episodes is removed.
     */
    private void removeContents(DownloadListContentsItem item) {
        if (item instanceof DownloadListEpisodeItem) {
            toggleEpisodeDownload((DownloadListEpisodeItem) item);
        } else {
            toggleSeriesDownload((DownloadListSeriesItem) item);
        }
    }

    /**
     * Undoes what onChildDraw applied: it puts the detail view back at zero offset and hides the
     * menu.
     */
    private void resetSwipe(DownloadListViewHolder holder) {
        holder.getDetailView().setTranslationX(0.0F);
        holder.getMenuView().setVisibility(View.GONE);
    }

    private void toggleEpisodeDownload(DownloadListEpisodeItem item) {
        toggleDownload(item.getContents());
    }

    private void toggleSeriesDownload(DownloadListSeriesItem item) {
        for (DownloadContents contents : item.getEpisodes()) {
            toggleDownload(contents);
        }
    }

    /**
     * A content still downloading while the manager is busy has its task cancelled. Otherwise the
     * stored data is deleted, with progress shown until onVideoDeleteFinished.
     */
    private void toggleDownload(DownloadContents contents) {
        DownloadDataManager manager = jp.obnovio.android.Application.getDownloadDataManager();
        // Without a download manager the request is dropped, and no progress indicator is left on
        // screen.
        if (manager == null) {
            return;
        }
        String assetId = contents.getAssetId();
        boolean isStore = contents.isStore();
        if (contents.isDownloading() && !manager.isIdle()) {
            manager.removeDownloadTaskById(assetId, true);
        } else {
            showProgress();
            // The store flag selects the content type passed to the delete call.
            manager.deleteDownloadData(assetId, Utils.toVodType(isStore));
        }
    }

    @Override
    public void onDownloadContentsPlay(DownloadContents contents) {
        Log.trace(TAG);
        showMetaDownloadError(contents.getEpisode());
    }

    @Override
    public void onDownloadContentsDelete(DownloadContents contents) {
        Log.trace(TAG);
        playOffline(contents.getAssetId(), contents.getEpisode());
    }

    @Override
    public void onDownloadContentsDetail(DownloadContents contents) {
        Log.debug(TAG,
                "onDownloadClicked() downloadContents: id = " + contents.getEpisodeMetaId() + ", name = " + contents.getEpisodeTitle());

        if (contents.isDownloading()) {
            showCancelDownloadDialog(contents);
        } else {
            DownloadTaskRequest request = new DownloadTaskRequest(contents);
            startDownload(request);
            refreshItem(contents.getAssetId());
        }
    }

    /**
     * Dismisses any earlier cancel dialog so that only one is ever open, then keeps a reference to
     * the new one.
     */
    private void showCancelDownloadDialog(DownloadContents contents) {
        dismissDialog();
        String assetId = contents.getAssetId();
        String title = contents.getEpisodeTitle();
        Context context = getContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.download_list_delete);
        builder.setMessage(title);
        builder.setPositiveButton(R.string.common_download_stop,
                (dialog, id) -> onDeleteConfirmed(assetId, dialog, id));
        builder.setNegativeButton(2131820862,
                (dialog, id) -> onDeleteCancelled(dialog, id));
        dialog = builder.show();
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Cancels the task by asset id. The AlertDialog closes itself after the button is pressed.
     */
    private static void onDeleteConfirmed(String assetId, DialogInterface dialog, int id) {
        DownloadDataManager manager = jp.obnovio.android.Application.getDownloadDataManager();
        if (manager != null) {
            manager.removeDownloadTaskById(assetId, true);
        }
    }

    private static void onDeleteCancelled(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

    /**
     * Unknown assets are ignored. For a known asset, the adapter's episode data is refreshed
     * before the row is rebound.
     */
    private void refreshItem(String assetId) {
        if (adapter == null) {
            return;
        }

        int position = adapter.indexOfAsset(assetId);
        if (position < 0) {
            // 見つからない
            return;
        }

        adapter.refreshEpisode(position);
        adapter.notifyItemChanged(position);
    }

    /**
     * A full dataset change is signalled because removing one asset can shrink or drop a series
     * row. The remaining count then selects the layout state.
     */
    private void removeItem(String assetId) {
        if (adapter == null) {
            return;
        }

        adapter.removeAsset(assetId);

        adapter.notifyDataSetChanged();

        int itemCount = adapter.countContentsItems();
        updateContentsState(itemCount);
    }

    /**
     * A count of 0 leads to showListState; any other count leads to showEmptyState. For example,
     * after the last row is deleted the count is 0 and the footer layout with the search entry
     * appears.
     */
    private void updateContentsState(int itemCount) {
        if (getActivity() == null) {
            return;
        }

        Log.debug(TAG, "onDownloadContentsUpdated() : " + itemCount);

        if (itemCount == 0) {
            showListState();
        } else {
            showEmptyState();
        }
    }

    /**
     * Shows the list container and the recycler and hides the footer layout. It sets up the header
     * and edit buttons the same way as showListState.
     */
    private void showEmptyState() {
        if (binding == null) {
            return;
        }

        binding.loadingView.setVisibility(View.GONE);

        if (toolBarVisible) {
            showHeader(getString(R.string.common_x_downloaded_list), !isFilterEnabled());
        } else {
            binding.headerLayout.setVisibility(View.GONE);
        }
        showEditButtons();

        binding.listContainer.setVisibility(View.VISIBLE);
        binding.recyclerView.setVisibility(View.VISIBLE);
        binding.footerLayout.setVisibility(View.GONE);
    }

    /**
     * The handler is created on the main looper here, so the listener can post the result back
     * from whichever worker thread runs the task.
     */
    private void requestDownloadList() {
        Handler handler = new Handler(Looper.getMainLooper());
        Log.debug(TAG, "requestDownloadList");
        GetDownloadContentsListTask task = new GetDownloadContentsListTask();
        task.setListener(new GetDownloadContentsListTask.GetDownloadContentsListListener() {

            // Runs on the main thread. If the fragment was destroyed while loading, the adapter is
            // null and the result is discarded.
            private void applyLoadedList(List<DownloadListContentsItem> items) {
                Log.debug(TAG, "onGetDownloadContentsListStarted");
                if (adapter == null) {
                    return;
                }

                // Since isFilterEnabled returns false, the adapter footer is always disabled here.
                adapter.setFooterEnabled(isFilterEnabled());
                // Replaces every content row at once. The search availability is passed in to the
                // adapter.
                adapter.replaceContentsItems(items, isSearchAvailable());
                adapter.notifyDataSetChanged();

                int count = items.size();
                updateContentsState(count);
            }

            @Override
            public void onListLoaded(List<DownloadListContentsItem> items) {
                // Called on the worker thread, so the adapter update is posted back to the main
                // thread.
                handler.post(() -> applyLoadedList(items));
            }

            @Override
            public void onLoadStarted() {
                Log.debug(TAG, "onGetDownloadContentsListStarted");
            }
        });
        postToWorker(task);
    }

    /**
     * Tapping the footer layout logs event 708 and opens the download search as a child fragment.
     * onSearchDownloadable does the same for the adapter footer.
     */
    private void onSearchClicked(View v) {
        onButtonEvent(708, getString(R.string.common_x_download_search), null);
        Fragment fragment = createDownloadFragment();
        showChildFragment(fragment);
    }

    private void onSearchDownloadable() {
        onButtonEvent(708, getString(R.string.common_x_download_search), null);
        Fragment fragment = createDownloadFragment();
        showChildFragment(fragment);
    }

    /**
     * The label is logged only while the view exists, but the dialog can still open without it.
     */
    private void onSettingsClicked(View v) {
        if (binding != null) {
            onButtonEvent(707, (String) binding.downloadSettingButton.labelText.getText(), null);
        }

        FragmentManager fm = getFragmentManager();
        if (fm == null) {
            return;
        }
        if (settingDialog == null) {
            settingDialog = DownloadSettingDialogFragment.newInstance();
            // Targeting this fragment with request code 1 lets the dialog reach its listener
            // callbacks, such as onDismiss, on this fragment.
            settingDialog.setTargetFragment(this, 1);
            settingDialog.showDialog(fm);
        }
    }

    /**
     * A non-empty configured URL opens a canvas page. Otherwise the fragment falls back to a
     * filtered list of type DOWNLOAD, titled with the download-area string and using the id -1.
     */
    private Fragment createDownloadFragment() {
        String title = getString(R.string.common_x_download_area);
        String url = getDownloadAreaUrl();
        Fragment fragment;
        if (!TextUtils.isEmpty(url)) {
            fragment = CanvasFragment.newInstance("", url, false);
        } else {
            Values values = new Values(-1, title);
            ClickableValues cv = new ClickableValues(values, ClickableValues.TYPE.DOWNLOAD);
            fragment = FilteredListFragment.newInstance(cv, null);
        }

        return fragment;
    }

    /**
     * In kids mode the kids download URL is read from the config; otherwise the regular one is
     * used.
     */
    private String getDownloadAreaUrl() {
        Config config = DataManager.getInstance().getConfig();
        if (PreferenceUtil.isKids(jp.obnovio.android.Application.getAppContext())) {
            return config.canvasKidsDownload;
        } else {
            return config.canvasDownload;
        }
    }

    public void onAssetUpdated(String assetId) {
        // nop
    }

    /**
     * Logs event 10002, then hands the back action to the activity if it is still attached.
     */
    private void onBackClicked(View v) {
        onButtonEvent(10002, getString(R.string.back), null);
        Activity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    /**
     * Shows the login overlay and hides the header, content, list and footer. The overlay's login
     * button starts the login flow.
     */
    private void showErrorState() {
        if (binding == null) {
            return;
        }

        binding.overlayLayout.setVisibility(View.VISIBLE);
        binding.headerLayout.setVisibility(View.GONE);

        binding.contentLayout.setVisibility(View.GONE);
        binding.recyclerView.setVisibility(View.GONE);
        binding.footerLayout.setVisibility(View.GONE);

        binding.nonLoginBinding.loginButton.setOnClickListener(this::onRetryClicked);
    }

    private void onRetryClicked(View v) {
        startLogin();
    }

    /**
     * Stores the toolbar flag in the arguments, which onViewCreated reads when there is no saved
     * state.
     */
    public static DownloadParentListFragment newInstance(boolean toolBarVisible) {
        DownloadParentListFragment fragment = new DownloadParentListFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_TOOL_BAR_VISIBLE, toolBarVisible);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.debug(TAG, "[ダウンロードリスト表示] setUserVisibleHint : isVisibleToUser = " + isVisibleToUser + ", isResumed = " + isResumed() + ", getUserVisibleHint:" + getUserVisibleHint() + ", isParentVisibleToUser:" + isFragmentVisible());

        if (isAdded() && isVisibleToUser) {
            if (Utils.isLoggedIn()) {
                requestDownloadList();
            }
            if (isFragmentVisible()) {
                trackScreen();
            }
        }
    }

    /**
     * Runs on the worker thread. It queries every storage id for both content types, using the
     * complete, error and downloading statuses, then groups the results into rows.
     */
    private static List<DownloadListContentsItem> buildContentItems() {
        Log.debug(TAG, "getDownloadParentListContentItems");
        DownloadContentsHelper helper = new DownloadContentsHelper();
        List<StorageId> packets = jp.obnovio.android.Application.getInstance().getStorageStateManager().getStorageIds();
        List<DownloadDataStatus> defaultStatuses = getDefaultStatuses();
        // Non-store contents are appended first and store contents after them, so rows appear in
        // that order.
        List<DownloadContents> firstTypeContents = helper.queryContentsByType(packets, defaultStatuses, Utils.toVodType(false), true);
        List<DownloadContents> secondTypeContents = helper.queryContentsByType(packets, defaultStatuses, Utils.toVodType(true), true);

        List<DownloadContents> contents = new ArrayList<>();
        contents.addAll(firstTypeContents);
        contents.addAll(secondTypeContents);

        List<DownloadListContentsItem> contentsItems = new ArrayList<>();
        for (DownloadContents downloadContents : contents) {
            String seriesId = downloadContents.getSeriesId();
            // Contents with no series id each become a standalone episode row.
            if (TextUtils.isEmpty(seriesId)) {
                DownloadListEpisodeItem episodeItem =
                        new DownloadListEpisodeItem(seriesId, downloadContents);
                contentsItems.add(episodeItem);
            } else {
                // A content joins an existing row only when that row's getTitle() equals the
                // content's series id. The search is a linear scan over the rows built so far.
                DownloadListContentsItem seriesItem = findSeriesItem(contentsItems, seriesId);
                if (seriesItem == null) {
                    // A new series row takes its ids, its date and its store flag from the first
                    // content found for that series.
                    seriesItem = new DownloadListSeriesItem(seriesId, downloadContents.getMetaId(),
                            downloadContents.getDownloadDate(), downloadContents.isStore());
                    contentsItems.add(seriesItem);
                }
                if (seriesItem instanceof DownloadListSeriesItem) {
                    ((DownloadListSeriesItem) seriesItem).addEpisode(downloadContents);
                }
            }
        }
        // The helper is closed only after both queries and the grouping have finished.
        helper.close();
        return contentsItems;
    }

    /**
     * Collects the statuses used by the queries: complete, error, and every downloading status.
     */
    private static List<DownloadDataStatus> getDefaultStatuses() {
        List<DownloadDataStatus> statuses = new ArrayList<>();
        statuses.add(DownloadDataStatus.COMPLETE);
        statuses.add(DownloadDataStatus.ERROR);
        statuses.addAll(DownloadDataStatus.getDownloadingStatuses());
        return statuses;
    }

    private static DownloadListContentsItem findSeriesItem(List<DownloadListContentsItem> items, String seriesId) {
        for (DownloadListContentsItem item : items) {
            if (seriesId.equals(item.getTitle())) {
                return item;
            }
        }
        return null;
    }

    /**
     * A plain Runnable whose run builds the rows and reports first the start and then the result
     * to its listener, on the thread that runs it.
     */
    private static class GetDownloadContentsListTask implements Runnable {

        private GetDownloadContentsListListener listener;

        public interface GetDownloadContentsListListener {

            void onLoadStarted();

            void onListLoaded(List<DownloadListContentsItem> items);
        }

        GetDownloadContentsListTask() {
            // nop
        }

        void setListener(GetDownloadContentsListListener l) {
            listener = l;
        }

        @Override
        public void run() {
            // A listener is optional. Without one, the list is still built and then discarded.
            if (listener != null) {
                listener.onLoadStarted();
            }
            List<DownloadListContentsItem> items = buildContentItems();
            if (listener != null) {
                listener.onListLoaded(items);
            }
        }
    }
}
