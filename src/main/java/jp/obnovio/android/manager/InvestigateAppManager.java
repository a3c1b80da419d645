/*
 * Downloads named test apps from cloud storage, hands them to the system installer, and opens the
 * system uninstall screen for them. A download runs on an io thread and reports on the main
 * thread. On success it opens an install view of the file through a FileProvider URI, then tells
 * every registered listener. On failure it sends a formatted message and the error to each
 * listener. Listeners live in one static list that all callers share, added and removed by hand.
 */
package jp.obnovio.android.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;

import jp.obnovio.android.R;
import jp.obnovio.android.manager.firebase.FirebaseFileDownloadResult;
import jp.obnovio.android.manager.firebase.FirebaseStorageManager;

/**
 * 調査用アプリのダウンロードおよびインストール、
 * アンインストールを行うクラス
 */
public class InvestigateAppManager {

    public static final int DEFAULT_CODE = 0;

    /**
     * Static and unsynchronized, so it lives for the whole process and is iterated on the main
     * thread; a listener added twice is called twice.
     */
    private static final ArrayList<InvestigateAppListener> listeners = new ArrayList<>();

    /**
     * Package-level entry that lets other classes in this package send an error to the same
     * listeners.
     */
    static void reportError(String message, Throwable error) {
        notifyListeners(message, error);
    }

    /**
     * 調査用アプリのエラーリスナーを追加
     * @param appListener エラーリスナー
     */
    public static void addListener(InvestigateAppListener appListener) {
        if (appListener == null) {
            return;
        }
        // There is no duplicate check, so each add needs its own remove.
        listeners.add(appListener);
    }

    /**
     * 調査用アプリをダウンロードし、
     * インストールを行う
     * @param appType ダウンロードするファイルのType
     */
    private static void downloadAndInstall(final Context context, final InvestigateAppType appType) {
        FirebaseStorageManager firebaseStorageManager = FirebaseStorageManager.create(context);
        // The download is read on an io thread and delivered on the main thread, where the intent
        // is launched and the listeners are called.
        firebaseStorageManager
                .downloadApp(appType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<FirebaseFileDownloadResult>() {
                    @Override
                    public void accept(FirebaseFileDownloadResult downloadResult) {
                        int defaultCode = DEFAULT_CODE;
                        new StringBuilder()
                                .append("apkのダウンロード成功 ファイル名:")
                                .append(appType.getFileName());

                        File apkFile = downloadResult.getFile();

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Grants the installer read access to the content URI, which it could not
                        // open otherwise.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // The authority must match a FileProvider declared for this app, or
                        // getUriForFile throws IllegalArgumentException; the MIME type marks the
                        // file as an installable package.
                        intent.setDataAndType(
                                FileProvider.getUriForFile(
                                        context,
                                        "jp.obnovio.android.fileprovider",
                                        apkFile
                                ),
                                "application/vnd.android.package-archive"
                        );
                        context.startActivity(intent);
                        // Fires as soon as the installer screen is launched, not when installation
                        // completes.
                        for (InvestigateAppListener listener : listeners) {
                            listener.onFinishInstall();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        int defaultCode = DEFAULT_CODE;
                        new StringBuilder()
                                .append("apkのダウンロード失敗 ファイル名:")
                                .append(appType.getFileName())
                                .append(", エラー内容:").append(error);
                        // The user-facing message is a string resource formatted with the app's
                        // file name.
                        reportError(context.getString(R.string.firebase_storage_error, appType.getFileName()), error);
                    }
                });

    }

    /**
     * パッケージのアンインストール
     * @param packageName パッケージ名
     */
    private static void uninstallPackage(final Context context, final String packageName) {
        if (context == null) {
            return;
        }

        // ACTION_DELETE with a package: URI opens the system uninstall confirmation for that
        // package.
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /**
     * 調査用アプリTest1をダウンロードし、
     * インストールを行う
     */
    public static void downloadTest1Apk(final Context context) {
        // A null context is ignored, and no listener is notified.
        if (context == null) {
            return;
        }
        downloadAndInstall(context, InvestigateAppType.TEST_1);
    }

    /**
     * 調査用アプリTest2をダウンロードし、
     * インストールを行う
     */
    public static void downloadTest2Apk(final Context context) {
        if (context == null) {
            return;
        }
        downloadAndInstall(context, InvestigateAppType.TEST_2);
    }

    /**
     * 調査用アプリエラーリスナーを削除
     * @param appListener エラーリスナー
     */
    public static void removeListener(InvestigateAppListener appListener) {
        if (appListener == null) {
            return;
        }
        // Removes one occurrence; a listener that was never added is ignored.
        listeners.remove(appListener);
    }

    private static void notifyListeners(String content, Throwable error) {
        // Iterates the shared list directly, so a listener must not add or remove itself inside
        // onError, or the loop throws ConcurrentModificationException.
        for (InvestigateAppListener listener : listeners) {
            if (listener == null) {
                continue;
            }
            listener.onError(content, error);
        }
    }

    /**
     * 調査用アプリTest1をアンインストールする
     */
    public static void uninstallTest1App(final Context context) {
        if (context == null) {
            return;
        }
        uninstallPackage(context, InvestigateAppType.TEST_1.getPackageName());
    }

    /**
     * 調査用アプリTest2をアンインストールする
     */
    public static void uninstallTest2App(final Context context) {
        if (context == null) {
            return;
        }
        uninstallPackage(context, InvestigateAppType.TEST_2.getPackageName());
    }

    /**
     * 調査用アプリエラーリスナー
     */
    public interface InvestigateAppListener {

        /**
         * ダウンロードしたapkのインストール画面を開いた時のリスナー
         */
        void onFinishInstall();

        /**
         * エラー発生時のリスナー
         * @param content エラー内容
         * @param error エラーオブジェクト
         */
        void onError(String content, Throwable error);
    }

}
