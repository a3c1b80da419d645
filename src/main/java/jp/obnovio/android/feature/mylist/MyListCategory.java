/*
 * Three my-list categories, each carrying the Analytics page name sent when its grid is first set
 * up.
 */
package jp.obnovio.android.feature.mylist;

import androidx.annotation.NonNull;

import java.io.Serializable;

public enum MyListCategory implements Serializable {
    FAVORITE("マイリスト｜お気に入り"),
    PURCHASED("マイリスト｜レンタル/購入"),
    VIEWING("マイリスト｜視聴履歴");

    public final String pageName;

    MyListCategory(@NonNull String pageName) {
        this.pageName = pageName;
    }
}
