/*
 * Starts loading an ad schedule and relays the outcome to registered listeners. start gives the
 * content progress provider to the poller, registers this object as a callback on the given
 * VmapLoader and triggers the load. On success the poller is started with the offset map before
 * listeners get a VmapResult. On error each listener gets a load-type error event wrapping the
 * exception. stop only detaches the progress provider.
 */
package jp.melrovio.streaksplayer.imaad;

import com.google.ads.interactivemedia.v3.api.AdError;
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.melrovio.streaksplayer.imaad.model.vmap.VMAP;

public class AdsLoadManager implements VmapLoader.VmapCallback {

    public interface VmapListener {
        void onSucceed(VmapResult vmap);
        void onFailure(AdErrorEventImpl cause);
    }

    public static class VmapResult {
        /**
         * Stays -1 when no offset map was supplied; otherwise it is the number of distinct ad
         * break positions.
         */
        int adGroupCount = -1;

        VMAP vmap;
        SortedMap offsets;
        List keys;

        public VmapResult(VMAP vmap, SortedMap offsets) {
            this.vmap = vmap;
            this.offsets = offsets;
            if (offsets != null) {
                // The keys are copied in the map's sort order, so index i names the i-th ad group.
                this.keys = new ArrayList<>(offsets.keySet());
                this.adGroupCount = offsets.size();
            }
        }

        public SortedMap getOffsets() {
            return offsets;
        }

        public List getKeys() {
            return keys;
        }

        public VMAP getVmap() {
            return vmap;
        }

    }

    /**
     * A copy-on-write list, so listeners may be added or removed while a notification loop is
     * running.
     */
    private final CopyOnWriteArrayList listeners;

    private final ContentProgressPoller progressPoller = new ContentProgressPoller();

    public AdsLoadManager() {
        listeners = new CopyOnWriteArrayList();
    }

    public ContentProgressPoller getProgressPoller() {
        return progressPoller;
    }


    public void addListener(VmapListener listener) {
        // addIfAbsent keeps one listener from being notified twice.
        listeners.addIfAbsent(listener);
    }
    public void start(VmapLoader vmapLoader, ContentProgressProvider contentProgressProvider) {
        progressPoller.setProgressProvider(contentProgressProvider);
        // VmapLoader also uses addIfAbsent, so calling start again with the same loader does not
        // register this object a second time.
        vmapLoader.addCallback(this);
        vmapLoader.load();
    }

    public void stop(){
        progressPoller.setProgressProvider(null);
    }

    public void removeListener(VmapListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onVmapError(Exception e) {
        AdError adError = new AdError(AdError.AdErrorType.LOAD, AdError.AdErrorCode.FAILED_TO_REQUEST_ADS, "初期化失敗");
        AdErrorEventImpl adErrorEvent = new AdErrorEventImpl(adError, e);
        for ( VmapListener listener: (CopyOnWriteArrayList<VmapListener>)listeners) {
            listener.onFailure(adErrorEvent);
        }
    }

    @Override
    public void onVmapLoaded(VMAP vmap, SortedMap offsets) {
        // The poller gets the offsets before any listener sees the result.
        progressPoller.start(offsets);
        VmapResult result = new VmapResult(vmap, offsets);
        for ( VmapListener listener: (CopyOnWriteArrayList<VmapListener>)listeners) {
            if ( listener == null ) continue;
            listener.onSucceed(result);
        }
    }

}
