/*
 * Shows device and app details, a QR code for a website chosen by locale, and two actions: a
 * speed-test dialog that opens a web page in its own activity, and a connectivity test that the
 * parent SettingEditHelpInformationParentFragment shows in place of this screen. A toggle and a
 * three-way radio group write network preferences through PreferenceUtil. The radio group is set
 * up only after five uninterrupted D-pad down presses, counted by the inner
 * NetworkLibraryVisibility. Key events arrive through dispatchKeyEvent, which moves focus between
 * the two buttons and leaves the other keys to the parent. The focused view is saved in onPause
 * and put back by restoreFocus.
 */
package jp.obnovio.android.feature.setting;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

import jp.obnovio.android.R;
import jp.obnovio.android.api.google_analytics.GoogleAnalyticsApi;
import jp.obnovio.android.api.google_analytics.GoogleAnalyticsTrackingEvents;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.common.PreferenceUtil;
import jp.obnovio.android.common.SoundEffectEnable;
import jp.obnovio.android.databinding.FragmentSettingEditHelpInformationBinding;
import jp.obnovio.android.interfaces.FragmentKeyDispatcher;
import jp.obnovio.android.manager.DataManager;
import jp.obnovio.android.manager.LocaleManager;
import jp.obnovio.android.model.ConfigUrlModel;
import jp.obnovio.android.model.PageInfo;
import jp.obnovio.android.ui.activity.WebViewActivity;
import jp.obnovio.android.ui.fragment.BaseFragment;
import jp.obnovio.android.ui.fragment.HuluDialogFragment;
import jp.obnovio.android.ui.fragment.WebViewFragment;

public class SettingEditHelpInformationFragment extends BaseFragment implements FragmentKeyDispatcher {
    private static final String TAG = "SettingEditHelpInformationFragment";
    /**
     * Down-press counter, created anew in each onCreateView and cleared in onDestroyView, so the
     * count and the revealed state start over with every view.
     */
    private NetworkLibraryVisibility visibility;
    private FragmentSettingEditHelpInformationBinding binding;
    /**
     * Saved in onPause and preferred by restoreFocus; it stays null until the first pause.
     */
    private View focusedView;

    /**
     * Maps the checked radio id to the stored network library value (Y3 to 0, X3 to 1, Z3 to 2),
     * the inverse of initRadioGroup; any other id writes nothing.
     */
    private void onQualityChanged(RadioGroup radioGroup, int i) {
        if (i == R.id.Y3) {
            PreferenceUtil.setNetworkLibrary(getContext(), 0);
        } else if (i == R.id.Z3) {
            PreferenceUtil.setNetworkLibrary(getContext(), 2);
        } else if (i == R.id.X3) {
            PreferenceUtil.setNetworkLibrary(getContext(), 1);
        }
    }

    /**
     * Writes the switch state straight to the protocol fallback preference on every change.
     */
    private void onDataSaverChanged(CompoundButton compoundButton, boolean b) {
        PreferenceUtil.setProtocolFallback(getContext(), b);
    }

    private void onSpeedTestClicked(View view) {
        // The dialog is cancelable, and only its positive button does anything.
        HuluDialogFragment dialog = HuluDialogFragment.newInstanceCancelable(5,
                "",
                getString(R.string.y6),
                getString(R.string.x6),
                "",
                false,
                true);
        dialog.setListener(new HuluDialogFragment.HuluCustomDialogListener() {
            @Override
            public void onPositiveClick() {
                Activity activity = getActivity();
                // The fragment may have been detached while the dialog was open; in that case no
                // event is sent and no page opens.
                if (activity == null) {
                    return;
                }

                GoogleAnalyticsApi.sendEvent(GoogleAnalyticsTrackingEvents.createSpeedTestEvent());
                GoogleAnalyticsApi.sendPage(new PageInfo("\u8a2d\u5b9a\uff5c\u30b9\u30d4\u30fc\u30c9\u30c6\u30b9\u30c8"));
                WebViewActivity.start(activity, "https://speed.streaming.example");
            }

            @Override
            public void onNegativeClick() {
            }

            @Override
            public void onDismissed(boolean b) {
            }
        });
        if (getFragmentManager() != null) {
            dialog.show(getChildFragmentManager(), "");
        }
    }

