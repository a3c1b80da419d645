/*
 * Routes a playback error for an episode to one outcome: a dedicated error screen, a
 * payment-update screen, a store dialog that can reopen the player, a progress indicator, or a
 * generic API error dialog. handlePlayerError may first ask the billing data source whether
 * purchases exist, and passes that boolean to handleError, which branches on the error code. Some
 * branches chain further requests (meta detail, availability check, auth token), each subscribed
 * on the io scheduler and observed on the main thread. The host activity is held weakly, and each
 * UI helper skips its work once that activity is gone. finishActivity closes the host only when
 * finishOnExit is set.
 */
package jp.obnovio.android.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

import jp.obnovio.android.R;
import jp.obnovio.android.api.metas.MetaApi;
import jp.obnovio.android.api.playback.PlaybackApi;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.Utils;
import jp.obnovio.android.googleplaybilling.BillingDataSource;
import jp.obnovio.android.interfaces.ScreenTransition;
import jp.obnovio.android.model.APIError;
import jp.obnovio.android.model.Account;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.Media;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.PlayerError;
import jp.obnovio.android.model.PlayerTransitionParam;
import jp.obnovio.android.ui.activity.BaseActivity;
import jp.obnovio.android.ui.activity.PaymentInfoUpdateActivity;
import jp.obnovio.android.ui.activity.PlayerErrorActivity;
import jp.obnovio.android.ui.fragment.HuluDialogFragment;
import jp.obnovio.android.ui.fragment.HuluStoreDialogFragment;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PlayerErrorController {
    private static final String logTag = PlayerErrorController.class.getSimpleName();

    /**
     * Each helper re-reads this reference and may get null, so a callback that arrives after the
     * activity has been collected does nothing.
     */
    private final WeakReference activityRef;
    /**
     * When false, finishActivity is a no-op, so every branch that "finishes" leaves the host
     * activity open and only adds its new screen or dialog.
     */
    public final boolean finishOnExit;

    public PlayerErrorController( final BaseActivity activity, final boolean finishOnExit ) {
        activityRef = new WeakReference(activity);
        this.finishOnExit = finishOnExit;
    }

    /**
     * Lets the anonymous dialogListener reach the outer instance's private finishActivity.
     */
    static void finishFor( final PlayerErrorController controller ) {
        controller.finishActivity();
    }

    private void dismissProgress() {
        BaseActivity activity = (BaseActivity) activityRef.get();
        if (activity != null) {
            activity.hideProgress();
        }
    }

    /**
     * The loaded meta must be an EpisodeMeta, or the cast throws inside the subscriber.
     */
    private void onMetaLoaded( final Media media, final Meta meta ) {
        this.checkAvailability( (EpisodeMeta) meta, media );
    }

    /**
     * If the activity is already gone, the error is dropped without any dialog.
     */
    private void onMetaError( Throwable errThr ) {
        if( this.getContext() != null ) {
            APIError error = APIError.fromThrowable( this.getContext(), errThr );
            this.showError( error, dialogListener );
        }

    }

    /**
     * Entry point. When points are unsupported, the billing query is skipped and the flag is
     * false. Otherwise the boolean from hasPurchasesSingle becomes the flag, and a failed query is
     * treated as false. Either way handleError runs on the main thread.
     */
    public void handlePlayerError( APIError error, EpisodeMeta meta, Media media ) {
        if( Utils.isPointsUnsupported() ) {
            this.handleError( error, meta, media, false );
        } else {
            BillingDataSource dataSource = BillingDataSource.getInstance();
            dataSource.hasPurchasesSingle()
                    .subscribeOn( Schedulers.io() )
                    .observeOn( AndroidSchedulers.mainThread() )
                    .subscribe( (sucFlg) -> this.onBillingResult( error, meta, media, (Boolean) sucFlg ),
                            (errFlg) -> this.onBillingError( error, meta, media, (Throwable) errFlg ) );
        }

    }

    /**
     * The order of the checks decides the outcome. 2041OrTwo, 2058 and 2070 each open
     * PlayerErrorActivity. 2056 always goes to the account check, and so does 2066 when the flag
     * is true. 2069 goes to the availability check, and 10005 shows progress. Every other code
     * shows the error dialog. A null error or meta shows a generic dialog.
     */
    private void handleError( APIError error, EpisodeMeta meta, Media media, boolean isBillingErrorOrPointsExceed ) {
        PlayerError.Builder ex;
        if( error != null && meta != null ) {
            if( error.isCode2041OrTwo() ) {
                this.finishActivity();
                // The flag selects the builder type. For example, code 2041 with purchases present
                // gives type 2, and with none it gives type 1.
                ex = new PlayerError.Builder( isBillingErrorOrPointsExceed ? 2 : 1 );
                PlayerErrorActivity.start( this.getContext(), meta, media, ex.build() );
            } else if( error.isCode2058() ) {
                this.finishActivity();
                ex = new PlayerError.Builder( 4 );
                ex.setErrorMessage( error.message );
                ex.setReloadDate( error.meta_delivery_start_at );
                PlayerErrorActivity.start( this.getContext(), meta, media, ex.build() );
            } else if( error.isCode2070() ) {
                this.finishActivity();
                ex = new PlayerError.Builder( 4 );
                ex.setErrorMessage( error.message );
                ex.setReloadDate( error.entitlement_delivery_start_at );
                PlayerErrorActivity.start( this.getContext(), meta, media, ex.build() );
            } else if( !error.isCode2056() && (!error.isCode2066() || !isBillingErrorOrPointsExceed) ) {
                if( error.isCode2069() ) {
                    // Without a product id, the meta detail is fetched again before the
                    // availability check. Otherwise the check runs on the meta already held.
                    if( TextUtils.isEmpty( meta.getProductId() ) ) {
                        MetaApi.requestMetaDetail( meta.metaId )
                                .subscribeOn( Schedulers.io() )
                                .observeOn( AndroidSchedulers.mainThread() )
                                .subscribe( (sucMeta) -> {
                                    this.onMetaLoaded( media, sucMeta );
                                }, (errThr) -> {
                                    this.onMetaError( errThr );
                                } );
                    } else {
                        this.checkAvailability( meta, media );
                    }
                } else if( error.isCode10005() ) {
                    this.finishActivity();
                    // Instead of a dialog, 10005 closes the screen (when finishOnExit is set) and
                    // shows the default progress indicator.
                    this.setLoading( true );
                } else {
                    this.showError( error, dialogListener );
                }
            } else {
                // The billing flag is passed on as isLogin, which onAccountChecked reads as
                // loggedIn.
                this.checkAccountStatus( meta, media, error, isBillingErrorOrPointsExceed );
            }
        } else {
            this.showError( null, dialogListener );
        }

    }

    private void onBillingError( APIError error, EpisodeMeta meta, Media media, Throwable errFlg ) {
        this.handleError( error, meta, media, false );
    }

    private void onBillingResult( APIError error, EpisodeMeta meta, Media media, Boolean sucFlg ) {
        this.handleError( error, meta, media, sucFlg );
    }

    private void checkAccountStatus( Meta meta, Media media, APIError error, boolean isLogin ) {
        // Progress appears before the token request, and both callbacks dismiss it.
        this.showProgress();
        HuluUtils.getAuthTokenSingle( this.getContext() )
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe( (sucAccount) -> this.onAccountChecked( isLogin, meta, media, error, (Account) sucAccount ),
                        (errThr) -> this.onAccountError( error, (Throwable) errThr ) );
    }

    private void onAccountChecked( boolean loggedIn, Meta meta, Media media, APIError error, Account account ) {
        this.dismissProgress();
        // Only an account whose payment is invalid leaves this screen. A null account or a valid
        // payment shows the original error with no listener, so closing that dialog does not
        // finish anything.
        if( account != null && !account.isPaymentValid() ) {
            this.finishActivity();
            EpisodeMeta episodeMeta;
            // When the flag is true and the payment is through the store (or pending there), error
            // screen type 2 opens. Otherwise the payment-update screen opens, with the meta only
            // if it is an EpisodeMeta.
            if( loggedIn && (account.isStorePayment() || account.isStorePaymentPending()) ) {
                PlayerError.Builder builder = new PlayerError.Builder( 2 );
                PlayerErrorActivity.start( this.getContext(), (EpisodeMeta) meta, media, builder.build() );
            } else {
                episodeMeta = meta instanceof EpisodeMeta ? (EpisodeMeta) meta : null;
                this.startIntent( PaymentInfoUpdateActivity.createIntentWithMeta( this.getContext(), account, episodeMeta ) );
            }
        } else {
            this.showError( error, null );
        }

    }

    private void onAccountError( APIError error, Throwable errThr ) {
        this.dismissProgress();
        this.showError( error, null );
    }

    private void checkAvailability( EpisodeMeta meta, Media media ) {
        // meta must be non-null here, because its name is read before the request.
        Log.debug( logTag, "checkAvailability:" + meta.name );
        PlaybackApi.checkAvailability( meta )
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe( (result) -> this.onAvailabilitySuccess( media, result ), (err) -> this.onAvailabilityError( meta, media, err ) );
    }

    private void onAvailabilitySuccess( Media media, PlaybackApi.CheckAvailabilityResponseResult result ) {
        Log.debug( logTag, "checkAvailability->success:" + result );
        // The dialog uses the meta returned by the API. On failure, onAvailabilityError falls back
        // to the caller's meta, so the dialog is attempted either way.
        this.showStoreDialog( result.meta, media );
    }

    private void onAvailabilityError( EpisodeMeta meta, Media media, Throwable err ) {
        Log.info( logTag, "checkAvailability->error:" + err );
        this.showStoreDialog( meta, media );
    }

    /**
     * Nothing is shown, and the activity stays open, when the context is gone or getExpiryLabel
     * returns null. The positive button reopens the player. The negative button and back press
     * both dismiss and finish.
     */
    private void showStoreDialog( EpisodeMeta meta, Media media ) {
        Context context = this.getContext();
        if( context != null ) {
            String expires_at = meta.getExpiryLabel( context );
            if( expires_at != null ) {
                HuluStoreDialogFragment newInstanceWithButtons2 = HuluStoreDialogFragment.newInstanceWithButtons( 1, context.getString( R.string.Z7 ), "", expires_at,
                        context.getString( R.string.Y7 ), context.getString( R.string.X7 ) );
                newInstanceWithButtons2.setPositiveButtonListener( () -> this.onStoreDialogTransition( meta, media, newInstanceWithButtons2 ) );
                newInstanceWithButtons2.setNegativeButtonListener( () -> this.onStoreDialogDismiss( newInstanceWithButtons2 ) );
                newInstanceWithButtons2.setBackPressListener( () -> this.onStoreDialogCancel( newInstanceWithButtons2 ) );
                newInstanceWithButtons2.showIn( (BaseActivity) this.activityRef.get() );
            }
        }

    }

    private void onStoreDialogTransition( EpisodeMeta meta, Media media, HuluStoreDialogFragment fragment ) {
        // If the activity does not implement ScreenTransition, the positive button only dismisses
        // the dialog and neither opens the player nor finishes.
        ScreenTransition transition = this.getScreenTransition();
        if( transition != null ) {
            // setExercise(true) and setPurchaseFlowSkip(true) mark the reopened playback as coming
            // from this dialog.
            transition.openPlayer( (new PlayerTransitionParam.Builder( meta ))
                    .setMedia( media ).setExercise( true ).setPurchaseFlowSkip( true ).build() );
        }

        fragment.dismiss();
    }

    private void onStoreDialogCancel( HuluStoreDialogFragment fragment ) {
        fragment.dismiss();
        this.finishActivity();
    }

    private void onStoreDialogDismiss( HuluStoreDialogFragment fragment ) {
        fragment.dismiss();
        this.finishActivity();
    }

    private ScreenTransition getScreenTransition() {
        BaseActivity activity = (BaseActivity) activityRef.get();
        // Yields null when the activity has been collected too, because instanceof is false for
        // null.
        return activity instanceof ScreenTransition ? (ScreenTransition) activity : null;
    }

    private void startIntent( Intent intent ) {
        BaseActivity activity = (BaseActivity) activityRef.get();
        if (activity != null) {
            activity.startActivity( intent );
        }
    }

    private void showProgress() {
        BaseActivity activity = (BaseActivity) activityRef.get();
        if (activity != null) {
            activity.showDefaultProgress();
        }
    }

    /**
     * A null listener means closing the dialog triggers no follow-up.
     */
    private void showError( APIError error, HuluDialogFragment.HuluCustomDialogListener dialogListener ) {
        BaseActivity activity = (BaseActivity) activityRef.get();
        if( activity != null ) {
            activity.showApiErrorDialog( error, dialogListener );
        }
    }

    private void setLoading( boolean loading ) {
        BaseActivity activity = (BaseActivity) activityRef.get();
        if( activity != null ) {
            if( loading ) activity.showDefaultProgress(); else activity.hideProgress();
        }
    }

    private void finishActivity() {
        BaseActivity activity = (BaseActivity) this.activityRef.get();
        // Both a live activity and finishOnExit are required.
        if( activity != null && finishOnExit ) {
            activity.finish();
        }

    }

    private Context getContext() {
        return (Context) this.activityRef.get();
    }

    /**
     * Given to the error dialogs raised by handleError and onMetaError. Its positive click
     * finishes the host (subject to finishOnExit), and its other callbacks do nothing.
     */
    private final HuluDialogFragment.HuluCustomDialogListener dialogListener = new HuluDialogFragment.HuluCustomDialogListener() {
        @Override
        public void onPositiveClick() {
            PlayerErrorController.finishFor( PlayerErrorController.this );
        }

        @Override
        public void onNegativeClick() {
        }

        @Override
        public void onDismissed( boolean flag ) {
        }
    };
};
