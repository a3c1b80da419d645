/*
 * Holds the outcome of a download authorization, built either as a failure or as an available
 * result. One Builder constructor fixes available to false with a status text and an attempt
 * count, and leaves media, session and content ID null. The other fixes available to true with
 * media, session and content ID and an empty status text. Optional parts are added through chained
 * setters, and build copies every builder field into the result through the static read accessors.
 * Only downloadRule can change after build.
 */
package jp.obnovio.android.download;

import java.util.HashMap;

import jp.obnovio.android.model.DownloadRule;
import jp.obnovio.android.model.DownloadSession;
import jp.obnovio.android.model.EntitlementEntity;
import jp.obnovio.android.model.MediaMeta;
import jp.obnovio.android.model.PlayBackRule;

public class DownloadAuthResult {
    private DownloadRule downloadRule;
    private final DownloadSession session;
    private final int attemptCount;
    private final String statusText;
    private final String contentId;
    /**
     * Raw HashMap stored by reference from the builder, so changes made to the map after setExtras
     * show through getExtras.
     */
    private final HashMap extras;
    private final boolean available;
    private final PlayBackRule playBackRule;
    private final MediaMeta mediaMeta;
    private final EntitlementEntity entitlement;
    private final String authToken;

    public DownloadRule getDownloadRule() {
        return downloadRule;
    }

    public DownloadSession getSession() {
        return session;
    }

    public EntitlementEntity getEntitlement() {
        return entitlement;
    }

    public int getAttemptCount() {
        return attemptCount;
    }

    public String getStatusText() {
        return statusText;
    }

    public String getAuthToken() {
        return authToken;
    }

    public HashMap getExtras() {
        return extras;
    }

    public MediaMeta getMediaMeta() {
        return mediaMeta;
    }

    public PlayBackRule getPlayBackRule() {
        return playBackRule;
    }

    public String getContentId() {
        return contentId;
    }

    public boolean isAvailable() {
        return available;
    }

    /**
     * The only mutator: it replaces the rule on this instance without touching the builder the
     * instance was built from.
     */
    public void setDownloadRule(DownloadRule downloadRule) {
        this.downloadRule = downloadRule;
    }

    /**
     * Takes each field from the builder through its static accessors. An optional value that was
     * never set arrives as null, and attemptCount arrives as 0 when the available constructor was
     * used.
     */
    private DownloadAuthResult(Builder builder) {
        available = Builder.readAvailable(builder);
        mediaMeta = Builder.readMediaMeta(builder);
        session = Builder.readSession(builder);
        contentId = Builder.readContentId(builder);
        extras = Builder.readExtras(builder);
        playBackRule = Builder.readPlayBackRule(builder);
        statusText = Builder.readStatusText(builder);
        entitlement = Builder.readEntitlement(builder);
        downloadRule = Builder.readDownloadRule(builder);
        attemptCount = Builder.readAttemptCount(builder);
        authToken = Builder.readAuthToken(builder);
    }

    /**
     * Each build call creates a new result from the builder's current values, so one builder can
     * produce several results that share the same referenced objects.
     */
    public static class Builder {
        private final String statusText;
        private DownloadRule downloadRule;
        private final MediaMeta mediaMeta;
        private final DownloadSession session;
        private final String contentId;
        private int attemptCount;
        private HashMap extras;
        private final boolean available;
        private PlayBackRule playBackRule;
        private EntitlementEntity entitlement;
        private String authToken;

        /**
         * Static package-private readers that the outer constructor uses to reach the private
         * builder fields.
         */
        static DownloadRule readDownloadRule(Builder builder) {
            return builder.downloadRule;
        }
        static DownloadSession readSession(Builder builder) {
            return builder.session;
        }
        static EntitlementEntity readEntitlement(Builder builder) {
            return builder.entitlement;
        }
        static int readAttemptCount(Builder builder) {
            return builder.attemptCount;
        }
        static String readStatusText(Builder builder) {
            return builder.statusText;
        }
        static String readAuthToken(Builder builder) {
            return builder.authToken;
        }
        static HashMap readExtras(Builder builder) {
            return builder.extras;
        }
        static MediaMeta readMediaMeta(Builder builder) {
            return builder.mediaMeta;
        }
        static PlayBackRule readPlayBackRule(Builder builder) {
            return builder.playBackRule;
        }
        static String readContentId(Builder builder) {
            return builder.contentId;
        }
        static boolean readAvailable(Builder builder) {
            return builder.available;
        }

        public DownloadAuthResult build() {
            return new DownloadAuthResult(this);
        }

        /**
         * Failure form: available is false, mediaMeta, session and contentId are null, and the
         * given statusText and attemptCount are kept.
         */
        public Builder(String statusText, int attemptCount) {
            this.available = false;
            this.statusText = statusText;
            this.attemptCount = attemptCount;
            this.mediaMeta = null;
            this.session = null;
            this.contentId = null;
        }

        /**
         * Available form: statusText becomes the empty string, and attemptCount keeps Java's
         * default of 0 because this constructor never assigns it.
         */
        public Builder(MediaMeta mediaMeta, DownloadSession session, String contentId) {
            this.available = true;
            this.statusText = "";
            this.mediaMeta = mediaMeta;
            this.session = session;
            this.contentId = contentId;
        }

        /**
         * Each setter overwrites any earlier value and returns this builder so calls can chain;
         * passing null clears the value.
         */
        public Builder setDownloadRule(DownloadRule downloadRule) {
            this.downloadRule = downloadRule;
            return this;
        }

        public Builder setEntitlement(EntitlementEntity entitlement) {
            this.entitlement = entitlement;
            return this;
        }

        public Builder setAuthToken(String authToken) {
            this.authToken = authToken;
            return this;
        }

        public Builder setExtras(HashMap extras) {
            this.extras = extras;
            return this;
        }

        public Builder setPlayBackRule(PlayBackRule playBackRule) {
            this.playBackRule = playBackRule;
            return this;
        }
    }
}
