/*
 * Full-screen dialog fragment listing the tickets for one series passed in its arguments. It
 * builds the view model from that series and observes the ticket list and the one-shot events.
 * Adapter callbacks go back into the view model, which turns them into events dispatched here:
 * play, close, description, indicator visibility and asset position. Asset position events move
 * the selected indicator and scroll the list to recentre the focused button. Idle scrolling
 * refreshes the top and bottom gradation dividers.
 */
package jp.obnovio.android.feature.metadetail.ticket;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.VerticalSpaceItemDecoration;
import jp.obnovio.android.databinding.FragmentTicketItemsDialogBinding;
import jp.obnovio.android.feature.metadetail.TVODLiveInfoDialogFragment;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.SeriesMeta;

public class TicketItemsDialog extends DialogFragment implements TicketItemAdapter.Listener {
    private static final String TAG = TicketItemsDialog.class.getSimpleName();

    private TicketItemsViewModel viewModel;

    private FragmentTicketItemsDialogBinding binding;
    /**
     * Created with the fragment, so its shared focus flag and focused button persist across view
     * recreation.
     */
    private final TicketItemAdapter adapter = new TicketItemAdapter(this);

    @Override
    public void onPlayEpisode(EpisodeMeta episode) {
        viewModel.playEpisode(episode);
    }

    @Override
    public void onShowDescription(String title, String description) {
        viewModel.showDescription(title, description);
    }

    @Override
    public void onAssetPositionChanged(int index, int top, int bottom, boolean isDown) {
        viewModel.handleAssetPositionChanged(index, top, bottom, isDown);
    }

    /**
     * Carries the episode from the view model's Play event to a parent fragment that implements
     * EventListener.
     */
    public static class Play implements Event {
        public final EpisodeMeta meta;

        public Play(EpisodeMeta meta) {
            this.meta = meta;
        }
    }

    public interface Event {}

    public interface EventListener {
        void onEvent(Event event);
    }

    public static TicketItemsDialog newInstance(SeriesMeta targetMeta) {
        TicketItemsDialog fragment = new TicketItemsDialog();

        Bundle args = new Bundle();
        fragment.setArguments(args);
        // putSerializable requires SeriesMeta to be Serializable. onCreate reads it back under the
        // same key, and requireArguments throws if the fragment was built without newInstance.
        args.putSerializable("TARGET_META", targetMeta);
        fragment.setArguments(args);

        return fragment;
    }

    private void updateGradation() {
        Log.error(TAG, "setupGradationView");

        // secondDivider tracks content hidden above the viewport, firstDivider content hidden
        // below it.
        binding.secondDivider.setVisibility(isTopGradationVisible() ? View.VISIBLE : View.GONE);
        binding.firstDivider.setVisibility(isBottomGradationVisible() ? View.VISIBLE : View.GONE);
    }

    private void applyFullScreen() {
        // Called from onStart, once the dialog exists; without a dialog or window nothing is
        // changed.
        if (getDialog() == null) return;

        Window window = getDialog().getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = requireArguments();
        SeriesMeta targetMeta = (SeriesMeta) args.getSerializable("TARGET_META");

        // The factory passes the series to the view model. ViewModelProvider returns the existing
        // instance on recreation, so the series from the first creation is kept.
        viewModel = new ViewModelProvider(this, new TicketItemsViewModel.Factory(targetMeta)).get(TicketItemsViewModel.class);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext(), R.style.e);
        // requestFeature must be called before any content is set, which is why it happens here on
        // the freshly built dialog.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A colour of 0 is fully transparent, so only the layout's own drawing shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentTicketItemsDialogBinding.inflate(inflater, container, false);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setViewModel(viewModel);

        int itemMargin = getResources().getDimensionPixelSize(R.dimen.V0);

