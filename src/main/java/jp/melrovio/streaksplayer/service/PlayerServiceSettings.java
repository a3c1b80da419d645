/*
 * Holds a serializable set of configuration values: channel id, name and description resources, a
 * notification id, a step in milliseconds, a colour, display texts and icons, several boolean
 * flags, speed, bitrate, a maximum video size, and a separated-media bitrate pair. Instances are
 * normally made through the nested Builder, which starts from the DEFAULT_ constants and other
 * initial values and copies every field into a fresh object in build(). After building, only the
 * background-playing, next, previous, speed, max-video-size and bitrate values can change, through
 * their setters. The maxVideoSize array is passed by reference from Builder to instance to getter,
 * so all holders see the same array.
 */
package jp.melrovio.streaksplayer.service;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import java.io.Serializable;

import jp.melrovio.streaksplayer.R;

/**
 * Serializable works here because every instance field is a String, a primitive, an Integer or an
 * int array, and all of these are serializable types.
 */
public class PlayerServiceSettings implements Serializable {

    private static final String DEFAULT_CHANNEL_ID = "playback_channel";
    private static final @StringRes int DEFAULT_CHANNEL_NAME_RES = R.string.playback_channel_name;
    private static final @StringRes int DEFAULT_CHANNEL_DESCRIPTION_RES = R.string.playback_channel_description;
    private static final int DEFAULT_NOTIFICATION_ID = 1;
    /**
     * 10 * 1000 = 10000 ms, the value Builder uses for incrementMs unless incrementMs() is called.
     */
    private static final int DEFAULT_INCREMENTS_MS = 10 * 1000;

    private String channelId;
    private @StringRes int channelName;
    private @StringRes int channelDescription;
    private int notificationId;
    private int incrementMs;
    /**
     * The field starts as null, but build() always assigns the Builder's int colour (0 unless
     * set), so only an object created with the implicit no-arg constructor keeps a null colour.
     */
    private Integer color = null;
    private boolean enableBackgroundPlaying;
    private String contentTitle;
    private String contentText;
    private String subText;
    private String largeIconUriStr;
    private @DrawableRes int smallIconRes;
    private boolean seekable;
    private boolean hasNext;
    private boolean hasPrevious;
    private boolean stoppable;
    private boolean useChronometer;
    private float speed;
    /**
     * -1 is the starting value both here and in Builder, so an unset bitrate reads back as -1
     * rather than 0.
     */
    private int bitrate = -1;
    private boolean isSeparatedMedia = false;
    private int bgBitrateIfNotSeparatedMedia = -1;

    /**
     * Stays null unless set; the array is stored by reference, not copied.
     */
    private int[] maxVideoSize;

    public String getChannelId() {
        return channelId;
    }

    public @StringRes int getChannelName() {
        return channelName;
    }

