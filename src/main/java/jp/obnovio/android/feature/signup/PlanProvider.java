/*
 * Supplies the plan currently chosen for signup; SignupViewModel implements it.
 */
package jp.obnovio.android.feature.signup;

public interface PlanProvider {
    Plan getPlan();
}
