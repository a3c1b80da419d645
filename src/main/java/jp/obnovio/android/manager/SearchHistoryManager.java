/*
 * Stores search-history rows per profile in the default Realm and keeps each profile's list to the
 * five newest by createAt. Writes run as synchronous transactions on the Realm opened in the
 * constructor, which, as with any Realm instance, ties the manager to the thread that created it.
 * update() upserts a row and then trims that profile's list; delete() and copyFromNoProfileUsers()
 * do not trim.
 */
package jp.obnovio.android.manager;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;

import jp.obnovio.android.model.realm.SearchHistory;

public class SearchHistoryManager {

    private Realm realm;
    private static final int MAX_HISTORY_COUNT = 5;

    public SearchHistoryManager() {
        realm = Realm.getDefaultInstance();
    }

    /**
     * 検索履歴を1つ取得
     * @return 一致する検索履歴
     */
    private SearchHistory findById(String id) {
        return realm.where(SearchHistory.class).equalTo("id", id).findFirst();
    }

    /**
     * 検索キーワードからdbを検索
     * @return 一致する検索履歴
     */
    public SearchHistory findByWord(String profileId, String word) {
        return realm.where(SearchHistory.class)
                .equalTo("profileId", profileId)
                .equalTo("word", word)
                .findFirst();
    }

    /**
     * 全ての検索履歴を取得
     * @param sort 並び順
     * @return 一致する検索履歴
     */
    public RealmResults<SearchHistory> findAll(String profileId, Sort sort) {
        // Returns live results bound to this manager's Realm, sorted by createAt in the given
        // direction.
        return realm.where(SearchHistory.class).equalTo("profileId", profileId)
                .sort("createAt", sort).findAll();
    }

    public void copyFromNoProfileUsers(final String profileId) {
        if (profileId == null) {
            return;
        }

        // A null profileId matches rows that have no profile, and the transaction reassigns all of
        // them to the given profile at once.
        final List<SearchHistory> noUsersHistories = findAll(null, Sort.DESCENDING);
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                for (SearchHistory data : noUsersHistories) {
                    data.setProfileId(profileId);
                }
            }
        });
    }

    /**
     * 検索履歴を更新
     */
    public void update(SearchHistory searchHistory) {

        final SearchHistory data = searchHistory;
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Upserts by the model's primary key, so saving an existing id replaces that row
                // instead of adding a duplicate.
                realm.copyToRealmOrUpdate(data);
            }
        });

        refresh(data.getProfileId());
    }

    public void delete(String id) {

        SearchHistory searchHistory = findById(id);
        // An unknown id is ignored.
        if (searchHistory == null) {
            return;
        }

        final SearchHistory data = searchHistory;
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                data.deleteFromRealm();
            }
        });
    }

    public void refresh(String profileId) {

        RealmResults<SearchHistory> searchHistory = findAll(profileId, Sort.ASCENDING);
        if(searchHistory.size() > MAX_HISTORY_COUNT) {

            // Results are oldest first, so indexes 0 through size-6 are the excess; with 8 rows, i
            // runs 2, 1, 0 and the three oldest go, leaving five. Walking downward keeps the lower
            // indexes pointing at the same rows as each deletion commits.
            for (int i = searchHistory.size() - MAX_HISTORY_COUNT - 1; i >= 0; i--) {
                SearchHistory history = searchHistory.get(i);
                if (history == null) {
                    continue;
                }

                // Each deletion looks the row up again by id and runs in its own transaction.
                delete(history.getId());
            }
        }
    }

}
