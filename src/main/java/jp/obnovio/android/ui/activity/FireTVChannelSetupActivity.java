/*
 * Logs its own creation at error level and shows a fixed layout; it has no other behavior.
 */
package jp.obnovio.android.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import jp.obnovio.android.R;
import jp.obnovio.android.common.Log;

public class FireTVChannelSetupActivity extends Activity {

    private static final String TAG = "FireTVChannelSetupActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.error(TAG, "onCreate");

        setContentView(R.layout.d0);

    }
}
