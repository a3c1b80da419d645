/*
 * Shows image subtitles over a video layout: playback positions fed to onProgress pick the cues
 * for that moment, build copies positioned in layout fractions from their loaded bitmaps, and post
 * them to the UI thread for drawing. Bitmaps come from SubtitleImageLoader, which runs every fetch
 * on its own HandlerThread, loads the images of a sliding window of seconds one at a time through
 * Glide, and drops images that fall out of the window. The two sides share state through each
 * cue's image field and the atomic fetch markers (mLastFetchdSecond, mLastFetchRange,
 * isFinishFirstLoad). setSubtitle must come first, because onProgress does nothing until the
 * loader has built its per-second map and set mIsFinishSetup. shutdown stops the loader, drops
 * bitmaps and detaches the views on the UI thread.
 */
package jp.obnovio.android.subtitle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import jp.obnovio.android.common.Log;
import jp.melrovio.streaksplayer.model.STRCue;
import jp.melrovio.streaksplayer.subtitle.STRSubtitleView;
import jp.melrovio.streaksplayer.subtitle.STRWebvttSubtitle;

/**
 * 画像字幕を実現するクラス
 * <ul>
 *     <li>mSubtitleで設定されたイベント位置の画像を事前にインターバルを空けながらロードしておく</li>
 *     <li>イベント位置が到達した時にキャッシュされた画像があればmSubtitleViewにdraw</li>
 *     <li>キャッシュ量が多すぎるとメモリがOOMになるので,直近画像のみ残して事前ロードしたものは順次クリアしていく</li>
 *     <li>サイズ変更は{@link #setViewSize(int, int)}から行う</li>
 *     <li>{@link #setBottomOffset(int)}で字幕の配置オフセットを調整できる</li>
 * </ul>
 */
public class ImageSubtitle {

    /**
     * Taken from the video layout in the constructor; used to build the views and to bind Glide
     * requests in loadBitmap.
     */
    protected Context mContext;
    /** 初回に事前ロードする秒数 */
    private static final int INITIAL_CAPTION_BUFFER_SECONDS = 60;
    /** 初回ロード完了後に事前ロードする秒数 */
    private static final int LOADED_CAPTION_BUFFER_SECONDS = 120;
    /** 再度ロードを行うタイミングの残り秒数 */
    private static final int BUFFER_REMAINING_SECONDS = 30;
    /** 失敗時の再リトライ回数 */
    private static final int CAPTION_FETCH_RETRY_LIMIT = 3;

    /** 動画把握用ViewGroup このViewGroup上に配置される */
    private ViewGroup mVideoLayout;
    /** 字幕状態管理オブジェクト */
    private STRWebvttSubtitle mSubtitle;
    /** サイズ、位置調整用レイアウト */
    private RelativeLayout mContainerLayout;
    /** 字幕位置調整用レイアウト
     * <p>SubtitleViewを配置するためのViewGroup */
    private FrameLayout mSubtitleLayout;
    /** 字幕表示用ビュー */
    private STRSubtitleView mSubtitleView;
    /** 次に処理する字幕イベントのIndex 未設定時は-1 */
    private AtomicInteger mNextSubtitleEventIndex = new AtomicInteger(-1);
    /** 最初のロードが完了したかどうかを表すフラグ */
    private AtomicBoolean isFinishFirstLoad = new AtomicBoolean(false);

    /** 字幕表示の更新が必要かどうかを表すフラグ */
    private boolean mNeedsUpdate = false;
    /** 前回更新時間 */
    private long mLastUpdateMs = 0;
    /** 下部の余白(px) 入力された高さ分下部に余白が追加されます */
    private int mBottomOffset;
    /** 初期設定完了フラグ */
    private AtomicBoolean mIsFinishSetup = new AtomicBoolean(false);

    /** 最後に画像fetch処理を行った範囲(秒) */
    private AtomicInteger mLastFetchRange = new AtomicInteger(0);

    /** 最後に画像fetch処理を行った位置 */
    private AtomicInteger mLastFetchdSecond = new AtomicInteger(0);

    /** 字幕画像ロードを行うハンドラ */
    private SubtitleImageLoader mImageLoader;
    /** UIスレッドのハンドラ */
    private Handler mUIHandler;

    /** 字幕描画用Runnable */
    private DrawRunnable mDrawRunnable;
    /** 画面サイズ */
    private int mViewWidth, mViewHeight;

    /** 呼び出し側のリスナー */
    private ImageSubtitleListener mListener;

