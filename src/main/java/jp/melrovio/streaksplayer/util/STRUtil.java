/*
 * Static helpers for the player. They turn ExoPlayer tracks, renderer types and stream keys into
 * the player's model types and back. They tell Android TV from FireTV, and the user-agent and
 * client strings are built from build properties plus that check. Widevine properties are read
 * through short-lived FrameworkMediaDrm instances, and isSecureCheck uses them. Other helpers
 * classify playback errors as retryable and do small list, hash, Base64 and file tasks. The only
 * shared mutable state is the webViewUserAgent cache.
 */
package jp.melrovio.streaksplayer.util;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaCodec;
import android.media.MediaDrmResetException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.StreaksPlaybackException;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.UnrecognizedInputFormatException;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import jp.melrovio.streaksplayer.download.STRStreamKey;
import jp.melrovio.streaksplayer.model.STRFormat;
import jp.melrovio.streaksplayer.model.STRTrackGroup;
import jp.melrovio.streaksplayer.model.STRTrackGroupArray;
import jp.melrovio.streaksplayer.platform.AndroidTVPlatform;
import jp.melrovio.streaksplayer.platform.FireTVPlatform;
import jp.melrovio.streaksplayer.platform.STRPlatform;
import jp.melrovio.streaksplayer.platform.STRPlatformFactory;

/**
 * 端末タイプ判定を行うクラス
 */
public class STRUtil implements Serializable {

    public static final String TAG = "DeviceTypeRuntimeCheck";
    /**
     * Adjusted API level; isRetryableError reads Build.VERSION.SDK_INT directly, not this value.
     */
    public static final int SDK_INT;

    static {
        // A preview build of "O" still reporting API 25 is treated as API 26
        int sdkInt = Build.VERSION.SDK_INT;
        SDK_INT = sdkInt == 25 && Build.VERSION.CODENAME.charAt(0) == 'O' ? 26 : sdkInt;
    }

    public STRUtil() {
    }


    /**
     * Builds one STRFormat per index from 0 up to trackGroup.length, in order. The group's hashCode
     * becomes the id, so the id is only as stable as that hash.
     */
    public static STRTrackGroup convertTrackGroup(TrackGroup trackGroup) {

        List<STRFormat> formats = new ArrayList<>();
        for (int i = 0; i < trackGroup.length; i++) {
            Format format = trackGroup.getFormat(i);
            STRFormat strFormat = new STRFormat(format);
            formats.add(strFormat);
        }
        // The type goes through convertRendererType, so a group type other than audio, video or
        // text becomes -1.
        return new STRTrackGroup(
            convertRendererType(trackGroup.type),
            trackGroup.hashCode(),
            formats.toArray(new STRFormat[0])
        );
    }


    /**
     * Unlike convertTracks, this does not skip a group whose media track group is null.
     */
    public static STRTrackGroupArray.Group convertTrackGroup(Tracks.Group group) {

            // Selection flags follow the same track order as the formats built from the media
            // track group.
            return new STRTrackGroupArray.Group(
                convertTrackGroup(group.getMediaTrackGroup()),
                trackSelected(group),
                group.isAdaptiveSupported()
            );
    }

    /**
     * One flag per track of the group, true where the track is selected.
     */
    private static boolean[] trackSelected(Tracks.Group group) {
        boolean[] selected = new boolean[group.length];
        for (int i = 0; i < group.length; i++) {
            selected[i] = group.isTrackSelected(i);
        }
        return selected;
    }

    public static boolean areEqual(@Nullable Object o1, @Nullable Object o2) {
        return o1 == null ? o2 == null : o1.equals(o2);
    }

    /**
     * The indices must be ascending: each removal shifts later items left, so each index is
     * reduced by the count already removed. Example: list [a,b,c,d,e] with indices [1,3] removes
     * b, then 3-1=2, which is d, leaving [a,c,e]. The first index that lands outside the list
     * after shifting ends the loop, and the indices after it are ignored.
     */
    public static void clearListItem(List<Integer> removeIndexList, List list) {

        int deleteCount = 0;

        for (int deleteIndex : removeIndexList) {
            // indices shift left by the number of items already removed
            int shiftedIndex = deleteIndex - deleteCount;
            if (shiftedIndex >= 0 && list.size() > shiftedIndex) {
                list.remove(shiftedIndex);
                deleteCount++;
            }
            else {
                break;
            }
        }
    }

