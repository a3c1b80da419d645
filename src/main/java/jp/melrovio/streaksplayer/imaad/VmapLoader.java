/*
 * Fetches an ad schedule from a URL and parses it as VMAP. A bare VAST or VideoAdServingTemplate
 * response is wrapped in a VMAP built from the URL. It then builds a sorted map from ad break
 * offsets in seconds to lists of ad tag URIs. setVmapUrl must be called before load. Each outcome
 * of load goes to every registered callback, and it counts as success only when at least one ad
 * break yields a URI.
 */
package jp.melrovio.streaksplayer.imaad;

import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.melrovio.streaksplayer.imaad.model.TimeOffset;
import jp.melrovio.streaksplayer.imaad.model.vast.VAST;
import jp.melrovio.streaksplayer.imaad.model.vmap.AdBreak;
import jp.melrovio.streaksplayer.imaad.model.vmap.AdSource;
import jp.melrovio.streaksplayer.imaad.model.vmap.VMAP;
import jp.melrovio.streaksplayer.streaks_api.request.BaseRequest;
import jp.melrovio.streaksplayer.streaks_api.request.TextRequest;
import jp.melrovio.streaksplayer.streaks_api.settings.StreaksApiSettings;
import jp.obnovio.android.xml.XMLDomParseException;
import jp.obnovio.android.xml.XMLObject;

public class VmapLoader {
    private String accessKey, vmapUrl;
    private VMAP vmap;
    private final CopyOnWriteArrayList callbacks = new CopyOnWriteArrayList();

    public VmapLoader(String accessToken) {
        this.accessKey = accessToken;
    }

    interface VmapCallback {
        void onVmapError(Exception e);
        void onVmapLoaded(VMAP vmap, SortedMap offsets);
    }

    /**
     * Orders offsets ascending but treats -1, the end break, as larger than any other value. For
     * example, x = -1 and y = 600 return 1, so the post-roll sorts after 600.
     */
    private static int compareOffsets(Float x, Float y) {
        if ( x.equals( y ) ) return 0;
        if ( x.equals( -1f )) return 1;
        if ( y.equals( -1f ) ) return -1;
        return Float.compare( x, y );
    }

    private void notifyFailure(Exception e) {

        for ( VmapCallback callback: (CopyOnWriteArrayList<VmapCallback>)callbacks) {
            if ( callback == null ) continue;
            callback.onVmapError(e);
        }
    }

    private void notifySucceed( VMAP vmap, SortedMap offsets) {
        for ( VmapCallback callback: (CopyOnWriteArrayList<VmapCallback>)callbacks) {
            if ( callback == null ) continue;
            callback.onVmapLoaded(vmap, offsets);
        }
    }

    /**
     * Reads the vmap field set by load, so it must run after parsing.
     */
    private SortedMap buildOffsetMap() {
        if (vmap == null || vmap.playlist == null) {
            return null;
        }

        // The raw comparator casts keys to Float, which is why the loop below stores offsets as
        // float keys.
        Comparator comparator = (o1, o2) -> VmapLoader.compareOffsets((Float) o1, (Float) o2);
        SortedMap offsets = new TreeMap(comparator);

        for (AdBreak adBreak : vmap.playlist) {
            TimeOffset timeOffset = adBreak.timeOffset;
            int second;
            // End maps to -1 and start to 0. Any other break is dropped when getSecond returns a
            // negative value.
            if (timeOffset.isEnd()) {
                second = -1;
            } else if (timeOffset.isStart()) {
                second = 0;
            } else {
                second = timeOffset.getSecond(-1);
                if (second < 0) {
                    continue;
                }
            }

            AdSource adSource = adBreak.adSource;
            // Breaks with no ad source or an empty tag URI add nothing to the map.
            if (adSource == null || TextUtils.isEmpty(adSource.adTagURI)) {
                continue;
            }

            // The int second is widened to a float key, e.g. 30 becomes 30.0f.
            float offset = second;
            // Breaks at the same offset share one list, in playlist order.
            List uris = (List)offsets.get(offset);
            if (uris == null) {
                uris = new ArrayList();
                offsets.put(offset, uris);
            }

            uris.add(adBreak.adSource.adTagURI);
        }
        return offsets;
    }

    void load() {
        // With no URL, failure is reported at once and no request is made.
        if ( TextUtils.isEmpty( vmapUrl ) ) {
            notifyFailure( new IllegalStateException("対象のURLが空です"));
            return;
        }
        // The text request is built on the main looper.
        TextRequest request = new TextRequest(Looper.getMainLooper());
        StreaksApiSettings settings = new StreaksApiSettings(vmapUrl, accessKey, null);
        request.getModel(settings, new BaseRequest.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                if ( TextUtils.isEmpty( response ) ) {
                    notifyFailure( new IllegalStateException("VMAPファイルの取得に失敗しました"));
                    return;
                }
                try {
                    XMLObject tag = new XMLObject(response, null);
                    if ( tag.hasKey("VMAP") ) {
                        vmap = new VMAP(tag.getObject("VMAP"));
                    } else if ( tag.hasKey("VAST") ) {
                        // The VAST object is built and thrown away; any exception it raises
                        // reaches the catch below as a failure. Otherwise the schedule becomes a
                        // VMAP made from the URL.
                        new VAST(tag.getObject("VAST"));
                        vmap = new VMAP(vmapUrl);
                    } else if ( tag.hasKey("VideoAdServingTemplate") ) {
                        new VAST(tag.getObject("VideoAdServingTemplate"));
                        vmap = new VMAP(vmapUrl);
                    } else {
                        throw new XMLDomParseException("no VAST/VMAP tag found. ("+response+")");
                    }
                    SortedMap offsets = buildOffsetMap();
                    // A parse that yields no usable ad breaks is still reported as a failure.
                    if (offsets == null || offsets.keySet().size()==0 ) {
                        notifyFailure( new IllegalStateException("VMAP解析は成功しましたが、その中に表示可能な広告定義がありません。"));
                    } else {
                        notifySucceed( vmap, offsets );
                    }

                } catch (Exception e) {
                    notifyFailure(e);
                    return;
                }
            }

            @Override
            public void onFail(Exception exception) {
                notifyFailure(exception);
            }
        });
    }

    public void setVmapUrl(String url) {
        vmapUrl = url;
    }

    void addCallback(VmapCallback callback) {
        // addIfAbsent keeps a callback from being notified twice per load.
        callbacks.addIfAbsent( callback );
    }
}