    /**
     * Builds the view tree: video layout, then a full-size RelativeLayout container, then the
     * FrameLayout whose size and margins frame the subtitles, then the subtitle view. The loader
     * thread starts at the end of this constructor.
     */
    ImageSubtitle(ViewGroup videoLayout, ImageSubtitleListener listener) {
        mVideoLayout = videoLayout;
        mContext = videoLayout.getContext();

        mContainerLayout = new RelativeLayout(mContext);
        videoLayout.addView(mContainerLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mSubtitleLayout = new FrameLayout(mContext);
        mContainerLayout.addView(mSubtitleLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Uses the video layout's current size; if it has not been measured yet, both sizes may
        // stay 0 until a later setViewSize call supplies real ones.
        setViewSize(videoLayout.getWidth(), videoLayout.getHeight());

        mSubtitleView = new STRSubtitleView(mContext);
        mListener = listener;

        mUIHandler = new Handler(Looper.getMainLooper());
        // Adding the subtitle view is posted so it happens on the main thread even when the
        // constructor runs elsewhere; the null checks skip the add if the views were cleared
        // before it ran.
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mSubtitleLayout == null)
                    return;
                if (mSubtitleView == null)
                    return;
                mSubtitleLayout.addView(mSubtitleView);
            }
        });

        // Going through the factory lets a subclass supply its own loader, for example one with a
        // different loadBitmap.
        mImageLoader = createSubtitleImageLoader();
    }

    /**
     * Overridable factory for the loader; the returned loader has already started its
     * HandlerThread.
     */
    protected SubtitleImageLoader createSubtitleImageLoader(){
        return new SubtitleImageLoader();
    }

    /**
     * Keeps the subtitle for onProgress and hands it to the loader, which builds its second map on
     * the loader thread; listener.setupFinish is therefore called on the loader thread, not the UI
     * thread.
     */
    void setSubtitle(STRWebvttSubtitle subtitle, final ImageLoaderListener listener) {
        mSubtitle = subtitle;
        if(mImageLoader != null)
            mImageLoader.setup(subtitle, listener);
    }

    /**
     * 字幕機能の有効/無効を設定する
     * @param enable 字幕機能を有効にするならtrue 無効化するならfalse
     */
    public void setEnable(boolean enable){
        // Enabling reapplies the last known size; disabling only resets position, so a later
        // onProgress recomputes the event index and posts a new fetch.
        if(enable){
            setViewSize(mViewWidth, mViewHeight);
        }else{
            resetPosition();
        }
    }

    /**
     * 現在のシーク位置がリセットされたことを通知する (シーク時に呼び出す)
     */
    void resetPosition() {
        // Order matters: the fetch is stopped first, then the state is cleared so the next
        // onProgress starts over. Index -1 forces a new event search, mLastFetchdSecond 0 makes
        // the fetch test true for any non-negative second, and isFinishFirstLoad false brings back
        // the shorter initial window.
        Log.d(TAG, "[CAPTION] resetPosition");
        if(mImageLoader != null)
            mImageLoader.postStopFetchImages();
        mNeedsUpdate = false;
        mNextSubtitleEventIndex.set(-1);
        mLastFetchdSecond.set(0);
        isFinishFirstLoad.set(false);

        if (mSubtitleView != null) {
            // スレッドチェック
            Thread uiThread = Looper.getMainLooper().getThread();
            // On the main thread the view is cleared at once; from any other thread the clear is
            // posted through DrawRunnable, because views may only be touched on the main thread.
            if (Thread.currentThread().equals(uiThread)) {
                // 現在スレッドがメインスレッドの場合
                mSubtitleView.setCues(null);
            } else {
                // 現在スレッドがメインスレッド以外の場合
                drawSubtitleOnUiThread(null, 0);
            }
        }
    }

    /**
     * 画像字幕の下部配置オフセットを設定する。<br>
     * 表示されている領域の高さを設定します。<br>
     * 単位はpixel<br>
     * @param height 高さのpixel
     */
    void setBottomOffset(int height) {
        // Setting mNeedsUpdate makes the next onProgress redraw the current cues with the new
        // offset even when no event boundary has passed.
        mNeedsUpdate = true;
        mBottomOffset = height;
        setViewSize(mViewWidth, mViewHeight);
    }

    /**
     * 字幕描画領域のサイズを指定する
     *
     * @param width 横幅
     * @param height 高さ
     */
    void setViewSize(int width, int height) {
        // Returns after shutdown has cleared the layouts. A zero width or height falls back to the
        // video layout's size. The stored size is what cue coordinates are computed against, and
        // DrawRunnable re-centres the layout when it sees the change.
        if (mSubtitleLayout == null || mVideoLayout == null) return;
        if (height == 0 || width == 0) {
            width = mVideoLayout.getWidth();
            height = mVideoLayout.getHeight();
        }

        mViewHeight = height;
        mViewWidth = width;

        ViewGroup.LayoutParams params = mSubtitleLayout.getLayoutParams();
        params.height = height;
        params.width = width;
        mSubtitleLayout.setLayoutParams(params);
    }

    /**
     * 字幕機能を終了する<br/>
     * ImageloaderによるHTTPアクセスは停止されるが実処理を終わらせているわけではない<br/>
     * videoLayoutのViewの切断処理を行うのでUIスレッド上から利用するように
     */
    public void shutdown(){
        // The loader is stopped first so no new bitmaps arrive, then images are dropped. View
        // removal is posted after releaseResource's clearing draw, so on the shared main handler
        // the clear runs before the views are detached.
        if(mImageLoader != null)
            mImageLoader.shutdown();
        releaseResource();

        if(mUIHandler == null)
            return;
        // mUIHandler is cleared inside this runnable, so post helpers called after it has run
        // become no-ops.
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mSubtitleLayout != null)
                    mSubtitleLayout.removeView(mSubtitleView);
                if (mContainerLayout != null)
                    mContainerLayout.removeView(mSubtitleLayout);
                if (mVideoLayout != null)
                    mVideoLayout.removeView(mContainerLayout);

                mSubtitleView = null;
                mSubtitleLayout = null;
                mContainerLayout = null;
                mUIHandler = null;
            }
        });
    }

    /**
     * 動画動作用のコールバック<br/>
     * 再生位置の更新動作,ローディング,描画画像変更などの処理がココ
     * @param position ミリ秒単位の再生位置
     */
    public void onProgress(long position){
        // Nothing happens until a subtitle is set and the loader's setup runnable has finished
        // building its map.
        if(mSubtitle == null)
            return;

        if(!mIsFinishSetup.get())
            return;

        // Event times from the subtitle are compared in microseconds and fetch windows in whole
        // seconds; for example 12345 ms gives 12345000 µs and second 12.
        long microsec = position * 1000; // mSeconds -> microsec
        int progressingSec = (int) Math.floor(position/1000.0); // mSeconds -> sec

        // 再生位置が最初に設定されているイベント位置より前の場合
        if (mNextSubtitleEventIndex.get() == -1 || position < mLastUpdateMs) {
            // 次のシーン設定を新しいpositionから再度取得
            int nextEventIndex = mSubtitle.getNextEventTimeIndex(microsec);
            // Runs on the first call after a reset or when the position goes back. Stepping back
            // one from the returned index, floored at 0, lets the loop below pass the event just
            // before the position again, which sets mNeedsUpdate and draws the cues for the new
            // position right away (a returned 3 resumes at 2).
            mNextSubtitleEventIndex.set(Math.max(nextEventIndex-1, 0));
            Log.d(TAG, "[CAPTION] \u6b21\u306e\u30a4\u30d9\u30f3\u30c8\u4f4d\u7f6e " + mNextSubtitleEventIndex + ", position:" + position);

            // 後戻り時内部状態が残ってるかもしれないので表示リセット
            mLastUpdateMs = 0;
            // mLastUpdateMs was zeroed just above so that a later normal call is not taken as
            // another backward seek; the view is cleared so stale cues from before the jump don't
            // stay visible.
            drawSubtitleOnUiThread(null, position);
        }

        // 更新予定がないとき
        if (!mNeedsUpdate) {
            // 次のイベント位置を設定
            long nextEvent = getNextEventTime();

            // Advances past every event time up to the position, so several boundaries passed in
            // one call lead to a single redraw. getNextEventTime returns Long.MAX_VALUE past the
            // last event, which ends the loop. The loop is skipped while a redraw is still
            // pending.
            while (nextEvent <= microsec) {
                // 次を設定
                mNextSubtitleEventIndex.set(mNextSubtitleEventIndex.get()+1);
                nextEvent = getNextEventTime();
                mNeedsUpdate = true;
            }
        }

        // A labelled block lets a cue without an image leave early while keeping mNeedsUpdate
        // true, so the next call retries the draw once the loader has filled in the bitmap.
        update:
        if (mNeedsUpdate) {
            Log.v(TAG, "[CAPTION] \u5b57\u5e55\u30a2\u30c3\u30d7\u30c7\u30fc\u30c8 position:" + position);
            List<STRCue> cues = mSubtitle.getCues(microsec);

            if (cues != null) {
                List<STRCue> newCues = new ArrayList<>();
                for (STRCue cue : cues) {
                    // Every cue from the subtitle must be a SubtitleCue; any other type throws
                    // ClassCastException here.
                    SubtitleCue subtitleCue = (SubtitleCue) cue;
                    // One missing image drops the whole set: the view is cleared rather than
                    // partly drawn.
                    if (subtitleCue.image == null) {
                        Log.v(TAG, "[CAPTION] \u5b57\u5e55\u753b\u50cf\u304c\u306a\u3044\u306e\u3067\u30b9\u30ad\u30c3\u30d7");
                        drawSubtitleOnUiThread(null, position); // 一旦表示をリセット
                        // 更新状態は残したまま画像Fetch判定へ進む
                        break update;
                    } else {
                        // Builds a new cue holding layout fractions; the source cue keeps its
                        // original fields and bitmap.
                        subtitleCue = setImagePosition(subtitleCue, subtitleCue.image);
                    }

                    newCues.add(subtitleCue);
                }
                drawSubtitleOnUiThread(newCues, position);
            } else {
                // 再生位置に該当するCueがない場合
                drawSubtitleOnUiThread(null, position);
            }

            // Reached only when every cue had an image or none matched; recording the position
            // lets a smaller later position be seen as a backward seek.
            mNeedsUpdate = false;
            mLastUpdateMs = position;
        }

        // 再取得基準の時間を超えた時に再度画像Fetch
        if (progressingSec > mLastFetchdSecond.get() - BUFFER_REMAINING_SECONDS
                || progressingSec < mLastFetchdSecond.get() - mLastFetchRange.get()) { // シークをしたなど
            // Fetches when playback is within 30 s of the fetched end or before the fetched start.
            // Example: a fetch at second 100 with range 60 stores end 160, so a new fetch is
            // posted once the second passes 130 or drops below 100.
            mImageLoader.postFetchImages(position);
        }
    }

    /**
     * 描画処理用Runnableを生成し, UIスレッドで実行するためのpostを行う
     * @param cues 描画するCueList
     * @param position 実行position
     */
    private void drawSubtitleOnUiThread(List<STRCue> cues, long position) {
        // A single DrawRunnable is reused: each call overwrites its cues and position, and it
        // reads them when it runs, so several posts queued before the main thread runs all draw
        // the latest values.
        if(mUIHandler == null)
            return;
        if (mDrawRunnable == null) {
            mDrawRunnable = new DrawRunnable();
        }
        mDrawRunnable.setTarget(cues);
        mDrawRunnable.setPosition(position);
        mUIHandler.post(mDrawRunnable);
    }

    /**
     * 画像リソースを解放する
     */
    private void releaseResource() {
        // Clears the shown cues first, then drops every cue's bitmap reference so they can be
        // collected; a later onProgress sees null images and waits for a new fetch.
        Log.d(TAG, "[CAPTION] releaseResource");

        // 現在表示字幕を消去する
        drawSubtitleOnUiThread(null, 0);

        if (mSubtitle != null && mSubtitle.getAllCues() != null) {
            // The subtitle's cue list is cast to SubtitleCue elements; each cue is assumed to be
            // that type, as in onProgress.
            for (SubtitleCue cue : (List<SubtitleCue>) (List) mSubtitle.getAllCues()) {
                if (cue.image != null) {
                    cue.image = null;
                }
            }
        }
    }

    /**
     * Bitmapから描画可能なSubtitleCue生成を生成し，Bitmapのリサイズと座標再計算を行う
     * @param cue bitmapに対応するSTRCueオブジェクト
     * @param bitmap CDNから取得されたBitmapオブジェクト
     * @return 座標を再計算してSTRCueへ適用された新しいSTRCueオブジェクト
     */
    private SubtitleCue setImagePosition(SubtitleCue cue, Bitmap bitmap) {
        // Positions every drawn cue with the expanded-size layout in createCueByExpandedBitmap.
        return createCueByExpandedBitmap(cue, bitmap);
    }

    /**
     * Bitmapから描画可能なSubtitleCue生成を生成し，Bitmapのリサイズと座標再計算を行う<br/>
     * レイアウトに収まらない場合のみ縮小する
     * @param cue bitmapに対応するSTRCueオブジェクト
     * @param bitmap CDNから取得されたBitmapオブジェクト
     * @return 座標を再計算してSTRCueへ適用された新しいSTRCueオブジェクト
     */
    private SubtitleCue createCueByDefault(SubtitleCue cue, Bitmap bitmap){
        // Keeps the bitmap's own size unless it overflows the layout, then scales it to fit; all
        // sizes come from the layout params set by setViewSize. Returns the input cue unchanged
        // after shutdown.
        if(mSubtitleLayout == null) return cue;
        // 表示サイズ取得
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        int layoutHeight = mSubtitleLayout.getLayoutParams().height;
        int layoutWidth = mSubtitleLayout.getLayoutParams().width;

        // レイアウトより大きいとき縮小表示の対応
        if(layoutWidth < bitmapWidth || layoutHeight < bitmapHeight){
            int layoutBitmapRatio = layoutWidth / layoutHeight;
            int bitmapRatio = bitmapWidth / bitmapHeight;
            // Picks fit-to-height or fit-to-width, using whole-number ratios. Example: bitmap
            // 2000x500 in layout 1000x600 gives ratios 4 and 1, so the else branch gives width
            // 1000 and height 500*1000/2000 = 250.
            if(bitmapRatio < layoutBitmapRatio){
                bitmapWidth = bitmapWidth * layoutHeight / bitmapHeight;
                bitmapHeight = layoutHeight;
            }else{
                bitmapHeight = bitmapHeight * layoutWidth / bitmapWidth;
                bitmapWidth = layoutWidth;
            }
        }

        int x;
        // Float.MIN_VALUE marks an unset position, which centres the image. Anchor 2 makes x the
        // right edge and anchor 1 the centre: layout 1000, position 0.5, anchor 1, width 400 gives
        // x 500, then (1000-400)/2 = 300. x is then kept inside both edges.
        if (cue.position != Float.MIN_VALUE) {
            x = Math.round(layoutWidth * cue.position );
            if (cue.positionAnchor == 2) {
                x -= bitmapWidth;
            } else if (cue.positionAnchor == 1) {
                x = (2 * x - bitmapWidth) / 2;
            }
            x = Math.max(x, 0);
        } else {
            x = (layoutWidth - bitmapWidth) / 2;
        }
        if (x + bitmapWidth > layoutWidth) {
            x = layoutWidth - bitmapWidth;
        }

        int y;
        // lineType 0 treats line as a fraction of layout height; otherwise it counts bitmap
        // heights from the top, or from the bottom when negative. Example: line -1, height 100,
        // layout 600 gives y 600, which anchor 2 or the bottom clamp moves to 500. Unset line puts
        // the image at the bottom.
        if (cue.line != Float.MIN_VALUE) {
            if (cue.lineType == 0) {
                y = Math.round(layoutHeight * cue.line);
            } else {
                if(cue.line >= 0)
                    y = Math.round(cue.line * bitmapHeight);
                else
                    y = Math.round((cue.line + 1) * bitmapHeight) + layoutHeight;
            }
            if (cue.lineAnchor == 2) {
                y -= bitmapHeight;
            } else if (cue.lineAnchor == 1) {
                y = (2 * y - bitmapHeight) / 2;
            }
            if (y + bitmapHeight > layoutHeight) {
                y = layoutHeight - bitmapHeight;
            } else if (y < 0) {
                y = 0;
            }
        } else {
            y = layoutHeight - bitmapHeight;
        }

        // 下側に調整できるように オフセットがy以上の場合は調整しない
        if (mBottomOffset < y) {
            y = y - mBottomOffset;
        }

        // The returned cue stores position and size as fractions of the layout, so the same cue
        // scales if the view is resized without recomputing.
        float left = (float) x / (float) layoutWidth;
        float top = y / (float) layoutHeight;
        float width = bitmapWidth / (float) layoutWidth;
        float height = bitmapHeight / (float) layoutHeight;

        return new SubtitleCue(cue.startTime, cue.endTime, bitmap, left, 0, top, 0, width, height, -1);
    }

    /**
     * Bitmapから描画可能なSubtitleCue生成を生成し，Bitmapのリサイズと座標再計算を行う<br/>
     * 字幕の表示サイズを拡大する方向にリサイズ
     * @param cue bitmapに対応するSTRCueオブジェクト
     * @param bitmap CDNから取得されたBitmapオブジェクト
     * @return 座標を再計算してSTRCueへ適用された新しいSTRCueオブジェクト
     */
    private SubtitleCue createCueByExpandedBitmap(SubtitleCue cue, Bitmap bitmap){
        // Fits a frame of the cue's video aspect ratio inside the layout, then scales the bitmap
        // so its longer side fills the matching frame side, growing or shrinking it as needed.
        // Returns the input cue unchanged after shutdown.
        if(mSubtitleLayout == null) return cue;
        // 表示サイズ取得
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        int layoutHeight = mSubtitleLayout.getLayoutParams().height;
        int layoutWidth = mSubtitleLayout.getLayoutParams().width;

        // Cueのアスペクト比率を計算
        float videoAspectRatio;
        float sourceAspectRatio;

        // Cues not marked 4:3 are treated as 16:9; sourceAspectRatio is the inverse, used to get a
        // height from a width.
        if(cue.videoAspectRatio == SubtitleCue.VIDEO_ASPECT_4_3){
            videoAspectRatio = 4f/3;
            sourceAspectRatio = 3f/4;
        }else{
            videoAspectRatio = 16f/9;
            sourceAspectRatio = 9f/16;
        }

        int fitHeight;
        int fitWidth;
        // Example: layout 2000x1000 has ratio 2, wider than 16:9, so the frame is
        // (int)(1.777..*1000) = 1777 wide and 1000 high.
        if(videoAspectRatio < layoutWidth / (float) layoutHeight){
            // layoutの方が横長
            fitWidth = (int) (videoAspectRatio * layoutHeight);
            fitHeight = layoutHeight;
        }else{
            // layoutの方が縦長
            fitWidth = layoutWidth;
            fitHeight = (int) (sourceAspectRatio * layoutWidth);
        }

        int finalHeight;
        int finalWidth;
        // Continuing the example, a 1280x160 bitmap is wider than tall, so it gets width 1777 and
        // height 1777*160/1280 = 222. A square bitmap also takes this branch and becomes fitWidth
        // by fitWidth.
        if(bitmapWidth < bitmapHeight){
            // imageの方が横が短い
            finalHeight = fitHeight;
            finalWidth = fitHeight * bitmapWidth / bitmapHeight;
        }else{
            // imageの方が縦が短い
            finalWidth = fitWidth;
            finalHeight = fitWidth * bitmapHeight / bitmapWidth;
        }

        int x = 0, y = 0;
        // Only images taller than wide use the cue's horizontal position, with the same anchor
        // rules as createCueByDefault, and stay at x 0 when it is unset. Wide and square images
        // are centred, for example (2000-1777)/2 = 111.
        if (finalWidth < finalHeight) {
            if (cue.position != Float.MIN_VALUE) {
                x = Math.round(layoutWidth * cue.position );
                if (cue.positionAnchor == 2) {
                    x -= finalWidth;
                } else if (cue.positionAnchor == 1) {
                    x = (2 * x - finalWidth) / 2;
                }
                x = Math.max(x, 0);
            }
        }else{
            // 横方向中央に配置
            x = (layoutWidth - finalWidth) / 2;
        }

        // Keeps the right edge inside the layout even when the scaled image is wider than the
        // position allows.
        if (x + finalWidth > layoutWidth) {
            x = layoutWidth - finalWidth;
        }

        // Only images wider than tall are placed vertically; tall and square images keep y 0 at
        // the top. The 222-high example with no line goes to 1000 - 222 = 778.
        if (finalHeight < finalWidth) {
            if (cue.line != Float.MIN_VALUE) {
                if (cue.lineType == 0) {
                    y = Math.round(layoutHeight * cue.line);
                } else {
                    if(cue.line >= 0)
                        y = Math.round(cue.line * finalHeight);
                    else
                        y = Math.round((cue.line + 1) * finalHeight) + layoutHeight;
                }
                if (cue.lineAnchor == 2) {
                    y -= finalHeight;
                } else if (cue.lineAnchor == 1) {
                    y = (2 * y - finalHeight) / 2;
                }
                if (y + finalHeight > layoutHeight) {
                    y = layoutHeight - finalHeight;
                } else if (y < 0) {
                    y = 0;
                }
            } else {
                y = layoutHeight - finalHeight;
            }
        }

        // 下側に調整できるように オフセットがy以上の場合は調整しない
        if (mBottomOffset < y) {
            y = y - mBottomOffset;
        }

        // Fractions of the layout, for example top 778/1000 = 0.778 in the example above.
        float left = x / (float) layoutWidth;
        float top = y / (float) layoutHeight;
        float width = finalWidth / (float) layoutWidth;
        float height = finalHeight / (float) layoutHeight;

        return new SubtitleCue(cue.startTime, cue.endTime, bitmap, left, 0, top, 0, width, height, -1);
    }

    /**
     * 現在のイベントIndexから次のイベント時間を取得します。
     *
     * @return 次のイベント時間(マイクロ秒)
     */
    private long getNextEventTime() {
        // Returns -1 without a subtitle, and Long.MAX_VALUE when the index is -1 or past the last
        // event, which onProgress's loop reads as no further event.
        if(mSubtitle == null)
            return -1;

        int index = mNextSubtitleEventIndex.get();
        if (index >= 0 && mSubtitle.getEventTimeCount() > index) {
            return mSubtitle.getEventTime(index);
        }
        return Long.MAX_VALUE;
    }

    /**
     * 描画処理用のRunnable
     *
     */
    private class DrawRunnable implements Runnable {
        /** 実行時点での描画すべき字幕 */
        private List<STRCue> cues;
        /** 親レイアウトの描画領域 */
        private Rect parentRect;
        /**
         * The last sizes seen, kept so that margins are recomputed only when the layout or the
         * parent's drawing area changes.
         */
        private int layoutHeight, layoutWidth, parentWidth, parentHeight;
        /** 実行時点での再生位置 */
        private long position;

        /**
         * 描画すべき字幕をセット
         *
         * @param cues 描画する字幕
         */
        public void setTarget(List<STRCue> cues) {
            this.cues = cues;
        }

        /**
         * 実行時点での再生位置をセット
         *
         * @param position 再生位置
         */
        public void setPosition(long position) {
            this.position = position;
        }

        @Override
        public void run() {
            // Skips the draw after shutdown has cleared the views.
            if(mSubtitleView == null || mVideoLayout == null || mSubtitleLayout == null)
                return;

            if (parentRect == null) {
                parentRect = new Rect();
            }
            // Reuses one Rect and reads the video layout's visible drawing area, whose size is
            // compared with the subtitle layout's.
            mVideoLayout.getDrawingRect(parentRect);

            int h = mSubtitleLayout.getLayoutParams().height;
            int w = mSubtitleLayout.getLayoutParams().width;
            int pw = parentRect.right - parentRect.left;
            int ph = parentRect.bottom - parentRect.top;
            // Centres the subtitle layout in the video layout with margins. Example: parent
            // 1920x1080 and layout 1440x1080 give left 240 and top 0. On the first run the cached
            // sizes are 0, so this runs unless everything is still 0.
            if (layoutHeight != h || layoutWidth != w || parentWidth != pw || parentHeight != ph) {
                Log.d(TAG, "[CAPTION] \u5b57\u5e55\u9818\u57df\u30b5\u30a4\u30ba\u5909\u66f4 [" + layoutWidth + ":" + layoutHeight + "] -> [" + w + ":" + h + "] parent:[" + parentWidth + ":" + parentHeight + "] -> [" + pw + ":" + ph + "]");
                layoutHeight = h;
                layoutWidth = w;
                parentWidth = pw;
                parentHeight = ph;

                int left = (parentRect.right - parentRect.left - w) / 2;
                int top = (parentRect.bottom - parentRect.top - h) / 2;
                Log.d(TAG, "[CAPTION] \u5b57\u5e55\u9818\u57df\u5ea7\u6a19\u79fb\u52d5 left:" + left + ", top:" + top);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSubtitleLayout.getLayoutParams();
                params.leftMargin = left;
                params.topMargin = top;
                mSubtitleLayout.requestLayout();
            }
            // A null list clears the view, which is how resets and releases erase the current
            // subtitle.
            mSubtitleView.setCues(cues);
        }
    }

    /**
     * 画像ロード処理用クラス
     * <p>
     * <P>ImageLoaderHandlerThreadを内包しているのでシャットダウン処理に注意
     */
    class SubtitleImageLoader {
        /** 一度のfetch処理でロード対象となるキュー */
        private ArrayList<SubtitleCue> mFetchCues;
        /** キャプション画像Futuresオブジェクト格納Array 実行中を含む */
        private ArrayList<Future<Bitmap>> mFutureTargets;
        /** キャプション画像取得を行うハンドラ 要スレッドセーフ */
        private Handler mImageLoadHandler;
        /** キャプション画像取得を行うハンドラを持つスレッド 要スレッドセーフ */
        private HandlerThread mImageLoadHandlerThread;
        /** 実行中の画像fetch要求の再生位置(ミリ秒) 要スレッドセーフ */
        private AtomicLong mExecuteMillis = new AtomicLong(-1);
        /** キャプション画像実行がない状態 mExecuteMillisに対応 */
        private static final long NOT_EXECUTING = -1L;
        /** 秒ごとの表示対象キューのマップ */
        private TreeMap<Integer, ArrayList<SubtitleCue>> mSecondMap;
        /** Number of stop or shutdown requests so far, incremented on the caller's thread */
        private final AtomicInteger mStopCount = new AtomicInteger(0);
        /** Stop count at the time the running fetch was posted; used on the loader thread only */
        private int mFetchStopCount;

        /**
         * Every runnable posted to this handler runs in order on the one loader thread, so
         * mSecondMap, mFetchCues and mFetchStopCount are touched only there. mFutureTargets is
         * also reached from caller threads and so is locked.
         */
        SubtitleImageLoader(){
            // 画像読み込みスレッド生成 シャットダウンは{@link #shutdown()}で行う
            mImageLoadHandlerThread = new HandlerThread("SubtitleImageLoadThread");
            mImageLoadHandlerThread.start();
            mImageLoadHandler = new Handler(mImageLoadHandlerThread.getLooper());
            mFetchCues = new ArrayList<>();
            mFutureTargets = new ArrayList<>();
        }

        /**
         * 画像を事前読み込み時に必要な前処理を行う
         * <p>秒ごとの表示対象キューのマップを作成する
         * @param subtitle 字幕の状態を持つオブジェクト
         * @param listener 通知を受け取るリスナークラス
         */
        void setup(final STRWebvttSubtitle subtitle, final ImageLoaderListener listener){
            // Returns after shutdown. Each cue goes into the list of every second its time range
            // covers, so a cue spanning several seconds sits in several lists; fetchImages removes
            // the duplicates. Calling setup again rebuilds the map.
            if(mImageLoadHandler == null)
                return;

            mImageLoadHandler.post(new Runnable() {
                @Override
                public void run() {
                    mSecondMap = new TreeMap<>();
                    for(SubtitleCue cue : (List<SubtitleCue>) (List) subtitle.getAllCues()){
                        for(Integer second : cue.getTimeRange()){
                            if(!mSecondMap.containsKey(second)){
                                mSecondMap.put(second, new ArrayList<SubtitleCue>());
                            }
                            ArrayList<SubtitleCue> cuedList = mSecondMap.get(second);
                            if(cuedList != null)
                                cuedList.add(cue);
                        }
                    }

                    // Set on the loader thread; from here on onProgress starts drawing and
                    // fetching.
                    mIsFinishSetup.set(true);
                    if(listener != null)
                        listener.setupFinish();
                }
            });
        }

        /** キャプション画像をロードするスレッドを破棄します。
         * 実行中のロード、再呼び出しもキャンセルされます */
        public void shutdown() {
            if(mImageLoadHandler == null)
                return;

            // Raising the stop count before cancelling makes a running fetchImages loop break
            // before its next cue. Cancelling from the caller thread makes the blocked get in
            // imageLoad throw, so the loader thread is free to reach the quit runnable.
            mStopCount.incrementAndGet();
            cancelFutureTargets();
            mImageLoadHandler.post(new Runnable() {
                @Override
                public void run() {
                    // いま動いてるダウンロードをキャンセル
                    stopLoadImageCalls();

                    if (mImageLoadHandlerThread != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            // quitSafely lets messages already due run before the looper ends,
                            // while quit drops everything still queued.
                            mImageLoadHandlerThread.quitSafely();
                        } else {
                            mImageLoadHandlerThread.quit();
                        }
                        mImageLoadHandlerThread = null;
                    }
                    mImageLoadHandler = null;
                }
            });
        }

        /**
         * 画像のロードを事前に行う
         * <p>ロード量は設定値{@link ImageSubtitle#INITIAL_CAPTION_BUFFER_SECONDS}/{@link ImageSubtitle#LOADED_CAPTION_BUFFER_SECONDS}に準ずる.再生時間を入力として与える.
         * @param second 時間単位のミリ秒
         */
        void postFetchImages(final long second){
            // The argument is a playback position in milliseconds. While a fetch is marked
            // running, any request less than one second after it, including any earlier position,
            // is dropped unless postStopFetchImages has cleared the mark.
            if(mImageLoadHandler == null)
                return;

            long last = mExecuteMillis.get();
            if(last != NOT_EXECUTING && second - last < 1000){
                // 実行中の要求から1秒以内の再要求は無視する
                return;
            }
            // Taking the stop count at post time means a stop requested after posting, but before
            // the runnable runs, makes the fetch loop stop at once.
            final int stopCount = mStopCount.get();
            mExecuteMillis.set(second);
            mImageLoadHandler.post(new Runnable() {
                @Override
                public void run() {
                    mFetchStopCount = stopCount;
                    fetchImages(second);
                }
            });
        }

        /**
         * 画像の事前ロード処理を停止する
         */
        void postStopFetchImages(){
            if(mImageLoadHandler == null)
                return;

            // Clearing the running mark lets the next postFetchImages through without the
            // one-second throttle. The queue is cleared on the loader thread, so it takes effect
            // after the current fetchImages returns.
            mStopCount.incrementAndGet();
            mExecuteMillis.set(NOT_EXECUTING);
            cancelFutureTargets();
            mImageLoadHandler.post(new Runnable() {
                @Override
                public void run() {
                    stopLoadImageCalls();
                }
            });
        }

        /**
         * 一つの画像のロードを行う<br/>
         * <p>ロードキューにない場合処理は行わない
         * @param cue キャプションキューのオブジェクト
         * @param retryCount 画像ロード失敗時の最大リトライ回数
         */
        private void imageLoad(final SubtitleCue cue, final int retryCount){
            // ロードキューになければロード処理を行わない
            if (mFetchCues == null || !mFetchCues.contains(cue) || mFutureTargets == null) {
                return;
            }

            // A cue removed from the fetch queue, by a stop or a newer fetch, is not loaded; this
            // also ends pending retries for it.
            Future<Bitmap> futureTarget = null;
            Bitmap bitmap = null;
            try{
                // GlideのFutureを発行
                futureTarget = loadBitmap(cue.text.toString());

                // リスト追加
                synchronized (mFutureTargets) {
                    // The future is listed before the blocking get so cancelFutureTargets on
                    // another thread can cancel it while this thread waits.
                    mFutureTargets.add(futureTarget);
                }
                // Blocks the loader thread until Glide finishes, so images load one at a time in
                // queue order.
                bitmap = futureTarget.get();
                synchronized (mFutureTargets) {
                    mFutureTargets.remove(futureTarget);
                }
            }catch (CancellationException caught){
                // Futureがキャンセルされた場合はリトライせずに終了する
                if (futureTarget != null) {
                    synchronized (mFutureTargets) {
                        mFutureTargets.remove(futureTarget);
                    }
                }
                // A cancelled load is neither retried nor finished, so the cue stays queued until
                // stopLoadImageCalls or the next fetch clears the queue.
                return;
            }catch (Exception e) {
                Log.e(TAG, "[CAPTION] \u753b\u50cf\u30ed\u30fc\u30c9\u5931\u6557", e);
                if (futureTarget != null) {
                    synchronized (mFutureTargets) {
                        mFutureTargets.remove(futureTarget);
                    }
                }
                loadFail(cue, retryCount);
                return;
            }

            // Checked again after the wait, because the queue may have been cleared meanwhile; the
            // bitmap is then discarded.
            if (mFetchCues.contains(cue)) {
                if (bitmap == null) {
                    Log.e(TAG, "[CAPTION] \u753b\u50cf\u30ed\u30fc\u30c9\u5931\u6557 \u30c7\u30fc\u30bf\u304c\u5b58\u5728\u3057\u306a\u3044");
                    loadFail(cue, retryCount);
                    return;
                }

                cue.image = bitmap;
                finishFetch(cue);
            }

        }

        /**
         * 画像のダウンロードを行うメソッド<br/>
         * @param uriString ダウンロード対象キャプション画像を表すURIのString
         * @return Bitmapオブジェクトを保存したFutureオブジェクト
         */
        protected Future<Bitmap> loadBitmap(final String uriString){
            // Asks Glide for the image at its original size (Integer.MIN_VALUE is Glide's
            // SIZE_ORIGINAL) and returns a future that imageLoad blocks on.
            return Glide.with(mContext).asBitmap().load(uriString).format(DecodeFormat.DEFAULT).submit(Integer.MIN_VALUE, Integer.MIN_VALUE);
        }

        /**
         * 画像ダウンロード失敗時に実行
         * <p>指定回数リトライ後に最終的に失敗したら処理完了とする。
         * @param cue キャプションキューのオブジェクト
         * @param leftCount 画像ロード失敗時の残り最大リトライ回数
         */
        private void loadFail(SubtitleCue cue, int leftCount){
            // With the limit of 3, a failing cue is tried with counts 3, 2, 1 and 0, four attempts
            // in all, through recursion into imageLoad. At 0 the failure is reported and the cue
            // is still finished, so the queue can drain and report completion.
            if(mFetchCues != null && mFetchCues.contains(cue)){
                if (leftCount == 0) {
                    Log.e(TAG, "[CAPTION] \u753b\u50cf\u30ed\u30fc\u30c9\u5931\u6557 starttime:" + cue.startTime + ", path:" + cue.text);
                    postImageLoadFail(cue.text.toString(), cue.startTime);
                    finishFetch(cue);
                }else{
                    Log.v(TAG, "[CAPTION] \u753b\u50cf\u30ed\u30fc\u30c9\u5931\u6557 starttime:" + cue.startTime + " \u30ea\u30c8\u30e9\u30a4");
                    imageLoad(cue, leftCount - 1);
                }
            }
        }

        /**
         * 現在時間から一定間隔の字幕画像の事前ロードを行う<br/>
         * <p>実行前に現在時間の10秒前より前の画像と事前ロード範囲より先の画像をクリア<br/>
         * <p>その後現在時間から{@link #captionBufferSeconds()}秒後までの画像を事前ロード
         * @param time 事前fetchを始めるキャプション再生時間
         */
        private void fetchImages(long time){
            // Needs the map from setup and runs only on the loader thread, where the steps below
            // evict images, compute the new window and load it.
            if(mSecondMap == null)
                return;

            if (mFetchCues == null)
                return;

            // Reports whether the first load had completed when this fetch began.
            postStartBuffering(isFinishFirstLoad.get());
            int sec = (int) Math.floor(time/1000.0); // mSeconds -> sec

            // 現在位置の10秒前より前の画像を消す
            for(ArrayList<SubtitleCue> list : mSecondMap.subMap(Integer.valueOf(0), Integer.valueOf(Math.max(0, sec-10))).values()){
                for(SubtitleCue cue : list){
                    if (cue.image != null) {
                        cue.image = null;
                    }
                }
            }

            // 事前ロード範囲より先の画像を削除
            int windowTime = captionBufferSeconds();
            for(ArrayList<SubtitleCue> list : mSecondMap.subMap(Integer.valueOf(sec + 10 + windowTime), Integer.valueOf(Math.max(sec + 10 + windowTime, mLastFetchdSecond.get()))).values()){
                for(SubtitleCue cue : list){
                    if (cue.image != null) {
                        cue.image = null;
                    }
                }
            }

            // 不要メモリを開放
            System.gc();

            // 画像を取得する範囲を更新
            mLastFetchRange.set(captionBufferSeconds());
            // 画像を取得する終端秒を更新
            int endSec = sec + mLastFetchRange.get();
            // The new end is published for onProgress's re-fetch test; the fetched range is
            // half-open, so second 200 with range 120 covers 200 to 319.
            mLastFetchdSecond.set(endSec);
            Map<Integer, ArrayList<SubtitleCue>> subMap = mSecondMap.subMap(Integer.valueOf(sec), Integer.valueOf(endSec));
            // キュー情報を初期化
            mFetchCues.clear();
            Log.d(TAG, "[CAPTION] \u753b\u50cffetch\u958b\u59cb " + sec + " - " + endSec + " (\u79d2)");

            for(List<SubtitleCue> cues : subMap.values()){
                if(cues == null)
                    continue;

                // Skips cues already holding a bitmap and cues met in an earlier second's list, so
                // each cue is queued once.
                for (SubtitleCue cue : cues) {
                    if(cue.image != null)
                        continue;

                    if(mFetchCues.contains(cue))
                        continue;
                    mFetchCues.add(cue);
                }
            }

            // With nothing to load the fetch counts as done at once, and later windows use the
            // longer buffer.
            if(mFetchCues.size() == 0){
                // ロード対象がない場合は完了とする
                mExecuteMillis.set(NOT_EXECUTING);
                postBufferingComplete();
                isFinishFirstLoad.set(true);
                Log.d(TAG, "[CAPTION] \u5b57\u5e55\u753b\u50cf\u30ed\u30fc\u30c9\u5b8c\u4e86");
                return;
            }

            Log.v(TAG, "[CAPTION] fetch\u5bfe\u8c61\u30ad\u30e5\u30fc\u6570:" + mFetchCues.size());
            // Iterates over a copy because finishFetch removes cues from mFetchCues during the
            // loop. The stop-count check ends the loop once a stop or shutdown has been requested
            // since this fetch was posted.
            for(SubtitleCue cue : mFetchCues.toArray(new SubtitleCue[0])){
                if (mStopCount.get() != mFetchStopCount)
                    break;
                imageLoad(cue, CAPTION_FETCH_RETRY_LIMIT);
            }
        }

        /**
         * Cancels the pending Glide requests from the calling thread.
         */
        private void cancelFutureTargets() {
            // Runs on the caller's thread and locks the list that imageLoad changes on the loader
            // thread; cancel(true) makes the blocked get throw CancellationException.
            if (mFutureTargets == null)
                return;
            synchronized (mFutureTargets) {
                for (Future<Bitmap> futureTarget : mFutureTargets) {
                    if (futureTarget != null) {
                        futureTarget.cancel(true);
                    }
                }
            }
        }

        /**
         * 字幕読み込み時にキャプション画像を読み込んでおく秒数
         * <p>初回ロード完了前:{@link ImageSubtitle#INITIAL_CAPTION_BUFFER_SECONDS}<br>
         * <p>初回ロード完了後:{@link ImageSubtitle#LOADED_CAPTION_BUFFER_SECONDS}
         * @return 読み込みを行う秒数
         */
        private int captionBufferSeconds() {
            // The first window is 60 s, and 120 s once any fetch has emptied its queue.
            return isFinishFirstLoad.get() ? LOADED_CAPTION_BUFFER_SECONDS : INITIAL_CAPTION_BUFFER_SECONDS;
        }

        /**
         * イメージロードを全て解除する<br/>
         * <p>ロード対象キューをクリアし、残っているFuturesオブジェクトをキャンセルする
         */
        private void stopLoadImageCalls() {
            // Runs on the loader thread. Clearing the queue makes later imageLoad, loadFail and
            // finishFetch calls for the remaining cues return early.
            Log.d(TAG, "[CAPTION] stopLoadImageCalls");
            // Queue中のデータ廃棄
            if (mFetchCues != null) {
                mFetchCues.clear();
            }

            // glideにリクエストしてある場合はキャンセルしておく
            if (mFutureTargets != null && !mFutureTargets.isEmpty()) {
                for (Future<Bitmap> futureTarget : mFutureTargets) {
                    if (futureTarget != null) {
                        futureTarget.cancel(true);
                    }
                }
            }
        }

        /**
         * 実行完了した画像処理要求を削除する<br/>
         * <p>削除後待機時間のcaptionが0になっていたらcompleteを通知する
         * @param cue キャプションキューのオブジェクト
         */
        private void finishFetch(SubtitleCue cue){
            // When the last queued cue finishes, by success or final failure, the running mark is
            // cleared so the next postFetchImages is not throttled, completion is reported and the
            // longer window is enabled.
            if(mFetchCues == null)
                return;
            mFetchCues.remove(cue);

            if (mFetchCues.size() == 0) {
                // ロードキューが空になったら完了
                mExecuteMillis.set(NOT_EXECUTING);
                postBufferingComplete();
                isFinishFirstLoad.set(true);
                Log.d(TAG, "[CAPTION] \u5b57\u5e55\u753b\u50cf\u30ed\u30fc\u30c9\u5b8c\u4e86");
            }
        }
    }

    /**
     * Callbacks from the loader reach the caller through the post helpers below, so all three run
     * on the UI thread.
     */
    public interface ImageSubtitleListener{
        /**
         * 字幕画像ロードを開始したタイミングで呼ばれる<br/>
         * <p>通知はUIスレッド
         * @param isFinishFirstLoad 初回の画像ロードが完了しているとtrue
         */
        void startBuffering(boolean isFinishFirstLoad);

        /**
         * 字幕画像ロード時にロード失敗した時に呼ばれる
         * @param url URL文字列
         * @param titleReplicaStartTime 字幕の開始時間
         */
        void imageLoadFail(String url, long titleReplicaStartTime);

        /**
         * 字幕画像ロードが完了したタイミングで呼ばれる<br/>
         * ロード対象の画像がすべて処理されたときに通知<br/>
         * <p>通知はUIスレッド
         */
        void bufferingComplete();
    }

    /**
     * setupFinish is called on the loader thread, right after mIsFinishSetup is set.
     */
    public interface ImageLoaderListener{
        void setupFinish();
    }

    /**
     * Like the other post helpers, does nothing once shutdown has cleared mUIHandler; the listener
     * is checked when the runnable runs.
     */
    private void postStartBuffering(final boolean isFinishFirstLoad){
        if(mUIHandler == null)
            return;

        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                if(mListener != null)
                    mListener.startBuffering(isFinishFirstLoad);
            }
        });
    }

    /**
     * Passes the cue's text, which loadBitmap uses as the image URI, and its start time.
     */
    private void postImageLoadFail(final String url, final long startTime){
        if(mUIHandler == null)
            return;
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                if(mListener != null)
                    mListener.imageLoadFail(url, startTime);
            }
        });
    }

    /**
     * Posted from the loader thread when a fetch queue empties.
     */
    private void postBufferingComplete(){
        if(mUIHandler == null)
            return;
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                if(mListener != null)
                    mListener.bufferingComplete();
            }
        });
    }

    /**
     * Log tag used by every message in this class.
     */
    public static final String TAG = "ImageSubtitle";
}