    public static String convertByte2String(@Nullable byte[] byteArray) {

        if (byteArray == null) {
            return null;
        }

        // Base64.DEFAULT breaks lines every 76 characters and ends the output with a newline.
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    @STRTrackGroup.TrackType
    public static int convertRendererType(int rendererType) {

        // Any other ExoPlayer track type, such as C.TRACK_TYPE_METADATA, keeps -1.
        int typeResult = -1;

        switch (rendererType) {
            case C.TRACK_TYPE_AUDIO:
                typeResult = STRTrackGroup.TYPE_AUDIO;
                break;
            case C.TRACK_TYPE_VIDEO:
                typeResult = STRTrackGroup.TYPE_VIDEO;
                break;
            case C.TRACK_TYPE_TEXT:
                typeResult = STRTrackGroup.TYPE_TEXT;
                break;
        }

        return typeResult;
    }

    public static int convertRendererTypeRev(@STRTrackGroup.TrackType int rendererType) {
        // Inverse of convertRendererType, so a round trip keeps its value only for audio, video
        // and text; anything else gives -1.
        int typeResult = -1;

        switch (rendererType) {
            case STRTrackGroup.TYPE_VIDEO:
                typeResult = C.TRACK_TYPE_VIDEO;
                break;
            case STRTrackGroup.TYPE_TEXT:
                typeResult = C.TRACK_TYPE_TEXT;
                break;
            case STRTrackGroup.TYPE_AUDIO:
                typeResult = C.TRACK_TYPE_AUDIO;
                break;
        }

        return typeResult;
    }

    /**
     * Null gives null; order is kept, and streamIndex maps to trackIndex, which
     * convertStreamKeysRev maps back.
     */
    public static List<STRStreamKey> convertStreamKeys(List<StreamKey> forcedStreamKeys) {
        if (forcedStreamKeys == null) {
            return null;
        }
        List<STRStreamKey> list = new ArrayList<>(forcedStreamKeys.size());
        for (StreamKey key: forcedStreamKeys) {
            list.add(new STRStreamKey(key.periodIndex, key.groupIndex, key.streamIndex));
        }
        return list;
    }

    public static List<StreamKey> convertStreamKeysRev(List<STRStreamKey> forcedStreamKeys) {
        if (forcedStreamKeys == null) {
            return null;
        }
        List<StreamKey> list = new ArrayList<>(forcedStreamKeys.size());
        for (STRStreamKey key: forcedStreamKeys) {
            list.add(new StreamKey(key.periodIndex, key.groupIndex, key.trackIndex));
        }
        return list;
    }

    /**
     * Groups whose media track group is null are dropped, so a position in the result may not
     * match the position in tracks.getGroups().
     */
    public static STRTrackGroupArray convertTracks(Tracks tracks) {

        List<STRTrackGroupArray.Group> strGroupList = new ArrayList<>();

        for (Tracks.Group group : tracks.getGroups()) {
            if (group.getMediaTrackGroup() == null) {
                continue;
            }
            strGroupList.add(new STRTrackGroupArray.Group(
                STRUtil.convertTrackGroup(group.getMediaTrackGroup()),
                trackSelected(group),
                group.isAdaptiveSupported()
            ));
        }

        return new STRTrackGroupArray(
            strGroupList.toArray(new STRTrackGroupArray.Group[0])
        );
    }

    @NonNull
    public static String getDefaultUserAgent(@Nullable Context context) {
        // With a null context both device checks return false, so the agent reports plain
        // "Android".
        return getPlayerUserAgent(context) + " StreaksPlayer-Android";
    }

    /**
     * Opens a fresh Widevine DRM instance on each call and releases it in finally, which also runs
     * after the return inside try. Any exception, for example when Widevine is unsupported, yields
     * null.
     */
    public static String getHdcpLevel() {
        String result = null;

        FrameworkMediaDrm drm = null;
        try {
            drm = FrameworkMediaDrm.newInstance(C.WIDEVINE_UUID);
            return drm.getPropertyString("maxHdcpLevel");
        }
        catch (Exception e){
        }
        finally {
            if (drm!=null) drm.release();
        }
        return result;
    }

    public static String getPlayerUserAgent(Context context) {

        String os = "Android " + Build.VERSION.RELEASE;
        String manufacturer = Build.MODEL;
        String build = "(Linux; "+ os + "; " + manufacturer + " Build/" + Build.ID + ")";

        boolean isFire = isFireTv(context);
        boolean isAndroidTvFlag = isAndroidTv(context);

        // isAndroidTv already returns false when the fire_tv feature is present, so at most one
        // flag is true. String.matches must match the whole model, so AFTMM reaches only its own
        // branch and a model such as AFTR falls through to plain "FireTV".
        String deviceType = (isAndroidTvFlag) ? "AndroidTV" :
                (isFire) ? (
                (manufacturer.matches("AFTMM")) ? "FireTV Stick 4K" :
                (manufacturer.matches("AFTN")) ?    "FireTV Gen3" :
                (manufacturer.matches("AFTS")) ?    "FireTV Gen2" :
                (manufacturer.matches("AFTT")) ?    "FireTVStick Gen2" :
                (manufacturer.matches("AFTB")) ?    "FireTV Gen1" :
                (manufacturer.matches("AFTM")) ?    "FireTVStick Gen1" : "FireTV") : "Android";

        return build + " " + deviceType + " StreaksPlayerSDK/4.0.0.40";
    }

    @NonNull
    public static String getStreaksApiStreaksClient(@Nullable Context context) {
        String platformString = "Android";
        if (STRUtil.isAndroidTv(context)) {
            platformString = "AndroidTV";
        } else if (STRUtil.isFireTv(context)) {
            platformString = "FireTV";
        }

        String streaksClient = "Android " + Build.VERSION.RELEASE + "; " +
                Build.MODEL + " Build/" + Build.ID + "; " + platformString + "; " +
                "StreaksPlayer/4.0.0.40";
        return streaksClient;
    }

    /**
     * Process-wide cache, filled on the first call with a non-null context.
     */
    private static String webViewUserAgent;
    @NonNull
    public static String getWebViewDefaultUserAgent(@Nullable Context context) {
        if (context == null) {
            return webViewUserAgent != null ? webViewUserAgent : "";
        }
        // An empty cached value counts as unset, so the WebView is built again until a non-empty
        // agent is read; that temporary WebView is destroyed right after the read.
        if (TextUtils.isEmpty(webViewUserAgent)) {
            WebView webView = new WebView(context);
            webViewUserAgent = webView.getSettings().getUserAgentString();
            webView.destroy();
        }
        return webViewUserAgent;
    }

    /**
     * Same pattern as getHdcpLevel but reads "securityLevel"; null on any failure.
     */
    public static String getWidevineSecurityLevel() {
        String result = null;

        FrameworkMediaDrm drm = null;
        try {
            drm = FrameworkMediaDrm.newInstance(C.WIDEVINE_UUID);
            return drm.getPropertyString("securityLevel");
        }
        catch (Exception e){
        }
        finally {
            if (drm!=null) drm.release();
        }
        return result;
    }

    public static boolean isAndroidTv(Context context) {
        if (context == null) {
            return false;
        }

        // A device with the fire_tv feature is never reported as Android TV, even when its UI mode
        // is television.
        if (context.getPackageManager().hasSystemFeature("amazon.hardware.fire_tv")) {
            // Exclude FireTV
            return false;
        }

        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    public static boolean isFireTv(Context context) {
        if (context == null) {
            return false;
        }
        return context.getPackageManager().hasSystemFeature("amazon.hardware.fire_tv");
    }

    /**
     * Decides on the error's direct cause. Retryable: an unrecognized input format; from API 23, a
     * DRM session error wrapping MediaDrmResetException, or any MediaCodec.CodecException; a file
     * or HTTP data source error whose nested cause has no "Cleartext HTTP traffic" message prefix.
     * Everything else, including a data source error with no nested cause, is not retryable.
     */
    public static boolean isRetryableError(StreaksPlaybackException error) {
        Throwable cause = error.getCause();
        if (cause instanceof UnrecognizedInputFormatException) {
            return true;
        }

        // MediaDrmResetException exists only from API 23, hence this guard.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (cause instanceof DrmSession.DrmSessionException &&
                    cause.getCause() instanceof MediaDrmResetException) {
                return true;
            }

            if (cause instanceof MediaCodec.CodecException) {
                return true;
            }
        }

        if (cause instanceof FileDataSource.FileDataSourceException ||
                cause instanceof HttpDataSource.HttpDataSourceException) {
            if (cause.getCause() == null) {
                return false;
            }

            String message = cause.getCause().getMessage();
            // A null message counts as not cleartext, so an HTTP error caused by an exception with
            // no message is retryable.
            boolean isCleartextHttpTraffic = message != null && message.startsWith("Cleartext HTTP traffic");
            return !isCleartextHttpTraffic;
        }

        return false;
    }


