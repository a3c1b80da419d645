/*
 * Declares an empty abstract base class with no fields or methods.
 */
package jp.obnovio.android.ui.activity;

public abstract class AbstractActivityBase {
}
