/*
 * Drives the steps between a play request for an unpurchased episode and the player: a login
 * check, optional caution text, a product list, then opening the player once products are
 * purchased. start begins with the login check. When the user is logged in, the series meta is
 * fetched and either ShowCautions or ShowProducts is posted, and UI replies come back as external
 * events such as PrecautionsConfirmed or ProductsPurchased. A new PlayRequested or a failure to
 * load the series meta switches back to IdleState, and stop unsubscribes any fetch still running.
 */
package jp.obnovio.android.ui.activity.main.state;

import androidx.annotation.NonNull;

import java.util.Objects;

import jp.obnovio.android.api.metas.MetaApi;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.utils.Utils;
import jp.obnovio.android.manager.DataManager;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.PlayerTransitionParam;
import jp.obnovio.android.model.SeriesMeta;
import jp.obnovio.android.ui.activity.main.externalevent.ExternalEvent;
import jp.obnovio.android.ui.activity.main.externalevent.ExternalEvents;
import jp.obnovio.android.ui.activity.main.internalevent.InternalEvent;
import jp.obnovio.android.ui.activity.main.internalevent.InternalEvents;

import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 購入フロー中状態。
 * 購入フローの遷移を担う。
 */
public class PurchaseFlowState extends State {

    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private final PlayerTransitionParam transitionParam;
    private final EpisodeMeta episodeMeta;

    public PurchaseFlowState(@NonNull Delegator delegator, PlayerTransitionParam transitionParam) {
        super(delegator);
        this.transitionParam = transitionParam;
        // The flow needs an episode, so a parameter without episodeMeta fails here with
        // NullPointerException rather than later during the fetch.
        this.episodeMeta = Objects.requireNonNull(transitionParam.episodeMeta);
    }

    @Override
    public void handleEvent(ExternalEvent event) {
        if (event instanceof ExternalEvents.PlayRequested) {
            switchToIdle(((ExternalEvents.PlayRequested) event).transitionParam);
        } else if (event instanceof ExternalEvents.LoginRequested) {
            delegator.post(new InternalEvents.ShowLogin());
        } else if (event instanceof ExternalEvents.LoginSucceed) {
            // With preferences enabled, the login intent goes to the top screen instead of
            // resuming the purchase check.
            if (DataManager.getInstance().isPreferenceEnabled()) {
                delegator.post(
                        new InternalEvents.ShowTop(((ExternalEvents.LoginSucceed) event).intent));
            } else {
                startPurchaseCheck();
            }
        } else if (event instanceof ExternalEvents.CreateNewAccountRequested) {
            delegator.post(new InternalEvents.PrepareCreateNewAccount());
        } else if (event instanceof ExternalEvents.NewAccountCreateCreated) {
            DataManager.getInstance().clearUserData();
            delegator.post(new InternalEvents.ShowSelectUser(false));
        } else if (event instanceof ExternalEvents.PrecautionsConfirmed) {
            showProducts();
        } else if (event instanceof ExternalEvents.ProductsPurchased) {
            // The purchase is recorded and this state is replaced by an idle one with nothing
            // pending before OpenPlayer is posted, so the new idle state does not route the
            // request a second time.
            DataManager.getInstance().addPurchased(transitionParam.episodeMeta);
            switchToIdle(null);
            delegator.post(new InternalEvents.OpenPlayer(transitionParam));
        }
    }

    @Override
    public void start() {
        startPurchaseCheck();
    }

    @Override
    public void stop() {
        subscriptions.unsubscribe();
    }

    private void switchToIdle(PlayerTransitionParam pendingParam) {
        delegator.switchState(new IdleState(delegator, pendingParam));
    }

    private void startPurchaseCheck() {
        if (!HuluUtils.isLoggedIn()) {
            // Not logged in: models for which Utils.isAladdinTypeModel is true get a signup QR
            // code, and others get the no-login TVOD dialog. No fetch starts until LoginSucceed
            // calls this method again.
            InternalEvent event = Utils.isAladdinTypeModel()
                    ? new InternalEvents.ShowSignupQRCode()
                    : new InternalEvents.ShowNoLoginTVODDialog();
            delegator.post(event);
        } else {
            Subscription fetchSeriesDetailSubscription = fetchSeries()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(meta -> onSeriesMeta(meta), e -> onSeriesMetaError(e));
            subscriptions.add(fetchSeriesDetailSubscription);
        }
    }

    private void onSeriesMeta(SeriesMeta meta) {
        String cautionText = meta.getCautionText();
        // A null caution text goes straight to products. Otherwise the products wait for
        // PrecautionsConfirmed.
        if (cautionText != null) {
            delegator.post(new InternalEvents.ShowCautions(cautionText, meta));
        } else {
            showProducts();
        }
    }

    private Single<SeriesMeta> fetchSeries() {
        return fetchSeriesMetaId()
                .flatMap(PurchaseFlowState::fetchSeriesMeta);
    }

    private Single<Integer> fetchSeriesMetaId() {
        // When series_meta_id is 0, the id is read from the episode's fetched detail, so the chain
        // makes two detail requests. Any other value is used directly, and only one request is
        // made.
        if (episodeMeta.series_meta_id == 0) {
            return MetaApi.requestMetaDetail(episodeMeta.metaId).flatMap(PurchaseFlowState::seriesMetaIdOf);
        } else {
            return Single.just(episodeMeta.series_meta_id);
        }
    }

    private static Single<SeriesMeta> fetchSeriesMeta(Integer metaId) {
        return MetaApi.requestMetaDetail(metaId).flatMap(PurchaseFlowState::toSeriesMeta);
    }

    private static Single<SeriesMeta> toSeriesMeta(Meta meta) {
        // A detail that is not a SeriesMeta becomes an error, which onSeriesMetaError turns into a
        // return to idle.
        if (meta instanceof SeriesMeta) {
            return Single.just((SeriesMeta) meta);
        }
        return Single.error(new RuntimeException("Failed get series meta!"));
    }

    private static Single<Integer> seriesMetaIdOf(Meta meta) {
        return Single.just(meta.series_meta_id);
    }

    private void onSeriesMetaError(Throwable error) {
        // The error is not shown; the state simply returns to idle with no pending request.
        switchToIdle(null);
    }

    private void showProducts() {
        delegator.post(new InternalEvents.ShowProducts(episodeMeta));
    }

    @Override
    public String toString() {
        return "PurchaseFlowState{}";
    }
}
