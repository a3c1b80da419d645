/*
 * Hosts the program guide fragment on a global navigation screen. Back either navigates to the
 * Meta passed as PLAY_META or is handed to the current fragment.
 */
package jp.obnovio.android.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import jp.obnovio.android.R;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.feature.epg.EpgFragment;
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator;
import jp.obnovio.android.model.Meta;

import rx.schedulers.Schedulers;

public class EpgActivity extends GlobalNavigationActivity {

    private EpgFragment epgFragment;
    /**
     * Read from the PLAY_META extra; it is the target of back navigation.
     */
    private Meta playMeta;

    @Override
    public void onBackPressed() {
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.P1);
        // When the header or the channel list holds focus, back goes to playMeta; otherwise the
        // fragment handles it, and super.onBackPressed is never called.
        if ((headerContainer != null && headerContainer.hasFocus()) || epgFragment.hasChannelFocus()) {
            HuluUtils.navigateToMetaAuto(this, playMeta);
        } else if (f instanceof FragmentBackPressedDelegator) {
            ((FragmentBackPressedDelegator) f).onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so they are in place while the base onCreate runs.
        parentActivity = this;
        pendingHeaderFocus = true;
        super.onCreate(savedInstanceState);
        playMeta = (Meta) getIntent().getSerializableExtra("PLAY_META");
        epgFragment = EpgFragment.newInstance();
        replaceContentFragment(epgFragment, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fire-and-forget server time request on the IO scheduler; its outcome is ignored here.
        HuluUtils.getServerTimeCompletable(this)
                .subscribeOn(Schedulers.io())
                .subscribe();
    }
}
