/*
 * Declares an empty abstract class with no fields or methods.
 */
package jp.obnovio.android.manager;

public abstract class ManagerPlaceholderX {
}
