package jp.obnovio.android.api;

import androidx.annotation.NonNull;

import jp.obnovio.android.model.GetMbInitResponseEntity;

import retrofit2.http.GET;
import retrofit2.http.Url;

import rx.Observable;

/**
 * アプリの最初期に使うAPIを集めたインターフェース
 */
public interface InitApi {

    /**
     * 初期化APIを実行する
     */
    @GET
    Observable<GetMbInitResponseEntity> getMbInit(@NonNull @Url String url);
}
