/*
 * Shows the same settings pages as an embedded fragment for TV. The host forwards back presses
 * here, and those back presses, not a submit button, commit choices. Pages stack in the child
 * fragment manager with custom animations: the first page is added when the container is empty,
 * and onFinishSelectMenu pushes a track, speed or pitch page. handleBackPressed reads the current
 * page's result, reports it through postCallback and pops. Arguments come from the Builder's
 * bundle, and the fields hold what the next opened page shows.
 */
package jp.melrovio.streaksplayer.widget.sample_player_setting;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.Arrays;

import com.google.android.exoplayer2.util.Assertions;

import jp.melrovio.streaksplayer.R;
import jp.melrovio.streaksplayer.model.STRSwitchableTrackGroup;

public class STRSamplePlayerTVSettingFragment extends Fragment implements STRHandleBackPressedDispatcher, STRSamplePlayerSettingDetailFragment.Callback {
    public static final String TAG = "STRSamplePlayerTVSettingFragment";

    /**
     * Set in onAttach from the parent fragment or the activity, and cleared in onDetach; every use
     * is null-checked.
     */
    private STRSamplePlayerSettingCallback callback;

    private STRSwitchableTrackGroup[] trackGroupArray = null;
    private String[] speedArray;
    private int speedSelectIndex = -1;
    private String[] pitchArray;
    private int pitchSelectIndex = -1;

    /**
     * The four animation resources cover entering and leaving on a push and on a pop. As in the
     * dialog, the first page gets no back stack entry, so popping never empties the container.
     */
    private void moveToDetail(STRSamplePlayerSettingDetailFragment detailFragment) {
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        transaction.setCustomAnimations(R.anim.setting_enter, R.anim.setting_exit, R.anim.setting_pop_enter, R.anim.setting_pop_exit);
        if (!manager.getFragments().isEmpty()) {
            transaction.addToBackStack(null);
        }
        transaction.replace(R.id.setting_container, detailFragment).commit();
    }

    /**
     * Unlike the dialog, no range or emptiness checks are made here. Speed and pitch indexes are
     * stored, so the next page opens with them. Track groups are only forwarded, and
     * trackGroupArray keeps its old value. Null results and other page types report nothing.
     */
    private void postCallback(STRSamplePlayerSettingDetailFragment.Settings result) {
        if (result == null) {
            return;
        }

        switch (result.type) {
            case STRSamplePlayerSettingDetailFragment.TYPE_TRACK:
                if (callback != null) {
                    callback.onFinishTrackSettings(result.trackGroupArray);
                }
                break;
            case STRSamplePlayerSettingDetailFragment.TYPE_SPEED:
                speedSelectIndex = result.speedSelectIndex;
                if (callback != null) {
                    callback.onFinishSpeedSettings(result.speedSelectIndex);
                }
                break;
            case STRSamplePlayerSettingDetailFragment.TYPE_PITCH:
                pitchSelectIndex = result.pitchSelectIndex;
                if (callback != null) {
                    callback.onFinishPitchSettings(result.pitchSelectIndex);
                }
                break;
        }
    }

    /**
     * Each back press on a visible fragment reports the current page's result, even if it is
     * unchanged, and only then pops. It returns false when the fragment is hidden or only the
     * first page remains, leaving the host to handle the back press.
     */
    @Override
    public boolean handleBackPressed() {
        if (isVisible()) {
            FragmentManager manager = getChildFragmentManager();
            Fragment detailFragment = manager.findFragmentById(R.id.setting_container);
            if (detailFragment instanceof STRSamplePlayerSettingDetailFragment) {
                STRSamplePlayerSettingDetailFragment.Settings result =
                        ((STRSamplePlayerSettingDetailFragment) detailFragment).getResult();
                postCallback(result);
            }

            if (0 < manager.getBackStackEntryCount()) {
                manager.popBackStack();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof STRSamplePlayerSettingCallback) {
            callback = (STRSamplePlayerSettingCallback) parentFragment;
        } else if (getActivity() instanceof STRSamplePlayerSettingCallback) {
            callback = (STRSamplePlayerSettingCallback) getActivity();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A trackGroup entry stored as null sets the field to null; otherwise it is copied into a
        // typed array, because the bundle yields Parcelable[]. Builder bundles always hold every
        // key, so the getInt defaults of 0 do not apply to them.
        Bundle param = getArguments();
        if (param != null) {
            if (param.containsKey("trackGroup")) {
                Parcelable[] trackGroupParcelArray = param.getParcelableArray("trackGroup");
                this.trackGroupArray = trackGroupParcelArray == null ? null
                        : Arrays.copyOf(trackGroupParcelArray, trackGroupParcelArray.length, STRSwitchableTrackGroup[].class);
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

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View view = layoutInflater.inflate(R.layout.fragment_sample_player_tv_setting, container, false);
        // Checking the container rather than savedInstanceState covers any recreation of the view
        // while the child fragment manager still holds a page, which would otherwise add a second
        // first page.
        if (getChildFragmentManager().findFragmentById(R.id.setting_container) == null) {
            moveToDetail((new STRSamplePlayerSettingDetailFragment.Builder().type(0)).forTV(true).build());
        }
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    @Override
    public void onFinishSelectMenu(int menuType) {
        // Every page is built with forTV(true) and from the stored fields. An unknown menuType
        // opens nothing.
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
            moveToDetail(builder.forTV(true).build());
        }
    }

    /**
     * Left empty because results are reported from handleBackPressed instead.
     */
    @Override
    public void onSubmitClicked(STRSamplePlayerSettingDetailFragment.Settings result) {}

    /**
     * Only the field is replaced; the new groups appear when the track page is next opened.
     */
    public void updateTrackGroups(STRSwitchableTrackGroup[] trackGroupArray) {
        this.trackGroupArray = trackGroupArray;
    }

    /**
     * Builds the argument bundle the same way as the dialog's Builder: all five keys are written,
     * with null arrays and -1 indexes when unset.
     */
    public static class Builder {
        STRSwitchableTrackGroup[] trackGroupArray = null;
        String[] speedArray;
        int speedSelectIndex = -1;
        String[] pitchArray;
        int pitchSelectIndex = -1;

        public STRSamplePlayerTVSettingFragment build() {
            STRSamplePlayerTVSettingFragment fragment = new STRSamplePlayerTVSettingFragment();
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
         * checkState throws IllegalStateException for a null or empty array, or for an index not
         * below its length. For example, 2 entries with index 2 fails.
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
         * Only non-emptiness is checked, since track pages carry no selected index.
         */
        public Builder trackGroup(STRSwitchableTrackGroup[] trackGroupArray) {
            Assertions.checkState(trackGroupArray != null && 0 < trackGroupArray.length,
                    "トラックグループが空です。");
            this.trackGroupArray = trackGroupArray;
            return this;
        }

    }
}
