/*
 * Caches Boolean system property values by key. refresh reloads every key in
 * SystemProperty.ipStackPreferenceKeys, then hands the whole object to PreferenceUtil to save.
 */
package jp.obnovio.android.model;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import jp.obnovio.android.common.PreferenceUtil;
import jp.obnovio.android.common.SystemProperty;

public class SystemPropertyPreference {
    private final Map values = new HashMap();

    /**
     * Returns null both for keys never set and for keys whose property was absent at the last
     * refresh.
     */
    public Boolean getValue( final String key ) {
        return (Boolean)values.get(key);
    }

    public void setValue( final String key, final Boolean value ) {
        values.put(key, value);
    }

    public void refresh( final Context context ) {
        // A null context skips both the reload and the save, leaving earlier values in place.
        if ( context == null ) {
            return;
        }
        for ( final String key : SystemProperty.ipStackPreferenceKeys ) {
            if ( SystemProperty.hasProperty(key) ) {
                setValue(key, SystemProperty.getBooleanProperty(key));
            } else {
                setValue(key, null);
            }
        }
        PreferenceUtil.setSystemProperty(context, this);
    }
}
