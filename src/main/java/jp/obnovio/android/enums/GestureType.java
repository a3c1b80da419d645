/*
 * Three touch gestures, carrying no data beyond their names.
 */
package jp.obnovio.android.enums;

/**
 * ジェスチャーの種類を表す列挙型
 *
 */
public enum GestureType {
    SINGLE_TAP, DOUBLE_TAP, LONG_PRESS
}
