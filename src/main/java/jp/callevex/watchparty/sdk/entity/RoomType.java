/*
 * Two room kinds; the trailing underscores are needed because public and private are reserved Java
 * keywords.
 */
package jp.callevex.watchparty.sdk.entity;

public enum RoomType {
    public_, private_
}
