/*
 * Base ViewModel that lets subclasses post one-shot Event values through a protected
 * SingleLiveEvent; observers see it only as read-only LiveData, and TutorialShowEvent carries a
 * single visibility flag.
 */
package jp.obnovio.android.feature.top;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import jp.obnovio.android.utils.SingleLiveEvent;

public class TopViewModel extends ViewModel {
    protected final SingleLiveEvent<Event> events = new SingleLiveEvent<>();
    public final LiveData<Event> liveEvents = events;

    public interface Event {
    }

    public static class TutorialShowEvent implements Event {
        private final boolean visible;

        public TutorialShowEvent(boolean visible) {
            this.visible = visible;
        }

        public boolean isVisible() {
            return visible;
        }
    }
}
