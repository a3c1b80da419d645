/*
 * Replaces the media route controller dialog with a custom layout that shows the connected cast
 * device and the current episode. onCreateDialog returns a plain cancelable Dialog that hosts this
 * fragment's view. The view tints the route indicator, shows the device's friendly name and the
 * episode's full title, and offers a stop action that ends the cast session and a close icon that
 * only dismisses.
 */
package jp.obnovio.android.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.databinding.DataBindingUtil;
import androidx.mediarouter.app.MediaRouteControllerDialogFragment;

import com.google.android.gms.cast.CastDevice;

import jp.obnovio.android.Application;
import jp.obnovio.android.R;
import jp.obnovio.android.databinding.FragmentChromeCastDialogBinding;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.utils.Utils;

public class ChromeCastDialogCheckDialogFragment extends MediaRouteControllerDialogFragment {
    /**
     * Returns a new fragment on every call.
     */
    public static ChromeCastDialogCheckDialogFragment getInstance() {
        return new ChromeCastDialogCheckDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getContext());
        dialog.setCancelable(true);
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        FragmentChromeCastDialogBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_chrome_cast_dialog, container, false);

        Context context = getContext();
        // Reads the media route button style under the MediaRouter theme. The array is recycled
        // right after the drawable is taken.
        TypedArray typedArray = new ContextThemeWrapper(context, R.style.Theme_MediaRouter).obtainStyledAttributes(null, androidx.mediarouter.R.styleable.MediaRouteButton, R.attr.mediaRouteButtonStyle, 0);
        Drawable drawable = typedArray.getDrawable(2);
        typedArray.recycle();
        // The tint and indicator are applied only when both the context and the drawable exist.
        // Otherwise the layout's default indicator stays.
        if (context != null && drawable != null) {
            DrawableCompat.setTint(drawable, Utils.getThemeAttrData(context.getTheme(), R.attr.castIconTint));
            binding.castButton.setRemoteIndicatorDrawable(drawable);
        }

        // With no cast session, the title keeps the layout's text.
        if (Application.getCastSession() != null) {
            CastDevice device = Application.getCastSession().getCastDevice();
            binding.titleText.setText(device.getFriendlyName());
        }

        EpisodeMeta episodeMeta = Application.getChromeCastManager().getCurrentMeta();
        if (episodeMeta != null) {
            binding.subtitleText.setText(episodeMeta.getFullTitle());
        } else {
            // Cleared so that no stale subtitle shows when nothing is being cast.
            binding.subtitleText.setText(null);
        }

        binding.statusText.setOnClickListener(v -> {
            if (Application.getCastContext() != null && Application.getCastContext().getSessionManager() != null) {
                // Passing true also stops playback on the receiver while leaving the session. The
                // dialog closes either way.
                Application.getCastContext().getSessionManager().endCurrentSession(true);
            }
            dismiss();
        });

        binding.iconImageView.setOnClickListener(v -> dismiss());

        // Set again on the dialog that now hosts the view, so Back can close it.
        getDialog().setCancelable(true);

        return binding.getRoot();
    }
}
