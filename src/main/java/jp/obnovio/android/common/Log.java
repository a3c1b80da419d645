/*
 * Gives the app one logging facade with many entry points: levelled calls such as debug, info,
 * warn and error, short forms, and exception and trace variants. Every method body is empty, so no
 * call produces output or keeps any state. Any argument, null included, is accepted and ignored.
 */
package jp.obnovio.android.common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * ログ出力用クラス. 出力処理は行わない.
 */
public class Log {

    /**
     * Argument expressions at call sites are still evaluated, so string building passed in, as in
     * CrashlyticsUtils, still runs even though nothing is printed.
     */
    public static void debug(@Nullable String tag, @Nullable String message, @Nullable Throwable throwable){
    }

    public static void debug(@Nullable String tag, @Nullable String mNessage){
    }

    public static void debug(@Nullable String message){
    }

    public static void info(@Nullable String tag, @Nullable String mNessage){
    }

    /**
     * Only the exception parameter is marked non-null, although the empty body never reads it.
     */
    public static void infoWithException(@Nullable String tag, @Nullable String message,
                                         @NonNull Exception exception) {
    }

    public static void warn(@Nullable String tag, @Nullable String mNessage){
    }

    public static void error(@Nullable String tag, @Nullable String mNessage){
    }

    public static void notice(@Nullable String tag, @Nullable String mNessage){
    }

    public static void logException(@Nullable Exception exception) {
    }

    public static void d(@Nullable String tag, @Nullable String message) {
    }

    public static void i(@Nullable String tag, @Nullable String message) {
    }

    public static void v(@Nullable String tag, @Nullable String message) {
    }

    public static void w(@Nullable String tag, @Nullable String message) {
    }

    public static void e(@Nullable String tag, @Nullable String message) {
    }

    public static void e(@Nullable String tag, @Nullable String message, @Nullable Throwable throwable) {
    }

    public static void a(@Nullable String tag, @Nullable String message) {
    }

    public static void f(@Nullable String tag, @Nullable String message) {
    }

    public static void j(@Nullable String tag, @Nullable String message) {
    }

    public static void h(@Nullable String tag) {
    }

    public static void log(@Nullable String tag, @Nullable String message) {
    }

    public static void verbose(@Nullable String tag, @Nullable String message) {
    }

    public static void message(@Nullable String tag, @Nullable String message) {
    }

    public static void print(@Nullable String message) {
    }

    public static void print(@Nullable String tag, @Nullable String message) {
    }

    public static void trace(@Nullable String tag) {
    }

    public static void trace(@Nullable String tag, @Nullable String message) {
    }

    public static void logMessage(@Nullable String tag) {
    }

    public static void debugWithThrowable(@Nullable String tag, @Nullable String message, @Nullable Throwable throwable) {
    }

    public static void exception(@Nullable String tag, @Nullable String message, @Nullable Throwable throwable) {
    }

    /**
     * Passing a throwable here prints no stack trace, because the body is empty.
     */
    public static void printStackTrace(@Nullable Throwable throwable) {
    }
}
