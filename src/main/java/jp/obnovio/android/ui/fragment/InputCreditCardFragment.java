/*
 * Shows a square QR code for a fixed account URL, prints the same URL as text, and decides whether
 * back presses go to the host activity or to a listener. The view binding is inflated once and
 * reused whenever the view is recreated. A subscription container is created in onCreate, emptied
 * in onPause and closed in onDestroy.
 */
package jp.obnovio.android.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import jp.obnovio.android.R;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.databinding.FragmentInputCreditCardBinding;
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator;
import jp.obnovio.android.ui.activity.EditAccountActivity;

import rx.subscriptions.CompositeSubscription;

public class InputCreditCardFragment extends BaseFragment implements
        FragmentBackPressedDelegator {

    private OnInputCreditCardFragmentInteractionListener mListener;
    private FragmentInputCreditCardBinding mBinding;

    /**
     * Created in onCreate. clear() in onPause drops any held subscriptions but leaves the
     * container usable. unsubscribe() in onDestroy closes it for good.
     */
    private CompositeSubscription mSubscriptions;

    public interface OnInputCreditCardFragmentInteractionListener {
        void onBackRequested();
    }

    /**
     * The arguments bundle is empty because this screen needs no input values.
     */
    public static InputCreditCardFragment newInstance() {
        InputCreditCardFragment fragment = new InputCreditCardFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflated only on the first call, so later view recreations reuse the same binding
        // object.
        if (mBinding == null) {
            mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_input_credit_card, container, false);
        }

        // QR code pointing to the account page, sized from the screen
        int size = HuluUtils.getCardHeight(getActivity());
        // The same computed size is passed as width and height, so the bitmap is square.
        Bitmap bitmap = HuluUtils.createQrCode("https://id.streaming.example/account", size, size);
        mBinding.maker.setImageBitmap(bitmap);
        mBinding.price.setText("https://id.streaming.example/account");

        return mBinding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSubscriptions != null) {
            mSubscriptions.unsubscribe();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        mBinding.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mListener != null) {
            mListener = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mSubscriptions != null) {
            mSubscriptions.clear();
        }
    }

    /**
     * Returning false leaves the back press to EditAccountActivity. In any other host, the
     * listener is notified if one is set, and the press is consumed.
     */
    @Override
    public boolean onBackPressed() {
        if (getActivity() instanceof EditAccountActivity) {
            return false;
        } else {
            if (mListener != null) {
                mListener.onBackRequested();
            }
            return true;
        }
    }

    /**
     * Cleared again in onDetach, so a re-attached fragment needs a new call.
     */
    public void setInteractionListener(final OnInputCreditCardFragmentInteractionListener l) {
        mListener = l;
    }
}
