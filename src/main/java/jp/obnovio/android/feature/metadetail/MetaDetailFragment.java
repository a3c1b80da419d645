/*
 * Shows the detail screen for one meta item and turns its view models' output into header text,
 * item rows, dialogs, toasts and screen transitions. onCreate reads the meta ID, auto-play flag
 * and session ID from the arguments and builds a fragment-scoped MetaDetailViewModel and
 * NewRegistrationViewModel. onCreateView then observes their LiveData, sending one-shot events
 * through handleEvent or handleRegistrationEvent and state values to small setter methods. User
 * input comes back in through performItemAction (row clicks as numeric IDs), dialog listeners,
 * activity results, EventBus bookmark updates and D-pad keys, and each is passed on to the view
 * model. EventBus registration is paired with onResume and onPause, and every resume also calls
 * refresh.
 */
package jp.obnovio.android.feature.metadetail;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.Priority;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.obnovio.android.Constants;
import jp.obnovio.android.R;
import jp.obnovio.android.adapter.TagListAdapter;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.common.SoundEffectEnable;
import jp.obnovio.android.databinding.FragmentMetaDetailBinding;
import jp.obnovio.android.event.BookmarkUpdateEvent;
import jp.obnovio.android.feature.metadetail.item.MetaDetailItem;
import jp.obnovio.android.feature.metadetail.ticket.TicketItemsDialog;
import jp.obnovio.android.feature.product_purchase.ProductsDialogFragment;
import jp.obnovio.android.feature.signup.SignupActivity;
import jp.obnovio.android.feature.signup.StepType;
import jp.obnovio.android.feature.textdoc.SimpleDocument;
import jp.obnovio.android.feature.textdoc.TextDocumentActivity;
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator;
import jp.obnovio.android.interfaces.FragmentFocusInterface;
import jp.obnovio.android.interfaces.FragmentFocusUtils;
import jp.obnovio.android.interfaces.FragmentKeyDispatcher;
import jp.obnovio.android.interfaces.ScreenTransition;
import jp.obnovio.android.manager.BookmarkManager;
import jp.obnovio.android.manager.LocaleManager;
import jp.obnovio.android.model.CatchCopy;
import jp.obnovio.android.model.ContentDetailEntity;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.PlayerTransitionParam;
import jp.obnovio.android.model.Ranking;
import jp.obnovio.android.model.SentencesLayoutInfo;
import jp.obnovio.android.model.SeriesMeta;
import jp.obnovio.android.ui.activity.BaseActivity;
import jp.obnovio.android.ui.activity.MainActivity;
import jp.obnovio.android.ui.activity.NewRegistrationViewModel;
import jp.obnovio.android.ui.activity.StartActivity;
import jp.obnovio.android.ui.activity.UserSelectActivity;
import jp.obnovio.android.ui.activity.UserSelectInfo;
import jp.obnovio.android.ui.fragment.BaseFragment;
import jp.obnovio.android.ui.fragment.CautionDialogFragment;
import jp.obnovio.android.ui.fragment.HuluDialogFragment;
import jp.obnovio.android.ui.fragment.HuluStoreDialogFragment;
import jp.obnovio.android.ui.fragment.HuluStoreGuideDialogFragment;
import jp.obnovio.android.ui.fragment.HuluStoreGuideDialogParams;
import jp.obnovio.android.ui.fragment.SeasonEpisodeFragment;
import jp.obnovio.android.ui.view.HuluToast;
import jp.obnovio.android.ui.view.TextViewEx;
import jp.obnovio.android.widget.TagListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Besides rendering, the fragment acts as the host's focus, back-key and key-dispatch delegate,
 * and as the listener for product-purchase and ticket dialog events.
 */
