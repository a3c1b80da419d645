/*
 * Binds the skip layout, whose root ConstraintLayout contains contentLayout, with no variables or
 * observed fields; each pass only clears the dirty state.
 */
package jp.obnovio.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

public class FragmentPlaybackSkipBindingImpl extends FragmentPlaybackSkipBinding  {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	/**
	 * contentLayout has an id but no binding expression, so this table is how mapBindings places
	 * it in slot 1.
	 */
	@Nullable
	private static final SparseIntArray sViewsWithIds;

	static {
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.content_layout, 1);
	}
	@NonNull
	private final ConstraintLayout mboundView0;
	private long mDirtyFlags = -1L;

	public FragmentPlaybackSkipBindingImpl(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
		// Two slots: 0 for the root ConstraintLayout and 1 for contentLayout.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
	}
	private FragmentPlaybackSkipBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Zero local fields, since nothing here is observed.
		super(bindingComponent, root, 0
			, (LinearLayout) bindings[1]
			);
		this.mboundView0 = (ConstraintLayout) bindings[0];
		this.mboundView0.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				mDirtyFlags = 0x1L;
		}
		requestRebind();
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable)  {
		boolean variableSet = true;
		return variableSet;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	protected void executeBindings() {
		// Clearing the flags is all a pass does, since no view here takes a bound value.
		synchronized(this) {
			mDirtyFlags = 0;
		}
	}
}
