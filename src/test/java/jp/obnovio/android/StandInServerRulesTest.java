/*
 * Checks the StubServer's behaviour through the app's own API classes and LoginManager rather than
 * raw HTTP, under Robolectric. Each test gets a fresh server in startServer and stops it in
 * stopServer. Most tests log in first, which stores the tokens and session in preferences that
 * later calls read. Every request is asynchronous: await passes an AtomicReference into which the
 * subscriber sets either the answer or the error, then pumps the main looper until it is set. The
 * helpers build requests the way the screens do and reduce the answers to ids, names or messages.
 */
package jp.obnovio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.util.Pair;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.observers.TestObserver;

import jp.obnovio.android.api.AnalyticsApi;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.ApiException;
import jp.obnovio.android.api.events.EventApi;
import jp.obnovio.android.api.favorites.FavoriteApi;
import jp.obnovio.android.api.metas.MetaApi;
import jp.obnovio.android.api.purchase.PurchaseApi;
import jp.obnovio.android.api.remotekeylaunch.RemoteKeyLaunchApi;
import jp.obnovio.android.api.sessions.SessionApi;
import jp.obnovio.android.api.viewinghistories.ViewingHistoryApi;
import jp.obnovio.android.common.DateUtil;
import jp.obnovio.android.common.PreferenceUtil;
import jp.obnovio.android.manager.DataManager;
import jp.obnovio.android.manager.LoginManager;
import jp.obnovio.android.model.APIError;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.EventMeta;
import jp.obnovio.android.model.IpCheck;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.UserToken;
import jp.obnovio.android.model.api.PostAuthAuthorizationsProfilesResponseEntity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Response;

import stubserver.StubServer;

/** The stand-in server's rules, reached through the app's own API classes as its screens call them. */
@RunWith(RobolectricTestRunner.class)
public class StandInServerRulesTest {
    private StubServer server;
    /**
     * The application context that UserToken, PreferenceUtil and the API calls all read and write.
     */
    private Context context;

