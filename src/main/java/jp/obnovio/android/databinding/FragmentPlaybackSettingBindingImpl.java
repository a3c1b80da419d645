/*
 * Fills the playback settings screen by mapping the inflated tree into 25 slots and wiring the
 * fourteen included item rows as child bindings. On each pass it pushes label strings into the
 * items and shows or hides five LinearLayouts based on four boolean properties of the view model.
 * Changes arrive through setViewModel, invalidateAll or the observed-field callbacks, and each of
 * these sets bits in mDirtyFlags under this object's lock. executeBindings takes and clears those
 * bits, recomputes only the visibilities whose masks match, and then lets every child run its own
 * pass.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;
import jp.obnovio.android.ui.viewmodel.PlaybackSettingViewModel;

public class FragmentPlaybackSettingBindingImpl extends FragmentPlaybackSettingBinding  {

	/**
	 * Sized for 25 slots. Each setIncludes call names a parent layout slot and the slots its item
	 * includes occupy: slot 1 holds includes 6 to 10, slot 2 holds 11 to 13, and slots 3, 4 and 5
	 * hold two each.
	 */
	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes;
	/**
	 * Maps view ids to the slots of the five TextViews, 20 to 24, so mapBindings can place them
	 * even though they carry no bindings.
	 */
	@Nullable
	private static final SparseIntArray sViewsWithIds;

	static {
		sIncludes = new ViewDataBinding.IncludedLayouts(25);
		sIncludes.setIncludes(1
			, new String[] {"item_playback_setting_item", "item_playback_setting_item", "item_playback_setting_item", "item_playback_setting_item", "item_playback_setting_item"}
			, new int[] {6, 7, 8, 9, 10}
			, new int[] {R.layout.item_playback_setting_item, R.layout.item_playback_setting_item, R.layout.item_playback_setting_item, R.layout.item_playback_setting_item, R.layout.item_playback_setting_item});
		sIncludes.setIncludes(2
			, new String[] {"item_playback_setting_item", "item_playback_setting_item", "item_playback_setting_item"}
			, new int[] {11, 12, 13}
			, new int[] {R.layout.item_playback_setting_item, R.layout.item_playback_setting_item, R.layout.item_playback_setting_item});
		sIncludes.setIncludes(3
			, new String[] {"item_playback_setting_item", "item_playback_setting_item"}
			, new int[] {14, 15}
			, new int[] {R.layout.item_playback_setting_item, R.layout.item_playback_setting_item});
		sIncludes.setIncludes(4
			, new String[] {"item_playback_setting_item", "item_playback_setting_item"}
			, new int[] {16, 17}
			, new int[] {R.layout.item_playback_setting_item, R.layout.item_playback_setting_item});
		sIncludes.setIncludes(5
			, new String[] {"item_playback_setting_item", "item_playback_setting_item"}
			, new int[] {18, 19}
			, new int[] {R.layout.item_playback_setting_item, R.layout.item_playback_setting_item});
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.text_two, 20);
		sViewsWithIds.put(R.id.text_five, 21);
		sViewsWithIds.put(R.id.text_four, 22);
		sViewsWithIds.put(R.id.title_text, 23);
		sViewsWithIds.put(R.id.text_three, 24);
	}
	/**
	 * Slot 0, the root RelativeLayout; this class uses it only to clear its binding tag.
	 */
	@NonNull
	private final RelativeLayout mboundView0;
	/**
	 * Bits 0x1 to 0x2000 record changes to the fourteen includes. Bit 0x4000 marks a new view
	 * model, bits 0x8000, 0x10000 and 0x20000 mark single property changes, and 0x40000 marks a
	 * full invalidation. The value starts at -1 so every bit reads dirty until the constructor's
	 * invalidateAll replaces it.
	 */
	private long mDirtyFlags = -1L;

	public FragmentPlaybackSettingBindingImpl(@Nullable final DataBindingComponent bindingComponent,
	                                          @NonNull final View root) {
		// mapBindings fills a 25-element array: slot 0 is the root, 1 to 5 the LinearLayouts, 6 to
		// 19 the include bindings and 20 to 24 the TextViews.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
	}

	private FragmentPlaybackSettingBindingImpl(final DataBindingComponent bindingComponent,
	                                           final View root, final Object[] bindings) {
		// Arguments follow the base constructor's parameter order, not slot order, so
		// itemSettingOne is slot 17 and itemSettingTwo is slot 16. The 15 local fields are ids 0
		// to 13 for the includes and 14 for the view model.
		super(bindingComponent, root, 15
			, (TextView) bindings[23]
			, (ItemPlaybackSettingItemBinding) bindings[17]
			, (ItemPlaybackSettingItemBinding) bindings[16]
			, (LinearLayout) bindings[4]
			, (LinearLayout) bindings[5]
			, (TextView) bindings[20]
			, (ItemPlaybackSettingItemBinding) bindings[6]
			, (ItemPlaybackSettingItemBinding) bindings[7]
			, (ItemPlaybackSettingItemBinding) bindings[8]
			, (ItemPlaybackSettingItemBinding) bindings[9]
			, (ItemPlaybackSettingItemBinding) bindings[10]
			, (LinearLayout) bindings[1]
			, (LinearLayout) bindings[3]
			, (LinearLayout) bindings[2]
			, (TextView) bindings[24]
			, (ItemPlaybackSettingItemBinding) bindings[19]
			, (ItemPlaybackSettingItemBinding) bindings[18]
			, (TextView) bindings[22]
			, (ItemPlaybackSettingItemBinding) bindings[15]
			, (ItemPlaybackSettingItemBinding) bindings[14]
			, (TextView) bindings[21]
			, (ItemPlaybackSettingItemBinding) bindings[12]
			, (ItemPlaybackSettingItemBinding) bindings[11]
			, (ItemPlaybackSettingItemBinding) bindings[13]

		);
		// Links the include to this binding, so a rebind the include requests is forwarded to this
		// parent instead of running alone.
		setContainedBinding(this.itemSettingOne);
		setContainedBinding(this.itemSettingTwo);
		this.mboundView0 = (RelativeLayout) bindings[0];
		// Clears the tag that mapBindings used to locate this view; the same is done for each
		// LinearLayout below.
		this.mboundView0.setTag(null);
		this.layoutOne.setTag(null);
		this.layoutTwo.setTag(null);
		setContainedBinding(this.itemSettingThree);
		setContainedBinding(this.itemSettingFour);
		setContainedBinding(this.itemSettingFive);
		setContainedBinding(this.itemSettingSix);
		setContainedBinding(this.itemSettingSeven);
		this.layoutThree.setTag(null);
		this.layoutFour.setTag(null);
		this.layoutFive.setTag(null);
		setContainedBinding(this.itemSettingEight);
		setContainedBinding(this.itemSettingNine);
		setContainedBinding(this.itemSettingTen);
		setContainedBinding(this.itemSettingEleven);
		setContainedBinding(this.itemSettingTwelve);
		setContainedBinding(this.itemSettingThirteen);
		setContainedBinding(this.itemSettingFourteen);
		setRootTag(root);
		// Runs last, after every view and child is wired, because it touches each include and
		// schedules the first pass.
		invalidateAll();
	}

	/**
	 * Returns true when this binding's own bits are set or when any include still has work. The
	 * checks stop at the first child that reports true, so their order does not change the result.
	 */
	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		if (this.itemSettingThree.hasPendingBindings()) {
			return true;
		}
		if (this.itemSettingFour.hasPendingBindings()) {
			return true;
		}
		if (this.itemSettingFive.hasPendingBindings()) {
			return true;
		}
		if (this.itemSettingSix.hasPendingBindings()) {
			return true;
		}
		if (this.itemSettingSeven.hasPendingBindings()) {
			return true;
		}
		if (this.itemSettingThirteen.hasPendingBindings()) {
			return true;
		}
		if (this.itemSettingTwelve.hasPendingBindings()) {
			return true;
		}
		if (this.itemSettingFourteen.hasPendingBindings()) {
			return true;
		}
		if (this.itemSettingEleven.hasPendingBindings()) {
			return true;
		}
		if (this.itemSettingTen.hasPendingBindings()) {
			return true;
		}
		if (this.itemSettingTwo.hasPendingBindings()) {
			return true;
		}
		if (this.itemSettingOne.hasPendingBindings()) {
			return true;
		}
		if (this.itemSettingNine.hasPendingBindings()) {
			return true;
		}
		if (this.itemSettingEight.hasPendingBindings()) {
			return true;
		}
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Assigns instead of ORing because 0x40000 lies inside every mask executeBindings
			// tests. The next pass therefore resets all fourteen labels and all five visibilities,
			// which makes any earlier bits redundant.
			mDirtyFlags = 0x40000L;
		}
		// Each include is invalidated as well, since its dirty state is kept separately from this
		// one.
		this.itemSettingThree.invalidateAll();
		this.itemSettingFour.invalidateAll();
		this.itemSettingFive.invalidateAll();
		this.itemSettingSix.invalidateAll();
		this.itemSettingSeven.invalidateAll();
		this.itemSettingThirteen.invalidateAll();
		this.itemSettingTwelve.invalidateAll();
		this.itemSettingFourteen.invalidateAll();
		this.itemSettingEleven.invalidateAll();
		this.itemSettingTen.invalidateAll();
		this.itemSettingTwo.invalidateAll();
		this.itemSettingOne.invalidateAll();
		this.itemSettingNine.invalidateAll();
		this.itemSettingEight.invalidateAll();
		// Schedules executeBindings instead of running it now, so several invalidations before the
		// next frame collapse into one pass.
		requestRebind();
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
		boolean variableSet = true;
		switch (variableId) {
			case BR.viewModel:
				setViewModel((PlaybackSettingViewModel) variable);
				break;
			default:
				variableSet = false;
		}
		return variableSet;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
		switch (localFieldId) {
			case 0:
				return onItemOneChanged((ItemPlaybackSettingItemBinding) obj, fieldId);
			case 1:
				return onItemTwoChanged((ItemPlaybackSettingItemBinding) obj, fieldId);
			case 2:
				return onItemThreeChanged((ItemPlaybackSettingItemBinding) obj, fieldId);
			case 3:
				return onItemFourChanged((ItemPlaybackSettingItemBinding) obj, fieldId);
			case 4:
				return onItemFiveChanged((ItemPlaybackSettingItemBinding) obj, fieldId);
			case 5:
				return onItemSixChanged((ItemPlaybackSettingItemBinding) obj, fieldId);
			case 6:
				return onItemSevenChanged((ItemPlaybackSettingItemBinding) obj, fieldId);
			case 7:
				return onItemEightChanged((ItemPlaybackSettingItemBinding) obj, fieldId);
			case 8:
				return onItemNineChanged((ItemPlaybackSettingItemBinding) obj, fieldId);
			case 9:
				return onItemTenChanged((ItemPlaybackSettingItemBinding) obj, fieldId);
			case 10:
				return onItemElevenChanged((ItemPlaybackSettingItemBinding) obj, fieldId);
			case 11:
				return onItemTwelveChanged((ItemPlaybackSettingItemBinding) obj, fieldId);
			case 12:
				return onItemThirteenChanged((ItemPlaybackSettingItemBinding) obj, fieldId);
			case 13:
				return onItemFourteenChanged((ItemPlaybackSettingItemBinding) obj, fieldId);
			case 14:
				return onViewModelChanged((PlaybackSettingViewModel) obj, fieldId);
		}
		return false;
	}

	/**
	 * Only fieldId 0, a change of the include object as a whole, counts. It sets bit 0x1 and
	 * returns true so the base class schedules a rebind; any other field id returns false. The
	 * thirteen methods below follow the same pattern with bits 0x2 to 0x2000.
	 */
	private boolean onItemOneChanged(ItemPlaybackSettingItemBinding ItemPlaybackSettingItemBinding,
	                                 int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}

	private boolean onItemTwoChanged(ItemPlaybackSettingItemBinding ItemPlaybackSettingItemBinding,
	                                 int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x2L;
			}
			return true;
		}
		return false;
	}

	private boolean onItemThreeChanged(ItemPlaybackSettingItemBinding ItemPlaybackSettingItemBinding,
	                                   int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x4L;
			}
			return true;
		}
		return false;
	}

	private boolean onItemFourChanged(ItemPlaybackSettingItemBinding ItemPlaybackSettingItemBinding,
	                                  int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x8L;
			}
			return true;
		}
		return false;
	}

	private boolean onItemFiveChanged(ItemPlaybackSettingItemBinding ItemPlaybackSettingItemBinding,
	                                  int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x10L;
			}
			return true;
		}
		return false;
	}

	private boolean onItemSixChanged(ItemPlaybackSettingItemBinding ItemPlaybackSettingItemBinding,
	                                 int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x20L;
			}
			return true;
		}
		return false;
	}

	private boolean onItemSevenChanged(ItemPlaybackSettingItemBinding ItemPlaybackSettingItemBinding,
	                                   int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x40L;
			}
			return true;
		}
		return false;
	}

	private boolean onItemEightChanged(ItemPlaybackSettingItemBinding ItemPlaybackSettingItemBinding,
	                                   int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x80L;
			}
			return true;
		}
		return false;
	}

	private boolean onItemNineChanged(ItemPlaybackSettingItemBinding ItemPlaybackSettingItemBinding,
	                                  int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x100L;
			}
			return true;
		}
		return false;
	}

	private boolean onItemTenChanged(ItemPlaybackSettingItemBinding ItemPlaybackSettingItemBinding,
	                                 int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x200L;
			}
			return true;
		}
		return false;
	}

	private boolean onItemElevenChanged(ItemPlaybackSettingItemBinding ItemPlaybackSettingItemBinding,
	                                    int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x400L;
			}
			return true;
		}
		return false;
	}

	private boolean onItemTwelveChanged(ItemPlaybackSettingItemBinding ItemPlaybackSettingItemBinding,
	                                    int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x800L;
			}
			return true;
		}
		return false;
	}

	private boolean onItemThirteenChanged(ItemPlaybackSettingItemBinding ItemPlaybackSettingItemBinding,
	                                      int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x1000L;
			}
			return true;
		}
		return false;
	}

	private boolean onItemFourteenChanged(ItemPlaybackSettingItemBinding ItemPlaybackSettingItemBinding,
	                                      int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x2000L;
			}
			return true;
		}
		return false;
	}

	// fieldId is 0 for the whole view model, otherwise the id of one of its bindable properties
	private boolean onViewModelChanged(PlaybackSettingViewModel viewModel, int fieldId) {
		// A whole-object change sets 0x4000, which all four per-layout masks contain, so all five
		// layouts are recomputed.
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x4000L;
			}
			return true;
		}
		// Of the per-layout masks, bit 0x8000 falls only in 0x4c000, so this change refreshes only
		// layoutFive, from isSubtitleEnabled().
		if (fieldId == 87) {
			synchronized (this) {
				mDirtyFlags |= 0x8000L;
			}
			return true;
		}
		// Of the per-layout masks, bit 0x10000 falls only in 0x54000, so only layoutFour is
		// recomputed, from isDvrEnabled().
		if (fieldId == 86) {
			synchronized (this) {
				mDirtyFlags |= 0x10000L;
			}
			return true;
		}
		// Bit 0x20000 falls only in the 0x64000 mask and refreshes layoutOne from
		// isQualityEnabled().
		if (fieldId == 16) {
			synchronized (this) {
				mDirtyFlags |= 0x20000L;
			}
			return true;
		}
		// Any other property id is ignored and returns false, so it triggers no rebind.
		return false;
	}

	@Override
	public void setViewModel(@Nullable final PlaybackSettingViewModel viewModel) {
		// Registers the new model under local field 14 before storing it, so its later property
		// changes reach onViewModelChanged; any previous model in that slot stops being observed.
		updateRegistration(14, viewModel);
		this.mViewModel = viewModel;
		synchronized (this) {
			// 0x4000 sits in all four visibility masks but not in the 0x40000 text check, so a new
			// model recomputes the layouts without reloading the labels.
			mDirtyFlags |= 0x4000L;
		}
		notifyPropertyChanged(BR.viewModel);
		super.requestRebind();
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		// Taking and clearing the bits in one locked step means a change arriving during this pass
		// sets fresh bits and schedules another pass, so it is not lost.
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		// With a null view model every boolean keeps its false default, so every layout computed
		// in this pass is set to GONE.
		boolean viewModelIsDvrAllowed = false;
		int viewModelQualityEnabledVisibility = 0;
		int viewModelIsDvrEnabledVisibility = 0;
		PlaybackSettingViewModel viewModel = mViewModel;
		int viewModelIsDvrAllowedVisibility = 0;
		int viewModelSubtitleEnabledVisibility = 0;
		int viewModelIsHighResolutionSupportedVisibility = 0;
		boolean viewModelIsDvrEnabled = false;
		boolean viewModelIsHighResolutionSupported = false;
		boolean viewModelQualityEnabled = false;
		boolean viewModelSubtitleEnabled = false;

		// 0x7c000 is the union of the view-model bits 0x4000 to 0x20000 and the full-invalidate
		// bit 0x40000; if none of them is set, no property is read at all.
		if ((dirtyFlags & 0x7c000L) != 0) {


			// isDvrAllowed and isHighResolutionSupported have no property bit of their own, so
			// they are re-read only for a new view model or after invalidateAll. For example, a
			// new model with isDvrAllowed true and isHighResolutionSupported false gives VISIBLE
			// for layoutThree and GONE for layoutTwo.
			if ((dirtyFlags & 0x44000L) != 0) {
				if (viewModel != null) {
					// read viewModel.isDvrAllowed
					viewModelIsDvrAllowed = viewModel.isDvrAllowed();
					// read viewModel.isHighResolutionSupported
					viewModelIsHighResolutionSupported = viewModel.isHighResolutionSupported();
				}
				if ((dirtyFlags & 0x44000L) != 0) {
					if (viewModelIsDvrAllowed) {
						dirtyFlags |= 0x4000000L;
					} else {
						dirtyFlags |= 0x2000000L;
					}
				}
				if ((dirtyFlags & 0x44000L) != 0) {
					if (viewModelIsHighResolutionSupported) {
						dirtyFlags |= 0x400000L;
					} else {
						dirtyFlags |= 0x200000L;
					}
				}


				viewModelIsDvrAllowedVisibility = viewModelIsDvrAllowed ? View.VISIBLE : View.GONE;
				viewModelIsHighResolutionSupportedVisibility = viewModelIsHighResolutionSupported ? View.VISIBLE : View.GONE;
			}
			// Matches bit 0x10000, 0x4000 or 0x40000. A notification with field id 86 reaches this
			// block alone and leaves the other properties unread.
			if ((dirtyFlags & 0x54000L) != 0) {

				if (viewModel != null) {
					// read viewModel.isDvrEnabled
					viewModelIsDvrEnabled = viewModel.isDvrEnabled();
				}
				if ((dirtyFlags & 0x54000L) != 0) {
					if (viewModelIsDvrEnabled) {
						dirtyFlags |= 0x1000000L;
					} else {
						dirtyFlags |= 0x800000L;
					}
				}


				viewModelIsDvrEnabledVisibility = viewModelIsDvrEnabled ? View.VISIBLE : View.GONE;
			}
			if ((dirtyFlags & 0x64000L) != 0) {

				if (viewModel != null) {
					// read viewModel.qualityEnabled
					viewModelQualityEnabled = viewModel.isQualityEnabled();
				}
				if ((dirtyFlags & 0x64000L) != 0) {
					if (viewModelQualityEnabled) {
						dirtyFlags |= 0x100000L;
					} else {
						dirtyFlags |= 0x80000L;
					}
				}


				viewModelQualityEnabledVisibility = viewModelQualityEnabled ? View.VISIBLE : View.GONE;
			}
			if ((dirtyFlags & 0x4c000L) != 0) {

				if (viewModel != null) {
					// read viewModel.isSubtitleEnabled
					viewModelSubtitleEnabled = viewModel.isSubtitleEnabled();
				}
				if ((dirtyFlags & 0x4c000L) != 0) {
					if (viewModelSubtitleEnabled) {
						dirtyFlags |= 0x10000000L;
					} else {
						dirtyFlags |= 0x8000000L;
					}
				}


				viewModelSubtitleEnabledVisibility = viewModelSubtitleEnabled ? View.VISIBLE : View.GONE;
			}
		}
		// Labels come from string resources and do not depend on the view model, so they are
		// resolved only on a full invalidation; each include receives its label through its own
		// setText.
		if ((dirtyFlags & 0x40000L) != 0) {

			this.itemSettingOne.setText(getRoot().getResources().getString(R.string.playback_setting_item_one));
			this.itemSettingTwo.setText(getRoot().getResources().getString(R.string.playback_setting_item_two));
			this.itemSettingThree.setText(getRoot().getResources().getString(R.string.playback_setting_item_three));
			this.itemSettingFour.setText(getRoot().getResources().getString(R.string.playback_setting_item_four));
			this.itemSettingFive.setText(getRoot().getResources().getString(R.string.playback_setting_item_five));
			this.itemSettingSix.setText(getRoot().getResources().getString(R.string.playback_setting_item_six));
			this.itemSettingSeven.setText(getRoot().getResources().getString(R.string.playback_setting_item_seven));
			this.itemSettingEight.setText(getRoot().getResources().getString(R.string.playback_setting_item_eight));
			this.itemSettingNine.setText(getRoot().getResources().getString(R.string.playback_setting_item_nine));
			this.itemSettingTen.setText(getRoot().getResources().getString(R.string.playback_setting_item_one));
			this.itemSettingEleven.setText(getRoot().getResources().getString(R.string.playback_setting_item_two));
			this.itemSettingTwelve.setText(getRoot().getResources().getString(R.string.playback_setting_item_twelve));
			this.itemSettingThirteen.setText(getRoot().getResources().getString(R.string.playback_setting_item_thirteen));
			this.itemSettingFourteen.setText(getRoot().getResources().getString(R.string.playback_setting_item_fourteen));
		}
		// Each visibility is applied under the same mask it was computed under, so a layout is
		// touched only in passes where its value was just derived.
		if ((dirtyFlags & 0x64000L) != 0) {

			this.layoutOne.setVisibility(viewModelQualityEnabledVisibility);
		}
		if ((dirtyFlags & 0x44000L) != 0) {

			this.layoutTwo.setVisibility(viewModelIsHighResolutionSupportedVisibility);
			this.layoutThree.setVisibility(viewModelIsDvrAllowedVisibility);
		}
		if ((dirtyFlags & 0x54000L) != 0) {

			this.layoutFour.setVisibility(viewModelIsDvrEnabledVisibility);
		}
		if ((dirtyFlags & 0x4c000L) != 0) {

			this.layoutFive.setVisibility(viewModelSubtitleEnabledVisibility);
		}
		// Children run after this binding has handed them their labels, so a new label reaches the
		// screen in this same pass and not the next.
		ViewDataBinding.executeBindingsOn(this.itemSettingThree);
		ViewDataBinding.executeBindingsOn(this.itemSettingFour);
		ViewDataBinding.executeBindingsOn(this.itemSettingFive);
		ViewDataBinding.executeBindingsOn(this.itemSettingSix);
		ViewDataBinding.executeBindingsOn(this.itemSettingSeven);
		ViewDataBinding.executeBindingsOn(this.itemSettingThirteen);
		ViewDataBinding.executeBindingsOn(this.itemSettingTwelve);
		ViewDataBinding.executeBindingsOn(this.itemSettingFourteen);
		ViewDataBinding.executeBindingsOn(this.itemSettingEleven);
		ViewDataBinding.executeBindingsOn(this.itemSettingTen);
		ViewDataBinding.executeBindingsOn(this.itemSettingTwo);
		ViewDataBinding.executeBindingsOn(this.itemSettingOne);
		ViewDataBinding.executeBindingsOn(this.itemSettingNine);
		ViewDataBinding.executeBindingsOn(this.itemSettingEight);
	}
}
