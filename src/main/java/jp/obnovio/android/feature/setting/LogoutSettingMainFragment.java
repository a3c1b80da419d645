/*
 * Shows a logout confirmation screen driven by the D-pad, with two text views as the choices:
 * titleText gets focus first and messageText sits to its right. Key events reach dispatchKeyEvent
 * from the host through FragmentKeyDispatcher, while onKey catches left presses on the root
 * layout; both paths go back through the hosting MainActivity. The click handlers are exposed to
 * the layout through the binding's fragment variable. The logout choice records an analytics event
 * before it either logs out or shows the network error dialog.
 */
package jp.obnovio.android.feature.setting;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.obnovio.android.api.google_analytics.GoogleAnalyticsApi;
import jp.obnovio.android.api.google_analytics.GoogleAnalyticsTrackingEvents;
import jp.obnovio.android.common.Dialogs;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.common.SoundEffectEnable;
import jp.obnovio.android.databinding.FragmentLogoutSettingBinding;
import jp.obnovio.android.interfaces.FragmentKeyDispatcher;
import jp.obnovio.android.model.PageInfo;
import jp.obnovio.android.ui.activity.MainActivity;
import jp.obnovio.android.ui.fragment.BaseFragment;

public class LogoutSettingMainFragment extends BaseFragment implements View.OnKeyListener, FragmentKeyDispatcher {
    /**
     * Kept across view recreation because onCreateView inflates only when this is null, so a
     * recreated view reuses the same tree and its listeners are set again on it.
     */
    private FragmentLogoutSettingBinding binding;

    /**
     * Attaches an empty arguments Bundle, so getArguments returns non-null on the new fragment.
     */
    public static LogoutSettingMainFragment newInstance() {
        LogoutSettingMainFragment fragment = new LogoutSettingMainFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Back only goes through when the host is MainActivity; under any other activity the click is
     * ignored.
     */
    public void onBackClicked(View view) {
        if (getActivity() instanceof MainActivity) {
            getActivity().onBackPressed();
        }
    }

    /**
     * The analytics event is sent before the host check, so it is recorded even when the host is
     * not MainActivity.
     */
    public void onLogoutClicked(View view) {
        GoogleAnalyticsApi.sendEvent(GoogleAnalyticsTrackingEvents.createLogoutEvent(new PageInfo("\u8a2d\u5b9a\uff5c\u30ed\u30b0\u30a2\u30a6\u30c8")));
        if (getActivity() instanceof MainActivity) {
            if (HuluUtils.isNetworkUnavailable(getContext())) {
                ((MainActivity) getActivity()).logout(false);
            } else {
                Dialogs.showNetworkErrorDialog(getActivity(), null);
            }
        }
    }

    /**
     * Plays the key sound only when the view gains focus, not when it loses it, so each focus move
     * gives one sound.
     */
    private void onLogoutFocusChanged(View view, boolean focused) {
        if (focused) {
            playKeySoundEffect();
        }
    }

    /**
     * Same rule as for the logout choice: a sound on gaining focus only.
     */
    private void onCancelFocusChanged(View view, boolean focused) {
        if (focused) {
            playKeySoundEffect();
        }
    }

    /**
     * default focused ViewSetting
     */
    public void requestDefaultFocus() {
        // Does nothing until onCreateView has created the binding.
        if (binding != null) {
            binding.titleText.requestFocus();
        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Returns false even after going back, so the event keeps propagating to other handlers.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (getActivity() instanceof MainActivity) {
                getActivity().onBackPressed();
            }
        }
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyevent) {
        // Until onCreateView has run, every key is consumed so nothing reaches views that do not
        // exist yet.
        if (binding == null) {
            return true;
        }

        // 上下のキーはDispatchKeyで処理しない
        if ((keyevent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || keyevent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT)) {
            // Release events of left and right are swallowed, so each press acts once, on
            // ACTION_DOWN.
            if (keyevent.getAction() == KeyEvent.ACTION_UP) {
                return true;
            }
            SoundEffectEnable keyCodeChange = new SoundEffectEnable();
            switch (keyevent.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    keyCodeChange.setLeftEnabled(true);
                    handleKeyEvent(keyevent, keyCodeChange);
                    // Left walks backwards: from messageText to titleText, and from titleText out
                    // of the screen via onBackPressed. With neither focused nothing moves, but the
                    // key is still consumed.
                    if (binding.messageText.hasFocus()) {
                        binding.titleText.requestFocus();
                    } else if (binding.titleText.hasFocus()) {
                        if (getActivity() instanceof MainActivity) {
                            getActivity().onBackPressed();
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    keyCodeChange.setRightEnabled(true);
                    handleKeyEvent(keyevent, keyCodeChange);
                    // Right only moves from titleText to messageText; on messageText it changes
                    // nothing but is still consumed.
                    if (binding.titleText.hasFocus()) {
                        binding.messageText.requestFocus();
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
        // Every key other than left and right is left unhandled for the caller.
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (binding == null) {
            binding = FragmentLogoutSettingBinding.inflate(inflater);
        }
        binding.setFragment(this);
        // Gives the first choice its initial focus each time the view is created.
        binding.titleText.requestFocus();
        binding.rootLayout.setOnKeyListener(this);
        binding.titleText.setOnFocusChangeListener((view, focused) -> onLogoutFocusChanged(view, focused));
        binding.messageText.setOnFocusChangeListener((view, focused) -> onCancelFocusChanged(view, focused));
        return binding.getRoot();
    }
}
