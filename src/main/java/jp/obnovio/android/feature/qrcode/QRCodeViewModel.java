/*
 * Holds the QRCodeType for one QR screen, exposes its title, description and content, and signals
 * the fragment through a Load event stream. The Factory is how the type reaches the constructor,
 * since the default provider cannot pass constructor arguments.
 */
package jp.obnovio.android.feature.qrcode;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import jp.obnovio.android.common.SingleLiveEvent;
import jp.obnovio.android.feature.qrcode.type.QRCodeType;

public class QRCodeViewModel extends ViewModel {
    private final SingleLiveEvent<Event> eventSource = new SingleLiveEvent<>();
    /**
     * Read-only view handed to observers; posting goes through eventSource, which stays private.
     */
    public final LiveData<Event> events = eventSource;
    private final QRCodeType qrCodeType;

    public QRCodeViewModel(@NonNull QRCodeType qrCodeType) {
        this.qrCodeType = qrCodeType;
    }

    public String getTitle(@NonNull Context context) {
        return qrCodeType.getTitle(context);
    }

    public String getDescription(@NonNull Context context) {
        return qrCodeType.getDescription(context);
    }

    public String getContent(@NonNull Context context) {
        return qrCodeType.getContent(context);
    }

    public void requestLoad() {
        // Each call posts a new Load carrying the same type.
        eventSource.setValue(new Load(qrCodeType));
    }

    public static class Factory implements ViewModelProvider.Factory {
        private final QRCodeType type;

        public Factory(QRCodeType type) {
            this.type = type;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // modelClass is ignored, so the unchecked cast yields a QRCodeViewModel whatever class
            // is requested.
            return (T) new QRCodeViewModel(type);
        }
    }

    public interface Event {
    }

    public static class Load implements Event {
        public final QRCodeType type;

        public Load(QRCodeType type) {
            this.type = type;
        }
    }
}
