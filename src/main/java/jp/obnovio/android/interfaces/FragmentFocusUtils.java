package jp.obnovio.android.interfaces;

import android.view.View;

/**
 * The shared bodies of the {@link FragmentFocusInterface} hooks: each one gives focus to the view
 * that the fragment names as its first focus target, or to the one it last had focused.
 */
public final class FragmentFocusUtils {

    private FragmentFocusUtils() {
    }

    /**
     * Requests focus on {@link FragmentFocusInterface#getFirstFocusView()}, else on
     * {@link FragmentFocusInterface#getFocusedView()}.
     *
     * @return true when a view took focus
     */
    public static boolean requestDefaultFocus(FragmentFocusInterface fragment) {
        View view = fragment.getFirstFocusView();
        if (view == null) {
            view = fragment.getFocusedView();
        }
        return view != null && view.requestFocus();
    }

    public static void onFragmentShown(FragmentFocusInterface fragment) {
        requestDefaultFocus(fragment);
    }

    public static void onViewReady(FragmentFocusInterface fragment) {
        requestDefaultFocus(fragment);
    }

    public static void handleScreenShown(FragmentFocusInterface fragment) {
        requestDefaultFocus(fragment);
    }

    public static void onFragmentFocus(FragmentFocusInterface fragment) {
        requestDefaultFocus(fragment);
    }

    public static void onFocusChanged(FragmentFocusInterface fragment) {
        requestDefaultFocus(fragment);
    }

    public static void onTransitionBack(FragmentFocusInterface fragment) {
        requestDefaultFocus(fragment);
    }
}
