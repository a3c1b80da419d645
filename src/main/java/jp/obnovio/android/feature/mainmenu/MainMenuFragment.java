/*
 * Builds the main menu as a vertical list of item views from the view model's item list and keeps
 * it navigable by D-pad. Each non-empty item list from the view model rebuilds the list, choosing
 * a profile, divider or plain view by item type, and update events replace only the item at one
 * position. Focus and click events from focusable item views come back to this fragment. It
 * remembers the last focused view for restoreFocus and hands clicked items to the host activity if
 * that activity implements MainMenuListener. Whether the list takes focus on its first build comes
 * from the request_focus argument set by newInstance.
 */
package jp.obnovio.android.feature.mainmenu;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import java.util.List;

import jp.obnovio.android.common.Log;
import jp.obnovio.android.databinding.FragmentMainMenuBinding;
import jp.obnovio.android.feature.mainmenu.item.MainMenuProfileItem;
import jp.obnovio.android.feature.mainmenu.item.MainMenuTopItem;
import jp.obnovio.android.feature.mainmenu.item.common.MainMenuDividerItem;
import jp.obnovio.android.feature.mainmenu.item.common.MainMenuItem;
import jp.obnovio.android.feature.mainmenu.view.MainMenuItemView;
import jp.obnovio.android.feature.mainmenu.view.MenuItemDividerView;
import jp.obnovio.android.feature.mainmenu.view.MenuItemProfileView;
import jp.obnovio.android.feature.mainmenu.view.MenuItemSimpleView;
import jp.obnovio.android.feature.point.UserPointViewModel;
import jp.obnovio.android.ui.fragment.BaseFragment;

