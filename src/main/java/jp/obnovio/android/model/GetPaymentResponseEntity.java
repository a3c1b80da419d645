/*
 * Gson model of a payment response wrapping one payment method, with helpers that branch on that
 * method's type string.
 */
package jp.obnovio.android.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetPaymentResponseEntity {
    @Expose
    @SerializedName("method")
    private PaymentResponseMethodEntity paymentResponseMethodEntity;

    /**
     * This gives the card's last four digits only when the method type equals the credit-card
     * value. A missing method or any other type gives an empty string.
     */
    public String getLast4Digits() {
        if (paymentResponseMethodEntity == null) {
            return "";
        }

        if (TextUtils.equals(paymentResponseMethodEntity.type, PaymentType.CREDIT_CARD.getValue())) {
            return paymentResponseMethodEntity.last4Digits;
        }

        return "";
    }

    public PaymentResponseMethodEntity getPaymentMethod() {
        return this.paymentResponseMethodEntity;
    }

    /**
     * TextUtils.equals accepts a null type, so a method without a type yields false rather than
     * throwing.
     */
    public boolean isGooglePlayPayment() {
        return paymentResponseMethodEntity != null && TextUtils.equals(paymentResponseMethodEntity.type, PaymentType.GOOGLE_PLAY.getValue());
    }
}
