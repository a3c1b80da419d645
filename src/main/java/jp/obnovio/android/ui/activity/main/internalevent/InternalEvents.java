/*
 * Event types that states send out through Delegator.post for the screen to act on, such as
 * opening the player, showing login, dialogs, cautions, product lists or errors. IdleState and
 * PurchaseFlowState build them. Payloads are set once in constructors, except
 * ShowSelectUser.forced, which is a mutable field.
 */
package jp.obnovio.android.ui.activity.main.internalevent;

import android.content.Intent;

import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.PlayerTransitionParam;

public class InternalEvents {
    public static class OpenPlayer implements InternalEvent {
        public final PlayerTransitionParam transitionParam;

        public OpenPlayer(PlayerTransitionParam transitionParam) {
            this.transitionParam = transitionParam;
        }
    }

    public static class ShowTop implements InternalEvent {
        public final Intent topIntent;

        public ShowTop(Intent topIntent) {
            this.topIntent = topIntent;
        }
    }

    public static class ShowLogin implements InternalEvent {
    }

    public static class PrepareCreateNewAccount implements InternalEvent {
    }

    public static class ShowNoLoginTVODDialog implements InternalEvent {
    }

    public static class ShowSignupQRCode implements InternalEvent {
    }

    public static class ShowSelectUser implements InternalEvent {
        /**
         * PurchaseFlowState posts this with false after a new account is created and the user data
         * is cleared.
         */
        public boolean forced;

        public ShowSelectUser(boolean forced) {
            this.forced = forced;
        }
    }

    public static class ShowCautions implements InternalEvent {
        public final String cautionText;
        public final boolean tvodLive;

        /**
         * Only the live-TVOD flag is copied from meta, so a null meta makes this constructor throw
         * NullPointerException.
         */
        public ShowCautions(String cautionText, Meta meta) {
            this.cautionText = cautionText;
            this.tvodLive = meta.isTVODLive;
        }
    }

    public static class ShowProducts implements InternalEvent {
        public final EpisodeMeta episodeMeta;

        public ShowProducts(EpisodeMeta meta) {
            this.episodeMeta = meta;
        }
    }

    public static class ShowError implements InternalEvent {
        public final Throwable error;

        public ShowError(Throwable e) {
            this.error = e;
        }
    }
}