public class MetaDetailFragment extends BaseFragment implements FragmentFocusInterface, FragmentBackPressedDelegator,
                                                                FragmentKeyDispatcher,
                                                                ProductsDialogFragment.EventListener,
                                                                TicketItemsDialog.EventListener {
    /**
     * Used as the log tag and as the fragment-manager tag for several child dialogs.
     */
    private static final String TAG = MetaDetailFragment.class.getSimpleName();


    /**
     * Inflated only when still null in onCreateView, so a view recreated for the same fragment
     * instance reuses this binding; it is unbound in onDestroyView.
     */
    private FragmentMetaDetailBinding binding;
    /**
     * Built in onCreate through a factory holding the meta ID and auto-play flag, so the same
     * instance survives view recreation.
     */
    private MetaDetailViewModel viewModel;
    private NewRegistrationViewModel registrationViewModel;
    /**
     * Read from the arguments in onCreateView; a value of HOME makes onBackPressed go on to the
     * home screen after popping the back stack.
     */
    private Constants.RETURN_POINT returnPoint;
    /**
     * Replaced on every onCreateView and stays null until the first view exists, which
     * getFocusedView checks for.
     */
    private MetaDetailItemAdapter itemAdapter;
    /**
     * Created lazily by setupTagList and kept across view recreation; showBadges skips updates
     * while it is null.
     */
    private TagListAdapter tagListAdapter;

    /**
     * Picks the ID the view model loads. Without a "meta" entry it falls back to "meta_id", or -1
     * when that is absent too. A non-live meta gives its own metaId. A TVODLive episode gives its
     * series_meta_id, so an episode whose series_meta_id is 500 resolves to 500, while a TVODLive
     * series still gives its metaId.
     */
    private static int getMetaId(Bundle args) {
        Meta meta = (Meta) args.getSerializable("meta");
        if (meta == null) {
            return args.getInt("meta_id", -1);
        }
        if (!meta.isTVODLive) {
            return meta.metaId;
        }
        // TVODLive 番組の場合はエピソードもシリーズIDに合わせる
        if (meta instanceof EpisodeMeta) {
            return meta.series_meta_id;
        }
        return meta.metaId;
    }

    private void bindHeader(MetaDetailViewModel.LoadHeader e) {
        Meta meta = e.meta;
        ContentDetailEntity entity = new ContentDetailEntity(requireContext(), meta);
        HuluUtils.bindTitleAndSubtitle(binding.headerBinding.badgeText, binding.headerBinding.durationText, entity);

        // Copies the pixel text size from the entity's title so the badge line renders at the same
        // size.
        binding.headerBinding.badgeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, entity.title.getTextSize());
        HuluUtils.setTextOrHide(binding.headerBinding.genreText, entity.copyright);
        // CatchCopy が存在する場合はそちらを優先する
        CatchCopy catchCopy = e.getCatchCopy();
        if (catchCopy != null) {
            HuluUtils.setTextOrHide(binding.headerBinding.titleText, catchCopy.getTrimmedDescription());
            // Posted so it runs after layout; before the catch copy has been laid out,
            // getLineCount can report 0 and the synopsis would always get 3 lines.
            binding.headerBinding.titleText.post(() -> adjustDescriptionLines(entity));
        } else {
            // With no catch copy the synopsis always gets up to 3 lines.
            setDescription(entity.description, 3);
        }
        if (meta instanceof SeriesMeta) {
            SeriesMeta seriesMeta = (SeriesMeta) meta;
            Ranking r = entity.getRanking();
            if (r != null) {
                binding.headerBinding.topRankingView.setRanking(r);
                binding.headerBinding.topRankingView.setVisibility(View.VISIBLE);
            } else {
                binding.headerBinding.topRankingView.setVisibility(View.GONE);
            }
            SentencesLayoutInfo sentencesLayoutInfo = entity.sentencesLayoutInfo;
            // The sentences view is shown only when layout info exists and holds at least one
            // sentence; otherwise it is hidden.
            if (sentencesLayoutInfo != null && !sentencesLayoutInfo.hasNoSentences()) {
                binding.headerBinding.sentencesView.setLayoutInfo(sentencesLayoutInfo);
                binding.headerBinding.sentencesView.setVisibility(View.VISIBLE);
            } else {
                binding.headerBinding.sentencesView.setVisibility(View.GONE);
            }
            HuluUtils.setTextOrHide(binding.headerBinding.genreText, seriesMeta.artwork_copyright);
            updateComingSoon(meta);
        }
    }

    /**
     * Loads the poster image set at Glide's normal priority.
     */
    private void bindHeaderImage(MetaDetailViewModel.LoadHeaderImage e) {
        HuluUtils.loadImageSet(binding.posterImage, e.imageSet, Priority.NORMAL);
    }

    /**
     * Toast types other than the three listed here produce no toast.
     */
    private void handleToast(MetaDetailViewModel.ShowToast e) {
        switch (e.type) {
            case FAVORITE_ADDED:
                showFavoriteToast(true, e.isSeries);
                break;
            case FAVORITE_DELETED:
                showFavoriteToast(false, e.isSeries);
                break;
            case PURCHASED:
                showPurchasedToast();
                break;
        }
    }

    /**
     * Forwards the launching intent's data string to MainActivity as the action, or an empty
     * string when there is no intent or its data is empty.
     */
    private void showTop(MetaDetailViewModel.ShowTop e) {
        String action = "";
        if (e.intent != null && !TextUtils.isEmpty(e.intent.getDataString())) {
            action = e.intent.getDataString();
        }
        MainActivity.launch(getActivity(), true, action);
    }

    /**
     * Trades synopsis lines against the catch copy's rendered height: a catch copy wrapping to 3
     * or more lines leaves the synopsis 2 lines, and one of 1 or 2 lines leaves it 3, keeping the
     * header's total text height bounded.
     */
    private void adjustDescriptionLines(ContentDetailEntity entity) {
        int lines = binding.headerBinding.titleText.getLineCount();
        setDescription(entity.description, (lines >= 3) ? 2 : 3);
    }

    /**
     * Dispatches each view-model event by type through an instanceof chain; an event type matching
     * no branch is ignored. The first group binds views, and the later groups open screens,
     * dialogs or other activities.
     */
    private void handleEvent(MetaDetailViewModel.Event e) {
        if (e instanceof MetaDetailViewModel.LoadHeader) {
            bindHeader((MetaDetailViewModel.LoadHeader) e);
        } else if (e instanceof MetaDetailViewModel.LoadHeaderImage) {
            bindHeaderImage((MetaDetailViewModel.LoadHeaderImage) e);
        } else if (e instanceof MetaDetailViewModel.ShowStoreCategory) {
            MetaDetailViewModel.ShowStoreCategory event = (MetaDetailViewModel.ShowStoreCategory) e;
            String category = event.category;
            // Shows the overlay with the category formatted into a string resource.
            binding.overlayBinding.setCategory(getString(R.string.I3, category));
            binding.overlayBinding.getRoot().setVisibility(View.VISIBLE);
        // 以下は画面遷移系
        } else if (e instanceof MetaDetailViewModel.OpenEpisode) {
            HuluUtils.navigateToMetaWithPlayer(getActivity(), ((MetaDetailViewModel.OpenEpisode) e).meta, true, true);
        } else if (e instanceof MetaDetailViewModel.PlayConfirm) {
            playContent(((MetaDetailViewModel.PlayConfirm) e).mediaId);
        } else if (e instanceof MetaDetailViewModel.ShowDetail) {
            // Opening another detail by ID needs MainActivity; any other host ignores the event.
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).transitionToMetaDetailById(((MetaDetailViewModel.ShowDetail) e).metaId, true);
            }
        } else if (e instanceof MetaDetailViewModel.ShowSeasonEpisode) {
            // Season, cast and recommendation transitions only happen when the host implements
            // ScreenTransition; otherwise these events are dropped.
            if (getActivity() instanceof ScreenTransition) {
                SeasonEpisodeFragment.InstantiateParams params = new SeasonEpisodeFragment.InstantiateParams.Builder(((MetaDetailViewModel.ShowSeasonEpisode) e).meta).build();
                ((ScreenTransition) getActivity()).transitionToSeasonEpisode(params, true);
            }
        } else if (e instanceof MetaDetailViewModel.ShowCastStaff) {
            if (getActivity() instanceof ScreenTransition) {
                ((ScreenTransition) getActivity()).transitionToCastList(((MetaDetailViewModel.ShowCastStaff) e).meta, true);
            }
        } else if (e instanceof MetaDetailViewModel.ShowRecommend) {
            if (getActivity() instanceof ScreenTransition) {
                ((ScreenTransition) getActivity()).transitionToRelation(((MetaDetailViewModel.ShowRecommend) e).meta, true);
            }
        } else if (e instanceof MetaDetailViewModel.ShowHuluStoreDialog) {
            Meta meta = ((MetaDetailViewModel.ShowHuluStoreDialog) e).meta;
            // The store guide dialog is built from the series' related TVOD meta and description,
            // so it is shown only for a SeriesMeta.
            if (meta instanceof SeriesMeta) {
                HuluStoreGuideDialogFragment.newInstance(
                    new HuluStoreGuideDialogParams(
                        ((SeriesMeta) meta).relationTVODMeta, ((SeriesMeta) meta).relationTVODMetaDescription
                    )
                ).show(getChildFragmentManager(), HuluStoreGuideDialogFragment.class.getSimpleName());
            }
        } else if (e instanceof MetaDetailViewModel.ShowCautions) {
            // ポップアップ詳細の場合にはポップアップ表示
            showCautions((MetaDetailViewModel.ShowCautions) e);
        } else if (e instanceof MetaDetailViewModel.ShowToast) {
            handleToast((MetaDetailViewModel.ShowToast) e);
        } else if (e instanceof MetaDetailViewModel.ShowNoLoginTVODDialog) {
            showNoLoginTvodDialog();
        } else if (e instanceof MetaDetailViewModel.ShowNoLoginDialog) {
            showNoLoginDialog();
        } else if (e instanceof MetaDetailViewModel.ShowTop) {
            showTop((MetaDetailViewModel.ShowTop) e);
        } else if (e instanceof MetaDetailViewModel.PickupUpdated) {
            itemAdapter.updatePickupMeta(((MetaDetailViewModel.PickupUpdated) e).meta);
        } else if (e instanceof MetaDetailViewModel.ShowProducts) {
            showProducts(((MetaDetailViewModel.ShowProducts) e).meta);
        } else if (e instanceof MetaDetailViewModel.ShowError) {
            showError(((MetaDetailViewModel.ShowError) e).error);
        } else if (e instanceof MetaDetailViewModel.Login) {
            // Request code 1 comes back through onActivityResult to viewModel.onLoginResult.
            startActivityForResult(
                new Intent(getActivity(), StartActivity.class),
                1);
        } else if (e instanceof MetaDetailViewModel.PrepareCreateNewAccount) {
            // When the registration view model finishes preparing, it emits
            // PrepareCreateNewAccountCompleted, which handleRegistrationEvent turns into
            // startSignup.
            registrationViewModel.start(requireActivity());
        } else if (e instanceof MetaDetailViewModel.SelectUser) {
            MetaDetailViewModel.SelectUser event = (MetaDetailViewModel.SelectUser) e;
            // Kids profiles are offered only when the event says one exists; request code 2 is
            // handled by onActivityResult together with 1 as a login result.
            UserSelectInfo info = new UserSelectInfo.Builder(1)
                .setKidsSelectable(event.hasKidsProfile)
                .build();
            startActivityForResult(
                UserSelectActivity.createIntentWithInfo(requireContext(), info),
                2
            );
        } else if (e instanceof MetaDetailViewModel.ShowTVODLiveInfoDialog) {
            MetaDetailViewModel.ShowTVODLiveInfoDialog event = (MetaDetailViewModel.ShowTVODLiveInfoDialog) e;

            TVODLiveInfoDialogFragment.newInstance(event.meta, event.liveInfo)
                .show(getChildFragmentManager(),TAG);
        } else if (e instanceof MetaDetailViewModel.ShowTickets) {
            TicketItemsDialog.newInstance(((MetaDetailViewModel.ShowTickets) e).meta)
                .show(getChildFragmentManager(), TAG);
        }
    }

    /**
     * Maps the view model's loading flag onto the base fragment's progress calls: true resets
     * progress, false hides it.
     */
    private void setLoading(Boolean loading) {
        if (loading) {
            resetProgress();
        } else {
            hideProgress();
        }
    }

    /**
     * Handles the registration flow's events; any other event type is ignored.
     */
    private void handleRegistrationEvent(NewRegistrationViewModel.Event e) {
        if (e instanceof NewRegistrationViewModel.PrepareCreateNewAccountCompleted) {
            startSignup();
        } else if (e instanceof NewRegistrationViewModel.ShowError) {
            showError(((NewRegistrationViewModel.ShowError) e).error);
        } else if (e instanceof NewRegistrationViewModel.ShowErrorMessage) {
            showMessage(((NewRegistrationViewModel.ShowErrorMessage) e).message);
        } else if (e instanceof NewRegistrationViewModel.ShowNoProfileError) {
            // After the no-profile message is acknowledged, onNoProfileConfirmed logs out only
            // when the error came from a login.
            showMessageWithListener(getString(R.string.U0),
                (di, which) -> onNoProfileConfirmed(e, di, which));
        }
    }

    /**
     * Handles the registration flow's loading flag: true calls setProgressVisible(false) instead
     * of resetProgress, and false hides progress as setLoading does.
     */
    private void setRegistrationLoading(Boolean loading) {
        if (loading) {
            setProgressVisible(false);
        } else {
            hideProgress();
        }
    }

    /**
     * The IDs are the view types of MetaDetailItemAdapter's rows (1 pickup, 2 purchase, 3 trailer,
     * 5 series top, 6 season episodes, 7 cast, 8 recommend, 10 store sales, 11 favorite, 15 and 16
     * tickets); any other ID is ignored. 17 to 22 are the download actions, which no TV row has.
     * Cases 20 and 21 are skipped while the fragment is detached, because they need a Context.
     */
    private void performItemAction(int viewId) {
        // Each row click arrives as the integer the adapter reports; the order of cases has no
        // effect, and an ID with no case does nothing.
        switch (viewId) {
            case 3:
                viewModel.onMainClicked();
                break;
            case 7:
                viewModel.onCastClicked();
                break;
            case 8:
                viewModel.onRecommendClicked();
                break;
            case 5:
                viewModel.onSameSeriesClicked();
                break;
            case 1:
                viewModel.onPickupClicked();
                break;
            case 2:
                viewModel.onProductsClicked();
                break;
            case 11:
                viewModel.onBookmarkClicked();
                break;
            case 17:
                viewModel.onTVODLiveBookmarkClicked();
                break;
            case 10:
                viewModel.onBuyTVODClicked();
                break;
            case 18:
                viewModel.onDownloadClicked();
                break;
            case 19:
                viewModel.onDownloadDeleteClicked();
                break;
            case 20:
                if (getContext() != null) {
                    viewModel.onCheckByodClicked(getContext());
                }
                break;
            case 21:
                if (getContext() != null) {
                    viewModel.onDownloadDbClicked(getContext());
                }
                break;
            case 22:
                viewModel.onDownloadCancelClicked();
                break;
            case 6:
                viewModel.onSeasonEpisodesClicked();
                break;
            // Both IDs start the same ticket purchase flow.
            case 15:
            case 16:
                viewModel.onBuyTicketClicked();
                break;
        }
    }

    /**
     * Applies the view model's progress flag in the same way setLoading applies its loading flag.
     */
    private void setProgress(Boolean visible) {
        if (visible) {
            resetProgress();
        } else {
            hideProgress();
        }
    }

    /**
     * Builds the tag list from the meta, then appends live badge tags only when the info is a
     * TVODLiveBadgeInfo, so live tags always come after the regular ones.
     */
    private void showBadges(MetaDetailViewModel.BadgeInfo info) {
        List<String> tags = HuluUtils.getMetaTags(requireContext(), info.meta);
        if (info instanceof MetaDetailViewModel.TVODLiveBadgeInfo) {
            tags.addAll(HuluUtils.getLiveBadgeTags(requireContext(), info.meta));
        }
        if (tagListAdapter != null) {
            tagListAdapter.setItems(tags);
        }
    }

    /**
     * A null TextParams leaves the description view's earlier text in place.
     */
    private void showPrice(MetaDetailViewModel.PriceDisplayData data) {
        TextViewEx.TextParams params = data.createTextParams(requireContext());
        if (params != null) {
            binding.headerBinding.descriptionText.setText(params);
        }
    }

    /**
     * The purchased tag and the ranking container are always shown or hidden together.
     */
    private void setDetailsVisible(Boolean visible) {
        binding.headerBinding.purchasedTagBinding.getRoot().setVisibility(
            visible ? View.VISIBLE : View.GONE);
        binding.headerBinding.rankingContainer.setVisibility(
            visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows or hides the whole optional content block under the header.
     */
    private void setOptionalInfoVisible(Boolean visible) {
        binding.headerBinding.contentLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The row count is read before submitList, so the fade-in runs whenever the adapter held no
     * rows beforehand; this includes a repeated empty list, and it is skipped for later updates.
     */
    private void showItems(List<MetaDetailItem> itemVms) {
        boolean existItem = itemAdapter.getItemCount() != 0;
        itemAdapter.submitList(itemVms);
        if (!existItem) {
            // 初回表示時のみフェードインさせる
            Animation anim = new AlphaAnimation(0.0f, 1.0f);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The grid becomes visible only when the fade starts, so it appears from alpha
                    // 0 instead of flashing fully opaque first.
                    binding.gridView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            // A 300 ms fade; fillAfter keeps the final alpha of 1 once the animation ends.
            anim.setDuration(300);
            anim.setFillAfter(true);
            binding.gridView.startAnimation(anim);
        }
    }

    /**
     * The pickup visibility flag is forwarded to the adapter's favorite update.
     */
    private void setPickupVisible(Boolean visible) {
        itemAdapter.updateFavorite(visible);
    }

    /**
     * The cast holds because the method is only wired from the ShowNoProfileError branch; when the
     * error did not come from a login, confirming just closes the message.
     */
    private void onNoProfileConfirmed(NewRegistrationViewModel.Event e, DialogInterface dialog, int which) {
        NewRegistrationViewModel.ShowNoProfileError event = (NewRegistrationViewModel.ShowNoProfileError) e;
        if (event.fromLogin) {
            logOut();
        }
    }

    /**
     * Wired to the store dialog's positive button: it tells the view model, then dismisses the
     * dialog.
     */
    private void onStoreDialogPositive(HuluStoreDialogFragment dialog) {
        viewModel.onStoreDialogPositiveClicked();
        dialog.dismiss();
    }

    /**
     * Wired to the store dialog's login button in showNoLoginTvodDialog, despite the name; it
     * tells the view model login was chosen, then dismisses.
     */
    private void onStoreDialogNegative(HuluStoreDialogFragment dialog) {
        viewModel.onStoreDialogLoginClicked();
        dialog.dismiss();
    }

    /**
     * Packs the params into the argument keys that getMetaId, onCreate and onCreateView read back.
     * The "auto_play" key takes its value from isForceRefresh.
     */
    public static MetaDetailFragment newInstance(MetaDetailParams params) {
        MetaDetailFragment fragment = new MetaDetailFragment();

        Bundle b = new Bundle();
        b.putSerializable("meta", params.getMeta());
        b.putInt("meta_id", params.getMetaId());
        b.putSerializable("RETURN_POINT", params.getReturnPoint());
        b.putBoolean("auto_play", params.isForceRefresh());

        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Opens the player for the media ID with confirmation enabled; hosts that are not
     * ScreenTransition ignore the request.
     */
    private void playContent(int mediaId) {
        if (getActivity() instanceof ScreenTransition) {
            PlayerTransitionParam param = new PlayerTransitionParam.Builder(null)
                .setMediaId(mediaId)
                .setConfirmation(true)
                .build();
            ((ScreenTransition) getActivity()).openPlayer(param);
        }
    }

    /**
     * Sets the coming-soon line for a series from its first asset date. With no date, the line
     * shows comingSoonText or the default string. With a future date, it shows comingSoonText,
     * else the date formatted as "MM/dd(EEE) HH:mm" in the app locale when show_cs_asset_added_at
     * is set, else the default string. A past or current date, or any exception on the way, clears
     * the text and hides the header layout.
     */
    private void updateComingSoon(Meta meta) {
        try {
            Date date = meta.firstAssetAddedDate;
            if (date == null) {
                binding.headerBinding.headerLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(meta.comingSoonText)) {
                    binding.headerBinding.ratingText.setText(meta.comingSoonText);
                } else {
                    binding.headerBinding.ratingText.setText(getString(R.string.K0));
                }
            } else if (date.getTime() > System.currentTimeMillis()) {
                binding.headerBinding.headerLayout.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(meta.comingSoonText)) {
                    binding.headerBinding.ratingText.setText(meta.comingSoonText);
                } else if (meta.show_cs_asset_added_at) {
                    Locale locale = new LocaleManager(requireContext()).getAppLocale();
                    // The format uses the app locale from LocaleManager, so the weekday name
                    // follows the app's language setting.
                    DateFormat sdf = new SimpleDateFormat("MM/dd(EEE) HH:mm", locale);
                    binding.headerBinding.ratingText.setText(
                        String.format(getString(R.string.M0), sdf.format(meta.firstAssetAddedDate)));
                } else {
                    binding.headerBinding.ratingText.setText(getString(R.string.K0));
                }
            } else {
                binding.headerBinding.ratingText.setText(null);
                binding.headerBinding.headerLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            binding.headerBinding.ratingText.setText(null);
            binding.headerBinding.headerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The line limit and end ellipsis are set before the text, so text longer than maxLines is cut
     * with an ellipsis; empty text hides the view through setTextOrHide.
     */
    private void setDescription(String text, int maxLines) {
        binding.headerBinding.synopsisText.setMaxLines(maxLines);
        binding.headerBinding.synopsisText.setEllipsize(TextUtils.TruncateAt.END);
        HuluUtils.setTextOrHide(binding.headerBinding.synopsisText, text);
    }

    /**
     * The adapter is created once and attached only if the view has none, so view recreation does
     * not replace it; the flex layout manager is applied on every call.
     */
    private void setupTagList(TagListView tagListView) {
        if (tagListAdapter == null) {
            tagListAdapter = new TagListAdapter(getContext());
        }
        if (tagListView.getAdapter() == null) {
            tagListView.setAdapter(tagListAdapter);
        }
        tagListView.applyFlexLayoutManager();
    }

    /**
     * Shows cautions either as a dialog whose confirm button reports onCautionConfirmed to the
     * view model, or as a full-screen text document titled by a string resource.
     */
    private void showCautions(MetaDetailViewModel.ShowCautions event) {
        if (event.isPopup) {
            // ポップアップ詳細の場合にはポップアップ表示
            CautionDialogFragment dialog = CautionDialogFragment.newInstance(event.text, event.title);
            dialog.setListener(new CautionDialogFragment.Listener() {
                @Override
                public void onDismissRequested() {
                    dialog.dismiss();
                }

                @Override
                public void onConfirmRequested() {
                    viewModel.onCautionConfirmed();
                    dialog.dismiss();
                }
            });

            // The null check is on the parent fragment manager, but the dialog is shown on the
            // child fragment manager.
            if (getFragmentManager() != null) {
                dialog.show(getChildFragmentManager(), TAG);
            }

        } else {
            // 全画面詳細の場合には全画面表示
            String title = getString(R.string.g5);
            TextDocumentActivity.start(requireContext(), new SimpleDocument(title, event.text));
        }
    }

    /**
     * Picks one of four strings: added or removed, each with a series or non-series variant.
     */
    private void showFavoriteToast(boolean registered, boolean isSeries) {
        String text = "";
        if (registered) {
            text = getString(isSeries ? R.string.g0 : R.string.I);
        } else {
            text = getString(isSeries ? R.string.i0 : R.string.M);
        }
        HuluToast.ToastInfo toast = HuluToast.createToastInfo("favorite", text);
        showToast(toast);
    }

    /**
     * Builds the store dialog with type 2 and three string resources. The positive button reports
     * to the view model and dismisses, the negative button only dismisses, and the login button
     * reports a login choice.
     */
    private void showNoLoginTvodDialog() {
        final HuluStoreDialogFragment dialog = HuluStoreDialogFragment.newInstance(
            2,
            getString(R.string.D3),
            getString(R.string.C3),
            getString(R.string.B3));
        dialog.setPositiveButtonListener(() -> onStoreDialogPositive(dialog));
        dialog.setNegativeButtonListener(() -> dialog.dismiss());
        dialog.setLoginButtonListener(() -> onStoreDialogNegative(dialog));
        if (getFragmentManager() != null) {
            dialog.show(getChildFragmentManager(), TAG);
        }
    }

    /**
     * Only the positive button does anything: it starts PIN-code login when the host is a
     * BaseActivity. Unlike the other dialogs here, this one is shown on the parent fragment
     * manager with an empty tag.
     */
    private void showNoLoginDialog() {
        HuluDialogFragment dialog = HuluDialogFragment.createOkNgDialog(
                "",
                getString(R.string.p0),
                getString(R.string.P2),
                getString(android.R.string.cancel));
        dialog.setListener(new HuluDialogFragment.HuluCustomDialogListener() {
                @Override
                public void onPositiveClick() {
                    if (getActivity() instanceof BaseActivity) {
                        ((BaseActivity) getActivity()).startPinCodeLogin(null, true, false);
                    }
                }

                @Override
                public void onNegativeClick() {
                }

                @Override
                public void onDismissed(boolean isClickButton) {
                }
            });
        if (getFragmentManager() != null) {
            dialog.show(getFragmentManager(), "");
        }
    }

    /**
     * A second ShowProducts while the dialog exists is ignored. showNow commits at once, so the
     * tag lookup already finds the dialog for an event that arrives right after.
     */
    private void showProducts(Meta meta) {
        final String tag = ProductsDialogFragment.TAG;
        FragmentManager fm = getChildFragmentManager();
        Fragment existFragment = fm.findFragmentByTag(tag);
        if (existFragment == null) {
            ProductsDialogFragment dialog = ProductsDialogFragment.newInstance(meta);
            dialog.showNow(fm, tag);
        }
    }

    private void showPurchasedToast() {
        HuluToast.ToastInfo toast = new HuluToast.ToastInfo("purchased", getString(R.string.V7), null);
        showToast(toast);
    }

    /**
     * Request code 11 comes back through onActivityResult to viewModel.onSignupResult.
     */
    private void startSignup() {
        Intent intent = SignupActivity.createIntentWithStepType(requireContext(), StepType.TVOD);
        startActivityForResult(intent, 11);
    }

    /**
     * Only the ticket dialog's Play event is forwarded; other event types are ignored.
     */
    @Override public void onEvent(TicketItemsDialog.Event event) {
        if (event instanceof TicketItemsDialog.Play) {
            viewModel.onTicketPlay(((TicketItemsDialog.Play) event).meta);
        }
    }

    /**
     * Only a ProductPurchased event is forwarded with its meta; other product dialog events are
     * ignored.
     */
    @Override public void onProductsDialogEvent(ProductsDialogFragment.Event event) {
        if (event instanceof ProductsDialogFragment.ProductPurchased) {
            viewModel.onProductPurchased(((ProductsDialogFragment.ProductPurchased) event).meta);
        }
    }

    @Override
    public void onFocusChanged() {
        FragmentFocusUtils.onFocusChanged(this);
    }

    /**
     * Only D-pad up and down presses are handled, each with its matching sound effect enabled
     * before the base key handling runs. The method always returns false, so every key event,
     * handled or not, goes on to default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        int keyCode = keyEvent.getKeyCode();
        int keyAction = keyEvent.getAction();

        SoundEffectEnable se = new SoundEffectEnable();
        switch (keyAction) {
            case KeyEvent.ACTION_DOWN:
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        se.setUpEnabled(true);
                        super.handleKeyEvent(keyEvent, se);
                        break;

                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        se.setDownEnabled(true);
                        super.handleKeyEvent(keyEvent, se);
                        break;
                }
        }
        return false;
    }

    /**
     * The adapter's focused position, clamped to 0 when negative, is mapped to its row view. Null
     * comes back when there is no adapter yet or when that row is not currently laid out.
     */
    @Override
    public View getFocusedView() {
        if (itemAdapter == null) {
            return null;
        }
        int viewPosition = itemAdapter.getFocusedPosition();
        if (viewPosition < 0) {
            viewPosition = 0;
        }
        RecyclerView.ViewHolder holder = binding.gridView.findViewHolderForAdapterPosition(viewPosition);
        if (holder != null) {
            return holder.itemView;
        } else {
            return null;
        }
    }

    /**
     * Any result other than RESULT_OK is ignored. Signup (11) passes whether it ended in a
     * successful login, and treats a null intent as false. Login (1) and user selection (2) hand
     * their data to the same login-result handler.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 11:
                boolean fromLogin = data != null
                    && data.getBooleanExtra("isLoginSuccessful", false);
                viewModel.onSignupResult(fromLogin);
                break;

            case 1:
            case 2:
                viewModel.onLoginResult(data);
                break;
        }
    }

    /**
     * Delivered on the main thread, and only between onResume and onPause, because of where this
     * object is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBookmarkUpdated(BookmarkUpdateEvent e) {
        Log.error(TAG, "onBookmarkUpdated : " + e);
        viewModel.onBookmarkUpdated();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fragment の破棄などに影響を受けずに ViewModel に引数を渡すために、引数から ViewModel 生成時に利用するパラメータを復帰する
        int metaId = getMetaId(requireArguments());
        Bundle args = requireArguments();
        Serializable meta = args.getSerializable("meta");
        // A session ID is passed only when the "meta" argument is a Meta; otherwise it is null.
        String rtoasterSessionId = (meta instanceof Meta) ? ((Meta) meta).rtoaster_session_id : null;
        boolean autoPlay = false;
        // The flag is removed after being read, so a later onCreate for the same fragment, such as
        // after recreation, starts with autoPlay false and does not play again.
        if (args.containsKey("auto_play")) {
            autoPlay = args.getBoolean("auto_play");
            args.remove("auto_play");
        }
        // The bookmark manager is bound to this fragment's lifecycle and handed to the view model
        // through the factory.
        BookmarkManager bookmarkManager = new BookmarkManager(getLifecycle(), requireContext());
        MetaDetailViewModel.Factory factory = new MetaDetailViewModel.Factory(metaId, autoPlay, rtoasterSessionId, bookmarkManager);
        viewModel = new ViewModelProvider(this, factory).get(MetaDetailViewModel.class);
        // The registration view model uses the default factory and the same fragment scope.
        registrationViewModel = new ViewModelProvider(this).get(NewRegistrationViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (binding == null) {
            binding = FragmentMetaDetailBinding.inflate(inflater, container, false);
        }
        // Binding the view model and view lifecycle owner lets layout expressions read its
        // LiveData directly.
        binding.setViewModel(viewModel);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        // viewModel 動作
        viewModel.event.observe(getViewLifecycleOwner(), e -> handleEvent(e));
        viewModel.loading.observe(getViewLifecycleOwner(), this::setLoading);
        viewModel.progress.observe(getViewLifecycleOwner(), this::setProgress);
        viewModel.badgeInfo.observe(getViewLifecycleOwner(), this::showBadges);
        viewModel.priceDisplayData.observe(getViewLifecycleOwner(), this::showPrice);
        viewModel.detailsVisible.observe(getViewLifecycleOwner(), this::setDetailsVisible);
        viewModel.optionalInfoVisible.observe(getViewLifecycleOwner(), this::setOptionalInfoVisible);
        viewModel.items.observe(getViewLifecycleOwner(), this::showItems);
        viewModel.pickupVisible.observe(getViewLifecycleOwner(), this::setPickupVisible);
        registrationViewModel.events.observe(getViewLifecycleOwner(), e -> handleRegistrationEvent(e));
        registrationViewModel.isLoading.observe(getViewLifecycleOwner(), this::setRegistrationLoading);

        // Row clicks come back to performItemAction as integer IDs.
        itemAdapter = new MetaDetailItemAdapter(this::performItemAction);
        RecyclerView.ItemAnimator itemAnimator = binding.gridView.getItemAnimator();
        // Change animations are turned off so rebinding an existing row updates it in place
        // without a cross-fade.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        binding.gridView.setAdapter(itemAdapter);

        setupTagList(binding.headerBinding.tagList);
        // Stored here rather than in onCreate, so it is refreshed from the arguments on every view
        // creation.
        returnPoint = (Constants.RETURN_POINT) requireArguments().getSerializable("RETURN_POINT");

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume so each register is matched by one unregister;
        // EventBus rejects registering the same subscriber twice.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // リスナーの登録
        EventBus.getDefault().register(this);
        // Data is refreshed on every resume, including the first one after creation.
        viewModel.refresh();
    }

    /**
     * With a ScreenTransition host the key is always consumed: the back stack is popped, and when
     * the return point is HOME the home screen is opened as well. Any other host gets false,
     * leaving back handling to the caller.
     */
    @Override
    public boolean onBackPressed() {
        FragmentActivity parent = getActivity();
        if (parent instanceof ScreenTransition) {
            ScreenTransition transition = (ScreenTransition) parent;
            transition.transitionToBackStack();
            // 戻り先がホームの場合にはホームに戻るようにする
            if (returnPoint != null && returnPoint == Constants.RETURN_POINT.HOME) {
                transition.transitionToHome(null, false);
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onLongBackground() {
        super.onLongBackground();
        // The base fragment's long-background handling runs first, then the view model is
        // notified.
        viewModel.onLongBackground();
    }
}
