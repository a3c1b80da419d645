package jp.obnovio.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import jp.obnovio.android.ui.activity.StartActivity;

/**
 * The launcher: hands its data and extras on to StartActivity in a new task and closes.
 */
public class HomeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = StartActivity.createIntent(this, true);
        intent.setData(getIntent().getData());
        intent.putExtras(getIntent());
        startActivity(intent);
        finish();
    }
}
