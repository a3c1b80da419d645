package jp.obnovio.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import jp.obnovio.android.feature.metadetail.MetaDetailUseCase;
import jp.obnovio.android.feature.product_purchase.ProductUseCase;
import jp.obnovio.android.feature.store.StoreUseCase;
import jp.obnovio.android.manager.DataManager;
import jp.obnovio.android.manager.PlayerSettingsManager;
import jp.obnovio.android.manager.SafetyModeController;
import jp.obnovio.android.manager.TokenCheckManager;

import org.greenrobot.eventbus.EventBus;

import stubserver.StubServer;

/**
 * Runs the app under Robolectric as a user meets it: the stand-in server on this machine, the
 * api_endpoint setting pointing at it, then the launcher, following each activity that one starts.
 */
public final class AppRun {
    public static final String PREFS = "jp.obnovio.android_preferences";

    private AppRun() {
    }

    /** Starts the stand-in server on a free port and points the app's one setting at it. */
    public static StubServer startServer() throws IOException {
        freshProcess();
        StubServer server = StubServer.start(0);
        pointAt(server.baseUrl());
        return server;
    }

    public static void pointAt(String root) {
        RuntimeEnvironment.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("api_endpoint", "{\"root\":\"" + root + "\"}").commit();
    }

    /** Launches the launcher activity and follows the activities it starts until {@code done} holds. */
    public static Activity launch(Predicate<Activity> done) {
        Activity activity = Robolectric.buildActivity(HomeActivity.class, launcherIntent()).setup().get();
        return follow(activity, done, 20_000);
    }

