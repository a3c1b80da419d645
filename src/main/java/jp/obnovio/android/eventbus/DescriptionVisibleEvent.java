/*
 * Has no fields, so receivers react only to the arrival of an instance.
 */
package jp.obnovio.android.eventbus;

public class DescriptionVisibleEvent {

    public DescriptionVisibleEvent() {
    }
}
