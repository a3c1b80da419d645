/*
 * Fetches palettes through the Retrofit PaletteService and reshapes the raw JSON replies. Each
 * public method builds the service from Api.getRetrofit and passes fixed values such as the
 * "decorator" datasource and the current user status. Most of them then flatMap the reply into a
 * private emit method, which turns it into a Palette, a stream of Palettes or a DsearchResponse.
 * The methods returning rx.Single are RxJava 1 versions, made by wrapping an RxJava 2 Single with
 * toV1.
 */
package jp.obnovio.android.api.palettes;

import androidx.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.schedulers.Schedulers;

import jp.obnovio.android.Application;
import jp.obnovio.android.DataManager;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.model.Palette;
import jp.obnovio.android.model.UserToken;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.Utils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class PaletteApi extends Api {
  /**
   * DsearchResponseを発行するObservableのインスタンスを返却(raw型)
   *
   * @return observable
   */
  private static Observable dsearchObservable(@NonNull JsonElement element){
    // Observable.create defers the parse until subscription, and the raw return type lets the
    // flatMap result be returned as Observable<DsearchResponse> without a cast.
    return Observable.create(e -> emitDsearchResponse(element, e));
  }

  /**
   * Paletteを発行するObservableのインスタンスを返却(raw型)
   *
   * @return observable
   */
  private static Observable detailObservable(@NonNull JsonElement element){
    return Observable.create(e -> emitPalette(element, e));
  }

  /**
   * 先頭のPaletteを発行するObservableのインスタンスを返却(raw型)
   *
   * @return observable
   */
  private static Observable firstPaletteObservable(@NonNull JsonElement element){
    return Observable.create(e -> emitFirstPalette(element, e));
  }

  /**
   * 検索条件を取得
   * {"condition": {"values.profile_id": プロフィールID}}のようなjsonになる
   * @return JSONObject JSONObject
   */
  @NonNull
  private static JSONObject createCondition() {
    JSONObject condition = new JSONObject();

    try {
      JSONObject impl = new JSONObject();
      // The profile id is read from DataManager at call time; if put throws JSONException, the
      // trace is printed and the returned object may lack the "condition" key.
      impl.put("values.profile_id", DataManager.peekInstance().getUserId());

      condition.put("condition", impl);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return condition;
  }

  private static void emitDsearchResponse(@NonNull JsonElement element,
                                          @NonNull ObservableEmitter e) {
    // This path has no onError branch: a non-object reply still emits one DsearchResponse, with an
    // empty list and a zero count.
    e.onNext(new DsearchResponse(element));
    e.onComplete();
  }

  private static void emitPalette(@NonNull JsonElement element,
                                  @NonNull ObservableEmitter e) {
    Palette palette = null;
    if (element.isJsonObject()) {
      palette = new Palette(element.getAsJsonObject());
    }
    // A non-object reply ends in IllegalStateException, and the isDisposed check skips signalling
    // a subscriber that has already gone; on success exactly one Palette is emitted before
    // completion.
    if (palette == null) {
      if (!e.isDisposed()) {
        e.onError(new IllegalStateException("Paletteパース失敗"));
      }
    } else {
      e.onNext(palette);
      e.onComplete();
    }
  }

  private static void emitFirstPalette(@NonNull JsonElement element,
                                       @NonNull ObservableEmitter e) {
    Palette palette = null;
    if (element.isJsonObject()) {
      JsonElement paletteListElement = element.getAsJsonObject().get("palettes");
      if(paletteListElement != null && paletteListElement.isJsonArray()){
        // Paletteオブジェクト配列取得
        JsonArray paletteArray = paletteListElement.getAsJsonArray();
        // Takes the first element that is a JSON object, so for [7, {a}, {b}] the Palette comes
        // from {a}; an empty array, or one with no objects, leads to the same error as a
        // non-object reply.
        for (int i = 0; i < paletteArray.size(); i++) {
          JsonElement palleteElement = paletteArray.get(i);
          if (palleteElement.isJsonObject()) {
            palette = new Palette(palleteElement.getAsJsonObject());
            break;
          }
        }
      }
    }
    if (palette == null) {
      if (!e.isDisposed()) {
        e.onError(new IllegalStateException("Paletteパース失敗"));
      }
    } else {
      e.onNext(palette);
      e.onComplete();
    }
  }

  private static void emitPaletteList(@NonNull JsonElement element,
                                      @NonNull ObservableEmitter e) {
    Log.info(Api.TAG, "requestPalletQuery-flatMap-subscribe");
    // JsonObjectが必要
    if (!element.isJsonObject()) {
      if (!e.isDisposed()) {
        e.onError(new IllegalStateException("JsonObjectではない"));
      }
      return;
    }

    // 配列でObservableを発行する
    JsonObject select = element.getAsJsonObject();
    JsonElement contents = select.get("palettes");
    if (contents == null || !contents.isJsonArray()) {
      if (!e.isDisposed()) {
        e.onError(new IllegalStateException("palettesがない"));
      }
      return;
    }

    // Emits one Palette per object element, in array order. An empty array just completes, which
    // fetchPalettes turns into an empty list, whereas a missing or non-array "palettes" is an
    // error.
    for (JsonElement c : contents.getAsJsonArray()) {
      if (!c.isJsonObject()) {
        continue;
      }
      e.onNext(new Palette(c.getAsJsonObject()));
    }
    e.onComplete();
  }

  @NonNull
  private static ObservableSource paletteListObservable(@NonNull JsonElement element) {
    return Observable.create(e -> emitPaletteList(element, e));
  }

  /**
   * パレットに紐づくオブジェクトを取得する
   *
   * @param id             パレットのIDまたはキー
   * @param limit          取得上限
   * @param page           ページ
   * @param includeArchive 合計件数(with_total_count)も取得するフラグ
   */
  public static Observable getPaletteObjects(String id, int limit, int page, boolean includeArchive) {

    // 認証状態
    int userStatus = Utils.getCurrentUserStatus().getValue();

    // Returns the raw JsonElement reply without parsing; with_expanded_objects is always true and
    // getRetrofit is always called with true.
    return Api.getRetrofit(true).create(PaletteService.class)
        .getObjects(
            id,
            "decorator",
            limit,
            page,
            true,
            includeArchive,
            3,
            Utils.getColumnCount(),
            userStatus
        ).subscribeOn(Schedulers.io());
  }

  /**
   * パレット情報取得
   */
  public static Observable getPaletteDetailDefault(String id) {
    // Defaults to a limit of 20 objects and isLogin true.
    return getPaletteDetail(id, 20, true);
  }

  /**
   * パレット情報取得
   */
  public static Observable<Palette> getPaletteDetail(String id, int objectsLimit, boolean isLogin) {
    // 認証状態
    int userStatus = Utils.getCurrentUserStatus().getValue();

    // isLogin picks the Retrofit instance; the current time in milliseconds goes as ts, so calls
    // made at different milliseconds have different URLs.
    return Api.getRetrofit(isLogin).create(PaletteService.class)
        .getDetail(
            id,
            "decorator",
            true,
            true,
            3,
            Utils.getColumnCount(),
            objectsLimit,
            userStatus,
            System.currentTimeMillis()
        ).subscribeOn(Schedulers.io()).flatMap(PaletteApi::detailObservable);
  }

  /**
   *
   * @param page ページ
   * @param limit     取得上限
   */
  public static Observable<DsearchResponse> searchPalettes(int page, int limit) {
    // ログイン済みのユーザーID
    String userId = String.valueOf(UserToken.getInstance(Application.getAppContext()).id);

    JSONObject condition = createCondition();

    return Api.getRetrofit(false).create(PaletteService.class)
        .getDsearch(
            !(condition instanceof JSONObject) ? condition.toString() : JSONObjectInstrumentation.toString(condition) ,
            userId,
            "decorator",
            true,
            true,
            true,
            50,
            page,
            limit,
            true,
            "17,18",
            System.currentTimeMillis()
        ).flatMap(PaletteApi::dsearchObservable).onErrorResumeNext(Api.getErrorHandler()).subscribeOn(Schedulers.io());
  }

  /**
   * パレット検索
   */
  public static Observable queryFirstPalette(String id) {
    return queryFirstPaletteWithLimit(id, 20);
  }

  /**
   * パレット検索
   */
  public static Observable<Palette> queryFirstPaletteWithLimit(String id, int objectsLimit) {
    // 認証状態
    int userStatus = Utils.getCurrentUserStatus().getValue();

    // Uses the Observable overload of getQuery, which also sends ts as a string, then keeps only
    // the first palette in the reply.
    return Api.getRetrofit(true).create(PaletteService.class)
            .getQuery(id,
                    "decorator",
                    true,
                    3,
                    Utils.getColumnCount(),
                    objectsLimit,
                    userStatus,
                    String.valueOf(System.currentTimeMillis())
            ).subscribeOn(Schedulers.io()).flatMap(PaletteApi::firstPaletteObservable);
  }

  /**
   * パレット検索
   * ID、キー指定の場合には複数のパレット情報を取得できるのでバラバラで返却するように変形
   */
  public static Observable queryPalleteList(String id) {
    // 認証状態
    int userStatus = Utils.getCurrentUserStatus().getValue();

    // Uses the Single overload of getQuery (seven arguments, no ts); flatMapObservable splits the
    // reply into one emission per palette.
    return Api.getRetrofit(true).create(PaletteService.class)
            .getQuery(id,
                    "decorator",
                    true,
                    3,
                    Utils.getColumnCount(),
                    20,
                    userStatus
            ).subscribeOn(Schedulers.io()).flatMapObservable(PaletteApi::paletteListObservable);
  }

  /**
   * パレット情報取得 (getPaletteDetailDefault)
   */
  public static Observable getPalette(String id) {
    return getPaletteDetailDefault(id);
  }

  /**
   * パレット情報取得 (RxJava 1)
   */
  public static rx.Single<Palette> fetchPaletteDetail(String id) {
    // firstOrError turns the one-value detail stream into a Single, and toV1 wraps it for RxJava 1
    // callers.
    return toV1(getPaletteDetailDefault(id).firstOrError());
  }

  /**
   * パレットに紐づくオブジェクトを1ページ分、パレットとして取得する (RxJava 1)
   */
  public static rx.Single<Palette> fetchMetas(String id, int limit, int page, boolean withTotalCount) {
    int userStatus = Utils.getCurrentUserStatus().getValue();
    // The objects page is parsed as a single Palette by detailObservable, so a non-object reply
    // fails the Single; unlike getPaletteObjects, this chain has no subscribeOn.
    return toV1(Api.getRetrofit(true).create(PaletteService.class)
        .getObjects(id, "decorator", limit, page, true, withTotalCount, 3, Utils.getColumnCount(), userStatus)
        .flatMap(PaletteApi::detailObservable)
        .firstOrError());
  }

  /**
   * ID、キーに当たるパレットのリスト取得 (RxJava 1)
   */
  public static rx.Single<List<Palette>> fetchPalettes(String id) {
    // The overloads fill in defaults step by step: 20 objects, then isLogin true.
    return fetchPalettes(id, 20);
  }

  public static rx.Single<List<Palette>> fetchPalettes(String id, int objectsLimit) {
    return fetchPalettes(id, objectsLimit, true);
  }

  public static rx.Single<List<Palette>> fetchPalettes(String id, int objectsLimit, boolean isLogin) {
    int userStatus = Utils.getCurrentUserStatus().getValue();
    // toList gathers every emitted Palette into one list once the stream completes, so any error
    // from emitPaletteList fails the whole Single.
    return toV1(Api.getRetrofit(isLogin).create(PaletteService.class)
        .getQuery(id, "decorator", true, 3, Utils.getColumnCount(), objectsLimit, userStatus)
        .flatMapObservable(PaletteApi::paletteListObservable)
        .toList());
  }

  private static <T> rx.Single<T> toV1(io.reactivex.Single<T> single) {
    return rx.Single.create(subscriber -> {
      // Each subscription to the RxJava 1 Single subscribes the wrapped Single again and forwards
      // its success or error.
      io.reactivex.disposables.Disposable disposable = single.subscribe(subscriber::onSuccess, subscriber::onError);
      // Registering the disposable ties the two lifetimes together: unsubscribing on the RxJava 1
      // side disposes the RxJava 2 subscription.
      subscriber.add(rx.subscriptions.Subscriptions.create(disposable::dispose));
    });
  }
}
