/*
 * Posts one recommendation notification for each recommended meta that has a thumbnail. Each
 * handled intent first cancels all notifications, then fetches the recommended metas and loads
 * each thumbnail with Picasso. Only when a bitmap arrives is a ContentRecommendation built and
 * posted, under a notification id taken from the meta id. A failed fetch or a failed image load
 * posts nothing.
 */
package jp.obnovio.android.recommendations;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.recommendation.app.ContentRecommendation;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.Collections;
import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.common.ImageUrlSet;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.common.ThumbnailUrlConverter;
import jp.obnovio.android.manager.RecommendedMetaManager;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.ui.activity.StartActivity;

import rx.android.schedulers.AndroidSchedulers;

public class UpdateRecommendationsService extends IntentService {

    private static final String LOG_TAG = UpdateRecommendationsService.class.getSimpleName();

    /**
     * Set in onCreate, and onHandleIntent relies on it already being there.
     */
    private NotificationManager notificationManager;

    public UpdateRecommendationsService() {
        super("RecommendationService");
    }

    /**
     * StartActivity opens in a fresh task with the meta id as launchItem; using the meta id as the
     * action makes the intents for different metas differ, so their PendingIntents are not merged.
     */
    private Intent createLaunchIntent(int metaId) {
        Intent intent = new Intent(this, StartActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("launchItem", metaId);
        intent.putExtra("needShowEndDialog", true);
        intent.setAction(String.valueOf(metaId));
        return intent;
    }

    private static void logFetchError(Throwable e) {
        Log.error(LOG_TAG, "fetch-onError e:" + e);
    }

    private static void logFetchSuccess(Api.MetasResponse response) {
        Log.debug(LOG_TAG, "fetch-onSuccess");
    }

    private void onRecommendedMetas(Api.MetasResponse response) {
        postRecommendations(response.getParsedMetas());
    }

    /**
     * A failed fetch goes through the same path with an empty list and posts nothing.
     */
    private void onRecommendedError(Throwable throwable) {
        postRecommendations(Collections.emptyList());
    }

    private void postRecommendations(List<Meta> metas) {

        for (Meta meta : metas) {
            final ImageUrlSet urlSet = meta.getThumbnailUrlSet();

            // Metas without a thumbnail set are skipped, since a notification is only posted once
            // its image has loaded.
            if (urlSet == null) {
                continue;
            }

            final String imageUrl = ThumbnailUrlConverter.buildThumbnailUrl(urlSet.getPrimaryUrlSet().getUrl(), 0, 600);
            final int id = meta.metaId;

            // The notification is built inside the load callback, so posting order follows the
            // order in which images load, not list order.
            Picasso.with(this).load(imageUrl).into(new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    Resources res = UpdateRecommendationsService.this.getResources();
                    Log.verbose(LOG_TAG,
                            "metaID:" + meta.metaId +"\n"+
                                    "name:" + meta.name +"\n"+
                                    "header:" + meta.getHeaderText() +"\n"+
                                    "url:" + meta.url +"\n"+
                                    "official_site_url:" + meta.official_site_url +"\n"+
                                    "thumbnail:" + urlSet.getPrimaryUrlSet().getUrl()+"\n"
                    );
                    String idString = String.valueOf(id);
                    // The 1 passed to setContentIntentData selects an activity intent built by
                    // createLaunchIntent.
                    ContentRecommendation.Builder builder = new ContentRecommendation.Builder()
                            .setBadgeIcon(R.drawable.recommendation_badge)
                            .setIdTag(idString)
                            .setTitle(meta.name.getText())
                            .setText(res.getString(R.string.recommendation_description))
                            .setColor(res.getColor(R.color.recommendation_color))
                            .setContentIntentData(1, createLaunchIntent(id), 0, null);

                    builder.setContentImage(bitmap);
                    Notification notification = builder.build().getNotificationObject(getApplicationContext());
                    // idString is the decimal form of an int, so parsing returns the meta id
                    // itself, and hashCode is only a fallback; a new post for the same meta
                    // replaces the old notification.
                    int notificationId;
                    try {
                        notificationId = Integer.parseInt(idString);
                    } catch (NumberFormatException e) {
                        notificationId = idString.hashCode();
                    }
                    notificationManager.notify(notificationId, notification);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                } // no-op

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                } // no-op
            });
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The guard keeps an existing manager if onCreate runs again on the same object.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Clears the earlier recommendations first, so metas that are no longer recommended
        // disappear.
        notificationManager.cancelAll();

        // The handler returns right after subscribing, and results are delivered on the main
        // thread.
        RecommendedMetaManager.fetchRecommendedMetas()
                .doOnError(UpdateRecommendationsService::logFetchError)
                .doOnSuccess(UpdateRecommendationsService::logFetchSuccess)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRecommendedMetas, this::onRecommendedError);
    }
}
