/*
 * Parses a dotted numeric version string into a list of integers and orders versions by their
 * first three numbers. from builds an instance and fails with IllegalAppVersionFormatException
 * when any part is not an integer or there are fewer than three parts. Any extra parts are kept
 * but ignored by compareTo, and toString returns the text exactly as given.
 */
package jp.obnovio.android.update;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.PatternSyntaxException;

/**
 * <p>アプリバージョンを比較、保持するクラスです。</p>
 * <br>
 * ●利用方法<br>
 * <pre class="prettyprint">
 * {@code
 * public class AppVersionCompare {
 *
 *      public AppVersionCompare() {
 *          // バージョン比較
 *          // 比較する対象のバージョン情報をCollections.sort()に渡すだけで並び替えができます。
 *          List<String> versionList = Arrays.asList("1.1.1", "1.1.0", "1.0.15");
 *          // Collections でソートをかけるので引数はList 型で渡してください
 *          Collections.sort(versionList, new Comparator<String>() {
 *              @Override
 *              public int compare(String lhs, String rhs) {
 *                  return AppVersion.from(lhs).compareTo(AppVersion.from(rhs));
 *              }
 *          });
 *      }
 * }
 * </pre>
 */
public final class AppVersion implements Comparable<AppVersion> {

    /**
     * <p>バージョンを比較する桁数</p>
     * <p>MAJOR.MINOR.PATCH で 3 桁</p>
     */
    private static final int VERSION_DIGIT = 3;

    /**
     * <p>セパレーター</p>
     */
    private static final String SEPARATOR = "\\.";

    private final String mAppVersionName;
    private final List<Integer> mAppVersionList;

    private AppVersion(String appVersionName) {
        mAppVersionName = appVersionName;
        mAppVersionList = toAppVersionList(appVersionName);
    }

    /**
     * For example, 1.2.15 gives [1, 2, 15], while 1.2 fails with only two parts and 1.a.0 fails on
     * the part that is not a number.
     */
    private List<Integer> toAppVersionList(String appVersionName) {
        final List<Integer> integerList = new ArrayList<>();
        try {
            // split drops trailing empty pieces, so 1.2.3. is accepted as three parts, while 1..2
            // yields an empty piece that fails to parse.
            String[] values = appVersionName.split(SEPARATOR);
            for (String value : values) {
                integerList.add(Integer.valueOf(value));
            }
        } catch (NumberFormatException | PatternSyntaxException ex) {
            throw new IllegalAppVersionFormatException();
        }
        if (integerList.size() < VERSION_DIGIT) {
            throw new IllegalAppVersionFormatException();
        }
        return integerList;
    }

    /**
     * <p>App バージョン文字列からオブジェクトを生成します。</p>
     *
     * @param appVersionName 例 : 1.1.15, 2.1.0, etc
     */
    public static AppVersion from(String appVersionName) {
        return new AppVersion(appVersionName);
    }

    @Override
    public int compareTo(AppVersion other) {

        for (int i = 0; i < VERSION_DIGIT; ++i) {
            int myValue = mAppVersionList.get(i);
            int otherValue = other.mAppVersionList.get(i);
            if (myValue > otherValue) {
                return 1;
            } else if (myValue < otherValue) {
                return -1;
            }
        }

        return 0;
    }

    @Override
    public String toString() {
        return this.mAppVersionName;
    }

    /**
     * <p>バージョン形式が不正な場合に送出します。</p>
     */
    class IllegalAppVersionFormatException extends RuntimeException {

        IllegalAppVersionFormatException() {
            super("Application version format is invalid!");
        }
    }
}
