/*
 * TextDocument that carries a URL, which toString shows.
 */
package jp.obnovio.android.feature.textdoc;

public class UrlDocument extends TextDocument {
	public final String url;

	public UrlDocument(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		return "TextDocumentUrl{" +
				"url='" + url + '\'' +
				'}';
	}
}
