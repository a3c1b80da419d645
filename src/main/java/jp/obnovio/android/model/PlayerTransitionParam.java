/*
 * Parameters handed over when moving to the player, made through Builder, which takes the episode
 * meta and optional settings. Flags not set stay false and ints stay 0. The constructor copies
 * each value through the builder's static accessors. Most fields are final; episodeMeta and
 * consecutiveLoad can still be changed after build.
 */
package jp.obnovio.android.model;

import androidx.annotation.Nullable;

public class PlayerTransitionParam extends BaseModel {
    /**
     * Not final and may be null, since the builder passes on whatever it was given.
     */
    @Nullable
    public EpisodeMeta episodeMeta;
    /**
     * 0 unless setMediaId was called. It is set independently of media, and neither fills the
     * other.
     */
    public final int mediaId;
    @Nullable
    public final Media media;
    public final boolean isOpeningSkip;
    public final boolean isExercise;
    public final boolean isConfirmation;
    public final boolean isContinue;
    public final boolean isPurchaseFlowSkip;
    public final boolean finishActivityAfterPlay;
    /**
     * Not final, so it can be changed on an already-built instance.
     */
    public boolean consecutiveLoad;
    public final int multiAngleResumePosition;

    /**
     * Values are copied when this object is built, so later builder calls do not change it, but
     * the Media and EpisodeMeta references are shared, not copied.
     */
    private PlayerTransitionParam(Builder builder) {
        this.episodeMeta = Builder.getEpisodeMeta(builder);
        this.mediaId = Builder.getMediaId(builder);
        this.media = Builder.getMedia(builder);
        this.isOpeningSkip = Builder.isOpeningSkip(builder);
        this.isExercise = Builder.isExercise(builder);
        this.isConfirmation = Builder.isConfirmation(builder);
        this.isContinue = Builder.isContinue(builder);
        this.isPurchaseFlowSkip = Builder.isPurchaseFlowSkip(builder);
        this.multiAngleResumePosition = Builder.getMultiAngleResumePosition(builder);
        this.finishActivityAfterPlay = Builder.isFinishActivityAfterPlay(builder);
        this.consecutiveLoad = Builder.getConsecutiveLoad(builder);
    }

    public static class Builder {
        private final EpisodeMeta episodeMeta;
        private int mediaId;
        private Media media;
        private boolean isOpeningSkip;
        private boolean isExercise;
        private boolean isConfirmation;
        private boolean isContinue;
        private boolean isPurchaseFlowSkip;
        private boolean finishActivityAfterPlay;
        private int multiAngleResumePosition;
        private boolean consecutiveLoad;

        /**
         * episodeMeta is fixed for the life of the builder; a null value is accepted as it is.
         */
        public Builder(EpisodeMeta episodeMeta) {
            this.episodeMeta = episodeMeta;
        }

        public Builder setConfirmation(boolean isConfirmation) {
            this.isConfirmation = isConfirmation;
            return this;
        }

        public Builder setConsecutiveLoad(boolean consecutiveLoad)
        {
            this.consecutiveLoad = consecutiveLoad;
            return this;
        }

        public Builder setContinue(boolean isContinue) {
            this.isContinue = isContinue;
            return this;
        }

        public Builder setExercise(boolean isExercise) {
            this.isExercise = isExercise;
            return this;
        }

        public Builder setFinishActivityAfterPlay(boolean finishActivityAfterPlay) {
            this.finishActivityAfterPlay = finishActivityAfterPlay;
            return this;
        }

        public Builder setMedia(Media media) {
            this.media = media;
            return this;
        }

        public Builder setMediaId(int mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public Builder setMultiAngleResumePosition(int multiAngleResumePosition) {
            this.multiAngleResumePosition = multiAngleResumePosition;
            return this;
        }

        public Builder setOpeningSkip(boolean isOpeningSkip) {
            this.isOpeningSkip = isOpeningSkip;
            return this;
        }

        public Builder setPurchaseFlowSkip(boolean isPurchaseFlowSkip) {
            this.isPurchaseFlowSkip = isPurchaseFlowSkip;
            return this;
        }

        /**
         * Can be called again; each call gives a new object with the builder's current values.
         */
        public PlayerTransitionParam build() {
            return new PlayerTransitionParam(this);
        }

        static EpisodeMeta getEpisodeMeta(Builder builder) {
            return builder.episodeMeta;
        }
        static int getMediaId(Builder builder) {
            return builder.mediaId;
        }

        static Media getMedia(Builder builder) {
            return builder.media;
        }

        static boolean isOpeningSkip(Builder builder) {
            return builder.isOpeningSkip;
        }

        static boolean isExercise(Builder builder) {
            return builder.isExercise;
        }

        static boolean isConfirmation(Builder builder) {
            return builder.isConfirmation;
        }

        static boolean isContinue(Builder builder) {
            return builder.isContinue;
        }

        static boolean isPurchaseFlowSkip(Builder builder) {
            return builder.isPurchaseFlowSkip;
        }

        static int getMultiAngleResumePosition(Builder builder) {
            return builder.multiAngleResumePosition;
        }

        static boolean isFinishActivityAfterPlay(Builder builder){
            return builder.finishActivityAfterPlay;
        }

        static boolean getConsecutiveLoad(Builder builder){
            return builder.consecutiveLoad;
        }
    }
}
