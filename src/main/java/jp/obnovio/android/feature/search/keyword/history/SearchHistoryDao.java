/*
 * Stores keyword search history per profile in the default Realm, reading it sorted by creation
 * time and writing it inside transactions. Saving a word skips empty input and words the current
 * profile already has, then trims that profile to its five newest entries. Records stored without
 * a profile can later be moved to a profile with reassignProfile.
 */
package jp.obnovio.android.feature.search.keyword.history;

import android.text.TextUtils;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.Application;
import jp.obnovio.android.model.realm.SearchHistory;
import jp.obnovio.android.utils.PreferenceUtil;

public class SearchHistoryDao {

    /**
     * One Realm instance, taken at construction and used by every query and transaction of this
     * object, so a dao stays tied to the thread that created it.
     */
    private final Realm realm;

    public SearchHistoryDao() {
        realm = Realm.getDefaultInstance();
    }

    /**
     * profileIdが未設定の検索履歴に引数のprofileIdを設定する
     * @param newProfileId 新しいプロファイルID
     */
    public void reassignProfile(String newProfileId) {
        // A null id would only match the same unowned records again, so it is ignored.
        if (newProfileId == null) {
            return;
        }

        // Passing null as the profile id selects the records whose profileId is null.
        List<SearchHistory> oldList = queryHistories(null, Sort.DESCENDING);

        realm.executeTransaction((realm1 -> {
            for (SearchHistory searchHistory : oldList) {
                searchHistory.setProfileId(newProfileId);
            }
        }));
    }

    /**
     * 検索履歴からレコードを削除する
     * @param id 削除する検索履歴のレコードID
     */
    public void deleteById(String id) {
        // Looked up outside the transaction; an unknown id leaves the store untouched.
        SearchHistory history = getHistoryById(id);

        if (history == null) { return; }

        realm.executeTransaction(realm -> history.deleteFromRealm());
    }

    /**
     * 検索履歴を取得する
     * @param profileId 検索履歴を取得するプロファイルID
     * @param sort ソート順
     * @return 指定したプロファイルの検索履歴
     */
    public RealmResults<SearchHistory> queryHistories(String profileId, Sort sort) {
        // A null profileId matches records that have no profile.
        return realm.where(SearchHistory.class)
                .equalTo("profileId", profileId)
                .sort("createAt", sort)
                .findAll();
    }

    /**
     * RealmからIDが一致する検索履歴を取得する
     * @param id 検索履歴のレコードID
     * @return SearchHistory
     */
    private SearchHistory getHistoryById(String id) {
        return realm.where(SearchHistory.class)
                .equalTo("id", id)
                .findFirst();
    }

    /**
     * 検索語句とプロファイルIDから検索履歴を検索する
     * @param profileId プロファイルID
     * @param word 検索ワード
     * @return SearchHistory 一致する検索ワードがない場合はNull
     */
    public SearchHistory findByProfileAndWord(String profileId, String word) {
        return realm.where(SearchHistory.class)
                .equalTo("profileId", profileId)
                .equalTo("word", word)
                .findFirst();
    }

    /**
     * 同ProfileIdで保存されているレコードが5個を超えた時、古いレコードから削除する
     * @param profileId プロファイルID
     */
    public void trimHistory(String profileId) {
        // Sorted oldest first and copied into a plain list, so deletions cannot shift the indexes
        // being walked. With 8 records, the loop runs for i = 0 to 2 and removes the three oldest,
        // keeping the newest 5.
        List<SearchHistory> histories = new ArrayList<>(queryHistories(profileId, Sort.ASCENDING));

        if (histories.size() <= 5) { return; }

        // Each deletion runs in its own transaction.
        for (int i = 0; i < histories.size()-5; i++) {
            SearchHistory history = histories.get(i);
            if (history != null) {
                deleteById(history.getId());
            }
        }
    }

    /**
     * 検索履歴を保存する
     * @param keyword 検索履歴として保存する検索語句
     */
    public void saveWord(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        String  profileId = PreferenceUtil.getProfileId(Application.getInstance());
        // A word already saved for this profile is not written again, and its existing record is
        // left unchanged.
        if (findByProfileAndWord(profileId, keyword) == null) {
            SearchHistory searchHistory = new SearchHistory();
            searchHistory.setProfileId(profileId);
            searchHistory.setWord(keyword);

            saveHistory(searchHistory);
        }
    }

    /**
     * 検索履歴を保存する
     * @param history 検索履歴
     */
    public void saveHistory(SearchHistory history) {
        // Trimming runs after the insert, so the new record counts toward the limit of five.
        realm.executeTransaction(realm -> realm.insertOrUpdate(history));

        trimHistory(history.getProfileId());
    }
}
