/*
 * A concrete favorites top screen whose refresh simply asks the view model to reload.
 */
package jp.obnovio.android.feature.favorite;

public class HuluFavoriteTopFragment extends FavoriteTopFragment {

    public static FavoriteTopFragment newInstance() {
        return new HuluFavoriteTopFragment();
    }

    @Override
    protected void refreshData() {
        getViewModel().refresh();
    }
}
