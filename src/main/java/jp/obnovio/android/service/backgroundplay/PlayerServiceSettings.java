/*
 * Holds the notification-channel and now-playing settings used for background playback. The nested
 * Builder starts every field at a default, and build copies all of them into a new instance. The
 * channel name, the channel description and the small icon are Android resource ids, not text.
 * After build, setters can still change only background enabling, next/previous availability,
 * speed, bitrate and max video size. Every other value is read-only once built.
 */
package jp.obnovio.android.service.backgroundplay;

import java.io.Serializable;

import jp.obnovio.android.R;

/**
 * バックグランド再生用のコンテンツ等の設定情報
 */
public class PlayerServiceSettings implements Serializable {
    /**
     * These are the defaults the Builder starts from. The channel id is the only string default;
     * the name and description defaults are R.string resource ids, not literal text.
     */
    private static final String DEFAULT_CHANNEL_ID = "playback_channel";
    private static final int DEFAULT_CHANNEL_NAME_RES = R.string.playback_channel_name;
    private static final int DEFAULT_CHANNEL_DESCRIPTION_RES = R.string.playback_channel_description;
    private static final int DEFAULT_NOTIFICATION_ID = 1;
    /**
     * The default increment is 10000 ms, that is 10 seconds, and it is copied into incrementMs
     * unless Builder.incrementMs sets another value.
     */
    private static final int DEFAULT_INCREMENTS_MS = 10000;

    // チャンネル情報
    private String channelId;

    /**
     * These hold R.string ids rather than strings, so a Context is needed to turn them into
     * displayable text.
     */
    private int channelName;
    private int channelDescription;
    private int notificationId;
    private int incrementMs;
    /**
     * The field is boxed so it can be null, but build always assigns the Builder's int. A built
     * instance therefore holds 0 unless color(argb) was called, and only an instance made without
     * the Builder keeps null.
     */
    private Integer color = null;
    private boolean enableBackgroundPlaying;

    // 再生コンテンツ情報
    private String contentTitle;
    private String contentText;
    private String subText;
    /**
     * This is kept as the text form of a URI. android.net.Uri is Parcelable but not Serializable,
     * so a Uri field here would break serialization of this class.
     */
    private String largeIconUriStr;
    /**
     * Drawable resource id for the small icon; the Builder leaves it at 0 unless smallIconRes is
     * called.
     */
    private int smallIconRes;
    private boolean seekable;
    private boolean hasNext;
    private boolean hasPrevious;
    private boolean stoppable;
    private boolean useChronometer;
    /**
     * Playback rate multiplier; the Builder defaults it to 1f, and setSpeed can change it after
     * build.
     */
    private float speed;
    /**
     * -1, both here and in the Builder, is the value left when no bitrate has been set.
     */
    private int bitrate = -1;
    /**
     * The array is stored by reference, because neither build nor setMaxVideoSize copies it. Later
     * writes to the caller's array therefore show through here. It is null unless one was
     * supplied.
     */
    private int[] maxVideoSize;
    private boolean isSeparatedMedia = false;                        // 音声映像分離再生かどうか
    /**
     * Defaults to -1 until Builder.bgBitrateIfNotSeparatedMedia sets it, and it has no setter, so
     * it is fixed after build.
     */
    private int bgBitrateIfNotSeparatedMedia = -1;                   // 音声映像再生で非表示時のビットレート

    public String getChannelId() {
        return channelId;
    }

    public int getChannelName() {
        return channelName;
    }

