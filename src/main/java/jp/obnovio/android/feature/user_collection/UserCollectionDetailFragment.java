/*
 * Shows one palette as a header row followed by one row per Meta taken from its published objects,
 * with actions for favoriting, deleting, publishing and sharing, removing items and editing list
 * settings. Loading and every action go through UserCollectionDetailViewModel: the fragment calls
 * a request method and reacts to state LiveData observed on the view lifecycle, showing progress
 * while an action runs. Each loaded palette arrives through paletteEventLiveData and is drawn by
 * showPalette, which rebuilds the adapter items, checks the favorite state and restores the scroll
 * position of the last opened item. Opening an item and the content-select screen are delegated to
 * the parent PagerItemFragment, and dialog answers come back through request codes.
 */
package jp.obnovio.android.feature.user_collection;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.holder.MyListViewHolder;
import jp.obnovio.android.databinding.FragmentUserCollectionDetailBinding;
import jp.obnovio.android.eventbus.RefreshFavoritesEvent;
import jp.obnovio.android.feature.user_collection.adapter.UserCollectionDetailAdapter;
import jp.obnovio.android.feature.user_collection.adapter.UserCollectionDetailListener;
import jp.obnovio.android.feature.user_collection.adapter.item.UserCollectionDetailHeaderItem;
import jp.obnovio.android.feature.user_collection.adapter.item.UserCollectionDetailMetaItem;
import jp.obnovio.android.model.BaseModel;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.Palette;
import jp.obnovio.android.ui.fragment.BaseFragment;
import jp.obnovio.android.ui.activity.TopActivity;
import jp.obnovio.android.ui.fragment.CustomToast;
import jp.obnovio.android.ui.fragment.GeneralDialogFragment;
import jp.obnovio.android.ui.fragment.PagerItemFragment;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.MyListItemTouchHelper;
import jp.obnovio.android.utils.Utils;

import org.greenrobot.eventbus.EventBus;

public class UserCollectionDetailFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, UserCollectionDetailListener {

    private static final String TAG = "UserCollectionDetailFragment";

    private FragmentUserCollectionDetailBinding binding;

    private UserCollectionDetailViewModel vm;
    /**
     * Palette from the creation arguments; it is never replaced by reloads, so its id_key and name
     * stay those of the original palette for reloads, sharing and the delete dialog.
     */
    private Palette palette;
    /**
     * Passed unchanged to every requestPalette call and to setPublished.
     */
    private boolean isMyPalettes;
    /**
     * Adapter position of the last opened Meta row, or -1 when none is opened; together with
     * selectedMetaId it lets the list scroll back after a reload.
     */
    private int selectedPosition = -1;
    private int selectedMetaId = -1;

    private UserCollectionDetailAdapter adapter;
    private MyListItemTouchHelper itemTouchHelper;

    // バックキー
    private void goBack() {
        // getActivity() is null once the fragment is detached, in which case the back press is
        // skipped.
        Activity parent = getActivity();
        if (parent != null) {
            parent.onBackPressed();
        }
    }

    //
    // 生成
    //

    public static UserCollectionDetailFragment newInstance(InstantiateParams params) {
        Bundle args = new Bundle();
        // The key "params" must match the one read back in onCreate.
        args.putSerializable("params", params);

        UserCollectionDetailFragment fragment = new UserCollectionDetailFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing argument Bundle makes requireArguments throw, and a null palette in the params
        // makes requireNonNull throw here, so the fragment cannot run without a palette.
        InstantiateParams params = (InstantiateParams) requireArguments().getSerializable("params");
        this.palette = Objects.requireNonNull(params.palette);
        this.isMyPalettes = params.isMyPalettes;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentUserCollectionDetailBinding.inflate(inflater, container, false);
        // Scoping the ViewModel to this fragment keeps the same instance, and its loaded palette,
        // across view recreation.
        vm = new ViewModelProvider(this).get(UserCollectionDetailViewModel.class);
        // The ViewModel is registered as an observer of the fragment lifecycle, while the LiveData
        // below is tied to the view lifecycle so the observers go away with the view.
        getLifecycle().addObserver(vm);

        // イベントハンドラ設定
        vm.favoriteCheckStateLiveData.observe(getViewLifecycleOwner(), this::onListStateChanged);
        vm.favoriteChangeStateLiveData.observe(getViewLifecycleOwner(), this::onFavoriteStateChanged);
        vm.deleteStateLiveData.observe(getViewLifecycleOwner(), this::onDeleteStateChanged);
        vm.publishStateLiveData.observe(getViewLifecycleOwner(), this::onPublishStateChanged);
        vm.updateStateLiveData.observe(getViewLifecycleOwner(), this::onRemoveItemStateChanged);
        vm.paletteEventLiveData.observe(getViewLifecycleOwner(), this::onPaletteChanged);
        vm.canEditLiveData.observe(getViewLifecycleOwner(), this::onEditModeChanged);

        // Adapterの登録
        adapter = new UserCollectionDetailAdapter(this);
        // The same adapter instance is reused for the fragment's whole view; showPalette and the
        // swipe handler detach and reattach it to force a full redraw.
        binding.recyclerView.setAdapter(adapter);

        // スワイプリフレッシュの設定
        binding.swipeRefresh.setRefreshing(false);
        binding.swipeRefresh.setOnRefreshListener(this);

        // パレットを取得
        vm.requestPalette(palette.id_key, isMyPalettes);

        // The palette request above is made on every view creation, so returning to this fragment
        // reloads its contents.
        return binding.getRoot();
    }

