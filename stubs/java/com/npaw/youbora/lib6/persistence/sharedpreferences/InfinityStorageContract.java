/* Stand-in for NPAW Youbora lib6's com.npaw.youbora.lib6.persistence.sharedpreferences.InfinityStorageContract (no registry serves the library); the tree holds its implementation, InfinitySharedPreferencesManager. */
package com.npaw.youbora.lib6.persistence.sharedpreferences;

public interface InfinityStorageContract {
    void saveContext(String context);

    void saveLastActive();

    Long getLastActive();
}
