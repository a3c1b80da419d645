/*
 * Keeps a time value and an app version name together as an immutable pair, with a plain getter
 * for each.
 */
package jp.obnovio.android.model;

public class UpdateLog extends BaseModel {
    private final long time;
    private final String appVersionName;

    public UpdateLog(long time, String appVersionName) {
        this.time = time;
        this.appVersionName = appVersionName;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public long getTime() {
        return time;
    }
}
