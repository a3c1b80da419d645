/*
 * Dialog fragment base that carries a New Relic trace field and logs button taps as select_content
 * events with screen and service names.
 */
package jp.obnovio.android.firebaseanalytics;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;

import jp.obnovio.android.ui.activity.TopActivity;

@Instrumented
public class FAbaseDialogFragment extends DialogFragment implements TraceFieldInterface {

	public Trace _nr_trace;

	@Override
	public void _nr_setTrace(Trace trace) {
		this._nr_trace = trace;
	}

	/**
	 * Builds the bundle itself and calls sendSelectContent directly, so currentTabTag always sets
	 * screen_name and service_name reflects the hosting activity.
	 */
	public void logButtonClick(String buttonName, String currentTabTag) {
		Bundle mData = new Bundle();
		mData.putString("screen_name", currentTabTag);
		mData.putString("service_name", isHuluStore() ? "HuluStore" : "Hulu");
		mData.putString("button_name", buttonName);

		FAEventManager.sendSelectContent(mData);
	}

	/**
	 * Returns false when not attached, since instanceof on a null activity is false.
	 */
	private boolean isHuluStore() {
		return getActivity() instanceof TopActivity && ((TopActivity) getActivity()).isStore();
	}
}
