/*
 * Parses a dot-separated version name into exactly four integers. Shorter names are padded with
 * zeros, and longer or non-numeric ones are rejected with IllegalVersionNameFormatException.
 * compareTo orders versions part by part from the left, and matches checks a version against a
 * prefix pattern whose missing parts are padded with -1 and accept any value.
 */
package jp.obnovio.android.model;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.PatternSyntaxException;

/**
 * ドット区切りで最大4要素のバージョン名を比較するクラス。不足する要素は補って扱う。
 */
public class Version extends BaseModel implements Comparable<Version> {
    private final String version;
    private final List<Integer> versionNumberList;

    /**
     * Throws for a malformed name, so every Version that is built holds a four-element list.
     */
    private Version(String version) {
        this.version = version;
        this.versionNumberList = parseNumbers(version, 0);
    }

    public static Version parse(String version) {
        return new Version(version);
    }

    public int getMajorVersion() {
        return versionNumberList.get(0);
    }

    /**
     * Example: "1.2" gives [1, 2, 0, 0] with default 0 and [1, 2, -1, -1] with -1, while
     * "1.2.3.4.5" and "1.a" throw. split drops a trailing empty part, so "1.2." reads as "1.2". A
     * null name throws NullPointerException, which is not caught here.
     */
    private static List parseNumbers(String version, int defaultNumber) {
        List numberList = new ArrayList();

        try {
            String[] numberArr = version.split("\\.");
            for (String s : numberArr) {
                numberList.add(Integer.valueOf(s));
            }
        } catch (NumberFormatException | PatternSyntaxException e) {
            throw new IllegalVersionNameFormatException(version);
        }

        // 足りないぶんを追加する (バージョン順比較のため)
        final int difference = 4 - numberList.size();
        if (difference > 0) {
            for (int i = 0; i < difference; i++) {
                numberList.add(defaultNumber);
            }
        } else if (difference < 0) {
            throw new IllegalVersionNameFormatException(version);
        }

        return numberList;
    }

    @Override
    public int compareTo(Version another) {
        for (int i = 0; i < 4; i++) {
            final int thisVer = versionNumberList.get(i);
            final int anotherVer = another.versionNumberList.get(i);
            if (thisVer > anotherVer) {
                return 1;
            } else if (thisVer < anotherVer) {
                return -1;
            }
        }
        return 0;
    }

    /**
     * Example: version 2.3.1 matches "2.3" and "2" but not "2.4". The first -1 ends the check, so
     * a part written as -1 in the pattern also accepts any value for itself and for every later
     * part. A pattern with more than four parts throws.
     */
    public boolean matches(String pattern) {
        final List patternAsList = parseNumbers(pattern, -1);
        for (int i = 0; i < 4; i++) {
            final int pat = (Integer) patternAsList.get(i);
            if (pat == -1) {
                break;
            }

            final int ver = versionNumberList.get(i);
            if (ver != pat) {
                return false;
            }
        }

        return true;
    }

    @Override
    public String toString() {
        return this.version;
    }

    /**
     * Unchecked, so callers of parse and matches are not forced to catch it.
     */
    static class IllegalVersionNameFormatException extends RuntimeException {
        IllegalVersionNameFormatException(String version) {
            super("Version name format is invalid! : " + version);
        }
    }
}
