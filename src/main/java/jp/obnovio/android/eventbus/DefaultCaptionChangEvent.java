package jp.obnovio.android.eventbus;

/**
 * 字幕デフォルト言語の変更を通知
 */
public class DefaultCaptionChangEvent {
}
