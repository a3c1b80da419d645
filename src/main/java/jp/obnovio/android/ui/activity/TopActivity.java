package jp.obnovio.android.ui.activity;

import android.content.Intent;

import jp.obnovio.android.manager.DataManager;

/**
 * The phone and tablet shell. Launched with the extra "mode" = 1 it runs as the store version.
 * Here it holds what the screens in the build ask of it; the phone screens it hosts (home pager,
 * episode pages, downloads) don't compile yet, and their members join with them.
 */
public class TopActivity extends BaseActivity {

    public static final String logPrefix = "[TopActivity]";

    /**
     * Callbacks of the download dialogs. Only onDismiss must be given, so a lambda stands for it.
     */
    public interface DialogListener {
        default void onShow() {
        }

        default void onPositiveClick() {
        }

        void onDismiss();
    }

    /**
     * Receives the results of activities that this activity started for another component.
     */
    public interface ActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public boolean isStore() {
        return getIntent().getIntExtra("mode", 0) == 1;
    }

    /**
     * True once a started sleep timer has run out.
     */
    public boolean isSleepTimerFired() {
        return DataManager.getInstance().isSleepTimerRunning();
    }
}
