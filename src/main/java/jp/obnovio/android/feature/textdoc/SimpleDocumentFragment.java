/*
 * Shows a SimpleDocument in a scroll view and makes the scroll view focusable only when the body
 * text is at least as tall as the space inside it, so keys can scroll it. Two one-shot layout
 * listeners each set a flag, and the check runs once both have fired. onDestroyView resets the
 * binding and both flags, so a new view waits for its own layout.
 */
package jp.obnovio.android.feature.textdoc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.lifecycle.ViewModelProvider;

import jp.obnovio.android.databinding.FragmentDocumentSimpleBinding;
import jp.obnovio.android.ui.fragment.BaseFragment;

public class SimpleDocumentFragment extends BaseFragment {
	private SimpleDocumentViewModel viewModel;
	public FragmentDocumentSimpleBinding binding;
	public boolean topLaidOut;
	public boolean bottomLaidOut;

	/**
	 * Compares the scroll view height minus its vertical padding against the body text height. A
	 * 500-pixel scroll view with 20 pixels of padding at top and bottom leaves 460, so a 600-pixel
	 * body gives true and a 300-pixel body gives false.
	 */
	private static boolean isContentFitting(FragmentDocumentSimpleBinding binding) {
		int titleHeight = binding.bodyText.getBottom() - binding.bodyText.getTop();
		int contentHeight = binding.scrollView.getBottom() - binding.scrollView.getTop();
		contentHeight -= (binding.scrollView.getPaddingTop() + binding.scrollView.getPaddingBottom());
		return contentHeight <= titleHeight;
	}

	public static SimpleDocumentFragment newInstance(SimpleDocument document) {
		SimpleDocumentFragment fragment = new SimpleDocumentFragment();
		Bundle args = new Bundle();
		args.putSerializable("DOCUMENT", document);
		fragment.setArguments(args);
		return fragment;
	}

	public void updateFocusability() {
		// Both views must have been laid out, or their bounds would still be zero.
		if (!topLaidOut || !bottomLaidOut)
			return;
		binding.scrollView.setFocusable(isContentFitting(binding));
		binding.scrollView.setFocusableInTouchMode(isContentFitting(binding));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SimpleDocument document = (SimpleDocument) requireArguments().getSerializable("DOCUMENT");
		viewModel = new ViewModelProvider(this, new SimpleDocumentViewModel.Factory(document)).get(SimpleDocumentViewModel.class);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The binding is cleared when the view is destroyed, so the layout listeners are registered once per view.
		if (binding == null) {
			binding = FragmentDocumentSimpleBinding.inflate(inflater, container, false);
			binding.setViewModel(this.viewModel);
			binding.setLifecycleOwner(getViewLifecycleOwner());

			binding.bodyText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
				@Override
				public void onGlobalLayout() {
					topLaidOut = true;
					updateFocusability();
					// Removed after the first layout, so the flag and check run once per created
					// view.
					binding.bodyText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}
			});
			binding.scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
				@Override
				public void onGlobalLayout() {
					bottomLaidOut = true;
					updateFocusability();
					binding.scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}
			});

		}

		return binding.getRoot();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The binding is cleared here so that the next onCreateView inflates again and registers
		// fresh listeners.
		binding = null;
		topLaidOut = false;
		bottomLaidOut = false;
	}
}
