/*
 * Bottom sheet dialog that shows a DetailHeader as tabs, one per non-empty section. newInstance
 * stores the initial tab, header and top margin in arguments, and onCreate turns them into a
 * DetailHeaderViewModel. onCreateView observes the model's events and asks it to emit
 * ShowHeaderDetailTab, which handleEvent routes to setupTabs to build the pages, pager and tabs.
 * Selecting a tab logs an analytics screen, and item clicks on cast/staff or content-detail pages
 * are passed to the parent fragment as ClickableValues before the sheet closes.
 */
package jp.obnovio.android.feature.detail.header;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.FragmentDetailHeaderBinding;
import jp.obnovio.android.feature.detail.header.caststaff.CastStaff;
import jp.obnovio.android.feature.detail.header.caststaff.CastStaffFragment;
import jp.obnovio.android.feature.detail.header.caststaff.CastStaffItem;
import jp.obnovio.android.feature.detail.header.contentdetail.ContentDetail;
import jp.obnovio.android.feature.detail.header.contentdetail.ContentDetailFragment;
import jp.obnovio.android.feature.detail.header.contentdetail.ContentDetailItem;
import jp.obnovio.android.feature.detail.header.ranking.RankingDetail;
import jp.obnovio.android.feature.detail.header.ranking.RankingDetailFragment;
import jp.obnovio.android.feature.detail.header.summary.Summary;
import jp.obnovio.android.feature.detail.header.summary.SummaryFragment;
import jp.obnovio.android.firebaseanalytics.FAScreenManager;
import jp.obnovio.android.interfaces.ValuesClickListener;
import jp.obnovio.android.ui.fragment.BaseBottomSheetDialogFragment;
import jp.obnovio.android.ui.view.LockableBottomSheetBehavior;
import jp.obnovio.android.ui.view.LockableBottomSheetDialog;
import jp.obnovio.android.utils.ClickableValues;

public class DetailHeaderDialogFragment extends BaseBottomSheetDialogFragment {

    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private FragmentDetailHeaderBinding binding;

    private DetailHeaderViewModel viewModel;

