/*
 * Coordinates up to six caption controllers (image, image guide and forced image on
 * ImageSubtitleController; text, power-saving text and guide text on TextSubtitleController), all
 * drawing into one container view. loadCaptions shuts down the previous controllers, builds one
 * controller for each non-empty CaptionFile, and records a per-kind parse state, so the listener
 * gets a single onParseFinished once every kind has either parsed or was absent. Playback
 * positions come in through onProgress, move to a worker HandlerThread when called on the main
 * thread, are shifted by a device-dependent amount, and reach each enabled controller. Every
 * listener callback is posted to the main looper. The switchTo methods choose which controller is
 * enabled, and release stops the controllers and the worker thread.
 */
package jp.obnovio.android.subtitle;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.ViewGroup;

import jp.obnovio.android.Application;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.Utils;
import jp.obnovio.android.model.Media;
import jp.melrovio.streaksplayer.subtitle.CueTextConverter;
import jp.melrovio.streaksplayer.subtitle.ImageSubtitleController;
import jp.melrovio.streaksplayer.subtitle.ImageSubtitleListener;
import jp.melrovio.streaksplayer.subtitle.OnSubtitleParseListener;
import jp.melrovio.streaksplayer.subtitle.ProgressHelper;
import jp.melrovio.streaksplayer.subtitle.TextSubtitleController;

/**
 * 複数のキャプション（字幕）を管理する「司令塔」クラス
 * <p>
 * このクラスは、UIを持たない字幕コントローラーをラップし、 ライフサイクル管理、スレッド制御、メインスレッドへの結果通知を一手に引き受ける。
 * </p>
 *
 * <h3>管轄するキャプション種別</h3>
 *
 * <ul>
 * <li>画像キャプション : {@link ImageSubtitleController} として内部保持される。</li>
 * <li>テキストキャプション : {@link TextSubtitleController} として内部保持される。</li>
 * <li>画像字幕ガイドキャプション : {@link ImageSubtitleController} として内部保持される。</li>
 * <li>強制キャプション : {@link ImageSubtitleController} として内部保持される。</li>
 * <li>テキストキャプション (通信節約モード) : {@link TextSubtitleController} として内部保持される。</li>
 * <li>字幕ガイドキャプション : 字幕ガイドテキスト。 {@code TextSubtitleController}
 * として内部保持される。</li>
 * </ul>
 *
 * <h3>設定</h3>
 *
 * <ul>
 * <li>{@link #setViewSize(int, int)} : View サイズ変更時に呼び出し、全コントローラーに通知する。</li>
 * <li>{@link #setBottomOffset(int)} : 字幕位置の下端オフセットを設定する。</li>
 * <li>{@link #setTopOffset(int)} : テキスト字幕位置の上端オフセットを設定する。</li>
 * </ul>
 *
 * <h3>スレッドモデル</h3>
 *
 * <ul>
 * <li>{@code workerHandler}: {@link #onProgress(long)} の処理をワーカースレッド上で実行する。</li>
 * <li>{@code mainHandler}: パース完了・エラー等の結果通知をメインスレッドに転送する。</li>
 * </ul>
 *
 * <h3>CueLineConverter</h3> URL の {@code /4x3/} または {@code /16x9/} パスに
 * 端末・コンテンツに応じたサフィックス（{@code s} または {@code _4k}）を付与する。
 */
public class MainSubtitleController implements ProgressHelper.ProgressHelperListener {

    /**
     * 字幕パースの状態を表すアノテーション
     * <p>
     * 0: 未完了、1: パース完了、-1: 字幕データなし
     * </p>
     */
    public @interface PARSE_RESULT {
    }

    /**
     * 字幕コントローラーのイベントコールバック
     * <p>
     * 全てのメソッドはメインスレッド上で呼び出される。
     * </p>
     */
    public interface OnSubtitleEventListener {
        /**
         * 全キャプションのパース完了または字幕なしが確定した際にコールバックされる
         */
        void onParseFinished();

        /**
         * パース処理が異常終了した時にコールバックされる
         *
         * @param subtitleException 発生した例外
         * @param message           エラーメッセージ
         */
        void onParseFailed(Exception subtitleException, String message);

        /**
         * 画像のダウンロードが開始された時にコールバックされる
         *
         * @param isReadAhead 先読みの場合に{@code true}
         */
        void onStartBuffering(boolean isReadAhead);

        /**
         * 画像のダウンロードが完了した時にコールバックされる
         */
        void onBufferingComplete();
    }

    /**
     * 字幕URLのリソースパスを差し替える {@link CueTextConverter} 実装
     * <p>
     * URLパス内の {@code /4x3/} または {@code /16x9/} を {@code /4x3_4k/} 等のサフィックス付きのパスに置換する。
     * サフィックスが空の場合は置換しない。
     * </p>
     */
    private static class CueLineConverter implements CueTextConverter {

        /**
         * Inserted directly after the aspect folder name. An empty value leaves every text
         * unchanged.
         */
        private final String suffix;

        public CueLineConverter(String suffix) {
            this.suffix = suffix;
        }

