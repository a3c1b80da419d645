/*
 * Check outcomes; determineUpdateType tests them in its own priority, not this order.
 */
package jp.obnovio.android.manager.update;

public enum UpdateType {
    NONE,
    OPTIONAL,
    FORCE,
    MAINTENANCE,
    ALERT,
    DEVICE_SPECIFIC_MESSAGE,
}
