/*
 * Shows and hides an inflated tutorial layout, and reports each real change in its visibility to
 * at most one listener as a VisibilityChanged event. show puts click handlers on the layout root
 * and on the caption, and a click on either one hides the layout again. show acts only when the
 * root is GONE and hide acts only when it is VISIBLE, so repeated calls send no duplicate events.
 */
package jp.obnovio.android.ui.view.tutorial;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.obnovio.android.databinding.LayoutStoreTutorialBinding;

public class StoreTutorialView extends FrameLayout {
    public interface Event {}

    /**
     * イベント通知リスナー
     */
    public interface EventListener {
        void onEvent(Event event);
    }

    private final LayoutStoreTutorialBinding binding;
    private @Nullable
    EventListener listener;

    /**
     * Passes 0 as defStyleAttr to the three-argument constructor, which inflates the binding. A
     * defStyleAttr of 0 means no default style attribute is used.
     */
    public StoreTutorialView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void onViewClick(View v) {
        hide();
    }

    private void onCloseClick(View v) {
        hide();
    }

    /**
     * Reads the field once into a local, so the null check and the call use the same listener.
     */
    private void dispatchEvent(Event e) {
        final EventListener l = listener;
        if (l != null) {
            l.onEvent(e);
        }
    }

    public static void bindEventListener(StoreTutorialView view, EventListener listener) {
        view.setEventListener(listener);
    }

    public void hide() {
        // A root that is INVISIBLE matches neither this check nor the one in show, so neither
        // method changes it.
        if (binding.getRoot().getVisibility() == VISIBLE) {
            binding.getRoot().setVisibility(GONE);
            dispatchEvent(new VisibilityChanged(false));
        }
    }

    public void show() {
        if (binding.getRoot().getVisibility() == GONE) {
            binding.getRoot().setVisibility(VISIBLE);
            binding.getRoot().setOnClickListener(v -> onViewClick(v));
            binding.caption.setOnClickListener(v -> onCloseClick(v));
            dispatchEvent(new VisibilityChanged(true));
        }
    }

    public void setEventListener(@Nullable EventListener listener) {
        this.listener = listener;
    }

    public StoreTutorialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = LayoutStoreTutorialBinding.inflate(LayoutInflater.from(context), this, true);
    }

    public static class VisibilityChanged implements Event {
        private final boolean visible;

        public VisibilityChanged(boolean visible) {
            this.visible = visible;
        }

        public boolean isVisible() {
            return visible;
        }
    }
}
