/*
 * Declares the typed binding for the main menu layout. It has a frame layout, a linear layout and
 * a scroll view as public final fields, plus a protected viewModel field and an abstract setter
 * that the concrete subclass implements. Both inflate factories end in
 * ViewDataBinding.inflateInternal with R.layout.fragment_main_menu, and the short one passes
 * DataBindingUtil's default component.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;
import jp.obnovio.android.feature.mainmenu.MainMenuViewModel;

/**
 * Abstract binding for layout R.layout.fragment_main_menu. It exposes a frame, a linear layout and a scroll view,
 * plus a MainMenuViewModel variable.
 */
public abstract class FragmentMainMenuBinding extends ViewDataBinding {


    public final FrameLayout frameLayout;
    public final LinearLayout linearLayout;
    public final ScrollView scrollView;
    // variables
    protected MainMenuViewModel viewModel;
    protected FragmentMainMenuBinding(Object _bindingComponent, View _root, int _localFieldCount
         , FrameLayout frameLayout
        , LinearLayout linearLayout
        , ScrollView scrollView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frameLayout = frameLayout;
        this.linearLayout = linearLayout;
        this.scrollView = scrollView;
    }
    //setters
    public abstract void setViewModel(MainMenuViewModel viewModel);
    public static FragmentMainMenuBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentMainMenuBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return (FragmentMainMenuBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_main_menu, root, attachToRoot, bindingComponent);
    }
}
