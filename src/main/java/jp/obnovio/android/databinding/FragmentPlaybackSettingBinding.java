/*
 * Declares the view references and the view-model slot for the playback settings screen, and
 * leaves variable handling and binding passes to FragmentPlaybackSettingBindingImpl. The fields
 * fall into three groups: fourteen included item bindings, five LinearLayouts that each hold a run
 * of those items, and five TextViews. The subclass locates every view and passes them to the
 * constructor in parameter order. It also stores the model given to setViewModel in mViewModel and
 * reads the layout visibility flags from it.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.ui.viewmodel.PlaybackSettingViewModel;

public abstract class FragmentPlaybackSettingBinding extends ViewDataBinding {
	@NonNull
	public final TextView titleText;
	/**
	 * Together with itemSettingTwo, this include sits inside layoutOne, so both items are hidden
	 * whenever the view model reports quality as disabled.
	 */
	@NonNull
	public final ItemPlaybackSettingItemBinding itemSettingOne;
	@NonNull
	public final ItemPlaybackSettingItemBinding itemSettingTwo;
	/**
	 * Shown only when the view model's isQualityEnabled() is true; set to GONE when it is false or
	 * the view model is null.
	 */
	@NonNull
	public final LinearLayout layoutOne;
	/**
	 * Holds itemSettingEight and itemSettingNine, and its visibility follows
	 * isHighResolutionSupported().
	 */
	@NonNull
	public final LinearLayout layoutTwo;
	@NonNull
	public final TextView textTwo;
	@NonNull
	public final ItemPlaybackSettingItemBinding itemSettingThree;
	@NonNull
	public final ItemPlaybackSettingItemBinding itemSettingFour;
	@NonNull
	public final ItemPlaybackSettingItemBinding itemSettingFive;
	@NonNull
	public final ItemPlaybackSettingItemBinding itemSettingSix;
	@NonNull
	public final ItemPlaybackSettingItemBinding itemSettingSeven;
	/**
	 * Holds itemSettingThree through itemSettingSeven and is shown only while isDvrAllowed() is
	 * true.
	 */
	@NonNull
	public final LinearLayout layoutThree;
	/**
	 * Holds itemSettingTen and itemSettingEleven, and is shown only while isDvrEnabled() is true.
	 */
	@NonNull
	public final LinearLayout layoutFour;
	/**
	 * Holds itemSettingTwelve to itemSettingFourteen, and is shown only while isSubtitleEnabled()
	 * is true.
	 */
	@NonNull
	public final LinearLayout layoutFive;
	@NonNull
	public final TextView textThree;
	@NonNull
	public final ItemPlaybackSettingItemBinding itemSettingEight;
	@NonNull
	public final ItemPlaybackSettingItemBinding itemSettingNine;
	@NonNull
	public final TextView textFour;
	@NonNull
	public final ItemPlaybackSettingItemBinding itemSettingTen;
	@NonNull
	public final ItemPlaybackSettingItemBinding itemSettingEleven;
	@NonNull
	public final TextView textFive;
	@NonNull
	public final ItemPlaybackSettingItemBinding itemSettingTwelve;
	@NonNull
	public final ItemPlaybackSettingItemBinding itemSettingThirteen;
	@NonNull
	public final ItemPlaybackSettingItemBinding itemSettingFourteen;
	/**
	 * Null until setViewModel stores a model; while it is null, every layout above binds as GONE.
	 */
	protected PlaybackSettingViewModel mViewModel;

	protected FragmentPlaybackSettingBinding(final Object _bindingComponent, final View _root,
	                                         final int _localFieldCount, final TextView titleText,
	                                         final ItemPlaybackSettingItemBinding itemSettingOne,
	                                         final ItemPlaybackSettingItemBinding itemSettingTwo,
	                                         final LinearLayout layoutOne, final LinearLayout layoutTwo,
	                                         final TextView textTwo,
	                                         final ItemPlaybackSettingItemBinding itemSettingThree,
	                                         final ItemPlaybackSettingItemBinding itemSettingFour,
	                                         final ItemPlaybackSettingItemBinding itemSettingFive,
	                                         final ItemPlaybackSettingItemBinding itemSettingSix,
	                                         final ItemPlaybackSettingItemBinding itemSettingSeven,
	                                         final LinearLayout layoutThree, final LinearLayout layoutFour,
	                                         final LinearLayout layoutFive, final TextView textThree,
	                                         final ItemPlaybackSettingItemBinding itemSettingEight,
	                                         final ItemPlaybackSettingItemBinding itemSettingNine,
	                                         final TextView textFour,
	                                         final ItemPlaybackSettingItemBinding itemSettingTen,
	                                         final ItemPlaybackSettingItemBinding itemSettingEleven,
	                                         final TextView textFive,
	                                         final ItemPlaybackSettingItemBinding itemSettingTwelve,
	                                         final ItemPlaybackSettingItemBinding itemSettingThirteen,
	                                         final ItemPlaybackSettingItemBinding itemSettingFourteen) {
		// _localFieldCount sizes the base class's table of observed objects; the settings subclass
		// passes 15, one for each include plus one for the view model.
		super(_bindingComponent, _root, _localFieldCount);
		this.titleText = titleText;
		this.itemSettingOne = itemSettingOne;
		this.itemSettingTwo = itemSettingTwo;
		this.layoutOne = layoutOne;
		this.layoutTwo = layoutTwo;
		this.textTwo = textTwo;
		this.itemSettingThree = itemSettingThree;
		this.itemSettingFour = itemSettingFour;
		this.itemSettingFive = itemSettingFive;
		this.itemSettingSix = itemSettingSix;
		this.itemSettingSeven = itemSettingSeven;
		this.layoutThree = layoutThree;
		this.layoutFour = layoutFour;
		this.layoutFive = layoutFive;
		this.textThree = textThree;
		this.itemSettingEight = itemSettingEight;
		this.itemSettingNine = itemSettingNine;
		this.textFour = textFour;
		this.itemSettingTen = itemSettingTen;
		this.itemSettingEleven = itemSettingEleven;
		this.textFive = textFive;
		this.itemSettingTwelve = itemSettingTwelve;
		this.itemSettingThirteen = itemSettingThirteen;
		this.itemSettingFourteen = itemSettingFourteen;
	}

	/**
	 * The subclass registers the model for change events before storing it, and then schedules a
	 * rebind.
	 */
	public abstract void setViewModel(@Nullable final PlaybackSettingViewModel viewModel);
}
