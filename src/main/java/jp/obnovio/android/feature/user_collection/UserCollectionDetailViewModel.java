/*
 * Holds the state for a palette detail screen: it loads one palette, keeps it as the current
 * palette, and runs delete, edit, publish and favorite requests against it. Each request sets its
 * own state LiveData to RUNNING, then, on the main thread, to SUCCESS or ERROR followed at once by
 * READY. The observers react to the outcome, and the state is ready again for the next request.
 * The last loaded palette is the target of the palette-based requests, so requestPalette must
 * succeed before they are called. Subscriptions are kept in a CompositeDisposable that exists only
 * between ON_START and ON_STOP of the observed lifecycle.
 */
package jp.obnovio.android.feature.user_collection;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModel;

import com.google.gson.JsonElement;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import jp.obnovio.android.DataManager;
import jp.obnovio.android.api.palettes.PaletteApi;
import jp.obnovio.android.api.users.ModelType;
import jp.obnovio.android.api.users.favorites.FavoriteApi;
import jp.obnovio.android.api.users.favorites.UserFavoritesResponse;
import jp.obnovio.android.api.users.palette.UsersPaletteApi;
import jp.obnovio.android.model.BaseModel;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.Palette;
import jp.obnovio.android.model.UserProfile;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.SingleLiveEvent;

public class UserCollectionDetailViewModel extends ViewModel implements LifecycleObserver {

    private static final String TAG = UserCollectionDetailViewModel.class.getSimpleName();

    /**
     * These are the values carried by the five state LiveData below; each of them starts at READY
     * and returns to READY after every SUCCESS or ERROR.
     */
    public static final int READY = 1;
    public static final int RUNNING = 2;
    public static final int SUCCESS = 3;
    public static final int ERROR = 4;

    public @interface RunningState {
    }

    private final MutableLiveData deleteState = new MutableLiveData(READY);
    public final LiveData<Integer> deleteStateLiveData = deleteState;

    private final MutableLiveData favoriteCheckState = new MutableLiveData(READY);
    public final LiveData<Integer> favoriteCheckStateLiveData = favoriteCheckState;

    private final MutableLiveData favoriteChangeState = new MutableLiveData(READY);
    public final LiveData<Integer> favoriteChangeStateLiveData = favoriteChangeState;

    private final MutableLiveData publishState = new MutableLiveData(READY);
    public final LiveData<Integer> publishStateLiveData = publishState;

    private final MutableLiveData updateState = new MutableLiveData(READY);
    public final LiveData<Integer> updateStateLiveData = updateState;

    /**
     * Holds the last loaded palette; getCurrentPalette and deleteMetaFromPalette read its value as
     * the current palette, and each new value drives canEdit through the mediator.
     */
    private final SingleLiveEvent<Palette> paletteEvent = new SingleLiveEvent<>();
    public final LiveData<Palette> paletteEventLiveData = paletteEvent;

    /**
     * Fed from paletteEvent by the source added in the constructor. It starts false and changes
     * only when a non-null palette arrives; a MediatorLiveData listens to its sources only while
     * it has an active observer itself.
     */
    private final MediatorLiveData<Boolean> canEdit = new MediatorLiveData<>();
    public final LiveData<Boolean> canEditLiveData = canEdit;

    /**
     * Null outside ON_START to ON_STOP; see addDisposable.
     */
    private CompositeDisposable disposables;
    private boolean firstLoadDone;

    /**
     * Set by checkFavorite and by each successful toggle; toggleFavorite reads it to choose delete
     * or add, so until checkFavorite reports otherwise the first toggle adds.
     */
    public boolean isFavorite;

    public UserCollectionDetailViewModel() {
        canEdit.setValue(false);
        canEdit.addSource(paletteEventLiveData, palette -> updateCanEdit(palette));
    }

