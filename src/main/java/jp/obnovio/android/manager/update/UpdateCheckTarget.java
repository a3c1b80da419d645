/*
 * Holds an enabled flag for every UpdateType, fixed at construction, which determineUpdateType
 * consults before testing each type. A type is enabled unless it appears in the exception list.
 * FORCE and OPTIONAL are also disabled when Utils.isAladdinTypeModel() returns true.
 */
package jp.obnovio.android.manager.update;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.obnovio.android.utils.Utils;

public class UpdateCheckTarget {

    final private Map<UpdateType, Boolean> typeEnabled = new HashMap<>();

    private boolean isDefaultEnabled(final UpdateType updateType) {
        switch (updateType) {
            case FORCE:
            case OPTIONAL:
                return !Utils.isAladdinTypeModel();
            default:
                return true;
        }
    }

    public UpdateCheckTarget(final List<UpdateType> exceptionTypes) {
        for (final UpdateType updateType : UpdateType.values()) {
            if (!exceptionTypes.contains(updateType) && isDefaultEnabled(updateType)) {
                typeEnabled.put(updateType, true);
            } else {
                typeEnabled.put(updateType, false);
            }
        }
    }

    public UpdateCheckTarget() {
        this(new ArrayList<UpdateType>());
    }

    /**
     * The constructor fills in every type, so only a null argument reaches this exception.
     */
    boolean isTypeEnabled(final UpdateType updateType) {
        final Boolean enabled = typeEnabled.get(updateType);
        if (enabled == null) {
            throw new IllegalStateException("Unknown update type!");
        }
        return enabled;
    }


}
