/*
 * Declares the QR code layout's bound image view and a QRCodeViewModel slot for a concrete
 * subclass. The static inflate methods inflate R.layout.fragment_qr_code, optionally with a given
 * component, and return the binding for it.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;
import jp.obnovio.android.feature.qrcode.QRCodeViewModel;

public abstract class FragmentQrCodeBinding extends ViewDataBinding {
    public final ImageView qrImage;
    protected QRCodeViewModel viewModel;

    protected FragmentQrCodeBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView qrImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.qrImage = qrImage;
    }

    public static FragmentQrCodeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Falls back to the default DataBindingComponent from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentQrCodeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The cast holds because inflateInternal returns the binding generated for this layout.
        return (FragmentQrCodeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_qr_code, root, attachToRoot, component);
    }

    public abstract void setViewModel(QRCodeViewModel qRCodeViewModel);
}
