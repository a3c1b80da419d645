package jp.obnovio.android.eventbus;

/**
 * この通知を受け取ったら速やかに全てのAPIの実行を停止し、新たなトークンを発行する
 */
public class TokenInvalidatedEvent {
}
