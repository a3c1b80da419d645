/*
 * Checked exception thrown for missing or mistyped keys and for wrapped parser and I/O failures.
 */
package jp.obnovio.android.xml;

public class XMLDomParseException extends java.lang.Exception {
	private static final long serialVersionUID = -9085909611641818989L;

	public XMLDomParseException() { }
	
	public XMLDomParseException(String message) {
		super(message);
	}
	
	public XMLDomParseException(java.lang.Exception exception) {
		super(exception);
	}
}
