/*
 * Loads the favorites top screen's data as a strict chain of three requests: the latest favorite,
 * then the user's created palettes, then the palettes they favorited. Each callback runs on the
 * main thread and starts the next step whether its request succeeded or failed, using null or an
 * empty list in place of a failure. A completed run therefore ends with one palettes value
 * combining both lists. The latest favorite is kept in favoriteMeta for the fragment to read, and
 * requests are tracked in a container that exists only between the ON_START and ON_STOP callbacks.
 */
package jp.obnovio.android.feature.favorite;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.List;

import jp.obnovio.android.DataManager;
import jp.obnovio.android.api.palettes.DsearchResponse;
import jp.obnovio.android.api.palettes.PaletteApi;
import jp.obnovio.android.api.users.favorites.FavoriteApi;
import jp.obnovio.android.api.users.favorites.UserFavoritesResponse;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.Palette;
import jp.obnovio.android.common.Log;

public class FavoriteTopViewModel extends ViewModel implements LifecycleObserver {

    static final private String TAG = "FavoriteTopViewModel";
    /**
     * Starts with an empty set, so an observer gets empty lists at once, before any request
     * completes.
     */
    private final MutableLiveData<PalettesSet> palettesLiveData = new MutableLiveData<>(new PalettesSet());
    public final LiveData<PalettesSet> palettes = palettesLiveData;

    private CompositeDisposable disposables;
    /**
     * Public and read directly by the fragment; null after an empty or failed latest-favorite
     * fetch, which blocks list creation and drops the watch-later thumbnail.
     */
    public Meta favoriteMeta;

    private void fetchLatestFavorite() {
        DataManager dataManager = DataManager.peekInstance();
        int userId = dataManager.getUserId();
        // With a user id of -1 the chain never starts, and palettes keeps its previous value.
        if (userId != -1) {
            //お気に入り取得
            addDisposable(FavoriteApi.fetchFavoritesFiltered(userId, "hulu,store", 1, 1, 0L, null)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(
                            this::onLatestFavoriteLoaded,
                            this::onLatestFavoriteFailed
                    ));
        }
    }

    private void onLatestFavoriteLoaded(UserFavoritesResponse response) {
        List<Meta> favoritesList = response.getMetaList();
        // Only the first returned entry is kept.
        if (!favoritesList.isEmpty()) {
            favoriteMeta = favoritesList.get(0);
        } else {
            favoriteMeta = null;
        }
        Log.v(TAG, "お気に入り取得成功: " + favoriteMeta);
        fetchCreatedPalettes();
    }

    private void onLatestFavoriteFailed(Throwable e) {
        Log.d(TAG, "お気に入り取得失敗: " + e);
        favoriteMeta = null;
        // A failure still continues the chain, so palettes load without a latest favorite.
        fetchCreatedPalettes();
    }

    private void fetchCreatedPalettes() {
        addDisposable(PaletteApi.searchPalettes(1, 6).observeOn(AndroidSchedulers.mainThread()).subscribe(
                this::onCreatedPalettesLoaded,
                this::onCreatedListFailed));
    }

    private void onCreatedPalettesLoaded(DsearchResponse response) {
        List<Palette> createdPalettes = response.getPalettes();
        Log.i(TAG, "自分の作成したリスト取得成功 :"+ createdPalettes.size());
        fetchFavoritePalettes(createdPalettes);
    }

    private void onCreatedListFailed(Throwable exception) {
        Log.i(TAG, "自分の作成したリスト取得失敗 :"+ exception);
        // Continues with an empty created list so the favorited palettes are still fetched.
        List<Palette> createdPalettes = Collections.emptyList();
        fetchFavoritePalettes(createdPalettes);
    }

    /**
     * Both callbacks capture the created palettes so the final value pairs them with the favorited
     * result.
     */
    private void fetchFavoritePalettes(List<Palette> createdPalettes) {
        DataManager dataManager = DataManager.peekInstance();

        addDisposable(FavoriteApi.fetchPaletteFavoritesAll(dataManager.getUserId(), 1, 6).observeOn(AndroidSchedulers.mainThread()).subscribe(
                favoritesResponse -> onFavoritesLoaded(createdPalettes, favoritesResponse),
                exception -> onFavoritesFailed(createdPalettes, exception)
        ));
    }

    private void onFavoritesLoaded(List<Palette> createdPalettes, UserFavoritesResponse response) {
        List<Palette> favoritePalettes = response.getPaletteList();
        Log.i(TAG, "お気に入りしたリスト取得成功 :" + favoritePalettes.size());
        // setValue is allowed here because observeOn moved this callback to the main thread.
        palettesLiveData.setValue(new PalettesSet(createdPalettes, favoritePalettes));

    }

    private void onFavoritesFailed(List<Palette> createdPalettes, Throwable exception) {
        Log.i(TAG, "お気に入りしたリスト取得失敗 :" + exception);
        List<Palette> favoritePalettes = Collections.emptyList();
        palettesLiveData.setValue(new PalettesSet(createdPalettes, favoritePalettes));
    }

    /**
     * Adds only while the container exists; a subscription made before ON_START or after ON_STOP
     * is not tracked, so onStop cannot cancel it.
     */
    private void addDisposable(Disposable disposable) {
        if (disposables != null) {
            disposables.add(disposable);
        }
    }

    //region lifecycle
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onStart() {
        disposables = new CompositeDisposable();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onStop() {
        if (disposables != null) {
            // Clearing disposes every tracked request, so a chain in progress stops and sets no
            // value; a new container is made at the next ON_START.
            disposables.clear();
            disposables = null;
        }
    }
    //endregion

    public void refresh() {
        fetchLatestFavorite();
    }

    /**
     * Holds the created and favorited lists exactly as given; the no-argument form holds two empty
     * lists.
     */
    public static class PalettesSet {
        private final List<Palette> createdPalettes;
        private final List<Palette> favoritePalettes;

        public PalettesSet() {
            this(Collections.emptyList(), Collections.emptyList());
        }

        public PalettesSet(List<Palette> createdPalettes, List<Palette> favoritePalettes) {

            this.createdPalettes = createdPalettes;
            this.favoritePalettes = favoritePalettes;
        }

        public List<Palette> getCreatedPalettes() {
            return createdPalettes;
        }

        public List<Palette> getFavoritePalettes() {
            return favoritePalettes;
        }
    }
}
