/*
 * Start-screen view model whose title is the S2 string resource in every case.
 */
package jp.obnovio.android.ui.viewmodel.start;

import android.content.Context;

import jp.obnovio.android.R;

public class FireTvStartViewModel extends StartViewModel{

    @Override
    public String getTitle(Context context) {
        return context.getResources().getString(R.string.S2);
    }
}
