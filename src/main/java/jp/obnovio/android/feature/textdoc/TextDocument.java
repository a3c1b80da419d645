/*
 * Serializable base type that lets a document travel in an Intent extra.
 */
package jp.obnovio.android.feature.textdoc;

import java.io.Serializable;

public abstract class TextDocument implements Serializable {}
