/*
 * Pairs a title string with a Runnable callback, both exposed only through getters.
 */
package jp.obnovio.android.utils;

public class ExternalControllerAction {
    private String title;
    private Runnable callback;

    public String getTitle() {
        return title;
    }

    public Runnable getCallback() {
        return callback;
    }

    public static class Builder {

    }
}
