/*
 * Supplies the Cast receiver options for this TV app, built from the given context with one custom
 * message namespace so that senders can exchange messages on that channel.
 */
package jp.obnovio.android.castconnect;

import android.content.Context;

import com.google.android.gms.cast.tv.CastReceiverOptions;
import com.google.android.gms.cast.tv.ReceiverOptionsProvider;

import java.util.Collections;

public class CustomReceiverOptionsProvider implements ReceiverOptionsProvider {
    @Override
    public CastReceiverOptions getOptions(Context context) {
        return new CastReceiverOptions.Builder(context)
                .setCustomNamespaces(Collections.singletonList("urn:x-cast:jp.obnovio.app"))
                .build();
    }
}
