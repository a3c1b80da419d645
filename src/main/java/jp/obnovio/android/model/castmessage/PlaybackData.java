/*
 * Playback details of a cast message, covering the session and user ids, the media, its playback
 * rule and the seek preview images.
 */
package jp.obnovio.android.model.castmessage;

import jp.obnovio.android.model.BaseModel;
import jp.obnovio.android.model.Media;
import jp.obnovio.android.model.PlayBackRule;

public class PlaybackData extends BaseModel{
    public String playbackSessionId;
    public int userId;
    public int profileId;
    public Media media;
    public PlayBackRule playbackRule;
    public SeekPreview seekPreview;
}
