/*
 * Shows a detail screen made of a header fragment and a rows fragment, with one row filled from
 * the metas of a channel. The target Meta travels in arguments and is read in onViewCreated. In
 * onResume, its channelMetaId drives a PlaybackMetaManager load, and the result becomes a single
 * Palette handed to the rows fragment. Canvas callbacks from the rows drive the header on
 * selection and navigation on click, while key and back events go to the rows fragment first.
 */
package jp.obnovio.android.ui.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.databinding.FragmentPlaybackDetailBinding;
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator;
import jp.obnovio.android.interfaces.FragmentFocusInterface;
import jp.obnovio.android.interfaces.FragmentKeyDispatcher;
import jp.obnovio.android.interfaces.ScreenTransition;
import jp.obnovio.android.manager.PlaybackMetaManager;
import jp.obnovio.android.model.CanvasCardItem;
import jp.obnovio.android.model.ListTransitionParams;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.Palette;
import jp.obnovio.android.model.ViewAllMeta;
import jp.obnovio.android.ui.presenter.OnListRowEventListener;

public class PlaybackDetailFragment extends BaseFragment implements
        FragmentKeyDispatcher,
        FragmentFocusInterface,
        FragmentBackPressedDelegator,
        OnListRowEventListener
,
        CanvasListener {

    private static final String logTag = "PlaybackDetailFragment";
    private FragmentPlaybackDetailBinding binding;
    private Meta meta;
    private DetailHeaderFragment headerFragment;
    private CustomLeanbackRowsFragment rowsFragment;
    /**
     * Set only after a non-empty load, so onResume keeps retrying while the channel yields no
     * metas.
     */
    private boolean metaLoaded = false;

    public static PlaybackDetailFragment newInstance(Meta target) {
        PlaybackDetailFragment fragment = new PlaybackDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("meta", target);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The manager is bound to this fragment's lifecycle; progress is reset before the first page
     * is requested and hidden once metas arrive.
     */
    private void loadChannelPalette(int metaId) {
        PlaybackMetaManager manager = new PlaybackMetaManager(getLifecycle());
        manager.setChannelMetaId(metaId);
        manager.setListener(new PlaybackMetaManager.PlaybackMetaListener() {
            @Override
            public void onMetasLoaded(List metas, int totalCount) {
                Log.logMessage(logTag);
                hideProgress();
                if (metas.isEmpty()) {
                    return;
                }
                Palette palette = buildPalette(metas);
                rowsFragment.updatePalette(palette);
                metaLoaded = true;
            }

            // Wraps all loaded metas in one Palette with id 1 and the j3 string as its name; the
            // list is copied into a new ArrayList before being assigned.
            private Palette buildPalette(List metas) {
                ArrayList metaList = new ArrayList<>(metas);
                Palette palette = new Palette();
                palette.palette_id = 1;
                palette.name = PlaybackDetailFragment.this.getString(R.string.j3);
                palette.published_objects = metaList;
                return palette;
            }
        });
        resetProgress();
        manager.loadFirstPage();
    }

    /**
     * Delegates to the rows fragment's refresh; rowsFragment must already exist, which
     * onCreateView ensures.
     */
    public void restoreFocus() {
        rowsFragment.refresh();
    }

    @Override
    public void onCanvasRefresh() {
        // The header is null until onCreateView has run.
        if (headerFragment != null) {
            headerFragment.release();
        }
    }

    @Override
    public void onCanvasClick(Object item) {
        Log.debug(logTag, "onItemClicked : " + item);
        // Only card items are handled: a Meta opens through navigateToMetaAuto when an activity is
        // attached, and a ViewAllMeta opens a list built from this screen's meta when the activity
        // supports ScreenTransition.
        if (!(item instanceof CanvasCardItem)) {
            return;
        }
        Object obj = ((CanvasCardItem) item).getItem();
        if (getActivity() != null && obj instanceof Meta) {
            HuluUtils.navigateToMetaAuto(getActivity(), (Meta) obj);
        } else if (obj instanceof ViewAllMeta) {
            if (getActivity() instanceof ScreenTransition) {
                ListTransitionParams params = new ListTransitionParams.Builder("fromTrayAll", 20, meta)
                        .build();
                ((ScreenTransition) getActivity()).transitionToList(params, true);
            }
        }
    }

    @Override
    public void onCanvasSelected(Object item) {
        Log.debug(logTag, "onItemSelected : " + item);
        // Selections that arrive after the fragment has lost its context are dropped, because
        // loading header content needs one.
        if (getContext() == null || isDetached()) {
            return;
        }
        if (item instanceof CanvasCardItem) {
            headerFragment.loadContent(getContext(), ((CanvasCardItem) item).getItem());
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Returns false while the rows fragment doesn't exist yet, leaving the key unhandled.
        CanvasFragmentBase lr = rowsFragment;
        return lr != null && lr.dispatchKeyEvent(keyEvent);
    }

    @Override
    public View getFirstFocusView() {
        return rowsFragment.getView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentPlaybackDetailBinding.inflate(inflater, container, false);
        // Child fragments are created once and kept across view recreation; replace puts the
        // header into R0 and the rows into x5, each tagged with its class name.
        if (headerFragment == null || rowsFragment == null) {
            headerFragment = DetailHeaderFragment.newInstance();
            rowsFragment = CustomLeanbackRowsFragment.newInstance();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.R0, headerFragment, headerFragment.getClass().getSimpleName());
            transaction.replace(R.id.x5, rowsFragment, rowsFragment.getClass().getSimpleName());
            transaction.commit();
        }

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onViewCreated has read meta; a missing meta or a zero channelMetaId skips the
        // load.
        if (!metaLoaded && meta != null && meta.channelMetaId != 0) {
            loadChannelPalette(meta.channelMetaId);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // Without arguments, meta stays null and onResume loads nothing.
        if (args == null) {
            return;
        }
        meta = (Meta) args.getSerializable("meta");
    }

    @Override
    public boolean onBackPressed() {
        // The rows fragment gets the back key first, then the activity's back stack; false is
        // returned only when neither takes it.
        if (rowsFragment.onBackPressed()) {
            return true;
        }
        if (getActivity() instanceof ScreenTransition) {
            ((ScreenTransition) getActivity()).transitionToBackStack();
            return true;
        }
        return false;
    }

    @Override
    public void onRowEvent(int position, boolean newSelection, boolean forceUpdate) {
        // do nothing
    }

    @Override
    public void onCanvasLongClick(Object item) {
        // do nothing
    }

    @Override
    public void onCanvasPageChanged(int page) {

    }
}
