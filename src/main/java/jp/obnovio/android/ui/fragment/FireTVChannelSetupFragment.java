/*
 * Channel setup screen built on the companion library's ChannelSetupFragment. When a scan starts,
 * it writes this app's input id into the library's EPG sync preferences and asks the device screen
 * controller to update; a failed update ends the scan. When the scan ends with no error reported,
 * it replaces all sync requests with a periodic sync and returns RESULT_OK; otherwise it returns
 * RESULT_CANCELED. In both cases it then shows a toast and finishes the activity.
 */
package jp.obnovio.android.ui.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.media.tv.companionlibrary.setup.ChannelSetupFragment;
import com.google.android.media.tv.companionlibrary.sync.EpgSyncJobService;

import jp.obnovio.android.R;
import jp.obnovio.android.manager.device_screen.DeviceScreenControllerFactory;
import jp.obnovio.android.manager.device_screen.HuluEpgJobService;
import jp.obnovio.android.manager.device_screen.HuluTvInputService;

public class FireTVChannelSetupFragment extends ChannelSetupFragment {

  private boolean hasError;

  @Override
  public void onScanError(int scanType) {
    // Once set, hasError is never cleared. onScanFinished then reports CANCELED and skips EPG sync.
    hasError = true;
    // Type 1 shows F1, types 3 and 4 show G1, and any other type shows H1 with the number filled
    // in (type 7 gives H1 formatted with 7).
    switch (scanType) {
      case 1:
        setDescription(R.string.F1);
        break;
      case 3:
      case 4:
        setDescription(R.string.G1);
        break;
      default:
        setDescription(getString(R.string.H1, scanType));
        break;
    }
  }

  @Override
  public String getInputTvInputId() {
    return HuluTvInputService.getInputId(getActivity());
  }

  @Override
  public void onScanStarted() {
    final String inputId = getInputTvInputId();
    // apply() writes the preference asynchronously.
    SharedPreferences.Editor editor = getActivity().getSharedPreferences(EpgSyncJobService.PREFERENCE_EPG_SYNC, Context.MODE_PRIVATE).edit();
    editor.putString(EpgSyncJobService.BUNDLE_KEY_INPUT_ID, inputId);
    editor.apply();

    // The result arrives in handleScreenResult; the button text changes to D1 while waiting.
    DeviceScreenControllerFactory.getInstance(getActivity())
        .update(this::handleScreenResult);
    setButtonText(getString(R.string.D1));
  }

  private void handleScreenResult(boolean result) {
    // onScanFinished is called from here only on failure, and hasError is left as it is.
    if (!result) {
      // Screenのセットアップが途中でエラーとなっても、EPGの登録をキャンセルしない
      onScanFinished();
    }
  }

  @Override
  public void onScanFinished() {
    if (!hasError) {
      // Earlier requests are cancelled before the periodic sync is set up, so repeated setups do
      // not stack.
      EpgSyncJobService.cancelAllSyncRequests(getActivity());
      EpgSyncJobService.setUpPeriodicSync(getActivity(), getInputTvInputId(), new ComponentName(getActivity(), HuluEpgJobService.class),
          86400000L, 1209600000L);
      getActivity().setResult(Activity.RESULT_OK);
    } else {
      getActivity().setResult(Activity.RESULT_CANCELED);
    }
    // The application context is used because the activity finishes on the next line.
    Toast.makeText(getActivity().getApplicationContext(), getString(R.string.E1), Toast.LENGTH_LONG).show();
    getActivity().finish();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The library builds the view first; the setters below change it.
    final View view = super.onCreateView(inflater, container, savedInstanceState);

    setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.m));
    setBadge(ResourcesCompat.getDrawable(getResources(), R.drawable.n, null));
    setChannelListVisibility(true);
    setTitle(getString(R.string.h));
    setDescription(getString(R.string.C1));
    setButtonText(getString(R.string.B1));
    return view;
  }
}
