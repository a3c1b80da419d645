/*
 * Loads several thumbnail cue files at once and merges them into one STRThumbnail. execute starts
 * one STRThumbnailRequest per non-null URL, stores it in a map keyed by URL, and sets a pending
 * count. Each request reports back through cleanUp, which records the result and decrements the
 * count. Each failure is sent to the listeners as soon as it happens. When the count reaches zero,
 * every stored cue list is merged, sorted by start time and delivered once to all listeners.
 * Calling execute again or cancel drops the current batch, so late callbacks from it are ignored.
 */
package jp.melrovio.streaksplayer.thumbnail;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.melrovio.streaksplayer.model.STRThumbnailCue;
import jp.melrovio.streaksplayer.util.STRUtil;

/**
 * サムネイル取得用クラス
 * @see STRThumbnail STRThumbnail
 */
public class STRThumbnailLoader {
    /** ログ用タグ */
    public static final String TAG = STRThumbnailLoader.class.getName();
    /** サムネイルの読み込み完了 / 失敗送信用リスナーのリスト */
    private List<STRThumbnailListener> mListeners;
    /** 解析対象 */
    private Map<String, ParseUnit> mParseTarget;
    /**
     * Guards the map lookup and the count update in cleanUp.
     */
    private final Object lock = new Object();
    /**
     * Requests still pending in the current batch. It starts at the URL count and is decremented
     * for each null URL and each finished request.
     */
    private int unitCounter;

    /** サムネイルのパース終了を通知するリスナー */
    public interface STRThumbnailListener {
        void onParseFailed(Exception exception, String url);
        void onParseFinished(STRThumbnail thumbnail);
    }

