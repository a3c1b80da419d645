package jp.obnovio.android.common;

import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;

/**
 * Collectionに対する共通処理をまとめたクラス.
 */
public final class CollectionUtils {
    /**
     * nullならば空のリストを返す.
     *
     * @param <T>    対象の要素の型
     * @param target nullか判定する対象
     * @return targetがnullなら空のリスト, targetがnullでないならtarget
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> orEmpty(@Nullable List<T> target) {
        // A non-null list is returned as is, not copied. The empty list returned for null cannot
        // be modified.
        return (target == null) ? Collections.emptyList() : target;
    }
}
