package jp.obnovio.android.interfaces;

import jp.obnovio.android.model.EventTrackingParams;

/**
 * item is untyped, so implementers must check its type before use.
 */
public interface CommonClickListener {
    void onItemClicked(Object item, EventTrackingParams eventParams);
}
