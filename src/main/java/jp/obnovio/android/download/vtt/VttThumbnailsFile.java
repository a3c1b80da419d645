/*
 * The single thumbnail kind of VTT file, stored under the thumbnails directory name.
 */
package jp.obnovio.android.download.vtt;

public enum VttThumbnailsFile implements VttFile {
    THUMBNAILS(VttDownloadConstants.VTT_THUMBNAILS_DIR);

    private final String dir;

    VttThumbnailsFile(String dir) {
        this.dir = dir;
    }

    public String getDir() {
        return this.dir;
    }
}
