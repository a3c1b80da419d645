/*
 * Pairs a StorageId with its root path; the constructor is package-private, so instances are built
 * inside this package, and the path may be empty.
 */
package jp.obnovio.android.utils.storage;

public class StorageInfo {
  private final StorageId storageId;
  /**
   * ストレージのパス
   */
  private final String path;

  StorageInfo(StorageId storageId, String path) {
    this.storageId = storageId;
    this.path = path;
  }

  public String getPath() {
    return this.path;
  }

  public StorageId getStorageId() {
    return this.storageId;
  }

  @Override
  public String toString() {
    return "StorageInfo[ storageId = " + storageId + ", path = " + path + " ]";
  }
}
