/*
 * Pairs an episode with the single entitlement that gives the longest access to it. Callers pass
 * candidate entitlements one at a time through withEntitlement, which either keeps the held
 * entitlement or replaces it. A sale entitlement that matches one of the episode's rights wins at
 * once and is never displaced afterwards. Otherwise the candidate with the latest computed end
 * date is kept. End dates for unused rentals are counted from the current time, so the same inputs
 * can lead to a different choice when evaluated later.
 */
package jp.obnovio.android.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 取得済みのエピソードかつ、そのエピソードに適応可能な整合が取れたエピソードを保持するデータモデル
 */
public class PurchasedEpisode implements Serializable {
    @NonNull
    private final EpisodeMeta episodeMeta;
    @Nullable
    private EntitlementEntity entitlement;

    public PurchasedEpisode(@NonNull EpisodeMeta episodeMeta) {
        this.episodeMeta = episodeMeta;
    }

    /**
     * With 0 rental days or no exercisable end, the result is endAt. Otherwise now plus rentalDays
     * is compared with exercisableEndAt. For example, with rentalDays 2 and exercisableEndAt ten
     * days away, endAt is used; with exercisableEndAt tomorrow, now plus two days is returned.
     */
    private Date getCurrentEntitlementEndDate(EntitlementEntity entitlement) {
        final int rentalDays = entitlement.getExerciseDuration();
        final Date exercisableEndAt = entitlement.getExercisableEndAt();
        final Date endDate;
        if (rentalDays == 0 || exercisableEndAt == null) {
            endDate = entitlement.getEndAt();
        } else {
            // Starts from the current moment, not from the entitlement's start, so the result
            // moves with the clock.
            Calendar entitlementStartCal = Calendar.getInstance();
            entitlementStartCal.add(Calendar.DAY_OF_MONTH, rentalDays);
            if (exercisableEndAt.after(entitlementStartCal.getTime())) {
                endDate = entitlement.getEndAt();
            } else {
                endDate = entitlementStartCal.getTime();
            }
        }
        return endDate;
    }

    @Nullable
    public EntitlementEntity getEntitlement() {
        return entitlement;
    }

    @NonNull
    public EpisodeMeta getEpisodeMeta() {
        return episodeMeta;
    }

    public void withEntitlement(@NonNull EntitlementEntity targetEntitlement) {
        // Set to epoch zero, so when nothing is held yet, any matching candidate with a non-null
        // end date is taken.
        Date currentEndDate = new Date(0L);
        if (entitlement != null) {
            // PurchasedEpisodeで保持されているentitlementが販売の権利である場合は
            // それ以上有効期限が長い権利が無いものとみなし、entitlementが更新されないようにする
            if (entitlement.isSell()) {
                return;
            }

            currentEndDate = getCurrentEntitlementEndDate(entitlement);
        }

        // Several right metas can share the target's right_id; the target is then evaluated once
        // per match.
        List<RightMeta> rightMetas = episodeMeta.rightMetas.getRightMetas();
        for (RightMeta rightMeta : rightMetas) {
            // 追加しようとしているentitlementに対応しているright_idを持っていないものは無視
            if (rightMeta.right_id != targetEntitlement.getRightId()) {
                continue;
            }

            if (targetEntitlement.isSell()) {
                // 販売の権利を優先
                entitlement = targetEntitlement;
                break;
            } else {
                Date newEndDate;
                if (targetEntitlement.getExercisedAt() == null) {
                    // まだレンタル実施されていない場合は再生可能期限で計算する
                    final Date exercisableEndAt = targetEntitlement.getExercisableEndAt();
                    int rentalDays = targetEntitlement.getExerciseDuration();
                    if (rentalDays == 0 || exercisableEndAt == null) {
                        newEndDate = targetEntitlement.getEndAt();
                    } else {
                        Calendar targetCalendar = Calendar.getInstance();
                        targetCalendar.add(Calendar.DAY_OF_MONTH, rentalDays);
                        if (exercisableEndAt.after(targetCalendar.getTime())) {
                            newEndDate = targetEntitlement.getEndAt();
                        } else {
                            newEndDate = targetCalendar.getTime();
                        }
                    }
                } else {
                    // レンタル済みなら即endAtで比較
                    newEndDate = targetEntitlement.getEndAt();
                }
                // A candidate without an end date is skipped, and the held entitlement stays as it
                // is.
                if (newEndDate == null) {
                    continue;
                }
                // targetのendDateの方が遅かったら暫定1位にする
                if (currentEndDate.before(newEndDate)) {
                    entitlement = targetEntitlement;
                    currentEndDate = newEndDate;
                }
            }
        }
    }
}
