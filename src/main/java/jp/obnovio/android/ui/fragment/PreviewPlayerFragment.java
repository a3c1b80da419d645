/*
 * Hosts a preview video area driven by PreviewPlayerViewModel. startPreviewAt can place the area
 * horizontally, shows the cover frame and asks the view model to load the preview. View model
 * events arrive through LiveData tied to the view lifecycle and are routed by type in
 * dispatchEvent. Fetched play info starts playback on this fragment's surface, and a start fades
 * the cover frame out over the video. A finish hides the container, and a cancel brings the cover
 * back. onStop stops the preview and releases the player, so playback never outlives the visible
 * fragment.
 */
package jp.obnovio.android.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintSet;

import jp.obnovio.android.R;
import jp.obnovio.android.common.AlphaAnimationEx;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.databinding.FragmentPreviewPlayBinding;
import jp.obnovio.android.model.PreviewVideo;

public class PreviewPlayerFragment extends BaseFragment {
    private static final String LOG_TAG = PreviewPlayerFragment.class.getSimpleName();

    /**
     * Owner callbacks; onProgress gets the player's position and duration about every 100 ms while
     * playing.
     */
    public interface PlayListener {
        void onPlayStarted();

        void onPlayFinished();

        void onProgress(int position, int duration);
    }

    /**
     * Created in onCreateView and unbound in onDestroyView; the event handlers use it, and they
     * only run while the view lifecycle is active.
     */
    private FragmentPreviewPlayBinding binding;
    private PlayListener playListener;
    /**
     * Created directly in onCreate, not through a ViewModelProvider, so onDestroy must clear it
     * itself.
     */
    private PreviewPlayerViewModel viewModel;

    /**
     * Added to the surface holder in onCreateView and removed in onDestroyView.
     */
    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        public void surfaceCreated(@NonNull SurfaceHolder holder) {

        }

        public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {

        }

