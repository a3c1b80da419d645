/*
 * Realm record keyed by an integer id that keeps an end time string for each notification content,
 * set only through the setters.
 */
package jp.obnovio.android.model.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * notification_content保管用
 */
public class NotificationContent extends RealmObject {

    @PrimaryKey
    private int id;
    private String endAt;


    public int getId() {
        return id;
    }

    public void setEndAt(String endAt) {
        this.endAt = endAt;
    }

    public void setId(int id) {
        this.id = id;
    }
}
