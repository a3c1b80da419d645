/*
 * Opens a TextDocument in its own screen. createIntent and start put the document in the intent,
 * and onCreate reads it back and places a fragment matching the document type into the container.
 */
package jp.obnovio.android.feature.textdoc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import jp.obnovio.android.R;
import jp.obnovio.android.ui.fragment.BaseFragment;

public class TextDocumentActivity extends FragmentActivity {

	@NonNull
	public static Intent createIntent(@NonNull Context context, @NonNull TextDocument textDocument) {
		Intent intent = new Intent(context, TextDocumentActivity.class);
		// This key must match the one read in onCreate.
		intent.putExtra("text_document", textDocument);
		return intent;
	}

	private void showFragment(Fragment fragment) {
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.fragment_container, fragment)
				.commit();
	}

	public static void start(@NonNull Context context, @NonNull TextDocument textDocument) {
		context.startActivity(createIntent(context, textDocument));
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text_document);

		Intent intent = getIntent();
		TextDocument textDocument = (TextDocument) intent.getSerializableExtra("text_document");

		BaseFragment fragment;
		// A null extra fails both checks and also reaches the exception.
		if (textDocument instanceof SimpleDocument) {
			fragment = SimpleDocumentFragment.newInstance((SimpleDocument) textDocument);
		} else if (textDocument instanceof UrlDocument) {
			fragment = UrlDocumentFragment.newInstance((UrlDocument) textDocument);
		} else {
			throw new IllegalArgumentException("Unhandled text document:" + textDocument);
		}

		// Runs on every onCreate, replacing whatever fragment the container already holds.
		showFragment(fragment);
	}
}
