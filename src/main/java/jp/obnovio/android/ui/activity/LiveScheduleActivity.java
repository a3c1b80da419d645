/*
 * Hosts a LiveScheduleFragment built from the Meta in the "meta" intent extra. Back goes to
 * HuluUtils.navigateToMetaAuto with that Meta when the header or the fragment's channel list has
 * focus. Otherwise the fragment in R.id.P1 gets the back press if it implements
 * FragmentBackPressedDelegator.
 */
package jp.obnovio.android.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import jp.obnovio.android.R;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.ui.fragment.LiveScheduleFragment;

/**
 * 放送スケジュール画面。
 */
public class LiveScheduleActivity extends GlobalNavigationActivity {

    private LiveScheduleFragment liveScheduleFragment;
    private Meta meta;

    @Override
    public void onBackPressed() {
        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.P1);
        // liveScheduleFragment is assigned in onCreate, so this relies on onCreate having run. If
        // neither branch applies, back does nothing and the activity stays open.
        if ((headerContainer != null && headerContainer.hasFocus()) || liveScheduleFragment.isChannelListFocused()) {
            HuluUtils.navigateToMetaAuto(this, meta);
        } else if (fragment instanceof FragmentBackPressedDelegator) {
            ((FragmentBackPressedDelegator) fragment).onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        parentActivity = this;
        pendingHeaderFocus = true;

        super.onCreate(savedInstanceState);

        meta = (Meta) getIntent().getSerializableExtra("meta");
        liveScheduleFragment = LiveScheduleFragment.newInstance(meta);
        replaceContentFragment(liveScheduleFragment, false);
    }
}