    //
    // 画面表示
    //

    private int findMetaPosition(Meta meta) {
        // Positions are offset by one to match adapter positions, where the header comes first;
        // with metas of ids 10, 20 and 30, meta 20 is found at i 1 and yields 2, and a Meta not in
        // the list yields -1.
        for (int i = 0; i < adapter.getMetaCount(); i++) {
            if (meta.metaId == adapter.getMetaItems().get(i).getMeta().metaId) {
                return i + 1;
            }
        }
        return -1;
    }

    private void showPalette(Palette palette) {
        // The header is built from the palette passed in, the one just delivered by the ViewModel,
        // not from the palette field.
        adapter.setItems(new UserCollectionDetailHeaderItem(palette), buildMetaItems(palette));

        // binding.recyclerViewを更新させる
        binding.recyclerView.setAdapter(null);
        binding.recyclerView.setAdapter(adapter);

        // 更新アニメーションを停止
        if (binding.swipeRefresh.isRefreshing()) {
            binding.swipeRefresh.setRefreshing(false);
        }

        // 「お気に入り」状態の確認
        vm.checkFavorite();

        // The toast is shown only when consumeFirstLoad() returns false, at least one Meta has
        // ended publication and the palette belongs to the current user.
        if (!vm.consumeFirstLoad() && hasPublishEndMeta(palette) && UserCollectionDetailViewModel.isOwnPalette(palette)) {
            showCustomToast(CustomToast.newInstance("user_collection", getString(R.string.alert_favorite_send_palette_delete)));
        }

        // アイテムを開いていたら選択位置に移動する
        scheduleScrollToSelected();
    }

    //
    // お気に入りの切り替え
    //

    @Override
    public void onBackClick() {
        // The result arrives through favoriteChangeStateLiveData and is handled in
        // onFavoriteStateChanged.
        vm.toggleFavorite();
    }

    //
    // 再読み込み
    //

    @Override
    public void onRefresh() {
        // The refresh spinner keeps running until showPalette receives the reloaded palette.
        vm.requestPalette(palette.id_key, isMyPalettes);
    }

    private TopActivity getHostActivity() {
        // Returns null when the fragment is detached or hosted by any other activity, which makes
        // refreshParent a no-op.
        return getActivity() instanceof TopActivity ? (TopActivity) getActivity() : null;
    }

    public void refreshParent() {
        if (getHostActivity() != null) {
            getHostActivity().refreshContents();
        }
    }

    //
    // お気に入り設定状態の変更
    //

    // 状態: 2=処理中, 3=成功, 4=失敗
    private void onListStateChanged(Integer newState) {
        // Skips updates that arrive while the fragment has no context.
        if (getContext() == null) {
            return;
        }
        switch (newState) {
            case UserCollectionDetailViewModel.READY: {
                break;
            }
            case UserCollectionDetailViewModel.RUNNING: {
                break;
            }
            case UserCollectionDetailViewModel.SUCCESS: {
                // Only a successful check changes the screen; the header is redrawn from
                // vm.isFavorite.
                adapter.updateHeader(vm.isFavorite);
                break;
            }
            case UserCollectionDetailViewModel.ERROR: {
                break;
            }
            default: {
                // Any value other than the four ViewModel states is rejected; the other state
                // handlers below follow the same rule.
                throw new IllegalArgumentException("Unknown state!");
            }
        }
    }

    private static boolean hasPublishEndMeta(Palette palette) {
        boolean found = false;
        // Non-Meta objects are skipped and the loop stops at the first Meta whose publication has
        // ended, so an empty list or one with no ended Meta returns false.
        for (BaseModel m : palette.published_objects) {
            if (!(m instanceof Meta)) {
                continue;
            }
            found = ((Meta) m).isPublishEnded();
            if (found) {
                break;
            }
        }
        return found;
    }

