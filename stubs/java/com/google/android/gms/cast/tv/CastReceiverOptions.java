/* Stand-in for play-services-cast-tv's CastReceiverOptions (com.google.android.gms:play-services-cast-tv is served by no registry here). */
package com.google.android.gms.cast.tv;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class CastReceiverOptions {
    private final List<String> customNamespaces;

    private CastReceiverOptions(List<String> customNamespaces) {
        this.customNamespaces = customNamespaces;
    }

    public static class Builder {
        private final List<String> customNamespaces = new ArrayList<>();

        public Builder(Context context) {
        }

        public Builder setCustomNamespaces(List<String> customNamespaces) {
            this.customNamespaces.clear();
            this.customNamespaces.addAll(customNamespaces);
            return this;
        }

        public CastReceiverOptions build() {
            return new CastReceiverOptions(new ArrayList<>(customNamespaces));
        }
    }
}
