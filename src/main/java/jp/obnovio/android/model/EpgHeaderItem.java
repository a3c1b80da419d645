/*
 * An EPG header entry with an id, a type (linear channel or date) and its events; the analytics
 * params method always returns a new empty Bundle.
 */
package jp.obnovio.android.model;

import android.os.Bundle;

import java.io.Serializable;
import java.util.ArrayList;

public class EpgHeaderItem implements Serializable {
	private static final long serialVersionUID = -8174941838034320400L;

	public int id;
	public Type itemType;

	public enum Type {
		LINEAR_CHANNEL, DATE,
	}
	
	public ArrayList<Event> events;
	
	public Bundle getFirebaseAnalyticsParams() {
        return new Bundle();
    }
}