    private void onFavoriteStateChanged(Integer newState) {
        if (getContext() == null) {
            return;
        }
        switch (newState) {
            case UserCollectionDetailViewModel.READY: {
                break;
            }
            case UserCollectionDetailViewModel.RUNNING: {
                showProgress();
                break;
            }
            case UserCollectionDetailViewModel.SUCCESS: {
                hideProgress();
                adapter.updateHeader(vm.isFavorite);
                // Posted sticky so that a subscriber registering after this point still receives
                // the latest refresh request.
                EventBus.getDefault().postSticky(new RefreshFavoritesEvent());
                showFavoriteToast();
                break;
            }
            case UserCollectionDetailViewModel.ERROR: {
                hideProgress();
                break;
            }
            default: {
                throw new IllegalArgumentException("Unknown state!");
            }
        }
    }

    // 独自のToastを表示
    private void showFavoriteToast() {
        if (getContext() == null) {
            return;
        }
        // vm.isFavorite already holds the state after the toggle, so true picks the added message
        // and false the removed one.
        CustomToast toast = CustomToast.newInstance("favorite", vm.isFavorite ? getString(R.string.alert_added_to_favorite) : getString(R.string.alert_removed_from_favorite));
        toast.setActionListener(this::onToastAction);
        showCustomToast(toast);
    }

    // トーストのアクション
    private void onToastAction(Meta meta) {
        // The tapped Meta is not used; any toast action only asks the host TopActivity to refresh
        // its contents.
        refreshParent();
    }

    //
    // パレット削除の確認ダイアログ
    //

    @Override
    public void onShareClick() {
        String paletteName = palette.name;
        // Request code 15 ties this dialog to onGeneralDialogPositiveClick, where confirming
        // deletes the palette; the palette name is both inserted into the message and passed to
        // setSpannable.
        new GeneralDialogFragment.Builder()
                    .setTitle(getString(R.string.user_collection_menu_send))
                    .setMessage(getString(R.string.user_collection_send_instagram_description, paletteName))
                    .setSpannable(paletteName)
                    .setPositiveText(getString(R.string.ok))
                    .setNegativeText(getString(R.string.cancel))
                    .setRequestCode(15)
                    .build()
                    .showDialog(getChildFragmentManager());
    }

    @Override
    public void onGeneralDialogPositiveClick(GeneralDialogFragment dialog) {
        // Only request code 15 from onShareClick triggers palette deletion here.
        if (dialog.requestCode == 15) {
            vm.deletePalette();
        }
    }

    private void onDeleteStateChanged(Integer newState) {
        switch (newState) {
            case UserCollectionDetailViewModel.READY: {
                break;
            }
            case UserCollectionDetailViewModel.RUNNING: {
                showProgress();
                break;
            }
            case UserCollectionDetailViewModel.SUCCESS: {
                Log.debug(TAG, "パレット削除成功");
                hideProgress();
                showCustomToast(CustomToast.newInstance("user_collection", getString(R.string.alert_removed_palette)));
                // After the palette is deleted the fragment leaves through the activity back
                // press.
                goBack();
                break;
            }
            case UserCollectionDetailViewModel.ERROR: {
                hideProgress();
                Log.d(TAG, "パレット削除失敗");
                break;
            }
            default: {
                throw new IllegalArgumentException("Unknown state!");
            }
        }
    }

    private void onPublishStateChanged(Integer newState) {
        switch (newState) {
            case UserCollectionDetailViewModel.READY: {
                break;
            }
            case UserCollectionDetailViewModel.RUNNING: {
                showProgress();
                break;
            }
            case UserCollectionDetailViewModel.SUCCESS: {
                Log.debug(TAG, "パレット公開成功");
                hideProgress();

                // パレットのリンクを共有する
                if (getActivity() != null) {
                    // The link is built from the id_key of the palette in the arguments, with an
                    // extra store path segment when isStoreMode() is true, and is handed to the
                    // system share flow.
                    Uri uri = Uri.parse("https://www.streaming.example/" + (isStoreMode() ? "store/" : "") + "collections/" + palette.id_key);
                    Utils.shareText(getActivity(), uri.toString());
                }
                break;
            }
            case UserCollectionDetailViewModel.ERROR: {
                hideProgress();
                Log.d(TAG, "パレット公開失敗");
                break;
            }
            default: {
                throw new IllegalArgumentException("Unknown state!");
            }
        }
    }

