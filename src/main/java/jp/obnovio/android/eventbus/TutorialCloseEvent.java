/*
 * Carries which tutorial page closed, as one of the five int constants; page defaults to -1, but
 * the constructor always overwrites it.
 */
package jp.obnovio.android.eventbus;

public class TutorialCloseEvent {

    public static final int TOP = 0;

    public static final int SEARCH = 1;

    public static final int MYLIST = 2;

    public static final int SCHEDULE = 3;

    public static final int STORE = 4;

    public int page = -1;

    public TutorialCloseEvent(int page) {
        this.page = page;
    }

}
