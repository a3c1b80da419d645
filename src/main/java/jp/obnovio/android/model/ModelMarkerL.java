/*
 * Empty abstract class; it declares no state and no methods.
 */
package jp.obnovio.android.model;

public abstract class ModelMarkerL {

}
