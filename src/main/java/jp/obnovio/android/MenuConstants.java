/*
 * Declares two empty annotation types, AppMenu and AppMenuName, in this class.
 */
package jp.obnovio.android;

public class MenuConstants {

    public @interface AppMenu {}

    public @interface AppMenuName {}
}
