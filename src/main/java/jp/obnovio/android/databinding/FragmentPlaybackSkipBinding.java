/*
 * Base binding for the skip layout; it keeps the contentLayout reference handed in by
 * FragmentPlaybackSkipBindingImpl and declares no variables.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentPlaybackSkipBinding extends ViewDataBinding {
	@NonNull
	public final LinearLayout contentLayout;

	protected FragmentPlaybackSkipBinding(final Object _bindingComponent, final View _root,
	                                      final int _localFieldCount,
	                                      final LinearLayout contentLayout) {
		super(_bindingComponent, _root, _localFieldCount);
		this.contentLayout = contentLayout;
	}
}