        @Override
        public String exec(String text) {
            // Only one folder kind is rewritten per text: once "/4x3/" is found, any "/16x9/" in
            // the same text is left alone. String.replace rewrites every occurrence. Example: with
            // suffix "_4k", "cue/4x3/01.png" becomes "cue/4x3_4k/01.png"; with suffix "s",
            // "cue/16x9/01.png" becomes "cue/16x9s/01.png".
            if (text.contains("/4x3/")) {
                if (!this.suffix.isEmpty()) {
                    // サフィックス付きのパスに書き換える
                    text = text.replace("/4x3/", "/4x3" + this.suffix + "/");
                }
            } else {
                if (!this.suffix.isEmpty()) {
                    // サフィックス付きのパスに書き換える
                    text = text.replace("/16x9/", "/16x9" + this.suffix + "/");
                }
            }
            // Text containing neither folder name is returned exactly as given.
            return text;
        }
    }

    /**
     * Tag passed to every Log call in this class.
     */
    private static final String TAG = "MainSubtitleController";

    /** 字幕イベントのコールバック */
    private final OnSubtitleEventListener listener;

    /** 画像字幕コントローラー */
    private ImageSubtitleController imageSubtitle;

    /** 画像字幕コントローラー (字幕ガイド用) */
    private ImageSubtitleController imageGuideSubtitle;

    /** 画像字幕コントローラー (強制字幕用) */
    private ImageSubtitleController forcedImageSubtitle;

    /**
     * Posts listener callbacks onto the main looper. release sets it to null, after which
     * notifyParseFailed and notifyParseFinishedIfReady return without posting.
     */
    private Handler mainHandler;

    /** 字幕パース完了/正常終了/異常終了を呼び出す用(パース完了時に{@link #listener}経由でコールバック) */
    private int captionImageState = 0;

    /** テキスト字幕コントローラー */
    private TextSubtitleController textSubtitle;

    /** 字幕パース完了/正常終了/異常終了を呼び出す用(パース完了時に{@link #listener}経由でコールバック) */
    private int textState = 0;

    /** テキスト字幕コントローラー (通信節約モード) */
    private TextSubtitleController powerSavingTextSubtitle;

    /** 字幕パース完了/正常終了/異常終了を呼び出す用(パース完了時に{@link #listener}経由でコールバック) */
    private int powerSavingTextState = 0;

    /** 字幕パース完了/正常終了/異常終了を呼び出す用(パース完了時に{@link #listener}経由でコールバック) */
    private int imageGuideState = 0;

    /** テキスト字幕ガイドコントローラー */
    private TextSubtitleController guideTextSubtitle;

    /** 字幕パース完了/正常終了/異常終了を呼び出す用(パース完了時に{@link #listener}経由でコールバック) */
    private int guideTextState = 0;

    /** 字幕パース完了/正常終了/異常終了を呼び出す用(パース完了時に{@link #listener}経由でコールバック) */
    private int forcedImageState = 0;

    /**
     * Parent view handed to every controller builder. It is final, so each load by loadCaptions
     * draws into the same area.
     */
    private final ViewGroup container;

    /**
     * May be null. createCueConverter and updateProgress read it only to call is4k().
     */
    private final Media media;

    /**
     * 再生位置通知のバックグラウンド処理用ハンドラ
     */
    private Handler workerHandler;

    /**
     * Owns the looper behind workerHandler. It is started in initHandlers and quit in release.
     */
    private HandlerThread handlerThread;

    /**
     * @param container 字幕表示領域
     * @param media     コンテンツ情報 (4K判定に使用)
     * @param listener  字幕イベントのコールバックを受け取るリスナー
     */
    public MainSubtitleController(ViewGroup container, Media media, OnSubtitleEventListener listener) {
        this.container = container;
        this.media = media;
        this.listener = listener;

        // The handlers are created during construction, so onProgress is accepted from this point
        // on and stops only after release.
        this.initHandlers();
    }

    /**
     * 端末とコンテンツに応じた {@link CueTextConverter} を生成する
     * <p>
     * FireTV BOX の場合は{@code s}、 FireTV Stick の場合はサフィックスなし、 4K対応端末の4Kコンテンツの場合は{@code _4k}
     * サフィックスを付与する。
     * </p>
     *
     * @param media コンテンツ情報 (null 可)
     */
    private static CueLineConverter createCueConverter(Media media) {
        // Used only for the Utils.isPlatformSupported check in the last branch.
        final Context context = Application.getAppContext();

        final String lineSuffix;
        // The branches are checked in order. The "_4k" suffix is reached only when neither device
        // check matched, media is non-null and is4k(), and the platform is supported. Example: on
        // a device where both device checks are false and the platform is supported, 4K media
        // gives "_4k", while null media gives "".
        if (Utils.isFireTvBox()) {
            lineSuffix = "s";
        } else if (Utils.isFireTvStick()) {
            lineSuffix = "";
        } else {
            if (media != null && media.is4k() && Utils.isPlatformSupported(context)) {
                lineSuffix = "_4k";
            } else {
                lineSuffix = "";
            }
        }
        // A new converter is made for each image controller that is built. Text controllers get no
        // converter.
        return new CueLineConverter(lineSuffix);
    }

