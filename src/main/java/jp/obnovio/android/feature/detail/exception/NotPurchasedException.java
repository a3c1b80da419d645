/*
 * A Throwable with no data; since it is not an Exception, catch (Exception) clauses do not catch
 * it.
 */
package jp.obnovio.android.feature.detail.exception;

public class NotPurchasedException extends Throwable {
}
