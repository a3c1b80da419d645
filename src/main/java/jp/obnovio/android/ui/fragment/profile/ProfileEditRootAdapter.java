/*
 * Serves a caller-supplied list of pager fragments and titles each page by its fragment type.
 * ProfileEditFragment and MailMagazineSettingFragment get their header strings, and any other type
 * gets an empty title. The context is held weakly, so titles also fall back to empty once it has
 * been collected.
 */
package jp.obnovio.android.ui.fragment.profile;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.lang.ref.WeakReference;
import java.util.List;

import jp.obnovio.android.R;

public class ProfileEditRootAdapter extends FragmentStatePagerAdapter {


    private WeakReference<Context> contextRef;
    /**
     * Used directly for the page count and items; every position indexes into this list.
     */
    private List<Fragment> fragments;

    public ProfileEditRootAdapter(FragmentManager fm, List<Fragment> fragments, Context context) {
        super(fm);
        this.contextRef = new WeakReference<>(context);
        this.fragments = fragments;
    }


    @Override
    public CharSequence getPageTitle(int position) {

        String title = "";

        Fragment fragment = fragments.get(position);

        if (fragment instanceof ProfileEditFragment) {
            title = getString(R.string.profile_top_header_title_edit);
        } else if (fragment instanceof MailMagazineSettingFragment) {
            title = getString(R.string.profile_top_header_title_mail_magazine_setting);
        }

        return title;
    }

    /**
     * Returns "" instead of failing when the context has already been released.
     */
    private String getString(int id) {

        String retStr = "";
        Context context = contextRef.get();
        if (context != null) {
            retStr = context.getString(id);
        }

        return retStr;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

}
