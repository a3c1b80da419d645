/*
 * Downloads, on a background thread, the WebVTT file for one caption or thumbnail track and then
 * the files it leads to, and reports the outcome to a VttDownloadListener on the main thread.
 * doInBackground picks the path by the concrete VttFile type, and both paths save index.vtt first
 * and stop there if that fails. Image captions also fetch index.zip, while thumbnails decode the
 * saved VTT and fetch each cue's image into the same folder after checking that the name stays
 * inside it. Every step adds a VttDownloadResult to one list, and onPostExecute reports either all
 * of them or the first error; a cancelled task reports onCancel instead.
 */
package jp.obnovio.android.download.vtt;

import android.net.Uri;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.text.SubtitleDecoderException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.downloader.FileDownloadResult;
import jp.obnovio.android.utils.downloader.FileDownloader;
import jp.melrovio.streaksplayer.model.STRWebvttCue;
import jp.melrovio.streaksplayer.subtitle.STRWebvttDecoder;

/**
 * ダウンロードタスククラス
 */
public class VttDownloadTask extends AsyncTask<Void, Float, List<VttDownloadResult>> {

    private final String TAG = VttDownloadTask.class.getSimpleName();

    /**
     * Its runtime type, VttCaptionFile or VttThumbnailsFile, picks the download path; any other
     * type makes doInBackground throw.
     */
    private final VttFile vttFile;

    /**
     * ダウンロードのベースとなるパスを示す文字列
     */
    private final String vttDownloadBasePath;

    /**
     * vttファイルのURLを示す文字列
     */
    private final String vttFileUrl;

    /**
     * 画像のアーカイブ(zip)URLを示す文字列
     */
    private final String vttFileArchiveUrl;

    /**
     * vttファイルリスナー
     */
    private VttDownloadListener listener;

    /**
     * シーク用サムネイル画像の幅
     */
    private final Integer vttThumbnailScrubbingWidth;


    /**
     * コンストラクタ
     */
    public VttDownloadTask(VttDownloadRequest request) {

        this.vttFile = request.getVttFile();
        this.vttDownloadBasePath = request.getDownloadPath();
        // Used both as the VTT download URL and as the base that thumbnail image names are
        // resolved against.
        this.vttFileUrl = request.getVttFileUrl();
        // The request's file name carries the caption's archived (image zip) URL.
        this.vttFileArchiveUrl = request.getFileName();
        this.vttThumbnailScrubbingWidth = request.getVttThumbnailScrubbingWidth();
    }

    /**
     * VttDownloadListenerを設定する.
     *
     * @param listener VttDownloadListener
     */
    public void setVttDownloadListener(VttDownloadListener listener) {
        // Read only when an outcome is delivered on the main thread, so it should be set before
        // execute(); while it is null, every outcome is dropped silently.
        this.listener = listener;
    }

    @Override
    protected List<VttDownloadResult> doInBackground(Void... voids) {
        // An early cancel returns an empty list. This is the only way the list can be empty,
        // because both download paths add at least the VTT result, and onPostExecute treats an
        // empty list as nothing to report.
        if (isCancelled()) {
            // キャンセルされていたらここで処理終了
            return new ArrayList<>();
        }

        if (vttFile instanceof VttCaptionFile) {
            VttCaptionFile captionFile = (VttCaptionFile) vttFile;
            return downloadVttCaptionFile(captionFile);
        } else if (vttFile instanceof VttThumbnailsFile) {
            VttThumbnailsFile thumbnailsFile = (VttThumbnailsFile) vttFile;
            return downloadVttThumbnailsFile(thumbnailsFile);
        } else {
            // Any other VttFile subtype throws here on the worker thread instead of producing a
            // result.
            throw new IllegalStateException("Unhandled vtt file");
        }
    }

    /**
     * 字幕vttファイルのダウンロードを行う.
     *
     * @param captionFile 字幕のVttCaptionFile
     * @return ダウンロード結果を表すList(vttファイルのダウンロードに失敗した場合にリストの長さは1)
     */
    @NonNull
    private List<VttDownloadResult> downloadVttCaptionFile(
            @NonNull VttCaptionFile captionFile
    ) {
        // Captions go under base/subdirectory/dir; for example, base "/files/vtt", subdirectory
        // "caption" and dir "ja" give "/files/vtt/caption/ja", with the file saved as index.vtt.
        String downloadDirPath = vttDownloadBasePath
                + "/" + captionFile.getSubdirectory()
                + "/" + captionFile.getDir();

        List<VttDownloadResult> downloadResults = new ArrayList<>();
        // vttファイルダウンロード
        VttDownloadResult result = downloadVttFile(vttFileUrl, downloadDirPath, "index.vtt");
        downloadResults.add(result);
        // A failed VTT ends the caption path with a one-item list, so no archive is fetched.
        if (result.getErrorReason() != null) {
            return downloadResults;
        }

        // The archive result is added whether or not it failed, and onPostExecute picks up its
        // error.
        if (captionFile.isImage()) {
            // 字幕画像対応時のみアーカイブをダウンロード
            downloadResults.add(downloadVttFile(vttFileArchiveUrl, downloadDirPath, "index.zip"));
        }

        return downloadResults;
    }