    /**
     * Acts only when this fragment sits inside SettingEditHelpInformationParentFragment.
     * showChildFragment replaces this screen with a web view and records a back stack entry, so
     * back returns here.
     */
    private void onConnectivityTestClicked(View view) {
        Fragment fragment = getParentFragment();
        if (fragment instanceof SettingEditHelpInformationParentFragment) {
            GoogleAnalyticsApi.sendPage(new PageInfo("\u8a2d\u5b9a\uff5c\u30a4\u30f3\u30bf\u30fc\u30cd\u30c3\u30c8\u63a5\u7d9a\u30c6\u30b9\u30c8"));
            final Uri uri = buildConnectivityUri();
            ((SettingEditHelpInformationParentFragment) fragment).showChildFragment(WebViewFragment.newInstance(uri.toString()));
        }
    }

    /**
     * Adds the user's UUID as the aid query parameter, so an id of abc gives aid=abc; when there
     * is no user, the literal no-account is sent instead.
     */
    private static Uri buildConnectivityUri() {
        String userId = HuluUtils.getUserUuid();
        if (userId == null) {
            userId = "no-account";
        }
        return Uri.parse("https://s1.streaming.example/connectivity/index.html").buildUpon()
                .appendQueryParameter("aid", userId)
                .build();
    }

    private void initRadioGroup() {
        if (shouldShowRadioGroup()) {
            binding.optionGroup.setVisibility(View.VISIBLE);

            // Checks the button that matches the stored value; a stored value outside 0 to 2
            // leaves no button checked.
            switch (PreferenceUtil.getNetworkLibrary(getContext())) {
                case 0:
                    binding.optionGroup.check(R.id.Y3);
                    break;

                case 1:
                    binding.optionGroup.check(R.id.X3);
                    break;

                case 2:
                    binding.optionGroup.check(R.id.Z3);
                    break;
            }

            binding.optionGroup.setOnCheckedChangeListener(this::onQualityChanged);
        } else {
            binding.optionGroup.setVisibility(View.GONE);
        }
    }

    private void initToggle() {
        // Shows the stored fallback flag; later changes are written back by onDataSaverChanged.
        binding.toggleSwitch.setChecked(PreferenceUtil.isProtocolFallback(getContext()));
        binding.toggleSwitch.setOnCheckedChangeListener(this::onDataSaverChanged);
    }

    private void fillDeviceInfo() {
        // Fills the text views from format strings with the device model, a platform label chosen
        // by isSetTopBox, the OS release, the app version name and code, the brand, and the
        // Android ID.
        binding.fourthText.setText(String.format(getString(R.string.t6), Build.MODEL));
        String tvOrTabletModel;
        if (HuluUtils.isSetTopBox()) {
            tvOrTabletModel = "FireTV";
        } else {
            tvOrTabletModel = "AndroidTV";
        }
        binding.descriptionText.setText(String.format(getString(R.string.w6), tvOrTabletModel));
        binding.captionText.setText(String.format(getString(R.string.v6), Build.VERSION.RELEASE));
        binding.firstText.setText(String.format(getString(R.string.r6),
                HuluUtils.getVersionName(getContext()),
                HuluUtils.getVersionCode(getContext())));
        binding.thirdText.setText(String.format(getString(R.string.u6), Build.BRAND));
        binding.secondText.setText(String.format(getString(R.string.s6), getAndroidId(getContext())));
    }

    private void bindClickListeners() {
        binding.closeButton.setOnClickListener(this::onSpeedTestClicked);
        binding.saveButton.setOnClickListener(this::onConnectivityTestClicked);
    }

    /**
     * Returns an empty string instead of null when the secure setting has no value.
     */
    private String getAndroidId(Context context) {
        String adId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(adId) ? "" : adId;
    }

    private void loadQrCode() {
        try {
            ConfigUrlModel configUrlModel = DataManager.getInstance().getConfigUrlModel();
            // Picks the Japanese or English website from the config by the current locale, formats
            // it into string s2 and encodes it as a 400 by 400 pixel code.
            Bitmap bmp = LocaleManager.isJapanese(getContext()) ? createQrCode(getString(R.string.s2, configUrlModel.websiteJa), 400) :
                    createQrCode(getString(R.string.s2, configUrlModel.websiteEn), 400);
            binding.iconImage.setImageBitmap(bmp);
        } catch (WriterException e) {
            Log.debugWithThrowable("createQRCode", "error: ", e);
        }
    }

    private boolean shouldShowRadioGroup() {
        return true;
    }