    /**
     * ワーカースレッドとメインハンドラを初期化する
     */
    private void initHandlers() {
        // Bound to the main looper, so posted tasks run on the main thread no matter which thread
        // posts them.
        this.mainHandler = new Handler(Looper.getMainLooper());

        // start() must come before getLooper(), because getLooper() waits for the started thread
        // to create its looper.
        this.handlerThread = new HandlerThread("SubtitleController");
        this.handlerThread.start();
        this.workerHandler = new Handler(this.handlerThread.getLooper());
    }

    /**
     * テキスト字幕の文字サイズを調整する
     *
     * @param controller 対象のテキスト字幕コントローラー
     */
    private void applyTextSize(TextSubtitleController controller) {
        if (controller == null) {
            return;
        }

        // The same fixed fraction is applied to each text controller right after makeTextSubtitle.
        // Image controllers get no text size.
        float scale = 0.07f;
        controller.setFractionalTextSize(scale);
    }

    /**
     * 端末とコンテンツに応じて再生位置を補正し、有効な字幕コントローラーに通知する
     */
    private void updateProgress(long progress) {
        final Context context = Application.getAppContext();

        // Shifts the position before it is dispatched, and the first matching branch decides the
        // shift. With isPointsUnsupported true, a box adds 5 and every other device subtracts 100.
        // Otherwise a supported platform subtracts 98 for 4K media and 100 for other media, and
        // every remaining case subtracts 100. Example: 10000 becomes 10005, 9900 or 9902.
        if (Utils.isPointsUnsupported()) {
            if (Utils.isFireTvBox()) {
                progress += 5;
            } else {
                progress += -100;
            }
        } else if (Utils.isPlatformSupported(context)) {
            if (this.media != null && this.media.is4k()) {
                progress += -98;
            } else {
                progress += -100;
            }
        } else {
            progress += -100;
        }

        // Each field is copied into a local before the null and enable checks, because this may
        // run on the worker thread while loadCaptions or release replace or null the fields. The
        // local keeps the checked instance for the call. Only enabled controllers receive the
        // position, so the switchTo methods decide which kinds advance.
        final TextSubtitleController text = this.textSubtitle;
        if (text != null && text.isEnable()) {
            text.onProgress(progress);
        }
        final ImageSubtitleController image = this.imageSubtitle;
        if (image != null && image.isEnable()) {
            image.onProgress(progress);
        }
        final ImageSubtitleController imageGuide = this.imageGuideSubtitle;
        if (imageGuide != null && imageGuide.isEnable()) {
            imageGuide.onProgress(progress);
        }
        final TextSubtitleController guideText = this.guideTextSubtitle;
        if (guideText != null && guideText.isEnable()) {
            guideText.onProgress(progress);
        }
        final ImageSubtitleController forcedImage = this.forcedImageSubtitle;
        if (forcedImage != null && forcedImage.isEnable()) {
            forcedImage.onProgress(progress);
        }
        final TextSubtitleController powerSavingText = this.powerSavingTextSubtitle;
        if (powerSavingText != null && powerSavingText.isEnable()) {
            powerSavingText.onProgress(progress);
        }
    }