    /**
     * サムネイル画像ファイルのダウンロードを行う.
     *
     * @param thumbnailsFile サムネイル画像のVttThumbnailsFile
     * @return ダウンロード結果を表すList(vttファイルのダウンロードに失敗した場合にリストの長さは1)
     */
    @NonNull
    private List<VttDownloadResult> downloadVttThumbnailsFile(
            @NonNull VttThumbnailsFile thumbnailsFile
    ) {
        // Thumbnails use base/dir, with no subdirectory level.
        String downloadDirPath = vttDownloadBasePath + "/" + thumbnailsFile.getDir();

        List<VttDownloadResult> downloadResults = new ArrayList<>();
        // vttファイルダウンロード
        VttDownloadResult result = downloadVttFile(vttFileUrl, downloadDirPath, "index.vtt");
        downloadResults.add(result);
        // Only a result without an error reason carries the saved file path, which the image step
        // reads back; requireNonNull turns a missing path into a NullPointerException.
        if (result.getErrorReason() != null) {
            return downloadResults;
        }

        // vttサムネイルファイルダウンロード
        downloadResults.addAll(
                downloadThumbnailsImageFiles(Objects.requireNonNull(result.getFilePath()), downloadDirPath)
        );

        return downloadResults;
    }

    /**
     * vttファイルのダウンロード処理を実行.
     *
     * @param url               vttファイルのURL
     * @param downloadDirPath   vttファイルをダウンロードするディレクトリのパス
     * @param downloadFileName  vttファイル名
     * @return VttDownloadResult
     */
    @NonNull
    private VttDownloadResult downloadVttFile(Uri url, String downloadDirPath, String downloadFileName) {
        String urlString = url.toString();
        if (urlString == null) {
            return new VttDownloadResult(
                    new VttDownloadErrorReason(VttDownloadErrorReason.Type.VTT_INVALID_URL)
            );
        }
        // Delegates to the String overload after rendering the Uri, including any query parameters
        // added by the caller.
        return downloadVttFile(urlString, downloadDirPath, downloadFileName);
    }

    /**
     * vttファイルのダウンロード処理を実行.
     *
     * @param url              vttファイルのURL
     * @param downloadDirPath  vttファイルをダウンロードするディレクトリのパス
     * @param downloadFileName vttファイル名
     * @return VttDownloadResult
     */
    @NonNull
    private VttDownloadResult downloadVttFile(String url, String downloadDirPath,
                                              String downloadFileName) {
        Log.d(TAG, "downloadVttFile : url = " + url
                + ", downloadDirPath = " + downloadDirPath
                + ", downloadFileName = " + downloadFileName);

        VttDownloadResult result;
        try {
            // Only FileDownloadException is turned into a result; any other exception thrown by
            // the download escapes doInBackground.
            FileDownloadResult downloadResult = FileDownloader.download(
                    url,
                    downloadDirPath,
                    downloadFileName
            );
            // Success stores the saved path, while the failure branch below stores only an error
            // reason.
            result = new VttDownloadResult(downloadResult.getDownloadFilePath());
        } catch (FileDownloader.FileDownloadException e) {
            result = new VttDownloadResult(toErrorReason(e));
        }

        return result;
    }

