package jp.obnovio.android.model;

import androidx.annotation.ColorRes;

import java.io.Serializable;

/**
 * The entitlement line of a detail header: its text and the colour to show it in.
 */
public class MetaDetailEntitlement implements Serializable {
    private final String text;
    @ColorRes
    private final int colorResId;

    public MetaDetailEntitlement(String text, @ColorRes int colorResId) {
        this.text = text;
        this.colorResId = colorResId;
    }

    public String getText() {
        return text;
    }

    public int getColorResId() {
        return colorResId;
    }
}
