/*
 * An image-subtitle overlay that reads its images from one local zip file instead of the network
 * or loose files. It overrides only how a bitmap is fetched. The zip is opened on the first image
 * load and closed on release, both under the object's lock, so closing waits for any load still
 * reading from it.
 */
package jp.melrovio.streaksplayer.subtitle.inner;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.ViewGroup;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import jp.melrovio.streaksplayer.subtitle.ImageSubtitleListener;
import jp.melrovio.streaksplayer.subtitle.SubtitleConst;

/**
 * ダウンロード済みの zip アーカイブから画像を読む画像字幕のオーバーレイ
 * <p>
 * キューの URL の最後のパス要素を、アーカイブ直下のエントリ名として読みます.
 * </p>
 */
public class ArchiveImageSubtitleView extends ImageSubtitleView {
    /**
     * A file path handed to ZipFile, not a network address.
     */
    private final String archiveUrl;
    private ZipFile archive;

    public ArchiveImageSubtitleView(ViewGroup videoView, String archiveUrl, @SubtitleConst.MODE int mode,
                                    ImageSubtitleListener listener) {
        super(videoView, mode, listener);
        this.archiveUrl = archiveUrl;
    }

    @Override
    protected synchronized Bitmap loadBitmap(String url) throws IOException {
        // The archive is opened on the first image and kept open until release.
        if (archive == null) {
            archive = new ZipFile(archiveUrl);
        }
        String name = Uri.parse(url).getLastPathSegment();
        ZipEntry entry = name == null ? null : archive.getEntry(name);
        if (entry == null) {
            // The base class's load catches this, marks the URL as failed and reports it through
            // imageLoadFail.
            throw new FileNotFoundException(url + " is not in " + archiveUrl);
        }
        InputStream in = archive.getInputStream(entry);
        try {
            // A null result (the entry is not an image) is turned into an IOException by the base
            // class's load.
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }

    @Override
    public void release() {
        // super.release runs first, which shuts down the loader thread before the lock is taken to
        // close the zip.
        super.release();
        synchronized (this) {
            if (archive != null) {
                try {
                    // Errors while closing are ignored; the field is still cleared.
                    archive.close();
                } catch (IOException ignored) {
                }
                archive = null;
            }
        }
    }
}
