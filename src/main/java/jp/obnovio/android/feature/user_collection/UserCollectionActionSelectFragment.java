/*
 * Bottom sheet that adds one Meta, passed in the arguments under "meta", to palettes the user
 * checks, or hands off to a new-list flow. The list starts with only a new-list row; loadPalettes
 * fetches palettes and replaces the rows with that row plus one add row per palette. Saving sends
 * one update per checked palette and counts the replies on a latch. It waits for them off the main
 * thread, then notifies the Listener and dismisses. Subscriptions live in a CompositeDisposable
 * from onStart to onStop, and the fetch and save wait are also kept in fields disposed in
 * onDestroyView.
 */
package jp.obnovio.android.feature.user_collection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.google.gson.JsonElement;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import jp.obnovio.android.R;
import jp.obnovio.android.api.palettes.DsearchResponse;
import jp.obnovio.android.api.palettes.PaletteApi;
import jp.obnovio.android.api.users.palette.UsersPaletteApi;
import jp.obnovio.android.databinding.FragmentUserCollectionActionSelectBinding;
import jp.obnovio.android.feature.user_collection.adapter.UserCollectionActionListAdapter;
import jp.obnovio.android.feature.user_collection.adapter.item.UserCollectionActionAddListItem;
import jp.obnovio.android.feature.user_collection.adapter.item.UserCollectionActionNewListItem;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.Palette;
import jp.obnovio.android.ui.fragment.BaseBottomSheetDialogFragment;
import jp.obnovio.android.common.Log;