    public static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), HomeActivity.class.getName());
    }

    /**
     * Lets the main looper and the app's background work run; whenever an activity starts another,
     * that one is built and resumed, as the system would. Returns the activity in front once
     * {@code done} holds for it, or when the time is up.
     */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity activity, Predicate<Activity> done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next != null && next.getComponent() != null) {
                try {
                    Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(
                            next.getComponent().getClassName());
                    activity = Robolectric.buildActivity(type, next).setup().get();
                    continue;
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
            if (done.test(activity)) {
                return activity;
            }
            sleep(50);
        }
        return activity;
    }

    /** The text of every TextView on screen, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window into a PNG file (real pixels under native graphics). */
    public static void savePng(Activity activity, File file) throws IOException {
        Bitmap bitmap = draw(activity);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * The activity's window drawn as a screen shows it. The host draws no frames (the window's
     * drawing time stays 0), so a view animation, such as the detail's fade-in of its rows, would
     * stay at its first frame for good: each one is drawn as it stands once it has run its course.
     */
    public static Bitmap draw(Activity activity) {
        View root = activity.getWindow().getDecorView();
        endAnimations(root);
        int width = root.getWidth() > 0 ? root.getWidth() : 1920;
        int height = root.getHeight() > 0 ? root.getHeight() : 1080;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void endAnimations(View view) {
        android.view.animation.Animation animation = view.getAnimation();
        if (animation != null) {
            animation.setStartTime(view.getDrawingTime() - animation.computeDurationHint() - 1);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            endAnimations(((ViewGroup) view).getChildAt(i));
        }
    }

    public static void sleep(long ms) {
        // An interrupt left on this thread by an earlier test's worker would cut every wait short.
        long end = System.currentTimeMillis() + ms;
        for (long left = ms; left > 0; left = end - System.currentTimeMillis()) {
            try {
                Thread.sleep(left);
            } catch (InterruptedException ignored) {
                // keep waiting: the waits here stand for real time passing
            }
        }
    }

    /**
     * Logs in as the stand-in server's account through the app's own LoginManager (session, then
     * users/auth), so that a launch afterwards restores the session and goes on to user select.
     * Call after {@link #startServer()}. Returns true when the log-in succeeded.
     */
    public static boolean signIn(String mail, String password) {
        final boolean[] result = new boolean[2];
        new jp.obnovio.android.manager.LoginManager().login(mail, password, RuntimeEnvironment.getApplication(),
                new jp.obnovio.android.manager.LoginManager.OnLoginListener() {
                    @Override
                    public void onLoginSuccess() {
                        result[0] = true;
                        result[1] = true;
                    }

                    @Override
                    public void onLoginError(Throwable error, retrofit2.Response response) {
                        result[1] = true;
                    }

                    @Override
                    public void onLoginFinished() {
                    }

                    @Override
                    public void onSessionCreateError(Throwable error) {
                        result[1] = true;
                    }
                });
        long end = System.currentTimeMillis() + 10_000;
        while (!result[1] && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
        return result[0];
    }

    /** {@link #signIn(String, String)} with the stand-in server's account (stubs/server/data.json). */
    public static boolean signIn() {
        return signIn("viewer@example.com", "stand-in-pass1");
    }

    /**
     * Hands the result of an activity that finished back to the activity that started it for a
     * result, as the system would, and lets the looper run.
     */
    public static void returnResult(Activity finished, Activity caller) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Robolectric runs every test in one JVM, where the app's static singletons outlive the test
     * that made them: screens of earlier tests stay registered with the EventBus (Robolectric
     * destroys no activity) and take later events, and the data manager, safety mode and use cases
     * keep an earlier test's profiles, config and state. This drops them as a new process would
     * start, with the data manager made afresh as Application.onCreate makes it.
     */
    public static void freshProcess() {
        try {
            leaveEventBus(subscriber -> true);
            DataManager.stopTokenRefresh();
            TokenCheckManager.getInstance().stopPeriodicCheck();
            for (Class<?> type : new Class<?>[] {DataManager.class, SafetyModeController.class, TokenCheckManager.class,
                    PlayerSettingsManager.class, MetaDetailUseCase.class, StoreUseCase.class, ProductUseCase.class}) {
                clearStatic(type, "instance");
            }
            clearStatic(Application.class, "currentActivity");
            clearStatic(Application.class, "startActivity");
            clearStatic(Application.class, "appComponent");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        DataManager.initInstance();
        try {
            clearStatic(jp.obnovio.android.recommendations.UpdateProgramsJobService.class, "instance");
            clearStatic(jp.obnovio.android.manager.device_screen.DeviceScreenControllerFactory.class, "instance");
            clearStatic(jp.obnovio.android.vsk.DirectiveController.class, "instance");
            clearStatic(jp.obnovio.android.DataManager.class, "instance");
            jp.obnovio.android.DataManager.getInstance();
            clearStatic(jp.obnovio.android.utils.PreferenceUtil.class, "navMenuCache");
            // downloads: the download manager, the SDK's download store and the connection receiver start with the process
            clearStatic(Application.class, "downloadDataManager");
            clearStatic(jp.melrovio.streaksplayer.download.STROfflinePlaybackManager.class, "instance");
            clearStatic(jp.melrovio.streaksplayer.download.db.STRDataDbHelper.class, "singleton");
            clearStatic(jp.obnovio.android.manager.OfflineTrackManager.class, "instance");
            clearStatic(jp.obnovio.android.service.ConnectionReceiver.class, "instance");
            jp.obnovio.android.service.ConnectionReceiver.getInstance(RuntimeEnvironment.getApplication());
            freshProcessLifecycle();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The process lifecycle that the manifest's androidx.startup provider attaches to the application
     * is a singleton, as is its initializer, and earlier tests' screens stay started: the process's
     * owner starts afresh with no screen started, attached to this application.
     */
    private static void freshProcessLifecycle() throws ReflectiveOperationException {
        ProcessLifecycleOwner owner = (ProcessLifecycleOwner) ProcessLifecycleOwner.get();
        LifecycleRegistry registry = (LifecycleRegistry) owner.getLifecycle();
        // Earlier tests' services and controllers leave their observers; the application's own stays.
        Field observers = LifecycleRegistry.class.getDeclaredField("observerMap");
        observers.setAccessible(true);
        List<LifecycleObserver> earlier = new ArrayList<>();
        for (Object entry : (Iterable<?>) observers.get(registry)) {
            earlier.add((LifecycleObserver) ((Map.Entry<?, ?>) entry).getKey());
        }
        for (LifecycleObserver observer : earlier) {
            if (!(observer instanceof jp.obnovio.android.common.ApplicationLifecycle)) {
                registry.removeObserver(observer);
            }
        }
        if (registry.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        }
        for (String counter : new String[] {"startedCounter", "resumedCounter"}) {
            Field field = ProcessLifecycleOwner.class.getDeclaredField(counter);
            field.setAccessible(true);
            field.setInt(owner, 0);
        }
        for (String sent : new String[] {"pauseSent", "stopSent"}) {
            Field field = ProcessLifecycleOwner.class.getDeclaredField(sent);
            field.setAccessible(true);
            field.setBoolean(owner, true);
        }
        // The host installs no provider of the manifest: the provider starts as the process's start would start it.
        if (lifecycleStartedFor != RuntimeEnvironment.getApplication()) {
            lifecycleStartedFor = RuntimeEnvironment.getApplication();
            clearStatic(AppInitializer.class, "sInstance");
            Robolectric.setupContentProvider(InitializationProvider.class);
        }
    }

    private static android.app.Application lifecycleStartedFor;

    /** The home key: the calls that the system makes through the activity's instrumentation when the user leaves it. */
    public static void pressHome(Activity activity) {
        android.app.Instrumentation instrumentation = org.robolectric.util.ReflectionHelpers.getField(activity, "mInstrumentation");
        instrumentation.callActivityOnUserLeaving(activity);
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnStop(activity);
    }

    /** Creates the SDK's player service and answers the app's bind with it, as the system would (Robolectric binds none). */
    public static jp.melrovio.streaksplayer.service.PlayerService bindPlayerService() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent serviceIntent = jp.melrovio.streaksplayer.service.PlayerService.newInstance(app,
                new jp.melrovio.streaksplayer.service.PlayerServiceSettings.Builder().build(), null);
        jp.melrovio.streaksplayer.service.PlayerService service = Robolectric.buildService(
                jp.melrovio.streaksplayer.service.PlayerService.class, serviceIntent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app,
                jp.melrovio.streaksplayer.service.PlayerService.class), service.onBind(serviceIntent));
        return service;
    }

    /** Unregisters from the app's EventBus each subscriber that {@code which} picks. */
    public static void leaveEventBus(Predicate<Object> which) throws ReflectiveOperationException {
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        for (Object subscriber : new ArrayList<>(((Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
            if (which.test(subscriber)) {
                EventBus.getDefault().unregister(subscriber);
            }
        }
    }

    private static void clearStatic(Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Signs in as the stand-in account, launches, picks the profile on user select and returns the
     * main screen once its home rows show.
     */
    public static Activity signedInMain(String profile) {
        if (!signIn()) {
            throw new IllegalStateException("log-in failed");
        }
        Activity start = launch(a -> a instanceof jp.obnovio.android.ui.activity.StartActivity);
        Activity select = follow(start, a -> MainScreenTest.profileTile(a, profile) != null, 30_000);
        MainScreenTest.profileTile(select, profile).findViewById(R.id.G2).performClick();
        follow(select, Activity::isFinishing, 10_000);
        returnResult(select, start);
        Activity main = follow(start, a -> !MainScreenTest.rowNames(a).isEmpty(), 30_000);
        // The first main screen syncs the profile's data and restarts itself; the user stays on the
        // last one, once nothing more starts for a while.
        for (long quiet = System.currentTimeMillis(); System.currentTimeMillis() - quiet < 3_000; sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (shadowOf(main).peekNextStartedActivity() != null) {
                main = follow(main, a -> true, 10_000);
                quiet = System.currentTimeMillis();
            }
        }
        // The side menu fills once its links answer, which may come after the rows.
        return follow(main, a -> MainScreenTest.menuItem(a, jp.obnovio.android.feature.mainmenu.item.MainMenuTopItem.class) != null, 10_000);
    }

    /**
     * Runs a scheduled job as the system would: the JobService made by Robolectric's service
     * controller, started with the job's id and extras. Returns the service.
     */
    public static <T extends android.app.job.JobService> T runJob(Class<T> type, android.app.job.JobInfo job) {
        T service = Robolectric.buildService(type).create().get();
        android.app.job.JobParameters params = org.robolectric.util.ReflectionHelpers.callConstructor(
                android.app.job.JobParameters.class,
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(android.os.IBinder.class, null),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(String.class, null),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, job.getId()),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(android.os.PersistableBundle.class, job.getExtras()),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(android.os.Bundle.class, job.getTransientExtras()),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(android.content.ClipData.class, null),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, 0),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(boolean.class, false),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(boolean.class, false),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(boolean.class, false),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(android.net.Uri[].class, null),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(String[].class, null),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(android.net.Network.class, null));
        service.onStartJob(params);
        return service;
    }

    /** Clicks the view that shows the text (or its clickable row), as the remote's OK would, and lets the looper run. */
    public static void click(Activity activity, String text) {
        View view = viewWithText(activity.getWindow().getDecorView(), text);
        // A tap on the text reaches the nearest clickable view that holds it.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first shown view under root whose text is text, or null. */
    public static View viewWithText(View root, String text) {
        if (root.isShown() && root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The first value of an app request whose answer the app observes on the main thread: runs the
     * main looper until it comes (a blocking wait there would never get it); an error is thrown.
     */
    public static <T> T fetch(io.reactivex.Observable<T> request) {
        List<Object> got = new ArrayList<>();
        request.subscribe(got::add, got::add);
        long end = System.currentTimeMillis() + 10_000;
        while (got.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
        if (got.isEmpty() || got.get(0) instanceof Throwable) {
            throw new AssertionError("no answer", got.isEmpty() ? null : (Throwable) got.get(0));
        }
        @SuppressWarnings("unchecked") T answer = (T) got.get(0);
        return answer;
    }

    /** Whether the server has the title among the current profile's favorites, read with the app's own call. */
    public static boolean favoriteOnServer(int metaId) {
        final Boolean[] answer = new Boolean[1];
        jp.obnovio.android.api.favorites.FavoriteApi.checkFavoriteRegistered(
                jp.obnovio.android.manager.DataManager.getInstance().getCurrentUserId(), metaId)
                .subscribe(registered -> answer[0] = registered);
        for (int i = 0; i < 200 && answer[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
        return Boolean.TRUE.equals(answer[0]);
    }
}
