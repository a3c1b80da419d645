package jp.obnovio.android.eventbus;

/**
 * Information Contentが更新された場合に発火。
 * 支払い状態の表示など、きの紐づくコンテンツの状態を更新する必要がある場合にこのイベントを使う。
 */
public class InformationUpdatedEvent {
}