        binding.itemList.setAdapter(adapter);
        binding.itemList.addItemDecoration(new VerticalSpaceItemDecoration(itemMargin));
        // Gradation is refreshed only while the state is idle. onScrolled covers scrolls that
        // happen in the idle state, such as the scrollBy calls in onAssetPositionChanged, and
        // onScrollStateChanged refreshes once a drag or fling settles.
        binding.itemList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int scrollState = RecyclerView.SCROLL_STATE_IDLE;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                scrollState = newState;

                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateGradation();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateGradation();
                }
            }
        });

        viewModel.ticketItems.observe(getViewLifecycleOwner(), this::onTicketItemsChanged);
        viewModel.events.observe(getViewLifecycleOwner(), this::dispatchEvent);
        // Starts a fetch on every view creation, including after recreation.
        viewModel.load();

        return binding.getRoot();
    }

    private boolean hasOverflowBelow() {
        float listBottomPadding = binding.itemList.getPaddingBottom();
        // The visible bottom is the list height minus its bottom padding. With height 1000 and
        // padding 40 it is 960, so a last child ending at 980 counts as overflow.
        float visibleBottom = binding.itemList.getBottom() - binding.itemList.getTop() - listBottomPadding;

        int childCount = binding.itemList.getChildCount();

        // An empty list never counts as overflowing.
        return childCount > 0 && binding.itemList.getChildAt(childCount - 1).getBottom() > visibleBottom;
    }

    private boolean isIndicatorVisible() {
        return hasOverflowBelow();
    }

    private boolean isBottomGradationVisible() {
        return hasOverflowBelow();
    }

    private boolean isTopGradationVisible() {
        int listTopPadding = binding.itemList.getPaddingTop();
        // A first child starting above the top padding means the list is scrolled past its start.
        return binding.itemList.getChildCount() > 0 && binding.itemList.getChildAt(0).getTop() < listTopPadding;
    }

    private void onClose(TicketItemsViewModel.Close event) {
        dismiss();
    }

    private void onTicketItemsChanged(List<TicketItem> ticketItems) {
        adapter.submitList(ticketItems);

        // Padding is counted once per vertical side and subtracted from the measured height.
        int indicatorsVerticalPadding = getResources().getDimensionPixelSize(R.dimen.W0) * 2;
        // Uses the last measured height, which is zero if the indicators have not been measured
        // yet.
        int indicatorHeight = binding.indicators.getMeasuredHeight() - indicatorsVerticalPadding;

        int indicatorCount = 0;
        // One indicator per asset button across all tickets, the same range the adapter's global
        // index covers.
        for (TicketItem ticketItem : ticketItems) {
            indicatorCount += ticketItem.buttonInfos.size();
        }

        Log.error(TAG, "indicatorCount=" + indicatorCount);
        binding.indicators.setIndicatorsHeight(indicatorHeight);
        binding.indicators.setup(indicatorCount);
    }

    private void onSetupIndicatorVisibility(TicketItemsViewModel.SetupIndicatorVisibility event) {
        binding.indicators.setVisibility(isIndicatorVisible() ? View.VISIBLE : View.INVISIBLE);
    }

    private void onAssetPositionChanged(TicketItemsViewModel.OnAssetPositionChanged event) {
        binding.indicators.selectIndicator(event.index);

        int listHeight = binding.itemList.getHeight();
        int halfHeight = listHeight / 2;
        // top is less than bottom, so this is minus half the button height; top 520 and bottom 600
        // give -40.
        int spacerHeight = (event.top - event.bottom) / 2;

        Log.error(TAG, "handleEvent:top=" + event.top + ", bottom=" + event.bottom + ", isDown=" + event.isDown);

        // Moving down, with a list height of 1000 (halfHeight 500), top 520 and bottom 600: the
        // list scrolls 600 - 500 - 40 = 60, which moves the button's centre from 560 to 500.
        if (event.isDown) {
            if (halfHeight < event.bottom) {
                binding.itemList.scrollBy(0, event.bottom - halfHeight + spacerHeight);
            }
        } else {
            // Moving up with top 100 and bottom 180: the list scrolls -(500 - 100 - 40) = -360,
            // which moves the centre from 140 to 500.
            if (halfHeight > event.top) {
                binding.itemList.scrollBy(0, -(halfHeight - event.top + spacerHeight));
            }
        }
    }

    private void onPlay(TicketItemsViewModel.Play event) {
        // A parent without EventListener gets nothing, but the dialog still dismisses.
        if (getParentFragment() instanceof EventListener) {
            ((EventListener) getParentFragment()).onEvent(new Play(event.meta));
        }

        dismiss();
    }

    private void onShowDescription(TicketItemsViewModel.ShowDescription event) {
        TVODLiveInfoDialogFragment.newInstance(event.title, event.description).show(getChildFragmentManager(), TAG);
    }

    /**
     * Events of any other type are ignored.
     */
    private void dispatchEvent(TicketItemsViewModel.Event event) {
        if (event instanceof TicketItemsViewModel.Play) {
            onPlay((TicketItemsViewModel.Play) event);
        } else if (event instanceof TicketItemsViewModel.Close) {
            onClose((TicketItemsViewModel.Close) event);
        } else if (event instanceof TicketItemsViewModel.OnAssetPositionChanged) {
            onAssetPositionChanged((TicketItemsViewModel.OnAssetPositionChanged) event);
        } else if (event instanceof TicketItemsViewModel.SetupIndicatorVisibility) {
            onSetupIndicatorVisibility((TicketItemsViewModel.SetupIndicatorVisibility) event);
        } else if (event instanceof TicketItemsViewModel.ShowDescription) {
            onShowDescription((TicketItemsViewModel.ShowDescription) event);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the data binding tied to the destroyed view.
        binding.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        applyFullScreen();
    }
}
