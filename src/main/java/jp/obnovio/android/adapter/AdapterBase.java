/*
 * Empty abstract base type that declares no members or behavior.
 */
package jp.obnovio.android.adapter;

public abstract class AdapterBase {
}
