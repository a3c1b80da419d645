/*
 * Loads the text of a UrlDocument and exposes it through LiveData, fetching over the network when
 * its url begins with "http" and reading app assets otherwise. setup starts the load on an IO
 * thread and delivers the result on the main thread, setting loading to true and back to false
 * whether the load succeeds or fails. handleKey turns D-pad presses into Event values on events;
 * DOWN is only taken after setCanMoveDown(true). Factory builds the model for a given document.
 */
package jp.obnovio.android.feature.textdoc;

import android.content.Context;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import jp.obnovio.android.common.Log;
import jp.obnovio.android.common.SingleLiveEvent;

import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 指定されたURLから文書を取得して表示するViewModel
 */

public class UrlDocumentViewModel extends ViewModel {
    private final static String TAG = "UrlDocumentViewModel";

    @NonNull
    private final UrlDocument document;

    public UrlDocumentViewModel(@NonNull UrlDocument document) {
        this.document = document;
    }

    /**
     * Starts false, is set to true by setup, and is cleared when the load ends either way.
     */
    private final MutableLiveData<Boolean> loadingState = new MutableLiveData<>(false);
    @NonNull
    public final LiveData<Boolean> loading = loadingState;

    /**
     * Has no value until the first successful load, and a failed load leaves it unchanged.
     */
    private final MutableLiveData<String> contentState = new MutableLiveData<>();
    @NonNull
    public final LiveData<String> content = contentState;

    /**
     * Carries the DownEvent and LeftEvent values produced by handleKey.
     */
    private final SingleLiveEvent<Event> eventChannel = new SingleLiveEvent<>();
    @NonNull
    public final LiveData<Event> events = eventChannel;

    /**
     * 移動イベント
     */
    public interface Event {}

    public static class DownEvent implements Event {}

    public static class LeftEvent implements Event {}

    public void setup(@NonNull final Context context) {
        Log.error(TAG, "setup:" + document);

        // ロード開始
        loadingState.setValue(true);
        final String url = document.url;

        // ロード
        final Single<String> single;
        // This is only a prefix check, so both http and https addresses go to the network, and any
        // other string is opened as an asset path.
        if (url.startsWith("http")) {
            single = loadUrl(url);
        } else {
            single = loadAsset(context, url);
        }
        // The read runs on the IO scheduler and both callbacks run on the main thread, which the
        // setValue calls in onContentLoaded and onLoadError need. Each call to setup starts a new
        // load.
        single
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((onSuccess) -> onContentLoaded(onSuccess), (onError) -> onLoadError(onError));
    }

    /**
     * This is false by default, so DOWN is not consumed until the view enables it.
     */
    private boolean canMoveDown;

    /**
     * Returns true when the key was consumed and an event was sent. LEFT always is, DOWN only
     * while canMoveDown is set, and any other key returns false.
     */
    public boolean handleKey(final int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                eventChannel.setValue(new LeftEvent());
                return true;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                // When canMoveDown is false, control leaves the switch and reaches return false,
                // so the caller sees the key as not handled.
                if (canMoveDown) {
                    eventChannel.setValue(new DownEvent());
                    return true;
                }
        }
        return false;
    }

    public void setCanMoveDown(final boolean canMoveDown) {
        this.canMoveDown = canMoveDown;
    }

    /**
     * ロード成功時に受け取る
     *
     * @param content 取得したコンテンツ
     */
    private void onContentLoaded(@NonNull final String content) {
        // loading is cleared before content is set, so a content observer already sees loading as
        // false.
        loadingState.setValue(false);
        contentState.setValue(content);
    }

    /**
     * ロード失敗時に受け取る
     */
    private void onLoadError(final Throwable throwable) {
        Log.error(TAG, "onLoadError:" + throwable);
        // Only the loading flag is reset here; content keeps any earlier value and no event is
        // sent.
        loadingState.setValue(false);
    }

    private void readAsset(@NonNull final Context context, @NonNull final String filename, @NonNull final SingleSubscriber<? super String> singleSubscriber) {
        try {
            final InputStream inputStream = context.getAssets().open(filename);
            // readAll closes the stream through its try-with-resources, so no separate close is
            // needed here.
            final byte[] bytes = readAll(inputStream);
            final String fileContents = new String(bytes, "UTF-8");
            singleSubscriber.onSuccess(fileContents);
        } catch (IOException e) {
            singleSubscriber.onError(e);
        }
    }

    @NonNull
    private Single<String> loadAsset(@NonNull final Context context, @NonNull final String filename) {
        // Single.create defers the read until subscription, so it runs on the scheduler chosen in
        // setup and not on the calling thread.
        return Single.create((singleSubscriber) -> {
            readAsset(context, filename, singleSubscriber);
        });
    }

    @NonNull
    private Single<String> loadUrl(@NonNull final String url) {
        // ネットワークで取得
        return Single.create((singleSubscriber) -> {
            fetchUrl(url, singleSubscriber);
        });
    }

    private void fetchUrl(@NonNull final String url, @NonNull final SingleSubscriber<? super String> singleSubscriber) {
        try {
            final URL u = new URL(url);
            final HttpURLConnection con = (HttpURLConnection) u.openConnection();
            // This limits only connection setup, to 10000 ms.
            con.setConnectTimeout(10000);
            con.setRequestMethod("GET");
            con.connect();

            // An HTTP error status makes getInputStream throw, which reaches the catch below and
            // then onLoadError.
            final InputStream in = con.getInputStream();
            final byte[] bytes = readAll(in);
            final String fileContents = new String(bytes, "UTF-8");
            singleSubscriber.onSuccess(fileContents);
        } catch (Exception ex) {
            singleSubscriber.onError(ex);
        }
    }

    @NonNull
    private byte[] readAll(@NonNull final InputStream inputStream) throws IOException {
        final ByteArrayOutputStream outputStream = new ByteArrayOutputStream(8192);
        final byte[] buffer = new byte[8192];
        try (final BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream, 8192)) {
            // read returns -1 at end of stream, which ends the loop. For example, a 20000-byte
            // input is copied in chunks of at most 8192 bytes until -1.
            for (int size; (size = bufferedInputStream.read(buffer, 0, buffer.length)) > 0; ) {
                outputStream.write(buffer, 0, size);
            }
            return outputStream.toByteArray();
        } finally {
            // This runs after toByteArray has made its copy, so the returned array is unaffected.
            outputStream.reset();
        }
    }

    /**
     * Lets ViewModelProvider build the model with a document argument, which the default
     * constructor path cannot supply.
     */
    public static class Factory implements ViewModelProvider.Factory {
        private final UrlDocument document;

        public Factory(@NonNull UrlDocument document) {
            this.document = document;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // modelClass is ignored, so the unchecked cast holds only when the requested class is
            // UrlDocumentViewModel or one of its supertypes.
            return (T) new UrlDocumentViewModel(document);
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass, @NonNull CreationExtras extras) {
            // The default implementation forwards to create(modelClass), so both entry points
            // return the same kind of model.
            return ViewModelProvider.Factory.super.create(modelClass, extras);
        }
    }
}