    /**
     * True only for Widevine level "L1" with an HDCP level other than "Unprotected"; any exception
     * gives false.
     */
    public static boolean isSecureCheck() {
        boolean isSecure = false;
        try {
            isSecure = isSecurityLevel1AndHdcpProtected(); // Except if the user has turned off hdcp(Unprotected).
        } catch (Exception ignored) {
        }

        return isSecure;
    }

    private static boolean isSecurityLevel1AndHdcpProtected() {
        String securityLevel = null;
        String maxHdcpLevel = null;

        FrameworkMediaDrm drm = null;
        try {
            drm = FrameworkMediaDrm.newInstance(C.WIDEVINE_UUID);
            securityLevel = drm.getPropertyString("securityLevel");
            maxHdcpLevel = drm.getPropertyString("maxHdcpLevel");
        }
        catch (Exception e){
        }
        finally {
            if (drm!=null) drm.release();
        }

        // A failed read leaves its value null. A null security level fails the L1 test, but a null
        // HDCP level passes the second test, so L1 with an unreadable HDCP level returns true.
        return TextUtils.equals(securityLevel, "L1") && !TextUtils.equals(maxHdcpLevel, "Unprotected");
    }



    // 下位機種判定を行う
    // 要件の判定方法
    // - Amazon社の指定した機種にマッチするか
    private static boolean isSeemsLowSpecFireTV() {

        // Only the exact, case-sensitive model strings listed below count as low spec, and only
        // when Util.MANUFACTURER is "Amazon".
        if ("Amazon".equals(Util.MANUFACTURER)) {
            // Util.MODEL and Util.MANUFACTURER hold the same build values that getPlayerUserAgent
            // reads. This list is wider than the user-agent mapping: AFTRS counts as low spec here
            // but gets plain "FireTV" in the agent.
            String model = Util.MODEL;
            // 要件の中でここにリストアップされている機種は低スペック機種
            if ("AFTMM".equals(model)
            ||  "AFTB".equals(model)
            ||  "AFTM".equals(model)
            ||  "AFTS".equals(model)
            ||  "AFTN".equals(model)
            ||  "AFTRS".equals(model)
            ||  "AFTT".equals(model)
            ||  "AFTA".equals(model)
            ||  "AFTJMST12".equals(model)
            ||  "AFTLE".equals(model)
            ||  "AFTKMST12".equals(model)
            ||  "AFTEAMR311".equals(model)
            ||  "AFTBAMR311".equals(model)
            ||  "AFTTIFF55".equals(model)
            ||  "AFTBU001".equals(model)
            ) {
                return true;
            }
        }

        return false;
    }

