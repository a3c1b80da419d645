package jp.melrovio.streaksplayer.widget.sample_player_setting;

import jp.melrovio.streaksplayer.model.STRSwitchableTrackGroup;

/**
 * What the sample settings screens report to their host (the parent fragment or the activity):
 * the chosen tracks, and the chosen index in the speed and pitch lists they were given.
 */
public interface STRSamplePlayerSettingCallback {

    void onFinishTrackSettings(STRSwitchableTrackGroup[] trackGroupArray);

    void onFinishSpeedSettings(int speedSelectIndex);

    void onFinishPitchSettings(int pitchSelectIndex);
}