    private void onRemoveItemStateChanged(Integer newState) {
        switch (newState) {
            case UserCollectionDetailViewModel.READY: {
                break;
            }
            case UserCollectionDetailViewModel.RUNNING: {
                showProgress();
                break;
            }
            case UserCollectionDetailViewModel.SUCCESS: {
                Log.debug(TAG, "リストから作品の削除成功");
                showCustomToast(CustomToast.newInstance("user_collection", getString(R.string.alert_removed_item_from_palette)));
                hideProgress();
                // A successful removal reloads the palette so the list and its header match the
                // server's data.
                vm.requestPalette(palette.id_key, isMyPalettes);
                break;
            }
            case UserCollectionDetailViewModel.ERROR: {
                Log.d(TAG, "リストから作品の削除失敗");
                hideProgress();
                // 削除前の状態で表示し直す
                Palette current = vm.paletteEventLiveData.getValue();
                // Throws if no palette has been loaded yet, since there is nothing to redraw.
                Objects.requireNonNull(current);
                showPalette(current);
                break;
            }
            default: {
                throw new IllegalArgumentException("Unknown state!");
            }
        }
    }

    private void onPaletteChanged(Palette palette) {
        // A null value in paletteEventLiveData is ignored, so the list is only redrawn when a
        // palette is actually held.
        if (vm.paletteEventLiveData.getValue() == null) {
            return;
        }
        hideProgress();
        showPalette(palette);
    }

    private List<UserCollectionDetailMetaItem> buildMetaItems(Palette palette) {
        List<UserCollectionDetailMetaItem> metaItems = new ArrayList<>();
        // Keeps only Meta entries, in their original order, so their list index plus one equals
        // their adapter position.
        for (BaseModel m : palette.published_objects) {
            if (m instanceof Meta) {
                metaItems.add(new UserCollectionDetailMetaItem((Meta) m));
            }
        }
        return metaItems;
    }

    @Override
    public void onMetaClick(Meta meta) {
        // The position and metaId are stored together so scheduleScrollToSelected can confirm the
        // same item is still at that row after a reload.
        selectedPosition = findMetaPosition(meta);
        selectedMetaId = meta.metaId;
        scheduleScrollToSelected();
        Fragment fragment = getParentFragment();
        // Details are shown only when the parent is a PagerItemFragment; otherwise a click only
        // records and scrolls to the position.
        if (fragment instanceof PagerItemFragment) {
            PagerItemFragment pager = (PagerItemFragment) fragment;
            pager.fetchMetaAndShow(meta);
        }
    }

    @Override
    public void onSelectAllClick() {
        goBack();
    }

    //
    // 作品の削除
    //

    @Override
    public void onDeleteClick() {
        // Hands the currently loaded palette to the content-select screen through the parent
        // pager; requireNonNull throws if no palette has arrived yet.
        attachToPager(UserCollectionContentSelectFragment.newInstance(new UserCollectionContentSelectFragment.InstantiateParams.Builder(2)
                .setPalette(Objects.requireNonNull(vm.paletteEventLiveData.getValue()))
                .build()));
    }

    //
    // 公開・非公開
    //

    @Override
    public void onMenuClick() {
        // Progress and the share step that follows come back through publishStateLiveData.
        vm.setPublished(isMyPalettes);
    }

    //
    // リスト状態変更
    //

    private void onEditModeChanged(Boolean canEdit) {
        // Guards against values that arrive when the view binding is not set.
        if (binding == null) {
            return;
        }
        adapter.setExpanded(canEdit);
        if (canEdit) {
            // A new touch helper is attached each time editing turns on; turning it off only
            // collapses the adapter rows.
            itemTouchHelper = new MyListItemTouchHelper(binding.recyclerView, new MyListItemTouchHelper.Listener() {
                @Override
                public void onItemAction(MyListViewHolder holder, int direction) {
                    Log.i(TAG, "onSelectedChanged: " + holder);
                    // Only rows bound to a Meta react to a swipe; other rows, such as the header,
                    // are ignored.
                    if (holder.getBoundItem() instanceof Meta) {
                        Meta meta = (Meta) holder.getBoundItem();
                        // With exactly one Meta left, the swiped row is restored by reattaching
                        // the adapter and the user gets a dialog instead of a removal request;
                        // with two or more, the ViewModel removes the Meta and reports through
                        // updateStateLiveData.
                        if (adapter.getMetaCount() == 1) {
                            // 最後の1件は削除せずにダイアログを表示する
                            binding.recyclerView.setAdapter(null);
                            binding.recyclerView.setAdapter(adapter);
                            scheduleScrollToSelected();

                            showDeleteDialog(meta);
                        } else {
                            vm.deleteMetaFromPalette(meta, isStoreMode());
                        }
                    }
                }

                @Override
                public void onSwipeStateChanged(boolean swiping) {
                    Log.i(TAG, "onSelectedChanged: " + swiping);
                    if (binding != null) {
                        // Pull-to-refresh is disabled during a horizontal swipe so the two
                        // gestures do not compete, and re-enabled when the swipe ends.
                        binding.swipeRefresh.setEnabled(!swiping);
                    }
                }
            });
        }
    }

