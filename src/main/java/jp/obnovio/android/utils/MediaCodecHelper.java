/*
 * Builds, once, a shared list of the MIME types the device's decoders accept, and uses it to
 * decide whether a high-efficiency video codec can be used. The list is filled in the private
 * constructor, so the first getInstance call pays for the codec query.
 */
package jp.obnovio.android.utils;

import jp.obnovio.android.common.Log;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public final class MediaCodecHelper {
    private static final String logTag = "MediaCodecHelper";
    private static MediaCodecHelper instance;
    /**
     * Holds distinct decoder MIME strings. The contains() check keeps duplicates out, since
     * several decoders can report the same type.
     */
    private final List supportedTypes = new ArrayList();

    private MediaCodecHelper() {
        this.loadSupportedTypes();
        Log.debug(logTag, "decodeSupportedCodecList = " + this.supportedTypes);
    }

    private MediaCodecInfo[] queryCodecInfos() {
        MediaCodecList list = new MediaCodecList(MediaCodecList.ALL_CODECS);
        return list.getCodecInfos();
    }

    public static MediaCodecHelper getInstance() {
        if (instance == null) {
            instance = new MediaCodecHelper();
        }

        return instance;
    }

    // Collects the MIME types supported by the device's decoders
    private void loadSupportedTypes() {
        MediaCodecInfo[] codecInfos = this.queryCodecInfos();

        for (MediaCodecInfo codecInfo : codecInfos) {
            if (!codecInfo.isEncoder()) {
                String[] types = codecInfo.getSupportedTypes();

                for (String type : types) {
                    if (!this.supportedTypes.contains(type)) {
                        this.supportedTypes.add(type);
                    }
                }
            }
        }

    }

    /**
     * When Utils.isFireTvBuild() is true, the result is true for the listed manufacturer and model
     * prefixes, or whenever a video/hevc decoder exists. Otherwise a VP9 decoder is required, and
     * the one listed model is excluded even when VP9 is present.
     */
    public boolean isHighEfficiencyCodecSupported() {
        if (Utils.isFireTvBuild()) {
            return Build.MANUFACTURER.equals("Amazon") && (Build.MODEL.startsWith("KFAUWI") || Build.MODEL.startsWith("KFGIWI")) || this.supportedTypes.contains("video/hevc");
        } else if (!this.supportedTypes.contains("video/x-vnd.on2.vp9")) {
            return false;
        } else {
            return !Build.MODEL.equals("SC-04J");
        }
    }
}
