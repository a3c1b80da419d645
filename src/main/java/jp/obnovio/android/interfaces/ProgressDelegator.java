package jp.obnovio.android.interfaces;

import jp.obnovio.android.model.ProgressParams;

/**
 * A screen that shows the shared progress view for its fragments.
 */
public interface ProgressDelegator {
    void showProgress(ProgressParams progressParams);

    void hideProgress();

    void setProgressVisible(boolean active);

    boolean isProgressShowing();
}
