/*
 * Tracks the app's internal storage and the first removable storage as StorageInfo values and
 * keeps the removable one current. The constructor fills both, then registers a receiver for mount
 * and unmount broadcasts whose handling is posted to the main looper, where the removable entry is
 * reloaded or cleared. The removable entry's id is read from a settings JSON file in a .Download
 * folder on that volume. Callers combine these with a saved preference to pick which storage to
 * use (type 0 or 1) and to list usable ids.
 */
package jp.obnovio.android.utils.storage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.Application;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.PreferenceUtil;
import jp.obnovio.android.utils.Utils;

@Instrumented
public class StorageStateManager {

  private static final String TAG = StorageStateManager.class.getSimpleName();
  /**
   * Main-looper handler; broadcast callbacks post through it so the reloads and clears run on the
   * main looper.
   */
  private final Handler mainHandler;
  private StorageInfo internalStorageInfo;
  /**
   * Null when no removable storage was found or after an unmount; an entry with an empty id means
   * the volume has no readable storageId.
   */
  private StorageInfo externalStorageInfo;

  public StorageStateManager(Context context) {
    // Both fields are filled before the receiver exists, so the getters that dereference
    // internalStorageInfo find it set once construction returns.
    updateInternalStorageInfo(context);
    updateExternalStorageInfo();
    this.mainHandler = new Handler(Looper.getMainLooper());
    BroadcastReceiver receiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Intents without an action are ignored; any other action falls through the switch
        // untouched.
        if (action == null) {
          return;
        }
        Log.log(TAG, "onReceive : " + action);
        switch (action) {
          case Intent.ACTION_MEDIA_MOUNTED: {
            StorageStateManager.this.mainHandler.post(
                new Runnable() {
                  @Override
                  public void run() {
                    StorageStateManager.this.onMounted2();
                  }
                }
            );
            break;
          }
          case Intent.ACTION_MEDIA_UNMOUNTED: {
            StorageStateManager.this.mainHandler.post(
                new Runnable() {
                  @Override
                  public void run() {
                    StorageStateManager.this.onUnmounted2();
                  }
                }
            );
            break;
          }
        }
      }
    };
    context.registerReceiver(receiver, createStorageIntentFilter());
    Log.log(TAG,
        "内部ストレージ : " + internalStorageInfo + ", SDカード： " + externalStorageInfo);
  }

  private static IntentFilter createStorageIntentFilter() {
    IntentFilter filter = new IntentFilter();
    filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
    filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
    // Media mount broadcasts carry a file: URI, and a filter with actions but no data scheme does
    // not match intents that carry data, so without this line neither action would be delivered.
    filter.addDataScheme("file");
    return filter;
  }

  private StorageId getExternalStorageId() {
    // Returns null while no removable storage is known.
    if (externalStorageInfo == null) {
      return null;
    }
    return externalStorageInfo.getStorageId();
  }

  /**
   * 外部ストレージがあるかどうかを調べる
   */
  private static StorageInfo findExternalStorageInfo() {
    // Only the first removable path is used; later volumes are ignored.
    List<String> paths = Utils.getRemovableStoragePaths(Application.getInstance());
    if (paths.isEmpty()) {
      return null;
    }
    String rootPath = paths.get(0);
    // Expected layout is <root>/.Download/setting.json holding a "storageId" member. Each missing
    // piece, and unparseable JSON, yields a StorageInfo with an empty id rather than null, so the
    // volume still counts as available.
    String downloadPath = rootPath + "/.Download";
    File downloadPathFile = new File(downloadPath);
    if (!downloadPathFile.exists()) { // 外部ストレージにダウンロードフォルダが存在しない場合
      return new StorageInfo(StorageId.withId(""), rootPath);
    }
    File settingFile = new File(downloadPathFile + "/setting.json");
    if (!settingFile.exists()) { // 設定ファイルが存在しない場合
      return new StorageInfo(StorageId.withId(""), rootPath);
    }
    String json = readFileText(settingFile);
    try {
      JsonObject jsonObject = GsonInstrumentation.fromJson(new Gson(), json, JsonObject.class);
      // Guards against a parse that yields no object as well as a missing key.
      JsonElement idJson = jsonObject == null ? null : jsonObject.get("storageId");
      if (idJson == null) {
        return new StorageInfo(StorageId.withId(""), rootPath);
      }
      // getAsString turns a primitive member into text, e.g. a numeric 12 becomes "12".
      String storageId = idJson.getAsString();
      return new StorageInfo(StorageId.withId(storageId), rootPath);
    } catch (JsonParseException e) {
      return new StorageInfo(StorageId.withId(""), rootPath);
    }
  }

  private static List<String> getExternalStoragePaths(Context context) {
    List<String> paths = new ArrayList<>();
    try {
      File[] dirs = context.getExternalFilesDirs(null);
      // Only directories that are not removable, or that are emulated, are kept, so removable
      // cards are excluded; null entries stand for volumes not currently available.
      for (File dir : dirs) {
        if (dir == null) continue;
        String path = dir.getAbsolutePath();
        // 内部ストレージ
        if (!Environment.isExternalStorageRemovable(dir) || Environment.isExternalStorageEmulated(
            dir)) {
          paths.add(path);
        }
      }
    } catch (IllegalStateException e) {
      // On an IllegalStateException the directories collected before it are still returned.
      Log.d(TAG, "Internal storage path get failed! : " + e.getMessage());
    }
    return paths;
  }

  private static StorageInfo findInternalStorageInfo(Context context) {
    List<String> paths = getExternalStoragePaths(context);
    if (paths.isEmpty()) {
      // With no qualifying directory the internal entry keeps id "0" but an empty path, which
      // getStorageIds and getStorageType treat as unusable.
      return new StorageInfo(StorageId.ofDefault(), "");
    }
    return new StorageInfo(StorageId.ofDefault(), paths.get(0));
  }

  private void onMounted2() {
    Log.log(TAG, "onMounted()");
    updateExternalStorageInfo();
  }

  private void onUnmounted2() {
    Log.log(TAG, "onUnmounted()");
    // Cleared rather than reloaded: a null entry makes isExternalStorageAvailable false and makes
    // getSelectedStorageId fall back to internal.
    externalStorageInfo = null;
  }

  private static String readFileText(File file) {
    StringBuilder text = new StringBuilder();
    try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file)))) {
      String line;
      // Lines are joined with no separator between them.
      while ((line = br.readLine()) != null) {
        text.append(line);
      }
    } catch (IOException e) {
      // A read failure yields an empty string instead of an exception.
      return "";
    }
    return text.toString();
  }

  public List<StorageId> getStorageIds() {
    List<StorageId> ids = new ArrayList<>();
    // The internal id is listed only when its path is non-empty, the removable id only when the
    // volume is present and its id is non-empty, so the result holds zero, one or two ids.
    if (!TextUtils.isEmpty(this.internalStorageInfo.getPath())) {
      ids.add(this.internalStorageInfo.getStorageId());
    }
    StorageId externalId = getExternalStorageId();
    if (externalId != null && !TextUtils.isEmpty(externalId.getId())) {
      ids.add(externalId);
    }
    return ids;
  }

  public StorageInfo getInternalStorageInfo() {
    return this.internalStorageInfo;
  }

  public StorageInfo getExternalStorageInfo() {
    return this.externalStorageInfo;
  }

  public StorageId getSelectedStorageId() {
    // Example: preference set to type one and a card whose setting.json has storageId "abc" gives
    // type 1 and returns "abc"; the same card without setting.json has id "", so the internal id
    // is returned.
    if (getStorageType() == 1) {
      StorageId id = getExternalStorageId();
      if (id != null && !TextUtils.isEmpty(id.getId())) {
        return id;
      }
    }
    return this.internalStorageInfo.getStorageId();
  }

  // 0: 内部ストレージ、1: 外部ストレージ
  public int getStorageType() {
    // Internal (0) wins when the preference is not type one and the internal path is known;
    // otherwise any present removable volume gives 1, even one with an empty id, so with no
    // internal path a card gives 1 whatever the preference.
    if (!PreferenceUtil.isDownloadPathTypeOne(Application.getInstance())
        && !TextUtils.isEmpty(this.internalStorageInfo.getPath())) {
      return 0;
    }
    if (externalStorageInfo != null) {
      return 1;
    }
    return 0;
  }

  public boolean isExternalStorageAvailable() {
    return externalStorageInfo != null;
  }

  /**
   * Rescans on the calling thread; runs from the constructor and after each mount broadcast.
   */
  public void updateExternalStorageInfo() {
    this.externalStorageInfo = findExternalStorageInfo();
    Log.log(TAG, "updateExternalStorageInfo : ExternalStorageInfo = " + this.externalStorageInfo);
  }

  public void updateInternalStorageInfo(Context context) {
    this.internalStorageInfo = findInternalStorageInfo(context);
    Log.log(TAG, "updateInternalStorageInfo : InternalStorageInfo = " + this.internalStorageInfo);
  }
}
