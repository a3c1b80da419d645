/*
 * A marker event that carries no fields; only its type conveys anything.
 */
package jp.obnovio.android.eventbus;

public class NavigationMenuChangeEvent {

    public NavigationMenuChangeEvent() {
    }

}
