/*
 * Waiting state that decides how a playback request reaches the player. It either opens the player
 * at once or first asks MetaApi whether a TVOD episode is purchased, switching to
 * PurchaseFlowState when it is not. A request arrives either as a PlayRequested event or as the
 * pending parameter given at construction, which start replays once and clears. Purchase checks
 * run on the io scheduler with results delivered on the main thread, and stop unsubscribes them so
 * a result arriving after the state is left is dropped.
 */
package jp.obnovio.android.ui.activity.main.state;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.obnovio.android.api.metas.MetaApi;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.PlayerTransitionParam;
import jp.obnovio.android.model.SchemeId;
import jp.obnovio.android.ui.activity.main.externalevent.ExternalEvent;
import jp.obnovio.android.ui.activity.main.externalevent.ExternalEvents;
import jp.obnovio.android.ui.activity.main.internalevent.InternalEvents;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 待機状態。
 * - 再生が要求された場合は、購入チェックを行う。
 * - 状態開始時に保留中の再生要求がある場合は、その要求を処理する。
 */
public class IdleState extends State {

    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Nullable
    private PlayerTransitionParam pendingParam;

    public IdleState(@NonNull Delegator delegator, @Nullable PlayerTransitionParam pendingParam) {
        super(delegator);
        this.pendingParam = pendingParam;
    }

    @Override
    public void handleEvent(ExternalEvent param) {
        if (param instanceof ExternalEvents.PlayRequested) {
            onPlayRequested((ExternalEvents.PlayRequested) param);
        }
    }

    @Override
    public void start() {
        // Cleared after routing so a later start call does not replay the same request.
        if (pendingParam != null) {
            routePlayback(pendingParam);
            pendingParam = null;
        }
    }

    @Override
    public void stop() {
        subscriptions.unsubscribe();
    }

    private void onPlayRequested(ExternalEvents.PlayRequested playRequested) {
        routePlayback(playRequested.transitionParam);
    }

    private void routePlayback(PlayerTransitionParam param) {
        Meta meta = param.episodeMeta;
        if (meta == null) {
            delegator.post(new InternalEvents.OpenPlayer(param));
            return;
        }

        boolean isTvod = SchemeId.TVOD_ASSET.equals(meta.schema_id);
        // 購入フローをスキップ
        if (isTvod && param.isPurchaseFlowSkip) {
            delegator.post(new InternalEvents.OpenPlayer(param));
            return;
        }
        // プレビュー再生はスキップ
        if (isTvod && !param.episodeMeta.isTrailer() && !param.episodeMeta.isFree()) {
            Subscription subscription = MetaApi.checkPurchased(param.episodeMeta)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(isPurchased -> onPurchaseChecked(param, isPurchased),
                            error -> onPurchaseCheckError(error));
            subscriptions.add(subscription);
        } else {
            delegator.post(new InternalEvents.OpenPlayer(param));
        }
    }

    private void onPurchaseChecked(PlayerTransitionParam param, Boolean isPurchased) {
        // When the episode is not purchased, the same parameters are handed to PurchaseFlowState.
        if (isPurchased) {
            delegator.post(new InternalEvents.OpenPlayer(param));
        } else {
            delegator.switchState(new PurchaseFlowState(delegator, param));
        }
    }

    private void onPurchaseCheckError(Throwable error) {
        delegator.post(new InternalEvents.ShowError(error));
    }

    @Override
    public String toString() {
        return "IdleState{}";
    }
}