    /**
     * Order matters here. The adapter is set before setCurrentItem so the index is meaningful, and
     * setupWithViewPager builds the tabs from the adapter's titles. The selection listener is
     * added last, so the initial selection made here is not tracked by it.
     */
    private void setupTabs(DetailHeaderViewModel.ShowHeaderDetailTab s) {

        List<DetailHeaderPage> pages = createPages(s.getHeader(), s.getTopMargin());

        DetailHeaderPagerAdapter adapter = new DetailHeaderPagerAdapter(requireContext(), pages, getChildFragmentManager());
        // The limit equals the page count, so with four pages every page fragment stays alive
        // while swiping.
        binding.viewPager.setOffscreenPageLimit(pages.size());
        binding.viewPager.setAdapter(adapter);
        // indexOfTab returns 0 when the requested type has no page. For example, asking for
        // SUMMARY with an empty description opens the first page that exists.
        binding.viewPager.setCurrentItem(adapter.indexOfTab(s.getTabType()));

        binding.tabLayout.setupWithViewPager(binding.viewPager);

        // Tags must be set after setupWithViewPager, because that call rebuilds every tab from the
        // adapter and would discard earlier tags. The tag is how onTabSelected maps a tab back to
        // its type.
        for (int index = 0; index < binding.tabLayout.getTabCount(); index++) {
            TabLayout.Tab tab = binding.tabLayout.getTabAt(index);
            if (tab != null) {
                tab.setTag(adapter.getTabType(index));
            }
        }

        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs without a DetailHeaderTabType tag are not tracked.
                if (tab.getTag() instanceof DetailHeaderTabType) {
                    trackTab((DetailHeaderTabType) tab.getTag());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Any event type other than these two is ignored.
     */
    private void handleEvent(DetailHeaderViewModel.Event e) {
        if (e instanceof DetailHeaderViewModel.ShowHeaderDetailTab) {
            setupTabs((DetailHeaderViewModel.ShowHeaderDetailTab) e);
        } else if (e instanceof DetailHeaderViewModel.Close) {
            dismiss();
        }
    }

    /**
     * The argument keys must match those read in onCreate, and header must be serializable for the
     * Bundle to be saved.
     */
    public static DetailHeaderDialogFragment newInstance(DetailHeaderTabType initTabType, DetailHeader header, int topMargin) {
        DetailHeaderDialogFragment fragment = new DetailHeaderDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("init_tab_type", initTabType);
        args.putSerializable("detail_header", header);
        args.putInt("top_margin", topMargin);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Pages are added in a fixed order (summary, detail, cast/staff, ranking), and each is added
     * only when its section has data, so the list may be empty. For example, with no cast and no
     * ranking there are two pages: summary at index 0 and detail at index 1.
     */
    private static List<DetailHeaderPage> createPages(DetailHeader header, int topMargin) {
        List<DetailHeaderPage> pages = new ArrayList<>();

        Summary summary = header.getSummary();
        if (!summary.isDescriptionEmpty()) {
            pages.add(new DetailHeaderPage(R.string.summary, DetailHeaderTabType.SUMMARY, SummaryFragment.newInstance(summary, topMargin)));
        }

        ContentDetail contentDetail = header.getContentDetail();
        if (!contentDetail.hasNoItems()) {
            pages.add(new DetailHeaderPage(R.string.detail, DetailHeaderTabType.CONTENT_DETAIL, ContentDetailFragment.newInstance(contentDetail, topMargin)));
        }

        CastStaff castStaff = header.getCastStaff();
        if (!castStaff.isEmpty()) {
            pages.add(new DetailHeaderPage(R.string.cast_staff, DetailHeaderTabType.CAST_STAFF, CastStaffFragment.newInstance(castStaff, topMargin)));
        }

        RankingDetail rankingDetail = header.getRankingDetail();
        if (!rankingDetail.hasNoRanking()) {
            pages.add(new DetailHeaderPage(R.string.ranking_detail, DetailHeaderTabType.RANKING_DETAIL, RankingDetailFragment.newInstance(rankingDetail, topMargin)));
        }

        return pages;
    }

    @Override
    protected BottomSheetBehavior getBottomSheetBehavior() {
        // A behavior is found only for the LockableBottomSheetDialog built in onCreateDialog,
        // through Material's design_bottom_sheet container. With no dialog or a different dialog
        // type, the result is null.
        if (getDialog() instanceof LockableBottomSheetDialog) {
            FrameLayout bottomSheet = getDialog().findViewById(R.id.design_bottom_sheet);
            return BottomSheetBehavior.from(bottomSheet);
        } else {
            return null;
        }
    }

    @Override
    protected int getPeekHeight() {
        // The peek height equals the top margin given to newInstance. This relies on viewModel,
        // which is set in onCreate.
        return viewModel.getTopMargin();
    }

    /**
     * The click is forwarded only when the parent implements ValuesClickListener, but the sheet is
     * dismissed either way.
     */
    public void onCastStaffItemClick(CastStaffItem item) {
        Fragment parent = getParentFragment();
        if (parent instanceof ValuesClickListener) {
            ((ValuesClickListener) parent).onValuesClick(new ClickableValues(item.getValues(), item.getType()));
        }
        dismiss();
    }

    public void onContentDetailItemClick(ContentDetailItem item) {
        Fragment parent = getParentFragment();
        if (parent instanceof ValuesClickListener) {
            ((ValuesClickListener) parent).onValuesClick(new ClickableValues(item.getValues(), item.getType()));
        }
        dismiss();
    }

    /**
     * Each tab type has its own screen-name string, formatted with the header title; all four enum
     * values are handled.
     */
    public void trackTab(DetailHeaderTabType t) {
        String title = viewModel.getHeaderTitle();
        switch (t) {
            case SUMMARY:
                FAScreenManager.trackScreen(getActivity(), getString(R.string.fa_label_screen_tab_detail_summary, title));
                break;
            case CONTENT_DETAIL:
                FAScreenManager.trackScreen(getActivity(), getString(R.string.fa_label_screen_tab_detail_detail, title));
                break;
            case CAST_STAFF:
                FAScreenManager.trackScreen(getActivity(), getString(R.string.fa_label_screen_tab_cast_staff, title));
                break;
            case RANKING_DETAIL:
                FAScreenManager.trackScreen(getActivity(), getString(R.string.fa_label_screen_ranking_detail, title));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These keys match newInstance. A missing key yields null after the cast.
        DetailHeaderTabType tabType = (DetailHeaderTabType) requireArguments().getSerializable("init_tab_type");

        DetailHeader detailHeader = (DetailHeader) requireArguments().getSerializable("detail_header");
        int topMargin = requireArguments().getInt("top_margin");
        // The provider is scoped to this fragment, so after a configuration change the existing
        // model is reused and the factory's arguments are not used again.
        viewModel = new ViewModelProvider(this, new DetailHeaderViewModel.Factory(tabType, detailHeader, topMargin)).get(DetailHeaderViewModel.class);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The behavior is locked only when it is a LockableBottomSheetBehavior.
        final LockableBottomSheetDialog dialog = new LockableBottomSheetDialog(requireContext());
        BottomSheetBehavior behavior = dialog.getBehavior();
        if (behavior instanceof LockableBottomSheetBehavior) {
            ((LockableBottomSheetBehavior) behavior).setLocked(true);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentDetailHeaderBinding.inflate(inflater, container, false);
        // This is required for LiveData expressions in the binding layout to update with the
        // view's lifecycle.
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setViewModel(viewModel);

        // The observer is registered before showDetailTab emits. Because this runs in every
        // onCreateView, the tabs are rebuilt each time the view is recreated.
        viewModel.events.observe(getViewLifecycleOwner(), this::handleEvent);

        viewModel.showDetailTab();

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.unbind();
    }
}
