/* Stand-in for ExoPlayer's Cronet extension (not on Maven Central): finds a Cronet engine among the providers that the served cronet-api lists. */
package com.google.android.exoplayer2.ext.cronet;

import android.content.Context;

import androidx.annotation.Nullable;

import org.chromium.net.CronetEngine;
import org.chromium.net.CronetProvider;

import java.util.ArrayList;
import java.util.List;

public final class CronetUtil {

    private CronetUtil() {
    }

    /**
     * An engine from the enabled providers, the Play Services one first when preferred, or null when
     * there is none (the fallback provider is not a Cronet stack).
     */
    @Nullable
    public static CronetEngine buildCronetEngine(Context context, @Nullable String userAgent, boolean preferGooglePlayServices) {
        List<CronetProvider> providers = new ArrayList<>();
        for (CronetProvider provider : CronetProvider.getAllProviders(context)) {
            if (provider.isEnabled() && !CronetProvider.PROVIDER_NAME_FALLBACK.equals(provider.getName())) {
                boolean playServices = !CronetProvider.PROVIDER_NAME_APP_PACKAGED.equals(provider.getName());
                providers.add(playServices == preferGooglePlayServices ? 0 : providers.size(), provider);
            }
        }
        for (CronetProvider provider : providers) {
            try {
                CronetEngine.Builder builder = provider.createBuilder();
                if (userAgent != null) {
                    builder.setUserAgent(userAgent);
                }
                return builder.build();
            } catch (RuntimeException e) {
                // Tries the next provider.
            }
        }
        return null;
    }
}
