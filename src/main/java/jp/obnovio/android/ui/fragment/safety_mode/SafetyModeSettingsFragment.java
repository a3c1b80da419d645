/*
 * The host bottom sheet for the two-step safety-mode setup. When its view is created, it fetches
 * the time from a time server, falling back to the device clock on error. It then stores a default
 * limit time in the view model it owns and swaps in the time step. The child steps get the same
 * view model through their parent and report back through listener callbacks. The time step moves
 * on to the code step, the code step can go back, and saving starts safety mode and closes the
 * sheet.
 */
package jp.obnovio.android.ui.fragment.safety_mode;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.Date;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.FragmentSafetyModeSettingsBinding;
import jp.obnovio.android.manager.SafetyModeController;
import jp.obnovio.android.manager.TimeCheckManager;
import jp.obnovio.android.model.safety_mode.SafetyModeSettings;
import jp.obnovio.android.ui.fragment.BaseBottomSheetDialogFragment;
import jp.obnovio.android.ui.viewmodel.SafetyModeSettingsViewModel;

public class SafetyModeSettingsFragment extends BaseBottomSheetDialogFragment implements SafetyModeLimitTimeSettingsFragment.SafetyModeLimitTimeSettingsListener, SafetyModeCodeSettingsFragment.SafetyModeCodeSettingsListener {
    private FragmentSafetyModeSettingsBinding binding;
    private SafetyModeSettingsViewModel viewModel;
    private CompositeDisposable disposables;

    public static SafetyModeSettingsFragment newInstance() {
        SafetyModeSettingsFragment fragment = new SafetyModeSettingsFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The view model is scoped to this fragment, so children that call requireParentFragment
        // receive the same instance.
        viewModel = new ViewModelProvider(this).get(SafetyModeSettingsViewModel.class);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentSafetyModeSettingsBinding.inflate(inflater, container, false);
        // A fresh CompositeDisposable is made for each view and cleared in onDestroyView, so a
        // late time result never reaches a view that is gone.
        disposables = new CompositeDisposable();
        // タイムサーバーから現在時刻を取得
        disposables.add(TimeCheckManager.fetchServerTime(disposables)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTimeChecked, this::onTimeCheckError));
        return binding.getRoot();
    }

    private void onTimeCheckError(Throwable throwable) {
        //サーバーの時刻取得ができない場合は
        Date date = Calendar.getInstance().getTime();
        onTimeChecked(date);
    }

    private void onTimeChecked(Date date) {
        // The calendar must be set before the time step is added, because that fragment requires
        // it to be non-null when its view is created.
        viewModel.setCalendar(computeLimitTime(date));
        showLimitTimeSettings();
    }

    private void replaceFragment(Fragment fragment) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // replace shows one step at a time, and the transaction is not added to the back stack.
        ft.replace(R.id.settings_container, fragment);
        ft.commit();
    }

    private void showCodeSettings() {
        replaceFragment(SafetyModeCodeSettingsFragment.newInstance());
    }

    private void showLimitTimeSettings() {
        replaceFragment(SafetyModeLimitTimeSettingsFragment.newInstance());
    }

    @Override
    public void onDestroyView() {
        if (disposables != null) {
            disposables.clear();
            disposables = null;
        }
        super.onDestroyView();
    }

    private Calendar computeLimitTime(Date now) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);
        calendar.add(Calendar.MINUTE, 10);
        // The result is the next ten-minute mark after the time is moved ahead by ten minutes:
        // 14:37 becomes 14:47 and then 14:40, and 14:55 becomes 15:05 and then 15:00.
        calendar.set(Calendar.MINUTE, (int) (Math.floor(calendar.get(Calendar.MINUTE) / 10.0) * 10));
        return calendar;

    }


    @Override
    public void onShowCodeSettings() {
        //時間制限を設定したら、暗証番号設定画面へ移行
        showCodeSettings();
    }


    @Override
    public void onSaveSettings() {
        Calendar calendar = viewModel.getCalendar();
        String passWord = viewModel.getPassword();
        // If either value is missing, nothing starts and the sheet stays open.
        if (calendar == null || passWord == null) return;
        SafetyModeSettings safetyModeSettings = new SafetyModeSettings(calendar.getTime(), passWord);
        SafetyModeController.getInstance().startSafetyMode(safetyModeSettings);
        dismiss();
    }

    @Override
    public void onDismissRequested() {
        dismiss();
    }

    @Override
    public void onBackToTimeSettings() {
        showLimitTimeSettings();
    }


}
