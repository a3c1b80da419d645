/*
 * Shows a QR code for a QRCodeType passed in the arguments. newInstance stores the type, onCreate
 * hands it to a QRCodeViewModel through its Factory, and onCreateView binds the ViewModel,
 * observes its events and requests a load. handleLoad renders the resulting Load event into
 * qrImage.
 */
package jp.obnovio.android.feature.qrcode;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import java.util.Objects;

import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.databinding.FragmentQrCodeBinding;
import jp.obnovio.android.feature.qrcode.type.QRCodeType;
import jp.obnovio.android.ui.fragment.BaseFragment;

public class QRCodeFragment extends BaseFragment {
    private static final String QR_CODE_TYPE = "QR_CODE_TYPE";

    private QRCodeViewModel viewModel;
    private FragmentQrCodeBinding binding;

    public static QRCodeFragment newInstance(@NonNull QRCodeType type) {
        QRCodeFragment fragment = new QRCodeFragment();
        Bundle args = new Bundle();
        args.putSerializable(QR_CODE_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws unless the fragment was built through newInstance: requireArguments fails when no
        // arguments were set, and requireNonNull fails when the type is absent.
        QRCodeType qrCodeType = (QRCodeType) Objects.requireNonNull(requireArguments().getSerializable(QR_CODE_TYPE));
        QRCodeViewModel.Factory factory = new QRCodeViewModel.Factory(qrCodeType);
        viewModel = new ViewModelProvider(this, factory).get(QRCodeViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentQrCodeBinding.inflate(inflater, container, false);
        binding.setViewModel(viewModel);
        // The observer is tied to the view lifecycle and registered before requestLoad.
        // requestLoad runs on every view creation, so a recreated view draws its QR code again.
        viewModel.events.observe(getViewLifecycleOwner(), this::dispatchEvent);
        viewModel.requestLoad();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.unbind();
    }

    /**
     * Only Load events are handled; any other Event is ignored.
     */
    private void dispatchEvent(QRCodeViewModel.Event event) {
        if (event instanceof QRCodeViewModel.Load) {
            handleLoad((QRCodeViewModel.Load) event);
        }
    }

    private void handleLoad(QRCodeViewModel.Load event) {
        // Card height is used for both sides, so the QR bitmap is square.
        int qrSize = HuluUtils.getCardHeight(requireActivity());
        String content = event.type.getContent(requireActivity());
        Bitmap bitmap = HuluUtils.createQrCode(content, qrSize, qrSize);
        binding.qrImage.setImageBitmap(bitmap);
    }
}
