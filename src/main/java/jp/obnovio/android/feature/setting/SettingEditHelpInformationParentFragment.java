/*
 * Hosts the help screens in container E0 through its child fragment manager. It starts with
 * SettingEditHelpInformationFragment and puts later screens, such as the web view, on the back
 * stack. Keys go first to the current child, and an unhandled left press hands focus back to the
 * enclosing BaseSettingFragment. Back presses pop the child stack while it has entries and return
 * false otherwise, so the caller can handle them.
 */
package jp.obnovio.android.feature.setting;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import jp.obnovio.android.R;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.databinding.FragmentSettingEditHelpParentInformationBinding;
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator;
import jp.obnovio.android.interfaces.FragmentKeyDispatcher;
import jp.obnovio.android.ui.fragment.BaseFragment;
import jp.obnovio.android.ui.fragment.WebViewFragment;

/**
 * ヘルプ情報画面の子フラグメントを切り替えて表示するクラス
 */
public class SettingEditHelpInformationParentFragment extends BaseFragment implements FragmentKeyDispatcher, FragmentBackPressedDelegator {

    private static final String TAG = "SettingEditHelpInformationParentFragment";
    private FragmentSettingEditHelpParentInformationBinding binding;

    public static SettingEditHelpInformationParentFragment newInstance() {
        return new SettingEditHelpInformationParentFragment();
    }

    /**
     * Each call replaces the current child and adds a back stack entry, so onBackPressed can
     * return to the previous screen; the child's simple class name is used as its tag.
     */
    void showChildFragment(@NonNull Fragment childFragment) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.E0, childFragment, childFragment.getClass().getSimpleName());
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        FragmentManager fragmentManager = getChildFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.E0);
        if (fragment instanceof FragmentKeyDispatcher) {
            // The child sees each key first; only when it returns false does this fragment look at
            // the key.
            if (((FragmentKeyDispatcher) fragment).dispatchKeyEvent(keyEvent)) {
                return true;
            }
        }
        // A left release is consumed. A left press calls restoreFocus on the enclosing
        // BaseSettingFragment when there is one; otherwise the key stays unhandled.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                return true;
            }
            Fragment parent = getParentFragment();
            if (parent instanceof BaseSettingFragment) {
                ((BaseSettingFragment) parent).restoreFocus();
                return true;
            }
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (binding == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_setting_edit_help_parent_information, container, false);
        }
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentManager fragmentManager = getChildFragmentManager();
        // After a view recreation the child manager still holds the previous child, so adding
        // another one would create a duplicate.
        if (fragmentManager.findFragmentById(R.id.E0) != null) {
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        SettingEditHelpInformationFragment fragment = new SettingEditHelpInformationFragment();
        // The first child is not put on the back stack, so onBackPressed returns false while it is
        // showing.
        fragmentTransaction.replace(R.id.E0, fragment, SettingEditHelpInformationFragment.class.getSimpleName());
        fragmentTransaction.commit();

    }

    @Override
    public boolean onBackPressed() {
        Log.error(TAG, "onBackPressed");
        FragmentManager fragmentManager = getChildFragmentManager();
        // With the connectivity web view shown the count is 1, so back pops to the info screen and
        // returns true; with only the info screen showing the count is 0 and the result is false.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
            return true;
        }
        return false;
    }

    /**
     * Forwards focus to whichever child is showing; a child of any other type is left alone.
     */
    void restoreChildFocus() {
        final FragmentManager fragmentManager = getChildFragmentManager();
        final Fragment fragment = fragmentManager.findFragmentById(R.id.E0);
        if (fragment instanceof SettingEditHelpInformationFragment) {
            ((SettingEditHelpInformationFragment) fragment).restoreFocus();
        } else if (fragment instanceof WebViewFragment) {
            WebViewFragment webViewFragment = (WebViewFragment) fragment;
            webViewFragment.requestWebViewFocus();
        }
    }
}
