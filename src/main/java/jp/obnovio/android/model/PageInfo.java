/*
 * Holds a page's name with a fixed placeholder path; the public constructor always supplies that
 * path, and toString prints both fields.
 */
package jp.obnovio.android.model;

public class PageInfo {
    private final String name;
    private final String path;

    public PageInfo(String name) {
        // Every instance built from outside gets this same path.
        this(name, "app.example/dummy");
    }

    private PageInfo(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return "PageInfo{" +
                "name='" + name + '\'' +
                ", path='" + path + '\'' +
                '}';
    }
}
