package jp.obnovio.android.firebaseanalytics;

import jp.obnovio.android.model.BaseModel;
import jp.obnovio.android.model.Event;
import jp.obnovio.android.model.Palette;

/**
 * Every callback has an empty default, so an implementer overrides only the events it needs and
 * the rest are silently dropped. Adding a method here never breaks existing implementers.
 */
public interface FAEventListener {
	default void onPaletteEvent(Palette palette, int action) {
		// Empty implementation
	}

	default void onModelEvent(BaseModel model) {
		// Empty implementation
	}

	default void onEventTriggered(Event event) {
		// Empty implementation
	}

	default void onObjectEvent(Object object) {
		// Empty implementation
	}

	default void onButtonTapped(int action, String identifier, Object data, String context) {
		// Empty implementation
	}

	default void onModelViewed(BaseModel model, int index) {
		// Empty implementation
	}

	default void onModelSelected(BaseModel model) {
		// Empty implementation
	}

	default void onModelToggled(BaseModel model, boolean isSelected) {
		// Empty implementation
	}

	default void onEventTracked(Event event) {
		// Empty implementation
	}

	default void onButtonEvent(int eventType, String eventName, Object eventData) {
		// Empty implementation
	}

	default void onNamedEvent(String screenName) {
		// Empty implementation
	}
}
