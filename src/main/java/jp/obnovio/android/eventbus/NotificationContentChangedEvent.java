package jp.obnovio.android.eventbus;

/**
 * Notification Content（今日の25時とかのヤツ）のデータが変わったことを通知
 */
public class NotificationContentChangedEvent {
}
