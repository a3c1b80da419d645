/*
 * Shows the downloaded episodes of one series as a swipeable, editable list and keeps that list in
 * step with the download manager. onViewCreated reads the parent DownloadContents and the toolbar
 * flag from saved state or from the arguments, then setupList builds the adapter and the swipe
 * helper. onStart and setUserVisibleHint call requestDownloadList, whose task queries stored
 * episodes and posts the resulting items back to the main looper to replace the adapter contents.
 * Download manager callbacks and entity events then refresh, patch or remove single rows by asset
 * ID, and when the last episode is gone the fragment pops itself off the back stack. Toolbar
 * buttons switch edit mode, which turns swipe off and sends selected rows through a confirmation
 * dialog for deletion.
 */
package jp.obnovio.android.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import jp.obnovio.android.Application;
import jp.obnovio.android.R;
import jp.obnovio.android.adapter.DownloadListRecyclerAdapter;
import jp.obnovio.android.adapter.holder.TopFragmentItemViewHolder;
import jp.obnovio.android.adapter.holder.download.DownloadListFooterViewHolder;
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
import jp.obnovio.android.interfaces.CommonClickListener;
import jp.obnovio.android.interfaces.DownloadAreaClickListener;
import jp.obnovio.android.interfaces.DownloadDataManagerListener;
import jp.obnovio.android.interfaces.DownloadListEditableClickListener;
import jp.obnovio.android.interfaces.PlayClickListener;
import jp.obnovio.android.interfaces.ReselectListener;
import jp.obnovio.android.model.DownloadContents;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.EventTrackingParams;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.SeriesMeta;
import jp.obnovio.android.service.DownloadDataReceiver;
import jp.obnovio.android.ui.view.CustomLinearLayoutManager;
import jp.obnovio.android.utils.HLAnalyticsUtil;
import jp.obnovio.android.utils.LayoutUtils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.PreferenceUtil;
import jp.obnovio.android.utils.Utils;
import jp.obnovio.android.utils.storage.StorageId;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * setupList registers this fragment as the adapter's common, editable, play, area and analytics
 * listener, and onDestroy clears most of those registrations again.
 */
