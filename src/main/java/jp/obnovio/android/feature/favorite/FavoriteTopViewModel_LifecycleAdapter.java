/*
 * Forwards lifecycle events to the view model: ON_START calls onStart and ON_STOP calls onStop,
 * while on-any dispatch and all other events do nothing.
 */
package jp.obnovio.android.feature.favorite;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class FavoriteTopViewModel_LifecycleAdapter implements GeneratedAdapter {
  final FavoriteTopViewModel viewModel;

  FavoriteTopViewModel_LifecycleAdapter(FavoriteTopViewModel viewModel) {
    this.viewModel = viewModel;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
      // When a logger is supplied, the method runs only if the logger approves the call by name;
      // without one it always runs.
      if (!hasLogger || logger.approveCall("onStart", 1)) {
        viewModel.onStart();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_STOP) {
      if (!hasLogger || logger.approveCall("onStop", 1)) {
        viewModel.onStop();
      }
      return;
    }
  }
}