public class UserCollectionActionSelectFragment extends BaseBottomSheetDialogFragment
        implements UserCollectionActionListAdapter.OnNewListListener {
    private static final String LOG_TAG = UserCollectionActionSelectFragment.class.getSimpleName();
    private Listener listener;
    /**
     * Created in onStart, then cleared and nulled in onStop; clear disposes every subscription
     * added, so each add checks for null first.
     */
    private CompositeDisposable disposables;
    private Disposable paletteDisposable;
    private Disposable saveWaitDisposable;
    private FragmentUserCollectionActionSelectBinding binding;
    private UserCollectionActionListAdapter listAdapter;
    private Meta meta;

    public UserCollectionActionSelectFragment() {
    }

    public void setListener(@Nullable Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws when no arguments were set; the Meta must be stored as a
        // Serializable under "meta".
        meta = (Meta) requireArguments().getSerializable("meta");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_user_collection_action_select, container, false);
        binding.headerText.setOnClickListener(this::onCancelClick);
        binding.actionText.setOnClickListener(this::onSaveClick);

        List items = new ArrayList<>();
        items.add(new UserCollectionActionNewListItem());
        listAdapter = new UserCollectionActionListAdapter(items, this);
        binding.actionList.setAdapter(listAdapter);

        // onCreateView runs before onStart, so when this runs disposables is still null and only
        // paletteDisposable holds the fetch.
        loadPalettes();

        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        disposables = new CompositeDisposable();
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
    public void onDestroyView() {
        // Disposing here stops the palette fetch and the save wait from reaching this fragment
        // after its view is gone; per-palette updates are held only in disposables.
        if (paletteDisposable != null) {
            paletteDisposable.dispose();
        }
        if (saveWaitDisposable != null) {
            saveWaitDisposable.dispose();
        }
        super.onDestroyView();
    }

    @Override
    public void onNewListClick() {
        dismiss();
        if (listener != null) {
            listener.onNewListRequested();
        }
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    private void onSaveClick(View view) {
        savePalettes();
    }

    private void loadPalettes() {
        int offset = 1;
        int pageSize = 10;
        // Requests a page of 10 from offset 1. The doOn hooks only log, and they run before the
        // switch to the main thread, where the response and failure handlers run.
        Disposable disposable = PaletteApi.searchPalettes(offset, pageSize)
                .doOnComplete(UserCollectionActionSelectFragment::onPaletteRequestComplete)
                .doOnError(UserCollectionActionSelectFragment::onPaletteRequestError)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPaletteResponse, UserCollectionActionSelectFragment::onPaletteFailure);
        if (disposables != null) {
            disposables.add(disposable);
        }
        paletteDisposable = disposable;
    }

    private void onPaletteResponse(DsearchResponse response) {
        // A reply that arrives after the fragment has detached is dropped without touching the
        // adapter.
        if (getContext() == null) {
            return;
        }
        List<Palette> palettes = response.getPalettes();
        listAdapter.setItems(buildListItems(palettes));
    }

    private void savePalettes() {
        List<UserCollectionActionAddListItem> addItems = listAdapter.getCheckedAddLists();
        // With nothing checked, the listener is told the save finished and the sheet closes
        // without any request.
        if (addItems.isEmpty()) {
            if (listener != null) {
                listener.onSaveFinished();
            }
            dismiss();
            return;
        }

        // One count per checked palette, and each update's next value or error counts down. With
        // three palettes, for example, the wait ends after the third reply or at the timeout.
        CountDownLatch countDown = new CountDownLatch(addItems.size());
        for (UserCollectionActionAddListItem addItem : addItems) {
            Palette palette = addItem.getPalette();
            List<Meta> objects = palette.getMetas();
            // The Meta goes to the front of the palette's metas list, and that whole list is sent
            // as the palette's contents.
            objects.add(0, meta);
            Disposable disposable = UsersPaletteApi.updatePaletteObjects(palette, objects)
                    .subscribeOn(Schedulers.io())
                    .doOnComplete(UserCollectionActionSelectFragment::onUpdateComplete)
                    .doOnError(UserCollectionActionSelectFragment::onUpdateError)
                    .doOnNext(UserCollectionActionSelectFragment::onUpdateNext)
                    .observeOn(Schedulers.io())
                    .subscribe(r -> countDownOnSuccess(countDown, r), e -> countDownOnError(countDown, e));
            // onStop disposes any update still pending here, and a disposed update never counts
            // down, so the wait then runs to its limit.
            if (disposables != null) {
                disposables.add(disposable);
            }
        }
        // The await result is ignored, so after the 30 second limit the listener is still
        // notified and the sheet dismissed. The wait runs off the main thread and ends with the
        // view.
        saveWaitDisposable = Completable.fromAction(() -> {
                    try {
                        countDown.await(30, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        // Reached when the waiting thread is interrupted; the action then
                        // completes normally, so the main-thread step still runs unless the
                        // subscription was disposed.
                        Log.d(LOG_TAG, "リストへの保存タイムアウト");
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    if (listener != null) {
                        listener.onSaveFinished();
                    }
                    dismiss();
                });
    }

    /**
     * Rebuilds every row: the new-list row first, then one add row per palette in response order.
     * An empty palette list leaves only the new-list row.
     */
    private List buildListItems(List<Palette> palettes) {
        List items = new ArrayList<>();
        items.add(new UserCollectionActionNewListItem());
        for (Palette palette : palettes) {
            items.add(new UserCollectionActionAddListItem(palette));
        }
        return items;
    }

    /**
     * These handlers only log, so a failed fetch leaves the sheet with just the starting new-list
     * row.
     */
    private static void onPaletteFailure(Throwable e) {
        Log.i(LOG_TAG, "パレット取得失敗 :" + e);
    }

    private static void onPaletteRequestComplete() {
        Log.v(LOG_TAG, "requestPaletteDsearch-onComplete");
    }

    private static void onPaletteRequestError(Throwable e) {
        Log.d(LOG_TAG, "requestPaletteDsearch-onError e:" + e);
    }

    private static void onUpdateComplete() {
        Log.v(LOG_TAG, "updatePalette-onComplete");
    }

    private static void onUpdateError(Throwable e) {
        Log.d(LOG_TAG, "updatePalette-onError e:" + e);
    }

    private static void onUpdateNext(JsonElement jsonElement) {
        Log.v(LOG_TAG, "updatePalette-onNext");
    }

    /**
     * Both handlers ignore the reply or error and only count down, so a failed update counts the
     * same as a success.
     */
    private static void countDownOnSuccess(CountDownLatch countDown, JsonElement jsonElement) {
        countDown.countDown();
    }

    private static void countDownOnError(CountDownLatch countDown, Throwable e) {
        countDown.countDown();
    }

    /**
     * onSaveFinished follows a save with or without checked palettes; onNewListRequested follows a
     * tap on the new-list row, after the sheet is dismissed.
     */
    public interface Listener {
        void onSaveFinished();

        void onNewListRequested();
    }
}