    /**
     * サムネイル画像ファイルのダウンロードを行う.
     *
     * @param vttThumbnailPath vttファイルのパス
     * @param downloadDirPath  画像をダウンロードするディレクトリのパス
     * @return ダウンロード結果を表すList
     */
    @NonNull
    private List<VttDownloadResult> downloadThumbnailsImageFiles(
            String vttThumbnailPath, String downloadDirPath
    ) {
        File vttThumbnailFile = new File(vttThumbnailPath);

        byte[] fileByteArray;
        try {
            // The whole VTT file is read into memory before decoding.
            fileByteArray = toByteArray(vttThumbnailFile);
        } catch (IOException e) {
            // A read or decode failure yields a single VTT_FILE_READ_FAILED item, so no image is
            // attempted.
            return Collections.singletonList(new VttDownloadResult(
                    new VttDownloadErrorReason(VttDownloadErrorReason.Type.VTT_FILE_READ_FAILED)
            ));
        }

        List<VttDownloadResult> downloadResults = new ArrayList<>();

        ByteBuffer byteBuffer = ByteBuffer.wrap(fileByteArray);
        STRWebvttDecoder mDecodeHelper = new STRWebvttDecoder();
        // VttText変換
        List subtitleList;
        try {
            // wrap sets the buffer limit to the array length, so the decoder is given the full
            // file.
            subtitleList = mDecodeHelper.decode(fileByteArray, byteBuffer.limit(), true);
        } catch (SubtitleDecoderException e) {
            return Collections.singletonList(new VttDownloadResult(
                    new VttDownloadErrorReason(VttDownloadErrorReason.Type.VTT_FILE_READ_FAILED)
            ));
        }
        // A null list yields no image results, so the VTT result alone is reported as success.
        if (subtitleList != null) {
            for (int i = 0; i < subtitleList.size(); i++) {
                // Each element is cast to STRWebvttCue, and its text is taken as the image
                // reference.
                String vttTextData = ((STRWebvttCue) subtitleList.get(i)).text.toString();
                // #xywh～のくっついたURL付きの文字列となるため、アンカー部分に書かれた切り取り範囲は除外する
                String imageFileName = vttTextData.replaceAll("#.*", "");
                // For cue text "sprite_1.jpg#xywh=0,0,160,90" the name becomes "sprite_1.jpg", and
                // createAbsoluteUrl puts it in place of the last path segment of the VTT URL.
                String imageFileUrl = createAbsoluteUrl(imageFileName);
                // A cue is rejected when the VTT URL has no path segment or when the name would
                // land outside the download folder. It then adds a VTT_INVALID_URL item holding
                // the cue text, and the loop moves on, so one bad cue does not stop the rest.
                if (imageFileUrl == null || !isInsideDir(downloadDirPath, imageFileName)) {
                    downloadResults.add(new VttDownloadResult(new VttDownloadErrorReason(
                            VttDownloadErrorReason.Type.VTT_INVALID_URL,
                            vttTextData
                    )));
                    continue;
                }
                // 画像ダウンロード
                VttDownloadResult result = downloadVttFile(
                        Uri.parse(imageFileUrl).buildUpon()
                                .appendQueryParameter("w",
                                        String.valueOf(vttThumbnailScrubbingWidth))
                                .appendQueryParameter("p", "t").build(),
                        downloadDirPath,
                        // ローカルファイル保存時にはアンカーの位置を示す文字列は不要
                        imageFileName
                );
                // Each image result, success or failure, is kept in cue order. The request URL
                // carried w set to the scrubbing width and p=t, while the saved file uses the bare
                // name.
                downloadResults.add(result);
            }
        }

        return downloadResults;
    }

    /**
     * 保存先のファイルがディレクトリ配下に収まるかを判定
     *
     * @param dirPath  保存先ディレクトリのパス
     * @param fileName 保存時のファイル名
     * @return ディレクトリ配下に収まる場合true
     */
    private boolean isInsideDir(String dirPath, String fileName) {
        try {
            String dir = new File(dirPath).getCanonicalPath();
            String target = new File(dirPath, fileName).getCanonicalPath();
            // Canonical paths resolve ".." and symbolic links, and the trailing separator demands
            // a real child. With dir "/d/t", "../x.jpg" resolves to "/d/x.jpg" and "../t2/x.jpg"
            // to "/d/t2/x.jpg", and both are rejected.
            return target.startsWith(dir + File.separator);
        } catch (IOException e) {
            // A failure to resolve either path counts as outside, so the cue is reported as an
            // invalid URL.
            return false;
        }
    }

    /**
     * 絶対URLを作成
     *
     * @param downloadFileName 保存時のファイル名
     * @return URL
     */
    @Nullable
    private String createAbsoluteUrl(String downloadFileName) {
        Uri uri = Uri.parse(vttFileUrl);
        String lastPathSegment = uri.getLastPathSegment();
        // A URL with no path segments gives null, which the caller reports as an invalid URL.
        if (lastPathSegment == null) {
            return null;
        }

        String urlText = uri.toString();
        // The cut falls at the first occurrence of the last segment. For a path ending in
        // /a/b/index.vtt?k=v, the result is everything up to /a/b/ plus the file name, so the
        // query string is not kept.
        return urlText.substring(0, urlText.indexOf(lastPathSegment)) + downloadFileName;
    }

