/*
 * Shows the terms-of-use document and records whether the user accepts it. onCreate binds the
 * layout, reads the terms URL from the DataManager config and, when one is present, places a
 * UrlDocumentFragment in the container. Accept saves the acceptance flag, returns RESULT_OK and
 * finishes. Decline and the back key both call finishAffinity, so the caller gets no result.
 * Events from the embedded fragment come in through onEvent.
 */
package jp.obnovio.android.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import jp.obnovio.android.R;
import jp.obnovio.android.common.PreferenceUtil;
import jp.obnovio.android.databinding.ActivityTermsBinding;
import jp.obnovio.android.feature.textdoc.UrlDocument;
import jp.obnovio.android.feature.textdoc.UrlDocumentFragment;
import jp.obnovio.android.feature.textdoc.UrlDocumentViewModel;
import jp.obnovio.android.manager.DataManager;

public class TermsActivity extends BaseActivity implements UrlDocumentFragment.Listener {
    public static int REQUEST_CODE = 1001;

    private ActivityTermsBinding binding;

    private void onAcceptClicked(View v) {
        // The flag is saved before setResult and finish, so the caller sees it as already set when
        // it handles RESULT_OK.
        PreferenceUtil.setEulaAccepted(getApplicationContext(), true);
        setResult(RESULT_OK);
        this.finish();
    }

    private void onDeclineClicked(View v) {
        this.finishAffinity();
    }

    @Override
    public void onEvent(UrlDocumentViewModel.Event event) {
        // Only DownEvent is acted on, by moving focus from the document to the decline button;
        // other events are ignored.
        if (event instanceof UrlDocumentViewModel.DownEvent) {
            binding.declineButton.requestFocus();
        }
    }

    @Override
    public void onBackPressed() {
        this.finishAffinity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_terms);

        String termsUrl = DataManager.getInstance().getConfigUrlModel().getTermsOfUse();

        // With no URL in the config, no fragment is added, but both buttons still work.
        if (termsUrl != null) {
            UrlDocument document = new UrlDocument(termsUrl);
            UrlDocumentFragment fragment = UrlDocumentFragment.newInstance(document);

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.B6, fragment)
                    .commit();
        }

        binding.acceptButton.setOnClickListener(this::onAcceptClicked);
        binding.declineButton.setOnClickListener(this::onDeclineClicked);
    }
}
