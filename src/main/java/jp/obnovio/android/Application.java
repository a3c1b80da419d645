package jp.obnovio.android;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.tv.CastReceiverContext;
import com.google.firebase.analytics.FirebaseAnalytics;

import com.google.firebase.FirebaseApp;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import jp.obnovio.android.adjust.AdjustManager;
import jp.obnovio.android.common.ApplicationLifecycle;
import jp.obnovio.android.download.DownloadDataManager;
import jp.obnovio.android.download.DownloadDataManagerAsync;
import jp.obnovio.android.googleplaybilling.BillingDataSource;
import jp.obnovio.android.googleplaybilling.BillingDataSourceClient;
import jp.obnovio.android.interfaces.ChromeCastManager;
import jp.obnovio.android.manager.DataManager;
import jp.obnovio.android.manager.update.AppUpdateController;
import jp.obnovio.android.migration.PreferencesMigration;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.VODType;
import jp.obnovio.android.service.ConnectionReceiver;
import jp.obnovio.android.service.DisplayConnectionReceiver;
import jp.obnovio.android.utils.storage.StorageStateManager;
import jp.obnovio.android.youbora.HLYouboraPlugin;


/**
 * The application: starts the data manager, the database, the preference migration, billing and
 * the analytics tools, and keeps the activity in front for the screens that ask for it.
 */
public class Application extends android.app.Application {
    /** Schema version after the last step of {@link RealmMigration}. */
    private static final long REALM_SCHEMA_VERSION = 11L;

    private static Application instance;
    private static Activity currentActivity;
    private static Activity startActivity;
    private static BillingDataSourceClient billingDataSourceClient;
    private static AppComponent appComponent;
    private static ChromeCastManager chromeCastManager;
    private EpisodeMeta playingMeta;
    private static DownloadDataManager downloadDataManager;
    /** The orientation of the last configuration, and whether the last change flipped it. */
    private static int lastOrientation = Configuration.ORIENTATION_UNDEFINED;
    private static boolean landscapeChanged;

    private StorageStateManager storageStateManager;
    private AppUpdateController appUpdateController;
    private HLYouboraPlugin youboraPlugin;
    private Tracker tracker;
    private FirebaseAnalytics firebaseAnalytics;

    /** Holds the update checker of the phone screens. */
    public static class AppComponent {
        private jp.obnovio.android.update.AppUpdateController appUpdateController;

        public jp.obnovio.android.update.AppUpdateController getAppUpdateController() {
            if (appUpdateController == null) {
                appUpdateController = new jp.obnovio.android.update.AppUpdateController(
                        ProcessLifecycleOwner.get().getLifecycle());
            }
            return appUpdateController;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        lastOrientation = getResources().getConfiguration().orientation;
        registerActivityLifecycleCallbacks(new ActivityTracker());
        // The Cast Connect receiver, which the TV player and the update controller reach through getInstance.
        CastReceiverContext.initInstance(this);

        FirebaseApp.initializeApp(this);
        DataManager.initInstance();
        // The profile-side data manager, which Utils.isLoggedIn and the search conditions peek at.
        jp.obnovio.android.DataManager.getInstance();

        Realm.init(this);
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .schemaVersion(REALM_SCHEMA_VERSION)
                .migration(new RealmMigration(this))
                .build());

        PreferencesMigration migration = PreferencesMigration.getInstance();
        if (!migration.isMigrated(this)) {
            migration.migrate(this);
        }

        ApplicationLifecycle.register();
        DisplayConnectionReceiver.getInstance(this);
        ConnectionReceiver.getInstance(this);
        BillingDataSource.ensureInstance();
        AdjustManager.getInstance().init(this);
    }

