/*
 * Realm record of one search word entered under a profile, stamped with the time it was created.
 */
package jp.obnovio.android.model.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;
import java.util.UUID;

public class SearchHistory extends RealmObject {

    @PrimaryKey
    private String id;
    private String profileId;
    private Date createAt;
    private String word;

    /**
     * Each instance gets a random UUID key and the current time, so saving the same word twice
     * makes two separate rows.
     */
    public SearchHistory() {
        this.id = UUID.randomUUID().toString();
        this.createAt = new Date();
    }

    public String getId() {
        return id;
    }

    public String getProfileId() {
        return profileId;
    }

    public String getWord() {
        return word;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
