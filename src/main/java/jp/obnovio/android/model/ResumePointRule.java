/*
 * Holds the ordered list of position types a resume-point rule allows, assembled through its
 * Builder and serializable. getDefault gives a rule with the single type 1, and types keep the
 * order in which they were added.
 */
package jp.obnovio.android.model;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 再開ポイント表示ルール
 */
public class ResumePointRule implements Serializable {

    /**
     * 位置種別
     */
    public @interface PositionType {

    }

    @NonNull
    private final List<Integer> positionTypes;

    /**
     * 位置種別を取得
     *
     * @return 位置種別リスト
     */
    public List getPositionTypes() {
        return positionTypes;
    }

    @Override
    public String toString() {
        return "ResumePointRule{" +
                "positionTypes=" + positionTypes +
                '}';
    }

    private ResumePointRule(Builder builder) {
        // The rule keeps the builder's own list rather than a copy, so further addPositionType
        // calls on the same builder also change rules already built from it.
        this.positionTypes = builder.positionTypes;
    }

    /**
     * The rule used when none is given: the saved resume point (position type 1).
     */
    public static ResumePointRule getDefault() {
        return new Builder().addPositionType(1).build();
    }

    /**
     * Builder
     */
    public static class Builder {
        @NonNull
        private final List positionTypes = new ArrayList<>();

        /**
         * 位置種別を追加
         *
         * @param positionType 位置種別
         * @return Builder
         */
        public Builder addPositionType(@PositionType int positionType) {
            // Appends in call order with no duplicate check; the int is boxed into the raw list
            // and returning this allows chained calls.
            positionTypes.add(positionType);
            return this;
        }

        /**
         * ResumePointRuleを生成します
         * @return ResumePointRule
         */
        public ResumePointRule build() {
            return new ResumePointRule(this);
        }
    }
}
