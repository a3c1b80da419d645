/*
 * A store variant of the download parent list. newInstance passes the tool bar visibility under
 * "key_tool_bar_visible", and isSearchAvailable always returns false, which turns the footer off.
 */
package jp.obnovio.android.ui.fragment;

import android.os.Bundle;

public class StoreDownloadParentListFragment extends DownloadParentListFragment {

    public static StoreDownloadParentListFragment newInstance(boolean isToolBarVisible) {
        StoreDownloadParentListFragment fragment = new StoreDownloadParentListFragment();

        Bundle args = new Bundle();
        args.putBoolean("key_tool_bar_visible", isToolBarVisible);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * フッターの表示/非表示を返す
     *
     * @return 常にfalse(フッター非表示)
     */
    @Override
    protected boolean isSearchAvailable() {
        return false;
    }
}
