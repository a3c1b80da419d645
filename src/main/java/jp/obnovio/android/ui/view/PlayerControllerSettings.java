/*
 * Holds the display options for the player controller as plain mutable fields, each with a setter
 * that stores the value and returns the same instance so calls can be chained. Fields are
 * package-private, so code in this package reads them directly, while code elsewhere can write
 * them only through the public setters. Four fields start true or at 1; every other field starts
 * false or null. copy produces an independent instance by routing each field through its setter on
 * a fresh object, so later changes to either side leave the other untouched.
 */
package jp.obnovio.android.ui.view;

public class PlayerControllerSettings {
    /**
     * Starts at 1; setDisplayMode stores any int without a range check, so what other values mean
     * rests entirely on the code that reads this field.
     */
    int displayMode = 1;
    boolean showLive;
    boolean showBackButton;
    boolean showTitle;
    boolean showSubtitle;
    boolean showProgressBar;
    boolean showVolume;
    /**
     * Unlike most flags, controls, seek preview and gestures default to true, so a fresh instance
     * shows them until a setter turns them off.
     */
    boolean showControls = true;
    boolean showBrightness;
    boolean showSkipButtons;
    boolean showFullscreenButton;
    boolean showCastButton;
    boolean showTimeInfo;
    boolean showEpisodeInfo;
    boolean showSeekPreview = true;
    boolean enableDoubleTapSeek;
    boolean showRewindButton;
    boolean showForwardButton;
    boolean showSpeedControl;
    boolean showSettingsButton;
    boolean showLockButton;
    boolean showNextButton;
    boolean showPreviousButton;
    boolean enableGestures = true;
    boolean showQualityButton;
    boolean showCaptionButton;
    /**
     * Written only by setShowCloseButton, which is also the setter copy uses to carry this flag
     * over.
     */
    boolean showOverlayFlagA;
    /**
     * Title and subtitle text stay null until set; neither setter checks for null or empty
     * strings.
     */
    String titleText;
    String subtitleText;
    boolean autoHide;
    boolean keepScreenOn;
    boolean showBackground;
    boolean showOverlay;

    /**
     * Every setter follows one pattern, assign and return this, so new
     * PlayerControllerSettings().setTitleText(t).setAutoHide(true) sets two options in one
     * expression.
     */
    public PlayerControllerSettings setShowPreviousButton(boolean showPreviousButton) {
        this.showPreviousButton = showPreviousButton;
        return this;
    }

    public PlayerControllerSettings setShowControls(boolean showControls) {
        this.showControls = showControls;
        return this;
    }

    public PlayerControllerSettings setSubtitleText(String subtitleText) {
        this.subtitleText = subtitleText;
        return this;
    }

    public PlayerControllerSettings setShowBackground(boolean showBackground) {
        this.showBackground = showBackground;
        return this;
    }

    public PlayerControllerSettings setAutoHide(boolean autoHide) {
        this.autoHide = autoHide;
        return this;
    }

    public PlayerControllerSettings setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    /**
     * Stores its argument in showOverlayFlagA; no field carries this setter's own name.
     */
    public PlayerControllerSettings setShowCloseButton(boolean flag) {
        this.showOverlayFlagA = flag;
        return this;
    }

    public PlayerControllerSettings setKeepScreenOn(boolean keepScreenOn) {
        this.keepScreenOn = keepScreenOn;
        return this;
    }

