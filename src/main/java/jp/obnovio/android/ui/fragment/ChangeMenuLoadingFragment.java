/*
 * The nav id given to newInstance picks the logo at creation. An id of 2 gives the store logo, in
 * Japanese or English and in the dark or light variant. Any other id gives the default logo. The
 * view is hidden on each start. changeVisibility(true) shows it at full opacity and, after 200 ms,
 * calls itself with false, which fades it to transparent over 700 ms and hides it when the fade
 * ends. The fragment provides no toolbar view, no title and no media route button.
 */
package jp.obnovio.android.ui.fragment;

import android.animation.Animator;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import jp.obnovio.android.Application;
import jp.obnovio.android.R;
import jp.obnovio.android.databinding.FragmentChangeMenuLoadingBinding;
import jp.obnovio.android.manager.LocaleManager;
import jp.obnovio.android.utils.PreferenceUtil;

/**
 * メニュー切り替え時に表示するローディング画面
 * 表示後にフェードアウトする
 */
public class ChangeMenuLoadingFragment extends HasToolbarFragment {

    @SuppressWarnings("unused")
    public static final String TAG = ChangeMenuLoadingFragment.class.getSimpleName();

    private FragmentChangeMenuLoadingBinding binding;

    /**
     * The nav id is kept in the arguments so it survives recreation of the fragment.
     */
    public static ChangeMenuLoadingFragment newInstance(int navId) {
        Bundle args = new Bundle();
        args.putInt("navId", navId);
        ChangeMenuLoadingFragment fragment = new ChangeMenuLoadingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_change_menu_loading, container, false);
        Bundle args = getArguments();
        // Missing arguments fall back to 1, which shows the default logo.
        int navId = 1;
        if (args != null && args.containsKey("navId")) {
            navId = args.getInt("navId");
        }
        changeLogo(navId);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The drawable is released before the binding is dropped. Later callbacks check the
        // binding for null.
        binding.logo.setImageDrawable(null);
        binding = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Hidden on every start, so the screen appears only when changeVisibility(true) is called.
        if (binding != null) {
            binding.getRoot().setVisibility(View.GONE);
        }
        setCategoryLayout(null, null);
    }

    @Override
    public View getToolbarView() {
        return null;
    }

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    protected boolean shouldShowMediaRoute() {
        return false;
    }

    /**
     * clearColorFilter removes any tint, so each logo shows its own colors.
     */
    private void changeLogo(int navId) {
        if (navId == 2) {
            // store
            int logoId;
            if (LocaleManager.isJapanese(Application.getAppContext())) {
                if (PreferenceUtil.isDarkMode(jp.obnovio.android.Application.getAppContext())) {
                    logoId = R.drawable.img_logo_store_white_ja;
                } else {
                    logoId = R.drawable.img_logo_store_ja;
                }
            } else {
                if (PreferenceUtil.isDarkMode(jp.obnovio.android.Application.getAppContext())) {
                    logoId = R.drawable.img_logo_store_white_en;
                } else {
                    logoId = R.drawable.img_logo_store_en;
                }
            }
            binding.logo.setImageResource(logoId);
            binding.logo.clearColorFilter();
        } else {
            // normal
            binding.logo.setImageResource(R.drawable.img_logo);
            binding.logo.clearColorFilter();
        }
    }

    public void changeVisibility(boolean isVisible) {
        // The logo follows the nav id current at call time, not the one given at creation, so it
        // matches a menu switched since then. setLogoLayout runs even when the view is already
        // gone.
        int currentMenuId = getCurrentNavId();
        setLogoLayout(currentMenuId);
        if (binding == null) return;
        changeLogo(currentMenuId);

        if (isVisible) {
            binding.getRoot().setVisibility(View.VISIBLE);
            binding.getRoot().setAlpha(1f);
            // The handler posts to the current thread's looper. If the view is destroyed within
            // the 200 ms, the second call returns at the binding check.
            new Handler().postDelayed(() -> changeVisibility(false), 200);
        } else {
            // Fades from the current alpha to 0. A later show resets alpha to 1 first, so repeated
            // calls start from full opacity.
            binding.getRoot().animate()
                    .alpha(0f)
                    .setDuration(700)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The view may be destroyed during the 700 ms fade, so the binding is
                            // checked before hiding.
                            if (binding == null) return;
                            binding.getRoot().setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
        }
    }
}
