package jp.obnovio.android.model;

/**
 * Empty item for masthead.
 */
public class MastheadEmptyItem {
    /**
     * Holds no state, so every instance is interchangeable and carries only its type.
     */
    public MastheadEmptyItem() {
    }
}