public class DownloadEpisodeListFragment extends DownloadListFragmentBase implements CommonClickListener,
        DownloadListEditableClickListener,
        PlayClickListener,
        DownloadDataManagerListener,
        DownloadAreaClickListener,
        DownloadSettingDialogFragment.DownloadSettingDialogListener,
        ReselectListener, FAEventListener {
    /**
     * Log tag for every Log call in this class.
     */
    private static final String TAG = "DownloadEpisodeListFragment";
    /**
     * setupList creates a new adapter each time it runs, which happens from onViewCreated and
     * again on each connection change. Methods such as refreshAsset, setEditing and clearSelection
     * use it without a null check, so they depend on setupList having run first.
     */
    private DownloadListRecyclerAdapter adapter;
    /**
     * Set in onCreateView and nulled in onDestroyView. Every later reader copies it into a local
     * variable and returns early when it is null.
     */
    private FragmentDownloadListBinding binding;
    /**
     * The series entry this screen lists. Its series ID, store flag and title drive the query, the
     * toolbar heading, the footer link and screen tracking.
     */
    private DownloadContents parentContents;
    /**
     * Holds only the dialog from showDeleteConfirm, so dismissDialog can close a previous
     * confirmation before a new one opens.
     */
    protected AlertDialog dialog;
    /**
     * When false, showContents hides the header instead of building the titled toolbar with its
     * back button.
     */
    private boolean toolBarVisible;
    /**
     * Non-null while the download settings dialog is open. The settings button opens a dialog only
     * when this is null, and onDismiss clears it, so repeated taps don't stack dialogs.
     */
    private DownloadSettingDialogFragment settingDialog;
    // 編集モード中は swipe OFF にする
    private boolean swipeEnabled = true;
    /**
     * Kept so that a repeated setupList can detach the previous helper before it attaches a new
     * one.
     */
    private ItemTouchHelper itemTouchHelper;

    // スワイプで削除するスワイプコールバックの実装
    // スワイプがアクティブな時のみ、スワイプ部分(menuView)を表示する
    ItemTouchHelper.SimpleCallback swipeCallback = new ItemTouchHelper.SimpleCallback(0, 12) {
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            // The fragment may be detached by the time a swipe completes, and getString below
            // needs a context.
            if (getContext() == null) {
                return;
            }

            // Only content rows can be deleted. A footer or any other row type is left untouched.
            DownloadListItem item = adapter.getItem(viewHolder.getAdapterPosition());
            if (!(item instanceof DownloadListContentsItem)) {
                return;
            }
            if (!(viewHolder instanceof DownloadListViewHolder)) {
                return;
            }

            // Snaps the row back (translation 0, menu hidden) before deletion starts. Removal is
            // asynchronous, so the row stays in the adapter until onVideoDeleteFinished or
            // onDownloadTaskQueued removes it.
            resetSwipe((DownloadListViewHolder) viewHolder);
            deleteItem((DownloadListContentsItem) item);
            // The toast appears at once and does not wait for the deletion result.
            showCustomToast(CustomToast.newInstance("remove", getString(2131822039)));
        }

        // Sets how fast a fling must be to count as a swipe. On a screen 1080 pixels wide this
        // returns 108. Without a context the library default is kept.
        @Override
        public float getSwipeEscapeVelocity(float defaultValue) {
            if (getContext() == null) {
                return defaultValue;
            }
            // 画面幅の1/10を返す
            return LayoutUtils.getScreenWidth(getContext()) / 10;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            // The flag is read on every gesture, so the toolbar handlers that toggle swipeEnabled
            // take effect without rebuilding the helper.
            return swipeEnabled;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                RecyclerView.ViewHolder target) {
            // Rows can't be reordered, so a move is always refused.
            return false;
        }

        // super is never called, so the library's default of sliding the whole item view doesn't
        // happen. Instead only the detail view slides and the menu view underneath is uncovered.
        // Rows that are not DownloadListViewHolder get no drawing at all.
        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                float dX, float dY, int actionState, boolean isCurrentlyActive) {
            if (viewHolder instanceof DownloadListViewHolder) {
                TopFragmentItemViewHolder holder = (DownloadListViewHolder) viewHolder;
                // dX is 0 when the row is at rest or has settled back after a swipe.
                if (dX == 0) {
                    // 動いていない場合は、以前のViewを表示しない
                    holder.getMenuView().setVisibility(View.GONE);
                } else {
                    // The sign of dX picks the side. For example, dX = -200 shows the left layout,
                    // hides the right one and shifts the detail view 200 pixels to the left.
                    if (dX < 0) {
                        // 左にスワイプ
                        holder.getMenuView().findViewById(R.id.swipe_left_layout).setVisibility(View.VISIBLE);
                        holder.getMenuView().findViewById(R.id.swipe_right_layout).setVisibility(View.GONE);
                    } else {
                        // 右にスワイプ
                        holder.getMenuView().findViewById(R.id.swipe_left_layout).setVisibility(View.GONE);
                        holder.getMenuView().findViewById(R.id.swipe_right_layout).setVisibility(View.VISIBLE);
                    }
                    // 動いている場合は、Viewを表示して移動
                    holder.getMenuView().setVisibility(View.VISIBLE);
                    holder.getDetailView().setTranslationX(dX);
                }
            }
        }
    };

    /**
     * Used when no episodes remain. getFragmentManager can return null once the fragment is
     * detached.
     */
    private void popFragment() {
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * Linear scan that matches only episode items on asset ID. assetId must not be null, because
     * equals is called on it.
     */
    private static boolean containsEpisode(List<DownloadListContentsItem> items, String assetId) {
        for (DownloadListContentsItem item : items) {
            if (!(item instanceof DownloadListEpisodeItem)) {
                continue;
            }
            if (assetId.equals(((DownloadListEpisodeItem) item).getAssetId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Deletes one episode through one of two paths. If the item is still downloading and the
     * manager is busy, its task is removed by ID and the row goes away via the task callbacks.
     * Otherwise a progress view is shown and the stored data is deleted for the item's store or
     * non-store VOD type. hideProgress then runs in onVideoDeleteFinished. If no manager exists,
     * nothing happens.
     */
    private void deleteEpisode(DownloadListEpisodeItem item) {
        DownloadDataManager m = Application.getDownloadDataManager();
        if (m != null) {
            String assetId = item.getAssetId();
            boolean isStore = item.isStore();
            // Both conditions must hold for the cancel path. A finished episode, or any episode
            // while the manager is idle, takes the delete path.
            if (item.getContents().isDownloading() && !m.isIdle()) {
                m.removeDownloadTaskById(assetId, true);
            } else {
                showProgress();
                m.deleteDownloadData(assetId, Utils.toVodType(isStore));
            }
        }
    }

    /**
     * Wires the header buttons as a small state machine. Delete enters edit mode. Complete leaves
     * it and may ask to delete the selected rows. Tapping the status text clears the selection and
     * leaves without asking. showContents calls this after each load, so the listeners are
     * replaced every time.
     */
    private void setupToolbarButtons() {
        FragmentDownloadListBinding b = binding;
        if (b == null) {
            return;
        }

        // Captured once for the handlers below. The settings button stays hidden in kids mode
        // until setupToolbarButtons runs again.
        final boolean isKids = PreferenceUtil.isKids(getContext());
        b.contentLayout.setVisibility(View.VISIBLE);

        b.deleteButton.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads the binding because the view may have been destroyed while the fragment
                // lived on.
                FragmentDownloadListBinding b = binding;
                if (b == null) {
                    return;
                }
                // Reports the tap with the button's own label as the event name.
                onButtonEvent(703, (String) b.deleteButton.buttonText.getText(), null);
                b.deleteButton.getRoot().setVisibility(View.GONE);
                b.completeButton.getRoot().setVisibility(View.VISIBLE);
                b.downloadSettingButton.getRoot().setVisibility(View.GONE);
                b.statusText.setVisibility(View.VISIBLE);
                // Entering edit mode only switches the adapter over. The confirmation dialog comes
                // only from setEditing(false).
                setEditing(true);
                swipeEnabled = false;
            }
        });

        // 完了ボタン
        b.completeButton.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentDownloadListBinding b = binding;
                if (b == null) {
                    return;
                }
                // Leaving edit mode through this button calls setEditing(false), which opens the
                // delete confirmation if any rows are selected.
                onButtonEvent(705, (String) b.completeButton.titleText.getText(), null);
                b.deleteButton.getRoot().setVisibility(View.VISIBLE);
                b.completeButton.getRoot().setVisibility(View.GONE);
                b.downloadSettingButton.getRoot().setVisibility(isKids ? View.GONE : View.VISIBLE);
                b.statusText.setVisibility(View.GONE);
                setEditing(false);
                swipeEnabled = true;
            }
        });

        // DL設定ボタン
        b.downloadSettingButton.getRoot().setOnClickListener(new View.OnClickListener() {
            // The analytics event needs the binding, but the dialog can still open without it.
            public void onClick(View v) {
                FragmentDownloadListBinding b = binding;
                if (b != null) {
                    onButtonEvent(707, (String) b.downloadSettingButton.labelText.getText(), null);
                }

                FragmentManager fm = getFragmentManager();
                if (fm != null && settingDialog == null) {
                    settingDialog = DownloadSettingDialogFragment.newInstance();
                    // Targets this fragment with request code 1, so the dialog can reach the
                    // DownloadSettingDialogListener callbacks such as onDismiss.
                    settingDialog.setTargetFragment(DownloadEpisodeListFragment.this, 1);
                    settingDialog.showDialog(fm);
                }
            }
        });

        // 選択解除ボタン
        b.statusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentDownloadListBinding b = binding;
                if (b == null) {
                    return;
                }
                onButtonEvent(704, (String) b.statusText.getText(), null);
                b.deleteButton.getRoot().setVisibility(View.VISIBLE);
                b.completeButton.getRoot().setVisibility(View.GONE);
                b.downloadSettingButton.getRoot().setVisibility(isKids ? View.GONE : View.VISIBLE);
                b.statusText.setVisibility(View.GONE);

                // The selection is cleared before setEditing(false), so setEditing finds nothing
                // selected and shows no dialog. This is what makes this button a cancel rather
                // than a confirm.
                clearSelection();
                setEditing(false);
                swipeEnabled = true;
            }
        });
    }

    /**
     * Shows the header with the given title. showBack decides whether the back view is shown and
     * wired.
     */
    private void setupToolbar(final String title, final boolean showBack) {
        FragmentDownloadListBinding b = binding;
        if (b == null) {
            return;
        }
        b.headerLayout.setVisibility(View.VISIBLE);

        if (showBack) {
            // The view with this ID acts as the back button. It is shown and given a listener only
            // when showBack is true.
            b.headerLayout.findViewById(2131296394).setVisibility(View.VISIBLE);
            b.headerLayout.findViewById(2131296394).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onButtonEvent(10002, getString(2131821091), null);
                    Activity activity = getActivity();
                    if (activity != null) {
                        // Uses the activity's own back handling, so this button follows the same
                        // path as the system back key.
                        activity.onBackPressed();
                    }
                }
            });
        } else {
            b.headerLayout.findViewById(2131296394).setVisibility(View.GONE);
        }
        ((TextView) b.headerLayout.findViewById(R.id.title)).setText(title);
    }
    
    /**
     * Builds the status filter for the query: COMPLETE, ERROR and every status that
     * getDownloadingStatuses returns. Episodes in any other state are left out of the list.
     */
    private static List<DownloadDataStatus> createDefaultStatuses() {
        List<DownloadDataStatus> statuses = new ArrayList<>();

        statuses.add(DownloadDataStatus.COMPLETE);
        statuses.add(DownloadDataStatus.ERROR);
        statuses.addAll(DownloadDataStatus.getDownloadingStatuses());
        return statuses;
    }
    
    /**
     * Runs from GetDownloadContentsListTask. It queries the episodes of the parent's series across
     * the storage IDs, statuses and VOD type, and keeps only the first entry for each asset ID.
     * For example, results for assets A, B, A become the two items A and B. requireNonNull throws
     * if the series ID is null, and the exception leaves run uncaught.
     */
    private static List<DownloadListContentsItem> buildEpisodeItems(DownloadContents contents) {
        DownloadContentsHelper helper = new DownloadContentsHelper();

        List<DownloadListContentsItem> items = new ArrayList<>();
        // Although the variable is named downloadStatuses, it holds the storage IDs from the
        // storage state manager.
        List<StorageId> downloadStatuses = Application.getInstance().getStorageStateManager().getStorageIds();
        List<DownloadDataStatus> statusList = createDefaultStatuses();
        String seriesId = Objects.requireNonNull(contents.getSeriesId());

        List<DownloadContents> result = helper.listBySeries(downloadStatuses, statusList, seriesId,
                Utils.toVodType(contents.isStore()));
        for (DownloadContents item : result) {
            // 既に追加済みのアセットIDはスキップ
            if (containsEpisode(items, item.getAssetId())) {
                continue;
            }

            // Each item records the series ID alongside the stored contents.
            items.add(new DownloadListEpisodeItem(seriesId, item));
        }

        // The helper is closed only when nothing above threw.
        helper.close();
        return items;
    }

    /**
     * Builds the adapter and, for a logged-in user, attaches it to the list with layout, footer,
     * swipe and padding. Logged-out users get the empty state instead, and the list is left
     * without an adapter or swipe helper.
     */
    private void setupList() {
        FragmentActivity activity = getActivity();
        FragmentDownloadListBinding b = binding;
        if (activity == null || b == null) {
            return;
        }

        // A new adapter drops any previous rows, so after a connection change the list is empty
        // until requestDownloadList refills it.
        adapter = new DownloadListRecyclerAdapter(activity);
        adapter.setCommonClickListener(this);
        adapter.setEditableClickListener(this);
        adapter.setPlayClickListener(this);
        adapter.setAreaClickListener(this);
        adapter.setAnalyticsListener(this);

        // Listener wiring is done before this check, so the adapter exists even in the logged-out
        // case.
        if (!Utils.isLoggedIn()) {
            showEmptyState();
            return;
        }
        b.downloadSettingButton.getRoot().setVisibility((PreferenceUtil.isKids(activity)) ? View.GONE : View.VISIBLE);
        b.overlayLayout.setVisibility(View.GONE);

        // RecyclerViewにアダプターを設定
        b.recyclerView.setHasFixedSize(true);
        ((SimpleItemAnimator) b.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The footer offers a way to see other episodes of the series. Tapping it opens the
        // parent's detail.
        adapter.setFooterType(DownloadListFooterItem.Type.SEARCH_OTHER_EPISODE);
        adapter.setFooterClickListener(new DownloadListFooterViewHolder.DownloadListFooterClickListener() {
            public void onFooterClick() {
                FragmentDownloadListBinding b = binding;
                if (b == null) {
                    return;
                }
                onButtonEvent(709, getString(2131821049), null);
                openParentDetail(parentContents);
            }
        });

        // The list uses the project's own linear layout manager.
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(activity);
        b.recyclerView.setLayoutManager(linearLayoutManager);
        b.recyclerView.setAdapter(adapter);

        // Itemのswipe処理を適用
        if (itemTouchHelper != null) {
            // Detaching the previous helper first stops two helpers from handling swipes on the
            // same list after a repeated setupList.
            itemTouchHelper.attachToRecyclerView(null);
        }
        ItemTouchHelper helper = new ItemTouchHelper(swipeCallback);
        helper.attachToRecyclerView(b.recyclerView);
        itemTouchHelper = helper;

        // The bottom padding goes on both the list and the scroll container. refreshContent repeats
        // this when it changes.
        b.recyclerView.setPadding(0, 0, 0, getBottomPadding());
        b.nestedScrollView.setPadding(0, 0, 0, getBottomPadding());
    }

    /**
     * The bundle keys match those read in onViewCreated and written in onSaveInstanceState.
     * putSerializable means DownloadContents travels in serialized form.
     */
    public static DownloadEpisodeListFragment newInstance(boolean toolBarVisible, DownloadContents parent) {
        DownloadEpisodeListFragment fragment = new DownloadEpisodeListFragment();
        Bundle args = new Bundle();

        args.putBoolean("key_tool_bar_visible", toolBarVisible);
        args.putSerializable("key_parent_download_contents", parent);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * indexOfAsset returns a negative value for assets not in this list, so updates for other
     * series are ignored. Otherwise the episode data is refreshed and the whole row is rebound.
     */
    private void refreshAsset(String assetId) {
        int index = adapter.indexOfAsset(assetId);
        if (index < 0) {
            return;
        }
        adapter.refreshEpisode(index);
        adapter.notifyItemChanged(index);
    }

    /**
     * Rebinds the full list, since no removal index is tracked. When no content items remain, an
     * empty list goes to onContentsUpdated, which pops this screen.
     */
    private void onAssetRemoved(String assetId) {
        adapter.removeAsset(assetId);
        adapter.notifyDataSetChanged();

        // エピソードが一つも無くなった場合
        if (adapter.countContentsItems() == 0) {
            List<DownloadListContentsItem> emptyItems = Collections.emptyList();
            onContentsUpdated(emptyItems);
        }
    }

    /**
     * An empty source means nothing is left to show, so the screen is closed. Otherwise the
     * loading view gives way to the list.
     */
    private void onContentsUpdated(List<DownloadListContentsItem> source) {
        // 非同期で呼ばれるため Activity の有無を確認する
        if (getActivity() == null) {
            return;
        }

        Log.debug(TAG, "onDownloadContentsUpdated() : " + source.size());
        if (source.isEmpty()) {
            // 1つも残っていない場合は前画面へ戻る
            popFragment();
        } else {
            showContents();
        }
    }

    /**
     * Only episode items are handled. Any other item type is ignored.
     */
    private void deleteItem(DownloadListContentsItem item) {
        if (item instanceof DownloadListEpisodeItem) {
            deleteEpisode((DownloadListEpisodeItem) item);
        }
    }

    /**
     * The handler is bound to the main looper when the request is made. The task is handed to
     * postToWorker, and its listener posts the loaded items back through the handler, so the
     * adapter is only changed on the main thread. If parentContents is null, the task never calls
     * onContentsLoaded and the current list stays as it is.
     */
    private void requestDownloadList() {
        final Handler handler = new Handler(Looper.getMainLooper());

        Log.debug(TAG, "requestDownloadList");
        GetDownloadContentsListTask task = new GetDownloadContentsListTask(parentContents);
        task.setListener(new GetDownloadContentsListTask.GetDownloadContentsListListener() {
            public void onContentsLoaded(final List<DownloadListContentsItem> contentsItems) {
                // UIスレッドへ
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.debug(TAG, "onGetDownloadContentsListStarted");
                        // The footer is disabled on every load before the items are replaced.
                        adapter.setFooterEnabled(false);
                        adapter.replaceItems(contentsItems);
                        adapter.notifyDataSetChanged();
                        onContentsUpdated(contentsItems);
                    }
                });
            }
            
            public void onLoadStarted() {
                Log.debug(TAG, "onGetDownloadContentsListStarted");
            }
        });

        postToWorker(task);
    }

    /**
     * Undoes what onChildDraw applied: the detail view is moved back to 0 and the menu is hidden.
     */
    private void resetSwipe(DownloadListViewHolder viewHolder) {
        viewHolder.getDetailView().setTranslationX(0);
        viewHolder.getMenuView().setVisibility(View.GONE);
    }

    /**
     * Opens the detail screen for the episode held by the given contents.
     */
    private void openParentDetail(DownloadContents contents) {
        openEpisodeDetail(contents.getEpisode());
    }

    /**
     * When the episode belongs to a series (series_meta_id is non-zero), a SeriesMeta carrying
     * that ID and the episode's default sort is shown instead of the episode itself. This works
     * only when the parent fragment is a PagerItemFragment; otherwise nothing happens.
     */
    private void openEpisodeDetail(EpisodeMeta episode) {
        Meta meta = episode;
        if (episode.series_meta_id != 0) {
            meta = new SeriesMeta(null, false);
            meta.metaId = episode.series_meta_id;
            meta.default_sort = episode.default_sort;
        }

        Fragment parent = getParentFragment();
        if (parent instanceof PagerItemFragment) {
            ((PagerItemFragment) parent).fetchMetaAndShow(meta);
        }
    }

    /**
     * 画面を表示した際のTracking
     */
    private void trackScreen() {
        // Tracking is skipped until parentContents is known, since the series title is the screen
        // label.
        if (parentContents == null) {
            return;
        }
        HLAnalyticsUtil.trackScreen(getActivity(), parentContents.getSeriesTitle());
    }

    // 編集
    private void setEditing(boolean editing) {
        // Every row rebinds so that each one shows the new mode.
        adapter.setEditMode(editing);
        adapter.notifyDataSetChanged();

        // A dialog appears only when leaving edit mode with at least one row selected. Entering
        // edit mode, or leaving with no selection, stops here.
        if (!editing) {
            // The button handler below deletes from this same list reference.
            final List<DownloadListContentsItem> selected = adapter.getSelectedItems();

            if (!selected.isEmpty()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(2131821031);

                for (int i = 0; i < selected.size(); i++) {
                    DownloadListContentsItem item = selected.get(i);

                    if (item instanceof DownloadListSeriesItem) {
                        ((DownloadListSeriesItem) item).getEpisodes().size();
                    }
                }

                builder.setMessage(2131820995);
                // Deletes each selected item, but deleteItem acts only on episodes. The toast
                // appears at once and the selection is then cleared.
                builder.setPositiveButton(2131820873, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        for (DownloadListContentsItem item : selected) {
                            deleteItem(item);
                        }

                        showCustomToast(CustomToast.newInstance("remove", getString(2131822039)));
                        clearSelection();
                    }
                });
                builder.setNegativeButton(2131820870, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        clearSelection();
                    }
                });
                // Runs whenever the dialog closes, including after either button and on back or an
                // outside tap. So the selection never outlives the dialog.
                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dialog.dismiss();
                        clearSelection();
                    }
                });
                builder.show();
            }
        }
    }

    /**
     * Hides the loading view, sets up the header, rewires the toolbar buttons and shows the list
     * without the footer layout.
     */
    private void showContents() {
        FragmentDownloadListBinding b = binding;
        if (b == null) {
            return;
        }
        b.loadingView.setVisibility(View.GONE);

        if (toolBarVisible) {
            // The series title becomes the heading, with the back button shown.
            setupToolbar(parentContents.getSeriesTitle(), true);
        } else {
            b.headerLayout.setVisibility(View.GONE);
        }
        setupToolbarButtons();

        b.recyclerView.setVisibility(View.VISIBLE);
        b.footerLayout.setVisibility(View.GONE);
    }

    /**
     * A message with a single negative button. Its null listener means the button only closes the
     * dialog.
     */
    private void showExpiredError() {
        Context context = getContext();
        if (context == null) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(2131821040);
        builder.setNegativeButton(2131820871, null);
        builder.show();
    }

    /**
     * Asks before stopping an item that is still downloading. Any earlier confirmation is
     * dismissed first. On confirm, a busy manager has the task removed by ID; an idle one deletes
     * the stored data, shows progress and shows the toast. Unlike deleteEpisode, only the
     * manager's idle state is checked here, because the caller has already checked isDownloading.
     */
    private void showDeleteConfirm(final DownloadContents contents) {
        dismissDialog();
        final String assetId = contents.getAssetId();
        String title = contents.getEpisodeTitle();
        Context context = getContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(2131821035);
        builder.setMessage(title);
        builder.setPositiveButton(2131821034, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final DownloadDataManager m = Application.getDownloadDataManager();
                if (m == null) {
                    return;
                }

                boolean isStore = contents.isStore();
                if (!m.isIdle()) {
                    m.removeDownloadTaskById(assetId, true);
                } else {
                    showProgress();
                    m.deleteDownloadData(assetId, Utils.toVodType(isStore));
                    showCustomToast(CustomToast.newInstance("remove", getString(2131822039)));
                }
            }
        });
        builder.setNegativeButton(2131820862, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The shown dialog is kept so dismissDialog can close it later.
        dialog = builder.show();
    }

    /**
     * Replaces everything with the overlay for logged-out users. Its login button starts the login
     * flow.
     */
    private void showEmptyState() {
        FragmentDownloadListBinding b = binding;
        if (b == null) {
            return;
        }

        b.overlayLayout.setVisibility(View.VISIBLE);
        b.headerLayout.setVisibility(View.GONE);
        b.contentLayout.setVisibility(View.GONE);
        b.recyclerView.setVisibility(View.GONE);
        b.footerLayout.setVisibility(View.GONE);
        b.nonLoginBinding.loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLogin();
            }
        });
    }

    /**
     * If the contents are expired and the device is offline, an expiry error is shown. Otherwise
     * the episode goes to showMetaDownloadError.
     */
    @Override
    public void onDownloadContentsPlay(DownloadContents contents) {
        Log.trace(TAG);

        Context context = getContext();
        if (context == null) {
            return;
        }

        // 視聴期限切れ
        if (contents.isExpired() && !Utils.isNetworkConnected(context)) {
            showExpiredError();
        } else {
            showMetaDownloadError(contents.getEpisode());
        }
    }

    /**
     * Passes the asset ID and the episode to playOffline.
     */
    @Override
    public void onDownloadContentsDelete(DownloadContents contents) {
        Log.trace(TAG);
        playOffline(contents.getAssetId(), contents.getEpisode());
    }

    /**
     * A checkbox change selects or deselects the episode with that asset ID.
     */
    @Override
    public void onDownloadItemChecked(String assetId, boolean isChecked) {
        if (isChecked) {
            adapter.selectEpisode(assetId);
        } else {
            adapter.deselectEpisode(assetId);
        }
    }

    /**
     * A selection change selects or deselects the series in the adapter, keyed by the same ID
     * parameter.
     */
    @Override
    public void onDownloadItemSelectionChanged(String assetId, boolean isSelected) {
        if (isSelected) {
            adapter.selectSeries(assetId);
        } else {
            adapter.deselectSeries(assetId);
        }
    }

    /**
     * Intentionally empty.
     */
    public void onDownloadItemEvent(String assetId) {
    }

    /**
     * Runs after every outcome of the confirmation dialog and from the status text button.
     */
    public void clearSelection() {
        adapter.getSelectedItems().clear();
    }

    /**
     * Safe to call repeatedly: the field is nulled after the first dismissal.
     */
    protected void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Posted to the main looper, so the adapter is rebuilt and a reload is requested on the main
     * thread whatever thread reports the change.
     */
    @Override
    public void onConnectionStateChanged(boolean isConnected) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                setupList();
                requestDownloadList();
            }
        });
    }

    /**
     * Reports the reselect as handled only while the view exists. In that case the list jumps to
     * its first row.
     */
    @Override
    public boolean canReselect() {
        // スクロールを最上部にもっていく
        FragmentDownloadListBinding b = binding;
        if (b != null) {
            b.recyclerView.scrollToPosition(0);
            return true;
        }
        return false;
    }

    // DownloadDataManagerListener methods
    @Override
    public void onDownloadTaskQueued(DownloadTaskResponse response) {
        // A queued response removes the asset's row, as completion and failure do below.
        Log.debug(TAG, "onCancel() : response = " + response);
        onAssetRemoved(response.getAssetId());
    }

    /**
     * Hides the progress shown by deleteEpisode or showDeleteConfirm, then removes the row.
     */
    @Override
    public void onVideoDeleteFinished(String assetId) {
        hideProgress();
        onAssetRemoved(assetId);
    }

    /**
     * Rebinds the asset's whole row.
     */
    @Override
    public void onDownloadTaskUpdated(DownloadTaskResponse response) {
        Log.debug(TAG, "onError() : response = " + response);
        refreshAsset(response.getAssetId());

    }

    /**
     * Updates only progress. The value comes from getRating.
     */
    @Override
    public void onDownloadTaskStarted(DownloadTaskResponse response) {
        Log.debug(TAG, "onProgress() : response = " + response);
        String assetId = response.getAssetId();
        double progress = response.getRating();

        int index = adapter.indexOfAsset(assetId);
        if (index < 0) {
            return;
        }

        // 部分更新のみ行う
        DownloadDataReceiver item = new DownloadDataReceiver(assetId, progress);
        // Passing a payload lets the adapter rebind only part of the row. With change animations
        // turned off in setupList, the row also doesn't flash on each progress tick.
        adapter.notifyItemChanged(index, item);
    }

    /**
     * A paused task rebinds its row.
     */
    @Override
    public void onDownloadTaskPaused(DownloadTaskResponse response) {
        refreshAsset(response.getAssetId());
    }

    /**
     * Completion removes the asset's row from this list.
     */
    @Override
    public void onDownloadTaskCompleted(DownloadTaskResponse response) {
        Log.debug(TAG, "onDeleted() : response = " + response);
        onAssetRemoved(response.getAssetId());
    }

    /**
     * Failure also removes the row.
     */
    @Override
    public void onDownloadTaskFailed(DownloadTaskResponse response) {
        Log.debug(TAG, "onFailed() : response = " + response);
        onAssetRemoved(response.getAssetId());
    }

    /**
     * A state change reloads the whole list through the query task rather than patching single
     * rows.
     */
    @Override
    public void onDownloadTaskStateChanged(DownloadTaskResponse response) {
        Log.debug(TAG, "onAdd() : response = " + response);
        requestDownloadList();
    }

    // DownloadAreaClickListener method
    @Override
    public void onDownloadContentsDetail(final DownloadContents contents) {
        // An item that is still downloading asks for confirmation to stop. Any other item starts a
        // new download request, and its row is rebound at once so the change shows without waiting
        // for a callback.
        Log.debug(TAG, "onDownloadClicked() downloadContents: id = " + contents.getEpisodeMetaId() + ", name = " + contents.getEpisodeTitle());
        if (contents.isDownloading()) {
            showDeleteConfirm(contents);
        } else {
            startDownload(new DownloadTaskRequest(contents));
            refreshAsset(contents.getAssetId());
        }
    }

    // DownloadSettingDialogListener methods
    @Override
    public void onDismiss() {
        // Clearing the reference lets the settings button open a new dialog.
        if (settingDialog != null) {
            settingDialog = null;
        }
    }

    /**
     * Delivered on the main thread, so the adapter can be changed directly. The event's downloadId
     * is used as the asset ID.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadEntityUpdateEvent(DownloadEntityUpdateEvent event) {
        Log.debug(TAG, "onDownloadEntityUpdateEvent : assetId = " + event.downloadId);
        refreshAsset(event.downloadId);
    }

    /**
     * Forwards every analytics button event to the base class's sendButtonEvent.
     */
    @Override
    public void onButtonEvent(int id, String name, Object value) {
        sendButtonEvent(id, name, value);
    }

    /**
     * Reapplies the bottom padding to the list and the scroll container, as at the end of
     * setupList.
     */
    @Override
    protected void refreshContent() {
        FragmentDownloadListBinding b = binding;
        if (b == null) {
            return;
        }
        b.recyclerView.setPadding(0, 0, 0, getBottomPadding());
        b.nestedScrollView.setPadding(0, 0, 0, getBottomPadding());
    }

    /*
     * Fragment life cycle
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, as the fragment API expects. The cast
        // button is set up with this fragment before the root view is returned.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_download_list, container, false);
        Utils.initCastButton(getContext(), binding.mediaRouteButton, ContextCompat.getColor(getContext(), 2131099677), this);
        binding.titleText.setSelected(true);
        return binding.getRoot();
    }

    /**
     * Empties the adapter and detaches the listeners it holds, then drops the parent contents.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.clearItems();
            adapter.setCommonClickListener(null);
            adapter.setEditableClickListener(null);
            adapter.setAreaClickListener(null);
            adapter.setFooterClickListener(null);
            adapter.setAnalyticsListener(null);
        }
        parentContents = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding is dropped here while the fragment itself can live on. That is why every
        // click handler and refreshContent re-read binding and return early when it is null.
        Utils.clearCastButtonListener(binding.mediaRouteButton);
        // Removing the adapter lets the RecyclerView release its view holders before the binding
        // is dropped.
        binding.recyclerView.setAdapter(null);
        binding = null;
    }


    /**
     * Uses the same keys as the arguments. onViewCreated prefers this saved state over the
     * arguments.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("key_parent_download_contents", parentContents);
        outState.putBoolean("key_tool_bar_visible", toolBarVisible);
    }

    /**
     * The list loads only for a logged-in user, and the screen is tracked only while visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (Utils.isLoggedIn()) {
            requestDownloadList();
        }
        if (isFragmentVisible()) {
            trackScreen();
        }
    }

    /**
     * Saved state takes priority over the arguments. With neither, parentContents stays null and
     * toolBarVisible stays false, and setupList still runs.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            parentContents = (DownloadContents) savedInstanceState.getSerializable("key_parent_download_contents");
            toolBarVisible = savedInstanceState.getBoolean("key_tool_bar_visible");
        } else {
            Bundle args = getArguments();
            if (args != null) {
                parentContents = (DownloadContents) args.getSerializable("key_parent_download_contents");
                toolBarVisible = args.getBoolean("key_tool_bar_visible");
            }
        }
        setupList();
    }

    /**
     * isAdded keeps calls made before attachment from tracking or loading. Becoming visible tracks
     * the screen and, for a logged-in user, reloads the list.
     */
    @Override
    public void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
        if (isAdded() && isVisible && isFragmentVisible()) {
            trackScreen();
            if (Utils.isLoggedIn()) {
                requestDownloadList();
            }
        }
    }

    /**
     * Item clicks from the common listener are ignored.
     */
    @Override
    public void onItemClicked(Object object, EventTrackingParams eventTrackingParams) {

    }

    /**
     * The screen name is a formatted string resource filled with a fixed label.
     */
    @Override
    public String getScreenName() {
        return getString(2131821189, "ダウンロード");
    }


    /**
     * Runnable that requestDownloadList hands to postToWorker. run reports the start, builds
     * episode items from the given contents and hands them to the listener on the same thread, so
     * the listener must move to the main thread itself. With null contents only onLoadStarted is
     * called.
     */
    private static class GetDownloadContentsListTask implements Runnable {
        private final DownloadContents contents;
        private GetDownloadContentsListListener listener;
        
        public interface GetDownloadContentsListListener {
            void onLoadStarted();
            void onContentsLoaded(List<DownloadListContentsItem> contentsItems);
        }
        
        GetDownloadContentsListTask(DownloadContents contents) {
            this.contents = contents;
        }
        
        /**
         * Must be set before run. Without a listener the items are still built but go nowhere.
         */
        void setListener(GetDownloadContentsListListener listener) {
            this.listener = listener;
        }
        
        @Override
        public void run() {
            if (listener != null) {
                listener.onLoadStarted();
            }

            // Null contents end the task after the start notice, and onContentsLoaded never fires.
            if (contents == null) {
                return;
            }
            // This is the slow step: the storage query inside buildEpisodeItems.
            final List<DownloadListContentsItem> contentsItems = buildEpisodeItems(contents);

            if (listener != null) {
                listener.onContentsLoaded(contentsItems);
            }
        }
    }
}
