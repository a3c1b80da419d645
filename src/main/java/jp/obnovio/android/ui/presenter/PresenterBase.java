/*
 * Declares an empty abstract class with no fields or methods.
 */
package jp.obnovio.android.ui.presenter;

public abstract class PresenterBase {
}