    /** 画像ダウンロード完了を {@link #listener} に転送する */
    private void notifyBufferingComplete() {
        // The task runs on the main thread, and a null listener makes it do nothing.
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (MainSubtitleController.this.listener == null) {
                    return;
                }
                MainSubtitleController.this.listener.onBufferingComplete();
            }
        });
    }

    /**
     * パースエラーを {@link #listener} に転送する
     *
     * @param exception 発生した例外
     * @param message   エラーメッセージ
     */
    private void notifyParseFailed(Exception exception, String message) {
        // mainHandler is read once into a local, so release nulling the field after the null check
        // cannot break the post.
        final Handler handler = this.mainHandler;
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (MainSubtitleController.this.listener == null) {
                    return;
                }
                MainSubtitleController.this.listener.onParseFailed(exception, message);
            }
        });
    }

    /**
     * 全キャプションのパース完了を確認し、{@link #listener} に通知する
     * <p>
     * {@link #captionImageState}, {@link #textState} , {@link #imageGuideState},
     * {@link #guideTextState}, {@link #forcedImageState}, {@link #powerSavingTextState}
     * が全て 0 以外になったとき（全て完了またはスキップ済み）に{@link OnSubtitleEventListener#onParseFinished()}
     * を呼び出し、全ての状態を 0 に戻す。
     * </p>
     */
    private void notifyParseFinishedIfReady() {
        // Returns without posting once release has cleared mainHandler.
        if (this.mainHandler == null) {
            return;
        }

        // The check runs inside the posted task, so it reads the states when the task runs on the
        // main thread, not when the task was posted. When loadCaptions itself runs on the main
        // thread, it sets all the states for absent kinds before any of these tasks run. The first
        // task that sees all six non-zero fires the callback, and later tasks find zeros and do
        // nothing.
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (MainSubtitleController.this.listener == null) {
                    return;
                }

                // A state of 1 (parsed) or -1 (absent) counts as done, and 0 means still waiting.
                // The onParseFailed paths never set a state, so a failed kind keeps this condition
                // false.
                if (MainSubtitleController.this.textState != 0
                        && MainSubtitleController.this.captionImageState != 0
                        && MainSubtitleController.this.imageGuideState != 0
                        && MainSubtitleController.this.guideTextState != 0
                        && MainSubtitleController.this.forcedImageState != 0
                        && MainSubtitleController.this.powerSavingTextState != 0) {
                    // 全部処理が終わってから
                    MainSubtitleController.this.listener.onParseFinished();

                    // Resetting to 0 makes the callback fire once per complete round. The next
                    // round needs every state set again, either by the parse listeners or by the
                    // absent-kind branches of loadCaptions.
                    MainSubtitleController.this.textState = 0;
                    MainSubtitleController.this.captionImageState = 0;
                    MainSubtitleController.this.imageGuideState = 0;
                    MainSubtitleController.this.guideTextState = 0;
                    MainSubtitleController.this.forcedImageState = 0;
                    MainSubtitleController.this.powerSavingTextState = 0;
                }
            }
        });
    }

    /**
     * 画像ダウンロード開始を {@link #listener} に転送する
     *
     * @param isReadAhead 先読みの場合に{@code true}、 初回ダウンロードの場合に{@code false}
     */
    private void notifyStartBuffering(final boolean isReadAhead) {
        // isReadAhead is final, so the main-thread task forwards the value it had when the task
        // was posted.
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (MainSubtitleController.this.listener == null) {
                    return;
                }
                MainSubtitleController.this.listener.onStartBuffering(isReadAhead);
            }
        });
    }

    /**
     * 全字幕コントローラーの表示位置をリセットする
     */
    public void resetPositions() {
        // Kinds that were not loaded are skipped, so this is safe to call before loadCaptions or
        // after release.
        if (this.textSubtitle != null) {
            this.textSubtitle.resetPosition();
        }
        if (this.imageSubtitle != null) {
            this.imageSubtitle.resetPosition();
        }
        if (this.imageGuideSubtitle != null) {
            this.imageGuideSubtitle.resetPosition();
        }
        if (this.guideTextSubtitle != null) {
            this.guideTextSubtitle.resetPosition();
        }
        if (this.forcedImageSubtitle != null) {
            this.forcedImageSubtitle.resetPosition();
        }
        if (this.powerSavingTextSubtitle != null) {
            this.powerSavingTextSubtitle.resetPosition();
        }
    }

    /**
     * 字幕位置の下端オフセットを設定する
     *
     * @param bottomOffset View下端からのオフセット量
     */
    public void setBottomOffset(int bottomOffset) {
        // This class does not store the offset. It reaches only controllers that exist now, so
        // controllers built by a later loadCaptions must be given it again.
        if (this.textSubtitle != null) {
            this.textSubtitle.setBottomOffset(bottomOffset);
        }
        if (this.imageSubtitle != null) {
            this.imageSubtitle.setBottomOffset(bottomOffset);
        }
        if (this.imageGuideSubtitle != null) {
            this.imageGuideSubtitle.setBottomOffset(bottomOffset);
        }
        if (this.guideTextSubtitle != null) {
            this.guideTextSubtitle.setBottomOffset(bottomOffset);
        }
        if (this.forcedImageSubtitle != null) {
            this.forcedImageSubtitle.setBottomOffset(bottomOffset);
        }
        if (this.powerSavingTextSubtitle != null) {
            this.powerSavingTextSubtitle.setBottomOffset(bottomOffset);
        }
    }

    /**
     * 字幕位置の上端オフセットを設定する (テキスト字幕のみ)
     *
     * @param topOffset View上端からのオフセット量
     */
    public void setTopOffset(int topOffset) {
        // Only the main text controller gets a top offset. The guide text and power-saving text
        // controllers are not touched.
        if (this.textSubtitle != null) {
            this.textSubtitle.setTopOffset(topOffset);
        }
    }

    /**
     * 字幕表示領域のサイズを設定する
     * <p>
     * 全字幕コントローラーの描画サイズに反映される。
     * </p>
     *
     * @param width  View幅
     * @param height View高さ
     */
    public void setViewSize(int width, int height) {
        // Like the offsets, the size is not stored here, so call this again after loadCaptions
        // builds new controllers.
        if (this.textSubtitle != null) {
            this.textSubtitle.setViewSize(width, height);
        }
        if (this.imageSubtitle != null) {
            this.imageSubtitle.setViewSize(width, height);
        }
        if (this.imageGuideSubtitle != null) {
            this.imageGuideSubtitle.setViewSize(width, height);
        }
        if (this.guideTextSubtitle != null) {
            this.guideTextSubtitle.setViewSize(width, height);
        }
        if (this.forcedImageSubtitle != null) {
            this.forcedImageSubtitle.setViewSize(width, height);
        }
        if (this.powerSavingTextSubtitle != null) {
            this.powerSavingTextSubtitle.setViewSize(width, height);
        }
    }

    /**
     * 各種類の字幕ファイルを読み込み、対応するコントローラーを初期化する
     *
     * @param isPhone                     未使用
     * @param captionImageUrls            画像キャプションファイル情報
     * @param captionTextUrls             テキストキャプションファイル情報
     * @param captionImageGuideUrls       画像字幕ガイドファイル情報
     * @param captionForcedImageUrls      画像強制字幕ファイル情報
     * @param captionTextPowerSavingUrls  テキスト字幕ファイル情報 (通信節約モード)
     * @param captionTextGuideUrls        テキスト字幕ガイドファイル情報
     */
    public void loadCaptions(boolean isPhone, CaptionFile captionImageUrls, CaptionFile captionTextUrls,
            CaptionFile captionImageGuideUrls, CaptionFile captionForcedImageUrls,
            CaptionFile captionTextPowerSavingUrls, CaptionFile captionTextGuideUrls) {
        // The old controllers are shut down and their fields cleared before new ones are assigned,
        // so no controller from an earlier load keeps running alongside the new set.
        this.shutdownControllers();

        // 画像キャプション設定
        if (captionImageUrls != null && captionImageUrls.getUrls() != null && captionImageUrls.getUrls().length != 0) {
            // A kind is loaded only when its CaptionFile is non-null and has a non-null, non-empty
            // URL array. Otherwise the else branch marks it absent, so the completion check does
            // not wait for it.
            this.imageSubtitle = new ImageSubtitleController.Builder(this.container)
                    .archiveUrl(captionImageUrls.getUrlType())
                    .mode(1)
                    .converter(createCueConverter(this.media))
                    .listener(new OnSubtitleParseListener() {
                        @Override
                        public void onParseFailed(Exception exception, String message) {
                            Log.info(TAG, "[CAPTION] 画像字幕パース失敗");
                            MainSubtitleController.this.notifyParseFailed(exception, message);
                        }

                        @Override
                        public void onParseFinished() {
                            Log.debug(TAG, "[CAPTION] 画像字幕パース完了");

                            // The state is set before the check is queued, and the check itself
                            // runs later on the main thread.
                            MainSubtitleController.this.captionImageState = 1;
                            MainSubtitleController.this.notifyParseFinishedIfReady(); // すべての処理が終わっていればリスナーに通知する
                        }
                    })
                    .build();

            // Starts loading with the URL list and base URL. The listener passed here reports
            // downloads, separately from the parse listener given to the builder.
            this.imageSubtitle.makeImageSubtitle(captionImageUrls.getUrls(), captionImageUrls.getBaseUrl(), new ImageSubtitleListener() {
                @Override
                public void bufferingComplete() {
                    Log.error(TAG, "[CAPTION] バッファリング完了");
                    // Forwards only while a main image controller is loaded and enabled, so
                    // downloads for a hidden kind do not reach the listener. The check reads the
                    // current field, not the instance that fired the callback.
                    if (MainSubtitleController.this.imageSubtitle != null && MainSubtitleController.this.imageSubtitle.isEnable()) {
                        MainSubtitleController.this.notifyBufferingComplete();
                    }
                }

                @Override
                public void startBuffering(boolean isReadAhead) {
                    Log.error(TAG, "[CAPTION] バッファリング開始 " + (isReadAhead ? "先読み" : "初回ロード"));
                    if (MainSubtitleController.this.imageSubtitle != null && MainSubtitleController.this.imageSubtitle.isEnable()) {
                        MainSubtitleController.this.notifyStartBuffering(isReadAhead);
                    }
                }

                @Override
                public void imageLoadFail(String cachePath, long starttime) {
                    // Image load failures are only logged. They change no state and never reach
                    // the listener.
                    Log.info(TAG, "[CAPTION] 画像ロード失敗 starttime:" + starttime);
                }
            });
        } else {
            Log.debug(TAG, "[CAPTION] 画像字幕なし");

            // -1 marks the kind as absent, and the completion check counts it as done.
            this.captionImageState = -1;
            this.notifyParseFinishedIfReady();
        }

        // テキスト字幕設定
        if (captionTextUrls != null && captionTextUrls.getUrls() != null && captionTextUrls.getUrls().length != 0) {
            // Text controllers are built with only a parse listener: no archive URL, mode or
            // converter, unlike the image controllers.
            this.textSubtitle = new TextSubtitleController.Builder(this.container)
                    .listener(new OnSubtitleParseListener() {
                        @Override
                        public void onParseFailed(Exception subtitleException, String message) {
                            Log.info(TAG, "[CAPTION] テキスト字幕パース失敗");
                            MainSubtitleController.this.notifyParseFailed(subtitleException, message);
                        }

                        @Override
                        public void onParseFinished() {
                            Log.debug(TAG, "[CAPTION] テキスト字幕パース完了");

                            // Sets textState only. The power-saving and guide text controllers
                            // each set their own state field.
                            MainSubtitleController.this.textState = 1;
                            MainSubtitleController.this.notifyParseFinishedIfReady(); // すべての処理が終わっていればリスナーに通知する
                        }
                    })
                    .build();

            this.textSubtitle.makeTextSubtitle(captionTextUrls.getUrls());
            // The text size is applied after makeTextSubtitle, to the controller just built.
            this.applyTextSize(this.textSubtitle);
        } else {
            Log.debug(TAG, "[CAPTION] テキスト字幕なし");
            this.textState = -1;
            this.notifyParseFinishedIfReady();
        }

        // 画像字幕ガイド設定
        if (captionImageGuideUrls != null && captionImageGuideUrls.getUrls() != null && captionImageGuideUrls.getUrls().length != 0) {
            // Built the same way as the main image controller, with its own converter instance,
            // and it reports through imageGuideState.
            this.imageGuideSubtitle = new ImageSubtitleController.Builder(this.container).archiveUrl(captionImageGuideUrls.getUrlType())
                    .mode(1)
                    .converter(createCueConverter(this.media))
                    .listener(new OnSubtitleParseListener() {
                        @Override
                        public void onParseFailed(Exception subtitleException, String message) {
                            Log.info(TAG, "[CAPTION] 字幕ガイドパース失敗");
                            MainSubtitleController.this.notifyParseFailed(subtitleException, message);
                        }

                        @Override
                        public void onParseFinished() {
                            Log.debug(TAG, "[CAPTION] 字幕ガイドパース完了");

                            MainSubtitleController.this.imageGuideState = 1;
                            MainSubtitleController.this.notifyParseFinishedIfReady(); // すべての処理が終わっていればリスナーに通知する
                        }
                    })
                    .build();

            this.imageGuideSubtitle.makeImageSubtitle(captionImageGuideUrls.getUrls(), captionImageGuideUrls.getBaseUrl(), new ImageSubtitleListener() {

                @Override
                public void imageLoadFail(String cachePath, long starttime) {
                    Log.info(TAG, "[CAPTION] 画像ロード失敗 starttime:" + starttime);
                }

                @Override
                public void startBuffering(boolean isReadAhead) {
                    Log.error(TAG, "[CAPTION] バッファリング開始");
                    // Gated on the image guide controller being loaded and enabled, which in
                    // practice means only after switchToClosedCaption.
                    if (MainSubtitleController.this.imageGuideSubtitle != null && MainSubtitleController.this.imageGuideSubtitle.isEnable()) {
                        MainSubtitleController.this.notifyStartBuffering(isReadAhead);
                    }
                }

                @Override
                public void bufferingComplete() {
                    Log.error(TAG, "[CAPTION] バッファリング完了");
                    if (MainSubtitleController.this.imageGuideSubtitle != null && MainSubtitleController.this.imageGuideSubtitle.isEnable()) {
                        MainSubtitleController.this.notifyBufferingComplete();
                    }
                }
            });
        } else {
            Log.debug(TAG, "[CAPTION] 字幕ガイドなし");

            this.imageGuideState = -1;
            this.notifyParseFinishedIfReady();
        }

        // 画像強制字幕設定
        if (captionForcedImageUrls != null && captionForcedImageUrls.getUrls() != null && captionForcedImageUrls.getUrls().length != 0) {
            // Built the same way as the main image controller, and it reports through
            // forcedImageState.
            this.forcedImageSubtitle = new ImageSubtitleController.Builder(this.container).archiveUrl(captionForcedImageUrls.getUrlType())
                    .mode(1)
                    .converter(createCueConverter(this.media))
                    .listener(new OnSubtitleParseListener() {
                        @Override
                        public void onParseFailed(Exception subtitleException, String message) {
                            Log.info(TAG, "[CAPTION] 強制字幕パース失敗");
                            MainSubtitleController.this.notifyParseFailed(subtitleException, message);
                        }

                        @Override
                        public void onParseFinished() {
                            Log.debug(TAG, "[CAPTION] 強制字幕パース完了");

                            MainSubtitleController.this.forcedImageState = 1;
                            MainSubtitleController.this.notifyParseFinishedIfReady(); // すべての処理が終わっていればリスナーに通知する
                        }
                    })
                    .build();

            this.forcedImageSubtitle.makeImageSubtitle(captionForcedImageUrls.getUrls(), captionForcedImageUrls.getBaseUrl(), new ImageSubtitleListener() {
                @Override
                public void imageLoadFail(String cachePath, long starttime) {
                    Log.info(TAG, "[CAPTION] 画像ロード失敗 starttime:" + starttime);
                }

                @Override
                public void startBuffering(boolean isReadAhead) {
                    Log.error(TAG, "[CAPTION] バッファリング開始");
                    // Forwards buffering only while the forced image controller is loaded and
                    // enabled, which switchToForcedCaption arranges.
                    if (MainSubtitleController.this.forcedImageSubtitle != null && MainSubtitleController.this.forcedImageSubtitle.isEnable()) {
                        MainSubtitleController.this.notifyStartBuffering(isReadAhead);
                    }
                }

                @Override
                public void bufferingComplete() {
                    Log.error(TAG, "[CAPTION] バッファリング完了");
                    if (MainSubtitleController.this.forcedImageSubtitle != null && MainSubtitleController.this.forcedImageSubtitle.isEnable()) {
                        MainSubtitleController.this.notifyBufferingComplete();
                    }
                }
            });
        } else {
            Log.debug(TAG, "[CAPTION] 強制字幕なし");
            this.forcedImageState = -1;
            this.notifyParseFinishedIfReady();
        }

        // テキスト字幕設定(通信節約モード)
        if (captionTextPowerSavingUrls != null && captionTextPowerSavingUrls.getUrls() != null && captionTextPowerSavingUrls.getUrls().length != 0) {
            // Built like the main text controller, but it reports completion through
            // powerSavingTextState.
            this.powerSavingTextSubtitle = new TextSubtitleController.Builder(this.container).listener(new OnSubtitleParseListener() {
                @Override
                public void onParseFailed(Exception subtitleException, String message) {
                    Log.info(TAG, "[CAPTION] テキスト字幕パース失敗");
                    MainSubtitleController.this.notifyParseFailed(subtitleException, message);
                }

                @Override
                public void onParseFinished() {
                    Log.debug(TAG, "[CAPTION] テキスト字幕パース完了");

                    MainSubtitleController.this.powerSavingTextState = 1;
                    MainSubtitleController.this.notifyParseFinishedIfReady(); // すべての処理が終わっていればリスナーに通知する
                }
            }).build();

            this.powerSavingTextSubtitle.makeTextSubtitle(captionTextPowerSavingUrls.getUrls());
            this.applyTextSize(this.powerSavingTextSubtitle);
        } else {
            Log.debug(TAG, "[CAPTION] 通信節約モード テキスト字幕なし");

            this.powerSavingTextState = -1;
            this.notifyParseFinishedIfReady();
        }

        // テキスト字幕ガイド設定
        if (captionTextGuideUrls != null && captionTextGuideUrls.getUrls() != null && captionTextGuideUrls.getUrls().length != 0) {
            // Built like the main text controller, and it reports through guideTextState. Only
            // showCcTextSubtitle enables it.
            this.guideTextSubtitle = new TextSubtitleController.Builder(this.container)
                    .listener(new OnSubtitleParseListener() {
                        @Override
                        public void onParseFailed(Exception subtitleException, String message) {
                            Log.info(TAG, "[CAPTION] 字幕ガイド テキスト字幕パース失敗");
                            MainSubtitleController.this.notifyParseFailed(subtitleException, message);
                        }

                        @Override
                        public void onParseFinished() {
                            Log.debug(TAG, "[CAPTION] 字幕ガイド テキスト字幕パース完了");

                            MainSubtitleController.this.guideTextState = 1;
                            MainSubtitleController.this.notifyParseFinishedIfReady(); // すべての処理が終わっていればリスナーに通知する
                        }
                    })
                    .build();

            this.guideTextSubtitle.makeTextSubtitle(captionTextGuideUrls.getUrls());
            this.applyTextSize(this.guideTextSubtitle);
        } else {
            Log.debug(TAG, "[CAPTION] 通信節約モード 字幕ガイド テキスト字幕なし");

            this.guideTextState = -1;
            this.notifyParseFinishedIfReady();
        }
    }

    /**
     * 既存の字幕コントローラーを停止・破棄する
     */
    private void shutdownControllers() {
        // Each existing controller is shut down before its field is cleared. Fields that are
        // already null are skipped, so repeated calls are harmless.
        if (this.textSubtitle != null) {
            this.textSubtitle.shutdown();
            this.textSubtitle = null;
        }
        if (this.imageSubtitle != null) {
            this.imageSubtitle.shutdown();
            this.imageSubtitle = null;
        }
        if (this.imageGuideSubtitle != null) {
            this.imageGuideSubtitle.shutdown();
            this.imageGuideSubtitle = null;
        }
        if (this.guideTextSubtitle != null) {
            this.guideTextSubtitle.shutdown();
            this.guideTextSubtitle = null;
        }
        if (this.forcedImageSubtitle != null) {
            this.forcedImageSubtitle.shutdown();
            this.forcedImageSubtitle = null;
        }
        if (this.powerSavingTextSubtitle != null) {
            this.powerSavingTextSubtitle.shutdown();
            this.powerSavingTextSubtitle = null;
        }
    }

    /**
     * 全字幕コントローラーを停止・破棄し、ワーカースレッドを終了する
     */
    public void release() {
        // The controllers are stopped before the worker thread quits.
        this.shutdownControllers();

        if (this.handlerThread != null) {
            // quitSafely still runs messages that are already due, so an updateProgress posted
            // earlier may execute after this point. It then finds the cleared fields and
            // dispatches to nothing.
            this.handlerThread.quitSafely();
            this.handlerThread = null;
        }
        // With workerHandler null, every later onProgress returns at once. With mainHandler null,
        // notifyParseFailed and notifyParseFinishedIfReady return without posting.
        this.workerHandler = null;

        this.mainHandler = null;
    }

    /**
     * クローズドキャプション（画像字幕ガイド）表示モードに切り替える
     */
    public void switchToClosedCaption() {
        Log.debug(TAG, "[CAPTION] tobeClosedCaption");

        // Leaves only the image guide controller enabled. It is enabled only when currently
        // disabled, and every other existing controller is disabled unconditionally. Because
        // updateProgress skips disabled controllers, only the guide then advances.
        if (this.imageSubtitle != null) {
            this.imageSubtitle.setEnable(false);
        }
        if (this.textSubtitle != null) {
            this.textSubtitle.setEnable(false);
        }
        if (this.imageGuideSubtitle != null && !this.imageGuideSubtitle.isEnable()) {
            this.imageGuideSubtitle.setEnable(true);
        }
        if (this.guideTextSubtitle != null) {
            this.guideTextSubtitle.setEnable(false);
        }
        if (this.forcedImageSubtitle != null) {
            this.forcedImageSubtitle.setEnable(false);
        }
        if (this.powerSavingTextSubtitle != null) {
            this.powerSavingTextSubtitle.setEnable(false);
        }
    }

    /**
     * 強制字幕表示モードに切り替える
     */
    public void switchToForcedCaption() {
        Log.debug(TAG, "[CAPTION] tobeForcedCaption");

        // Same pattern as switchToClosedCaption, with the forced image controller as the one left
        // enabled.
        if (this.imageSubtitle != null) {
            this.imageSubtitle.setEnable(false);
        }
        if (this.textSubtitle != null) {
            this.textSubtitle.setEnable(false);
        }
        if (this.imageGuideSubtitle != null) {
            this.imageGuideSubtitle.setEnable(false);
        }
        if (this.guideTextSubtitle != null) {
            this.guideTextSubtitle.setEnable(false);
        }
        if (this.forcedImageSubtitle != null && !this.forcedImageSubtitle.isEnable()) {
            this.forcedImageSubtitle.setEnable(true);
        }
        if (this.powerSavingTextSubtitle != null) {
            this.powerSavingTextSubtitle.setEnable(false);
        }
    }

    /**
     * 画像字幕表示モードに切り替える
     */
    public void switchToImage() {
        Log.debug(TAG, "[CAPTION] tobeImage");

        // Same pattern, with the main image controller as the one left enabled.
        if (this.imageSubtitle != null && !this.imageSubtitle.isEnable()) {
            this.imageSubtitle.setEnable(true);
        }
        if (this.textSubtitle != null) {
            this.textSubtitle.setEnable(false);
        }
        if (this.imageGuideSubtitle != null) {
            this.imageGuideSubtitle.setEnable(false);
        }
        if (this.guideTextSubtitle != null) {
            this.guideTextSubtitle.setEnable(false);
        }
        if (this.forcedImageSubtitle != null) {
            this.forcedImageSubtitle.setEnable(false);
        }
        if (this.powerSavingTextSubtitle != null) {
            this.powerSavingTextSubtitle.setEnable(false);
        }
    }

    /**
     * 字幕非表示モードに切り替える
     */
    public void switchToNoCaption() {
        Log.debug(TAG, "[CAPTION] tobeNoCaption");

        // Disables every existing controller, so updateProgress then dispatches to none and no
        // buffering callbacks are forwarded.
        if (this.imageSubtitle != null) {
            this.imageSubtitle.setEnable(false);
        }
        if (this.textSubtitle != null) {
            this.textSubtitle.setEnable(false);
        }
        if (this.imageGuideSubtitle != null) {
            this.imageGuideSubtitle.setEnable(false);
        }
        if (this.guideTextSubtitle != null) {
            this.guideTextSubtitle.setEnable(false);
        }
        if (this.forcedImageSubtitle != null) {
            this.forcedImageSubtitle.setEnable(false);
        }
        if (this.powerSavingTextSubtitle != null) {
            this.powerSavingTextSubtitle.setEnable(false);
        }
    }

    /**
     * テキスト字幕表示モードに切り替える
     */
    public void switchToText() {
        Log.debug(TAG, "[CAPTION] tobeText");

        // Only the main text controller is enabled. The guide text and power-saving text
        // controllers are turned off like the rest.
        if (this.imageSubtitle != null) {
            this.imageSubtitle.setEnable(false);
        }
        if (this.textSubtitle != null && !this.textSubtitle.isEnable()) {
            this.textSubtitle.setEnable(true);
        }
        if (this.imageGuideSubtitle != null) {
            this.imageGuideSubtitle.setEnable(false);
        }
        if (this.guideTextSubtitle != null) {
            this.guideTextSubtitle.setEnable(false);
        }
        if (this.forcedImageSubtitle != null) {
            this.forcedImageSubtitle.setEnable(false);
        }
        if (this.powerSavingTextSubtitle != null) {
            this.powerSavingTextSubtitle.setEnable(false);
        }
    }

    /**
     * 現在の再生位置を字幕コントローラーに通知する
     * <p>
     * 呼び出し元がメインスレッドの場合はワーカースレッド ({@link #workerHandler}) に投稿し、 それ以外のスレッドの場合は直接実行する。
     * </p>
     *
     * @param progress 現在の再生位置
     */
    @Override
    public void onProgress(final long progress) {
        // After release the positions are dropped here.
        if (this.workerHandler == null) {
            return;
        }

        // Compares the calling thread with the main looper's thread. Calls from any other thread,
        // including the worker, run updateProgress inline; main-thread calls are posted to the
        // worker, so this path never dispatches on the main thread.
        if (!Thread.currentThread().equals(Looper.getMainLooper().getThread())) {
            this.updateProgress(progress);
        } else {
            this.workerHandler.post(new Runnable() {
                @Override
                public void run() {
                    // progress is final, so the worker uses the value given to this call.
                    MainSubtitleController.this.updateProgress(progress);
                }
            });
        }
    }

    // phoneplayer: the text caption guide that the embedded player (StreaksPlayerFragment) shows in saving mode.
    public void showCcTextSubtitle() {
        // Disables every controller first, then enables only the guide text controller if it was
        // loaded. With no guide text loaded, all captions end up off.
        switchToNoCaption();
        if (this.guideTextSubtitle != null) {
            this.guideTextSubtitle.setEnable(true);
        }
    }
}
