package jp.obnovio.android.feature.textdoc;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import jp.obnovio.android.databinding.FragmentDocumentUrlBinding;
import jp.obnovio.android.interfaces.FragmentKeyDispatcher;
import jp.obnovio.android.ui.fragment.BaseFragment;

/**
 * Shows a UrlDocument. Key presses are handled by the view model, and view model events are
 * forwarded to a Listener.
 */
public class UrlDocumentFragment extends BaseFragment implements FragmentKeyDispatcher {
	private UrlDocumentViewModel viewModel;
	private FragmentDocumentUrlBinding binding;
	private Listener listener;

	/**
	 * Only ACTION_DOWN reaches the view model. Other actions return false, so they are not
	 * consumed.
	 */
	private boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (binding.scrollView.hasFocus()) {
				// Show the scroll bar once the user presses a key inside the scroll view.
				binding.scrollView.setVerticalScrollBarEnabled(true);
			}

			return viewModel.handleKey(keyCode);
		} else {
			return false;
		}
	}

	/**
	 * The scroll direction flag from the scroll view is passed to the view model unchanged.
	 */
	private void onScrollChanged(boolean isDown) {
		viewModel.setCanMoveDown(isDown);
	}

	private void onViewModelEvent(UrlDocumentViewModel.Event event) {
		if (listener != null) listener.onEvent(event);
	}

	public static UrlDocumentFragment newInstance(UrlDocument document) {
		UrlDocumentFragment fragment = new UrlDocumentFragment();
		Bundle args = new Bundle();
		args.putSerializable("DOCUMENT", document);
		fragment.setArguments(args);
		return fragment;
	}

	public void focusContent() {
		if (binding != null) {
			binding.scrollView.requestFocus();
		}
	}

	/**
	 * A parent fragment that implements Listener takes priority over the activity. If neither
	 * implements it, events are dropped.
	 */
	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);

		if (getParentFragment() instanceof Listener) {
			this.listener = (Listener) getParentFragment();
		} else if (getActivity() instanceof Listener) {
			this.listener = (Listener) getActivity();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		UrlDocument document = (UrlDocument) requireArguments().getSerializable("DOCUMENT");
		viewModel = new ViewModelProvider(this, new UrlDocumentViewModel.Factory(document)).get(UrlDocumentViewModel.class);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The binding is cleared when the view is destroyed, and the focus, listeners and load below
		// run on every onCreateView.
		if (binding == null) {
			binding = FragmentDocumentUrlBinding.inflate(inflater, container, false);
			binding.setViewModel(viewModel);
			binding.setLifecycleOwner(getViewLifecycleOwner());
		}

		/*
			requestFocus():
			Put focus on the scroll view when the document is shown.

			setVerticalScrollBarEnabled(false):
			Don't draw the scroll bar here.
			It is drawn only after the user presses a key while the focus is inside of the scroll view.
		 */
		binding.scrollView.requestFocus();
		binding.scrollView.setVerticalScrollBarEnabled(false);

		binding.scrollView.setOnKeyListener((v, keyCode, event) -> onKey(v, keyCode, event));
		binding.scrollView.setOnScrollChangeListener(isDown -> onScrollChanged(isDown));
		// Observed with the view lifecycle, so events stop once the view is destroyed.
		viewModel.events.observe(getViewLifecycleOwner(), (event) -> onViewModelEvent(event));

		viewModel.setup(requireContext());

		return binding.getRoot();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		binding = null;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reason for this is same as onCreateView.
		binding.scrollView.setVerticalScrollBarEnabled(false);
	}

	/**
	 * Consumes nothing here; keys are handled by the scroll view's key listener.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return false;
	}

	public interface Listener {
		void onEvent(UrlDocumentViewModel.Event event);
	}
}
