/*
 * Adds, removes and checks favorites for a single meta item through FavoriteApi. Each call
 * delivers its result on the Android main thread and adds its subscription to the caller's
 * CompositeDisposable, so the caller can cancel pending requests. Subscription, success and error
 * events are forwarded to an RxSingleCallback, and completion events are ignored. Add and remove
 * share one observer that passes the raw JSON response through unchanged, while the check reduces
 * the favorites response to a boolean.
 */
package jp.obnovio.android.feature.detail;

import com.google.gson.JsonElement;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

import jp.obnovio.android.api.users.ModelType;
import jp.obnovio.android.api.users.favorites.FavoriteApi;
import jp.obnovio.android.api.users.favorites.UserFavoritesResponse;
import jp.obnovio.android.model.Meta;

public class DetailFavoriteHelper {

    public void addFavorite(
            int folderId,
            int metaId,
            CompositeDisposable disposable,
            RxSingleCallback callback
    ) {
        // The JSON body of the add response reaches callback.onSuccess unchanged through the
        // shared observer.
        FavoriteApi.addFavorite(folderId, metaId, ModelType.META)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createObserver(true, disposable, callback));
    }

    public void removeFavorite(
            int folderId,
            int metaId,
            CompositeDisposable disposable,
            RxSingleCallback callback
    ) {
        // deleteFavorite takes the meta id as a String, so the int is converted here.
        FavoriteApi.deleteFavorite(folderId, String.valueOf(metaId), ModelType.META)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createObserver(false, disposable, callback));
    }

    public void checkFavorite(
            Meta meta,
            int folderId,
            String order,
            CompositeDisposable disposable,
            RxSingleCallback callback
    ) {
        // Only the first entry of the returned list is examined in onNext.
        FavoriteApi.fetchMetaFavorites(
                folderId,
                1,
                order,
                null,
                "hulu,store"
        )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserFavoritesResponse>() {
                    // This is per-subscription state that starts false and is only ever set to
                    // true, so once it is true it stays true for later emissions on this observer.
                    private boolean isFavorite = false;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                        callback.onSubscribe(d);
                    }

                    @Override
                    public void onNext(UserFavoritesResponse response) {
                        List<Meta> list = response.getMetaList();
                        // The isEmpty guard keeps get(0) from throwing on an empty list. A match
                        // counts only when the first entry's metaId equals the meta's my-list id,
                        // so an empty list yields false.
                        if (!list.isEmpty()
                                && list.get(0).metaId == meta.getMyListMetaId()) {
                            isFavorite = true;
                        }
                        // This runs for every emitted response, whether or not it matched, so the
                        // callback always gets a boolean.
                        callback.onSuccess(isFavorite);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        callback.onError(throwable);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Builds the observer shared by add and remove, which registers the subscription with the
     * disposable and forwards each event to the callback.
     */
    private Observer createObserver(
            boolean isFavoriteTarget,
            CompositeDisposable disposable,
            RxSingleCallback callback
    ) {
        return new Observer<JsonElement>() {

            @Override
            public void onSubscribe(Disposable d) {
                disposable.add(d);
                callback.onSubscribe(d);
            }

            @Override
            public void onNext(JsonElement jsons) {
                callback.onSuccess(jsons);
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }

            @Override
            public void onComplete() {

            }
        };
    }
}
