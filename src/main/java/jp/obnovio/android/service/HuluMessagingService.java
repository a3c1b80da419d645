/*
 * Passes each new Firebase Cloud Messaging registration token to Repro as its push registration
 * ID.
 */
package jp.obnovio.android.service;

import com.google.firebase.messaging.FirebaseMessagingService;

import io.repro.android.Repro;

public class HuluMessagingService extends FirebaseMessagingService {
    @Override
    public void onNewToken(String token) {
        Repro.setPushRegistrationID(token);
    }
}
