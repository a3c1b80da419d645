/*
 * Factory that returns the password-forget screen as an AccountPasswordForgetFragment, with its
 * arguments built from the optional hint by the parent class's createArguments.
 */
package jp.obnovio.android.ui.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

public class AccountPasswordForgetFragment extends PasswordForgetFragment {

    public static PasswordForgetFragment newInstance( @Nullable String hint ) {

        PasswordForgetFragment fragment = new AccountPasswordForgetFragment();

        Bundle args = PasswordForgetFragment.createArguments( hint );
        fragment.setArguments( args );

        return fragment;
    }
}
