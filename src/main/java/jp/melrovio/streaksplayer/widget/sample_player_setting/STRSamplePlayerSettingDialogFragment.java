/*
 * Shows the player settings in a dialog whose body is a stack of detail pages held by the child
 * fragment manager. A first page opens when the dialog is created, and onFinishSelectMenu replaces
 * it with a track, speed or pitch page. onSubmitClicked then stores the choice, reports it to the
 * host and pops back. Values arrive through the Builder's argument bundle, are read in onCreate,
 * and stay in fields so a reopened page shows the latest selection. The host is found in onAttach,
 * and it is told of each stored selection and of the dialog closing.
 */
package jp.melrovio.streaksplayer.widget.sample_player_setting;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.exoplayer2.util.Assertions;

import java.util.Arrays;

import jp.melrovio.streaksplayer.R;
import jp.melrovio.streaksplayer.model.STRSwitchableTrackGroup;

public class STRSamplePlayerSettingDialogFragment extends DialogFragment implements STRSamplePlayerSettingDetailFragment.Callback {
    public static final String TAG = "STRSamplePlayerSettingDialogFragment";
    /**
     * Implemented by the parent fragment or activity to learn when the dialog closes; onAttach
     * looks it up and onDismiss calls it.
     */
    public interface DialogCallback {
        void onDismiss();
    }