        public void surfaceDestroyed(@NonNull SurfaceHolder holder) {

        }
    };

    /**
     * Sent by every load and stop; cancelling a running fade keeps the cover frame visible, and
     * the surface is hidden until the next start.
     */
    private void onCanceled(PreviewPlayerViewModel.Canceled event) {
        binding.playerFrame.setVisibility(View.VISIBLE);
        if (binding.playerFrame.getAnimation() != null) {
            binding.playerFrame.getAnimation().cancel();
        }
        binding.surfaceView.setVisibility(View.GONE);
    }

    private void onProgress(PreviewPlayerViewModel.OnProgress event) {
        if (playListener != null) {
            playListener.onProgress(event.position, event.duration);
        }
    }

    /**
     * INVISIBLE hides the whole preview while keeping its layout space.
     */
    private void onPlayFinished(PreviewPlayerViewModel.PlayFinished event) {
        binding.containerLayout.setVisibility(View.INVISIBLE);
        if (playListener != null) {
            playListener.onPlayFinished();
        }
    }

    /**
     * The view model builds the player and renders into this fragment's surface.
     */
    private void onPlayInfoFetched(PreviewPlayerViewModel.PlayInfoFetched event) {
        viewModel.startPlayback(requireContext(), binding.surfaceView, event.info);
    }

    /**
     * Fades the cover from alpha 1 to 0 over 300 ms only if it is still shown, while the surface
     * becomes visible at once.
     */
    private void onPlayStarted(PreviewPlayerViewModel.PlayStarted event) {
        if (binding.playerFrame.getVisibility() == View.VISIBLE) {
            AlphaAnimationEx animation = new AlphaAnimationEx(1.0f, 0.0f);
            animation.setDuration(300);
            animation.setEndListener(this::onFadeOutFinished);
            binding.playerFrame.startAnimation(animation);
        }

        binding.surfaceView.setVisibility(View.VISIBLE);
        if (playListener != null) {
            playListener.onPlayStarted();
        }
    }

    private void onVideoWidthRatioChanged(PreviewPlayerViewModel.VideoWidthRatioChanged event) {
        binding.aspectRatioFrame.setAspectRatio(event.ratio);
    }

    /**
     * The frame becomes INVISIBLE only after a full fade; a fade cancelled by onCanceled leaves it
     * VISIBLE.
     */
    private void onFadeOutFinished(boolean cancelled) {
        if (!cancelled) {
            binding.playerFrame.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Routes by runtime type; an event of any other type is ignored.
     */
    private void dispatchEvent(PreviewPlayerViewModel.Event event) {
        Log.error(LOG_TAG, "onEvent:" + event);
        if (event instanceof PreviewPlayerViewModel.PlayInfoFetched) {
            onPlayInfoFetched((PreviewPlayerViewModel.PlayInfoFetched) event);
        } else if (event instanceof PreviewPlayerViewModel.VideoWidthRatioChanged) {
            onVideoWidthRatioChanged((PreviewPlayerViewModel.VideoWidthRatioChanged) event);
        } else if (event instanceof PreviewPlayerViewModel.PlayStarted) {
            onPlayStarted((PreviewPlayerViewModel.PlayStarted) event);
        } else if (event instanceof PreviewPlayerViewModel.PlayFinished) {
            onPlayFinished((PreviewPlayerViewModel.PlayFinished) event);
        } else if (event instanceof PreviewPlayerViewModel.Canceled) {
            onCanceled((PreviewPlayerViewModel.Canceled) event);
        } else if (event instanceof PreviewPlayerViewModel.OnProgress) {
            onProgress((PreviewPlayerViewModel.OnProgress) event);
        }
    }

    public static PreviewPlayerFragment newInstance() {
        Bundle args = new Bundle();
        PreviewPlayerFragment fragment = new PreviewPlayerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The offset is taken as the horizontal center, so half the preview width is subtracted to get
     * the start margin; for example offset 400 with a 300 px width gives margin 400 - 150 = 250.
     */
    private void applyConstraintOffset(int offset) {
        int halfWidth = getResources().getDimensionPixelSize(R.dimen.preview_player_width) / 2;
        offset -= halfWidth;

        ConstraintSet set = new ConstraintSet();
        set.clone(binding.containerLayout);
        set.connect(R.id.preview_player_area, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, offset);
        // Top and bottom are tied to the parent with no margin, so only the horizontal position
        // varies.
        set.connect(R.id.preview_player_area, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);
        set.connect(R.id.preview_player_area, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);
        set.applyTo(binding.containerLayout);
    }

    public void setPlayListener(PlayListener listener) {
        this.playListener = listener;
    }

    /**
     * -1 keeps the area where it is, because startPreviewAt only moves it for offsets of zero or
     * more.
     */
    public void startPreview(PreviewVideo previewVideo) {
        startPreviewAt(previewVideo, -1);
    }

    /**
     * Needs onCreate and onCreateView to have run, since it uses both binding and viewModel. The
     * cover frame is shown first and stays until PlayStarted fades it out.
     */
    public void startPreviewAt(PreviewVideo previewVideo, int offset) {
        Log.error(LOG_TAG, "start:" + previewVideo.getName());
        if (offset >= 0) {
            applyConstraintOffset(offset);
        }
        binding.playerFrame.setVisibility(View.VISIBLE);
        binding.containerLayout.setVisibility(View.VISIBLE);
        viewModel.loadPreview(previewVideo);
    }

    public void stopPreview() {
        viewModel.stopPreview();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new PreviewPlayerViewModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentPreviewPlayBinding.inflate(inflater, container, false);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setViewModel(viewModel);
        binding.surfaceView.getHolder().addCallback(surfaceCallback);

        // Observing with the view lifecycle owner stops delivery when the view is destroyed.
        viewModel.events.observe(getViewLifecycleOwner(), this::dispatchEvent);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view model is not managed by the framework, so clearing it here stops playback,
        // closes the cache and ends subscriptions.
        viewModel.onCleared();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.surfaceView.getHolder().removeCallback(surfaceCallback);
        binding.unbind();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the foreground always stops and releases the player; a new start call is needed
        // to play again.
        stopPreview();
    }
}
