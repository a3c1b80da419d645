/*
 * Event types handed to the current State's handleEvent. IdleState acts only on PlayRequested,
 * while PurchaseFlowState reacts to each of them. Most carry no data.
 */
package jp.obnovio.android.ui.activity.main.externalevent;

import android.content.Intent;

import jp.obnovio.android.model.PlayerTransitionParam;

public class ExternalEvents {
    public static class PlayRequested implements ExternalEvent {
        public final PlayerTransitionParam transitionParam;

        public PlayRequested(PlayerTransitionParam param) {
            this.transitionParam = param;
        }
    }
    
    public static class LoginRequested implements ExternalEvent {}
    
    /**
     * PurchaseFlowState forwards this intent unchanged as ShowTop's topIntent when preferences are
     * enabled.
     */
    public static class LoginSucceed implements ExternalEvent {
        public final Intent intent;

        public LoginSucceed(Intent intent) {
            this.intent = intent;
        }
    }
    
    public static class CreateNewAccountRequested implements ExternalEvent {}
    
    public static class NewAccountCreateCreated implements ExternalEvent {}
    
    public static class PrecautionsConfirmed implements ExternalEvent {}
    
    public static class ProductsPurchased implements ExternalEvent {}
}
