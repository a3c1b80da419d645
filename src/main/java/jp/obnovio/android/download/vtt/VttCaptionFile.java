/*
 * Lists the caption kinds that can be downloaded, each with the per-kind directory name it is
 * stored under and whether it counts as forced.
 */
package jp.obnovio.android.download.vtt;

public enum VttCaptionFile implements VttFile {
    /**
     * English is the only kind that is not forced; the other three return true.
     */
    EN_CAPTION("en") {
        @Override
        public boolean isForced() {
            return false;
        }
    },
    JA_CAPTION("ja") {
        @Override
        public boolean isForced() {
            return true;
        }
    },
    CLOSED_CAPTION("closed") {
        @Override
        public boolean isForced() {
            return true;
        }
    },
    FORCED_CAPTION("forced") {
        @Override
        public boolean isForced() {
            return true;
        }
    };

    private final String dir;

    /**
     * Every caption kind returns the same shared subtitle directory, while getDir gives the
     * per-kind name, such as en or ja.
     */
    public String getSubdirectory() {
        return VttDownloadConstants.VTT_CAPTION_DIR;
    }

    public String getDir() {
        return this.dir;
    }

    VttCaptionFile(String dir) {
        this.dir = dir;
    }

    abstract boolean isForced();

    /**
     * Offline playback shows every downloaded caption kind as an image subtitle from its index.zip.
     */
    boolean isImage() {
        return true;
    }
}
