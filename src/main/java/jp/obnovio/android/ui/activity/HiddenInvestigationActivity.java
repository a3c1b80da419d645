/*
 * Hosts a hidden set of investigation screens in one fragment container and swaps fragments as the
 * user moves between them. The menu fragment reports a choice through InvestigateMenuCallback,
 * which opens either the sample video list or the app install screen. The list reports a picked
 * SampleVideo through its interaction listener, which opens the player for that sample. Each
 * screen after the menu is pushed on the back stack, so Back walks through player, list and menu
 * in reverse order.
 */
package jp.obnovio.android.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import jp.obnovio.android.R;
import jp.obnovio.android.model.SampleVideo;
import jp.obnovio.android.ui.fragment.InvestigationAppInstallFragment;
import jp.obnovio.android.ui.fragment.InvestigationMenuFragment;
import jp.obnovio.android.ui.fragment.InvestigationPlayerFragment;
import jp.obnovio.android.ui.fragment.SampleVideoSelectFragment;

public class HiddenInvestigationActivity extends AppCompatActivity implements SampleVideoSelectFragment.OnSampleListInteractionListener, InvestigationMenuFragment.InvestigateMenuCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hidden_investigation);
        // The menu is the root screen and is not put on the back stack, so Back from it closes the
        // activity. It is added only on first creation; on recreation the restored screen is
        // kept.
        if (savedInstanceState == null) {
            startMenu();
        }
    }

    @Override
    public void onListFragmentInteraction(SampleVideo sampleVideo) {
        // A null pick is ignored, so the player never opens with nothing to play.
        if (sampleVideo == null) return;
        startInvestigationPlayer(sampleVideo);
    }

    /**
     * Uses replace, so whatever screen is in the container is removed first.
     * commitAllowingStateLoss lets the swap go through even after state was saved, but the swap
     * can then be lost if the activity is restored.
     */
    private void startMenu() {
        InvestigationMenuFragment fragment = new InvestigationMenuFragment();
        FragmentManager fm = getSupportFragmentManager();
        if (fm == null) return;
        fm.beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * addToBackStack(null) records the swap without a name, so Back pops it and brings the
     * previous screen back.
     */
    private void startSelectSampleList() {
        SampleVideoSelectFragment fragment = new SampleVideoSelectFragment();
        FragmentManager fm = getSupportFragmentManager();
        if (fm == null) return;
        fm.beginTransaction()
                .addToBackStack(null)
                .replace(R.id.fragment_container, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * The chosen sample reaches the player through its newInstance factory instead of a setter.
     */
    private void startInvestigationPlayer(SampleVideo sampleVideo) {
        InvestigationPlayerFragment fragment = InvestigationPlayerFragment.newInstance(sampleVideo);
        FragmentManager fm = getSupportFragmentManager();
        if (fm == null) return;

        fm.beginTransaction()
                .addToBackStack(null)
                .replace(R.id.fragment_container, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * Pushed on the back stack like the list, so Back returns to the menu.
     */
    private void startAppInstallFragment() {
        InvestigationAppInstallFragment fragment = new InvestigationAppInstallFragment();
        FragmentManager fm = getSupportFragmentManager();
        if (fm == null) return;

        fm.beginTransaction()
                .addToBackStack(null)
                .replace(R.id.fragment_container, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onSelectPlayerStart() {
        startSelectSampleList();
    }

    @Override
    public void onSelectAppInstall() {
        startAppInstallFragment();
    }
}
