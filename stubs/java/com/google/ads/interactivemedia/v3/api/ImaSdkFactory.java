/* Stand-in for the IMA SDK (com.google.ads.interactivemedia.v3, not served here): the called members only; no ad server stands behind it, so a request ends in an ad error and content plays on. */
package com.google.ads.interactivemedia.v3.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ImaSdkFactory {

    private static final ImaSdkFactory INSTANCE = new ImaSdkFactory();

    private ImaSdkFactory() {
    }

    public static ImaSdkFactory getInstance() {
        return INSTANCE;
    }

    /**
     * The view and the player are ignored here, where IMA keeps them to draw the ad UI and to
     * drive ad playback.
     */
    public static AdDisplayContainer createAdDisplayContainer(ViewGroup container, VideoAdPlayer player) {
        return new DisplayContainer();
    }

    public static AdDisplayContainer createAudioAdDisplayContainer(Context context, VideoAdPlayer player) {
        return new DisplayContainer();
    }

    public AdsLoader createAdsLoader(Context context, ImaSdkSettings settings, AdDisplayContainer container) {
        return new Loader();
    }

    public AdsRequest createAdsRequest() {
        return new Request();
    }

    public ImaSdkSettings createImaSdkSettings() {
        return new Settings();
    }

    public AdsRenderingSettings createAdsRenderingSettings() {
        return new RenderingSettings();
    }

    public FriendlyObstruction createFriendlyObstruction(View view, FriendlyObstructionPurpose purpose, String detailedReason) {
        return new FriendlyObstruction() {
            @Override
            public View getView() {
                return view;
            }

            @Override
            public FriendlyObstructionPurpose getPurpose() {
                return purpose;
            }

            @Override
            public String getDetailedReason() {
                return detailedReason;
            }
        };
    }

    /** Answers every request, on the main thread as IMA does, with a load error: no ad server answers here. */
    private static final class Loader implements AdsLoader {
        private final List<AdErrorEvent.AdErrorListener> errorListeners = new CopyOnWriteArrayList<>();
        private final List<AdsLoadedListener> loadedListeners = new CopyOnWriteArrayList<>();
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
            errorListeners.add(listener);
        }

        @Override
        public void removeAdErrorListener(AdErrorEvent.AdErrorListener listener) {
            errorListeners.remove(listener);
        }

        @Override
        public void addAdsLoadedListener(AdsLoadedListener listener) {
            loadedListeners.add(listener);
        }

        @Override
        public void removeAdsLoadedListener(AdsLoadedListener listener) {
            loadedListeners.remove(listener);
        }

        @Override
        public void requestAds(AdsRequest request) {
            AdError error = new AdError(AdError.AdErrorType.LOAD, AdError.AdErrorCode.FAILED_TO_REQUEST_ADS,
                    "No ad server answers ad requests here: " + request.getAdTagUrl());
            Object context = request.getUserRequestContext();
            handler.post(() -> {
                AdErrorEvent event = new AdErrorEvent() {
                    @Override
                    public AdError getError() {
                        return error;
                    }

                    @Override
                    public Object getUserRequestContext() {
                        return context;
                    }
                };
                for (AdErrorEvent.AdErrorListener listener : errorListeners) {
                    listener.onAdError(event);
                }
            });
        }

        /**
         * Does nothing here, where IMA uses this call to play any post-roll ads.
         */
        @Override
        public void contentComplete() {
        }

        @Override
        public void release() {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private static final class Request implements AdsRequest {
        private String adTagUrl;
        private Object userRequestContext;

        @Override
        public void setAdTagUrl(String adTagUrl) {
            this.adTagUrl = adTagUrl;
        }

        @Override
        public String getAdTagUrl() {
            return adTagUrl;
        }

        /**
         * The response is ignored, so a given VAST response also ends in the load error, where IMA
         * would use it in place of the tag URL.
         */
        @Override
        public void setAdsResponse(String adsResponse) {
        }

        @Override
        public void setContentProgressProvider(ContentProgressProvider provider) {
        }

        @Override
        public void setUserRequestContext(Object userRequestContext) {
            this.userRequestContext = userRequestContext;
        }

        @Override
        public Object getUserRequestContext() {
            return userRequestContext;
        }

        @Override
        public void setVastLoadTimeout(float vastLoadTimeout) {
        }
    }

    private static final class DisplayContainer implements AdDisplayContainer {
        private final List<FriendlyObstruction> obstructions = new ArrayList<>();

        @Override
        public void setCompanionSlots(Collection<CompanionAdSlot> companionSlots) {
        }

        @Override
        public void registerFriendlyObstruction(FriendlyObstruction friendlyObstruction) {
            obstructions.add(friendlyObstruction);
        }

        @Override
        public void unregisterAllFriendlyObstructions() {
            obstructions.clear();
        }
    }

    /**
     * Every setter throws its value away, where IMA keeps them as the SDK's settings.
     */
    private static final class Settings implements ImaSdkSettings {
        @Override
        public void setLanguage(String language) {
        }

        @Override
        public void setPlayerType(String playerType) {
        }

        @Override
        public void setPlayerVersion(String playerVersion) {
        }

        @Override
        public void setDebugMode(boolean debugMode) {
        }
    }

    /**
     * Every setter throws its value away, where IMA applies them to the ads it plays.
     */
    private static final class RenderingSettings implements AdsRenderingSettings {
        @Override
        public void setUiElements(Set<UiElement> uiElements) {
        }

        @Override
        public void setMimeTypes(List<String> mimeTypes) {
        }

        @Override
        public void setLoadVideoTimeout(int loadVideoTimeout) {
        }

        @Override
        public void setFocusSkipButtonWhenAvailable(boolean focusSkipButtonWhenAvailable) {
        }

        @Override
        public void setBitrateKbps(int bitrate) {
        }

        @Override
        public void setEnablePreloading(boolean enablePreloading) {
        }
    }
}
