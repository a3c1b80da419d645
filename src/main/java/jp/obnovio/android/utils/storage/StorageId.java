/*
 * Identifies a storage location by a kind flag and a string id: ofDefault builds the internal
 * entry with id "0", withId builds a removable-storage entry with any given id, and isInternal
 * reports which kind it is.
 */
package jp.obnovio.android.utils.storage;

import androidx.annotation.IntDef;

public class StorageId {
  @STORAGE_ID_TYPE
  private final int type;
  private final String id;

  private StorageId(@STORAGE_ID_TYPE int type, String id) {
    this.type = type;
    this.id = id;
  }

  public static StorageId withId(String idStr) {
    return new StorageId(STORAGE_ID_TYPE.REMOTE, idStr);
  }

  public static StorageId ofDefault() {
    return new StorageId(STORAGE_ID_TYPE.DEFAULT, "0");
  }

  /**
   * Compares only the string against "0"; a null id throws.
   */
  public static boolean isDefaultId(String id) {
    return id.equals("0");
  }

  public String getId() {
    return this.id;
  }

  public boolean isInternal() {
    return this.type == STORAGE_ID_TYPE.DEFAULT;
  }

  @Override
  public String toString() {
    return "StorageId[ type = " + this.type + ", id = " + id + " ]";
  }

  @IntDef({
      STORAGE_ID_TYPE.DEFAULT, STORAGE_ID_TYPE.REMOTE,
  })
  public @interface STORAGE_ID_TYPE {
    int DEFAULT = 0;
    int REMOTE = 1;
  }
}
