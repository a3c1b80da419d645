/*
 * Empty subclass of BaseModel that adds nothing of its own.
 */
package jp.obnovio.android.model;

public class DummyMeta extends BaseModel {
}
