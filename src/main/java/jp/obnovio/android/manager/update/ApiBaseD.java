/*
 * Empty abstract class that declares no fields, methods or constructors.
 */
package jp.obnovio.android.manager.update;

public abstract class ApiBaseD {}
