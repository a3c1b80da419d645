/*
 * Four kinds of key that a KeyboardItem fixes as its type.
 */
package jp.obnovio.android.model;

public enum KeyboardItemType {
	TEXT,
	IMAGE,
	TYPE,
	EMPTY;
}