    //
    // 選択位置へのスクロール
    //

    private void scrollToSelectedItem() {
        scrollToPosition(binding.recyclerView);
    }

    private void scrollToPosition(View view) {
        // The cast assumes the RecyclerView uses a LinearLayoutManager; an offset of 0 puts the
        // selected row at the top edge.
        LinearLayoutManager layoutManager = (LinearLayoutManager) binding.recyclerView.getLayoutManager();
        if (layoutManager != null) {
            layoutManager.scrollToPositionWithOffset(selectedPosition, 0);
        }
    }

    private void scheduleScrollToSelected() {
        // Scrolls only when the saved position is above 0, is within the meta rows, and still
        // holds the same metaId, so a reload that shifts rows never jumps to another item. post()
        // runs the scroll after the pending layout pass.
        if (selectedPosition > 0 && selectedPosition <= adapter.getMetaCount() && selectedMetaId == adapter.getMetaItems().get(selectedPosition - 1).getMeta().metaId) {
            // With selectedPosition 2 and metas of ids 10, 20 and 30, the check reads row index 1
            // and scrolls only if its metaId still equals selectedMetaId.
            binding.recyclerView.post(this::scrollToSelectedItem);
        }
    }

    private void showDeleteDialog(Meta meta) {
        // A single-button dialog with request code 17 that names the Meta that was kept.
        new GeneralDialogFragment.Builder()
                .setTitle(getString(R.string.user_collection_item_delete_dialog_title))
                .setMessage(getString(R.string.user_collection_palette_delete_dialog_description, meta.name))
                .setPositiveText(getString(R.string.user_collection_delete))
                .setHasNegativeButton(false)
                .setRequestCode(17)
                .build()
                .showDialog(getChildFragmentManager());
    }

    /**
     * 子フラグメントを追加する
     */
    private void attachToPager(Fragment child) {
        Fragment parent = getParentFragment();
        // Does nothing when the parent is not a PagerItemFragment, so the child screen is only
        // shown inside the pager.
        if (parent instanceof PagerItemFragment) {
            ((PagerItemFragment) parent).replaceChildFragment(child);
        }
    }

    //
    // リスト設定
    //

    @Override
    public void onFlagClick() {
        Palette palette = vm.paletteEventLiveData.getValue();
        Objects.requireNonNull(palette);
        // The settings dialog is prefilled from the palette currently held by the ViewModel,
        // including its nickname and theme number.
        final UserCollectionListSettingDialogFragment dialog = UserCollectionListSettingDialogFragment.newInstance(new UserCollectionListSettingDialogFragment.InstantiateParams.Builder(2)
                .setPaletteId(palette.palette_id)
                .setListTitle(palette.name)
                .setListDescription(palette.description)
                .setNickName(palette.paletteValues.nick_name)
                .setThemeNumber(palette.paletteValues.theme_number)
                .build());
        // The listener captures both the dialog and the palette, so the reload after saving uses
        // the id_key of the palette that was edited.
        dialog.setDialogEventListener(() -> onSettingSaved(dialog, palette));
        dialog.show2(getChildFragmentManager());
    }

    private void onSettingSaved(UserCollectionListSettingDialogFragment dialog, Palette palette) {
        // The dialog is dismissed before the reload so the updated palette is drawn once it
        // arrives through paletteEventLiveData.
        dialog.dismiss();
        vm.requestPalette(palette.id_key, isMyPalettes);
    }

    //
    // 生成パラメータ
    //

    public static class InstantiateParams implements Serializable {

        /**
         * May be null here, but onCreate rejects a null palette, so every usable instance must
         * carry one.
         */
        @Nullable
        private final Palette palette;
        /**
         * Tells the ViewModel which kind of palette to load and how to publish it.
         */
        private final boolean isMyPalettes;

        public InstantiateParams(@Nullable Palette palette, boolean isMyPalettes) {
            this.palette = palette;
            this.isMyPalettes = isMyPalettes;
        }
    }
}
