/*
 * Shows a dialog of download settings: one row for the default download quality and two switches
 * whose states are read from and written to PreferenceUtil. A title tap opens a downloads page in
 * the browser, and a close icon dismisses the dialog. Tapping the quality row pushes a picker
 * screen onto the child fragment back stack. onBackStackChanged hides the main content while that
 * screen is open, then shows it again and re-runs init so the rows pick up any new values. A
 * target fragment that implements DownloadSettingDialogListener is told when the dialog is
 * dismissed.
 */
package jp.obnovio.android.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.FragmentDownloadSettingDialogBinding;
import jp.obnovio.android.interfaces.ScreenTransition;
import jp.obnovio.android.manager.PlayerSettingsManager;
import jp.obnovio.android.ui.activity.TopActivity;
import jp.obnovio.android.utils.HLAnalyticsUtil;
import jp.obnovio.android.utils.LayoutUtils;
import jp.obnovio.android.utils.PreferenceUtil;
import jp.obnovio.android.utils.Utils;

public class DownloadSettingDialogFragment extends DialogFragment implements FragmentManager.OnBackStackChangedListener {
    private static final String TAG = DownloadSettingDialogFragment.class.getSimpleName();
    /**
     * Set in onCreateView. Every setter checks it for null, so none of them acts before the view
     * exists.
     */
    private FragmentDownloadSettingDialogBinding binding;
    public static DownloadSettingDialogFragment newInstance() {
        return new DownloadSettingDialogFragment();
    }

    /**
     * ダイアログを表示します。
     *
     * @param manager { FragmentManager }
     */
    public void showDialog(@NonNull final FragmentManager manager) {
        // setStyle has to be called before show, because the style only applies when the dialog is
        // created. The theme of 0 keeps the default theme and only removes the title.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        show(manager, TAG);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_download_setting_dialog, container, false);
        binding.getRoot().setFocusableInTouchMode(true);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs from onViewCreated because the dialog and its window exist by then. Window layout
        // comes before init, which binds the rows.
        setupWindowLayout();
        init();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener is only registered between onStart and onStop, so child back stack changes
        // made while the dialog is stopped are not handled.
        getChildFragmentManager().addOnBackStackChangedListener(this);

        // AnalyticsUtil
        HLAnalyticsUtil.trackScreen(getActivity(), TAG);
    }

    @Override
    public void onStop() {
        getChildFragmentManager().removeOnBackStackChangedListener(this);
        super.onStop();
    }

    private void setupWindowLayout() {
        final Window window = getDialog().getWindow();
        if (window == null || getContext() == null) {
            return;
        }
        getDialog().setCancelable(true);
        // The width from this MATCH_PARENT layout is replaced right below, so in effect only the
        // WRAP_CONTENT height is kept.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        final WindowManager.LayoutParams params = window.getAttributes();
        // The width is 90% of the smaller screen dimension, so it is the same in portrait and
        // landscape. For example, a smaller side of 1080 px gives 972 px.
        params.width = (int) (LayoutUtils.getRealScreenMinSize(getContext()) * 0.9f);
        params.dimAmount = 0.9f;
        window.setAttributes(params);
    }

    private void init() {
        if (binding == null) {
            return;
        }

        // Each setter reads its current value again, so calling init a second time refreshes the
        // screen after a child screen closes.
        setDownloadVideoQuality();
        setWifiSwitchEnable();
        setAutoDeleteWatchedContents();
        setDownloadManagement();

        // 閉じるボタン
        binding.headerBinding.iconView.setOnClickListener(view -> {
            dismiss();
        });
    }

    private void setDownloadVideoQuality() {
        final Context context = getContext();
        if (context == null || binding == null) {
            return;
        }

        // The row title shows the label of the quality currently stored as the download default.
        PlayerSettingsManager.ImageQualitySettingItem item = PlayerSettingsManager.getInstance().getDefaultDownloadQualityItem(context);
        binding.listBinding.setTitle(item.title);
        binding.listBinding.getRoot().setOnClickListener((view) -> {
            // Each tap pushes a new picker onto the child back stack.
            addStack(SettingDownloadVideoQualityFragment.newInstance(false, false));
        });
    }

    @Override
    public void onBackStackChanged() {
        if (!isAdded() || binding == null) {
            return;
        }

        // While any entry is on the stack, contentFrame is hidden so the child screen in
        // setting_list_container shows alone. When the stack returns to 0, contentFrame is shown
        // again and init re-reads the quality and both switches.
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            binding.contentFrame.setVisibility(View.GONE);
        } else {
            binding.contentFrame.setVisibility(View.VISIBLE);
            init();
        }
    }

    private void addStack(@NonNull final Fragment fragment) {
        final FragmentManager manager = getChildFragmentManager();
        final FragmentTransaction transaction = manager.beginTransaction();
        // replace together with addToBackStack(null) lets the back key pop the picker and bring
        // the stack count back to 0.
        transaction.replace(R.id.setting_list_container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    private void setWifiSwitchEnable() {
        if (getContext() == null || binding == null) {
            return;
        }
        // The switch is set before its listener is attached, so this first sync does not write the
        // preference back through the new listener. Each toggle after that stores the new checked
        // state.
        binding.secondSwitch.setChecked(PreferenceUtil.isMobileDownloadBlocked(getContext()));
        binding.secondSwitch.setOnCheckedChangeListener((buttonView, checked) -> {
            PreferenceUtil.setMobileDownloadBlocked(buttonView.getContext(), checked);
        });
    }

    private void setAutoDeleteWatchedContents() {
        if (getContext() == null || binding == null) {
            return;
        }
        binding.firstSwitch.setChecked(PreferenceUtil.isDownloadAutoDelete(getContext()));
        binding.firstSwitch.setOnCheckedChangeListener((buttonView, checked) -> {
            PreferenceUtil.setDownloadAutoDelete(getContext(), checked);
        });
    }

    private void setDownloadManagement() {
        binding.titleText.setOnClickListener((view) -> {
            // Taps do nothing unless the host activity implements ScreenTransition.
            if (!(getActivity() instanceof ScreenTransition)) {
                return;
            }
            // The store downloads path is used only when the host is a TopActivity in store mode.
            // Every other host gets the plain downloads path.
            boolean isStore = getActivity() instanceof TopActivity && ((TopActivity) getActivity()).isStore();
            final String urlStr =  "https://www.hulu.jp/" + (isStore ? getString(R.string.url_store_downloads) : getString(R.string.url_downloads));
            Utils.openInBrowser(getActivity(), urlStr);
        });
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        // The target fragment is whatever the caller set with setTargetFragment. It is notified
        // after the dialog has been dismissed.
        final Fragment targetFragment = getTargetFragment();
        if (targetFragment instanceof DownloadSettingDialogListener) {
            ((DownloadSettingDialogListener) targetFragment).onDismiss();
        }
    }

    public interface DownloadSettingDialogListener {
        void onDismiss();
    }
}