    /**
     * Encodes with the Shift_JIS character set and the lowest error correction level. It then
     * copies the module matrix pixel by pixel into an opaque bitmap, with set modules black and
     * all others white.
     */
    private Bitmap createQrCode(String msg, int size) throws com.google.zxing.WriterException {
        //SJISで渡す
        QRCodeWriter writer = new QRCodeWriter();
        Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
        hints.put(EncodeHintType.CHARACTER_SET, "shiftjis");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
        BitMatrix bitMatrix = writer.encode(msg, BarcodeFormat.QR_CODE, size, size, hints);

        Bitmap bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < bitMatrix.getWidth(); x++) {
            for (int y = 0; y < bitMatrix.getHeight(); y++) {
                if (bitMatrix.get(x, y)) {
                    bmp.setPixel(x, y, Color.argb(255, 0, 0, 0));
                } else {
                    bmp.setPixel(x, y, Color.argb(255, 255, 255, 255));
                }
            }
        }
        return bmp;
    }

    /**
     * Focuses the view saved at the last pause, or closeButton before any pause, then plays the
     * key sound; it does nothing before the binding exists. The parent's restoreChildFocus also
     * calls it.
     */
    void restoreFocus() {
        if (binding == null) {
            return;
        }

        final View defaultFocusableView;
        if (focusedView != null) {
            defaultFocusableView = focusedView;
        } else {
            defaultFocusableView = binding.closeButton;
        }
        defaultFocusableView.requestFocus();
        playKeySoundEffect();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        int keyCode = keyEvent.getKeyCode();
        // A down press counts only on ACTION_DOWN and then returns false, so normal focus movement
        // still happens. For example, with five down presses in a row, the fifth one reveals the
        // radio group.
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                return true;
            }
            if (visibility != null && !NetworkLibraryVisibility.isVisible(visibility)) {
                NetworkLibraryVisibility.countUp(visibility);
            }
        } else {
            // Any other key, its release included, resets the count unless the group is already
            // revealed, so the five presses must be uninterrupted.
            if (visibility != null && !NetworkLibraryVisibility.isVisible(visibility)) {
                NetworkLibraryVisibility.resetCount(visibility);
            }

            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    return true;
                }
                SoundEffectEnable keyCodeChange = new SoundEffectEnable();
                // On press, left and right play the sound and move focus between the two buttons.
                // When focus cannot move here, returning false lets the parent treat left as
                // leaving this screen.
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                    keyCodeChange.setLeftEnabled(true);
                    handleKeyEvent(keyEvent, keyCodeChange);
                    playKeySoundEffect();
                    if (binding.saveButton.hasFocus()) {
                        binding.closeButton.requestFocus();
                        return true;
                    }
                } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    keyCodeChange.setRightEnabled(true);
                    handleKeyEvent(keyEvent, keyCodeChange);
                    playKeySoundEffect();
                    if (binding.closeButton.hasFocus()) {
                        binding.saveButton.requestFocus();
                        return true;
                    }
                }
            }
        }
        // Unhandled keys, including down presses, fall through to the parent.
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.error(TAG, "onCreateView");
        // A new counter here means the radio group has to be revealed again after each view
        // recreation.
        visibility = new NetworkLibraryVisibility();
        // The binding is reused when the view is recreated, so the same tree is filled again.
        if (binding == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_setting_edit_help_information, container, false);
        }

        loadQrCode();
        fillDeviceInfo();
        bindClickListeners();
        initToggle();
        // Runs after all views are filled, so the saved or default button takes focus when the
        // screen shows.
        restoreFocus();
        GoogleAnalyticsApi.sendPage(new PageInfo("\u8a2d\u5b9a\uff5c\u30d8\u30eb\u30d7\u30bb\u30f3\u30bf\u30fc\u306e\u60c5\u5831"));
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.error(TAG, "onDestroyView");
        if (visibility != null) {
            visibility = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (binding != null) {
            // Records the focused view for restoreFocus. findFocus returns null when nothing
            // inside has focus, and restoreFocus then falls back to closeButton.
            focusedView = binding.getRoot().findFocus();
        }
    }

    /**
     * Counts consecutive down presses. When the count reaches five, it marks itself visible and
     * calls initRadioGroup on the enclosing fragment. dispatchKeyEvent stops counting once visible
     * is set, so this happens at most once per instance.
     */
    private class NetworkLibraryVisibility {
        private int count;
        private boolean visible;

        private static boolean isVisible(NetworkLibraryVisibility visibility) {
            return visibility.visible;
        }

        private static void countUp(NetworkLibraryVisibility visibility) {
            visibility.incrementCount();
        }

        private static void resetCount(NetworkLibraryVisibility visibility) {
            visibility.clearCount();
        }

        private void incrementCount() {
            ++count;
            if (count >= 5) {
                visible = true;
                SettingEditHelpInformationFragment.this.initRadioGroup();
            }
            Log.error(TAG, "countUp : count=" + count + ", isVisible=" + visible);
        }

        /**
         * Only the count is cleared; the visible flag stays set once it has been reached.
         */
        private void clearCount() {
            Log.error(TAG, "resetCount");
            count = 0;
        }
    }
}