    @Before
    public void startServer() throws Exception {
        server = AppRun.startServer();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void logInChecksThePasswordAndStoresTheTokens() throws Exception {
        // logIn hands back the Response when the server refuses, so a wrong password arrives as a
        // 400 with an error body and not as a Throwable.
        Object wrong = logIn("wrong-pass");
        assertTrue(String.valueOf(wrong), wrong instanceof Response);
        assertEquals(400, ((Response<?>) wrong).code());
        assertEquals("メールアドレスまたはパスワードが正しくありません",
                APIError.parseFromJson(((Response<?>) wrong).errorBody().string()).message);
        // A stored id of 0 shows that the refused login saved no token.
        assertEquals(0, UserToken.load(context).id);

        // The same call with the account's password succeeds, and the stored UserToken and
        // PreferenceUtil must then hold the same session token.
        assertEquals("success", logIn("stand-in-pass1"));
        UserToken token = UserToken.load(context);
        assertNotEquals(0, token.id);
        assertNotNull(token.access_token);
        assertEquals(token.session_token, PreferenceUtil.getSessionToken(context));
    }

    @Test
    public void profileSwitchChecksThePinAndTheSessionCheckKnowsTheAccount() throws Exception {
        assertEquals("success", logIn("stand-in-pass1"));
        // A wrong PIN arrives through the error consumer as a Throwable; "1234" gives the response
        // entity.
        Object wrongPin = await(ref -> Api.createPutAuthProfileSingle(context, "profile-1003", "0000").subscribe(ref::set, ref::set));
        assertTrue(String.valueOf(wrongPin), wrongPin instanceof Throwable);
        Object ken = await(ref -> Api.createPutAuthProfileSingle(context, "profile-1003", "1234").subscribe(ref::set, ref::set));
        assertTrue(String.valueOf(ken), ken instanceof jp.obnovio.android.model.PutAuthProfileResponseEntity);

        // BaseActivity's check: the server's account is the stored one, its profile (Ken) is not Sora.
        PreferenceUtil.setProfileSelectId(context, "profile-1002");
        // Each callback sets its own label, so the comparison shows which failure checkUserInfo
        // reported; the stored profile id was changed just before, so it must be "profile".
        assertEquals("profile", await(ref -> SessionApi.checkUserInfo(context, new SessionApi.UserInfoCheckCallback() {
            @Override
            public void onUserInfoAccountFail() {
                ref.set("account");
            }

            @Override
            public void onUserInfoProfileFail() {
                ref.set("profile");
            }
        })));
    }

    @Test
    public void favoritesAddDeleteAndPageByTheirTimes() throws Exception {
        assertEquals("success", logIn("stand-in-pass1"));
        // The user id DataManager holds after the login; the favorites and history calls use it.
        int user = DataManager.getInstance().getCurrentUserId();

        // After adding 100 the list has three entries, two already in the data plus the new one.
        assertEquals(Boolean.TRUE, await(ref -> FavoriteApi.add("100").subscribe(ref::set, ref::set)));
        List<Integer> newestFirst = favoriteIds(user, 30, 0, "desc");
        assertEquals(3, newestFirst.size());
        assertTrue(newestFirst.containsAll(List.of(100, 300, 400)));
        List<Integer> oldestFirst = favoriteIds(user, 30, 0, "asc");
        // Reversing the ascending list must give the descending one exactly, so both orders cover
        // the same items.
        Collections.reverse(oldestFirst);
        assertEquals(newestFirst, oldestFirst);

        // The list pages as My List asks: one at a time, each from the last one's created_at.
        List<Integer> paged = new ArrayList<>();
        // A cursor of 0 asks for the first page.
        long from = 0;
        for (int i = 0; i < 5; i++) {
            List<FavoriteApi.Data> page = favorites(user, 1, from, "desc");
            if (page.isEmpty()) break;
            assertEquals(1, page.size());
            paged.add(page.get(0).meta.metaId);
            // createdAt is in milliseconds and the cursor in seconds: 5_000 ms gives from = 5.
            // With three favorites the fourth page must be empty for paged to equal newestFirst,
            // so the item at the cursor must not come back.
            from = page.get(0).createdAtDate.getTime() / 1000;
        }
        assertEquals(newestFirst, paged);

        // The Meta is taken from a fresh fetch so delete receives the object the app itself holds.
        Meta added = favorites(user, 30, 0, "desc").get(newestFirst.indexOf(100)).meta;
        // delete completes without a value, so the completion action sets "done".
        assertEquals("done", await(ref -> FavoriteApi.delete(added).subscribe(() -> ref.set("done"), ref::set)));
        List<Integer> after = favoriteIds(user, 30, 0, "desc");
        assertEquals(2, after.size());
        assertTrue(after.containsAll(List.of(300, 400)));
    }

    @Test
    public void aWatchedEpisodeJoinsTheViewingHistoryWithItsResumePoint() throws Exception {
        assertEquals("success", logIn("stand-in-pass1"));
        // Must be an EpisodeMeta, because addHistory below takes one.
        Object episode = await(ref -> MetaApi.requestMetaDetail("113").subscribe(ref::set, ref::set));
        assertTrue(String.valueOf(episode), episode instanceof EpisodeMeta);

        // Position 900 is sent here and must come back as watched.viewingData.position; the
        // failure branch sets -1 so that await still ends.
        assertEquals(Integer.valueOf(200), await(ref -> ViewingHistoryApi.addHistory((EpisodeMeta) episode, 900, false, null,
                new retrofit2.Callback<JsonElement>() {
                    @Override
                    public void onResponse(retrofit2.Call<JsonElement> call, Response<JsonElement> response) {
                        ref.set(response.code());
                    }

                    @Override
                    public void onFailure(retrofit2.Call<JsonElement> call, Throwable t) {
                        ref.set(-1);
                    }
                }, context)));
        Object history = await(ref -> ViewingHistoryApi.fetch(DataManager.getInstance().getCurrentUserId(), 30, 0, "desc").subscribe(ref::set, ref::set));
        assertTrue(String.valueOf(history), history instanceof List);
        Meta watched = null;
        // Picks out meta 113 from the history list; the assertion below fails if it is absent.
        for (Object meta : (List<?>) history) if (((Meta) meta).metaId == 113) watched = (Meta) meta;
        assertNotNull(String.valueOf(history), watched);
        assertEquals(900, watched.viewingData.position);
        // An empty list of metas asks nothing and answers at once with an empty list.
        assertEquals(List.of(), await(ref -> ViewingHistoryApi.fetchMetas(context, DataManager.getInstance().getCurrentUserId(), 1,
                new ArrayList<>(), 30).subscribe(ref::set, ref::set)));
    }

    @Test
    public void searchFiltersByKeywordAndAttributesAndPages() throws Exception {
        // A keyword alone and a genre alone each match one meta, and together they match none, so
        // the keyword and the condition must both hold.
        assertEquals(List.of(100), metaIds(search("harbor", 3, null, 1, 3)));
        assertEquals(List.of(300), metaIds(search(null, 3, 13, 1, 3)));
        assertEquals(List.of(), metaIds(search("harbor", 3, 13, 1, 3)));

        // Channel detail's list of conditions: a meta meeting any one of them.
        JSONArray either = new JSONArray().put(new JSONObject().put("meta_schema_id", 3).put("values.genres", 12))
                .put(new JSONObject().put("meta_schema_id", 4));
        JSONObject query = new JSONObject().put("condition", either).put("page", 1).put("limit", 40).put("datasource", "decorator");
        // Unlike search, this reads the MetasResponse straight from MetaApi.requestMeta without
        // collecting a list.
        Object channels = await(ref -> MetaApi.requestMeta(query, true).subscribe(ref::set, ref::set));
        assertTrue(String.valueOf(channels), channels instanceof Api.MetasResponse);
        assertEquals(List.of(200, 520), metaIds((Api.MetasResponse) channels));

        // Drama episodes in the data's order, three a page: the second page and the total.
        Api.MetasResponse page = search(null, 1, 11, 2, 3);
        assertEquals(List.of(121, 122, 311), metaIds(page));
        assertEquals(8, page.total_count);

        // The person search beside them: artists whose name or reading has the keyword, no genres.
        assertEquals(List.of("Ken Mori"), people("mori"));
        // A keyword found only outside names and readings matches no person.
        assertEquals(List.of(), people("drama"));
    }

    @Test
    public void scheduleAnswersTheDayAndTheOnAirEventTheScreensAskFor() {
        // The EPG's day: yyyyMMdd000001 to yyyyMMdd235959; the news channel's four programmes in order.
        Pair<String, String> day = DateUtil.getDayRange(new Date());
        Map<String, String> epg = new HashMap<>(Map.of("linear_channel_meta_id", "500", "from", day.first, "to", day.second, "limit", "1000"));
        List<String> names = new ArrayList<>();
        for (EventMeta event : events(epg)) names.add(event.name);
        assertEquals(List.of("Night Desk", "Morning News", "News Now", "Evening Report"), names);

        // The same channel with is_onair instead of a range must give exactly one event.
        Map<String, String> onAir = new HashMap<>(Map.of("linear_channel_meta_id", "500", "is_onair", "true", "limit", "1000"));
        assertEquals(1, events(onAir).size());
    }

    @Test
    public void staleTokenIsRefreshedAndAnUnknownIdGetsTheServersMessage() throws Exception {
        assertEquals("success", logIn("stand-in-pass1"));
        UserToken token = UserToken.load(context);
        // Saving an access token the server does not know makes the next authorised call get a
        // 401.
        token.access_token = "no-longer-known";
        token.save(context);

        // The 401 makes TokenRefreshCallback trade the refresh token for new ones, then retry.
        assertEquals(2, favoriteIds(DataManager.getInstance().getCurrentUserId(), 30, 0, "desc").size());
        // The saved token must have changed after the retry.
        assertNotEquals("no-longer-known", UserToken.load(context).access_token);

        Object unknown = await(ref -> MetaApi.requestMetaDetail("99999").subscribe(ref::set, ref::set));
        assertTrue(String.valueOf(unknown), unknown instanceof ApiException);
        // An unknown meta id surfaces as ApiException carrying the server's own message text.
        assertEquals("meta not found: 99999", ((ApiException) unknown).getMessage());
    }

    @Test
    public void purchaseCheckRefusesAProductOffSaleOrBeyondThePoints() {
        assertEquals("success", logIn("stand-in-pass1"));
        // 690's sale ended; 602 costs 1500 points where the account holds 500.
        assertEquals("この商品は販売期間外です", refusal(await(ref -> PurchaseApi.purchaseCheck(690).subscribe(ref::set, ref::set))));
        assertEquals("ポイントが不足しています", refusal(await(ref -> PurchaseApi.purchaseCheck(602).subscribe(ref::set, ref::set))));
    }

    @Test
    public void remoteKeyLaunchIsTakenFromALoggedInSessionOnly() {
        // Before logging in, the call must fail with an ApiException; after logging in it must
        // complete.
        Object anonymous = await(ref -> RemoteKeyLaunchApi.requestRemoteKeyLaunch(true, new JSONObject(), context)
                .subscribe(() -> ref.set("done"), ref::set));
        assertTrue(String.valueOf(anonymous), anonymous instanceof ApiException);
        assertEquals("success", logIn("stand-in-pass1"));
        assertEquals("done", await(ref -> RemoteKeyLaunchApi.requestRemoteKeyLaunch(true, new JSONObject(), context)
                .subscribe(() -> ref.set("done"), ref::set)));
    }

    @Test
    public void analyticsSessionCallCompletesOnAnEmptyAnswer() {
        // The analytics host answers this call with nothing the app reads; success must arrive as success.
        TestObserver<Void> session = Api.analyticsBuilder(context).create(AnalyticsApi.class)
                .getSessionId("accesslog/series/100", "", "", "", 0, "tv").test();
        session.awaitDone(10, TimeUnit.SECONDS);
        session.assertNoErrors().assertComplete();
    }

    @Test
    public void ipCheckDecidesFromTheCallersAddress() {
        // The app calls from 127.0.0.1, which the data allows; then the allowed networks leave it out.
        assertTrue(ipCheck().isJp());
        // Narrows the allowed networks to a range that leaves out 127.0.0.1.
        server.allowNetworks("192.0.2.0/24");
        assertFalse(ipCheck().isJp());
    }

    /** The answer StreaksPlayerFragment reads before it plays: the app's IpCheck of the ip_check answer. */
    private static IpCheck ipCheck() {
        // Returns the raw JSON, which the IpCheck constructor then reads.
        Object answer = await(ref -> Api.requestIpCheck().subscribe(ref::set, ref::set));
        assertTrue(String.valueOf(answer), answer instanceof JsonElement);
        return new IpCheck(((JsonElement) answer).getAsJsonObject());
    }

    @Test
    public void profileAuthorizationTakesOnlyTheAccountsProfiles() {
        assertEquals("success", logIn("stand-in-pass1"));
        String token = UserToken.load(context).access_token;
        Object ken = await(ref -> Api.postAuthAuthorizationsProfiles("profile-1003", token).subscribe(ref::set, ref::set));
        assertTrue(String.valueOf(ken), ken instanceof PostAuthAuthorizationsProfilesResponseEntity);
        // profile-2001 belongs to a different account, so the server refuses it even with a valid
        // token.
        Object other = await(ref -> Api.postAuthAuthorizationsProfiles("profile-2001", token).subscribe(ref::set, ref::set));
        assertEquals("このプロフィールはこのアカウントのものではありません", refusal(other));
    }

    // ---- helpers ----

    /** The message the app's error dialogs show for a refused request. */
    private String refusal(Object answer) {
        // Only a Throwable is accepted; APIError.fromThrowable turns it into the message text the
        // app shows.
        assertTrue(String.valueOf(answer), answer instanceof Throwable);
        return APIError.fromThrowable(context, (Throwable) answer).message;
    }

    private Object logIn(String password) {
        // Each listener path sets a distinct value; onLoginFinished sets none, so await keeps
        // waiting for the success or error result.
        return await(ref -> new LoginManager().login("viewer@example.com", password, context, new LoginManager.OnLoginListener() {
            @Override
            public void onLoginSuccess() {
                ref.set("success");
            }

            @Override
            public void onLoginError(Throwable error, Response response) {
                // A refusal with an HTTP response passes the Response; a failure without one
                // passes the Throwable.
                ref.set(response != null ? response : error);
            }

            @Override
            public void onLoginFinished() {
            }

            @Override
            public void onSessionCreateError(Throwable error) {
                ref.set(error);
            }
        }));
    }

    @SuppressWarnings("unchecked")
    private List<FavoriteApi.Data> favorites(int user, int limit, long from, String order) {
        // Fails the test unless the answer is a List; an error Throwable would show up in the
        // assertion message.
        Object answer = await(ref -> FavoriteApi.fetch(user, limit, from, order, false).subscribe(ref::set, ref::set));
        assertTrue(String.valueOf(answer), answer instanceof List);
        return (List<FavoriteApi.Data>) answer;
    }

    private List<Integer> favoriteIds(int user, int limit, long from, String order) {
        List<Integer> ids = new ArrayList<>();
        for (FavoriteApi.Data data : favorites(user, limit, from, order)) ids.add(data.meta.metaId);
        return ids;
    }

    @SuppressWarnings("unchecked")
    private List<EventMeta> events(Map<String, String> params) {
        Object answer = await(ref -> EventApi.fetchEvents(context, params).subscribe(ref::set, ref::set));
        assertTrue(String.valueOf(answer), answer instanceof List);
        return (List<EventMeta>) answer;
    }

    /** The request the search result screens build: keyword, page and limit beside the condition; the answer counts once the stream completes. */
    private static Api.MetasResponse search(String keyword, int schemaId, Integer genre, int page, int limit) throws Exception {
        // The genre key is added only when one is given, and the keyword only when non-null; page
        // and limit are sent as strings.
        JSONObject condition = new JSONObject().put("meta_schema_id", schemaId);
        if (genre != null) condition.put("values.genres", genre);
        JSONObject request = new JSONObject().put("page", Integer.toString(page)).put("limit", Integer.toString(limit))
                .put("condition", condition).put("datasource", "decorator");
        if (keyword != null) request.put("keyword", keyword);
        // toList emits once the stream completes; requiring exactly one element fails a search
        // that emits twice or never completes.
        Object answer = await(ref -> Api.requestMeta(request, true).toList().subscribe(ref::set, ref::set));
        assertTrue(String.valueOf(answer), answer instanceof List && ((List<?>) answer).size() == 1);
        return (Api.MetasResponse) ((List<?>) answer).get(0);
    }

    private static List<String> people(String keyword) {
        Object answer = await(ref -> Api.requestAttributeDSearch("person", keyword, 20).subscribe(ref::set, ref::set));
        assertTrue(String.valueOf(answer), answer instanceof JsonElement);
        List<String> names = new ArrayList<>();
        // Collects the name of each entry in the answer's attributes array, in the server's order.
        for (JsonElement a : ((JsonElement) answer).getAsJsonObject().getAsJsonArray("attributes")) {
            names.add(a.getAsJsonObject().get("name").getAsString());
        }
        return names;
    }

    private static List<Integer> metaIds(Api.MetasResponse response) {
        List<Integer> ids = new ArrayList<>();
        for (Meta meta : response.getParsedMetas()) ids.add(meta.metaId);
        return ids;
    }

    /**
     * Lets a request start throw checked exceptions; await wraps any of them in an AssertionError.
     */
    interface Start<T> {
        void run(AtomicReference<T> ref) throws Exception;
    }

    /** Starts a request and lets the main looper run until its answer (or error) arrives. */
    private static <T> T await(Start<T> start) {
        AtomicReference<T> ref = new AtomicReference<>();
        try {
            start.run(ref);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // Up to 400 rounds of idling plus a 25 ms sleep, about 400 × 25 = 10,000 ms, which is the
        // 10 s in the failure message. Idling runs the callbacks the API posts to the main thread.
        for (int i = 0; i < 400 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            AppRun.sleep(25);
        }
        assertNotNull("no answer in 10 s", ref.get());
        return ref.get();
    }
}
