/*
 * Builds the fixed query parameters for an advertising request and returns the service's Single.
 * The request runs on the IO scheduler, so callers choose only where to observe results.
 */
package jp.obnovio.android.api.advertising;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import jp.obnovio.android.api.Api;
import jp.obnovio.android.utils.Utils;

/**
 * @see AdvertisingService
 */
public class AdvertisingApi extends Api {

    /**
     *
     * @param advId 広告ID
     *
     */
    public static Single fetchAdvertising(String advId) {
        AdvertisingService service = getRetrofit(true).create(AdvertisingService.class);
        Map<String, String> param = new HashMap<>();
        // Every request sends app_id 3 and the datasource "decorator", whatever advId is.
        param.put("app_id", String.valueOf(3));
        param.put("device_code", String.valueOf(Utils.getColumnCount()));
        param.put("datasource", "decorator");

        // Retrofit sends nothing until the returned Single is subscribed.
        return service.get(advId,param).subscribeOn(Schedulers.io());
    }

}
