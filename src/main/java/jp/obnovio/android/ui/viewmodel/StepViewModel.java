/*
 * Data-binding model for a step item holding a title, subtitle and label, each set once in the
 * constructor with nulls turned into empty strings and announced to binding listeners. The
 * background is a StepBackgroundDrawable built from the weakly held context.
 */
package jp.obnovio.android.ui.viewmodel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.databinding.BaseObservable;

import java.lang.ref.WeakReference;

import jp.obnovio.android.common.StringUtils;
import jp.obnovio.android.ui.drawable.StepBackgroundDrawable;

public class StepViewModel extends BaseObservable {
    private String title;
    private String label;
    private String subtitle;

    private final WeakReference contextRef;

    public StepViewModel(Context context,
                         String title,
                         String subtitle,
                         String label) {
        contextRef = new WeakReference<>(context);
        setTitle(StringUtils.nullToEmpty(title));
        setSubtitle(StringUtils.nullToEmpty(subtitle));
        setLabel(StringUtils.nullToEmpty(label));
    }

    private void setTitle(String title) {
        this.title = title;
        notifyPropertyChanged(54);
    }

    private void setLabel(String label) {
        this.label = label;
        notifyPropertyChanged(65);
    }

    private void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        notifyPropertyChanged(83);
    }

    /**
     * Builds a new drawable on every call rather than caching one; if the context has been
     * collected, null is passed.
     */
    public Drawable getBackgroundDrawable() {
        return new StepBackgroundDrawable((Context) contextRef.get());
    }

    public String getTitle() {
        return title;
    }

    public String getLabel() {
        return label;
    }

    public String getSubtitle() {
        return subtitle;
    }

    /**
     * An empty label, including one that was null, reports false.
     */
    public boolean hasLabel() {
        return !TextUtils.isEmpty(label);
    }
}
