package jp.obnovio.android.common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * ログ出力用クラス. 出力処理は行わない.
 */
public class Log {

    /**
     * Every method here has an empty body. Callers still build their message strings, but nothing
     * is written anywhere.
     */
    public static void debug(@Nullable String tag, @Nullable String message, @Nullable Throwable throwable){
    }

    public static void debug(@Nullable String tag, @Nullable String mNessage){
    }

    public static void debug(@Nullable String message){
    }

    public static void info(@Nullable String tag, @Nullable String mNessage){
    }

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

}