    /**
     * Takes the smaller of the default display's width and height in pixels, so the result is the
     * same in portrait and landscape; returns -1 when no window manager is available.
     */
    private static int getShortSideSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return -1;
        }
        
        Display defaultDisplay = wm.getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        return Math.min(point.x, point.y);
    }

    /**
     * Receives selection results; it is null before onAttach and after onDetach, so every use is
     * null-checked.
     */
    private STRSamplePlayerSettingCallback settingCallback;
    private DialogCallback dialogCallback;
    /**
     * These values feed the detail pages; each starts from the arguments and is overwritten by a
     * submitted choice.
     */
    private STRSwitchableTrackGroup[] trackGroupArray = null;
    private String[] speedArray;
    /**
     * -1 marks no selection; onCreate replaces it with the index in the bundle.
     */
    private int speedSelectIndex = -1;
    private String[] pitchArray;
    private int pitchSelectIndex = -1;

    /**
     * Only the first page is committed without a back stack entry. Later pages are added to the
     * stack, so popping returns to the previous page and never leaves the container empty.
     */
    private void moveToDetail(STRSamplePlayerSettingDetailFragment detailFragment) {
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (!manager.getFragments().isEmpty()) {
            transaction.addToBackStack(null);
        }
        transaction.replace(R.id.setting_container, detailFragment).commit();
    }

    /**
     * Makes the dialog 90% as wide as the display's short side and dims the screen behind it. For
     * example, a 1080x1920 display gives 1080 * 0.9 = 972 px of width, while the height wraps the
     * content.
     */
    private void resize() {
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        getDialog().setCancelable(true);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams params = window.getAttributes();

        int shortSidePx = getShortSideSize(getContext());
        params.width = (int) (shortSidePx * 0.9f);
        params.dimAmount = 0.9f;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog window exists by this point, so sizing is applied here;
        // onConfigurationChanged repeats it because rotation changes the display size.
        resize();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // The parent fragment wins over the activity, and each interface is looked up separately,
        // so the two callbacks may come from different hosts.
        Fragment parentFragment = getParentFragment();
        FragmentActivity activity = getActivity();
        if (parentFragment instanceof STRSamplePlayerSettingCallback) {
            settingCallback = (STRSamplePlayerSettingCallback) parentFragment;
        } else if (activity instanceof STRSamplePlayerSettingCallback) {
            settingCallback = (STRSamplePlayerSettingCallback) activity;
        }
        if (parentFragment instanceof DialogCallback) {
            dialogCallback = (DialogCallback) parentFragment;
        } else if (activity instanceof DialogCallback) {
            dialogCallback = (DialogCallback) activity;
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        resize();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments from Builder.build always hold every key, so the getInt defaults of 0 apply
        // only to bundles built elsewhere.
        Bundle param = getArguments();
        if (param != null) {
            if (param.containsKey("trackGroup")) {
                Parcelable[] trackGroupParcelArray = param.getParcelableArray("trackGroup");
                if (trackGroupParcelArray != null) {
                    // The bundle returns a Parcelable[], which cannot be cast directly to
                    // STRSwitchableTrackGroup[], so it is copied into a typed array. A trackGroup
                    // entry stored as null leaves the field null.
                    this.trackGroupArray = Arrays.copyOf(trackGroupParcelArray,
                            trackGroupParcelArray.length, STRSwitchableTrackGroup[].class);
                }
            }
            if (param.containsKey("speedArray")) {
                this.speedArray = param.getStringArray("speedArray");
                this.speedSelectIndex = param.getInt("speedSelectIndex", 0);
            }
            if (param.containsKey("pitchArray")) {
                this.pitchArray = param.getStringArray("pitchArray");
                this.pitchSelectIndex = param.getInt("pitchSelectIndex", 0);
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The back key goes back through the detail pages before closing the dialog.
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            // Only the release of the back key is handled. When no detail page is stacked, the
            // listener returns false so the dialog's own back handling closes it.
            if (event.getAction() == KeyEvent.ACTION_UP &&
                    keyCode == KeyEvent.KEYCODE_BACK) {
                FragmentManager manager = getChildFragmentManager();
                if (manager.getBackStackEntryCount() > 0) {
                    manager.popBackStack();
                    return true;
                }
            }
            return false;
        });
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View view = layoutInflater.inflate(R.layout.dialog_sample_player_setting, container, false);
        // On recreation the child fragment manager restores the page stack itself, so the first
        // page is added only on a fresh start; otherwise a second page would be placed in the
        // container.
        if (savedInstanceState == null) {
            moveToDetail((new STRSamplePlayerSettingDetailFragment.Builder().type(0)).build());
        }
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that no result or dismissal is delivered to a host the fragment has left.
        settingCallback = null;
        dialogCallback = null;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // This runs however the dialog closes, including a cancel by the back key.
        if (dialogCallback != null) {
            dialogCallback.onDismiss();
        }
    }

    @Override
    public void onFinishSelectMenu(int menuType) {
        // Pages are built from the stored fields, so each opens with the last submitted choice. An
        // unknown menuType leaves builder null, and nothing opens.
        STRSamplePlayerSettingDetailFragment.Builder builder = null;
        switch (menuType) {
            case STRSamplePlayerSettingDetailFragment.TYPE_TRACK:
                builder = (new STRSamplePlayerSettingDetailFragment.Builder()).trackGroups(trackGroupArray);
                break;
            case STRSamplePlayerSettingDetailFragment.TYPE_SPEED:
                builder = (new STRSamplePlayerSettingDetailFragment.Builder()).speed(speedArray, speedSelectIndex);
                break;
            case STRSamplePlayerSettingDetailFragment.TYPE_PITCH:
                builder = (new STRSamplePlayerSettingDetailFragment.Builder()).pitch(pitchArray, pitchSelectIndex);
                break;
        }
        if (builder != null) {
            moveToDetail(builder.build());
        }
    }

    @Override
    public void onSubmitClicked(STRSamplePlayerSettingDetailFragment.Settings result) {
        // A null result is ignored, and the current page stays open.
        if (result == null) {
            return;
        }

        // Submitting on the menu page closes the dialog. On a track, speed or pitch page, a valid
        // result is stored, reported and popped back to the previous page. An invalid result
        // returns early and the page stays open.
        switch (result.type) {
            case STRSamplePlayerSettingDetailFragment.TYPE_MENU:
                dismiss();
                break;
            case STRSamplePlayerSettingDetailFragment.TYPE_TRACK:
                // An empty or missing track result is rejected, so the stored groups always keep
                // at least one entry once replaced.
                if (result.trackGroupArray != null && 0 < result.trackGroupArray.length) {
                    this.trackGroupArray = result.trackGroupArray;
                    if (settingCallback != null) {
                        settingCallback.onFinishTrackSettings(trackGroupArray);
                    }
                } else {
                    return;
                }
                getChildFragmentManager().popBackStack();
                break;
            case STRSamplePlayerSettingDetailFragment.TYPE_SPEED:
                // For example, a speedArray of 3 entries accepts index 2 and rejects 3; pitch
                // below follows the same rule.
                if (speedArray != null && result.speedSelectIndex < speedArray.length) {
                    this.speedSelectIndex = result.speedSelectIndex;
                    if (settingCallback != null) {
                        settingCallback.onFinishSpeedSettings(speedSelectIndex);
                    }
                } else {
                    return;
                }
                getChildFragmentManager().popBackStack();
                break;
            case STRSamplePlayerSettingDetailFragment.TYPE_PITCH:
                if (pitchArray != null && result.pitchSelectIndex < pitchArray.length) {
                    this.pitchSelectIndex = result.pitchSelectIndex;
                    if (settingCallback != null) {
                        settingCallback.onFinishPitchSettings(pitchSelectIndex);
                    }
                } else {
                    return;
                }
                getChildFragmentManager().popBackStack();
                break;
        }
    }

    /**
     * Only the field is replaced: an open track page keeps what it was built with, and the new
     * groups appear when the track page is next opened.
     */
    public void updateTrackGroups(STRSwitchableTrackGroup[] trackGroupArray) {
        this.trackGroupArray = trackGroupArray;
    }

    /**
     * Collects values for the argument bundle. Unset arrays stay null and unset indexes stay -1,
     * and build writes all five keys either way.
     */
    public static class Builder {
        STRSwitchableTrackGroup[] trackGroupArray = null;
        String[] speedArray;
        int speedSelectIndex = -1;
        String[] pitchArray;
        int pitchSelectIndex = -1;

        /**
         * Each call creates a new fragment with its own bundle, so one Builder can produce several
         * dialogs.
         */
        public STRSamplePlayerSettingDialogFragment build() {
            STRSamplePlayerSettingDialogFragment fragment = new STRSamplePlayerSettingDialogFragment();
            Bundle bundle = new Bundle();

            bundle.putParcelableArray("trackGroup", trackGroupArray);
            bundle.putStringArray("speedArray", speedArray);
            bundle.putInt("speedSelectIndex", speedSelectIndex);
            bundle.putStringArray("pitchArray", pitchArray);
            bundle.putInt("pitchSelectIndex", pitchSelectIndex);
            fragment.setArguments(bundle);
            return fragment;
        }

        /**
         * checkState throws IllegalStateException when the array is null or empty, or when the
         * index is not below its length. For example, 4 entries with index 4 fails, while index 3
         * passes.
         */
        public Builder pitch(String[] pitchArray, int pitchSelectIndex) {
            Assertions.checkState(pitchArray != null && 0 < pitchArray.length,
                    "ピッチ配列が空です。");
            Assertions.checkState(pitchSelectIndex < pitchArray.length,
                    "ピッチの選択状態は、配列より小さい必要があります。" + pitchSelectIndex);
            this.pitchArray = pitchArray;
            this.pitchSelectIndex = pitchSelectIndex;
            return this;
        }

        public Builder speed(String[] speedArray, int speedSelectIndex) {
            Assertions.checkState(speedArray != null && 0 < speedArray.length,
                    "スピード配列が空です。");
            Assertions.checkState(speedSelectIndex < speedArray.length,
                    "スピードの選択状態は、配列より小さい必要があります。" + speedSelectIndex);
            this.speedArray = speedArray;
            this.speedSelectIndex = speedSelectIndex;
            return this;
        }

        /**
         * Only non-emptiness is checked here, since track pages carry no selected index.
         */
        public Builder trackGroup(STRSwitchableTrackGroup[] trackGroupArray) {
            Assertions.checkState(trackGroupArray != null && 0 < trackGroupArray.length,
                    "トラックグループが空です。");
            this.trackGroupArray = trackGroupArray;
            return this;
        }

    }
}
