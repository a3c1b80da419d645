/*
 * Shows a four-column grid of profile icons the user can pick, either while editing an existing
 * profile or while creating a new one. onCreateView fetches the icons once per fragment instance
 * through an Rx observable, on an IO thread with results on the main thread, turns them into sized
 * image URLs and hands them to the adapter with the selection state read from the arguments. The
 * title label confirms the choice through the host EditProfileActivity: in edit mode it updates
 * the profile, otherwise it moves on to the info screen and the description label goes back.
 * Picking an icon stores the grid's scroll position in static fields, which the next view creation
 * restores, and reports the click coordinates to the host listener. In edit mode, key events are
 * routed according to which view holds focus.
 */
package jp.obnovio.android.ui.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.EditProfileIconAdapter;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.databinding.FragmentEditProfileIconBinding;
import jp.obnovio.android.interfaces.FragmentKeyDispatcher;
import jp.obnovio.android.model.GetProfileArrayResponseEntity;
import jp.obnovio.android.model.GetProfileIconsResponseEntity;
import jp.obnovio.android.ui.activity.EditProfileActivity;
import jp.obnovio.android.ui.view.SpacesItemDecoration;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EditProfileIconFragment extends BaseFragment implements View.OnClickListener,
		EditProfileIconAdapter.OnRecyclerViewEditProfileIconOnClickListener, FragmentKeyDispatcher {

	private FragmentEditProfileIconBinding binding;
	private GridLayoutManager layoutManager;
	private OnEditProfileIconFragmentInteractionListener mListener;
	/**
	 * Defaults to true when arguments exist but lack the key; setDefaultFocused can change it
	 * later.
	 */
	private boolean isDefaultFocused;
	// Scroll position shared across instances so the grid reopens where it was left
	private static int savedScrollPosition = -1;
	/**
	 * Pixel distance from the list's top padding to the first visible row's top; -1 together with
	 * the position means nothing has been saved yet.
	 */
	private static int savedScrollOffset = -1;
	private boolean isProfileEdit;
	private boolean isComebackInformation = false;
	private int iconPosition;
	private String iconUrl;
	private EditProfileIconAdapter iconAdapter;

	/**
	 * The host context must implement the listener or attaching fails with a RuntimeException;
	 * onProfileSelected calls mListener without a null check.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof OnEditProfileIconFragmentInteractionListener) {
			mListener = (OnEditProfileIconFragmentInteractionListener) context;
		} else {
			throw new RuntimeException(context + " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments every flag stays false, iconPosition 0 and iconUrl null.
		if (getArguments() != null) {
			isDefaultFocused = getArguments().getBoolean("isDefaultFocused", true);
			isProfileEdit = getArguments().getBoolean("INTENT_EXTRA_KEY_IS_PROFILE_EDIT", false);
			isComebackInformation = getArguments().getBoolean("INTENT_EXTRA_KEY_IS_COMEBACK_INFORMATION", false);
			iconPosition = getArguments().getInt("INTENT_EXTRA_KEY_ICON_POSITION", 0);
			iconUrl = getArguments().getString("INTENT_EXTRA_KEY_ICON_URL", "");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The binding is reused when the view is recreated, so the decoration check below stops a
		// second SpacesItemDecoration from doubling the spacing.
		if (binding == null) {
			binding = DataBindingUtil.inflate(inflater, R.layout.fragment_edit_profile_icon, container, false);
		}
		int space = getResources().getDimensionPixelSize(R.dimen.edit_profile_icon_space);
		int DECORATION_COUNT_ZERO = 0;
		int spacingVertical = getResources().getDimensionPixelSize(R.dimen.edit_profile_icon_space_vertical);
		if (binding.iconList.getItemDecorationCount() == DECORATION_COUNT_ZERO) {
			binding.iconList.addItemDecoration(new SpacesItemDecoration(space, spacingVertical));
		}
		int columnCount = 4;
		// A fresh layout manager is made for each view, so the saved position is reapplied to it.
		layoutManager = new GridLayoutManager(getContext(), columnCount);
		binding.iconList.setLayoutManager(layoutManager);

		if (savedScrollPosition != -1 || savedScrollOffset != -1) {
			layoutManager.scrollToPositionWithOffset(savedScrollPosition, savedScrollOffset);
		}

		// The adapter outlives the view, so icons are fetched once per fragment instance and
		// fetched again on view recreation only after a failed load.
		if (iconAdapter == null) {
			iconAdapter = new EditProfileIconAdapter();
			loadIcons();
		}

		iconAdapter.setListener(this);
		// Without an item animator, the full refresh in updateIcons redraws items without change
		// animations.
		binding.iconList.setItemAnimator(null);
		binding.iconList.setAdapter(iconAdapter);
		// Edit mode keeps the title as the confirm button and hides the description; the
		// new-profile flow turns the title into a next button and the description into a back
		// button.
		if (isProfileEdit) {
			makeButtonFocusable();
			binding.descriptionLabel.setVisibility(View.GONE);
			binding.titleLabel.setOnClickListener(this::onProfileEditConfirm);
		} else {
			// Coming back from the info screen means an icon was already chosen, so the next
			// button is usable at once.
			if (isComebackInformation) {
				makeButtonFocusable();
			}
			binding.titleLabel.setText(getResources().getString(R.string.edit_profile_icon_next));
			binding.titleLabel.setOnClickListener(this::onInformationConfirm);
			binding.descriptionLabel.setOnClickListener(this::onBackClicked);
		}

		return binding.getRoot();
	}

	private void onInformationConfirm(View view) {
		onInformation();
	}

	private void onBackClicked(View view) {
		if (getActivity() instanceof EditProfileActivity) {
			((EditProfileActivity) getActivity()).onBackPressed();
		}
	}

	/**
	 * Used when returning to this screen: isDefaultFocused is absent and reads as true in
	 * onCreate, isProfileEdit reads as false and iconUrl as an empty string.
	 */
	public static EditProfileIconFragment newInstanceAtPosition(int position) {
		EditProfileIconFragment fragment = new EditProfileIconFragment();
		Bundle args = new Bundle();
		args.putInt("INTENT_EXTRA_KEY_ICON_POSITION", position);
		args.putBoolean("INTENT_EXTRA_KEY_IS_COMEBACK_INFORMATION", true);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * No position is stored here, so onCreate reads iconPosition as 0.
	 */
	public static EditProfileIconFragment newInstanceWithOptions(boolean isDefaultFocused, boolean isProfileEdit, String iconUrl) {
		EditProfileIconFragment fragment = new EditProfileIconFragment();
		Bundle args = new Bundle();
		args.putBoolean("isDefaultFocused", isDefaultFocused);
		args.putBoolean("INTENT_EXTRA_KEY_IS_PROFILE_EDIT", isProfileEdit);
		args.putString("INTENT_EXTRA_KEY_ICON_URL", iconUrl);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Does nothing when the title is already focusable.
	 */
	private void makeButtonFocusable() {
		if (binding.titleLabel.isFocusable()) {
			return;
		}
		binding.titleLabel.setFocusable(true);
		binding.titleLabel.setClickable(true);
	}

	private void onProfileEditConfirm(View view) {
		onProfileEdit();
	}

	@Override
	public void onClick(View view) {

	}

	/**
	 * Passes every selection setting with the list and then redraws all items.
	 */
	private void updateIcons(List icons) {
		iconAdapter.setData(icons, iconPosition, isDefaultFocused, iconUrl, isProfileEdit, isComebackInformation);
		iconAdapter.notifyDataSetChanged();
	}

	/**
	 * Errors are logged and the adapter is dropped, so the next view creation loads again. Results
	 * arrive on the main thread before touching the adapter.
	 */
	private void loadIcons() {
		// Uses the list view's context, so it runs only after the binding has been inflated in
		// onCreateView.
		Api.createGetProfileObservable(binding.iconList.getContext())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<GetProfileArrayResponseEntity>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						Log.e("EditProfileIconFragment", "Failed to load profile icons", e);
						iconAdapter = null;
					}

					@Override
					public void onNext(GetProfileArrayResponseEntity response) {
						List newIcons = new ArrayList();
						for (GetProfileIconsResponseEntity icon : response.getElements()) {
							// Sizing parameters are appended to the source URL, so "/img/a.png"
							// becomes "/img/a.png?size=150x150&w=150&h=150"; an existing query
							// gets them added after it.
							String url = Uri.parse(icon.getImages().getProfileIcon().getSrc())
									.buildUpon()
									.appendQueryParameter("size", "150x150")
									.appendQueryParameter("w", "150")
									.appendQueryParameter("h", "150")
									.toString();
							// Icon ids arrive as strings and must be numeric to parse.
							newIcons.add(new EditProfileIconAdapter.ProfileIcon(Integer.parseInt(icon.getProfileIconId()), url));
						}
						updateIcons(newIcons);
					}
				});
	}

	/**
	 * Does nothing when the host is not an EditProfileActivity.
	 */
	public void onInformation() {
		if (getActivity() instanceof EditProfileActivity) {
			((EditProfileActivity) getActivity()).showInfoFragmentForNewProfile();
		}
	}

	/**
	 * Same host check as onInformation.
	 */
	public void onProfileEdit() {
		if (getActivity() instanceof EditProfileActivity) {
			((EditProfileActivity) getActivity()).updateProfile(false);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}

	/**
	 * Called by the adapter when an icon is picked; outside edit mode the choice makes the next
	 * button usable.
	 */
	@Override
	public void onProfileSelected(int x, int y) {

		if (!isProfileEdit) {
			makeButtonFocusable();
		}
		savedScrollPosition = layoutManager.findFirstVisibleItemPosition();
		// The first child can be partly scrolled off, so its top may be negative; for first
		// visible position 8 with a child top of 40 and padding 16, the saved pair is (8, 24).
		View firstVisibleChild = binding.iconList.getChildAt(0);
		int recyclerPaddingTop = binding.iconList.getPaddingTop();
		savedScrollOffset = firstVisibleChild != null ? firstVisibleChild.getTop() - recyclerPaddingTop : 0;
		mListener.onIconListScrolled(x, y);
	}

	/**
	 * False when no adapter exists, for instance after a failed load.
	 */
	public boolean isIconSelected() {
		if (iconAdapter != null) {
			return iconAdapter.requestSelectedFocus();
		}
		return false;
	}

	/**
	 * Also updates the adapter so items bound from now on use the new focus setting.
	 */
	public void setDefaultFocused(boolean defaultFocused) {
		isDefaultFocused = defaultFocused;
		if (iconAdapter != null) {
			iconAdapter.setFocusOnBind(defaultFocused);
		}
	}

	/**
	 * Treats a left press at the edge as back, consuming it only when the host is an
	 * EditProfileActivity.
	 */
	@Override
	public boolean onLeftEdgeKey() {
		if (getActivity() instanceof EditProfileActivity) {
			((EditProfileActivity) getActivity()).onBackPressed();
			return true;
		}
		return false;
	}

	/**
	 * Outside edit mode this always returns false. In edit mode the focused grid gets the event
	 * from the adapter, a left press on the title goes back, and a right press elsewhere is
	 * swallowed so focus does not leave the screen.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean consumed = false;

		if (isProfileEdit) {
			if (binding.iconList.hasFocus()) {
				if (iconAdapter != null) {
					return iconAdapter.dispatchKeyEvent(event);
				}
			} else if (binding.titleLabel.hasFocus()) {
				if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					consumed = onLeftEdgeKey();
				}
			} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				consumed = true;
			}
		}
		return consumed;
	}

	/**
	 * Implemented by the host context, checked in onAttach.
	 */
	public interface OnEditProfileIconFragmentInteractionListener {
		void onIconListScrolled(int x, int y);
	}
}