    public static boolean isWifiConnected(Context context) {
        if (context == null) {
            return false;
        }

        // Only a connected active network of type WIFI counts; mobile, ethernet or no network
        // gives false.
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        return networkInfo != null &&
                networkInfo.isConnected() &&
                networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    @NonNull
    public static String join (@NonNull List<String> list) {
        // Puts "_" only between items: ["a","b","c"] gives "a_b_c", and an empty list gives "". A
        // null element is appended as the text "null".
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            builder.append(list.get(i));
            if (i != list.size() - 1) {
                builder.append("_");
            }
        }
        return builder.toString();
    }

    /**
     * Returns the lowercase hex MD5 of the UTF-8 bytes of input, 32 characters long, or null if
     * either caught exception occurs; input must not be null.
     */
    public static String makeMD5Hash(String input) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(input.getBytes("UTF-8")); //入力文字を取得
            StringBuffer sbuf = new StringBuffer();
            // Example: byte 0x05 gives "5", which is padded to "05"; byte -1 masks to 255 and
            // gives "ff".
            for(int i=0; i<bytes.length; i++){
                String tmp = Integer.toHexString(0xff & bytes[i]); //数値をbyteからIntに広げる場合は０xff＆と書いておくのが良い（らしい）。
                if(tmp.length() == 1){
                    sbuf.append('0'); //数値が０から１５の場合は０っと追加しておく。
                }
                sbuf.append(tmp);
            }
            return sbuf.toString(); //sbufはStringBuffer型です。
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
       return null;
    }

    /**
     * AndroidTVPlatform gives true; FireTVPlatform gives true unless the model is on the low-spec
     * list; any other platform gives false.
     */
    public static boolean needSetMaxValueToDefaultViewPortSize(@Nullable Context context) {
        if (context == null) {
            return false;
        }
        STRPlatform platform = STRPlatformFactory.getPlatform(context);
        if (platform instanceof AndroidTVPlatform) {
            return true;
        } else if (platform instanceof FireTVPlatform) {
            // 低スペックな FireTV 機種では適用しない
            return !isSeemsLowSpecFireTV();
        }
        return false;
    }

    /**
     * Deletes depth-first, children before their directory, because File.delete removes a
     * directory only once it is empty.
     */
    public static void recursiveDeleteFile(File item) {
        // 指定されたファイルが存在しない場合は何もしない
        if (!item.exists()) {
            return;
        }
        //pathがディレクトリの場合は再帰的に呼び出す
        if (item.isDirectory()) {
            File[] f = item.listFiles();
            for (File value : f) {
                recursiveDeleteFile(value);
            }
        }
        //ファイルかディレクトリを削除する
        item.delete();
    }

}
