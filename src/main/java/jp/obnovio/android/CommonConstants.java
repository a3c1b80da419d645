/*
 * Declares an empty class with no constants, fields or methods.
 */
package jp.obnovio.android;

public class CommonConstants {

}
