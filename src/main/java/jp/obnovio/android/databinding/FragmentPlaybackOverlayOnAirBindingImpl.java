/*
 * Binds a layout whose only mapped view is a RecyclerView at its root, exposed as recyclerView,
 * with no variables and no observed fields. A binding pass only clears the dirty state, so the
 * list's content has to be supplied elsewhere.
 */
package jp.obnovio.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class FragmentPlaybackOverlayOnAirBindingImpl extends FragmentPlaybackOverlayOnAirBinding  {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
	private static final SparseIntArray sViewsWithIds = null;
	private long mDirtyFlags = -1L;

	public FragmentPlaybackOverlayOnAirBindingImpl(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
		// mapBindings walks the inflated tree into a one-slot array, and slot 0 is the root
		// itself, which is the RecyclerView.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
	}
	private FragmentPlaybackOverlayOnAirBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
			, (RecyclerView) bindings[0]
			);
		this.recyclerView.setTag(null);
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
				// Any nonzero value marks a pending pass, and bit 0x1 is the only bit this class
				// sets.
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
		synchronized(this) {
			mDirtyFlags = 0;
		}
	}
}
