/*
 * Creates an ExoPlayer in each onStart and releases it in each onStop, so playback runs only while
 * the fragment is started and begins again from the start when it returns. The URL and an optional
 * DRM license come from the SampleVideo serialized into the arguments. The player draws into the
 * SurfaceView that makes up the fragment's whole view.
 */
package jp.obnovio.android.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.util.Util;

import java.util.UUID;

import jp.obnovio.android.model.SampleVideo;

/**
 * Plays the sample video chosen in HiddenInvestigationActivity's list while it is shown: its URL,
 * and with a license URL the stream protected by the DRM its license type names.
 */
public class InvestigationPlayerFragment extends Fragment {
    private static final String ARG_SAMPLE_VIDEO = "sample_video";

    private ExoPlayer player;

    public static InvestigationPlayerFragment newInstance(SampleVideo sampleVideo) {
        InvestigationPlayerFragment fragment = new InvestigationPlayerFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_SAMPLE_VIDEO, sampleVideo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new SurfaceView(inflater.getContext());
    }

    @Override
    public void onStart() {
        super.onStart();
        SampleVideo sampleVideo = (SampleVideo) requireArguments().getSerializable(ARG_SAMPLE_VIDEO);
        MediaItem.Builder item = new MediaItem.Builder().setUri(sampleVideo.url);
        // DRM is set up only when a license URL is present and Util.getDrmUuid recognises the
        // license type. Otherwise drm stays null and the item is played without a DRM
        // configuration.
        UUID drm = TextUtils.isEmpty(sampleVideo.license_url) ? null : Util.getDrmUuid(sampleVideo.license_type);
        if (drm != null) {
            item.setDrmConfiguration(new MediaItem.DrmConfiguration.Builder(drm).setLicenseUri(sampleVideo.license_url).build());
        }
        player = new ExoPlayer.Builder(requireContext()).build();
        // getView returns the SurfaceView made in onCreateView, so this cast holds.
        player.setVideoSurfaceView((SurfaceView) getView());
        player.setMediaItem(item.build());
        player.prepare();
        player.play();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Released and set to null so that the next onStart builds a new player instead of reusing
        // a released one.
        player.release();
        player = null;
    }
}
