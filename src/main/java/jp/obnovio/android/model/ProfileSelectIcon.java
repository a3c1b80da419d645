/*
 * An empty BaseModel subtype that ProfileAddIcon extends without adding members.
 */
package jp.obnovio.android.model;

public class ProfileSelectIcon extends BaseModel {
}
