/*
 * Declares typed handles to the views of the base settings layout and two bindable variables, a
 * fragment and a view model, whose setters a concrete subclass must implement. The static inflate
 * methods pass the layout resource to ViewDataBinding.inflateInternal, which returns a concrete
 * binding. That binding's call to the protected constructor fills all 28 view fields once, and
 * they cannot be reassigned afterwards. Callers then supply the fragment and the view model
 * through setFragment and setViewModel.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;
import jp.obnovio.android.feature.setting.BaseSettingFragment;
import jp.obnovio.android.feature.setting.SettingViewModel;

public abstract class FragmentBaseSettingBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout bottomLayout;

    @NonNull
    public final FrameLayout contentFrame;

    @NonNull
    public final TextView detailView;

    @NonNull
    public final TextView valueView;

    @NonNull
    public final LinearLayout settingsLayout;

    @NonNull
    public final TextView summaryView;

    @NonNull
    public final TextView footerView;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView statusView;

    @NonNull
    public final TextView hintView;

    @NonNull
    public final TextView actionView;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView labelView;

    @NonNull
    public final FrameLayout overlayFrame;

    @NonNull
    public final TextView extraView;

    @Nullable
    public final LayoutProgressDialogBinding progressDialog;

    @NonNull
    public final FrameLayout loadingFrame;

    @NonNull
    public final TextView noticeView;

    /**
     * Unlike the fields above, these ten item views carry no nullness annotation. They are the
     * last ten constructor arguments, in the same order as declared here.
     */
    public final TextView basicSettingItem;
    public final TextView helpInformationItem;
    public final TextView privacyPolicyItem;
    public final TextView termsOfUseItem;
    public final TextView licenceItem;
    public final TextView userSelectItem;
    public final TextView accountItem;
    public final TextView logoutItem;
    public final TextView paymentInfoItem;
    public final TextView subItem;
    /**
     * Bindable variables that the subclass reads when it rebinds; setFragment and setViewModel are
     * the public way to change them.
     */
    @Bindable
    protected BaseSettingFragment mFragment;

    @Bindable
    protected SettingViewModel mViewModel;

    /**
     * Arguments arrive in a different order from the field declarations, and the subclass passes
     * them by position. Most are TextView, so swapping two of them still compiles but binds each
     * name to the wrong view.
     */
    protected FragmentBaseSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout bottomLayout, TextView detailView, TextView valueView, TextView summaryView,
        TextView footerView, TextView titleView, TextView statusView, TextView hintView,
        TextView actionView, TextView labelView, TextView extraView, FrameLayout contentFrame,
        ConstraintLayout rootLayout, LayoutProgressDialogBinding progressDialog,
        LinearLayout settingsLayout, FrameLayout overlayFrame, TextView noticeView,
        FrameLayout loadingFrame, TextView basicSettingItem, TextView helpInformationItem, TextView privacyPolicyItem, TextView termsOfUseItem, TextView licenceItem, TextView userSelectItem, TextView accountItem, TextView logoutItem, TextView paymentInfoItem, TextView subItem) {
        // _localFieldCount tells ViewDataBinding how many observed local fields the subclass
        // tracks. Java requires this call before any field assignment.
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomLayout = bottomLayout;
        this.detailView = detailView;
        this.valueView = valueView;
        this.summaryView = summaryView;
        this.footerView = footerView;
        this.titleView = titleView;
        this.statusView = statusView;
        this.hintView = hintView;
        this.actionView = actionView;
        this.labelView = labelView;
        this.extraView = extraView;
        this.contentFrame = contentFrame;
        this.rootLayout = rootLayout;
        this.progressDialog = progressDialog;
        this.settingsLayout = settingsLayout;
        this.overlayFrame = overlayFrame;
        this.noticeView = noticeView;
        this.loadingFrame = loadingFrame;
        this.basicSettingItem = basicSettingItem;
        this.helpInformationItem = helpInformationItem;
        this.privacyPolicyItem = privacyPolicyItem;
        this.termsOfUseItem = termsOfUseItem;
        this.licenceItem = licenceItem;
        this.userSelectItem = userSelectItem;
        this.accountItem = accountItem;
        this.logoutItem = logoutItem;
        this.paymentInfoItem = paymentInfoItem;
        this.subItem = subItem;
    }

    /**
     * Both setters accept null; the subclass decides what the bound views do with a null value.
     */
    public abstract void setFragment(@Nullable BaseSettingFragment fragment);

    public abstract void setViewModel(@Nullable SettingViewModel viewModel);

    @NonNull
    public static FragmentBaseSettingBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with the default binding component held by DataBindingUtil.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentBaseSettingBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Inflates with no parent and attachToRoot false, so the returned root is detached and the
        // layout_ attributes on its top element are not resolved against a parent. The caller must
        // attach the root itself.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_base_setting, null, false, component);
    }
}
