/*
 * Mutable message that names a target screen or navigation action from Event, with optional
 * payloads. It has only the default constructor, so every field starts unset (a null event and
 * payloads, animated false) until a setter fills it, and receivers must allow for any of them
 * being missing. homeInfo and episodeMeta hold whatever references the caller passes in.
 */
package jp.obnovio.android.event;

import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.ui.fragment.HomeInfo;

public class ScreenTransitionEvent {

    /**
     * The constants mix screen destinations with stack operations such as TRANSITION_TO_BACK_STACK
     * and CLEAR_STACK, along with CALL_TO_BROWSER and BASE_SETTING.
     */
    public enum Event {
        TRANSITION_TO_TOP,
        TRANSITION_TO_MY_LIST,
        TRANSITION_TO_REAL_TIME_DETAIL,
        TRANSITION_TO_HOME,
        TRANSITION_TO_WEB_VIEW,

        TRANSITION_TO_VIEWING,

        TRANSITION_TO_LIST,
        TRANSITION_TO_SETTING_VIDEO_QUALITY,
        TRANSITION_TO_SETTING_CONTINUOUS_PLAY,
        TRANSITION_TO_SETTING_IMAGE_QUALITY,
        TRANSITION_TO_EPISODE,
        TRANSITION_TO_POINT,
        TRANSITION_TO_SEARCH,
        TRANSITION_TO_DOWNLOAD_LIST,
        TRANSITION_TO_LOGIN,
        TRANSITION_TO_EPG,
        CALL_TO_BROWSER,
        TRANSITION_TO_CAST_LIST,
        TRANSITION_TO_RELATION,
        TRANSITION_TO_CHANNEL_DETAIL,
        TRANSITION_TO_BACK_STACK,
        CLEAR_STACK,
        BASE_SETTING,
        TRANSITION_TO_FEATURE_LIST,
        TRANSITION_TO_PLAY,
    }

    private Event event;
    /**
     * Remains false unless setAnimated is called.
     */
    private boolean animated;
    private HomeInfo homeInfo;
    private EpisodeMeta episodeMeta;

    public Event getEvent() {
        return event;
    }

    public HomeInfo getHomeInfo() {
        return homeInfo;
    }

    public EpisodeMeta getEpisodeMeta() {
        return episodeMeta;
    }

    public boolean getAnimated() {
        return animated;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public void setHomeInfo(HomeInfo homeInfo) {
        this.homeInfo = homeInfo;
    }

    public void setEpisodeMeta(EpisodeMeta episodeMeta) {
        this.episodeMeta = episodeMeta;
    }
}
