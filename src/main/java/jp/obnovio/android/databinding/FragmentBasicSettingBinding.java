/*
 * Declares typed handles to the views of the basic settings layout, many of them CheckBox options
 * grouped in LinearLayout rows, plus one bindable variable for the owning BasicSettingFragment.
 * FragmentBasicSettingBindingImpl maps the inflated tree into an array and calls the protected
 * constructor, which stores each view once in a final field. The subclass then uses the fragment
 * given to setFragment to attach click handlers to the option buttons and the save button. This
 * class has no inflate helper of its own.
 */
package jp.obnovio.android.databinding;

import android.widget.Button;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.feature.setting.BasicSettingFragment;

public abstract class FragmentBasicSettingBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout headerLayout;

    @NonNull
    public final TextView valueView;

    @NonNull
    public final CheckBox autoPlayCheckBox;

    @NonNull
    public final TextView sectionValueView;

    @NonNull
    public final LinearLayout subtitleLayout;

    @NonNull
    public final CheckBox subtitleCheckBox;

    @NonNull
    public final TextView summaryView;

    @NonNull
    public final TextView footerSummaryView;

    @NonNull
    public final TextView hintView;

    @NonNull
    public final TextView footerValueView;

    @NonNull
    public final CheckBox thirdCheckBox;

    @NonNull
    public final LinearLayout sectionLayout;

    @NonNull
    public final CheckBox sectionCheckBox;

    @NonNull
    public final CheckBox extraCheckBoxA;

    @NonNull
    public final TextView footerTitleView;

    @NonNull
    public final CheckBox footerCheckBox;

    @NonNull
    public final CheckBox extraCheckBoxB;

    @NonNull
    public final LinearLayout footerLayout;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final CheckBox footerToggle;

    @NonNull
    public final TextView lastSummaryView;

    @NonNull
    public final LinearLayout lastLayout;

    @NonNull
    public final TextView sectionSummaryView;

    @NonNull
    public final TextView labelView;

    @NonNull
    public final TextView sectionTitleView;

    @NonNull
    public final TextView lastTitleView;

    @NonNull
    public final TextView sectionHintView;

    @NonNull
    public final TextView lastValueView;

    /**
     * These sixteen fields come from the named ids that the subclass maps to slots 29 to 44, and
     * they are the last sixteen constructor arguments, in declaration order.
     */
    public final LinearLayout contentLayout;
    public final TextView autoPlayTitle;
    public final LinearLayout autoPlayOptions;
    public final CheckBox autoPlayOnButton;
    public final CheckBox autoPlayOffButton;
    /**
     * Both dividers are typed as plain View, so only View methods are available on them without a
     * cast.
     */
    public final View autoPlayDivider;
    public final TextView nextEpisodeTitle;
    public final LinearLayout nextEpisodeOptions;
    public final CheckBox nextEpisodeOnButton;
    public final CheckBox nextEpisodeOffButton;
    public final View nextEpisodeDivider;
    public final CheckBox japaneseButton;
    public final CheckBox englishButton;
    public final CheckBox dubbedButton;
    public final CheckBox subtitledButton;
    /**
     * The only Button among the fields. The subclass wires it to the fragment's save handler.
     */
    public final Button saveButton;
    /**
     * The single bindable variable; unlike the base settings binding, this one has no view model.
     */
    @Bindable
    protected BasicSettingFragment mFragment;

    /**
     * Arguments do not follow field order, and the subclass passes them by position, so the third
     * argument, for example, must be the CheckBox stored as autoPlayCheckBox. Swapping two
     * arguments of the same type compiles but silently exchanges views, while a wrong view class
     * fails at the subclass's cast with ClassCastException.
     */
    protected FragmentBasicSettingBinding(Object _bindingComponent, View _root,
        int _localFieldCount, LinearLayout headerLayout, TextView valueView,
        CheckBox autoPlayCheckBox, LinearLayout subtitleLayout, CheckBox subtitleCheckBox,
        TextView sectionValueView, TextView summaryView, TextView footerSummaryView,
        TextView hintView, CheckBox thirdCheckBox, LinearLayout sectionLayout,
        CheckBox footerCheckBox, TextView footerValueView, TextView footerTitleView,
        TextView titleView, TextView sectionSummaryView, LinearLayout footerLayout,
        CheckBox footerToggle, TextView labelView, CheckBox extraCheckBoxA,
        TextView sectionTitleView, TextView lastTitleView, CheckBox sectionCheckBox,
        CheckBox extraCheckBoxB, LinearLayout lastLayout, TextView sectionHintView,
        TextView lastValueView, TextView lastSummaryView, LinearLayout contentLayout, TextView autoPlayTitle, LinearLayout autoPlayOptions, CheckBox autoPlayOnButton, CheckBox autoPlayOffButton, View autoPlayDivider, TextView nextEpisodeTitle, LinearLayout nextEpisodeOptions, CheckBox nextEpisodeOnButton, CheckBox nextEpisodeOffButton, View nextEpisodeDivider, CheckBox japaneseButton, CheckBox englishButton, CheckBox dubbedButton, CheckBox subtitledButton, Button saveButton) {
        // The subclass passes 0 here, so this binding registers no observed local fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.headerLayout = headerLayout;
        this.valueView = valueView;
        this.autoPlayCheckBox = autoPlayCheckBox;
        this.subtitleLayout = subtitleLayout;
        this.subtitleCheckBox = subtitleCheckBox;
        this.sectionValueView = sectionValueView;
        this.summaryView = summaryView;
        this.footerSummaryView = footerSummaryView;
        this.hintView = hintView;
        this.thirdCheckBox = thirdCheckBox;
        this.sectionLayout = sectionLayout;
        this.footerCheckBox = footerCheckBox;
        this.footerValueView = footerValueView;
        this.footerTitleView = footerTitleView;
        this.titleView = titleView;
        this.sectionSummaryView = sectionSummaryView;
        this.footerLayout = footerLayout;
        this.footerToggle = footerToggle;
        this.labelView = labelView;
        this.extraCheckBoxA = extraCheckBoxA;
        this.sectionTitleView = sectionTitleView;
        this.lastTitleView = lastTitleView;
        this.sectionCheckBox = sectionCheckBox;
        this.extraCheckBoxB = extraCheckBoxB;
        this.lastLayout = lastLayout;
        this.sectionHintView = sectionHintView;
        this.lastValueView = lastValueView;
        this.lastSummaryView = lastSummaryView;
        this.contentLayout = contentLayout;
        this.autoPlayTitle = autoPlayTitle;
        this.autoPlayOptions = autoPlayOptions;
        this.autoPlayOnButton = autoPlayOnButton;
        this.autoPlayOffButton = autoPlayOffButton;
        this.autoPlayDivider = autoPlayDivider;
        this.nextEpisodeTitle = nextEpisodeTitle;
        this.nextEpisodeOptions = nextEpisodeOptions;
        this.nextEpisodeOnButton = nextEpisodeOnButton;
        this.nextEpisodeOffButton = nextEpisodeOffButton;
        this.nextEpisodeDivider = nextEpisodeDivider;
        this.japaneseButton = japaneseButton;
        this.englishButton = englishButton;
        this.dubbedButton = dubbedButton;
        this.subtitledButton = subtitledButton;
        this.saveButton = saveButton;
    }

    /**
     * Accepts null; on the next rebind the subclass then removes the click listeners from the nine
     * handled buttons.
     */
    public abstract void setFragment(@Nullable BasicSettingFragment fragment);
}
