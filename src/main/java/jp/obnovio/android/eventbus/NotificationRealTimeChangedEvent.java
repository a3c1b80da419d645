package jp.obnovio.android.eventbus;

/**
 * Notification Content（今日の25時とかのヤツ）のリアルタイムのステータスが変わったことを通知
 */
public class NotificationRealTimeChangedEvent {
}