    @IntDef({PARSE_NOT_START, PARSE_START, PARSE_SUCCESS, PARSE_FAIL, PARSE_CANCEL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PARSE_RESULT {}
    private static final int PARSE_NOT_START = 0;
    private static final int PARSE_START = 1;
    private static final int PARSE_SUCCESS = 2;
    private static final int PARSE_FAIL = 3;
    private static final int PARSE_CANCEL = 4;

    /**
     * Per-URL bookkeeping. mTask is cleared when the request finishes, and cues stays null unless
     * the request succeeded.
     */
    class ParseUnit {
        String url;
        int status = PARSE_NOT_START;
        STRThumbnailRequest mTask;
        List<STRThumbnailCue> cues;

        ParseUnit(String url, STRThumbnailRequest task) {
            this.url = url;
            this.mTask = task;
        }
    }

    private void callFail(Exception exception, String url) {
        List<Integer> deleteTarget = new ArrayList<>();
        // Null entries are collected by index and handed to STRUtil.clearListItem after the loop,
        // so the list is not changed while it is being iterated.
        for(int i=0; i<mListeners.size(); i++){
            STRThumbnailListener listener = mListeners.get(i);
            if(listener == null) {
                deleteTarget.add(i);
            } else {
                listener.onParseFailed(exception, url);
            }
        }
        STRUtil.clearListItem(deleteTarget, mListeners);
    }

    private void callParseAsyncTask(@NonNull String url) {
        if(mParseTarget == null) return;
        // onCancel does nothing here, so a cancelled request never decrements the count.
        STRThumbnailRequest.OnThumbnailAsyncListener listener = new STRThumbnailRequest.OnThumbnailAsyncListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onFail(Exception e) {
                cleanUp(url, PARSE_FAIL, null, e);
            }

            @Override
            public void onSuccess(List<STRThumbnailCue> cues) {
                cleanUp(url, PARSE_SUCCESS, cues, null);
            }
        };

        // User agent from STRUtil.getDefaultUserAgent(null).
        STRThumbnailRequest parse = new STRThumbnailRequest(url, STRUtil.getDefaultUserAgent(null), listener);
        ParseUnit unit = new ParseUnit(url, parse);
        unit.status = PARSE_START;
        parse.execute();
        // Callbacks arrive through Handler posts on this thread's looper or the main looper.
        // Registering the unit after execute therefore still happens before its callback, when
        // both share the calling thread.
        mParseTarget.put(url, unit);
    }

    private void callSuccess(STRThumbnail thumbnail) {
        List<Integer> deleteTarget = new ArrayList<>();
        for(int i=0; i<mListeners.size(); i++) {
            STRThumbnailListener listener = mListeners.get(i);
            if(listener == null) {
                deleteTarget.add(i);
            } else {
                listener.onParseFinished(thumbnail);
            }
        }
        STRUtil.clearListItem(deleteTarget, mListeners);
    }

    /**
     * 個々の解析が完了した際に呼ばれる処理
     * @param url 解析対象のURL
     * @param status 解析結果
     * @param cues 解析後のキュー
     * @param exception txtを取得する際の例外。status=PARSE_FAILでない場合はnull
     */
    private void cleanUp(@NonNull String url, int status, @Nullable List<STRThumbnailCue> cues, @Nullable Exception exception) {
        // After cancel the map is null and the result is dropped. The count is changed only while
        // the lock is held.
        synchronized (lock) {
            if (mParseTarget == null) return;
            ParseUnit unit = mParseTarget.get(url);
            if (unit == null) return;

            // A duplicate URL replaces the earlier map entry, so both of its callbacks update the
            // same unit. Only one cue list for that URL reaches the merged result.
            --unitCounter;
            unit.status = status;
            unit.cues = cues;
            unit.mTask = null;
            if(exception != null) {
                // The failure is reported right away, for this URL only. The merged success still
                // follows once every request has finished.
                callFail(exception, url);
            }
        }

        // 未完了の解析が0になったら結果をまとめて通知
        if(unitCounter <= 0 && mParseTarget != null) {
            List<STRThumbnailCue> result = new ArrayList<>();
            for(ParseUnit unit : mParseTarget.values()) {
                // Failed units have no cues and are skipped, so a partly failed batch still yields
                // a thumbnail. If every request failed, the thumbnail is empty.
                if(unit.cues == null) continue;
                result.addAll(unit.cues);
            }
            Collections.sort(result, new Comparator<STRThumbnailCue>() {
                @Override
                public int compare(STRThumbnailCue o1, STRThumbnailCue o2) {
                    // Ascending start time. Cues with equal starts keep the order in which the map
                    // was iterated.
                    return Long.valueOf(o1.startTime).compareTo(Long.valueOf(o2.startTime));
                }
            });
            callSuccess(new STRThumbnail(result));
        }
    }

    /**
     * サムネイルの読み込み結果を監視
     * @param listener リスナー
     * @see #removeListener(STRThumbnailListener)
     */
    public void addListener(STRThumbnailListener listener) {
        if(listener == null) return;

        mListeners.add(listener);
    }

    /** 解析中の処理をキャンセル */
    public void cancel() {
        // Only requests still running are cancelled. Clearing the map makes any later cleanUp
        // return early.
        if(mParseTarget == null) return;

        for(ParseUnit unit : mParseTarget.values()) {
            if(unit.mTask == null) continue;
            unit.mTask.cancel();
        }
        mParseTarget = null;
    }

    /**
     * サムネイル処理を実行
     * @param urls 個々のtxtファイルのURL群
     */
    public void execute(@NonNull String[] urls) {
        // Any previous batch is cancelled first. Its callbacks then find no map entry, unless the
        // new batch uses the same URL.
        cancel();
        mParseTarget = new HashMap<>();
        int length = urls.length;
        this.unitCounter = length;
        for(int i=0; i<length; ++i) {
            String url = urls[i];
            if (url == null) {
                // Null URLs count as already finished. If no URL is non-null, no request starts
                // and no listener is ever called.
                --unitCounter;
            } else {
                callParseAsyncTask(url);
            }
        }
    }

    /**
     * サムネイル読み込み結果を監視しているリスナーを削除
     * @param listener リスナー
     * @see #addListener(STRThumbnailListener)
     */
    public void removeListener(STRThumbnailListener listener) {
        if(listener == null) return;
        mListeners.remove(listener);
    }

    /**
     * コンストラクタ
     */
    public STRThumbnailLoader() {
        mListeners = new ArrayList<>();
    }
}
