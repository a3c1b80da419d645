/*
 * Maps navigation menu names to numeric ids and back, and compares two menu arrays element by
 * element.
 */
package jp.obnovio.android.utils;

import jp.obnovio.android.model.api.NavMenuEntity;

public class NavigationUtil {

    /*
     *
      <> 有効な名前
       hulu
       store

     */

    public static int nameToId(String name) {
        // Null and unknown names both throw IllegalArgumentException rather than returning a
        // sentinel. Only "hulu" → 1 and "store" → 2 are accepted, and the match is case-sensitive.
        if (name == null) throw new IllegalArgumentException("nameが空");

        switch (name) {
            case "hulu":
                return 1;
            case "store":
                return 2;
            default:
                throw new IllegalArgumentException("不正なname " + name);
        }
    }

    /**
     * The inverse of nameToId: 1 is "hulu" and 2 is "store"; any other id throws.
     */
    public static String convertIdToName(int id) {
        switch (id) {
            case 1:
                return "hulu";
            case 2:
                return "store";
            default:
                throw new IllegalArgumentException("不正なid " + id);
        }
    }

    /*
     <Nullable引数>
     <不完全配列可>
     */
    public static boolean areMenusEqual(NavMenuEntity[] a, NavMenuEntity[] b) {

        // Two arrays are equal when they are the same reference, or when both are non-null, have
        // the same length, and each pair of elements is either identical (including both null) or
        // equal by NavMenuEntity.equals. A null only in a returns false. A null only in b is
        // handed to a[i].equals(null).
        if (a == b) return true;
        if (a == null || b == null) return false;

        int length = a.length;
        if (b.length != length) return false;

        for (int i = 0; i < length; i++) {
            NavMenuEntity ao = a[i];
            NavMenuEntity bo = b[i];

            if (ao == bo)
                continue;

            if (ao == null)
                return false;

            if (!ao.equals(bo))
                return false;
        }

        return true;
    }
}