public class MainMenuFragment
        extends BaseFragment
        implements View.OnFocusChangeListener, View.OnClickListener {

    private static final String logTag = "MainMenuFragment";

    private MainMenuViewModel viewModel;

    private FragmentMainMenuBinding binding;

    /**
     * Last item view that gained focus; cleared on each rebuild because those views are removed.
     */
    private View focusedView;

    /**
     * From the request_focus argument; consumed by the first non-empty build, so later rebuilds do
     * not take focus.
     */
    private boolean requestFocusOnCreate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are required here; newInstance always sets them.
        Bundle args = requireArguments();
        requestFocusOnCreate = args.getBoolean("request_focus");

        // The point view model is scoped to the activity, so it is shared across that activity,
        // and it is passed into the menu view model's factory; the menu view model itself is
        // scoped to this fragment.
        UserPointViewModel userPointVm = new ViewModelProvider(
                requireActivity()).get(UserPointViewModel.class);

        viewModel = new ViewModelProvider(this, new MainMenuViewModel.Factory(userPointVm))
                .get(MainMenuViewModel.class);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        binding = FragmentMainMenuBinding.inflate(inflater, container, false);
        binding.setViewModel(viewModel);
        binding.setLifecycleOwner(getViewLifecycleOwner());

        // Both observers are tied to the view lifecycle, and refresh runs on every view creation
        // after they are registered.
        viewModel.items.observe(getViewLifecycleOwner(), this::populateItems);
        viewModel.updates.observe(getViewLifecycleOwner(), this::handleEvent);

        viewModel.refresh();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.unbind();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only focus gains are recorded, so focusedView keeps the last focused item after focus
        // leaves the list.
        if (!hasFocus) {
            return;
        }
        focusedView = v;
    }

    /**
     * Scans the children until the index equals update.position and gives that view the new item;
     * a position outside the child range changes nothing.
     */
    private void handleUpdate(MainMenuViewModel.Update update) {
        Log.error(logTag, "handle:" + update);
        for (int i = 0; i < binding.linearLayout.getChildCount(); i++) {
            MainMenuItemView view = (MainMenuItemView) binding.linearLayout.getChildAt(i);
            if (i == update.position) {
                view.setItem(update.item);
                break;
            }
        }
    }

    private void handleEvent(MainMenuViewModel.Event event) {
        if (event instanceof MainMenuViewModel.Update) {
            handleUpdate((MainMenuViewModel.Update) event);
        }
    }

    public static MainMenuFragment newInstance(boolean isRequestFocus) {
        Bundle args = new Bundle();
        args.putBoolean("request_focus", isRequestFocus);
        MainMenuFragment result = new MainMenuFragment();
        result.setArguments(args);
        return result;
    }

    /**
     * Returns the first child whose item's exact class equals clazz, so subclasses do not match.
     * It gives null before the view exists or when nothing matches.
     */
    private MainMenuItemView findItemView(Class clazz) {
        if (binding == null) {
            return null;
        }
        for (int i = 0; i < binding.linearLayout.getChildCount(); i++) {
            View child = binding.linearLayout.getChildAt(i);
            if (!(child instanceof MainMenuItemView)) {
                continue;
            }
            MainMenuItemView view = (MainMenuItemView) child;
            MainMenuItem item = view.getItem();
            if (item != null && item.getClass() == clazz) {
                return view;
            }
        }
        return null;
    }

    public MainMenuItemView getTopItemView() {
        return findItemView(MainMenuTopItem.class);
    }

    public LinearLayout getListView() {
        return binding.linearLayout;
    }

    public View getFocusedView() {
        return focusedView;
    }

    /**
     * Falls back to the list container when no item of the current list has gained focus.
     */
    public void restoreFocus() {
        if (focusedView != null) {
            focusedView.requestFocus();
        } else {
            binding.linearLayout.requestFocus();
        }
    }

    /**
     * Ignores clicks from non-item views, views with no item, and any host activity that is not a
     * MainMenuListener.
     */
    @Override
    public void onClick(View v) {
        if (!(v instanceof MainMenuItemView)) {
            return;
        }
        MainMenuItemView itemView = (MainMenuItemView) v;
        MainMenuItem item = itemView.getItem();
        FragmentActivity activity = getActivity();
        if (item == null || !(activity instanceof MainMenuListener)) {
            return;
        }
        ((MainMenuListener) activity).onMainMenuItemClicked(item);
    }

    /**
     * An empty list leaves the current views untouched; otherwise every child is replaced.
     */
    private void populateItems(List<MainMenuItem> items) {
        if (items.isEmpty()) {
            return;
        }
        Log.error(logTag, "initView:" + items);
        binding.linearLayout.removeAllViews();
        focusedView = null;

        int lastIndex = items.size() - 1;
        for (int i = 0; i < items.size(); i++) {
            MainMenuItem item = items.get(i);
            MainMenuItemView itemView;
            if (item instanceof MainMenuProfileItem) {
                itemView = new MenuItemProfileView(getContext());
            } else if (item instanceof MainMenuDividerItem) {
                itemView = new MenuItemDividerView(getContext());
            } else {
                itemView = new MenuItemSimpleView(getContext());
            }
            itemView.setItem(item);

            // Views that are not focusable get neither listener, so they never become focusedView
            // or send clicks here.
            if (itemView.isFocusable()) {
                itemView.setOnFocusChangeListener(this);
                itemView.setOnClickListener(this);
            }

            // Down on the last item and up on the first are consumed, so focus cannot leave the
            // list at its ends. For example, with 4 items, down on index 3 returns true. Other up
            // and down moves play the navigation sound and return false so normal focus search
            // runs; left and right pass through untouched.
            final int finalI = i;
            itemView.setOnKeyListener(
                    (view, keyCode, event) -> {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                                if (finalI < lastIndex) {
                                    view.playSoundEffect(SoundEffectConstants.NAVIGATION_DOWN);
                                } else {
                                    return true;
                                }
                            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                                if (finalI > 0) {
                                    view.playSoundEffect(SoundEffectConstants.NAVIGATION_UP);
                                } else {
                                    return true;
                                }
                            }
                        }
                        return false;
                    });

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Each view supplies its own bottom margin.
            layoutParams.bottomMargin = itemView.getBottomMargin();
            binding.linearLayout.addView(itemView, layoutParams);
        }
        if (requestFocusOnCreate) {
            binding.linearLayout.requestFocus();
            requestFocusOnCreate = false;
        }
    }

    /**
     * Implemented by the host activity to receive clicked menu items.
     */
    public interface MainMenuListener {
        void onMainMenuItemClicked(MainMenuItem item);
    }
}
