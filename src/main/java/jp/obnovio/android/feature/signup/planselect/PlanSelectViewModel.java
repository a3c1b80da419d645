/*
 * Holds the state of the plan-select screen. Clicking and selecting are separate actions: the emit
 * click methods only post to planClicks, which drives the preview image and the title, description
 * and footer text. The select methods store the plan in SignupViewModel and in selectedPlan, which
 * drives hasPlan and the check selection. goBack and proceed move the SignupViewModel step.
 */
package jp.obnovio.android.feature.signup.planselect;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import jp.obnovio.android.R;
import jp.obnovio.android.feature.signup.Plan;
import jp.obnovio.android.feature.signup.SignupViewModel;
import jp.obnovio.android.ui.view.TextViewEx.TextColorSpan;
import jp.obnovio.android.ui.view.TextViewEx.TextParams;

public class PlanSelectViewModel extends ViewModel {

  //*** Factory

  public static class Factory implements ViewModelProvider.Factory {

    private final SignupViewModel signupViewModel;

    public Factory(SignupViewModel signupViewModel) {
      this.signupViewModel = signupViewModel;
    }

    @NonNull
    @Override
    public ViewModel create(@NonNull Class modelClass) {
      // modelClass is ignored; a PlanSelectViewModel is always built.
      return new PlanSelectViewModel(signupViewModel);
    }
  }

  //*** Internal LiveData ***

  private final MutableLiveData<Plan> planClicks = new MutableLiveData<>();

  /**
   * Read-only view of click events; the title, description and footer text are mapped from it.
   */
  public final LiveData<Plan> planClickEvents = planClicks;

  private final MutableLiveData<Plan> selectedPlan = new MutableLiveData<>();

  /**
   * Read-only selected plan; hasPlan, derived from it, has no value until a select method runs.
   */
  public final LiveData<Plan> selectedPlanLive = selectedPlan;

  //*** Live data for data binding

  public final LiveData<Boolean> hasPlan = Transformations.map(
    selectedPlanLive,
    PlanSelectViewModel::isPlanPresent
  );

  /**
   * Transformations.map recomputes the text on each click, so these have no value before the first
   * click.
   */
  public final LiveData<TextParams> titleText =
    Transformations.map(planClickEvents, this::buildTitleParams);

  public final LiveData<TextParams> descriptionText =
    Transformations.map(planClickEvents, this::buildDescriptionParams);

  public final LiveData<TextParams> footerText =
    Transformations.map(planClickEvents, this::buildFooterParams);

  //*** Model ***

  private final SignupViewModel signupViewModel;

  //*** Others ***

  private static Boolean isPlanPresent(Plan plan) {
    // Returns a boxed Boolean to fit the map function; it is true once any plan has been selected.
    return plan != null;
  }

  private TextParams buildTitleParams(Plan plan) {

    final TextColorSpan span;

    // SVOD_TVOD gets the highlight string and color, while TVOD and null get the plain title text
    // in the normal text color.
    if (plan == Plan.SVOD_TVOD) {

      span = new TextColorSpan(R.string.plan_select_title_highlight, R.color.plan_select_highlight);

    } else {

      span = new TextColorSpan(R.string.plan_select_title, R.color.plan_select_text);
    }

    return new TextParams(R.string.plan_select_title, span);
  }

  private TextParams buildDescriptionParams(Plan plan) {

    final TextColorSpan span;

    // For example, TVOD resolves to plan_select_text, and only SVOD_TVOD gets the description
    // highlight color.
    final int color = plan == Plan.SVOD_TVOD ? R.color.plan_select_description_highlight : R.color.plan_select_text;

    span = new TextColorSpan(R.string.plan_select_description, color);

    return new TextParams(R.string.plan_select_description, span);
  }

  private TextParams buildFooterParams(Plan plan) {
    // The plan is ignored, so every click produces the same footer.
    return new TextParams(R.string.plan_select_footer);
  }

  //*** Constructor and others ***

  public PlanSelectViewModel(SignupViewModel signupViewModel) {
    this.signupViewModel = signupViewModel;
  }

  public void goBack() {
    signupViewModel.previousStep();
  }

  public void proceed() {
    signupViewModel.nextStep();
  }

  public void selectSvod() {

    // SignupViewModel is updated before the local LiveData, so observers of selectedPlan already
    // find the choice stored there.
    signupViewModel.setPlan(Plan.SVOD_TVOD);

    selectedPlan.setValue(Plan.SVOD_TVOD);
  }

  public void emitSvodClick() {
    planClicks.setValue(Plan.SVOD_TVOD);
  }

  public void selectTvod() {

    signupViewModel.setPlan(Plan.TVOD);

    selectedPlan.setValue(Plan.TVOD);
  }

  public void emitTvodClick() {
    planClicks.setValue(Plan.TVOD);
  }

  /**
   * Plain methods rather than LiveData: each call returns the same fixed params.
   */
  public TextParams buildNoteParams() {
    return new TextParams(R.string.plan_select_note, new TextColorSpan(R.string.plan_select_note_highlight, R.color.plan_select_highlight));
  }

  public TextParams buildHintParams() {
    return new TextParams(R.string.plan_select_hint);
  }
}