    public int getChannelDescription() {
        return channelDescription;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public int getIncrementMs() {
        return incrementMs;
    }

    public Integer getColor() {
        return color;
    }

    public boolean isEnableBackgroundPlaying() {
        return enableBackgroundPlaying;
    }

    /**
     * This is one of the few fields that can change after build, so the same settings object can
     * turn background playback on or off.
     */
    public void setEnableBackgroundPlaying(boolean enable) {
        enableBackgroundPlaying = enable;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public String getContentText() {
        return contentText;
    }

    public String getSubText() {
        return subText;
    }

    public String getLargeIconUriStr() {
        return largeIconUriStr;
    }

    public int getSmallIconRes() {
        return smallIconRes;
    }

    public boolean isSeekable() {
        return seekable;
    }

    public boolean hasNext() {
        return hasNext;
    }

    public boolean hasPrevious() {
        return hasPrevious;
    }

    /**
     * Together with setHasPrevious, this lets next/previous availability change on an existing
     * settings object without building a new one.
     */
    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public void setHasPrevious(boolean hasPrevious) {
        this.hasPrevious = hasPrevious;
    }

    public boolean isStoppable() {
        return stoppable;
    }

    public boolean isUseChronometer() {
        return useChronometer;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }

    public int getBitrate() {
        return bitrate;
    }

    /**
     * Overwrites the built bitrate; passing -1 puts it back to the Builder's unset value.
     */
    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public int[] getMaxVideoSize() {
        return maxVideoSize;
    }

    public void setMaxVideoSize(int[] maxVideoSize) {
        this.maxVideoSize = maxVideoSize;
    }

    public boolean isSeparatedMedia() {
        return isSeparatedMedia;
    }

    public int getBgBitrateIfNotSeparatedMedia() {
        return bgBitrateIfNotSeparatedMedia;
    }

    /**
     * Each setter stores its argument and returns this, so calls chain, for example new
     * Builder().contentTitle(t).hasNext(true).build(). Any field never set keeps the default given
     * below.
     */
    public static class Builder {
        // チャンネル情報
        private String channelId = DEFAULT_CHANNEL_ID;

        private int channelName = PlayerServiceSettings.DEFAULT_CHANNEL_NAME_RES;
        private int channelDescription = PlayerServiceSettings.DEFAULT_CHANNEL_DESCRIPTION_RES;
        private int notificationId = PlayerServiceSettings.DEFAULT_NOTIFICATION_ID;
        private int incrementMs = PlayerServiceSettings.DEFAULT_INCREMENTS_MS;
        /**
         * Unlike the settings field this is a primitive starting at 0, so color is never null
         * after build.
         */
        private int color = 0;
        private boolean enableBackgroundPlaying = false;

        // 再生コンテンツ情報
        private String contentTitle;
        private String contentText;
        private String subText;
        private String largeIconUriStr;
        private int smallIconRes;
        /**
         * Seeking, stopping and the chronometer default to on, while next, previous and background
         * playing default to off.
         */
        private boolean isSeekable = true;
        private boolean hasNext = false;
        private boolean hasPrevious = false;
        private boolean isStoppable = true;
        private boolean useChronometer = true;
        private float speed = 1f;
        private int bitrate = -1;
        /**
         * Stays null until maxVideoSize is called, and build passes that null through unchanged.
         */
        private int[] maxVideoSize;
        private boolean isSeparatedMedia = false;
        private int bgBitrateIfNotSeparatedMedia = -1;

        public Builder channelId(String id) {
            this.channelId = id;
            return this;
        }

        public Builder channelName(int name) {
            this.channelName = name;
            return this;
        }

        public Builder channelDescription(int description) {
            this.channelDescription = description;
            return this;
        }

        public Builder notificationId(int id) {
            this.notificationId = id;
            return this;
        }

        public Builder incrementMs(int ms) {
            this.incrementMs = ms;
            return this;
        }

        /**
         * Takes a packed ARGB int. In that encoding the default 0 is fully transparent black.
         */
        public Builder color(int argb) {
            this.color = argb;
            return this;
        }

        public Builder enableBackgroundPlaying(boolean enableBackgroundPlaying) {
            this.enableBackgroundPlaying = enableBackgroundPlaying;
            return this;
        }

        public Builder contentTitle(String contentTitle) {
            this.contentTitle = contentTitle;
            return this;
        }

        public Builder contentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        public Builder subText(String subText) {
            this.subText = subText;
            return this;
        }

        public Builder largeIconUriStr(String largeIconUriStr) {
            this.largeIconUriStr = largeIconUriStr;
            return this;
        }

        public Builder smallIconRes(int smallIconRes) {
            this.smallIconRes = smallIconRes;
            return this;
        }

        public Builder isSeekable(boolean isSeekable) {
            this.isSeekable = isSeekable;
            return this;
        }

        public Builder isStoppable(boolean isStoppable) {
            this.isStoppable = isStoppable;
            return this;
        }

        public Builder hasNext(boolean hasNext) {
            this.hasNext = hasNext;
            return this;
        }

        public Builder hasPrevious(boolean hasPrevious) {
            this.hasPrevious = hasPrevious;
            return this;
        }

        public Builder useChronometer(boolean use) {
            this.useChronometer = use;
            return this;
        }

        public Builder speed(float speed) {
            this.speed = speed;
            return this;
        }

        public Builder bitrate(int bitrate) {
            this.bitrate = bitrate;
            return this;
        }

        public Builder maxVideoSize(int[] maxVideoSize) {
            this.maxVideoSize = maxVideoSize;
            return this;
        }

        public Builder isSeparatedMedia(boolean isSeparatedMedia) {
            this.isSeparatedMedia = isSeparatedMedia;
            return this;
        }

        public Builder bgBitrateIfNotSeparatedMedia(int bgBitrateIfNotSeparatedMedia) {
            this.bgBitrateIfNotSeparatedMedia = bgBitrateIfNotSeparatedMedia;
            return this;
        }

        /**
         * Copies each Builder field into a fresh instance. The Builder keeps its values, so
         * calling build again yields another settings object with the same values that shares the
         * same maxVideoSize array.
         */
        public PlayerServiceSettings build() {
            PlayerServiceSettings settings = new PlayerServiceSettings();
            settings.channelId = this.channelId;
            settings.channelName = this.channelName;
            settings.channelDescription = this.channelDescription;
            settings.notificationId = this.notificationId;
            settings.incrementMs = this.incrementMs;
            settings.color = this.color;
            settings.enableBackgroundPlaying = this.enableBackgroundPlaying;
            settings.contentTitle = this.contentTitle;
            settings.contentText = this.contentText;
            settings.subText = this.subText;
            settings.largeIconUriStr = this.largeIconUriStr;
            settings.smallIconRes = this.smallIconRes;
            // The Builder's isSeekable and isStoppable map onto the seekable and stoppable fields.
            // Renaming either side means updating this mapping.
            settings.seekable = this.isSeekable;
            settings.hasNext = this.hasNext;
            settings.hasPrevious = this.hasPrevious;
            settings.stoppable = this.isStoppable;
            settings.useChronometer = this.useChronometer;
            settings.speed = this.speed;
            settings.bitrate = this.bitrate;
            settings.maxVideoSize = this.maxVideoSize;
            settings.isSeparatedMedia = this.isSeparatedMedia;
            settings.bgBitrateIfNotSeparatedMedia = this.bgBitrateIfNotSeparatedMedia;
            return settings;
        }
    }
}
