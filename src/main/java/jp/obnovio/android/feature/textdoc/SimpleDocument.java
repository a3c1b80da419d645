package jp.obnovio.android.feature.textdoc;

/**
 * Document whose title and text are given directly.
 */
public class SimpleDocument extends TextDocument {
	public final String title;
	public final String text;

	public SimpleDocument(String title, String text) {
		this.title = title;
		this.text = text;
	}

	@Override
	public String toString() {
		return "SimpleDocument{" +
				"title='" + title + '\'' +
				'}';
	}
}
