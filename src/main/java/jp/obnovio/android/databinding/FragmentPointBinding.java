/*
 * Holds the views of the point screen layout and its PointViewModel variable, and offers static
 * inflate methods that build the binding from R.layout.fragment_point. The data binding library
 * picks the concrete subclass when the layout is inflated, and callers receive it typed as this
 * class.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;
import jp.obnovio.android.feature.point.PointViewModel;

public abstract class FragmentPointBinding extends ViewDataBinding {
	@NonNull
	public final FrameLayout frameLayout;
	@NonNull
	public final Guideline guideline;
	@NonNull
	public final TextView firstText;
	@NonNull
	public final TextView secondText;
	@NonNull
	public final TextView thirdText;
	/**
	 * Null until assigned; setViewModel is the declared way to supply it.
	 */
	protected PointViewModel mViewModel;

	protected FragmentPointBinding(final Object _bindingComponent, final View _root,
	                               final int _localFieldCount, final FrameLayout frameLayout,
	                               final Guideline guideline, final TextView firstText,
	                               final TextView secondText, final TextView thirdText) {
		super(_bindingComponent, _root, _localFieldCount);
		this.frameLayout = frameLayout;
		this.guideline = guideline;
		this.firstText = firstText;
		this.secondText = secondText;
		this.thirdText = thirdText;
	}

	public abstract void setViewModel(@Nullable final PointViewModel viewModel);

	/**
	 * Uses the app-wide default DataBindingComponent, which may be null if none was set, and
	 * otherwise behaves like the four-argument form.
	 */
	@NonNull
	public static FragmentPointBinding inflate(@NonNull final LayoutInflater inflater,
	                                           @Nullable final ViewGroup root,
	                                           final boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static FragmentPointBinding inflate(@NonNull final LayoutInflater inflater,
	                                           @Nullable final ViewGroup root,
	                                           final boolean attachToRoot,
	                                           @Nullable final Object component) {
		// attachToRoot follows LayoutInflater: when it is true and root is non-null, the new view
		// is added to root. The cast holds because this layout's binding class extends
		// FragmentPointBinding.
		return (FragmentPointBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_point, root, attachToRoot, component);
	}
}
