package jp.obnovio.android.interfaces;

/**
 * A fragment that handles the back key before its activity does.
 */
public interface FragmentBackPressedDelegator {
    /**
     * @return true when the fragment has used the back key
     */
    boolean onBackPressed();
}
