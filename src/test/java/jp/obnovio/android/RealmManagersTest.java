/*
 * Exercises the app's Realm-backed managers against the default Realm that the application sets up
 * under Robolectric. emptyStore deletes every object before each test, so tests share no rows.
 * Each test writes through a manager, reads back through the same manager, and checks that
 * manager's retention rules: five search words per profile, one resume point per title and user,
 * one bookmark per series, no reminder for a programme that has already begun, and player settings
 * that read back as set.
 */
package jp.obnovio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import io.realm.Realm;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.obnovio.android.enums.MovieQualityType;
import jp.obnovio.android.manager.LocalBookmarkManager;
import jp.obnovio.android.manager.NotificationRealTimeManager;
import jp.obnovio.android.manager.PlayerSettingDao;
import jp.obnovio.android.manager.ResumePointManager;
import jp.obnovio.android.manager.SearchHistoryManager;
import jp.obnovio.android.model.realm.NotificationRealTime;
import jp.obnovio.android.model.realm.ResumePointEntity;
import jp.obnovio.android.model.realm.SearchHistory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's local store (Realm, set up by Application) through the app's own managers. */
@RunWith(RobolectricTestRunner.class)
public class RealmManagersTest {

    @Before
    public void emptyStore() {
        Realm realm = Realm.getDefaultInstance();
        // One transaction wipes every stored class. The instance is closed afterwards because each
        // getDefaultInstance call must be matched by a close.
        realm.executeTransaction(r -> r.deleteAll());
        realm.close();
    }

    @Test
    public void searchHistoryKeepsTheFiveNewestWordsOfEachProfile() throws InterruptedException {
        SearchHistoryManager manager = new SearchHistoryManager();
        SearchHistory other = new SearchHistory();
        // A word stored under another profile shows that trimming one profile's history leaves
        // other profiles' words in place.
        other.setProfileId("kids");
        other.setWord("anime");
        manager.update(other);
        for (int i = 1; i <= 7; i++) {
            SearchHistory history = new SearchHistory();
            history.setProfileId("owner");
            history.setWord("word" + i);
            manager.update(history);
            // The pause keeps each save's time distinct, so the newest-first order checked below
            // does not depend on ties.
            Thread.sleep(3);
        }

        List<String> words = new ArrayList<>();
        for (SearchHistory history : manager.findAll("owner", Sort.DESCENDING)) {
            words.add(history.getWord());
        }
        // Seven saves leave the five newest, word7 down to word3; word1 and word2 are gone.
        assertEquals(List.of("word7", "word6", "word5", "word4", "word3"), words);
        assertNull(manager.findByWord("owner", "word1"));
        assertEquals("anime", manager.findByWord("kids", "anime").getWord());
    }

    @Test
    public void resumePointIsStoredPerMetaAndOverwritten() {
        ResumePointManager manager = new ResumePointManager();
        ResumePointEntity entity = new ResumePointEntity();
        entity.setMetaId(101);
        entity.setUserId(7);
        manager.updateEntity(entity, 30);
        // Saving the same meta and user twice replaces the point: 30 and then 95 reads back 95. A
        // lookup under user id -1 finds nothing.
        manager.updateEntity(entity, 95);

        assertEquals(95, manager.findEntity(101, 7).getResumePoint());
        assertNull(manager.findEntity(101, -1));
        manager.close();
    }

    @Test
    public void bookmarkFollowsTheLastEpisodeOfASeries() {
        LocalBookmarkManager manager = new LocalBookmarkManager();
        manager.updateBookmark(10, 11, 7);
        // A later episode of series 10 for user 7 replaces the earlier one, so 11 and then 12
        // reads back 12. Neither user -1 nor series 0 is kept.
        manager.updateBookmark(10, 12, 7);
        manager.updateBookmark(20, 21, -1);
        manager.updateBookmark(0, 31, 7);

        assertEquals(12, manager.findBookmark(10, 7).getEpisodeMetaId());
        assertNull(manager.findBookmark(20, -1));
        assertNull(manager.findBookmark(0, 7));
        manager.close();
    }

    @Test
    public void reminderOfAProgrammeThatHasStartedIsNotKept() {
        NotificationRealTimeManager manager = new NotificationRealTimeManager(RuntimeEnvironment.getApplication());
        NotificationRealTime reminder = new NotificationRealTime();
        reminder.setId(5);
        reminder.setUniqueId("event-5");
        // The start lies a minute in the past, so the manager keeps nothing and the lookup by
        // unique id returns null.
        reminder.setStartAt(new Date(System.currentTimeMillis() - 60_000));
        manager.save(reminder);

        assertNull(manager.findByUniqueId("event-5"));
        manager.close();
    }

    @Test
    public void movieSettingsAreStoredAndReadBack() {
        PlayerSettingDao dao = PlayerSettingDao.getInstance();
        dao.setAutoPlayEnabled(false);
        dao.setCaptionGuideEnabled(true);
        dao.setPlayerImageQuality(PlayerSettingDao.PLAYER_SETTING_TYPE.VOD, MovieQualityType.LOW);

        assertEquals(Boolean.FALSE, dao.getAutoPlayEnabled());
        assertEquals(Boolean.TRUE, dao.getCaptionGuideEnabled());
        assertEquals(MovieQualityType.LOW, dao.getPlayerImageQuality(PlayerSettingDao.PLAYER_SETTING_TYPE.VOD));
        // Flipping auto-play a second time shows the value is overwritten, not only written once.
        dao.setAutoPlayEnabled(true);
        assertEquals(Boolean.TRUE, dao.getAutoPlayEnabled());
    }
}
