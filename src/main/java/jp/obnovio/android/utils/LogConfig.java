/*
 * Declares LogConfig, an empty class with no fields or methods.
 */
package jp.obnovio.android.utils;

public class LogConfig {
}