    public static Application getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance == null ? null : instance.getApplicationContext();
    }

    public static Context getContext() {
        return getAppContext();
    }

    /** The activity most recently resumed; null once it is destroyed. */
    public static Activity getActivity() {
        return currentActivity;
    }

    /** The activity most recently started; null once it is destroyed. */
    public static Activity getStartActivity() {
        return startActivity;
    }

    public static BillingDataSourceClient getBillingDataSourceClient() {
        if (billingDataSourceClient == null) {
            billingDataSourceClient = new BillingDataSourceClient();
        }
        return billingDataSourceClient;
    }

    /** The sender cast context, or null where the cast framework is not available. */
    public static CastContext getCastContext() {
        try {
            return CastContext.getSharedInstance(instance);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static CastSession getCastSession() {
        CastContext castContext = getCastContext();
        return castContext == null ? null : castContext.getSessionManager().getCurrentCastSession();
    }

    /**
     * The one cast manager of the process, made on first use.
     */
    public static synchronized ChromeCastManager getChromeCastManager() {
        if (chromeCastManager == null) {
            chromeCastManager = new ChromeCastManager();
        }
        return chromeCastManager;
    }

    /**
     * The episode being cast, or null.
     */
    public EpisodeMeta getCurrentMeta() {
        return getChromeCastManager().getCurrentMeta();
    }

    /**
     * The episode queued after the one being cast, or null.
     */
    public EpisodeMeta getNextMeta() {
        return getChromeCastManager().getNextEpisode();
    }

    /**
     * The episode queued before the one being cast, or null.
     */
    public EpisodeMeta getPrevMeta() {
        return getChromeCastManager().getPrevEpisode();
    }

    public static boolean isChromeCastConnected() {
        CastSession session = getCastSession();
        return session != null && session.isConnected();
    }

    /**
     * Whether the player setting dialogs stay open while their activity pauses; nothing in the app asks for that.
     */
    public static boolean shouldKeepPlayerSetting() {
        return false;
    }

    /**
     * Casting is offered where the cast framework is available.
     */
    public static boolean isCastEnabled() {
        return getCastContext() != null;
    }

    public boolean isCastEnabled(Context context) {
        return isCastEnabled();
    }

    /**
     * The episode playing on this device, which the TVOD-live page compares with its own; null when none.
     */
    public EpisodeMeta getPlayingMeta() {
        return playingMeta;
    }

    public void setPlayingMeta(EpisodeMeta playingMeta) {
        this.playingMeta = playingMeta;
    }

    public static AppComponent getAppComponent() {
        if (appComponent == null) {
            appComponent = new AppComponent();
        }
        return appComponent;
    }

    /**
     * The kids flag of the active profile.
     */
    public static boolean isKidsMode() {
        DataManager dataManager = DataManager.getInstance();
        return dataManager != null && dataManager.isPreferenceEnabled();
    }

    /**
     * Whether a soft keyboard covers the foreground activity: its window's visible frame is at
     * least 148dp shorter than its root view.
     */
    public static boolean isKeyboardShown() {
        if (currentActivity == null || currentActivity.getWindow() == null) {
            return false;
        }
        View root = currentActivity.getWindow().getDecorView();
        Rect visibleFrame = new Rect();
        root.getWindowVisibleDisplayFrame(visibleFrame);
        int threshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 148, root.getResources().getDisplayMetrics());
        return root.getHeight() - visibleFrame.height() >= threshold;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        landscapeChanged = lastOrientation != Configuration.ORIENTATION_UNDEFINED
                && lastOrientation != newConfig.orientation;
        lastOrientation = newConfig.orientation;
    }

    /**
     * Whether the last configuration change turned the screen between portrait and landscape.
     */
    public static boolean isLandscapeChanged() {
        return landscapeChanged;
    }

    /**
     * Wide (4-column) grids are off while the foreground activity shares the screen in
     * multi-window mode.
     */
    public static boolean isWideColumnDisabled() {
        return currentActivity != null && currentActivity.isInMultiWindowMode();
    }

    public static boolean isExternalDisplayConnected() {
        return DisplayConnectionReceiver.getInstance(instance).isDisplayConnected(instance);
    }

    public StorageStateManager getStorageStateManager() {
        if (storageStateManager == null) {
            storageStateManager = new StorageStateManager(this);
        }
        return storageStateManager;
    }

    public StorageStateManager getStorageManager() {
        return getStorageStateManager();
    }

    /** Created on first use; its work runs in order on its own thread. */
    public static synchronized DownloadDataManager getDownloadDataManager() {
        if (downloadDataManager == null) {
            downloadDataManager = new DownloadDataManagerAsync();
            downloadDataManager.init();
            downloadDataManager.registerConnectionReceiver(ConnectionReceiver.getInstance(instance));
        }
        return downloadDataManager;
    }

    /**
     * Told of each download request on the download executor, before the player SDK gets it. The
     * task keeps its own request, so nothing here reads it again: the application only logs it.
     */
    public void onMediaDownloadRequested(String assetId, String profileId, VODType vodType) {
        jp.obnovio.android.common.Log.debug("Application", "onMediaDownloadRequested : " + vodType + ":" + assetId + " profile=" + profileId);
    }

    public AppUpdateController getAppUpdateController() {
        if (appUpdateController == null) {
            appUpdateController = new AppUpdateController();
        }
        return appUpdateController;
    }

    /** Creates the NPAW plugin when sending is enabled and drops it when it is not. */
    public void initYoubora(boolean enabled) {
        if (!enabled) {
            youboraPlugin = null;
        } else if (youboraPlugin == null) {
            youboraPlugin = new HLYouboraPlugin(this, true);
        }
    }

    public void setNpawEnabled(boolean enabled) {
        initYoubora(enabled);
    }

    public HLYouboraPlugin getYouboraPlugin() {
        return youboraPlugin;
    }

    public synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(getPackageName());
        }
        return tracker;
    }

    public synchronized FirebaseAnalytics getFirebaseAnalytics() {
        if (firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        }
        return firebaseAnalytics;
    }

    private static class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startActivity = activity;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (currentActivity == activity) {
                currentActivity = null;
            }
            if (startActivity == activity) {
                startActivity = null;
            }
        }
    }
}