    public @StringRes int getChannelDescription() {
        return channelDescription;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public int getIncrementMs() {
        return incrementMs;
    }

    /**
     * A caller that unboxes the result into an int gets a NullPointerException when the colour is
     * null, which can happen only for an object not made by Builder.
     */
    public Integer getColor() {
        return color;
    }

    public boolean isEnableBackgroundPlaying() {
        return enableBackgroundPlaying;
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

    public @DrawableRes int getSmallIconRes() {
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

    public boolean isStoppable() {
        return stoppable;
    }

    public boolean isUseChronometer() {
        return useChronometer;
    }

    public float getSpeed() {
        return speed;
    }

    /**
     * Returns the stored array itself, so changes a caller makes to its elements show up in this
     * object and in any Builder that supplied it.
     */
    public int[] getMaxVideoSize() { return maxVideoSize; }

    public int getBitrate() {
        return bitrate;
    }

    /**
     * The setters cover only a few fields; channel, notification, text, icon and other flag values
     * stay fixed after build().
     */
    public void setEnableBackgroundPlaying(boolean enableBackgroundPlaying) {
        this.enableBackgroundPlaying = enableBackgroundPlaying;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public void setHasPrevious(boolean hasPrevious) {
        this.hasPrevious = hasPrevious;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setMaxVideoSize(int[] maxVideoSize) {
        this.maxVideoSize = maxVideoSize;
    }

    /**
     * No setter exists, so this flag and bgBitrateIfNotSeparatedMedia keep their build-time
     * values.
     */
    public boolean isSeparatedMedia() {
        return isSeparatedMedia;
    }

    public int getBgBitrateIfNotSeparatedMedia() {
        return bgBitrateIfNotSeparatedMedia;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    /**
     * Each method sets one field and returns the same Builder for chaining; calling a method twice
     * keeps the last value. No method validates its argument.
     */
    public static class Builder {

        private String channelId = DEFAULT_CHANNEL_ID;
        private @StringRes int channelName = DEFAULT_CHANNEL_NAME_RES;
        private @StringRes int channelDescription = DEFAULT_CHANNEL_DESCRIPTION_RES;
        private int notificationId = DEFAULT_NOTIFICATION_ID;
        private int incrementMs = DEFAULT_INCREMENTS_MS;
        /**
         * A primitive int, so build() always produces a non-null Integer colour, 0 by default.
         */
        private int color = 0;
        private boolean enableBackgroundPlaying = false;
        /**
         * The text and icon fields have no initializer, so they build as null strings and a 0
         * drawable resource unless set.
         */
        private String contentTitle;
        private String contentText;
        private String subText;
        private String largeIconUriStr;
        private @DrawableRes int smallIconRes;
        /**
         * isSeekable, isStoppable and useChronometer start true, while the other boolean flags
         * start false.
         */
        private boolean isSeekable = true;
        private boolean hasNext = false;
        private boolean hasPrevious = false;
        private boolean isStoppable = true;
        private boolean useChronometer = true;
        /**
         * A speed of 1.0f is used unless speed() is called; no range check is made on any value
         * passed in.
         */
        private float speed = 1.0f;
        private int bitrate = -1;
        private int[] maxVideoSize;
        private boolean isSeparatedMedia = false;
        private int bgBitrateIfNotSeparatedMedia = -1;

        /**
         *
         * @param channelId the channel id
         */
        public Builder channelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        /**
         *
         * @param channelName string resource id for localization
         */
        public Builder channelName(@StringRes int channelName) {
            this.channelName = channelName;
            return this;
        }

        /**
         *
         * @param channelDescription string resource id for localization
         */
        public Builder channelDescription(@StringRes int channelDescription) {
            this.channelDescription = channelDescription;
            return this;
        }

        public Builder notificationId(int notificationId) {
            this.notificationId = notificationId;
            return this;
        }

        /**
         * Zero or negative values are stored as given; for example incrementMs(0) builds an object
         * whose getIncrementMs() returns 0.
         */
        public Builder incrementMs(int incrementMs) {
            this.incrementMs = incrementMs;
            return this;
        }

        public Builder color(int color) {
            this.color = color;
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

        public Builder smallIconRes(@DrawableRes int smallIconRes) {
            this.smallIconRes = smallIconRes;
            return this;
        }

        public Builder isSeekable(boolean isSeekable) {
            this.isSeekable = isSeekable;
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

        public Builder isStoppable(boolean isStoppable) {
            this.isStoppable = isStoppable;
            return this;
        }

        public Builder useChronometer(boolean useChronometer) {
            this.useChronometer = useChronometer;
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

        /**
         * Keeps the caller's array reference, so later edits to that array also change any object
         * already built from this Builder.
         */
        public Builder maxVideoSize(int[] maxVideoSize) {
            this.maxVideoSize = maxVideoSize;
            return this;
        }

        public Builder isSeparatedMedia(boolean separatedMedia) {
            this.isSeparatedMedia = separatedMedia;
            return this;
        }

        public Builder bgBitrateIfNotSeparatedMedia(int bitrate) {
            this.bgBitrateIfNotSeparatedMedia = bitrate;
            return this;
        }

        /**
         * Each call returns a new object, so one Builder can produce several independent objects,
         * except that they all share the same maxVideoSize array.
         */
        public PlayerServiceSettings build() {
            PlayerServiceSettings settings = new PlayerServiceSettings();
            settings.channelId = this.channelId;
            settings.channelName = this.channelName;
            settings.channelDescription = this.channelDescription;
            settings.notificationId = this.notificationId;
            settings.incrementMs = this.incrementMs;
            // The int colour is auto-boxed into the Integer field here.
            settings.color = this.color;
            settings.enableBackgroundPlaying = this.enableBackgroundPlaying;
            settings.contentTitle = this.contentTitle;
            settings.contentText = this.contentText;
            settings.subText = this.subText;
            settings.largeIconUriStr = this.largeIconUriStr;
            settings.smallIconRes = this.smallIconRes;
            // The Builder's isSeekable and isStoppable map to the object's seekable and stoppable
            // fields, read back through isSeekable() and isStoppable().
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
