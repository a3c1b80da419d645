/*
 * Writes player debug text into two views of a debug layout binding. One view shows the current
 * format's bitrate and resolution, and the other shows the decoded video size, rotation and pixel
 * ratio. Each update also makes its target view visible.
 */
package jp.obnovio.android.ui.fragment;

import android.view.View;

import java.util.Locale;

import jp.obnovio.android.databinding.ViewPlayerDebugBinding;
import jp.melrovio.streaksplayer.model.STRFormat;

public class StreaksPlaybackDebugViewHolder {
    private ViewPlayerDebugBinding binding;

    StreaksPlaybackDebugViewHolder(ViewPlayerDebugBinding binding) {
        this.binding = binding;
    }

    void updateBitrate(STRFormat strFormat) {
        // A null format leaves debugText1 as it was.
        if (strFormat == null) {
            return;
        }
        int bitrate = strFormat.bitrate;
        String bandwidthText;
        // The unit is chosen by magnitude: 850 gives "850bps", 12345 gives "12Kbps" and 2500000
        // gives "2.50Mbps". Locale.US keeps the decimal separator a dot.
        if (bitrate < 1000D) {
            bandwidthText = String.format(Locale.US, "%.0fbps", (double) bitrate);
        } else if (bitrate < 1000000D) {
            bandwidthText = String.format(Locale.US, "%.0fKbps", (double) bitrate / 1000D);
        } else {
            bandwidthText = String.format(Locale.US, "%.2fMbps", (double) bitrate / 1000000D);
        }
        binding.debugText1.setVisibility(View.VISIBLE);
        binding.debugText1.setText("Bitrate : " + bandwidthText + "\nResolution : " + strFormat.width + "x" + strFormat.height);
    }

    void updateVideoInfo(int videoWidth, int videoHeight, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        binding.debugText2.setVisibility(View.VISIBLE);
        binding.debugText2.setText("Video Width : " + videoWidth + ", Video Height : " + videoHeight +
                "\nUnapplied Rotation Degrees : " + unappliedRotationDegrees
                +"\nPixel Width Height Ratio : " + pixelWidthHeightRatio);
    }
}