    /**
     * Fileのバイトデータを取得します.
     *
     * @param file バイトデータを取得するFile
     * @return Fileのバイトデータ
     * @throws IOException File読み込み時に発生する可能性あり
     */
    private byte[] toByteArray(File file) throws IOException {
        // try-with-resources closes the stream even when a read throws.
        try (FileInputStream inputStream = new FileInputStream(file)) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len;
            // Checking isCancelled() before each 1 KB read lets a cancel stop reading between
            // chunks; read returns -1 at end of file.
            while (!isCancelled() && (len = inputStream.read(buf)) >= 0) {
                byteArrayOutputStream.write(buf, 0, len);
            }
            return byteArrayOutputStream.toByteArray();
        }
    }

    /**
     * FileDownloadExceptionをVttDownloadErrorReasonに変換.
     *
     * @param exception 変換対象の例外
     * @return VttDownloadErrorReason
     */
    @NonNull
    private VttDownloadErrorReason toErrorReason(FileDownloader.FileDownloadException exception) {
        VttDownloadErrorReason errorReason;
        // Codes 0 to 3 map to invalid URL, directory creation, null response body and file write
        // failures, each keeping the exception message; any other code throws.
        switch (exception.getErrorType()) {
            case 0:
                errorReason = new VttDownloadErrorReason(
                        VttDownloadErrorReason.Type.VTT_INVALID_URL,
                        exception.getMessage()
                );
                break;
            case 1:
                errorReason = new VttDownloadErrorReason(
                        VttDownloadErrorReason.Type.VTT_DIR_CREATE_FAILED,
                        exception.getMessage()
                );
                break;
            case 2:
                errorReason = new VttDownloadErrorReason(
                        VttDownloadErrorReason.Type.VTT_RESPONSE_BODY_NULL,
                        exception.getMessage()
                );
                break;
            case 3:
                errorReason = new VttDownloadErrorReason(
                        VttDownloadErrorReason.Type.VTT_FILE_WRITE_FAILED,
                        exception.getMessage()
                );
                break;
            default:
                throw new IllegalStateException("Unknown error type");
        }

        return errorReason;
    }

    @Override
    protected void onPostExecute(List<VttDownloadResult> result) {
        super.onPostExecute(result);

        if (result.isEmpty()) {
            // isCancelled()=trueの場合はonCancelled()が呼ばれるため
            return;
        }

        // Only the first error in list order is reported. A failed VTT is therefore reported ahead
        // of any image error, and any successes alongside an error are not passed on.
        VttDownloadErrorReason errorReason = getErrorReason(result);
        if (errorReason == null) {
            for (VttDownloadResult downloadResult : result) {
                Log.d(TAG, "vtt file download success : result = " + downloadResult);
            }

            // Success hands over the whole list, with the VTT result first.
            notifyOnSuccess(result);
        } else {
            Log.e(TAG, "vtt file download failed : error = " + errorReason);

            notifyOnError(errorReason);
        }
    }

    /**
     * 最初に見つかったエラー理由を返却.
     *
     * @param downloadResults ダウンロード結果
     * @return ダウンロードに失敗していたら最初に見つかったエラー理由、全て成功していたらnull
     */
    @Nullable
    private VttDownloadErrorReason getErrorReason(
            @NonNull List<VttDownloadResult> downloadResults
    ) {
        for (VttDownloadResult downloadResult : downloadResults) {
            VttDownloadErrorReason reason = downloadResult.getErrorReason();
            if (reason != null) {
                return reason;
            }
        }

        return null;
    }

    @Override
    protected void onCancelled() {
        // AsyncTask calls this on the main thread instead of onPostExecute once cancel() has been
        // called, so a cancelled task never reaches onSuccess or onError.
        notifyOnCancel();
    }

    /**
     * 成功を通知.
     *
     * @param downloadResults ダウンロード結果
     */
    private void notifyOnSuccess(List<VttDownloadResult> downloadResults) {
        // Each notify method checks for a null listener, so an unset listener simply drops the
        // outcome.
        if (listener != null) {
            listener.onSuccess(downloadResults);
        }
    }

    /**
     * エラーを通知.
     *
     * @param reason エラー理由
     */
    private void notifyOnError(VttDownloadErrorReason reason) {
        if (listener != null) {
            listener.onError(reason);
        }
    }

    /**
     * キャンセルを通知.
     */
    private void notifyOnCancel() {
        if (listener != null) {
            listener.onCancel();
        }
    }

}
