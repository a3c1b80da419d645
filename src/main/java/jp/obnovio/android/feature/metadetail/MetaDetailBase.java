/*
 * Declares an empty abstract type with no fields or methods.
 */
package jp.obnovio.android.feature.metadetail;

public abstract class MetaDetailBase {}
