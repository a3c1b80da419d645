/*
 * Receives directive broadcasts and turns each one that has a non-empty name into a Directive. It
 * hands that Directive to the DirectiveController singleton, then reports the controller's boolean
 * result to the sender through a PendingIntent carried in the same broadcast. The status is sent
 * only after the controller call returns, so the reply reflects that call's outcome. Broadcasts
 * with a null context or intent, or with any other action, produce no reply.
 */
package jp.obnovio.android.vsk;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class AlexaDirectiveReceiver extends BroadcastReceiver {

    /**
     * The response target is optional: when the extra is absent nothing is sent. A PendingIntent
     * that has already been cancelled is dropped silently instead of propagating out of onReceive.
     * The fill-in intent carries only the boolean status and uses request code 0.
     */
    private void sendDirectiveStatus(Context context, Intent directiveIntent, boolean directiveStatus) {
        // Sends the handling status back through the response PendingIntent supplied with the directive
        PendingIntent alexaDirectiveResponseIntent =
                directiveIntent.getParcelableExtra("EXTRA_DIRECTIVE_RESPONSE_PENDING_INTENT");
        if (alexaDirectiveResponseIntent != null) {
            Intent responseIntent =
                    new Intent().putExtra("EXTRA_DIRECTIVE_STATUS", directiveStatus);
            try {
                alexaDirectiveResponseIntent.send(context, 0, responseIntent);
            } catch (PendingIntent.CanceledException ignored) {
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        new StringBuilder().append("onReceive :").append(intent);
        if (context == null || intent == null) {
            return;
        }

        if ("com.amazon.alexa.vsk_app_agent_api.ACTION_ALEXA_DIRECTIVE".equals(intent.getAction())) {
            String directiveNameSpace = intent.getStringExtra("EXTRA_DIRECTIVE_NAMESPACE");
            String directiveName = intent.getStringExtra("EXTRA_DIRECTIVE_NAME");
            String directivePayload = intent.getStringExtra("EXTRA_DIRECTIVE_PAYLOAD");
            String directivePayloadVersion = intent.getStringExtra("EXTRA_DIRECTIVE_PAYLOAD_VERSION");

            new StringBuilder().append("directiveNameSpace :").append(directiveNameSpace);
            new StringBuilder().append("directiveName :").append(directiveName);
            new StringBuilder().append("directivePayload :").append(directivePayload);
            new StringBuilder().append("directivePayloadVersion :").append(directivePayloadVersion);

            // A missing or empty name skips dispatch entirely, so the sender gets no status reply
            // at all for such a directive, not even a false one.
            if (!TextUtils.isEmpty(directiveName)) {
                Directive directive = new Directive(directiveNameSpace, directiveName, directivePayload, directivePayloadVersion);
                boolean directiveStatus = DirectiveController.getInstance().onDirectiveReceive(directive);
                new StringBuilder().append("directiveStatus :").append(directiveStatus);
                sendDirectiveStatus(context, intent, directiveStatus);
            }
        } else if ("com.amazon.alexa.vsk_app_agent_api.ACTION_REPORT_CAPABILITIES".equals(intent.getAction())) {
            // Capability reports are not handled
        }
    }
}
