/* Stand-in for ExoPlayer's IMA extension (not on Maven Central): the called members only, over the IMA SDK stand-in. */
package com.google.android.exoplayer2.ext.ima;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.FriendlyObstruction;
import com.google.ads.interactivemedia.v3.api.FriendlyObstructionPurpose;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.android.exoplayer2.C;

import java.util.Arrays;
import java.util.List;

public final class ImaUtil {

    /** Builds the IMA objects, so that tests or players may hand in their own. */
    public interface ImaFactory {
        ImaSdkSettings createImaSdkSettings();

        AdsRenderingSettings createAdsRenderingSettings();

        AdDisplayContainer createAdDisplayContainer(ViewGroup container, VideoAdPlayer player);

        AdDisplayContainer createAudioAdDisplayContainer(Context context, VideoAdPlayer player);

        FriendlyObstruction createFriendlyObstruction(View view, FriendlyObstructionPurpose purpose,
                                                      @Nullable String reasonDetail);

        AdsRequest createAdsRequest();

        AdsLoader createAdsLoader(Context context, ImaSdkSettings imaSdkSettings, AdDisplayContainer adDisplayContainer);
    }

    private ImaUtil() {
    }

    /**
     * Ad group times in microseconds for IMA cue points in seconds, sorted; a cue point of -1 (the
     * post-roll) becomes {@link C#TIME_END_OF_SOURCE} at the end.
     */
    public static long[] getAdGroupTimesUsForCuePoints(List<Float> cuePoints) {
        if (cuePoints.isEmpty()) {
            return new long[] {0L};
        }
        int count = cuePoints.size();
        long[] adGroupTimesUs = new long[count];
        int adGroupIndex = 0;
        for (int i = 0; i < count; i++) {
            double cuePoint = cuePoints.get(i);
            if (cuePoint == -1.0) {
                adGroupTimesUs[count - 1] = C.TIME_END_OF_SOURCE;
            } else {
                adGroupTimesUs[adGroupIndex++] = Math.round(C.MICROS_PER_SECOND * cuePoint);
            }
        }
        Arrays.sort(adGroupTimesUs, 0, adGroupIndex);
        return adGroupTimesUs;
    }
}