    public PlayerControllerSettings setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
        return this;
    }

    /**
     * Passes each field to its setter on a new instance. A field left out of this list would
     * silently keep its default in the copy, so any new field must be added here as well.
     */
    public PlayerControllerSettings copy() {
        // The new instance starts with the defaults, and every call below overwrites one of them.
        PlayerControllerSettings result = new PlayerControllerSettings();
        result.setDisplayMode(displayMode);
        result.setShowLive(showLive);
        result.setShowBackButton(showBackButton);
        result.setShowTitle(showTitle);
        result.setShowSubtitle(showSubtitle);
        result.setShowProgressBar(showProgressBar);
        result.setShowVolume(showVolume);
        result.setShowControls(showControls);
        result.setShowBrightness(showBrightness);
        // setShowSkipButtons and setShowQualityButton are package-private, yet callable here
        // because copy is in the same class.
        result.setShowSkipButtons(showSkipButtons);
        result.setShowFullscreenButton(showFullscreenButton);
        result.setShowCastButton(showCastButton);
        result.setShowTimeInfo(showTimeInfo);
        result.setShowEpisodeInfo(showEpisodeInfo);
        result.setShowSeekPreview(showSeekPreview);
        result.setEnableDoubleTapSeek(enableDoubleTapSeek);
        result.setShowRewindButton(showRewindButton);
        result.setShowForwardButton(showForwardButton);
        result.setShowSpeedControl(showSpeedControl);
        result.setShowSettingsButton(showSettingsButton);
        result.setShowLockButton(showLockButton);
        result.setShowNextButton(showNextButton);
        result.setShowPreviousButton(showPreviousButton);
        result.setEnableGestures(enableGestures);
        result.setShowQualityButton(showQualityButton);
        result.setShowCaptionButton(showCaptionButton);
        result.setShowCloseButton(showOverlayFlagA);
        // String fields are copied by reference; String is immutable, so the two instances still
        // cannot affect each other through them.
        result.setTitleText(titleText);
        result.setSubtitleText(subtitleText);
        result.setAutoHide(autoHide);
        result.setKeepScreenOn(keepScreenOn);
        result.setShowBackground(showBackground);
        result.setShowOverlay(showOverlay);
        // The screen-state fields declared further down are copied as well, so copy covers them
        // along with the display flags.
        result.setZoomed(zoomed);
        result.setMiniMode(miniMode);
        result.setFullScreen(fullScreen);
        result.setWideLayout(wideLayout);
        result.setLoading(loading);
        result.setDisabled(disabled);
        result.setShowNextInfo(showNextInfo);
        result.setPauseEnabled(pauseEnabled);
        // The result shares no field storage with this instance, so a setter called on either one
        // leaves the other unchanged.
        return result;
    }

    /**
     * Package-private, unlike most setters, so only code in this package can change the
     * skip-button flag.
     */
    PlayerControllerSettings setShowSkipButtons(boolean showSkipButtons) {
        this.showSkipButtons = showSkipButtons;
        return this;
    }

    public PlayerControllerSettings setShowForwardButton(boolean showForwardButton) {
        this.showForwardButton = showForwardButton;
        return this;
    }

    public PlayerControllerSettings setShowSubtitle(boolean showSubtitle) {
        this.showSubtitle = showSubtitle;
        return this;
    }

    public PlayerControllerSettings setShowSpeedControl(boolean showSpeedControl) {
        this.showSpeedControl = showSpeedControl;
        return this;
    }

    public PlayerControllerSettings setShowOverlay(boolean showOverlay) {
        this.showOverlay = showOverlay;
        return this;
    }

    public PlayerControllerSettings setShowEpisodeInfo(boolean showEpisodeInfo) {
        this.showEpisodeInfo = showEpisodeInfo;
        return this;
    }

    public PlayerControllerSettings setShowRewindButton(boolean showRewindButton) {
        this.showRewindButton = showRewindButton;
        return this;
    }

    public PlayerControllerSettings setEnableDoubleTapSeek(boolean enableDoubleTapSeek) {
        this.enableDoubleTapSeek = enableDoubleTapSeek;
        return this;
    }

    public PlayerControllerSettings setShowLockButton(boolean showLockButton) {
        this.showLockButton = showLockButton;
        return this;
    }

    public PlayerControllerSettings setShowNextButton(boolean showNextButton) {
        this.showNextButton = showNextButton;
        return this;
    }

    public PlayerControllerSettings setShowBackButton(boolean showBackButton) {
        this.showBackButton = showBackButton;
        return this;
    }

    public PlayerControllerSettings setShowLive(boolean showLive) {
        this.showLive = showLive;
        return this;
    }

    public PlayerControllerSettings setShowBrightness(boolean showBrightness) {
        this.showBrightness = showBrightness;
        return this;
    }

    public PlayerControllerSettings setEnableGestures(boolean enableGestures) {
        this.enableGestures = enableGestures;
        return this;
    }

    /**
     * Also package-private: the quality-button flag can be changed only from within this package.
     */
    PlayerControllerSettings setShowQualityButton(boolean showQualityButton) {
        this.showQualityButton = showQualityButton;
        return this;
    }

    public PlayerControllerSettings setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
        return this;
    }

    public PlayerControllerSettings setShowTimeInfo(boolean showTimeInfo) {
        this.showTimeInfo = showTimeInfo;
        return this;
    }

    public PlayerControllerSettings setShowProgressBar(boolean showProgressBar) {
        this.showProgressBar = showProgressBar;
        return this;
    }

    public PlayerControllerSettings setShowCastButton(boolean showCastButton) {
        this.showCastButton = showCastButton;
        return this;
    }

    public PlayerControllerSettings setShowSeekPreview(boolean showSeekPreview) {
        this.showSeekPreview = showSeekPreview;
        return this;
    }

    public PlayerControllerSettings setShowVolume(boolean showVolume) {
        this.showVolume = showVolume;
        return this;
    }

    public PlayerControllerSettings setShowFullscreenButton(boolean showFullscreenButton) {
        this.showFullscreenButton = showFullscreenButton;
        return this;
    }

    public PlayerControllerSettings setShowCaptionButton(boolean showCaptionButton) {
        this.showCaptionButton = showCaptionButton;
        return this;
    }

    public PlayerControllerSettings setShowSettingsButton(boolean showSettingsButton) {
        this.showSettingsButton = showSettingsButton;
        return this;
    }

    // phoneplayer: the embedded player's screen states.
    boolean zoomed;
    boolean miniMode;
    boolean fullScreen;
    boolean wideLayout;
    boolean loading;
    boolean disabled;
    boolean showNextInfo;
    boolean pauseEnabled;

    /**
     * The screen-state setters store and return like the rest and never check one flag against
     * another, so miniMode and fullScreen, for example, can both be true at once.
     */
    public PlayerControllerSettings setZoomed(boolean zoomed) {
        this.zoomed = zoomed;
        return this;
    }

    public PlayerControllerSettings setMiniMode(boolean miniMode) {
        this.miniMode = miniMode;
        return this;
    }

    public PlayerControllerSettings setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        return this;
    }

    public PlayerControllerSettings setWideLayout(boolean wideLayout) {
        this.wideLayout = wideLayout;
        return this;
    }

    public PlayerControllerSettings setLoading(boolean loading) {
        this.loading = loading;
        return this;
    }

    public PlayerControllerSettings setDisabled(boolean disabled) {
        this.disabled = disabled;
        return this;
    }

    public PlayerControllerSettings setShowNextInfo(boolean showNextInfo) {
        this.showNextInfo = showNextInfo;
        return this;
    }

    public PlayerControllerSettings setPauseEnabled(boolean pauseEnabled) {
        this.pauseEnabled = pauseEnabled;
        return this;
    }
}
