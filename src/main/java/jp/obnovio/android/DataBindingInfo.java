/*
 * Declares an empty public class with no fields or methods.
 */
package jp.obnovio.android;

public class DataBindingInfo {}
