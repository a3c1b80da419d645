/*
 * Describes one VTT file to fetch: its caption or thumbnail kind, the source URL, the local
 * download path, and an optional file name and priority. Instances can only be made through the
 * Builder, which rejects a null or empty URL or path, so every built request has both of them.
 */
package jp.obnovio.android.download.vtt;

import android.text.TextUtils;

/**
 * VTTダウンロードリクエスト
 */
public class VttDownloadRequest {
    private final VttFile vttFile;
    private final String vttFileUrl;
    private final String downloadPath;
    private final String fileName;
    private final Integer priority;
    private Integer vttThumbnailScrubbingWidth;

    /**
     * Package-private, like getVttFileUrl, so only classes in the vtt package can read the path.
     */
    String getDownloadPath() {
        return downloadPath;
    }

    public VttFile getVttFile() {
        return vttFile;
    }

    public String getFileName() {
        return fileName;
    }

    String getVttFileUrl() {
        return vttFileUrl;
    }

    public Integer getPriority() {
        return priority;
    }

    Integer getVttThumbnailScrubbingWidth() {
        return vttThumbnailScrubbingWidth;
    }

    @Override
    public String toString() {
        // Leaves out the file name and priority.
        return "vttFile : " + vttFile
                + ", vttFileUrl : " + vttFileUrl
                + ", vttDownloadPath: " + downloadPath;
    }

    public static class Builder {
        private final VttFile vttFile;
        private final String vttFileUrl;
        private final String downloadPath;
        private String fileName;
        private Integer priority;

        /**
         * Validation runs here rather than in build(), so an empty URL or path fails as soon as
         * the Builder is created. vttFile is accepted without any check.
         */
        public Builder(VttFile vttFile, String vttFileUrl, String downloadPath) {
            this.vttFile = vttFile;
            this.vttFileUrl = requireNonEmpty(vttFileUrl);
            this.downloadPath = requireNonEmpty(downloadPath);
        }

        /**
         * TextUtils.isEmpty treats both null and "" as empty; the exception it throws carries no
         * message.
         */
        private static String requireNonEmpty(String param) {
            if (TextUtils.isEmpty(param)) {
                throw new IllegalArgumentException();
            }
            return param;
        }

        /**
         * Optional. It returns the same Builder for chaining, and a name that is never set stays
         * null in the request.
         */
        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public VttDownloadRequest build() {
            return new VttDownloadRequest(this);
        }
    }

    /**
     * Private, so the Builder is the only way to create a request. It copies the builder's fields
     * as they stand when build() is called.
     */
    private VttDownloadRequest(Builder builder) {
        this.vttFile = builder.vttFile;
        this.vttFileUrl = builder.vttFileUrl;
        this.fileName = builder.fileName;
        this.downloadPath = builder.downloadPath;
        this.priority = builder.priority;
    }
}
