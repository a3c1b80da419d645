package jp.obnovio.android.interfaces;

import java.util.List;

import jp.obnovio.android.model.EventMeta;

/**
 * Hears the events (programs) that an EventManager loads for its channel.
 */
public interface EventManagerListener {
    void onEventsLoaded(List<EventMeta> events);
}
