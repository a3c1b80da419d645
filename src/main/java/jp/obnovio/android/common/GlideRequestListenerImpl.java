/*
 * Watches Glide image loads for one url and, on failure, tells a callback either to retry or to
 * give up. A failure whose message contains "Request failed 404" is reported as an error at once.
 * Other failures trigger a retry notice one second later, when isNetworkConnected allows it. Both
 * notices are posted to the main thread, and a successful load is left wholly to Glide.
 */
package jp.obnovio.android.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.lang.ref.WeakReference;

/**
 * RequestListener
 */
public class GlideRequestListenerImpl implements RequestListener<Drawable> {
    private static final String TAG = GlideRequestListenerImpl.class.getSimpleName();

    /**
     * Held weakly so that a pending load does not keep the context alive; once the context is
     * cleared, isNetworkConnected returns false and no retry is sent.
     */
    private final WeakReference contextRef;
    private final Handler handler;

    private final String url;
    private final Callback callback;

    public GlideRequestListenerImpl(@NonNull Context context, String url, @Nullable Callback callback) {
        contextRef = new WeakReference<>(context);
        this.url = url;
        this.callback = callback;
        // Bound to the main looper so that callbacks run on the UI thread, whichever thread Glide
        // reports on.
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 結果がエラーでもリトライすべきか判定.
     */
    private boolean shouldRetry(Exception e) {
        // A missing exception or message counts as retryable; only a message naming a 404 stops
        // retries.
        if (e == null) {
            return true;
        }
        String message = e.getMessage();
        if (message == null) {
            return true;
        }
        if (message.contains("Request failed 404")) {
            //404はリトライしない
            return false;
        }
        return true;
    }
    
    /**
     * エラー通知.
     */
    private void notifyError() {
        if (callback != null) {
            Log.info(TAG, "notifyOnError "  + " url = " + url);
            callback.onError(url);
        }
    }

    /**
     * リトライ通知.
     */
    private void notifyRetry() {
        if (callback != null) {
            Log.info(TAG, "notifyOnRetry "  + " url = " + url);
            callback.onRetry(url);
        }
    }

    public interface Callback {
        /**
         * リトライ可能エラー.
         */
        void onRetry(String url);

        /**
         * エラー.
         */
        void onError(String url);
    }

    /**
     * ネットワークが繋がっているか否かの判定.
     * @return 繋がっている場合はtrue
     */
    private boolean isNetworkConnected(){
        Context context = (Context) contextRef.get();

        if (context == null) {
            return false;
        }

        // Returns false when isNetworkUnavailable reports false. It returns true only when the
        // context is still alive and that check reports true.
        if (!HuluUtils.isNetworkUnavailable(context)) {
            return false;
        }

        return true;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        if (e != null) {
            Log.info(TAG, "Image load failed : "  + e.getMessage() + ", url = " + url);
        } else {
            Log.info(TAG, "Image load failed "  + " url = " + url);
        }
        if (!shouldRetry(e)) {
            //リトライすべきでないエラーの場合はエラーを返す.
            handler.post(new Runnable() {
                public void run() {
                    notifyError();
                }
            });
            // Returning false lets Glide continue its own failure handling, such as showing an
            // error drawable on the target.
            return false;
        }
        // If this check fails, a retryable failure sends no notice at all.
        if (isNetworkConnected()) {
            //リトライ
            handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        notifyRetry();
                                    }
                                },
                    1000);  //※リトライ間隔ms
        }
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // Returning false lets Glide set the image on the target as usual.
        return false;
    }
}
