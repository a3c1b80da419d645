/* Stand-in for play-services-cast-tv's ReceiverOptionsProvider (com.google.android.gms:play-services-cast-tv is served by no registry here). */
package com.google.android.gms.cast.tv;

import android.content.Context;

/** Named in the manifest; the Cast receiver asks it for its options. */
public interface ReceiverOptionsProvider {
    CastReceiverOptions getOptions(Context context);
}