    public void checkFavorite() {
        favoriteCheckState.setValue(RUNNING);
        Palette palette = getCurrentPalette();

        // Only the result handling is moved to the main thread, where setValue may be called; any
        // returned favorite object marks the palette as favorited.
        addDisposable(FavoriteApi.fetchPaletteFavorites(DataManager.getInstance().getUserId(), palette, "hulu,store")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onFavoriteCheckSuccess(response), e -> onFavoriteCheckError(e))
        );
    }

    /**
     * Sends the palette's meta list without the given meta as the new full object list. Every
     * entry with the same metaId is dropped, so for ids 5, 7, 5 and a meta with id 5 only 7 is
     * sent; if nothing matches, the list goes unchanged. It throws NullPointerException when no
     * palette has loaded.
     */
    public void deleteMetaFromPalette(Meta meta, boolean forceDelete) {
        updateState.setValue(RUNNING);

        Palette palette = paletteEvent.getValue();
        Objects.requireNonNull(palette);
        List<Meta> metaList = new ArrayList<>();
        for (Meta metaObject : palette.getMetas()) {
            if (metaObject.metaId != meta.metaId) {
                metaList.add(metaObject);
            }
        }
        Log.i(TAG, "deleteMetaFromPalette :" + metaList.size());

        addDisposable(UsersPaletteApi.updatePaletteObjects(palette, metaList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(element -> onPaletteUpdateSuccess(element), e -> onPaletteUpdateError(e))
        );
    }

    /**
     * Before ON_START or after ON_STOP the set is null, so the subscription still runs but is not
     * kept and is not disposed by a later onStop.
     */
    private void addDisposable(Disposable disposable) {
        if (disposables != null) disposables.add(disposable);
    }

    /**
     * Only Meta entries get both badge flags set; other BaseModel types in published_objects are
     * left as they are.
     */
    private void markBadgesVisible(Palette palette) {
        for (BaseModel baseModel : palette.published_objects) {
            if (baseModel instanceof Meta) {
                final Meta meta = (Meta) baseModel;
                meta.show_badge_on_canvas = true;
                meta.show_badge_on_list = true;
            }
        }
    }

    public void deletePalette() {
        deleteState.setValue(RUNNING);
        addDisposable(UsersPaletteApi.deletePalette(getCurrentPalette().palette_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(element -> onDeleteListSuccess(element), e -> onDeleteListError(e))
        );
    }

    /**
     * The palette-based requests go through here, so calling one before a palette has loaded
     * throws NullPointerException instead of sending a request.
     */
    private Palette getCurrentPalette() {
        Palette palette = paletteEvent.getValue();
        Objects.requireNonNull(palette);
        return palette;
    }

    /**
     * Returns false on the first call and true on every later one, so the caller can run one-time
     * work once per ViewModel instance, which outlives configuration changes.
     */
    public boolean consumeFirstLoad() {
        boolean load = firstLoadDone;
        firstLoadDone = true;
        return load;
    }

    public void requestPalette(String paletteId, boolean detailDisplay) {
        // The doOn hooks sit before observeOn, so the logging runs on the thread the request emits
        // on, and only the two result handlers run on the main thread. A failed load only logs, so
        // paletteEvent and canEdit keep their old values.
        addDisposable(PaletteApi.getPaletteDetail(paletteId, 50, !detailDisplay)
                .doOnComplete(() -> logRequestPaletteComplete())
                .doOnError(e -> logRequestPaletteError(e))
                .doOnNext(palette -> logRequestPaletteNext(palette))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(palette -> onPaletteLoaded(palette), e -> onPaletteLoadError(e))
        );
    }

    private void updateCanEdit(Palette palette) {
        if (palette != null) {
            canEdit.setValue(isOwnPalette(palette));
        }
    }

    /**
     * Static, so it needs no ViewModel instance. It returns false when DataManager has no current
     * profile, otherwise it compares that profile's user_id to the palette's profile_id.
     */
    public static boolean isOwnPalette(Palette palette) {
        UserProfile profile = DataManager.getInstance().getCurrentProfile();
        if (profile == null) return false;
        return profile.user_id == palette.paletteValues.profile_id;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onStart() {
        // Called through the lifecycle adapter; a fresh set is made each time because onStop
        // discards the old one.
        disposables = new CompositeDisposable();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onStop() {
        if (disposables != null) {
            // clear disposes every held subscription, so the result callbacks of pending requests
            // never run.
            disposables.clear();
            disposables = null;
        }
    }

    public void setPublished(boolean isDetailPageOnly) {
        // When isDetailPageOnly is false no request is made and observers get SUCCESS then READY
        // at once; only the true case sends the search flag update.
        if (!isDetailPageOnly) {
            publishState.setValue(SUCCESS);
            publishState.setValue(READY);
            return;
        }

        publishState.setValue(RUNNING);
        addDisposable(UsersPaletteApi
                .updatePaletteSearchFlag(getCurrentPalette(), true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(element -> onPublishSuccess(element), e -> onPublishError(e))
        );
    }

    /**
     * isFavorite picks the direction: true deletes and false adds. The delete call takes the
     * palette id as a String, while the add call takes it as it is. isFavorite changes only in the
     * success handlers, so after a failure the next toggle tries the same direction again.
     */
    public void toggleFavorite() {
        favoriteChangeState.setValue(RUNNING);

        final int userId = DataManager.getInstance().getUserId();
        final Disposable disposable;

        if (isFavorite) {
            disposable = FavoriteApi.deleteFavorite(
                    userId,
                    String.valueOf(getCurrentPalette().palette_id),
                    ModelType.PALETTE)
                    .doOnComplete(() -> logDeleteFavoriteComplete())
                    .doOnError(e -> logDeleteFavoriteError(e))
                    .doOnNext(element -> logDeleteFavoriteNext(element))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(element -> onDeleteFavoriteSuccess(element), e -> onDeleteFavoriteError(e));
        } else {
            disposable = FavoriteApi.addFavorite(
                    userId,
                    getCurrentPalette().palette_id,
                    ModelType.PALETTE
            )
                    .doOnComplete(() -> logAddFavoriteComplete())
                    .doOnError(e -> logAddFavoriteError(e))
                    .doOnNext(element -> logAddFavoriteNext(element))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(element -> onAddFavoriteSuccess(element), e -> onAddFavoriteError(e));
        }
        addDisposable(disposable);
    }

    private void onPaletteLoaded(Palette palette) {
        Log.i(TAG, "パレット取得成功 :" + palette.published_objects.size());

        // Badges are set before setValue so that observers and canEdit only ever receive the
        // flagged palette.
        markBadgesVisible(palette);
        paletteEvent.setValue(palette);
    }

    private static void onPaletteLoadError(Throwable e) {
        Log.i(TAG, "パレット取得失敗 :" + e);
    }

    private void onDeleteListSuccess(JsonElement element) {
        Log.i(TAG, "リスト削除成功 :" + element);

        // Both values are set in one main-thread pass: LiveData hands each value to active
        // observers at once, so they see SUCCESS, while an observer that becomes active later only
        // gets READY. The same pattern holds in every handler below.
        deleteState.setValue(SUCCESS);
        deleteState.setValue(READY);
    }

    private void onDeleteListError(Throwable e) {
        Log.d(TAG, "リスト削除失敗 :" + e);

        deleteState.setValue(ERROR);
        deleteState.setValue(READY);
    }

    private void onPaletteUpdateSuccess(JsonElement element) {
        Log.i(TAG, "パレット更新成功 :" + element);

        updateState.setValue(SUCCESS);
        updateState.setValue(READY);
    }

    private void onPaletteUpdateError(Throwable e) {
        Log.d(TAG, "パレット更新失敗 :" + e);

        updateState.setValue(ERROR);
        updateState.setValue(READY);
    }

    private void onPublishSuccess(JsonElement element) {
        Log.i(TAG, "パレット公開成功 :" + element);

        publishState.setValue(SUCCESS);
        publishState.setValue(READY);
    }

    private void onPublishError(Throwable e) {
        Log.d(TAG, "パレット公開失敗 :" + e);

        publishState.setValue(ERROR);
        publishState.setValue(READY);
    }

    private void onFavoriteCheckSuccess(UserFavoritesResponse response) {
        Log.i(TAG, "お気に入りチェック成功 :" + !response.getObjects().isEmpty());

        isFavorite = !response.getObjects().isEmpty();
        favoriteCheckState.setValue(SUCCESS);
        favoriteCheckState.setValue(READY);
    }

    private void onFavoriteCheckError(Throwable e) {
        Log.d(TAG, "お気に入りチェック失敗");

        favoriteCheckState.setValue(ERROR);
        favoriteCheckState.setValue(READY);
    }

    /**
     * This and the other log helpers run from the doOn hooks, before observeOn, so they do not
     * touch LiveData.
     */
    private static void logDeleteFavoriteComplete() {
        Log.v(TAG, "deleteFavorite-onComplete");
    }

    private static void logDeleteFavoriteError(Throwable e) {
        Log.d(TAG, "deleteFavorite-onError e:" + e);
    }

    private static void logDeleteFavoriteNext(JsonElement element) {
        Log.v(TAG, "deleteFavorite-onNext");
    }

    private void onDeleteFavoriteSuccess(JsonElement element) {
        isFavorite = false;

        favoriteChangeState.setValue(SUCCESS);
        favoriteChangeState.setValue(READY);
    }

    private void onDeleteFavoriteError(Throwable e) {
        favoriteChangeState.setValue(ERROR);
        favoriteChangeState.setValue(READY);
    }

    private static void logAddFavoriteComplete() {
        Log.v(TAG, "addFavorite-onComplete");
    }

    private static void logAddFavoriteError(Throwable e) {
        Log.d(TAG, "addFavorite-onError e:" + e);
    }

    private static void logAddFavoriteNext(JsonElement element) {
        Log.v(TAG, "addFavorite-onNext");
    }

    private void onAddFavoriteSuccess(JsonElement element) {
        isFavorite = true;

        favoriteChangeState.setValue(SUCCESS);
        favoriteChangeState.setValue(READY);
    }

    private void onAddFavoriteError(Throwable e) {
        favoriteChangeState.setValue(ERROR);
        favoriteChangeState.setValue(READY);
    }

    private static void logRequestPaletteComplete() {
        Log.v(TAG, "requestPallet-onComplete");
    }

    private static void logRequestPaletteError(Throwable e) {
        Log.d(TAG, "requestPallet-onError e:" + e);
    }

    private static void logRequestPaletteNext(Palette palette) {
        Log.v(TAG, "requestPallet-onNext");
    }
}
