/*
 * Declares an empty abstract class with no members or behavior.
 */
package jp.obnovio.android.ui.activity;

public abstract class AbstractActivityBase2 {
}
