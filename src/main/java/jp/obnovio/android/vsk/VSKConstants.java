/*
 * Declares an empty public class with no members.
 */
package jp.obnovio.android.vsk;

public class VSKConstants {}
