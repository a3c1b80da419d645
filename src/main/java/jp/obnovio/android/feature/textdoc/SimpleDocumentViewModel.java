/*
 * Holds the SimpleDocument for data binding, and its Factory builds it with the document the
 * fragment passes in.
 */
package jp.obnovio.android.feature.textdoc;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

public class SimpleDocumentViewModel extends ViewModel {
	public final SimpleDocument document;

	public SimpleDocumentViewModel(SimpleDocument document) {
		this.document = document;
	}

	public static class Factory implements ViewModelProvider.Factory {
		private final SimpleDocument document;

		public Factory(SimpleDocument document) {
			this.document = document;
		}

		/**
		 * Ignores modelClass and always returns a SimpleDocumentViewModel for the stored document.
		 */
		@Override
		public <T extends ViewModel> T create(Class<T> modelClass) {
			//noinspection unchecked
			return (T) new SimpleDocumentViewModel(document);
		}

		@Override
		public <T extends ViewModel> T create(Class<T> modelClass, CreationExtras extras) {
			// Defers to the interface default, which routes to the one-argument create.
			return ViewModelProvider.Factory.super.create(modelClass, extras);
		}
	}
}
