/*
 * Kinds of signup step list, each fixing the plan the view model starts with; SVOD and SVOD_TVOD
 * share one.
 */
package jp.obnovio.android.feature.signup;

import androidx.annotation.NonNull;

import java.io.Serializable;

public enum StepType implements Serializable {
    SVOD_TVOD(Plan.SVOD_TVOD),

    SVOD(Plan.SVOD_TVOD),

    TVOD(Plan.TVOD);

    public final Plan defaultPlan;

    StepType(@NonNull Plan plan) {
        defaultPlan = plan;
    }
}
