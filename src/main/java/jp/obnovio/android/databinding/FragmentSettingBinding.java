/*
 * Holds public, final handles to the views and nested bindings of a layout: five category header
 * bindings, a list binding, a download capacity binding and a toolbar binding, plus the
 * containers, labels, selectable rows, switches and text views around them. It declares no binding
 * variables and has no logic beyond storing what its constructor receives.
 * FragmentSettingBindingImpl supplies every value from its mapped view array and runs the rebind
 * cycle. Each field is assigned once in the constructor and cannot change afterwards, so callers
 * may keep references to them.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.ui.view.select.SelectableLayout;

public abstract class FragmentSettingBinding extends ViewDataBinding {
    /**
     * Five instances of the same item_setting_category binding. On each full rebind the impl sets
     * every one's title from a string resource.
     */
    public final ItemSettingCategoryBinding categoryFive;
    public final ItemSettingCategoryBinding categoryFour;
    public final ItemSettingCategoryBinding categoryOne;
    public final ItemSettingCategoryBinding categoryThree;
    public final ItemSettingCategoryBinding categoryTwo;
    /**
     * Nested binding whose pending work is included in the parent's hasPendingBindings and flushed
     * by the parent's executeBindings.
     */
    public final LayoutAppSettingsDownloadCapacityBinding downloadCapacityBinding;
    /**
     * linearContainer and linearContainerTwo are parents of included layouts in the impl, at slots
     * 2 and 3, and the impl resets their tags after mapping.
     */
    public final LinearLayout linearContainer;
    public final LinearLayout linearContainerThree;
    public final LinearLayout linearContainerTwo;
    public final AppCompatTextView labelFive;
    public final AppCompatTextView labelFour;
    public final AppCompatTextView labelOne;
    public final AppCompatTextView labelThree;
    public final AppCompatTextView labelTwo;
    public final ConstraintLayout constraintFive;
    public final ConstraintLayout constraintFour;
    public final ConstraintLayout constraintOne;
    public final ConstraintLayout constraintSeven;
    public final ConstraintLayout constraintSix;
    public final ConstraintLayout constraintThree;
    public final ConstraintLayout constraintTwo;
    /**
     * On each full rebind the impl sets this binding's description, not a title, from a string
     * resource.
     */
    public final ItemSettingListBinding listBinding;
    /**
     * The impl fills this from an id-mapped slot, not from an include parent.
     */
    public final NestedScrollView scrollView;
    public final SelectableLayout selectableFive;
    public final SelectableLayout selectableFour;
    public final SelectableLayout selectableOne;
    public final SelectableLayout selectableThree;
    public final SelectableLayout selectableTwo;
    public final Switch switchEight;
    public final Switch switchFive;
    public final Switch switchFour;
    public final Switch switchOne;
    public final Switch switchSeven;
    public final Switch switchSix;
    public final Switch switchThree;
    public final Switch switchTwo;
    public final TextView textEight;
    public final TextView textFive;
    public final TextView textFour;
    public final TextView textNine;
    public final TextView textOne;
    public final TextView textSeven;
    public final TextView textSix;
    public final TextView textTen;
    public final TextView textThree;
    public final TextView textTwo;
    public final TextView titleText;
    public final TextView valueText;
    /**
     * Toolbar include under the impl's slot 0. It is the first child the impl invalidates and
     * flushes.
     */
    public final ToolbarPagerItemChildBinding toolbarBinding;
    /**
     * Arguments come in a different order from the field declarations. The impl passes mapped
     * array entries by position, so reordering, adding or removing a parameter needs the same
     * change to the impl's casts in one step. Otherwise views land in the wrong fields or fail the
     * cast.
     */
    protected FragmentSettingBinding(final Object _bindingComponent,
            final View _root, final int _localFieldCount,
            final ItemSettingCategoryBinding categoryFive,
            final ItemSettingCategoryBinding categoryFour,
            final ItemSettingCategoryBinding categoryOne,
            final ItemSettingCategoryBinding categoryThree,
            final ItemSettingCategoryBinding categoryTwo,
            final LinearLayout linearContainer,
            final TextView titleText,
            final AppCompatTextView labelFive,
            final AppCompatTextView labelFour,
            final AppCompatTextView labelOne,
            final AppCompatTextView labelThree,
            final AppCompatTextView labelTwo,
            final SelectableLayout selectableOne,
            final ConstraintLayout constraintOne,
            final LayoutAppSettingsDownloadCapacityBinding downloadCapacityBinding,
            final ConstraintLayout constraintTwo,
            final SelectableLayout selectableTwo,
            final LinearLayout linearContainerTwo,
            final SelectableLayout selectableThree,
            final SelectableLayout selectableFour,
            final SelectableLayout selectableFive,
            final ConstraintLayout constraintThree,
            final ConstraintLayout constraintFour,
            final TextView valueText,
            final NestedScrollView scrollView,
            final TextView textOne,
            final TextView textTwo,
            final Switch switchOne,
            final TextView textThree,
            final ConstraintLayout constraintFive,
            final ItemSettingListBinding listBinding,
            final TextView textFour,
            final ConstraintLayout constraintSix,
            final TextView textFive,
            final ConstraintLayout constraintSeven,
            final TextView textSix,
            final TextView textSeven,
            final Switch switchTwo,
            final LinearLayout linearContainerThree,
            final Switch switchThree,
            final Switch switchFour,
            final Switch switchFive,
            final Switch switchSix,
            final Switch switchSeven,
            final Switch switchEight,
            final TextView textEight,
            final TextView textNine,
            final ToolbarPagerItemChildBinding toolbarBinding,
            final TextView textTen) {
        // _localFieldCount sizes the base class's observer slots. The impl passes 8, one per
        // nested binding that it tracks in onFieldChange.
        super(_bindingComponent, _root, _localFieldCount);
        // Each parameter is stored as given, with no null check, so a null argument becomes a null
        // field.
        this.categoryFive = categoryFive;
        this.categoryFour = categoryFour;
        this.categoryOne = categoryOne;
        this.categoryThree = categoryThree;
        this.categoryTwo = categoryTwo;
        this.linearContainer = linearContainer;
        this.titleText = titleText;
        this.labelFive = labelFive;
        this.labelFour = labelFour;
        this.labelOne = labelOne;
        this.labelThree = labelThree;
        this.labelTwo = labelTwo;
        this.selectableOne = selectableOne;
        this.constraintOne = constraintOne;
        this.downloadCapacityBinding = downloadCapacityBinding;
        this.constraintTwo = constraintTwo;
        this.selectableTwo = selectableTwo;
        this.linearContainerTwo = linearContainerTwo;
        this.selectableThree = selectableThree;
        this.selectableFour = selectableFour;
        this.selectableFive = selectableFive;
        this.constraintThree = constraintThree;
        this.constraintFour = constraintFour;
        this.valueText = valueText;
        this.scrollView = scrollView;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.switchOne = switchOne;
        this.textThree = textThree;
        this.constraintFive = constraintFive;
        this.listBinding = listBinding;
        this.textFour = textFour;
        this.constraintSix = constraintSix;
        this.textFive = textFive;
        this.constraintSeven = constraintSeven;
        this.textSix = textSix;
        this.textSeven = textSeven;
        this.switchTwo = switchTwo;
        this.linearContainerThree = linearContainerThree;
        this.switchThree = switchThree;
        this.switchFour = switchFour;
        this.switchFive = switchFive;
        this.switchSix = switchSix;
        this.switchSeven = switchSeven;
        this.switchEight = switchEight;
        this.textEight = textEight;
        this.textNine = textNine;
        this.toolbarBinding = toolbarBinding;
        this.textTen = textTen;
    }
}
