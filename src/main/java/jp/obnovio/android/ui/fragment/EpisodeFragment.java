/*
 * Runs one episode page inside a home layer. It reads its launch parameters, loads the episode
 * meta from a download record or the API, and builds one of two layouts from the meta's live type:
 * an episode header with a grid list, or a linear channel header with a single-column list. A play
 * request passes guards and an auth call (online, offline or Cast) before StreaksPlayerFragment
 * goes into the player container. The player's callbacks then feed a five-minute resume-point
 * cache, the ending position and the next-episode offer. Another episode replaces this fragment
 * through showEpisodeFragment, and Cast play and pause go through a bit set of pause reasons.
 */
package jp.obnovio.android.ui.fragment;
import android.content.pm.ActivityInfo;
import jp.obnovio.android.interfaces.DownloadDataManagerListener;
import com.google.android.gms.cast.framework.CastContext;
import jp.obnovio.android.enums.UnplayableDisplayType;
import jp.obnovio.android.utils.ClickableValues;
import jp.obnovio.android.interfaces.TrialClickListener;
import jp.obnovio.android.interfaces.ValuesClickListener;
import jp.obnovio.android.interfaces.DownloadClickListener;
import jp.obnovio.android.watchparty.WatchPartyManager;
import jp.obnovio.android.model.castmessage.CastData;
import jp.obnovio.android.interfaces.IPlaybackRule;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import androidx.core.util.Pair;
import androidx.databinding.DataBindingUtil;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.cast.framework.media.uicontroller.UIMediaController;
import io.reactivex.disposables.CompositeDisposable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;

import javax.annotation.Nonnull;

import jp.obnovio.android.Application;
import jp.obnovio.android.DataManager;
import jp.obnovio.android.R;
import jp.obnovio.android.adapter.EpisodeRecyclerAdapter;
import jp.obnovio.android.adapter.LinearChannelHeaderAdapter;
import jp.obnovio.android.adapter.LinearRecyclerAdapter;
import jp.obnovio.android.adapter.MyListAdapter;
import jp.obnovio.android.adapter.holder.EpisodeHeaderViewHolder;
import jp.obnovio.android.adapter.holder.LinearHeaderViewHolder;
import jp.obnovio.android.adapter.holder.TitleViewHolder;
import jp.obnovio.android.databinding.FragmentEpisodeBinding;
import jp.obnovio.android.download.DownloadContentsHelper;
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator;
import jp.obnovio.android.interfaces.LayoutUpdateInterface;
import jp.obnovio.android.feature.episode.EpisodeInstantiateParams;
import jp.obnovio.android.interfaces.InformationClickListener;
import jp.obnovio.android.interfaces.MetaListHeaderClickListener;
import jp.obnovio.android.interfaces.NextEpisodeListener;
import jp.obnovio.android.interfaces.ShareClickListener;
import jp.obnovio.android.interfaces.PlayerListener;
import jp.obnovio.android.interfaces.PlayerSettingsListener;
import jp.obnovio.android.feature.episode.EpisodeFragmentBase;
import jp.obnovio.android.manager.TokenCheckManager;
import jp.obnovio.android.model.CategorizedMetas;
import jp.obnovio.android.model.DownloadContents;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.Event;
import jp.obnovio.android.model.HierarchyType;
import jp.obnovio.android.model.LinearChannel;
import jp.obnovio.android.model.Media;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.PlayAuth;
import jp.obnovio.android.model.VODType;
import jp.obnovio.android.ui.view.DownloadSnackViewController;
import jp.obnovio.android.utils.DownloadUtil;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.PreferenceUtil;
import jp.obnovio.android.utils.SeriesChildCategoryComparator;
import jp.obnovio.android.utils.SeriesRelationCategoryComparator;
import jp.obnovio.android.utils.Utils;
import android.content.Context;
import android.content.res.Configuration;
import android.view.MotionEvent;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import jp.obnovio.android.adapter.PagerItemPagerAdapter;
import jp.obnovio.android.ui.layoutmanager.carousellayoutmanager.CarouselLayoutManager;
import jp.obnovio.android.ui.layoutmanager.carousellayoutmanager.CenterScrollListener;
import jp.obnovio.android.ui.view.CustomGridLayoutManager;
import jp.obnovio.android.utils.LayoutUtils;
import jp.obnovio.android.utils.RotateManager;
import jp.obnovio.android.utils.SpacesItemDecoration;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.LinearLayout;
import androidx.fragment.app.FragmentActivity;
import com.google.gson.JsonElement;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.playback.PlaybackApi;
import jp.obnovio.android.databinding.AdapterEpisodeHeaderItemBinding;
import jp.obnovio.android.databinding.AdapterLinearEpisodeHeaderItemBinding;
import jp.obnovio.android.manager.EventManager;
import jp.obnovio.android.model.SeriesMeta;
import jp.obnovio.android.ui.activity.TopActivity;
import jp.obnovio.android.youbora.HLYouboraPlugin;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import androidx.appcompat.app.AlertDialog;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastSession;
import java.util.Arrays;
import java.util.Collections;
import jp.obnovio.android.Constants;
import jp.obnovio.android.download.entity.VideoInfo;
import jp.obnovio.android.model.CategoryTitle;
import jp.obnovio.android.model.UserStatus;
import org.json.JSONException;
import org.json.JSONObject;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import com.google.gson.JsonObject;
import io.reactivex.Observable;
import io.reactivex.Observer;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import jp.obnovio.android.api.download.DownloadApi;
import jp.obnovio.android.eventbus.DownloadApiCalledEvent;
import jp.obnovio.android.interfaces.ChromeCastManager;
import jp.obnovio.android.model.APIError;
import jp.obnovio.android.model.EntitlementEntity;
import jp.obnovio.android.utils.DateUtil;
import jp.obnovio.android.utils.EpgUtils;
import org.greenrobot.eventbus.EventBus;
import retrofit2.HttpException;
import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;
import jp.obnovio.android.adjust.AdjustEventType;
import jp.obnovio.android.adjust.AdjustManager;
import jp.obnovio.android.eventbus.SleepTimerEvent;
import jp.obnovio.android.manager.BookmarkManager;
import jp.obnovio.android.manager.LocalBookmarkManager;
import jp.obnovio.android.interfaces.LoginClickListener;
import jp.obnovio.android.interfaces.MyListClickListener;
import jp.obnovio.android.feature.detail.DetailFavoriteHelper;
import jp.obnovio.android.feature.detail.RxSingleCallback;
import jp.obnovio.android.manager.PlayerSettingsManager;
import jp.obnovio.android.model.EventTrackingParams;
import jp.obnovio.android.model.SchemaType;
import jp.obnovio.android.model.setting.android.PhoneVideoImageQuality;
import jp.obnovio.android.subtitle.SubtitleEnability;
import jp.obnovio.android.ui.activity.BaseActivity;
import jp.obnovio.android.ui.activity.ChromeCastBaseActivity;
import jp.obnovio.android.utils.HLCrashlyticsUtil;
import jp.obnovio.android.utils.HLReproEventUtils;
import jp.obnovio.android.utils.HLReproUserProfileUtils;
import android.widget.FrameLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import java.util.TimerTask;
import jp.obnovio.android.download.DownloadDataManager;
import jp.obnovio.android.model.SeasonMeta;
import androidx.annotation.Nullable;
import jp.obnovio.android.enums.MediaType;
import jp.obnovio.android.model.castmessage.MediaData;
import android.content.res.Resources;
import android.view.Gravity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.appbar.AppBarLayout;
import jp.obnovio.android.download.DownloadCheckAvailabilityResult;
import jp.obnovio.android.download.DownloadCheckResult;
import jp.obnovio.android.download.DownloadTaskRequest;
import jp.obnovio.android.download.DownloadTaskResponse;
import jp.obnovio.android.model.Config;
import jp.obnovio.android.service.DownloadDataReceiver;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import jp.obnovio.android.eventbus.DefaultCaptionChangEvent;
import jp.obnovio.android.eventbus.FavoriteStateChangeEvent;
import jp.obnovio.android.eventbus.PlaySettingChangeEvent;
import jp.obnovio.android.eventbus.PlayerLayerStateChangeEvent;
import jp.obnovio.android.model.BaseModel;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import jp.obnovio.android.manager.ResumePointManager;
import jp.obnovio.android.model.realm.ResumePointEntity;
import jp.obnovio.android.utils.HLAnalyticsUtil;

/**
 * Implements the callback interfaces of its header holders, list adapters, player, episode-list
 * dialog and cast controller, so those views call straight back into the page. The field type is
 * copied from the meta's live type in setupMeta and picks the layout. 0 gives the episode header,
 * grid list, downloads and next/previous episodes. Any other value gives the linear header and
 * list, where 1 adds the channel carousel and skip buttons and 3 the multi-angle list. onStop
 * saves the resume point and drops the player unless it plays in the background; onDestroyView
 * releases everything and nulls mBinding last.
 */
public class EpisodeFragment extends EpisodeFragmentBase implements FragmentBackPressedDelegator , PlayerListener ,
        NextEpisodeListener , EpisodeRecyclerAdapter.MetaCheckListener ,LayoutUpdateInterface ,
        EpisodeListDialogFragment.EpisodeListDialogListener , PlayerSettingsListener, CastControllerFragment.CastControllListener, DownloadClickListener, ValuesClickListener, TrialClickListener, LoginClickListener, MyListClickListener, MyListAdapter.OnItemSelectedListener ,
        TitleViewHolder.OnListStateChangeListener, MetaListHeaderClickListener, InformationClickListener, ShareClickListener {

    // Resume point kept in memory for a limited time
    private static class ResumePointCache {
        /**
         * Returned by getValidResumePoint only on the first read after the value times out, so a
         * caller can tell "just expired" (-2) from "never set" (-1) and reload from the local
         * database in that one case.
         */
        static final int EXPIRE = -2;
        /**
         * Lifetime of a cached point in milliseconds: 300000 ms is five minutes after the last
         * setResumePoint call.
         */
        static final int RESUME_POINT_VALID_LIMIT_MILLIS = 300000;
        /**
         * -1 in both fields means nothing is cached; setResumePoint replaces both together.
         */
        private int resumePoint = -1;
        private long resumePointSavedMillis = -1L;

        /**
         * Every call restarts the five-minute window, so a point fed once per second by progress
         * or the cast listener never expires while playback runs.
         */
        void setResumePoint(int resumePoint) {
            this.resumePoint = resumePoint;
            resumePointSavedMillis = System.currentTimeMillis();
        }

        // Returns -1 when nothing is cached, EXPIRE when the cached value has timed out
        int getValidResumePoint() {
            // The timestamp alone marks emptiness, so a stored point of 0 is still returned as a
            // valid 0.
            if (resumePointSavedMillis == -1L) {
                return -1;
            }
            // Example: saved at t and read at t + 299999 returns the point; read at t + 300000
            // falls through to the expiry branch.
            if (System.currentTimeMillis() < resumePointSavedMillis + RESUME_POINT_VALID_LIMIT_MILLIS) {
                return resumePoint;
            }
            Log.d(EpisodeFragment.TAG, "[RESUMEPOINT] ローカルキャッシュ揮発");
            // Reading an expired value also clears it, so the read after an EXPIRE result returns
            // -1 and EXPIRE is seen only once per timeout.
            resumePoint = -1;
            resumePointSavedMillis = -1L;
            return EXPIRE;
        }
    }

    /**
     * Pause-reason bits with the same values as PLAY_REQUIREMENTS; onPause clears the OTHER and
     * SHARE bits while the user's own pause bit stays.
     */
    static final int CAST_PAUSE_BY_USER = 1;
    static final int CAST_PAUSE_OTHER = 2;
    static final int CAST_PAUSE_SHARE = 4;
    /**
     * Bundle key of the serialized InstantiateParams, written by newInstance and re-written by
     * onCreate.
     */
    private static final String KEY_INSTANTIATE_PARAMS = "instantiate_params";
    /**
     * Limit of three auth retries, the same count that retryAuth allows before it gives up.
     */
    private static final int MAX_AUTH_RETRY_COUNT = 3;
    /**
     * Values of recreateMode. -1 means the page is not being replaced; playerReset then closes
     * full screen and onStop resets orientation.
     */
    private static final int NOT_RECREATE = -1;
    /**
     * Set before another episode opens in this page's place; onStop then keeps the orientation and
     * full-screen window state for the new page.
     */
    private static final int PAGE_RE_NEW = 1;
    /**
     * Set by startOtherChannel when a linear page switches channel.
     */
    private static final int PLAYER_RE_NEW = 2;

    private static final String TAG = EpisodeFragment.class.getSimpleName();
    /**
     * Request code for the battery-optimisation permission request made before playback;
     * onActivityResult compares against the same value 100.
     */
    private static final int REQUEST_BATTERY_OPTIMISATION = 100;
    public static final int REQUEST_BATTERY_OPTIMISATION_PLAYING = 101;

    /**
     * Non-null only between onCreateView and the end of clearResource, which is why most view
     * methods return early on null.
     */
    private FragmentEpisodeBinding mBinding;
    private CastControllerFragment mCastControllerFragment;
    private EpisodeFragment.InstantiateParams instantiateParams;
    /**
     * Asset id from the launch params; stays as launched.
     */
    private String currentAssetId;

    /**
     * Meta id from the launch params. Download lookups, equalMetaId and the local resume point key
     * on it, and setupMeta does not change it.
     */
    private int currentMetaId;
    /**
     * The page's current episode; set by setupMeta or, for type 0 pages, taken from a download
     * record in onStartWhenOnline.
     */
    private EpisodeMeta mEpisodeMeta;
    /**
     * Series meta of the episode, filled by requestParentMeta; children, sort, relations and
     * bookmarks depend on it.
     */
    private SeriesMeta mParentMeta;
    /**
     * Next episode, set only by setNextEpisode when it passes the playability rules; null disables
     * the next button.
     */
    private EpisodeMeta mNextEpisodeMeta;
    /**
     * Previous episode, set by onFetchedPrevMeta only when it differs from the current one and is
     * in its delivery period.
     */
    private EpisodeMeta mPrevEpisodeMeta;

    private EpisodeHeaderViewHolder episodeHeaderViewHolder;
    private LinearHeaderViewHolder linearHeaderViewHolder;

    /**
     * Non-null while the episode-list dialog is open, so onEpisodeListClicked shows only one;
     * cleared by the close callback or closeEpisodeDialog.
     */
    private EpisodeListDialogFragment episodeListDialogFragment;
    /**
     * 再生終了を取得フラグ
     */
    private boolean isEnded;

    /**
     * Whether the player layer is expanded rather than shown as the mini player; set from launch
     * params and then by onPlayerLayerStateChanged.
     */
    private boolean isExpanded;
    /**
     * Set when onInformationClick pauses local playback, so onInformationClose resumes only what
     * it paused.
     */
    private boolean isPlayed;

    /**
     * Set when the user acts on an episode whose asset is this page's own; once set,
     * deleteCurrentEpisodeDownloadData deletes nothing for this page.
     */
    private boolean isClickSelfMeta;

    /**
     * Bit set of PLAY_REQUIREMENTS pause reasons; any set bit keeps castPlay from running through
     * wantCastPlay or onStartWhenOnline.
     */
    private int castPlayRequirements;
    /**
     * Same value that enableImageContainerAfterCountdown writes into castWaitingCounter.
     */
    private static final int CAST_WAIT_COUNTER_MAX = 5;

    /** 選択されたソート順種別 */
    private String mSortOrder;

    /**
     * When true a next episode counts as playable without a downloaded copy, and the next-episode
     * offer shows online too.
     */
    private boolean isContinuousPlayOnline; //Continuous play switch

    /**
     * Channel list and the index of the current channel, set by loadChannel only when the current
     * channel is in the list; skip buttons wrap around it.
     */
    private Pair<LinearChannel[], Integer> channelInfo; // イメージコンテナのセットアップが終了したか

    /**
     * Polls the entitlement every ten seconds after a store playback starts; see
     * startCheckEntitlementTimer.
     */
    private Timer checkEntitlementTimer;

    /**
     * One-shot timer that retries auth when a before-delivery error gives a start time; cancelled
     * in onDestroyView.
     */
    private Timer reAuthTimer;

    /**
     * Schedule events of a linear page; setupEventMeta removes the delivering first event from it
     * and keeps the rest for the schedule tab.
     */
    private List<Event> eventMetas;
    /**
     * Recommended events shown ahead of eventMetas on the schedule tab; never null after
     * setupEventMeta, which substitutes an empty array.
     */
    private Event[] recommendEventMetas;

    /**
     * Catch-up metas of the channel; null or empty hides the catch-up entry in the linear header.
     */
    private List<Meta> mCatchUpMetas;
    // 子階層の配信カテゴリを保持
    private List<CategorizedMetas> mChildCategorizedMetaList;
    /**
     * Created lazily with the default-caption preference and rebuilt by onDefaultCaptionChanged,
     * which also re-sorts the child list.
     */
    private SeriesChildCategoryComparator<CategorizedMetas> mChildCategoryComparator;
    // 関連エピソードの配信カテゴリを保持
    private List<CategorizedMetas> mRelationCategorizedMetaList;

    /**
     * Reset to null by setupMeta so the next onRelationMetaClick rebuilds it from the new parent's
     * media type.
     */
    private SeriesRelationCategoryComparator<CategorizedMetas> mRelationCategoryComparator;

    /** 選択されたシーズ（タブ）種別 */
    private HierarchyType mCurrentHierarchyType;

    /**
     * Hierarchy types (tabs) of the series; a non-empty list enables the episode-list button and
     * holds relation and recommendation lists back from taking over the grid.
     */
    private List<HierarchyType> mParentHierarchyTypes;
    /**
     * Download snack bar, created only for type 0 pages in initView and released in clearResource.
     */
    private DownloadSnackViewController mDownloadSnackViewController;

    /**
     * Last duration reported by the player, in milliseconds like currentTime; feeds the mini
     * progress bar and the local ending-start calculation.
     */
    private int mDuration;
    /**
     * Ending start in seconds; -1 until setEndingStartPosition succeeds, and showEndingUI retries
     * the calculation while it stays -1.
     */
    private int mEndingStartPositionS;

    /**
     * Grid adapter of type 0 pages; its view mode 1, 2 or 3 tells which list (children, relations,
     * recommendations) is shown.
     */
    private EpisodeRecyclerAdapter  mEpisodeRecyclerAdapter;
    /**
     * Channel carousel adapter, created only for type 1 pages.
     */
    private LinearChannelHeaderAdapter mLinearHeaderAdapter;
    private LinearRecyclerAdapter mLinearRecyclerAdapter; //再生中一覧ダイアログ

    /**
     * True while an auth request or cast auth is outstanding; showPlayer returns at once so taps
     * and retries cannot start a second one.
     */
    private boolean mIsAuthLoading; // 認証APIの実行有無
    private boolean mIsContinuousPlay;
    /**
     * True while the position is past the ending start; with isEnded it decides whether the
     * episode counts as finished for resume points and history.
     */
    private boolean mIsEndPositionReached;
    /**
     * True while past an auth-supplied ending start; it switches the next-episode offer on and off
     * through the enter and leave handlers.
     */
    private boolean mIsEnterEndingPosition; // Dozeモード認証完了後のplayback再実行フラグ
    /**
     * Whether the channel list and the title reached the player; each is retried in
     * onPlayerCreated when the player was not added yet.
     */
    private boolean mIsFinishSetPlayerChannel;
    private boolean mIsFinishSetPlayerTitle;
    /**
     * Set only by onPlayStarted; history, bookmarks and every resume-point save wait for it, so a
     * page that never really played stores nothing.
     */
    private boolean mIsWatched;

    /**
     * Pending mini-player layout listener; kept so a newer registration can remove the older one
     * first.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mMiniPlayerLayoutListener;
    private List<Media> mMultiAngles;
    /**
     * Play auth of the current or pending playback; kept even when the battery permission request
     * holds playback back.
     */
    private PlayAuth       mPlayAuth;

    private StreaksPlayerFragment mStreaksPlayerFragment;

    /**
     * Cast media controller; created in onCastSessionStarted and nulled by onCastSessionEnded or
     * clearResource.
     */
    private UIMediaController mUIMediaController;

    /**
     * Signed-in user id, -1 when signed out; -1 skips history, bookmarks and every resume-point
     * read or write.
     */
    private int mUserId;

    /**
     * Created lazily by setResumePointCache or getResumePointCache; read through
     * getResumePointCache so the expiry reload can run.
     */
    private ResumePointCache resumePointCache;
    /**
     * True when the ending start came from the play auth; only then do the enter and leave
     * handlers run, while mIsEndPositionReached is kept either way.
     */
    private boolean mIsEndPosigionFromAuth = false;

    /**
     * Whether updateMeta starts playback by itself; startOtherChannel sets it so a switched
     * channel plays straight away.
     */
    private boolean mAutoPlay   = false;
    private boolean mIsStartBackground = false; // バックグラウンド再生の実行有無

    /** リトライ回数 */
    private int authRetryCount = 0;
    /**
     * Set once the battery-optimisation screen returns; afterwards auth and downloadedAuth play
     * without asking again.
     */
    private boolean dozeCheckFlag = false;
    /**
     * Carries a request to keep the header's see-more section open into the next bind;
     * bindEpisodeHeaderViewHolder clears it.
     */
    private boolean requestOpenSeeMore = false;
    /**
     * When true the mini player's play button reloads the player instead of toggling;
     * onPlayStarted clears it.
     */
    private boolean isReloadStatus = false;

    /**
     * Cast-driven view updates (enableImageContainer, the countdown and the cast mini controller)
     * are ignored until one of the enable, disable or hide methods has set this.
     */
    private boolean mImageContainerSetupFinished = false;

    /**
     * Cast updates left before the play button is re-enabled; see
     * enableImageContainerAfterCountdown.
     */
    private int castWaitingCounter = 0;
    /**
     * One of NOT_RECREATE, PAGE_RE_NEW or PLAYER_RE_NEW.
     */
    private int recreateMode = NOT_RECREATE;

    /**
     * Passed to the auth request; playback sets it so later auths on the same page report
     * consecutive loading.
     */
    private boolean mIsConsecutiveLoad = false;
    /**
     * Last player position in milliseconds, -1 when unknown; cast updates reset it.
     */
    private int currentTime = -1;

    /**
     * Layout type, overwritten by the meta's live type in setupMeta; see the class comment.
     */
    private int type = 0;
    /**
     * Chosen multi-angle media id, -1 for none; sent as media_id on auth when positive.
     */
    private int selectedAngleId = -1;

    /**
     * Set when the user confirms the store playback dialog (request code 8); sent as exercise on
     * auth and cleared after a cast auth.
     */
    private boolean isExercise = false;

    /**
     * 子要素タイトル毎の取得状況
     */
    private Map<String, int[]> childrenFetchMap = new HashMap<>();
    private boolean mIsFinishing = false;

    /**
     * Holds page-level requests (meta, auth, resume point, entitlement), cleared in onStop.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * Holds only child-list page requests, so picking another season or sort cancels them without
     * touching other requests.
     */
    private CompositeDisposable mChildCompositeDisposable = new CompositeDisposable();
    /**
     * Cleared by auth() and set by the first onPlayStarted after it.
     */
    private boolean mIsSendAtViewing = false;

    /**
     * Last whole second handled, so per-second work runs once even with several progress ticks per
     * second.
     */
    private int mLastCurrentTimeS = -1;
    /**
     * Built lazily by onRelationMetaClick from string resources, keyed by resource id.
     */
    private SparseArray<String> mMediaTypeMap = null;

    /** スピナー部分の高さ(px)、未取得時は-1 */
    private int mSpinnerDefaultHeight = -1;

    /** タブ部分の高さ(px)、未取得時は-1 */
    private int mTabDefaultHeight = -1;
    /**
     * Half the player click-area height in pixels, added below the player in the landscape
     * expanded layout; cached on first use.
     */
    private int mPlayerBottomMargin = -1;
    /**
     * Debounce flags, so repeated layer-state events run the expand or collapse steps once.
     */
    private boolean isExpanding = false;
    private boolean isCollapsing = false;

    private RemoteMediaClient.Callback mRemoteMediaCallback;

    /**
     * Registered in onCastSessionStarted with a 3000 ms interval. It turns the cast position from
     * milliseconds to seconds (for example 95400 becomes 95) and caches it as the resume point,
     * but only while the cast plays this page's meta.
     */
    private RemoteMediaClient.ProgressListener castProgressListener = (position, duration) -> {
        if (mUIMediaController != null && mUIMediaController.getRemoteMediaClient() != null && isSameCastMeta()) {
            int playerState = mUIMediaController.getRemoteMediaClient().getPlayerState();
            // playing or paused
            if(playerState == 2 || playerState == 3){
                int currentTime = (int) position / 1000;
                setResumePointCache(currentTime);
            }
        }
    };

    /**
     * Serializes the params into the argument bundle so they survive fragment recreation; null
     * params are rejected at once.
     */
    public static EpisodeFragment newInstance(@Nonnull EpisodeFragment.InstantiateParams params) {
        Objects.requireNonNull(params);
        EpisodeFragment fragment = new EpisodeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EpisodeFragment.KEY_INSTANTIATE_PARAMS, params);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The page for the params the other screens open an episode with, read into this page's own.
     */
    public static EpisodeFragment createInstance(@Nonnull EpisodeInstantiateParams source) {
        // Copies every field the other screens set; anything not in the source keeps the
        // InstantiateParams defaults.
        InstantiateParams params = new InstantiateParams(source.metaId);
        params.assetId = source.assetId;
        params.type = source.type;
        params.multiAngleMediaId = source.multiAngleMediaId;
        params.autoPlay = source.autoPlay;
        params.isContinuousPlay = source.isContinuousPlay;
        params.isContinuousPlayOnline = source.isContinuousPlayOnline;
        params.fullScreen = source.fullScreen;
        params.fullScreenLock = source.fullScreenLock;
        params.isExpanded = source.isExpanded;
        params.toCast = source.toCast;
        params.isConsecutiveLoad = source.isConsecutiveLoad;
        params.isStartBackground = source.isStartBackground;
        return newInstance(params);
    }

    /**
     * Full screen and lock state to start in; read from the params, changed by full-screen toggles
     * and cleared in onStop.
     */
    private boolean isStartFullScreen;
    private boolean isStartFullScreenLock;
    private boolean isStartExpanded;

    // ユーザーが明示的に一時停止していたかのフラグ
    private boolean pausedByUser;
    private boolean toCast;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");

        // Without arguments every field keeps its default and metaId stays 0.
        Bundle args = getArguments();
        if (args != null) {
            instantiateParams = (EpisodeFragment.InstantiateParams) args.getSerializable(EpisodeFragment.KEY_INSTANTIATE_PARAMS);
            Objects.requireNonNull(instantiateParams);
            currentAssetId = instantiateParams.assetId;
            currentMetaId = instantiateParams.metaId;
            // A non-positive angle id becomes -1, so createAuthParam omits media_id.
            selectedAngleId = instantiateParams.multiAngleMediaId > 0 ? instantiateParams.multiAngleMediaId : -1;
            mAutoPlay = instantiateParams.autoPlay;
            mIsContinuousPlay = instantiateParams.isContinuousPlay;
            isContinuousPlayOnline = instantiateParams.isContinuousPlayOnline;
            isStartFullScreen = instantiateParams.fullScreen;
            isStartFullScreenLock = instantiateParams.fullScreenLock;
            isStartExpanded = instantiateParams.isExpanded;
            isExpanded = isStartExpanded;
            type = instantiateParams.type;
            toCast = instantiateParams.toCast;
            mIsConsecutiveLoad = instantiateParams.isConsecutiveLoad;
            mIsStartBackground = instantiateParams.isStartBackground;
            Log.d(TAG, "初期化パラメータ " + instantiateParams);
            // Once-only flags are cleared and written back, so a page recreated from these same
            // arguments does not start in the background again or repeat continuous play.
            instantiateParams.isStartBackground = false;
            instantiateParams.isContinuousPlay = false;
            args.putSerializable(EpisodeFragment.KEY_INSTANTIATE_PARAMS, instantiateParams);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates; listeners and content are set up from setupMeta once the meta is known.
        mBinding = (FragmentEpisodeBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_episode, container, false);
        Log.d(TAG, "onCreateView " + this.hashCode());
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        // Sets the first visibility by launch mode: a Cast launch hides the page and shows the
        // mini player; an expanded launch shows the page; otherwise the page starts as the mini
        // player with controls disabled.
        super.onViewCreated(view, savedInstanceState);
        mUserId = DataManager.getInstance().getUserId();
        if (isStartFullScreen) {
            mBinding.fullscreenMask.setVisibility(View.VISIBLE);
        }
        if (toCast) {
            mBinding.getRoot().setVisibility(View.INVISIBLE);
            mBinding.miniPlayerLayout.setVisibility(View.VISIBLE);
        } else if (isStartExpanded) {
            mBinding.getRoot().setVisibility(View.VISIBLE);
            mBinding.miniPlayerLayout.setVisibility(View.GONE);
        } else {
            togglePlayerControllerEnabled(false);
            changeBackgroundColor(false);
            mBinding.imageEpisodeViewContainer.setVisibility(View.INVISIBLE);
            mBinding.miniPlayerLayout.setVisibility(View.VISIBLE);
            mBinding.playerContainer.setVisibility(View.VISIBLE);
        }
        // Playback speed goes back to 1.0 for a fresh page and carries over when continuous play
        // opened it.
        if(!mIsContinuousPlay){
            PreferenceUtil.setPlaybackRate(getContext(),1.0f);
        }
        setupByNetworkStatus(); //オフライン関連
        // Removed again in onDestroyView, so download events reach the page only while its view
        // exists.
        Application.getDownloadDataManager().addListener(downloadProgressListener);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPlayerReady(){
        // Sends the play-start event once the player is ready, picking the signed-in or signed-out
        // event type.
        sendAdjustAtViewing();
    }

    @Override
    protected void setupByNetworkStatus(){
        // Chooses offline or online layout. Offline with no download of this meta that can play
        // offline shows the offline layout; anything else shows the online layout and starts
        // online setup. It runs from onViewCreated, again from onStart through
        // afterBackgroundPlayAndRefresh, and from showContent.
        if(mBinding == null) {
            return;
        }

        DownloadContents downloadContents = DownloadUtil.findDownloadContentsByMetaId(currentMetaId, Collections.singletonList(getDownloadVodType()));
        if (!Utils.isNetworkConnected(getContext())
                && (downloadContents == null || !downloadContents.canPlayOffline())) {
            mBinding.onlineLayout.setVisibility(View.GONE);
            setupOfflineLayout(false, mBinding.offlineLayout.getRoot());
        } else {
            mBinding.onlineLayout.setVisibility(View.VISIBLE);
            setupOfflineLayout(true, mBinding.offlineLayout.getRoot());
            onStartWhenOnline();
        }
    }

    private void onStartWhenOnline() {
        // Online setup in order: token checks, user id, local resume point, player layout,
        // mini-player fit, meta. A type 0 page uses the meta stored with its download, so
        // setupMeta runs without a request.
        Log.d(TAG, "onStartWhenOnline");
        TokenCheckManager.getInstance().startPeriodicCheck();
        mUserId = DataManager.getInstance().getUserId();
        getResumePointFromLocal();
        resetPlayerLayoutParams();
        fitPlayerToMiniPlayerIfNeed();
        if (type == 0) {
            DownloadContents contents = DownloadUtil.findDownloadContentsByMetaId(currentMetaId, Collections.singletonList(getDownloadVodType()));
            if (contents != null) {
                mEpisodeMeta = contents.getEpisode();
            }
        }
        startSetupMeta();
        // Cast playback of the same meta resumes only when no pause reason is set.
        if (!hasCastPauseFlg() && isSameCastMeta()) {
            castPlay();
        }
    }

    @Override
    public void onStart() {
        // Clears the background-start flag before the refresh, so a page returning to the
        // foreground never starts a new player in the background.
        super.onStart();
        Log.d(TAG, "onStart");
        mIsStartBackground = false;
        afterBackgroundPlayAndRefresh();
    }

    private void startSetupMeta(){
        // Without a meta yet, requests it through the base class; otherwise builds the page
        // straight away.
        if(mEpisodeMeta == null){
            requestMeta(this.currentMetaId, false);
        }else {
            setupMeta(mEpisodeMeta);
        }
    }

    private void afterBackgroundPlayAndRefresh() {
        // Decides on a return to the foreground from the player's background status. 1 means the
        // player is still alive, so nothing changes; a reloading player is also left alone.
        // Otherwise the position is saved, the old player removed and the page rebuilt.
        int bgPlaying = getBGPlayStatus();
        if (bgPlaying == 1) {
            // バックグラウンド再生中（プレイヤー生きてる）
            Log.d(TAG, "onStart バックグラウンドで再生中なので何もしない");
        } else if (isPlayerReloadStatus()) {
            Log.d(TAG, "onStart リロード状態なので何もしない");
        } else {
            Log.d(TAG, "onStart ロードへ進む");
            saveResumePointLocal();
            removePlayer();
            switch (bgPlaying) {
                // Status 2 is kept as a user pause, so the rebuilt player starts paused.
                case 2: // 一時停止状態
                    pausedByUser = true;
                    break;
                default:
                    break;
            }
            setupByNetworkStatus();
        }
    }

    private EpisodeMeta getNextMeta(EpisodeMeta meta) {
        // The download record's next episode wins over the meta's own nextMeta, and a nextMeta
        // that is not an EpisodeMeta counts as none.
        DownloadContents download = DownloadUtil.findDownloadContentsByMetaId(currentMetaId, Collections.singletonList(getDownloadVodType()));
        return download != null ? download.getNextEpisodeMeta() : meta.nextMeta instanceof EpisodeMeta ? (EpisodeMeta) meta.nextMeta : null;
    }

    @Override
    public void onPause(){
        Log.d(TAG,"onPause()");
        super.onPause();
        // Leaving the screen lifts the non-user pause reasons, so a user pause is the only one
        // that survives into the next cast update.
        changePlayRequirement(false, CAST_PAUSE_OTHER);
        changePlayRequirement(false, CAST_PAUSE_SHARE);
        // In multi-window mode the page stays visible, so the episode-list dialog stays open.
        if(!(getActivity() != null && getActivity().isInMultiWindowMode())){
            closeEpisodeDialog();
        }
    }

    @Override
    public void onStop(){
        // Stops token checks and lets the screen sleep. Unless the player keeps playing in the
        // background, it tears playback down and resets the start-in-full-screen flags.
        super.onStop();
        Log.d(TAG,"onStop");
        TokenCheckManager.getInstance().stopPeriodicCheck();
        keepScreenOff();
        if(!isBackgroundPlaying()) {
            removePlayer();
            unregisterDisplayConnectionReceiver();
            mIsFinishSetPlayerTitle = false;
            mIsContinuousPlay = false;
            mCompositeDisposable.clear();
            mChildCompositeDisposable.clear();
            isStartFullScreen = false;
            isStartFullScreenLock = false;
            // When another episode replaces this page (recreateMode 1) the orientation and
            // full-screen window are left for the new page; otherwise tablets are unlocked and
            // phones go back to portrait.
            if(recreateMode != PAGE_RE_NEW) {
                if(Utils.isTablet()) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }else{
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                changeFullScreen(false);
            }
        }
        // Runs even during background play, so the local resume point is current whenever the page
        // stops.
        saveResumePointLocal();
        removeYesNoDialog();
    }

    @Override
    public void onDestroyView() {
        // Order matters here. Cast and download listeners go first, then the offline resume point
        // and auto-delete, which still read the meta, and the timers. clearResource comes last
        // because it nulls the meta and the binding.
        Log.trace(TAG);
        super.onDestroyView();
        Log.d(TAG, "onDestroyView " + this.hashCode());
        unbind();
        Application.getDownloadDataManager().removeListener(downloadProgressListener);
        saveResumePoint();
        // A downloaded episode watched to its ending is deleted only when the auto-delete
        // preference is on.
        if (this.type == 0 && getContext() != null) {
            if (this.isReachEndingPosition() &&
                    PreferenceUtil.isDownloadAutoDelete(getContext())) {
                this.deleteCurrentEpisodeDownloadData();
            }
        }
        this.stopReAuthTimer();
        this.stopCheckEntitlementTimer();
        clearResource();
    }

    private boolean isReachEndingPosition() {
        // Either the player reported completion or the position passed the ending start.
        return isEnded || mIsEndPositionReached;
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    private void saveResumePoint() {
        // Stores the position for the download only, and only after real playback of a download
        // that can still play offline. A finished episode stores 0 so the next offline play starts
        // from the beginning. Example: currentTime 125500 ms becomes 125.0 s.
        if(this.mEpisodeMeta == null || !mIsWatched) {
            return;
        }
        String assetId = mEpisodeMeta.getAssetId();
        DownloadContents download = DownloadUtil.findDownloadContentsByAsset(assetId, getDownloadVodType());
        if(download == null || !download.canPlayOffline()) {
            return;
        }
        float resumePoint = this.isReachEndingPosition() ? 0.0f : this.currentTime / 1000;
        this.storeResumePoint(assetId, this.mEpisodeMeta.getVodType(), resumePoint);
    }

    private void storeResumePoint(String assetId, VODType vodType, float resumePoint) {
        // Writes the point against the selected storage and closes the helper straight after.
        Log.d(TAG, "storeResumePoint : resumePoint = " + resumePoint + " sec");
        DownloadContentsHelper helper = new DownloadContentsHelper();
        helper.storeResumePoint(assetId, Application.getInstance().getStorageStateManager().getSelectedStorageId(), vodType, resumePoint);
        helper.close();
    }

    private void clearResource(){
        // Releases adapters and detaches their listeners, unregisters the cast callback and
        // progress listener, and clears lists and view click listeners. mBinding is nulled last
        // because the earlier steps still use it.
        if(mEpisodeRecyclerAdapter != null){
            mEpisodeRecyclerAdapter.release();
            mEpisodeRecyclerAdapter.setCommonClickListener(null);
            mEpisodeRecyclerAdapter.setMetaCheckListener(null);
            mEpisodeRecyclerAdapter.setDownloadClickListener(null);
            mEpisodeRecyclerAdapter.setOnListStateChangeListener(null);
            mEpisodeRecyclerAdapter = null;
        }
        if (mLinearRecyclerAdapter != null) {
            mLinearRecyclerAdapter.release();
            mLinearRecyclerAdapter.setClickListener(null);
            mLinearRecyclerAdapter.setValuesClickListener(null);
            mLinearRecyclerAdapter.setItemSelectedListener(null);
            mLinearRecyclerAdapter = null;
        }
        if(mLinearHeaderAdapter != null){
            mLinearHeaderAdapter.clearChannels();
            mLinearHeaderAdapter.setListener(null);
            mLinearHeaderAdapter = null;
        }
        episodeHeaderViewHolder = null;
        linearHeaderViewHolder = null;
        mEpisodeMeta = null;
        mNextEpisodeMeta = null;
        mPrevEpisodeMeta = null;
        if (mCatchUpMetas != null){
            mCatchUpMetas.clear();
            mCatchUpMetas = null;
        }
        mParentMeta = null;
        mStreaksPlayerFragment = null;
        mCastControllerFragment = null;
        episodeListDialogFragment = null;
        mCurrentHierarchyType = null;
        mPlayAuth = null;
        if (mUIMediaController != null) {
            // Both the callback and the progress listener were registered together in
            // onCastSessionStarted, so both come off together.
            if(mUIMediaController.getRemoteMediaClient() != null && mRemoteMediaCallback != null){
                mUIMediaController.getRemoteMediaClient().unregisterCallback(mRemoteMediaCallback);
                mUIMediaController.getRemoteMediaClient().removeProgressListener(castProgressListener);
            }
        }
        mRemoteMediaCallback = null;
        mUIMediaController = null;
        recommendEventMetas = null;
        if(mParentHierarchyTypes != null){
            mParentHierarchyTypes.clear();
            mParentHierarchyTypes = null;
        }
        if(eventMetas != null){
            eventMetas.clear();
            eventMetas = null;
        }
        if(mChildCategorizedMetaList != null){
            mChildCategorizedMetaList.clear();
            mChildCategorizedMetaList = null;
        }

        if(mBinding != null){
            Utils.clearCastButtonListener(mBinding.playerTopController.buttonMediaRoute);
            mBinding.buttonEpisodePlay.setOnClickListener(null);
            mBinding.imageEpisodeView.setOnClickListener(null);
            mBinding.playerTopController.buttonClose.setOnClickListener(null);
            mBinding.layoutEpisodeRecycler.setAdapter(null);
            mBinding.linearChannelRecyclerView.setAdapter(null);
            mBinding.miniPlayer.playButton.setImageDrawable(null);
            mBinding.miniPlayer.playButton.setOnClickListener(null);
            mBinding.miniPlayer.closeButton.setOnClickListener(null);
        }
        if(childrenFetchMap != null){
            childrenFetchMap.clear();
        }
        if(channelInfo != null){
            channelInfo = null;
        }
        if(mMultiAngles != null){
            mMultiAngles.clear();
            mMultiAngles = null;
        }
        if (mDownloadSnackViewController != null) {
            mDownloadSnackViewController.release();
            mDownloadSnackViewController = null;
        }
        mMiniPlayerLayoutListener = null;
        instantiateParams = null;
        mBinding = null;
    }
    public void playerReset(boolean fromFinPlayVod) {
        // Resets with the current full-screen state and shows the still image afterwards.
        playerReset(fromFinPlayVod, isPlayerFullScreen(), true);
    }
    public void playerReset(boolean fromFinPlayVod, boolean fullscreen, boolean isWeb) {
        // Tears playback down to the still image. Full screen closes only when this page is not
        // being replaced. A next-episode overlay on the player's back stack is popped first. When
        // the reset is not for a finished playback and the player plays in the background,
        // everything is left running.
        if (fullscreen) {
            if (recreateMode == -1) {
                fullscreenPlayerClose();
            }
        }

        FragmentManager childFragmentManager = getChildFragmentManager();
        Fragment fragment = childFragmentManager.findFragmentById(R.id.player_container);
        if (fragment instanceof StreaksPlayerFragment) {
            if (childFragmentManager.getBackStackEntryCount() > 0) {
                childFragmentManager.popBackStack();
            }
        }

        // fromFinPlayVod true forces the reset even during background play.
        if (!fromFinPlayVod && mStreaksPlayerFragment != null) {
            // プレイヤー終了時にバックグラウンド再生がONの場合は、プレイヤーのリセットは何もしない
            if (isPlayerBackgroundPlay()) {
                return;
            }
        }
        if(type == 0){
            if(episodeHeaderViewHolder != null){
                episodeHeaderViewHolder.hideNextEpisodeInformation();
            }
        }
        removePlayer();
        unregisterDisplayConnectionReceiver();
        mIsFinishSetPlayerTitle = false;
        mIsContinuousPlay = false;
        // Checked only here because the steps above work without views.
        if (mBinding == null) {
            return;
        }
        mBinding.playerContainer.setVisibility(View.GONE);
        // isWeb shows the still images; false leaves the image areas invisible.
        if (isWeb) {
            mBinding.imageEpisodeViewContainer.setVisibility(View.VISIBLE);
            mBinding.miniPlayer.miniImageView.setVisibility(View.VISIBLE);
        } else {
            mBinding.imageEpisodeViewContainer.setVisibility(View.INVISIBLE);
            mBinding.miniPlayer.miniImageView.setVisibility(View.INVISIBLE);
        }
    }

    private void removePlayer() {
        // Commits with state loss allowed, since it also runs from onStop and onStart after the
        // state may be saved.
        FragmentManager childFragmentManager = getChildFragmentManager();
        if (mStreaksPlayerFragment != null && mStreaksPlayerFragment.isAdded()) {
            childFragmentManager.beginTransaction().remove(mStreaksPlayerFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back handling order. In full screen, an overlay on the player's back stack is popped
        // first, otherwise full screen is left. Then the first visible child with its own back
        // stack or a delegator that consumes the key wins. Finally this page's own back stack is
        // popped. false lets the host handle back.
        FragmentManager childFragmentManager = getChildFragmentManager();
        if (isPlayerFullScreen()) {
            Fragment fragment = childFragmentManager.findFragmentById(R.id.player_container);
            if (fragment instanceof StreaksPlayerFragment) {
                if (childFragmentManager.getBackStackEntryCount() > 0) {
                    childFragmentManager.popBackStack();
                    return true;
                }
            }
            fullscreenPlayerClose();
            setPlayerFullScreenLock(false);
            isStartFullScreenLock = false;
            onOrientationChanged(null, false);
            return true;
        }

        for (Fragment fragment : childFragmentManager.getFragments()) {
            if (fragment == null) {
                break;
            } else if (!fragment.isVisible()) {
                continue;
            }

            FragmentManager fragmentManager = fragment.getChildFragmentManager();
            if (fragmentManager.getBackStackEntryCount() > 0) {
                // FragmentがBackStackを持っていればそれを戻す
                fragmentManager.popBackStack();
                return true;
            } else if (fragment instanceof FragmentBackPressedDelegator) {
                // FragmentがdelegatorならBackKeyイベントを送る
                if (((FragmentBackPressedDelegator) fragment).onBackPressed()) {
                    return true;
                }
            }
        }
        if (childFragmentManager.getBackStackEntryCount() > 0) {
            childFragmentManager.popBackStack();
            return true;
        }
        return false;
    }

    /**
     * ◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆
     * Fullscreen Operation
     * ◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆
     */

    @Override
    public void onOrientationChanged(RotateManager.Orientation orientation, boolean isFullScreen) {
        // Applies a full-screen change: locks or unlocks orientation, tells the player, resizes
        // the containers and the window, recomputes the next-episode offer for type 0, and locks
        // the bottom sheet while full screen.
        Log.d(TAG, "onOrientationChanged fullscreen:" + isFullScreen);

        if (isFullScreen) {
            lockScreenOrientation(orientation);
        } else {
            unLockScreenOrientation();
        }

        isStartFullScreen = isFullScreen;
        playerScreenModeChange(isFullScreen);
        resetPlayerLayoutParams();
        fullscreenCheck();
        if (type == 0) {
            setNextEpisodeOrDeleteDownload();
        }
        lockBottomSheetBehavior(isFullScreen);
    }

    private void requestChangeFullScreenMode(boolean isFullScreen) {
        // Entering full screen locks to the player's own orientation. Leaving passes portrait on
        // phones and null on tablets, though onOrientationChanged unlocks in either case. Example:
        // with no player added, entering locks to landscape, since a null orientation takes the
        // landscape branch.
        RotateManager.Orientation fullscreenOri = isFullScreen ? calculateFullScreenOrientation() :
                (Utils.isTablet() ? null : RotateManager.Orientation.PORTRAIT);
        onOrientationChanged(fullscreenOri, isFullScreen);
    }

    private RotateManager.Orientation calculateFullScreenOrientation() {
        // Null when no player is added; lockScreenOrientation then falls back to landscape.
        return (mStreaksPlayerFragment != null && mStreaksPlayerFragment.isAdded()) ?
                mStreaksPlayerFragment.getOrientation() : null;
    }

    /**
     * ◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆
     * Content Init
     * ◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆
     */

    private void initView() {
        // Builds listeners, adapters and controller buttons for the current layout type. It runs
        // from setupMeta for each meta, and adapters are created only when missing, so a later
        // call reuses them.
        Context context = getContext();
        if (context == null || mBinding == null) {
            return;
        }
        if (type == 0) {
            // The snack bar opens the download list and follows the page lifecycle.
            mDownloadSnackViewController = new DownloadSnackViewController(mBinding.snackBar.getRoot(), getLifecycle());
            mDownloadSnackViewController.setClickListener(this::transitionToDownloadList);
        }
        if (type != 1) {
            mBinding.linearChannelRecyclerView.setVisibility(View.GONE);
        }


        // A touch down on the player releases the bottom-sheet lock, so a drag that starts on the
        // player can move the layer.
        mBinding.playerContainer.setOnInterceptTouchEventListener(ev -> {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                lockBottomSheetBehavior(false);
            }
            return false;
        });

        // While a gesture in the header is in progress the bottom sheet is locked, so header
        // scrolling does not drag the layer; the up event releases it.
        mBinding.headerLayoutContainer.setOnInterceptTouchEventListener(ev -> {
            if (ev.getAction() != MotionEvent.ACTION_UP) {
                lockBottomSheetBehavior(true);
            } else {
                lockBottomSheetBehavior(false);
            }
            return false;
        });

        // Same locking for the episode list: locked during a gesture, released on the up event.
        mBinding.layoutEpisodeRecycler.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@Nonnull RecyclerView rv, @Nonnull MotionEvent e) {
                if (e.getAction() != MotionEvent.ACTION_UP) {
                    lockBottomSheetBehavior(true);
                } else {
                    lockBottomSheetBehavior(false);
                }
                return false;
            }

            @Override
            public void onTouchEvent(@Nonnull RecyclerView rv, @Nonnull MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });


        mBinding.layoutEpisodeRecycler.setHasFixedSize(false);
        // No item animator, so the manual insert and remove notifications in onStateChanged and
        // addChildrenList change rows without animation.
        mBinding.layoutEpisodeRecycler.setItemAnimator(null);
        if (type == 0) {
            if (mEpisodeRecyclerAdapter == null) {
                mEpisodeRecyclerAdapter = new EpisodeRecyclerAdapter(context, currentMetaId);
                mEpisodeRecyclerAdapter.setCommonClickListener(this);
                mEpisodeRecyclerAdapter.setMetaCheckListener(this);
                mEpisodeRecyclerAdapter.setDownloadClickListener(this);
                mEpisodeRecyclerAdapter.setOnListStateChangeListener(this);
                // 420 divides evenly into every column count used below. Rows of view type 2 take
                // 60 (7 columns) or 84 (5) on large screens, 70 (6) or 105 (4) on normal screens,
                // 140 (3) elsewhere; every other view type spans the full row.
                final int firstSpanCount = 420;
                final CustomGridLayoutManager gridLayoutManager = new CustomGridLayoutManager(context, firstSpanCount);
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (getContext() == null || mEpisodeRecyclerAdapter == null) {
                            return firstSpanCount;
                        }
                        if (mEpisodeRecyclerAdapter.getItemViewType(position) != 2) {
                            return firstSpanCount;
                        }
                        int screenSize = Utils.getScreenSize();
                        if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                return 60;
                            } else {
                                return 84;
                            }
                        } else if (screenSize == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
                            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                return 70;
                            } else {
                                return 105;
                            }
                        }
                        return 140;
                    }
                });

                mBinding.layoutEpisodeRecycler.setLayoutManager(gridLayoutManager);
                mBinding.layoutEpisodeRecycler.setAdapter(mEpisodeRecyclerAdapter);

                int marginTop = getResources().getDimensionPixelSize(R.dimen.detail_grid_top_margin);
                int marginBottom = getResources().getDimensionPixelSize(R.dimen.detail_grid_bottom_margin);
                int marginOuter = getResources().getDimensionPixelSize(R.dimen.detail_grid_outer_margin);
                int marginInner = getResources().getDimensionPixelSize(R.dimen.detail_grid_inner_margin);

                // The decoration is added inside the adapter-creation branch, so it is added once
                // per adapter.
                SpacesItemDecoration itemDecoration = new SpacesItemDecoration(marginTop, marginBottom, marginOuter, marginInner, null);
                mBinding.layoutEpisodeRecycler.addItemDecoration(itemDecoration);
            }
        } else {
            if (mLinearRecyclerAdapter == null) {
                mLinearRecyclerAdapter = new LinearRecyclerAdapter(context);
                mLinearRecyclerAdapter.setClickListener(this);
                mLinearRecyclerAdapter.setValuesClickListener(this);
                mLinearRecyclerAdapter.setItemSelectedListener(this);
            }
            // Linear pages use a single-column grid.
            final int firstSpanCount = 1;
            final CustomGridLayoutManager linearLayoutManager = new CustomGridLayoutManager(context, firstSpanCount);
            mBinding.layoutEpisodeRecycler.setLayoutManager(linearLayoutManager);
            mBinding.layoutEpisodeRecycler.setAdapter(mLinearRecyclerAdapter);
        }

        // Both entry points disable themselves first so a second tap cannot start another play. On
        // a type 0 page in full screen the tap reopens this same episode as continuous play
        // through onNextEpisode; elsewhere it starts playback in place.
        mBinding.buttonEpisodePlay.setOnClickListener(v -> {
            if (mBinding == null) {
                return;
            }
            mBinding.buttonEpisodePlay.setEnabled(false);
            mBinding.imageEpisodeView.setEnabled(false);
            if(type != 0){
                showPlayer();
            }else if (isPlayerFullScreen()) {
                onNextEpisode(mEpisodeMeta);
            } else {
                showPlayer();
            }
        });
        mBinding.imageEpisodeView.setOnClickListener(v -> {
            if (mBinding == null) {
                return;
            }
            mBinding.buttonEpisodePlay.setEnabled(false);
            mBinding.imageEpisodeView.setEnabled(false);
            if(type != 0){
                showPlayer();
            }else if (isPlayerFullScreen()) {
                onNextEpisode(mEpisodeMeta);
            } else {
                showPlayer();
            }
        });

        // Channel carousel for type 1 pages. Scrolling so another channel stops at the centre
        // switches to it, and a tap scrolls to the tapped channel and switches too. Hidden until
        // loadChannel finds the current channel.
        if(type == 1){
            final CarouselLayoutManager carouselLayoutManager = new CarouselLayoutManager(0, true);
            carouselLayoutManager.setMaxVisibleItems(getResources().getInteger(R.integer.linear_header_max_visible_item_count));
            carouselLayoutManager.setCardMargin(getResources().getDimensionPixelSize(R.dimen.linear_channel_header_item_margin));
            mBinding.linearChannelRecyclerView.setLayoutManager(carouselLayoutManager);
            mBinding.linearChannelRecyclerView.clearOnScrollListeners();
            mBinding.linearChannelRecyclerView.addOnScrollListener(new CenterScrollListener() {
                @Override
                protected void onCentered() {
                    int positionInCenter = carouselLayoutManager.getCenterItemPosition();
                    // -1 means no item is centred.
                    if (-1 != positionInCenter) {
                        if (positionInCenter != mLinearHeaderAdapter.getSelectedIndex()) {
                            mLinearHeaderAdapter.setSelectedIndex(positionInCenter);
                            LinearChannel channel = mLinearHeaderAdapter.getSelectedChannel();
                            if (channel != null) {
                                startOtherChannel(channel);
                            }
                        }
                    }
                }
            });
            mLinearHeaderAdapter = new LinearChannelHeaderAdapter(mBinding.linearChannelRecyclerView);
            mBinding.linearChannelRecyclerView.setAdapter(mLinearHeaderAdapter);
            mLinearHeaderAdapter.setListener((position, channel) -> {
                mBinding.linearChannelRecyclerView.smoothScrollToPosition(position);
                startOtherChannel(channel);
                return true;
            });
            mBinding.linearChannelRecyclerView.setVisibility(View.INVISIBLE);
        }

        // mPlayAuth may still be null here, which hides the mini progress bar and play button
        // until playback sets a real auth.
        setupMiniPlayer(mPlayAuth);

        if (type == 0) {
            // Type 0 uses the episode controller, every other type the linear controller.
            mBinding.playerController.getRoot().setVisibility(View.VISIBLE);
            mBinding.linearPlayerController.getRoot().setVisibility(View.INVISIBLE);
        } else {
            mBinding.playerController.getRoot().setVisibility(View.INVISIBLE);
            mBinding.linearPlayerController.getRoot().setVisibility(View.VISIBLE);
        }

        // 初期状態では次へ/前へボタンは無効にしておく
        LayoutUtils.changePlayerIconEnability(context, mBinding.playerController.buttonNext, false);
        LayoutUtils.changePlayerIconEnability(context, mBinding.playerController.buttonBack, false);
        //残り秒数巻き戻しも無効にする
        LayoutUtils.changePlayerIconEnability(context, mBinding.playerController.buttonRewind, false);
        LayoutUtils.changePlayerIconEnability(context, mBinding.playerController.buttonForward, false);
        // スキップボタンにリスナをかける
        mBinding.playerController.buttonNext.setOnClickListener(v -> onSkipNext());
        mBinding.playerController.buttonBack.setOnClickListener(v -> onPrevEpisodeClick());

        // These top-bar buttons are not used on this page.
        mBinding.playerTopController.buttonInfo.setVisibility(View.GONE);
        mBinding.playerTopController.buttonSetting.setVisibility(View.GONE);
        mBinding.playerTopController.buttonMiniPlayer.setVisibility(View.GONE);
        mBinding.playerTopController.buttonScreenModeChange.setVisibility(View.GONE);
        // 閉じるボタンのリスナ
        mBinding.playerTopController.buttonClose.setOnClickListener(v -> onCloseClicked());

        // Only channel pages get the EPG button and channel skip buttons; the skips wrap around
        // the channel list.
        if (type == 1) {
            mBinding.playerTopController.buttonEpg.setVisibility(View.VISIBLE);
            mBinding.playerTopController.buttonEpg.setOnClickListener(v -> onEpgClicked());

            mBinding.linearPlayerController.buttonSkipPrev.setVisibility(View.VISIBLE);
            mBinding.linearPlayerController.buttonSkipPrev.setEnabled(true);
            mBinding.linearPlayerController.buttonSkipPrev.setOnClickListener(v-> onSkipPrevious());

            mBinding.linearPlayerController.buttonSkipNext.setVisibility(View.VISIBLE);
            mBinding.linearPlayerController.buttonSkipNext.setEnabled(true);
            mBinding.linearPlayerController.buttonSkipNext.setOnClickListener(v-> onSkipNext());
        } else {
            mBinding.playerTopController.buttonEpg.setVisibility(View.GONE);
            mBinding.linearPlayerController.buttonSkipPrev.setVisibility(View.INVISIBLE);
            mBinding.linearPlayerController.buttonSkipNext.setVisibility(View.INVISIBLE);
        }

        // The cast button is tinted with the white colour resource.
        Utils.initCastButton(context, mBinding.playerTopController.buttonMediaRoute,
                ContextCompat.getColor(context, R.color.Wh1), null);

        changeBackgroundColor(isStartExpanded);
        setupMainToolbarLayout();
    }

    private VODType getDownloadVodType() {
        // Every download lookup of the page goes through this: nav id 2 looks in the TVOD records,
        // any other id in the SVOD records.
        if(getCurrentNavId() == 2){
            return VODType.TVOD;
        }else{
            return VODType.SVOD;
        }
    }

    private void transitionToDownloadList() {
        // Removes the player layer first, then selects the My List tab; showMyListTab selects the
        // tab without using the type argument.
        removePlayerLayer();
        showMyListTab(PagerItemPagerAdapter.PagerItem.Type.Download);
    }

    protected View getMyListIconView() {
        // Null until the binding exists; otherwise the header's my-list button.
        if (mBinding == null) {
            return null;
        }
        return mBinding.headerLayoutContainer.findViewById(R.id.my_list_button);
    }


    /**
     * ◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆
     * Server Communications
     * ◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆◆
     */

    @Override
    protected void setupMeta(Meta meta) {
        // Builds the page for a meta. Anything but an EpisodeMeta is ignored, and the meta's live
        // type overrides the type from the launch params. initView and updateMeta build the views;
        // then type 0 loads series, next, previous and favorite state, and other types load
        // angles, channels, catch-up and schedule.
        Log.d(TAG, "setupMeta " + hashCode());
        if (!(meta instanceof EpisodeMeta)) {
            return;
        }

        if (getContext() == null) {
            return;
        }

        mEpisodeMeta = (EpisodeMeta) meta;

        // Forces onRelationMetaClick to rebuild the comparator for the new meta's parent.
        mRelationCategoryComparator = null;
        this.type = mEpisodeMeta.getLiveType();
        sendLogAtShow();

        initView();
        updateMeta();
        if (type == 0) {
            requestParentMeta();
            checkNextMeta(getNextMeta(mEpisodeMeta));
            getPrevMeta(mEpisodeMeta);
            loadFavoriteDetail(mEpisodeMeta);
        } else {
            if (type == 3) {
                loadMultiAngle();
            }
            // Channel
            loadChannel();
            loadCatchUp();
            initEventMetaManager(mEpisodeMeta);
        }
    }


    @Override
    protected void setupRelationMeta(int subType, List<Meta> metas) {
        // Shows the relation tab when there are related metas. The list switches to relations only
        // when it already shows them or the series has no hierarchy tabs to show children.
        if (!isAdded()) return;
        if (episodeHeaderViewHolder == null) return;
        if (metas != null && !metas.isEmpty()) {
            episodeHeaderViewHolder.setRelationTextVisible(true);
            if (2 != mEpisodeRecyclerAdapter.getViewMode()) {
                if (mParentHierarchyTypes != null && !mParentHierarchyTypes.isEmpty()) {
                    return;
                }
            }
            onRelationMetaClick(false);
        } else {
            episodeHeaderViewHolder.setRelationTextVisible(false);
        }
    }

    @Override
    protected void setupRecommendMeta(List<Meta> metas) {
        // Recommendations take over the list only when there are neither hierarchy tabs nor
        // related metas.
        if (!isAdded()) return;
        if (episodeHeaderViewHolder == null) return;
        if (metas != null && !metas.isEmpty()) {
            episodeHeaderViewHolder.setRecommendTextVisible(true);
            if ((mParentHierarchyTypes == null || mParentHierarchyTypes.isEmpty()) && (mRelationMetaList == null || mRelationMetaList.isEmpty())) {
                onRecommendationClick(false);
            }
        } else {
            episodeHeaderViewHolder.setRecommendTextVisible(false);
        }
    }
    
    @Override
    protected void setupEventMeta(EventManager.ScheduleResponse scheduleResponse) {
        // Applies a schedule to a linear page. A delivering first event is removed from the list
        // and becomes the current event, and the player analytics content is updated. A first
        // event that is not delivering stays in the list but still becomes current. An empty
        // schedule gets a placeholder event.
        if(!isAdded()) return;
        if (scheduleResponse == null || mBinding == null) {
            return;
        }
        List<Event> scheduleElements = scheduleResponse.events;
        if(scheduleElements != null && !scheduleElements.isEmpty()) {
            eventMetas = scheduleElements;
            Event event = eventMetas.get(0);
            if (event != null && event.isDelivery()) {
                setupThumbnail(event);

                // Removing the delivering event leaves only later events for the schedule tab; for
                // example three events give one current event and two rows.
                Event removed = eventMetas.remove(0);
                removed.setup();
                mEpisodeMeta.currentEvent = removed;
                HLYouboraPlugin youboraPlugin = Application.getInstance().getYouboraPlugin();
                if (youboraPlugin != null) {
                    if (mPlayAuth != null) {
                        youboraPlugin.setContent(mEpisodeMeta, mPlayAuth.mediaMeta);
                    } else {
                        youboraPlugin.setContent(mEpisodeMeta, null);
                    }
                }
                mBinding.miniPlayer.tips.setText(removed.name);
            } else if(event != null){
                // 配信中イベント以外の場合
                Log.d(TAG, "setupEventMeta イベントが配信対象外 type:" + type);
                setupThumbnail(event);
                event.setup();
                mEpisodeMeta.currentEvent = event;
            }
        }else{
            // イベントmetaの配列が空
            Log.d(TAG, "setupEventMeta イベントなし type:" + type);
            setDummyCurrentEvent();
            setupThumbnail(null);
        }
        mBinding.miniPlayer.name.setText(mEpisodeMeta.name.getText());
        Event[] recommends = scheduleResponse.recommends;
        if(recommends == null || recommends.length == 0) {
            recommends = new Event[0];
        }
        recommendEventMetas = recommends;

        if (mLinearRecyclerAdapter != null) {
            mLinearRecyclerAdapter.clearItems();
            mLinearRecyclerAdapter.setLayoutMode(1);
            // Rebuilds the detail tab from scratch, because setupEventMeta runs again on every
            // schedule refresh.
            linearHeaderViewHolder.refreshFirstTab();
            mLinearRecyclerAdapter.addItem(mEpisodeMeta);
            linearHeaderViewHolder.showFirstTab(getString(R.string.detail_linear_tab_detail));
            // The schedule tab shows only when events remain after the current one.
            if (eventMetas != null && !eventMetas.isEmpty()) {
                Log.d(TAG, "setupEventMeta　イベントがないため、タブ非表示");
                linearHeaderViewHolder.setSecondTabVisible(true);
            }
            bindLinearHeaderViewHolder();
            mLinearRecyclerAdapter.notifyDataSetChanged();
        }
        
        // Returns false when the player is not added; onPlayerCreated retries then.
        mIsFinishSetPlayerTitle = setPlayerTitle();
    }

    private void setupThumbnail(Event event) {
        // Type 0 loads the meta's cover image into both image views. Other types prefer a
        // delivering event's thumbnail and fall back to the meta's original thumbnail. Signed out,
        // a mask at 0.6 alpha covers the image.
        if(mBinding == null){
            return;
        }
        if (type == 0) {
            Utils.loadCoverImage(mBinding.imageEpisodeView, mEpisodeMeta, false);
            Utils.loadCoverImage(mBinding.miniPlayer.miniImageView, mEpisodeMeta, false);
            if (!Utils.isLoggedIn()) {
                mBinding.imageEpisodeViewMask.setVisibility(View.VISIBLE);
                mBinding.imageEpisodeViewMask.setAlpha(0.6f);
            } else {
                mBinding.imageEpisodeViewMask.setVisibility(View.GONE);
            }
        } else {
            String eventMetaUrl;
            if(event != null && event.isDelivery() && !TextUtils.isEmpty(event.getThumbnail())){
                eventMetaUrl = event.getThumbnail();
            }else{
                eventMetaUrl = mEpisodeMeta.getThumbnailOrigin();
            }
            Utils.loadImage(mBinding.imageEpisodeView, eventMetaUrl);
            Utils.loadImage(mBinding.miniPlayer.miniImageView, eventMetaUrl);
            if (!Utils.isLoggedIn()) {
                mBinding.imageEpisodeViewMask.setVisibility(View.VISIBLE);
                mBinding.imageEpisodeViewMask.setAlpha(0.6f);
            } else {
                mBinding.imageEpisodeViewMask.setVisibility(View.GONE);
            }
        }
    }

    private void bindLinearHeaderViewHolder() {
        // Both the meta and the holder must exist; bind runs again whenever either changes.
        if (mEpisodeMeta != null && linearHeaderViewHolder != null) {
            linearHeaderViewHolder.bind(mEpisodeMeta, createEventTrackingParams());
        }
    }

    private void setDummyCurrentEvent() {
        // Gives types 2 and 3 a current event carrying only channel data, so the title and channel
        // still show without a schedule; channel id -1 and null texts when the meta has no
        // channel.
        if (type == 3 || type == 2) {
            Event event = new Event();
            int channelId = -1;
            String channelName = null;
            String channelThumbnail = null;
            String channelWhiteLogo = null;
            Meta channelMeta = mEpisodeMeta.channelMeta;
            if (channelMeta != null){
                channelId = channelMeta.metaId;
                channelName = channelMeta.name.getValue();
                channelThumbnail = channelMeta.getThumbnailUrl();
            }
            event.linearChannelMeta = new LinearChannel(channelId,
                    channelName,
                    channelThumbnail);
            mEpisodeMeta.currentEvent = event;
        }
    }

    private void updateMeta(){
        // Rebuilds the header for the layout type, then decides playback. A cast of this same meta
        // keeps the play button disabled. With auto play (always for linear types, for type 0 only
        // when the sleep timer has not fired) a new player starts unless one is in background play
        // or reloading; otherwise the still image and resume bar show.
        Log.d(TAG, "updateMeta " + this.hashCode());
        if(getContext() == null)return;

        if(mEpisodeMeta != null && mBinding != null) {
            mEpisodeMeta.buildDates();

            if (type == 0) {
                // The header view is replaced on every call, so a new holder is built each time.
                mBinding.headerLayoutContainer.removeAllViews();
                mBinding.headerLayoutContainer.addView(
                        AdapterEpisodeHeaderItemBinding.inflate(LayoutInflater.from(getContext())).getRoot());
                episodeHeaderViewHolder = new EpisodeHeaderViewHolder(getContext(), mBinding.headerLayoutContainer,
                        getCurrentNavId(), this, this, this, this, this, this, this, this);

                bindEpisodeHeaderViewHolder();
                mEpisodeRecyclerAdapter.setTrackingParams(createEventTrackingParams());
                setupThumbnail(null);
                setSortOrderSpinnerItemIfHave();
                mEpisodeRecyclerAdapter.notifyDataSetChanged();
            } else {
                mBinding.headerLayoutContainer.removeAllViews();
                mBinding.headerLayoutContainer.addView(
                        AdapterLinearEpisodeHeaderItemBinding.inflate(LayoutInflater.from(getContext())).getRoot());
                // Only the listener slots this page serves are filled; the others are passed as
                // null.
                linearHeaderViewHolder = new LinearHeaderViewHolder(getContext(), mBinding.headerLayoutContainer.getChildAt(0),
                        null, null, this, null, null, this, this, null, null, null, this, null, 0);

                mLinearRecyclerAdapter.clearItems();
                mLinearRecyclerAdapter.setLayoutMode(1);
                linearHeaderViewHolder.refreshFirstTab();
                mLinearRecyclerAdapter.addItem(mEpisodeMeta);
                bindLinearHeaderViewHolder();
                mLinearRecyclerAdapter.notifyDataSetChanged();
            }

            if (type == 0) {
                mBinding.miniPlayer.name.setText(mEpisodeMeta.name.getText());
                mBinding.miniPlayer.tips.setText(mEpisodeMeta.getNumberTitleAndTips());
            }

            if (Application.getChromeCastManager() != null
                    && Application.getChromeCastManager().isCurrentUser(getContext())) {
                startCastControllerIfNeed();
                int episodeActionMetaId = Application.getChromeCastManager().getMetaId();
                boolean isActionMetaId = episodeActionMetaId != 0
                        && episodeActionMetaId == mEpisodeMeta.metaId;
                // The page's meta is the one casting, so auth is marked as loading to keep
                // showPlayer from starting a local player.
                if (isActionMetaId) {
                    // キャスト中のエピソードなので再生ボタン以外を有効にする
                    setIsAuthLoading(true);
                    cancelFullScreenMask(false);
                    enableImageContainerExcludePlayButton();
                    return;
                }
            }

            boolean isFired = false;
            FragmentActivity activity = getActivity();
            if (activity instanceof TopActivity) {
                isFired = ((TopActivity) activity).isSleepTimerFired();
            }
            boolean playerReloadStatus = isPlayerReloadStatus();
            if (mAutoPlay && (!isFired || type != 0)) {
                if (getBGPlayStatus() != 1
                        && !playerReloadStatus) {
                    showPlayer();
                }
                // A reloading player counts as a finished playback: finish events are sent and the
                // next-episode offer runs after the current frame.
                if (playerReloadStatus) {
                    sendFinishEvent(true);

                    sendReproAtFinishViewing();
                    sendAdjustAtFinishing();
                    new Handler().post(() -> setNextEpisodeOrDeleteDownload());
                }
            } else {
                cancelFullScreenMask(false);

                enableImageContainerAllParts();
                // A fired sleep timer suppresses auto play on type 0 pages and shows its dialog.
                if (isFired) {
                    showSleepTimerDialog();
                }

                if (!isExpanded) {
                    mBinding.miniPlayer.miniImageView.setVisibility(View.VISIBLE);
                    mBinding.miniPlayer.miniImageViewMask.setVisibility(View.INVISIBLE);
                }
                getResumePointAndShow();
            }
        }
    }

    public void enableImageContainer(){
        // Cast-side entry point; ignored until the page has set up its image area once.
        if(!mImageContainerSetupFinished){
            // 下画面のセットアップ完了前にキャストに関連するUI更新は行わない
            Log.v(TAG, "[CAST] セットアップ前なので、サムネイル領域の変更はしない");
            return;
        }
        enableImageContainerAllParts();
    }

    public void enableImageContainerAfterCountdown(){
        // Re-enables the page except the play button, which setCastControllerPartsVisibility turns
        // back on after five cast updates. Example: the counter goes 5, 4, 3, 2, 1, and at 0 all
        // parts are enabled.
        if(!mImageContainerSetupFinished){
            // 下画面のセットアップ完了前にキャストに関連するUI更新は行わない
            Log.v(TAG, "[CAST] セットアップ前なので、サムネイル領域の変更はしない");
            return;
        }
        castWaitingCounter = 5;
        enableImageContainerExcludePlayButton();
    }

    void enableImageContainerAllParts() {
        // Shows the still image and play button, enabled, and hides any before-delivery message.
        // The image container itself shows only while expanded, since the mini player uses its own
        // image.
        if(mBinding == null) return;
        mImageContainerSetupFinished = true;
        if(isExpanded) {
            mBinding.imageEpisodeViewContainer.setVisibility(View.VISIBLE);
        }
        mBinding.imageEpisodeView.setVisibility(View.VISIBLE);
        mBinding.imageEpisodeView.setEnabled(true);

        mBinding.playerTopController.buttonClose.setEnabled(true);
        mBinding.playerTopController.buttonMediaRoute.setVisibility(View.VISIBLE);

        mBinding.buttonEpisodePlay.setVisibility(View.VISIBLE);
        mBinding.buttonEpisodePlay.setEnabled(true);
        mBinding.layoutResumePoint.setVisibility(View.VISIBLE);

        mBinding.beforeDeliverMessage.setVisibility(View.INVISIBLE);
    }

    private void enableImageContainerExcludePlayButton() {
        // Same as enableImageContainerAllParts, but the play button stays visible and disabled.
        if(mBinding == null) return;
        mImageContainerSetupFinished = true;
        if(isExpanded) {
            mBinding.imageEpisodeViewContainer.setVisibility(View.VISIBLE);
        }
        mBinding.imageEpisodeView.setVisibility(View.VISIBLE);
        mBinding.imageEpisodeView.setEnabled(true);

        mBinding.playerTopController.buttonClose.setEnabled(true);
        mBinding.playerTopController.buttonMediaRoute.setVisibility(View.VISIBLE);

        mBinding.buttonEpisodePlay.setVisibility(View.VISIBLE);
        mBinding.buttonEpisodePlay.setEnabled(false);
        mBinding.layoutResumePoint.setVisibility(View.VISIBLE);

        mBinding.beforeDeliverMessage.setVisibility(View.INVISIBLE);
    }

    private void hidePlayerController() {
        // Used for before-delivery errors: the still image stays while the controller is hidden.
        if(mBinding == null) return;
        mImageContainerSetupFinished = true;
        if (isExpanded) {
            mBinding.imageEpisodeViewContainer.setVisibility(View.VISIBLE);
        }
        mBinding.imageEpisodeView.setVisibility(View.VISIBLE);
        mBinding.imageEpisodeView.setEnabled(true);

        mBinding.playerController.getRoot().setVisibility(View.INVISIBLE);
    }

    private void disableImageContainerAllParts(){
        // Hides the still image while a player takes the container, and disables close until
        // playback or an error re-enables it.
        if(mBinding == null) return;
        mImageContainerSetupFinished = true;
        mBinding.imageEpisodeViewContainer.setVisibility(View.INVISIBLE);
        mBinding.imageEpisodeView.setEnabled(false);
        mBinding.playerTopController.buttonClose.setEnabled(false);
    }

    private void getResumePointAndShow() {
        // Linear pages and signed-out users get no resume bar. A valid cached point (0 or more) is
        // shown directly; a cache that just expired is first reloaded from the local database.
        // Otherwise the point is requested, and any failure or missing field shows 0, which hides
        // the bar.
        if(type != 0){
            setResumePointView(0);
            return;
        }
        if (mUserId == -1){
            setResumePointView(0);
            return;
        }
        int resumePoint = getResumePointCache(true).getValidResumePoint();
        if (resumePoint >= 0) {
            setResumePointView(resumePoint);
            return;
        }
        
        Disposable disposable = PlaybackApi.requestResumePoint(mEpisodeMeta.getModelId(), mUserId, mEpisodeMeta.service)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(throwable -> Log.e(TAG, "requestResumePoint-onError e:" + throwable))
                .doOnComplete(() -> Log.d(TAG, "requestResumePoint-onComplete"))
                .doOnNext(element -> Log.d(TAG, "requestResumePoint-onNext"))
                .subscribe(
                    element -> {
                        int point = 0;
                        // The point is taken only from a primitive "resume_point" field of a JSON
                        // object; anything else keeps 0.
                        if(element.isJsonObject()){
                            JsonElement resumePointElement = element.getAsJsonObject().get("resume_point");
                            if(resumePointElement != null && resumePointElement.isJsonPrimitive()){
                                point = resumePointElement.getAsInt();
                            }
                        }
                        setResumePointView(point);
                    },
                    throwable -> {
                        setResumePointView(0);
                    });
        mCompositeDisposable.add(disposable);
    }

    /**
     * 視聴再生位置を表示を行う
     */
    private void setResumePointView(int resumePoint) {
        if (mBinding == null) return;
        // 再生位置とタイトルの再生時間どちらかが0だったら非表示
        if (resumePoint == 0 || mEpisodeMeta.episode_runtime == 0) {
            mBinding.resumePointProgress.setVisibility(View.GONE);
        } else {
            mBinding.resumePointProgress.setVisibility(View.VISIBLE);
            // 再生位置を再生時間で割ってパーセンテージを算出
            float resumePrecentage = (float) resumePoint / (float) mEpisodeMeta.episode_runtime * 100;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mBinding.resumePointProgress.getLayoutParams();
            params.weight = (int) resumePrecentage;
            mBinding.resumePointProgress.setLayoutParams(params);
        }
    }

    private void requestParentMeta() {
        // An episode without a series has no children, so the list switches straight to
        // recommendations. A SeriesMeta answer fills the parent, its tabs and sort order, then
        // starts children, relations and recommendations. The spinners and toolbar refresh on any
        // answer, and errors leave the page as it is.
        if (mEpisodeMeta == null)return;
        if (mEpisodeMeta.series_meta_id == 0) {
            mEpisodeRecyclerAdapter.setViewMode(3);
            return;
        }
        Disposable disposable = Api.getMetaDetail(String.valueOf(mEpisodeMeta.series_meta_id))
                .doOnComplete(() -> Log.d(TAG, "requestMetaDetail-onComplete"))
                .doOnError(throwable -> Log.e(TAG, "requestMetaDetail-onError e:" + throwable))
                .doOnNext(meta -> Log.d(TAG, "requestMetaDetail-onNext"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        meta -> {
                            if (meta instanceof SeriesMeta) {
                                mParentMeta = (SeriesMeta) meta;
                                mParentHierarchyTypes = mParentMeta.getHierarchyTypes();

                                bindEpisodeHeaderViewHolder();
                                mSortOrder = mParentMeta.default_sort;

                                requestChildrenList(mCurrentHierarchyType);
                                initRelationMetaManager(mParentMeta, 1);
                                initRecommendedManager(mParentMeta);

                            }
                            setSortOrderSpinnerItemIfHave();
                            setupMainToolbarLayout();
                        },
                        throwable -> {
                            // エラー時は何もしない
                        });
        mCompositeDisposable.add(disposable);
    }

    
    /**
     * 親の情報を保持している必要があり、親のmetaInfo.hierarchyTypesをもとに子要素を取得し、リスト化
     */
    private void requestChildrenList(HierarchyType hierarchyType) {
        // Chooses the tab and fetches its children. An explicit tab wins. Otherwise the tab whose
        // id matches the episode's season is used, or the -10 tab for an episode without a season,
        // or the first tab. The choice is kept in mCurrentHierarchyType for later calls.
        if (mParentMeta == null || mParentHierarchyTypes == null || mEpisodeMeta == null || episodeHeaderViewHolder == null) return;
        int hierarchyTypesSize = mParentHierarchyTypes.size();

        if(hierarchyType != null){
            mCurrentHierarchyType = hierarchyType;
        } else {
            if (hierarchyTypesSize > 0) {
                for (HierarchyType type : mParentHierarchyTypes) {
                    if (mEpisodeMeta.season_meta_id == type.id) {
                        mCurrentHierarchyType = type;
                        break;
                    }
                    if(type.id == -10 && mCurrentHierarchyType == null && mEpisodeMeta.season_meta_id == 0){
                        mCurrentHierarchyType = type;
                        break;
                    }
                }
                if (mCurrentHierarchyType == null) {
                    mCurrentHierarchyType = mParentHierarchyTypes.get(0);
                }
            }
        }

        if (mCurrentHierarchyType == null) return;

        episodeHeaderViewHolder.setChildrenText(mParentMeta.getTabString(getContext()));

        // A series without seasons fetches every hierarchy type under the series id. A season tab
        // (id above 0) fetches the hierarchy types listing that season under the season id. The
        // -10 tab fetches getOtherHierarchyTypes under the series id. Any other id fetches
        // nothing.
        if (mParentMeta.seasons.isEmpty()) {
            Log.d(TAG, "子要素取得(シーズンの指定がなく、ヒエラルキーのみ) " + mCurrentHierarchyType.toString());
            setupChildrenListByHierarchyTypes(mParentMeta.metaId, mParentHierarchyTypes);
        } else {
            if (mCurrentHierarchyType.id > 0) {
                Log.d(TAG, "子要素取得(取得するシーズンが指定されている) " + mCurrentHierarchyType.toString());
                List<HierarchyType> hierarchyTypes = new ArrayList<>();
                for (HierarchyType type : mParentMeta.hierarchyTypes) {
                    if(type.seasonIds != null && type.seasonIds.contains(mCurrentHierarchyType.id)){
                        hierarchyTypes.add(type);
                    }
                }
                setupChildrenListByHierarchyTypes(mCurrentHierarchyType.id, hierarchyTypes);
            } else if (mCurrentHierarchyType.id == -10) {
                Log.d(TAG, "子要素取得(シーズンスピナーでその他を選択した)");
                setupChildrenListByHierarchyTypes(mParentMeta.metaId, mParentMeta.getOtherHierarchyTypes());
            }
        }
    }


    private void setupChildrenListByHierarchyTypes(final int metaId, final List<HierarchyType> hierarchyTypes) {

        // Cancels pages still loading for the previous choice. It then builds one empty, sorted
        // category per hierarchy type and shows them at once, and only then starts page 1 of each
        // type, so rows are inserted into categories already on screen.
        mChildCompositeDisposable.clear();

        final int size = hierarchyTypes.size();

        // Shares this lock with addChildrenList and onChildrenClick, which read and change the
        // same list.
        synchronized (this) {
            mChildCategorizedMetaList = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                HierarchyType hierarchyType = hierarchyTypes.get(i);
                CategoryTitle title = new CategoryTitle(hierarchyType.name, hierarchyType.key);
                CategorizedMetas categorisedMetas = new CategorizedMetas();
                categorisedMetas.categoryTitle = title;
                mChildCategorizedMetaList.add(categorisedMetas);
            }
            if (mChildCategoryComparator == null) {
                mChildCategoryComparator = new SeriesChildCategoryComparator<>(PreferenceUtil.isDefaultCaption(getContext()));
            }
            Collections.sort(mChildCategorizedMetaList, mChildCategoryComparator);
        }

        onChildrenClick(false);

        childrenFetchMap.clear();
        for (int i = 0; i < size; i++) {
            HierarchyType hierarchyType = hierarchyTypes.get(i);
            callRequestChildrenMeta(metaId, mSortOrder, 1, hierarchyType);
        }
    }


    /**
     * Requests 10 children per page and asks for the next page until the fetched count reaches the
     * total. Example: total 23 fetches 10, 20, then 23 and stops. A later page reporting total 0
     * keeps the earlier total, and an error stops paging for that type.
     */
    private void callRequestChildrenMeta(final int metaId, String sortOrder, final int page, final HierarchyType hierarchyType) {
        Disposable disposable = Api.requestChildrenMeta(metaId, sortOrder, 10, page, hierarchyType.key)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(childrenResponse -> {

                    List<Meta> dataList = childrenResponse.getParsedMetas();
                    if (dataList != null) {
                        addChildrenList(hierarchyType, dataList);
                        int total, fetched;
                        int[] fetchInfo = childrenFetchMap.get(hierarchyType.key);
                        if (fetchInfo != null && fetchInfo.length == 2) {
                            total = childrenResponse.getTotalCount();
                            if (total == 0) total = fetchInfo[0];
                            fetched = fetchInfo[1] + dataList.size();
                        } else {
                            total = childrenResponse.getTotalCount();
                            fetched = dataList.size();
                        }
                        fetchInfo = new int[2];
                        fetchInfo[0] = total;
                        fetchInfo[1] = fetched;
                        childrenFetchMap.put(hierarchyType.key, fetchInfo);
                        if (fetched < total) {
                            callRequestChildrenMeta(metaId, sortOrder, page + 1, hierarchyType);
                        }
                    }

                }, throwable -> {
                });

        mChildCompositeDisposable.add(disposable);
    }


    /**
     * Adds one page to the category whose key matches. When the children list is shown and the
     * category is open, rows go in after the header and the items already loaded. Example: header
     * at row 5 with 10 items loaded inserts at row 16. The page is then appended to the category's
     * own list.
     */
    private synchronized void addChildrenList(HierarchyType hierarchyType, List<Meta> metas) {
        int size = mChildCategorizedMetaList.size();
        CategorizedMetas categorizedMetas;
        CategoryTitle categoryTitle;
        int savedMetaSize = 0;
        for (int index = 0; index < size; index++) {
            categorizedMetas = mChildCategorizedMetaList.get(index);
            if (!categorizedMetas.categoryTitle.hierarchyType.equals(hierarchyType.key)) {
                continue;
            }

            if (categorizedMetas.items != null) {
                savedMetaSize = categorizedMetas.items.size();
            }

            if (mEpisodeRecyclerAdapter.getViewMode() == 1) {
                categoryTitle = categorizedMetas.categoryTitle;
                int pos = mEpisodeRecyclerAdapter.getItems().indexOf(categoryTitle);
                Log.d(TAG, "子要素挿入 index:" + pos + ", name:" + categoryTitle.name + ", savedMetaSize:" + savedMetaSize);
                if (pos < 0) {
                    Log.w(TAG, "タイトル行がセットされていない");
                } else if (categoryTitle.isOpen) {
                    if (savedMetaSize != 0) pos += savedMetaSize;
                    pos++;
                    mEpisodeRecyclerAdapter.addItemsAt(pos, metas);
                    mEpisodeRecyclerAdapter.notifyItemRangeInserted(pos, metas.size());
                }
            } else {
                Log.v(TAG, "子要素以外を開いているのでデータを追加して終了");
            }

            // The first page becomes the category's list itself, so later pages are added to that
            // same list.
            if (savedMetaSize == 0) {
                categorizedMetas.items = metas;
            } else {
                categorizedMetas.items.addAll(savedMetaSize, metas);
            }
            break;
        }
    }


    private void loadChannel() {
        String palletId;
        // Loads the zapping channel list, from the kids palette when the kids preference is on.
        // The current channel's index comes from matching this meta's id; when it is not in the
        // list nothing is shown and the carousel stays invisible. An error hides the carousel.
        if (PreferenceUtil.isKids(Application.getAppContext())) {
            palletId = DataManager.getInstance().getConfig().paletteKidsZappingChannels;
        } else {
            palletId = DataManager.getInstance().getConfig().paletteZappingChannels;
        }
        UserStatus userStatus = Utils.getCurrentUserStatus();
        Disposable disposable = Api.requestPallet("key:" + palletId, userStatus, "decorator", true)
                .doOnComplete(() -> Log.d(TAG, "requestPalletQuery-onComplete"))
                .doOnError(throwable -> Log.e(TAG, "requestPalletQuery-onError e:" + throwable))
                .doOnNext(data -> Log.d(TAG, "requestPalletQuery-onNext"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(palletDecoratedResponse -> {

                    List<LinearChannel> channels = Utils.getLinearChannels(palletDecoratedResponse.getMetas());
                    int index = -1;
                    int length = channels.size();
                    LinearChannel[] arrayChannels = new LinearChannel[length];
                    for (int i = 0; i < length; i++) {
                        // The last match wins when an id appears twice.
                        if (mEpisodeMeta.metaId == channels.get(i).meta_id) index = i;
                        arrayChannels[i] = channels.get(i);
                    }
                    if (index == -1) {
                        return;
                    }

                    channelInfo = new Pair<>(arrayChannels, index);
                    if (mLinearHeaderAdapter != null) {
                        mLinearHeaderAdapter.setChannels(channelInfo.first);
                        mLinearHeaderAdapter.setSelectedIndex(channelInfo.second);
                        mLinearHeaderAdapter.notifyDataSetChanged();
                        if (mBinding != null) {
                            mBinding.linearChannelRecyclerView.scrollToPosition(channelInfo.second);
                            mBinding.linearChannelRecyclerView.setVisibility(View.VISIBLE);
                        }
                    }
                    // The list also goes to the player; false is retried in onPlayerCreated.
                    mIsFinishSetPlayerChannel = setPlayerChannelList(arrayChannels, index);
                    setupMainToolbarLayout();
                }, e -> {
                    if(mBinding != null) {
                        mBinding.linearChannelRecyclerView.setVisibility(View.GONE);
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    private void loadCatchUp() {
        // Without a channel meta there is no catch-up. Success keeps a copy of the list; an empty
        // or failed answer hides the entry.
        boolean flag = true;
        if (mEpisodeMeta == null) flag = false;
        else if (mEpisodeMeta.channelMeta == null) flag = false;
        if (!flag) {
            mCatchUpMetas = null;
            linearHeaderViewHolder.setLoginVisible(false);
            return;
        }
        Log.d(TAG, "キャッチアップ取得開始");
        Disposable disposable = Api.requestCatchUp(mEpisodeMeta.channelMeta.metaId, mEpisodeMeta.channelMeta.getSeriesMetaSchemaId())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> Log.d(TAG, "requestCatchUp-onComplete"))
                .doOnNext(data -> Log.d(TAG, "requestCatchUp-onNext"))
                .doOnError(throwable -> Log.e(TAG, "requestCatchUp-onError e:" + throwable))
                .subscribe(data -> {
                    List<Meta> metaList = data.getParsedMetas();
                    if (metaList != null) {
                        Log.d(TAG, "キャッチアップ取得成功 総数:" + metaList.size());
                        mCatchUpMetas = new ArrayList<>();
                        mCatchUpMetas.addAll(metaList);
                    } else {
                        mCatchUpMetas = null;
                    }

                    if (mCatchUpMetas == null || mCatchUpMetas.size() == 0) {
                        linearHeaderViewHolder.setLoginVisible(false);
                        Log.d(TAG, "キャッチアップ取得成功 データなし");
                    } else {
                        linearHeaderViewHolder.setLoginVisible(true);
                    }
                }, error -> {
                    mCatchUpMetas = null;
                    linearHeaderViewHolder.setLoginVisible(false);
                });
        mCompositeDisposable.add(disposable);
    }
    
    private void loadMultiAngle() {
        // Loads the angles of a type 3 page and selects the launch angle, or the first one when
        // none was chosen. An empty answer or an error leaves angles off.
        Disposable disposable = Api.requestMedias(mEpisodeMeta.metaId)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(throwable -> Log.e(TAG, "requestMedias-onError e:" + throwable))
                .doOnComplete(() -> Log.d(TAG, "requestMedias-onComplete"))
                .doOnNext(data -> Log.d(TAG, "requestMedias-onNext"))
                .subscribe(data -> {
                    mMultiAngles = data.medias;
                    if (mMultiAngles == null || mMultiAngles.size() == 0) {
                        return;
                    }
                    int position = getMutlAngleSelectPosition();
                    setMultiAngle(position);
                    setMultiAngleToPlayer(position);
                }, throwable -> {

                });
        mCompositeDisposable.add(disposable);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The battery-optimisation screen returned (code 100, REQUEST_BATTERY_OPTIMISATION). Later
        // auths skip the request and playback starts again, whatever the result.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100) {
            dozeCheckFlag = true;
            showPlayer();
        }
    }

    void showPlayer() {
        // Gate in front of every playback. It returns while an auth is loading, without a meta, or
        // while a background player runs. Developer settings and roaming each stop with a dialog.
        // An expired download license stops with its dialog, while a download still in progress
        // only warns. Then offline or online auth follows.
        if (!isAdded()) {
            return;
        }

        if (mIsAuthLoading) {
            return;
        }
        if (mEpisodeMeta == null) {
            return;
        }

        int status = getBGPlayStatus();
        if (status == 1) {
            return;
        }

        Log.d(TAG, "showPlayer");

        hideProgress();

        if (Utils.isDevelopmentSettingsEnabled(getContext()) && getActivity() != null && !PreferenceUtil.isDeveloperOptionEnabled(getContext())) {
            // Confirming records the developer-option preference and tries again; the other button
            // opens developer settings.
            new AlertDialog.Builder(getActivity())
                    .setMessage(getString(R.string.usb_debug_mode_message))
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        PreferenceUtil.setDeveloperOptionEnable(getContext(), true);
                        showPlayer();
                    })
                    .setNegativeButton(getString(R.string.to_development_settings), (dialog, which) -> {
                        Intent intent = new Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS");

                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException anfe) {
                            Log.e(TAG, "開発者向けオプションの遷移失敗", anfe);
                        }
                    })
                    .show();

            enableImageContainerAllParts();
            cancelFullScreenMask(false);
            return;
        } else if (Utils.isRoaming(getContext())) {
            showAlertDialog("", getString(R.string.data_roaming_message), null);
            enableImageContainerAllParts();
            cancelFullScreenMask(false);
            return;
        }

        DownloadContents downloadContents = DownloadUtil.findDownloadContentsByAsset(mEpisodeMeta.getAssetId(), getDownloadVodType());
        if (downloadContents != null) {
            if (downloadContents.isDownloading() && getActivity() instanceof TopActivity) {
                ((TopActivity) getActivity()).showDownloadNotCompletedDialog();
            }

            if (downloadContents.isExpired()) {
                if (getActivity() instanceof TopActivity) {
                    ((TopActivity) getActivity()).showLicenseExpiredDialog();
                }
                return;
            }
        }

        if (isOfflinePlay()) {
            Log.d(TAG, "play offline");

            downloadedAuth();
        } else {
            playAuth();
        }
    }

    public void playAuth() {
        // While a cast session is playing, the cast receiver gets this episode; otherwise the
        // device authorises locally with the selected angle.
        int playerState = -1;
        CastSession castSession = Application.getCastSession();
        if (castSession != null && castSession.getRemoteMediaClient() != null) {
            playerState = castSession.getRemoteMediaClient().getPlayerState();
        }

        Log.v(TAG, "playAuth: CAST再生状態=" + playerState);

        if (Application.isChromeCastConnected() && playerState == MediaStatus.PLAYER_STATE_PLAYING) {
            //CASTで動画を再生中
            Log.v(TAG, "playAuth: CAST接続中&再生中->chromeCastAuth");
            chromeCastAuth();
        } else {
            Log.v(TAG, "playAuth: 通常再生->auth");
            auth(selectedAngleId);
        }
    }

    boolean retryAuth() {
        // Retries showPlayer two seconds later, up to three times. Example: calls one to three
        // schedule a retry and return true; call four resets the count to 0 and returns false, so
        // the caller shows its error. playback also resets the count once a player starts.
        if (++authRetryCount <= 3) {
            showProgress();
            mBinding.imageEpisodeViewContainer.postDelayed(() -> {
                mIsAuthLoading = false;
                showPlayer();
            }, 2000);
            return true;
        } else {
            authRetryCount = 0;
            return false;
        }
    }


    public void readyToPlay() {
        // Drops any player and shows the still image ready for a new play.
        playerReset(false);
        enableImageContainerAllParts();
    }

    private boolean isOfflinePlay() {
        // Offline only when no cast session is connected and a downloaded video is found.
        return !Application.isChromeCastConnected() && getDownloadedVideo(mEpisodeMeta) != null;
    }

    private VideoInfo getDownloadedVideo(EpisodeMeta episodeMeta) {
        // Only type 0 pages play downloads, and only when downloads are enabled.
        if (type != 0) {
            return null;
        }

        if (!Constants.CAN_USE_DOWNLOAD) {
            return null;
        }

        VideoInfo video = DownloadUtil.getOfflineVideoInfo(episodeMeta.getAssetId(), getDownloadVodType());
        return video;
    }

    private JSONObject createAuthParam(int mediaId) throws JSONException {
        // Builds the auth body. Store metas start from the default parameters, others from an
        // empty object. media_id is added only for a positive angle id. with_resume_point is asked
        // for only when the cache holds no valid point, so the server supplies one. exercise and
        // user_id are added when set.
        mEpisodeMeta.getSchemaType();

        JSONObject params;
        if (mEpisodeMeta.isStore()) {
            params = Api.createRequestAuthDefaultParams();
        } else {
            params = new JSONObject();
        }

        if (!TextUtils.isEmpty(mEpisodeMeta.service)) {
            params.put("service", mEpisodeMeta.service);
        }

        params.put("meta_id", mEpisodeMeta.getModelId());
        if (mediaId > 0) {
            params.put("media_id", mediaId);
        }
        params.put("device_code", Api.getDeviceCode());
        params.put("vuid", HuluUtils.getOrCreateVuid(getContext()));

        if (getResumePointCache(false).getValidResumePoint() < 0) {
            params.put("with_resume_point", true);
        }

        if (isExercise) {
            params.put("exercise", true);
        }

        int userId = DataManager.getInstance().getUserId();
        if (userId != -1) {
            params.put("user_id", userId);
        }
        return params;
    }

    private void auth(int personly_auth_flag) {
        // Authorises online playback and handles each outcome. The disposable is held through
        // onSubscribe, so onStop cancels an answer still in flight.
        mIsAuthLoading = true;
        mIsSendAtViewing = false;
        // Activityが保持されていない場合処理を終了する
        if (getActivity() == null) {
            return;
        }
        JSONObject param;
        try {
            param = createAuthParam(personly_auth_flag);
        } catch (JSONException e) {
            enableImageContainerAllParts();
            cancelFullScreenMask(false);
            return;
        }

        // クライアント・認証処理FLOW
        PlaybackApi.requestAuth(mIsConsecutiveLoad, param).flatMap(element -> Observable.<PlayAuth>create(emitter -> {
            Log.d(TAG, "requestAuth-flatMap-subscribe");
            // JsonObjectであることを確認
            if (element.isJsonObject()) {
                JsonObject jsonObject = element.getAsJsonObject();
                // JsonObjectからPlayAuthをstore
                emitter.onNext(new PlayAuth(jsonObject));
                // 後続の処理が無いので、completeを必ず伝える
                emitter.onComplete();
            } else {
                if (!emitter.isDisposed()) {
                    emitter.onError(new IllegalStateException("JsonObjectではない"));
                }
            }
        })).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<PlayAuth>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                mCompositeDisposable.add(disposable);
            }

            @Override
            public void onNext(PlayAuth value) {
                // The continuous-play flag belongs to this auth only and is cleared straight after
                // copying.
                Log.d(TAG, "requestAuth-onNext");
                value.setContinuousPlay(mIsContinuousPlay);
                mIsContinuousPlay = false;

                mPlayAuth = null;
                if (value.isSupported()) {
                    // When the activity is alive and the rule does not enable external monitors,
                    // the connection message shows and nothing plays.
                    if (Utils.isActivityAlive(getActivity()) && (value.playBackRule == null || !value.playBackRule.enable_external_monitor_flag)) {
                        mIsAuthLoading = false;
                        showAlertDialog("", getString(R.string.unsupported_connect_message), null);
                        enableImageContainerAllParts();
                        cancelFullScreenMask(false);
                    } else {
                        // Without battery permission the auth is kept in mPlayAuth while the
                        // permission screen opens; the page stays idle until onActivityResult
                        // tries again.
                        if (dozeCheckFlag || Utils.requestBatteryPermission(EpisodeFragment.this, REQUEST_BATTERY_OPTIMISATION)) {
                            playback(value, false);
                        } else {
                            mPlayAuth = value;
                            mIsAuthLoading = false;
                            enableImageContainerAllParts();
                            cancelFullScreenMask(false);
                        }
                    }
                } else {
                    mIsAuthLoading = false;
                    showAlertDialog("", getString(R.string.unsupported_message), null);
                    enableImageContainerAllParts();
                    cancelFullScreenMask(false);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Only HTTP errors with a body are parsed; every path ends with loading cleared.
                // Codes 2041 and 2056 go to checkEntitlementError. 2050 retries up to three times
                // before a device-limit message. 2057 sets the store device-limit message. 10005
                // asks for a profile. 2058 and 2070 start a re-auth at the delivery start. 2069
                // confirms a store playback. Other codes show the server message.
                Log.e(TAG, "requestAuth-onError e:" + e);
                if (e instanceof HttpException && ((HttpException) e).response() != null) {
                    try {
                        APIError error = APIError.parseFromJson(((HttpException) e).response().errorBody().string());
                        if (error.getErrorCode() == 2041 ||
                                error.getErrorCode() == 2056) {

                            checkEntitlementError(error);
                            return;
                        } else if (error.getErrorCode() == 2050) {
                            if (!retryAuth()) {
                                error.setMessage(getString(R.string.viewing_device_limit_error_message));
                            } else {
                                return;
                            }
                        } else if (error.getErrorCode() == 2057) {
                            error.setMessage(getString(R.string.store_viewing_device_limit_error_message));
                        } else if (error.getErrorCode() == 10005) {
                            showProfileSelect();
                            return;
                        } else if (error.getErrorCode() == 2058) {
                            mIsAuthLoading = false;
                            if (error.meta_delivery_start_at != null) {
                                beforeDeliveryStart(HuluUtils.parseDateTime(error.meta_delivery_start_at));
                            }
                            hidePlayerController();
                            cancelFullScreenMask(false);
                            return;
                        } else if (error.getErrorCode() == 2070) {
                            mIsAuthLoading = false;
                            if (error.entitlement_delivery_start_at != null) {
                                beforeDeliveryStart(HuluUtils.parseDateTime(error.entitlement_delivery_start_at));
                            }
                            hidePlayerController();
                            cancelFullScreenMask(false);
                            return;
                        } else if (error.getErrorCode() == 2069) {
                            mIsAuthLoading = false;
                            checkEntitlement(mEpisodeMeta, value -> {
                                bindEpisodeHeaderViewHolder();
                                showTvodPlaybackConfirmDialog(value);
                            });
                            enableImageContainerAllParts();
                            cancelFullScreenMask(false);
                            return;
                        }
                        mIsAuthLoading = false;
                        showApiError(error, null);
                    } catch (Exception e2) {
                        Log.e(TAG, "認証リクエストのエラー解析に失敗しました。");
                    }
                    enableImageContainerAllParts();
                    cancelFullScreenMask(false);
                }
                mIsAuthLoading = false;
            }

            @Override
            public void onComplete() {
                Log.d(TAG, "requestAuth-onComplete");
                mIsAuthLoading = false;
            }

            // Schedules a new auth at the delivery start and shows the start time. A start already
            // past gives a zero delay, so auth runs at once. Example: a start 90 seconds away
            // schedules 90000 ms.
            private void beforeDeliveryStart(Date deliveryStartDate) {
                Log.v(TAG, "[配信前エラー] onError : deliveryStartDate=" + deliveryStartDate);
                if (deliveryStartDate != null) {
                    Date now = Calendar.getInstance().getTime();
                    long delay = deliveryStartDate.getTime() - now.getTime();
                    startReAuthTimer(Math.max(delay, 0L));

                    if (mBinding != null) {
                        mBinding.beforeDeliverMessage.setVisibility(View.VISIBLE);
                        mBinding.beforeDeliverMessageText.setText(createBeforeDeliverMessage(deliveryStartDate));
                        mBinding.playerTopController.buttonMediaRoute.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    private void checkEntitlement(Meta meta, CheckEntitlementListener listener) {
        // Checks the meta's entitlement and passes the answer to the listener. On error the
        // listener gets the original meta, so the listener runs in either case.
        Disposable checkEntitlementDisposable = PlaybackApi.checkEntitlement(meta)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(data -> Log.d(TAG, "checkEntitlement-onSuccess"))
                .doOnError(e -> Log.e(TAG, "checkEntitlement-onError e:" + e))
                .subscribe(data -> {
                    if (listener != null) {
                        listener.onFinish(data);
                    }
                }, e -> {
                    if (listener != null) {
                        listener.onFinish(meta);
                    }
                });
        if (mCompositeDisposable != null) {
            mCompositeDisposable.add(checkEntitlementDisposable);
        }
    }

    private interface CheckEntitlementListener {
        void onFinish(Meta meta);
    }

    /**
     * Asks before a store playback that starts the viewing window. The request code 8 comes back
     * to onGeneralDialogPositiveClick, which plays with exercise set. Nothing shows when there is
     * no entitlement or no message.
     */
    private void showTvodPlaybackConfirmDialog(Meta meta) {
        Context context = getContext();
        if (context == null) return;

        if (meta == null || meta.entitlement == null) return;

        String message = meta.entitlement.toEntity().getRemainViewableEndAtMessage(context, false, null);
        if (message == null) return;

        new GeneralDialogFragment.Builder()
                .setMessage(message)
                .setHasNegativeButton(true)
                .setPositiveText(getString(R.string.playback))
                .setNegativeText(getString(R.string.common_dialog_cancel))
                .setRequestCode(8)
                .build()
                .show(getChildFragmentManager(), GeneralDialogFragment.TAG);
    }

    /** CheckEntitlementのエラーが発生した場合の処理 */
    private void checkEntitlementError(APIError error) {
        // Handles an entitlement error after resetting the player. A non-store meta signed out
        // shows the login view in the episode header, or the sign-up state in the linear header,
        // with the play button off. A store meta with 2041 or 2056 shows how to play it, and 2069
        // the playback confirmation. Other codes only re-enable the page.
        playerReset(false);
        mIsAuthLoading = false;
        if (!mEpisodeMeta.isStore()) {
            if (error.isNotLogin()) {
                if (episodeHeaderViewHolder != null) {
                    episodeHeaderViewHolder.setLoginViewVisible(true);
                } else if (linearHeaderViewHolder != null) {
                    linearHeaderViewHolder.bindUnplayable(UnplayableDisplayType.SIGN_UP);
                }
                enableImageContainerExcludePlayButton();
            }
        } else {
            switch (error.getErrorCode()) {
                case 2041:
                case 2056:
                    FragmentActivity activity = getActivity();
                    if (activity instanceof TopActivity) {
                        ((TopActivity) activity).showHowToPlayDialog(mEpisodeMeta);
                    }
                    break;
                case 2069:
                    showTvodPlaybackConfirmDialog(mEpisodeMeta);
                    break;
            }
            enableImageContainerAllParts();
        }
        cancelFullScreenMask(false);
    }

    private CharSequence createBeforeDeliverMessage(Date deliveryStartDate) {
        // The message with its date part enlarged to 1.5 times, found by searching the formatted
        // date in the message.
        Context context = getContext();
        if (context == null) return null;
        String dateStr = DateUtil.formatDate(context, deliveryStartDate, true);
        String message = getString(R.string.detail_delivery_start_time, dateStr);
        int start = message.indexOf(dateStr);
        int end = start + dateStr.length();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(message);

        builder.setSpan(new RelativeSizeSpan(1.5f), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    private void downloadedAuth() {
        // メタや再生時間の情報が無い場合は処理しない
        if (this.mEpisodeMeta == null || this.mEpisodeMeta.episode_runtime <= 0) {
            return;
        }

        // 認証に必要なダウンロードコンテンツの情報を取得する
        DownloadContents dc = DownloadUtil.findDownloadContentsByAsset(mEpisodeMeta.getAssetId(), getDownloadVodType());
        if (dc == null) {
            return;
        }
        // レジューム地点がエンディング開始地点以降の場合は、レジューム地点をリセットする
        adjustDownloadedResumePoint(dc);

        // 再生権利を作って、再生.
        PlayAuth auth = Utils.createPlayAuth(dc);
        auth.setContinuousPlay(mIsContinuousPlay);
        mIsContinuousPlay = false;
        if (!auth.playBackRule.enable_offline_play_flag) {
            playAuth();
            return;
        }

        mPlayAuth = null;
        if (dozeCheckFlag || Utils.requestBatteryPermission(EpisodeFragment.this, REQUEST_BATTERY_OPTIMISATION)) {
            playback(auth, true);
        } else {
            mPlayAuth = auth;
            // Without the permission a cached positive resume point is attached to the pending
            // auth, so the later play starts there.
            int resumePoint = getResumePointCache(true).getValidResumePoint();
            if (resumePoint > 0) {
                mPlayAuth.setResumePoint(resumePoint);
            }
            mIsAuthLoading = false;
            enableImageContainerAllParts();
            cancelFullScreenMask(false);
        }
    }

    private void playback(PlayAuth value, boolean isDownload) {
        // Starts the local player for an auth. Store metas start the entitlement check, and a
        // connected cast session takes online playback instead. An auth without media meta
        // restores the still image. Otherwise the player fragment is built from the page's start
        // flags and replaces the container content.
        if (mBinding == null) {
            return;
        }
        if (mEpisodeMeta.isStore()) {
            checkEntitlement(mEpisodeMeta, meta -> {
                if (meta.entitlement == null) return;
                if (isNotReflectedExercisedAt(meta.entitlement.toEntity())) {
                    startCheckEntitlementTimer(meta);
                }
                bindEpisodeHeaderViewHolder();
            });
        }
        mIsConsecutiveLoad = true;

        if (!isDownload && Application.isChromeCastConnected()) {
            chromeCastAuth();
            return;
        }
        disableImageContainerAllParts();

        setupMiniPlayer(value);
        mBinding.playerContainer.setVisibility(View.VISIBLE);

        if (value.mediaMeta == null) {
            enableImageContainerAllParts();
            cancelFullScreenMask(false);
            return;
        }

        authRetryCount = 0;
        mBinding.resumePointProgress.setVisibility(View.GONE);

        // 再生開始の通知
        if (isDownload) {
            notifyPlaybackStart();
        }

        // プレイヤーの読み込み
        boolean isExpanded = mBinding.miniPlayerLayout.getVisibility() != View.VISIBLE;
        FragmentManager fm = getChildFragmentManager();

        StreaksPlayerFragment.InstantiateParams params = new StreaksPlayerFragment.InstantiateParams(value, mEpisodeMeta);
        params.videoInfo = getDownloadedVideo(mEpisodeMeta);
        params.isFullScreen = isStartFullScreen;
        params.isFullScreenLock = isStartFullScreenLock;
        params.isUseController = this.isExpanded;
        params.pausedByUser = this.pausedByUser;
        params.isExpanded = isExpanded;
        params.isStartBackground = mIsStartBackground;

        mIsStartBackground = false;
        mStreaksPlayerFragment = StreaksPlayerFragment.newInstance(params);

        fm.beginTransaction().replace(R.id.player_container, mStreaksPlayerFragment, StreaksPlayerFragment.TAG).commitAllowingStateLoss();

        // この時点ではれっきとした再生権利が取れているので持っておく
        mPlayAuth = value;

        // value.resumePointに値が入っていない場合は、キャッシュのレジュームポイントを適用させる
        if (value.getResumePoint() <= 0) {
            int resumePoint = getResumePointCache(true).getValidResumePoint();
            if (resumePoint >= 0) {
                mPlayAuth.setResumePoint(resumePoint);
            }
        }
        Log.d(TAG, "[RESUMEPOINT] 視聴開始 resumePoint:" + mPlayAuth.getResumePoint());

        // Type 0 titles come from the meta already given to the player, so no title retry is
        // needed; the channel list is pushed again from onPlayerCreated.
        if (this.type == 0) {
            mIsFinishSetPlayerTitle = true;
        }
        mIsFinishSetPlayerChannel = false;
        registerDisplayConnectionReceiver();
    }

    private void startCheckEntitlementTimer(Meta meta) {
        // Runs the first check after 10 seconds and then every 10 seconds, for at most six checks,
        // stopping early once the exercise is reflected or the entitlement is gone.
        Log.v(TAG, "startCheckEntitlementTimer");
        stopCheckEntitlementTimer();
        checkEntitlementTimer = new Timer();
        checkEntitlementTimer.schedule(new CheckEntitlementTimerTask(meta, 6),
                TimeUnit.SECONDS.toMillis(10L), TimeUnit.SECONDS.toMillis(10L));
    }

    private void stopCheckEntitlementTimer() {
        Log.v(TAG, "stopCheckEntitlementTimer");
        if (checkEntitlementTimer != null) {
            checkEntitlementTimer.cancel();
            checkEntitlementTimer.purge();
            checkEntitlementTimer = null;
        }
    }

    private void notifyPlaybackStart() {
        // Posts the playback start for downloads and, when online and a download session exists,
        // reports it to the server, ignoring the result.
        EventBus.getDefault().post(new DownloadApiCalledEvent("playback_start", mEpisodeMeta));
        if (Utils.isNetworkConnected(getContext())) {
            DownloadContents contents = DownloadUtil.findDownloadContentsByAsset(mEpisodeMeta.getAssetId(), getDownloadVodType());
            if (contents == null || contents.getDownloadSession() == null) {
                return;
            }
            DownloadApi.requestDownloadNotify(contents.getDownloadSession(), "playback_start", contents.getEpisode().service)
                    .subscribe(element -> {}, e -> {});
        }
    }

    /** 行使期限が有り且つ未行使の場合trueを返す */
    private boolean isNotReflectedExercisedAt(EntitlementEntity entitlement) {
        // True while an exercise deadline exists but no exercise time is recorded yet; the
        // entitlement timer polls until this turns false.
        return (entitlement.getExercisableEndAt() != null && entitlement.getExercisedAt() == null);
    }

    /**
     * レジューム地点がエンディング開始地点以降の場合は、レジューム地点を0に戻す
     */
    private void adjustDownloadedResumePoint(DownloadContents dc) {
        // Resets a stored download position inside the ending to 0. Example: runtime 1800 s gives
        // 1800000 ms and an ending start of 1740000 ms, so a stored 1750 s (1750000 ms) is reset
        // while 1700 s is kept.
        float endingStartPosition = calcEndingStartPositionLocal(mEpisodeMeta.episode_runtime * 1000); // Msec
        float resumePointMsec = dc.getPosition() * 1000.0F; // Sec to Msec
        Log.d(TAG, "adjustDownloadedResumePoint : resumePoint = " + resumePointMsec + " ms");

        if (endingStartPosition <= resumePointMsec) {
            storeResumePoint(mEpisodeMeta.getAssetId(), mEpisodeMeta.getVodType(), 0F);
        }
    }

    /** 再生時間の残り5%（最大1分）を差し引いたエンディング開始位置を端末で計算 */
    private float calcEndingStartPositionLocal(int duration) {
        // The ending is the last 5% of the duration, at most one minute. Example: 1800000 ms has
        // 90000 ms in its last 5%, above 60000, so the ending starts at 1740000. 600000 ms gives
        // 30000 and an ending start of 570000.
        int DurationEndingSpace = (int)((double)duration * 0.05); // Msec
        Log.d(TAG, "calcEndingStartPositionLocal : duration = " + duration + ", remainTime = " + DurationEndingSpace + " ms");

        float EndingStartTime;
        // １分 より多い場合
        if (DurationEndingSpace > TimeUnit.MINUTES.toMillis(1L)) {
            EndingStartTime = duration - TimeUnit.MINUTES.toMillis(1L);
            Log.d(TAG, "calcEndingStartPositionLocal : 再生時間の残り5%が1分超過 " + EndingStartTime);
        } else {
            EndingStartTime = duration - DurationEndingSpace;
            Log.d(TAG, "calcEndingStartPositionLocal : 再生時間の残り5%が1分未満 " + EndingStartTime);
        }
        return EndingStartTime;
    }

    private void chromeCastAuth() {
        // Hands the episode to the cast manager. The page waits in the countdown state with the
        // play button off, the continuous and exercise flags pass to the manager once and are
        // cleared, and availability is checked.
        mIsAuthLoading = true;
        mImageContainerSetupFinished = true;
        enableImageContainerAfterCountdown();
        setVideoInfoForCastManager();

        ChromeCastManager manager = Application.getChromeCastManager();
        manager.setStartFromBeginning(mIsContinuousPlay);
        manager.setExerciseRequired(isExercise);
        mIsContinuousPlay = false;
        isExercise = false;
        manager.checkAvailability(getContext(), true);

        cancelFullScreenMask(false);
    }

    public void setVideoInfoForCastManager() {
        // Gives the cast manager the episode, the selected angle and the cached resume point,
        // which may be -1 or -2 when none is valid.
        Application.getChromeCastManager()
                .setEpisodeData(mEpisodeMeta, selectedAngleId, getResumePointCache(false).getValidResumePoint());
    }

    @Override
    public void onExternalDisplayConnection() {
        super.onExternalDisplayConnection();
        checkConnectRule();
    }

    private void checkConnectRule() {
        // Without a rule enabling external monitors, the player is reset and the connection
        // message shown while the activity is alive.
        if (mPlayAuth == null) return;
        if (Utils.isActivityAlive(getActivity()) && (mPlayAuth.playBackRule == null || !mPlayAuth.playBackRule.enable_external_monitor_flag)) {
            playerReset(true);
            enableImageContainerAllParts();
            showAlertDialog("", getString(R.string.unsupported_connect_message), null);
        }
    }

    /**
     * ChromeCast設定挟む
     */
    public void showSettings(boolean subtitleAvailable, boolean autoQuality, SubtitleEnability enability) {
        // Opens the player settings when the activity supports cast and subtitle data is given;
        // the first two arguments are not used.
        if (getActivity() instanceof ChromeCastBaseActivity && enability != null) {
            showPlayerSettings(false, mPlayAuth != null ? mPlayAuth.playBackRule : null, enability);
        }
    }

    /**
     * リアルタイム用設定フラグ
     */
    private boolean isShowRealtimeSetting() {
        // True only when the media meta's ovp_id is 3.
        if (mPlayAuth == null) {
            return false;
        }
        return mPlayAuth.mediaMeta.ovp_id == 3;
    }

    private int getMaxVideoImageQualityIndex() {
        // Caps image quality. The auth's resolution gives one index and, on type 0 devices without
        // Widevine L1, AUTO gives another. When only one is known (the other -1) it is used, when
        // both are known the larger, and with neither the result is -1.
        int maxIndexByResolution = -1;
        if (mPlayAuth != null) {
            maxIndexByResolution = mPlayAuth.mediaMeta.mediaValues.getResolutionIndex();
        }
        int maxIndexBywidevine = -1;
        if (!PreferenceUtil.isWidevineL1Supported(getContext()) && type == 0) {
            maxIndexBywidevine = PhoneVideoImageQuality.AUTO.getIndex();
        }
        Log.d(TAG, "getMaxImageQualityIndex : maxIndexByResolution = " + maxIndexByResolution + ", maxIndexBywidevine = " + maxIndexBywidevine);
        if (maxIndexByResolution == -1 || maxIndexBywidevine == -1) {
            return maxIndexByResolution == -1 ? maxIndexBywidevine : maxIndexByResolution;
        }

        return maxIndexByResolution > maxIndexBywidevine ? maxIndexByResolution : maxIndexBywidevine;
    }

    /**
     * ネクストエピソード、ダウンロード削除ボタン隠す
     */
    private void hideNextEpisodeAndDeleteDownloadButton(boolean isDisabledEpisode) {
        // Hides the next-episode offer only while the page is attached.
        if (!isAdded()) {
            return;
        }
        hideNextEpisode(isDisabledEpisode);
    }

    void resetPlayFinishState(boolean isDisabledEpisode) {
        // Forgets the finished state, so the next-episode offer can be shown again later.
        isEnded = false;
        hideNextEpisodeAndDeleteDownloadButton(isDisabledEpisode);
    }

    private void fullscreenCheck() {
        // Matches the window's full-screen flags to the player's current mode.
        changeFullScreen(isPlayerFullScreen());
    }

    /**
     * ウィンドウの全画面表示とシステムバーの表示を切り替える
     */
    private void changeFullScreen(boolean isFullScreen) {
        // Full screen hides the status and navigation bars in sticky immersive mode. Leaving
        // clears the flags and, from Android M, restores the system-bar theme for dark or light
        // mode.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        if (isFullScreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.getDecorView().setSystemUiVisibility(0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity instanceof BaseActivity) {
                ((BaseActivity) activity).setSystemBarTheme(PreferenceUtil.isDarkMode(activity));
            }
        }
    }

    @Override
    public void onPlayStarted() {
        // The real start of playback. It clears finish, auth, reload and pause state, marks the
        // episode watched, hides the still images, sets the next and back buttons, and posts a
        // sleep-timer event with this meta for online episodes or a plain one otherwise.
        Log.d(TAG, "onPlayStarted");
        if (getContext() == null || mBinding == null) {
            return;
        }
        isEnded = false;
        mIsAuthLoading = false;
        isReloadStatus = false;
        pausedByUser = false;
        mIsWatched = true;
        // true here only removes the full-screen mask and keeps full screen.
        cancelFullScreenMask(true);
        fullscreenCheck();

        mBinding.miniPlayer.playButton.setImageResource(R.drawable.ic_mini_player_pause);
        setNextButtonEnability(mNextEpisodeMeta != null);
        setBackButtonEnability(mPrevEpisodeMeta != null);

        mBinding.imageEpisodeViewContainer.setVisibility(View.INVISIBLE);
        mBinding.miniPlayer.miniImageView.setVisibility(View.INVISIBLE);
        mBinding.miniPlayer.miniImageViewMask.setVisibility(View.INVISIBLE);

        // In the mini player the controls stay disabled so taps reach the mini player layout.
        if (!isExpanded) {
            togglePlayerControllerEnabled(false);
        }

        if (type == 0 && !isOfflinePlay()) {
            EventBus.getDefault().post(new SleepTimerEvent(1, mEpisodeMeta.metaId));
        } else {
            EventBus.getDefault().post(new SleepTimerEvent(6));
        }
        sendReproAtViewing();
    }

    @Override
    public void onPlayerCreated() {
        // The player's views now exist, so title, channels and angles that could not be given
        // earlier are pushed now.
        Log.d(TAG, "onPlayerCreated");
        if (getContext() == null) {
            return;
        }
        if (!mIsFinishSetPlayerTitle) {
            mIsFinishSetPlayerTitle = setPlayerTitle();
        }

        if (!mIsFinishSetPlayerChannel) {
            if (channelInfo != null && channelInfo.first != null && channelInfo.second != null) {
                mIsFinishSetPlayerChannel = setPlayerChannelList(channelInfo.first, channelInfo.second);
            }
        }

        if (mMultiAngles != null) {
            setMultiAngleToPlayer(getMutlAngleSelectPosition());
        }
    }

    @Override
    public void onPlayerPaused() {
        // Player pauses count as user pauses.
        onPlayPause(true);
    }

    public void onPlayPause(boolean isUserAction) {
        // Type 0 only. It records whether the user paused, so a restarted player stays paused,
        // switches the mini button to play and saves the position locally.
        if (getContext() == null || mBinding == null) {
            return;
        }
        if (type != 0) {
            return;
        }
        pausedByUser = isUserAction;
        mBinding.miniPlayer.playButton.setImageResource(R.drawable.ic_mini_player_play);
        saveResumePointLocal();
    }

    public void onPlayReload() {
        // Resets the finished state and the old player, then goes through showPlayer for a new
        // auth.
        if (getContext() == null) {
            return;
        }
        Log.d(TAG, "onPlayReload");
        resetPlayFinishState(true);
        if (mStreaksPlayerFragment != null && mStreaksPlayerFragment.isAdded()) {
            mStreaksPlayerFragment.playerReset();
        }
        showPlayer();
    }

    @Override
    public void onSkipNext() {
        // Type 0 opens the known next episode. Type 1 moves to the next channel and wraps to the
        // first. Example: 5 channels at index 4 move to index 0. An unknown selection (-1) does
        // nothing.
        if (isDetached()) {
            return;
        }
        if (type == 0) {
            if (mNextEpisodeMeta != null) {
                onNextEpisode(mNextEpisodeMeta);
            }
        } else if (type == 1) {
            if (mLinearHeaderAdapter == null || getActivity() == null) {
                return;
            }
            if (channelInfo == null) {
                return;
            }
            if (channelInfo.first == null) {
                return;
            }
            int currentSelectedPos = mLinearHeaderAdapter.getSelectedIndex();
            if (currentSelectedPos == -1) return;

            int nextSelectIndex = currentSelectedPos + 1;
            if (channelInfo.first.length <= nextSelectIndex) {
                nextSelectIndex = 0;
            }
            if (channelInfo.first.length <= nextSelectIndex) {
                return;
            }
            startOtherChannel(channelInfo.first[nextSelectIndex]);
        }
    }

    @Override
    public void onSkipPrevious() {
        // Type 0 opens the previous episode. Type 1 moves back one channel and wraps from index 0
        // to the last. Example: 5 channels at index 0 move to index 4.
        if (isDetached()) {
            return;
        }
        if (type == 0) {
            onPrevEpisodeClick();
        } else if (type == 1) {
            if (mLinearHeaderAdapter == null || getActivity() == null) {
                return;
            }
            if (channelInfo == null) {
                return;
            }
            if (channelInfo.first == null) {
                return;
            }
            int currentSelectedPos = mLinearHeaderAdapter.getSelectedIndex();
            if (currentSelectedPos == -1) return;

            int prevSelectIndex = currentSelectedPos - 1;
            if (prevSelectIndex < 0) {
                prevSelectIndex = channelInfo.first.length - 1;
            }
            if (channelInfo.first.length <= prevSelectIndex) {
                return;
            }
            startOtherChannel(channelInfo.first[prevSelectIndex]);
        }
    }

    @Override
    public void onChannelChanged(final LinearChannel linearChannel) {
        // Ignores null channels from the player.
        if (isDetached()) {
            return;
        }
        if (linearChannel == null) return;

        startOtherChannel(linearChannel);
    }

    @Override
    public void onCloseClicked() {
        // Removes the whole player layer and posts a sleep-timer event.
        if (isDetached()) {
            return;
        }
        removePlayerLayer();
        EventBus.getDefault().post(new SleepTimerEvent(6));
    }

    public void onMiniPlayerClicked() {
        // Collapses the home's player layer.
        if (getParentFragment() instanceof HomeFragment) {
            ((HomeFragment) getParentFragment()).collapsePlayerLayer();
        }
    }

    public void onEpgClicked() {
        // Leaves full screen first, so the EPG opens in the normal layout.
        if (isPlayerFullScreen()) {
            requestChangeFullScreenMode(false);
        }
        Fragment parent = getParentFragment();
        if (parent instanceof HomeFragment) {
            ((HomeFragment) parent).transitionToEpg();
        }
    }

    @Override
    public void onEpisodeListClicked() {
        // Types 0 and 3 only; type 0 pauses playback while the list is open, and only one dialog
        // opens.
        if (isDetached()) {
            return;
        }
        if (type == 0 || type == 3) {
            if (type == 0) {
                pause();
            }
            FragmentManager fm = getChildFragmentManager();
            if (episodeListDialogFragment == null) {
                episodeListDialogFragment = EpisodeListDialogFragment.newInstance(mEpisodeMeta, getCurrentNavId());
                episodeListDialogFragment.showDialog(fm);
            }
        }
    }

    @Override
    public void onInfoClicked() {
        // Only logged.
        Log.i(TAG, "onInfoClicked");
    }

    @Override
    public void onMediaSelected(Media multiAngleParam, EventTrackingParams eventTrackingParams) {
        // Reopens the page on the chosen angle as continuous play, keeping the full-screen and
        // lock state.
        if (getActivity() == null || multiAngleParam == null) return;
        recreateMode = 1;
        InstantiateParams instantiateParams = new InstantiateParams(mEpisodeMeta.metaId);
        instantiateParams.multiAngleMediaId = multiAngleParam.mediaId;
        instantiateParams.isContinuousPlay = true;
        instantiateParams.isContinuousPlayOnline = isContinuousPlayOnline;
        instantiateParams.fullScreen = isPlayerFullScreen();
        instantiateParams.fullScreenLock = isPlayerFullScreenLocked();
        showEpisodeFragment(instantiateParams);
    }

    @Override
    public void onSeekStart() {
        // The bottom sheet stays locked for the duration of a seek and is released in
        // onSeekPosition.
        lockBottomSheetBehavior(true);
    }

    @Override
    public void onSeekPosition(int position) {
        // The seek has ended, so the bottom-sheet lock set in onSeekStart is released.
        lockBottomSheetBehavior(false);
    }

    @Override
    public void onLockChanged(boolean isFullScreenLock, boolean isSmallScreen) {
        isStartFullScreenLock = isFullScreenLock;
        requestChangeFullScreenMode(!isSmallScreen);
    }

    private void sendReproAtViewing() {
        Context context = getContext();
        if (context == null || mEpisodeMeta == null) {
            return;
        }
        // onPlayStarted runs on every start. This flag limits the viewing events and profile updates
        // to one send per fragment instance.
        if (mIsSendAtViewing) {
            return;
        }
        mIsSendAtViewing = true;

        if (type == 0) {
            HLReproEventUtils.trackWatched(context, mEpisodeMeta, mParentMeta);
        } else {
            HLReproEventUtils.trackWatchedRealtime(context);
        }

        if (isFavoriteRegisterd()) {
            HLReproEventUtils.trackWatchedFavorite(context, mEpisodeMeta.name);
        }

        HLReproUserProfileUtils.setWatchedDay(context);
        HLReproUserProfileUtils.setLastWatchedHourOfDay(context);
        if (PreferenceUtil.isFirstWatch(context)) {
            HLReproUserProfileUtils.setFirstWatchCount(context);
            HLReproUserProfileUtils.setFirstWatchTitle(context, mEpisodeMeta.name);
            if (mParentMeta != null) {
                HLReproUserProfileUtils.setFirstWatchGenre(context, mParentMeta.genres);
            }
        }
    }

    private void sendReproAtFinishViewing() {
        // Sends the completion events, plus the favorite variant when the title is in the
        // favorites.
        if (getContext() == null || mEpisodeMeta == null) {
            return;
        }
        HLReproEventUtils.trackCompleteAsset(getContext(), mEpisodeMeta.name);
        if (isFavoriteRegisterd()) {
            HLReproEventUtils.trackCompleteAssetFavorite(getContext(), mEpisodeMeta.name);
        }
    }

    /**
     * Adjust送信 再生開始時
     */
    private void sendAdjustAtViewing() {
        // Signed-in users get the login variant of the event.
        if (Utils.isLoggedIn()) {
            AdjustManager.getInstance().trackEvent(AdjustEventType.PLAY_START_LOGIN);
        } else {
            AdjustManager.getInstance().trackEvent(AdjustEventType.PLAY_START);
        }
    }

    /**
     * Adjust送信 再生完了時
     */
    private void sendAdjustAtFinishing() {
        // Same choice of event for completion.
        if (Utils.isLoggedIn()) {
            AdjustManager.getInstance().trackEvent(AdjustEventType.PLAY_END_LOGIN);
        } else {
            AdjustManager.getInstance().trackEvent(AdjustEventType.PLAY_END);
        }
    }

    private boolean isPlayerFullScreen() {
        // Without an added player, the start-in-full-screen flag stands in for the player's mode.
        if (mStreaksPlayerFragment != null && mStreaksPlayerFragment.isAdded()) {
            return mStreaksPlayerFragment.isFullScreenMode();
        }
        return isStartFullScreen;
    }

    private boolean isPlayerFullScreenLocked() {
        // No player means not locked.
        if (mStreaksPlayerFragment != null && mStreaksPlayerFragment.isAdded()) {
            return mStreaksPlayerFragment.isFullScreenLock();
        }
        return false;
    }

    private void setPlayerFullScreenLock(boolean isLock) {
        // Only an added player can be locked or unlocked.
        if (mStreaksPlayerFragment != null && mStreaksPlayerFragment.isAdded()) {
            mStreaksPlayerFragment.setFullScreenLock(isLock);
        }
    }

    private void playerScreenModeChange(boolean isFullScreen) {
        if (mStreaksPlayerFragment != null && mStreaksPlayerFragment.isAdded()) {
            mStreaksPlayerFragment.screenModeChange(isFullScreen);
        }
    }

    /**
     * Only an added player can be reloading.
     */
    private boolean isPlayerReloadStatus() {
        if (mStreaksPlayerFragment != null && mStreaksPlayerFragment.isAdded()) {
            return mStreaksPlayerFragment.isReloading();
        }
        return false;
    }

    private void startOtherChannel(LinearChannel linearChannel) {
        // Switches a linear page to another channel: the page is marked as renewing its player,
        // auto play is forced, the images are cleared and the channel's meta is requested.
        recreateMode = 2;
        mAutoPlay = true;
        mIsAuthLoading = false;
        mBinding.imageEpisodeView.setImageBitmap(null);
        mBinding.miniPlayer.miniImageView.setImageBitmap(null);
        requestMeta(linearChannel.meta_id, false);
    }

    @Override
    public void onPlayerCompleted() {
        if (!isAdded()) {
            return;
        }
        Log.d(TAG, "onPlayerCompleted");
        isEnded = true;
        sendFinishEvent(true);
        setNextEpisodeOrDeleteDownload();
        sendReproAtFinishViewing();
        sendAdjustAtFinishing();

        if (isMiniPlayer()) {
            EventBus.getDefault().post(new SleepTimerEvent(6));
            removePlayerLayer();
            return;
        }

        if (PlayerSettingsManager.getInstance().isAutoPlayEnabled() && mNextEpisodeMeta != null) {
            HLCrashlyticsUtil.logKeyValue("", "連続再生");

            EventBus.getDefault().post(new SleepTimerEvent(2, mNextEpisodeMeta.metaId));
            onNextEpisode(mNextEpisodeMeta);
        } else {
            EventBus.getDefault().post(new SleepTimerEvent(6));
        }
    }

    @Override
    public void onPlayerRelease() {
        // Sends history and bookmark as finished when the ending was reached, otherwise with the
        // last position.
        sendFinishEvent(isReachEndingPosition());
    }

    /**
     * 履歴、ブクマ送信
     */
    private void sendFinishEvent(boolean isFinished) {
        // History and bookmarks are sent only for a logged-in user (mUserId not -1) and type 0.
        // They are also sent only after playback has really started, because mIsWatched is set in
        // onPlayStarted.
        if (mUserId == -1) {
            return;
        }
        if (type != 0) {
            return;
        }
        if (!mIsWatched) {
            return;
        }
        sendHistory(isFinished);
        sendBookmark(isFinished);
    }

    private void sendHistory(boolean isFinished) {
        // Reports the position in seconds, or -1 when the auth forbids seeking, with the auth's
        // log parameters; the result is ignored.
        if (mEpisodeMeta == null || mPlayAuth == null) {
            return;
        }
        int position = mPlayAuth.isSeekEnabled() ? currentTime / 1000 : -1;
        Utils.addHistory(mEpisodeMeta, position, isFinished, mPlayAuth.logParams, new Observer<JsonElement>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(JsonElement jsonElement) {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void sendBookmark(boolean isFinished) {
        if (mParentMeta == null) {
            return;
        }
        SchemaType seriesSchemaType = mParentMeta.getSchemaType();

        int position;
        SchemaType schemaType;
        int id_in_schema;
        String seriesId;
        int series_meta_id;
        int metaId;

        // When the episode finished, the bookmark moves to the next episode at position 0.
        // Otherwise it keeps the current episode at the current position in seconds. Only the
        // finished branch needs a next episode.
        if (isFinished) {
            if (mNextEpisodeMeta == null) {
                return;
            }
            position = 0;
            schemaType = mNextEpisodeMeta.getSchemaType();
            id_in_schema = mNextEpisodeMeta.id_in_schema;
            seriesId = String.valueOf(mNextEpisodeMeta.seriesId);
            series_meta_id = mNextEpisodeMeta.series_meta_id;
            metaId = mNextEpisodeMeta.metaId;
        } else {
            if (mEpisodeMeta == null) {
                return;
            }
            // The schema type, id and series fields all come from the current episode.
            schemaType = mEpisodeMeta.getSchemaType();
            position = currentTime / 1000;
            id_in_schema = mEpisodeMeta.id_in_schema;
            seriesId = String.valueOf(mEpisodeMeta.seriesId);
            series_meta_id = mEpisodeMeta.series_meta_id;
            metaId = mEpisodeMeta.metaId;
        }

        // bookmark_meta_id joins the chosen episode's schema key and its id_in_schema; meta_id
        // joins the series schema key with that episode's seriesId. The local bookmark records the
        // series and episode ids for the user.
        JsonObject object = new JsonObject();
        object.addProperty("user_id", mUserId);
        object.addProperty("bookmark_meta_id", schemaType.getKey() + ":" + id_in_schema);
        object.addProperty("meta_id", seriesSchemaType.getKey() + ":" + seriesId);
        object.addProperty("position", position);
        Log.i(TAG, "addBookmark start");
        Api.addBookmark(object).observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> Log.d(TAG, "addBookmark-onComplete"))
                .doOnError(e -> Log.e(TAG, "addBookmark-onError e:" + e))
                .doOnNext(result -> Log.d(TAG, "addBookmark-onNext"))
                .subscribe(result -> {}, e -> {});

        LocalBookmarkManager bookmarkManager = new LocalBookmarkManager();
        bookmarkManager.updateBookmark(series_meta_id, metaId, mUserId);
        bookmarkManager.close();
    }

    /**
     * 再生完了時、次のエピソードを表示するかを判定する
     */
    private void setNextEpisodeOrDeleteDownload() {
        // Works out the next-episode offer. It always hides the old one first and shows a new one
        // only when shouldShowNextEpisode holds and the next episode is downloaded or online
        // continuous play is on. Whether the current episode is downloaded is passed as the
        // auto-expand flag.
        if (!isAdded() || mEpisodeMeta == null) {
            return;
        }

        hideNextEpisodeAndDeleteDownloadButton(true);
        boolean currentCanStreaming = canPlayOffline(mEpisodeMeta.getAssetId());

        if (!shouldShowNextEpisode()) {
            return;
        }

        boolean nextCanStreaming = canPlayOffline(mNextEpisodeMeta.getAssetId());

        if (nextCanStreaming) {
            showNextEpisode(currentCanStreaming);
        } else if (isContinuousPlayOnline) {
            //オンラインでの連続再生の場合
            showNextEpisode(currentCanStreaming);
        }
    }

    private boolean shouldShowNextEpisode() {
        // Two cases show the offer: past an auth-given ending start with auto play on, or ended
        // with auto play off.
        if (mNextEpisodeMeta == null) {
            return false;
        }
        boolean shouldShow = false;
        if (mIsEnterEndingPosition && PlayerSettingsManager.getInstance().isAutoPlayEnabled()) {
            shouldShow = true;
        } else if (isEnded && !PlayerSettingsManager.getInstance().isAutoPlayEnabled()) {
            shouldShow = true;
        }
        return shouldShow;
    }

    private boolean canPlayOffline(String assetId) {
        // True only for a download of this asset that can still play offline.
        DownloadContents mContents = DownloadUtil.findDownloadContentsByAsset(assetId, getDownloadVodType());
        if (mContents == null) {
            return false;
        }
        return mContents.canPlayOffline();
    }

    private void hideNextEpisode(boolean isAutoExpanded) {
        // Only from STARTED on, as the fragment transaction and views need an active page.
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }
        if (isAutoExpanded) {
            if (episodeHeaderViewHolder != null) {
                episodeHeaderViewHolder.hideNextEpisodeInformation();
            }
        }

        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.player_next_episode_container);
        if (fragment instanceof PlayerNextEpisodeFragment) {
            ((PlayerNextEpisodeFragment) fragment).close();
            if (mBinding != null) {
                mBinding.playerNextEpisodeContainer.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void showNextEpisode(boolean isAutoExpanded) {
        // In full screen the offer is an overlay fragment on the child back stack, so back closes
        // it. Otherwise the episode header shows the information.
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }
        if (isPlayerFullScreen()) {
            FragmentTransaction nxtEpisodeInfoFragmentTransaction = getChildFragmentManager().beginTransaction();
            nxtEpisodeInfoFragmentTransaction.replace(R.id.player_next_episode_container, PlayerNextEpisodeFragment.newInstance(isAutoExpanded), PlayerNextEpisodeFragment.class.getSimpleName());
            nxtEpisodeInfoFragmentTransaction.addToBackStack(null);
            nxtEpisodeInfoFragmentTransaction.commitAllowingStateLoss();

            if (mBinding != null) {
                mBinding.playerNextEpisodeContainer.setVisibility(View.VISIBLE);
            }
        } else {
            if (episodeHeaderViewHolder != null) {
                episodeHeaderViewHolder.showNextEpisodeInformation(isAutoExpanded);
            }
        }
    }

//
//
// コンテンツ状態
//
//

    @Override
    public void onDurationChanged(int duration) {
        // Keeps the duration and recomputes the ending start with it.
        if (isDetached()) {
            return;
        }

        mDuration = duration;
        setEndingStartPosition(mPlayAuth, duration);
    }

    @Override
    public void onProgressUpdate(int currentTime, boolean isChromecast) {
        // Stores the position and updates the mini progress on every tick, but runs the per-second
        // work only when the whole second changes. Example: 12300 ms and 12900 ms both give 12, so
        // the second tick stops after the mini progress.
        if (!isAdded()) {
            return;
        }
        this.currentTime = currentTime;
        // ミニプレイヤーの再生位置更新
        updateMiniPlayerProgress(currentTime, mDuration);

        int currentTimeS = currentTime / 1000;
        if (currentTimeS == mLastCurrentTimeS) {
            return;
        }
        mLastCurrentTimeS = currentTimeS;

        onPlayerCurrentTimePerSecond(currentTimeS, isChromecast);
    }

    /**
     * 現在再生位置を更新
     *
     * @param currentTimeS 再生位置
     */
    private void onPlayerCurrentTimePerSecond(int currentTimeS, boolean isChromecast) {
        // Ending detection and the resume cache apply to type 0 only.
        if (type == 0) {
            showEndingUI(currentTimeS);
            setResumePointCache(currentTimeS);
        }
    }

    /**
     * EDモードとOPモードの判定を行う
     * @param currentTimeS ポジション(s)
     */
    private void showEndingUI(int currentTimeS) {
        // 取得位置を設定できていなかった場合の設定
        if (mEndingStartPositionS == -1 && setEndingStartPosition(mPlayAuth, mDuration) < 0) {
            return;
        }

        if (mEndingStartPositionS < currentTimeS) {
            mIsEndPositionReached = true;
            if (mIsEndPosigionFromAuth) {
                onEndingStartPositionEnter();
            }
        } else {
            mIsEndPositionReached = false;
            if (mIsEndPosigionFromAuth) {
                onEndingStartPositionLeave();
            }
        }
    }

    /**
     * Seconds, or -1 when not known yet.
     */
    public int getEndingStartPosition() {
        return mEndingStartPositionS;
    }

    /**
     * 開始位置を算出して設定する
     *
     * @param durationS コンテンツの再生時間
     * @return 1：成功 , -1:エラー、取得できなかった
     */
    private int setEndingStartPosition(PlayAuth playAuth, int durationS) {
        // An auth ending start other than 0 is used as seconds. Otherwise it comes from the
        // duration in milliseconds, divided down to seconds. Example: 1800000 ms gives 1740000 and
        // then 1740. Returns -1 without an auth, without a duration, or when the result is not
        // above 0.
        if (playAuth == null) {
            mEndingStartPositionS = -1;
            return -1;
        }
        int endingStartPositionS = playAuth.getEndingStartPosition();
        if (endingStartPositionS != 0) {
            mIsEndPosigionFromAuth = true;
            mEndingStartPositionS = endingStartPositionS;
            return 1;
        } else {
            if (durationS <= 0) {
                mEndingStartPositionS = -1;
                return -1;
            }
            mIsEndPosigionFromAuth = false;
            endingStartPositionS = (int) calcEndingStartPositionLocal(durationS);
            mEndingStartPositionS = endingStartPositionS / 1000;

            return mEndingStartPositionS > 0 ? 1 : -1;
        }
    }

    private void onEndingStartPositionEnter() {
        // Runs once per entry: the offer is worked out the first time the position enters the
        // ending.
        if (!mIsEnterEndingPosition) {
            mIsEnterEndingPosition = true;

            setNextEpisodeOrDeleteDownload();
        }
    }

    private void onEndingStartPositionLeave() {
        // Hides the offer only when leaving after an entry, for example after seeking back.
        if (mIsEnterEndingPosition) {
            hideNextEpisodeAndDeleteDownloadButton(true);
        }
        mIsEnterEndingPosition = false;
    }

    /**
     * 前エピソードを取得する
     */
    private void getPrevMeta(Meta meta) {
        // Requests the previous episode. Store metas fetch its detail first; others are checked at
        // once. The back button follows whether a previous episode is known when the answer
        // arrives, and an error disables it.
        if (getContext() == null || meta == null) {
            return;
        }

        Disposable disposable = Api.requestPrevMeta(meta.metaId)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> Log.d(TAG, "requestPrevMeta-onComplete"))
                .doOnError((throwable) -> Log.e(TAG, "requestPrevMeta-onError e:" + throwable))
                .doOnNext((meta1) -> Log.d(TAG, "requestPrevMeta-onNext"))
                .subscribe((meta1) -> {
                    if (meta1 instanceof EpisodeMeta) {
                        EpisodeMeta prevMeta = (EpisodeMeta) meta1;
                        if (meta.isStore()) {
                            requestTvodPrevMetaDetail(prevMeta.metaId);
                        } else {
                            onFetchedPrevMeta(prevMeta);
                        }
                    }
                    setBackButtonEnability(mPrevEpisodeMeta != null);
                }, throwable -> setBackButtonEnability(false));

        mCompositeDisposable.add(disposable);
    }

    private void requestTvodPrevMetaDetail(int metaId) {
        // Store path of getPrevMeta: the detail answer goes through the same delivery and identity
        // check.
        if (getContext() == null || mEpisodeMeta == null) {
            return;
        }

        Disposable disposable = Api.getMetaDetail(metaId)
                .doOnComplete(() -> Log.d(TAG, "requestPrevMetaForTvod-onComplete"))
                .doOnError((throwable) -> Log.e(TAG, "requestPrevMetaForTvod-onError e:" + throwable))
                .doOnNext((meta -> Log.d(TAG, "requestPrevMetaForTvod-onNext")))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((meta -> {
                    if (meta instanceof EpisodeMeta) {
                        Log.v(TAG, "requestPrevMetaForTvod-subscribe meta=" + meta.name + ", schemaKey" + meta.getSchemaType());
                        onFetchedPrevMeta((EpisodeMeta) meta);
                    }
                }), throwable -> {
                    // do nothing
                });

        mCompositeDisposable.add(disposable);
    }

    private void onFetchedPrevMeta(EpisodeMeta prevMeta) {
        // Rejects the current episode itself and episodes outside their delivery period.
        if (mEpisodeMeta == null) {
            return;
        }
        if (prevMeta.metaId != mEpisodeMeta.metaId &&
                prevMeta.isInDeliveryPeriod()) {
            mPrevEpisodeMeta = prevMeta;
        }
    }

    /**
     * 次エピソードを判定するためのメソッド
     *
     * @param meta 次エピソード
     */
    private void checkNextMeta(EpisodeMeta meta) {
        // Finds the next episode. A given next meta is fetched in detail and used when in its
        // delivery period. A trailer without a next episode takes a lead episode of its season, or
        // else its series: captioned when the default-caption preference holds, then dubbed, then
        // plain. The lead is used only when it differs from the current episode.
        if (meta != null) {
            // 次エピソードが存在する場合
            Disposable disposable = Api.getMetaDetail(meta.metaId)
                    .doOnComplete(() -> Log.d(TAG, "requestMetaDetail-onComplete"))
                    .doOnError((throwable) -> Log.e(TAG, "requestMetaDetail-onError e:" + throwable))
                    .doOnNext((meta1) -> Log.d(TAG, "requestMetaDetail-onNext"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((meta1) -> {
                        if (meta1 instanceof EpisodeMeta) {
                            Log.v(TAG, "requestMetaDetail-subscribe meta=" + meta1.name + ", schemaKey" + meta1.getSchemaType());
                            EpisodeMeta epMeta = (EpisodeMeta) meta1;
                            if (epMeta.isInDeliveryPeriod()) {
                                setNextEpisode(epMeta);
                            }
                        }
                    }, throwable -> {
                        // do nothing
                    });

            mCompositeDisposable.add(disposable);
        } else if (mEpisodeMeta.programingType != null && TextUtils.equals(mEpisodeMeta.programingType.value, "trailer")) {
            // 次エピソードが存在しない場合 - 予告編か否か（programing_type）を判定してTrueの場合

            int metaId = 0;
            if (mEpisodeMeta.season_meta_id != 0) {
                metaId = mEpisodeMeta.season_meta_id;
            } else if (mEpisodeMeta.series_meta_id != 0) {
                metaId = mEpisodeMeta.series_meta_id;
            }

            // シーズンかシリーズのメタデータを取得
            Disposable disposable = Api.getMetaDetail(metaId)
                    .doOnComplete(() -> Log.d(TAG, "requestMetaDetail-onComplete"))
                    .doOnNext((meta1) -> Log.d(TAG, "requestMetaDetail-onNext"))
                    .doOnError((throwable) -> Log.e(TAG, "requestMetaDetail-onError e:" + throwable))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((meta1) -> {
                        if (meta1 instanceof SeasonMeta) {
                            SeasonMeta mSeasonMeta = (SeasonMeta) meta1;
                            if (PreferenceUtil.isDefaultCaption(getContext()) && mSeasonMeta.sub_edge_episode instanceof EpisodeMeta) {
                                if (mEpisodeMeta.metaId != mSeasonMeta.sub_lead_episode.metaId) {
                                    setNextEpisode(mSeasonMeta.sub_lead_episode);
                                }
                                return;
                            } else if (mSeasonMeta.dub_lead_episode instanceof EpisodeMeta) {
                                if (mEpisodeMeta.metaId != mSeasonMeta.dub_lead_episode.metaId) {
                                    setNextEpisode(mSeasonMeta.dub_lead_episode);
                                }
                                return;
                            } else if (mSeasonMeta.lead_episode instanceof EpisodeMeta) {
                                if (mEpisodeMeta.metaId != mSeasonMeta.lead_episode.metaId) {
                                    setNextEpisode(mSeasonMeta.lead_episode);
                                }
                                return;
                            }
                        } else if (meta1 instanceof SeriesMeta) {
                            SeriesMeta mSeriesMeta = (SeriesMeta) meta1;
                            if (PreferenceUtil.isDefaultCaption(getContext()) && mSeriesMeta.sub_edge_episode instanceof EpisodeMeta) {
                                if (mEpisodeMeta.metaId != mSeriesMeta.sub_lead_episode.metaId) {
                                    setNextEpisode(mSeriesMeta.sub_lead_episode);
                                }
                                return;
                            } else if (mSeriesMeta.dub_lead_episode instanceof EpisodeMeta) {
                                if (mEpisodeMeta.metaId != mSeriesMeta.dub_lead_episode.metaId) {
                                    setNextEpisode(mSeriesMeta.dub_lead_episode);
                                }
                                return;
                            } else if (mSeriesMeta.lead_episode instanceof EpisodeMeta) {
                                if (mEpisodeMeta.metaId != mSeriesMeta.lead_episode.metaId) {
                                    setNextEpisode(mSeriesMeta.lead_episode);
                                }
                                return;
                            }
                        }
                        // 次のコンテンツなし
                        if (isAdded()) {
                            setNextButtonEnability(false);
                        }
                    }, throwable -> {
                        if (isAdded()) {
                            setNextButtonEnability(false);
                        }
                    });

            mCompositeDisposable.add(disposable);
        }
    }

    private void setNextEpisode(Meta meta) {
        // Playable means downloaded and playable offline, or online continuous play allowed, and
        // also an EpisodeMeta in its delivery period. Anything else clears the next episode and
        // disables the button.
        boolean isPlayable = false;
        if (meta != null) {
            DownloadContents mContents = DownloadUtil.findDownloadContentsByAsset(meta.getAssetId(), getDownloadVodType());
            isPlayable = (mContents != null && mContents.canPlayOffline() || isContinuousPlayOnline)
                    && meta instanceof EpisodeMeta
                    && ((EpisodeMeta) meta).isInDeliveryPeriod();
        }

        if (isPlayable) {
            mNextEpisodeMeta = (EpisodeMeta) meta;
            bindEpisodeHeaderViewHolder();
        } else {
            mNextEpisodeMeta = null;
        }
        setNextButtonEnability(isPlayable);
    }

    private void bindEpisodeHeaderViewHolder() {
        // Keeps the see-more section open across rebinds when it was open or a reopen was
        // requested.
        if (episodeHeaderViewHolder != null) {
            requestOpenSeeMore = requestOpenSeeMore | episodeHeaderViewHolder.isSeeMoreOpened();
            episodeHeaderViewHolder.onBindViewHolder(mEpisodeMeta, mNextEpisodeMeta, requestOpenSeeMore, createEventTrackingParams());
            requestOpenSeeMore = false;
        }
    }

    /**
     * 次エピソードがクリックされた時に次エピソードへ遷移する
     *
     * @param nextEpisodeMeta selected next episode
     */
    public void onNextEpisodeClick(EpisodeMeta nextEpisodeMeta) {
        // Marks a click on this page's own asset before opening, so that asset's download is not
        // deleted.
        if (!isAdded()) {
            return;
        }
        setSelfCheckFlg(nextEpisodeMeta);
        onNextEpisode(nextEpisodeMeta);
    }

    @Override
    public void onNextEpisodePlayClick(EpisodeMeta nextEpisodeMeta) {
        if (!isAdded()) {
            return;
        }
        setSelfCheckFlg(nextEpisodeMeta);
        onNextEpisode(nextEpisodeMeta);
    }

    private void onNextEpisode(EpisodeMeta episodeMeta) {
        // Opens an episode in this page's place as continuous play. Full screen, lock and expanded
        // state carry over, and the new page starts in the background when this one plays there.
        // Non-playable episodes are ignored.
        if (!isAdded()) {
            return;
        }
        if (episodeMeta == null) {
            return;
        }
        if (!episodeMeta.isPlayable()) {
            return;
        }

        recreateMode = 1;
        InstantiateParams mInstantiateParams = new InstantiateParams(episodeMeta.metaId);
        mInstantiateParams.isContinuousPlay = true;
        mInstantiateParams.isContinuousPlayOnline = isContinuousPlayOnline;
        mInstantiateParams.fullScreen = isPlayerFullScreen();
        mInstantiateParams.fullScreenLock = isPlayerFullScreenLocked();
        mInstantiateParams.isExpanded = isExpanded;
        mInstantiateParams.isStartBackground = isBackgroundPlaying();
        showEpisodeFragment(mInstantiateParams);
    }

    @Override
    public void onNextEpisodePlayAfterDeleteDownloadClick(EpisodeMeta nextEpisodeMeta) {
        // The flag is set first, so when the next episode has this page's own asset the delete
        // step skips it.
        if (!isAdded()) {
            return;
        }
        setSelfCheckFlg(nextEpisodeMeta);
        // ダウンロードコンテンツを削除する。
        deleteCurrentEpisodeDownloadData();
        // 再生できない場合は何もしない
        onNextEpisode(nextEpisodeMeta);
    }

    @Override
    public void onNextEpisodeCloseClick() {
        if (!isAdded()) {
            return;
        }
        // ボタンエリアを隠す
        resetPlayFinishState(false);
    }

    private void onPrevEpisodeClick() {
        // Opens the previous episode with the same carried-over state, except online continuous
        // play, which keeps its default.
        if (mPrevEpisodeMeta != null && mPrevEpisodeMeta.isPlayable()) {
            recreateMode = 1;
            EpisodeFragment.InstantiateParams params = new EpisodeFragment.InstantiateParams(mPrevEpisodeMeta.metaId);
            params.isContinuousPlay = true;
            params.fullScreen = isPlayerFullScreen();
            params.fullScreenLock = isPlayerFullScreenLocked();
            params.isStartBackground = isPlayerBackgroundPlay();
            showEpisodeFragment(params);
        }
    }

    private void deleteCurrentEpisodeDownloadData() {
        // Deletes this episode's download unless the user acted on this page's own asset.
        if (isClickSelfMeta) {
            return;
        }
        DownloadDataManager dlDataManager = Application.getDownloadDataManager();
        if (dlDataManager != null) {
            dlDataManager.deleteDownloadData(mEpisodeMeta.getAssetId(), getDownloadVodType());
        }
    }

//
//
// Meta Check
//
//

    public EpisodeMeta getCurrentMeta() {
        // Current episode; null before setupMeta and after clearResource.
        return mEpisodeMeta;
    }

    public int getSelectedAngleId() {
        return selectedAngleId;
    }

    Meta getparentMeta() {
        return mParentMeta;
    }

    public List getMetaList() {
        // Items of the grid adapter.
        return mEpisodeRecyclerAdapter.getItems();
    }

    EpisodeMeta getNextEpisodeMeta() {
        return mNextEpisodeMeta;
    }

    private void fullscreenPlayerClose() {
        // 次エピソード表示を隠してフルスクリーンを解除する
        if (type == 0) {
            hideNextEpisodeAndDeleteDownloadButton(true);
        }

        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.player_container);

        if (fragment != null && fragment.isAdded() && fragment instanceof StreaksPlayerFragment) {
            StreaksPlayerFragment playerFragment = (StreaksPlayerFragment) fragment;
            playerFragment.screenModeChange(false);
            // The lock state on the held player fragment is cleared, and the new value is
            // reported.
            mStreaksPlayerFragment.setFullScreenLock(false);
            onLockChanged(mStreaksPlayerFragment.isFullScreenLock(), true);
        }
    }

    /**
     * シーズンをスピナーにセットする
     */
    private void setSpinnerItemsIfHave() {
        // The season spinner shows only on the children list of a series with seasons and more
        // than one hierarchy tab.
        if (mEpisodeRecyclerAdapter == null || episodeHeaderViewHolder == null) {
            return;
        }

        if (mEpisodeRecyclerAdapter.getViewMode() == 1 &&
                mParentHierarchyTypes != null && 1 < mParentHierarchyTypes.size() && mParentMeta != null &&
                mParentMeta.seasons != null && !mParentMeta.seasons.isEmpty()) {
            episodeHeaderViewHolder.setSeasonSpinnerItems(mParentHierarchyTypes, mCurrentHierarchyType);
            episodeHeaderViewHolder.setSeasonSpinnerVisibility(true);
        } else {
            episodeHeaderViewHolder.setSeasonSpinnerVisibility(false);
        }
    }

    /**
     * エピソードのソートスピナーをセットする
     */
    private void setSortOrderSpinnerItemIfHave() {
        // The sort spinner shows when the series supports sorting, with the current sort order
        // selected.
        if (episodeHeaderViewHolder == null) {
            return;
        }
        if (mParentMeta != null && mParentMeta.isEnableSupportSorts()) {
            int selectedIndex = mParentMeta.indexOfSort(mSortOrder);
            episodeHeaderViewHolder.setSortOrderSpinnerItems(mParentMeta.support_sorts, selectedIndex);
            episodeHeaderViewHolder.setSortOrderSpinnerVisibility(true);
        } else {
            episodeHeaderViewHolder.setSortOrderSpinnerVisibility(false);
        }
    }

    private void setPlayerContainerGravity(int gravity) {
        // Player container gravity; start-top when it is sized to the mini player, centred
        // horizontally when expanded.
        if (mBinding == null) {
            return;
        }

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mBinding.playerContainer.getLayoutParams();
        params.gravity = gravity;
        mBinding.playerContainer.setLayoutParams(params);
    }

    private void startReAuthTimer(long millis) {
        // Any earlier timer is cancelled first, so only one re-auth is pending. The task runs on
        // the timer thread and posts playAuth to the main thread through the root view.
        Log.v(TAG, "startReAuthTimer : delay=" + millis);
        stopReAuthTimer();

        reAuthTimer = new Timer();
        reAuthTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                stopReAuthTimer();
                if (mBinding == null) {
                    return;
                }

                mBinding.getRoot().post(() -> playAuth());
            }
        }, millis);
    }

    private void stopReAuthTimer() {
        // Cancels and drops the timer.
        Log.v(TAG, "stopReAuthTimer");
        if (reAuthTimer != null) {
            reAuthTimer.cancel();
            reAuthTimer.purge();
            reAuthTimer = null;
        }
    }

    public void setIsAuthLoading(boolean isAuthLoading) {
        // Lets the cast side block or free showPlayer.
        this.mIsAuthLoading = isAuthLoading;
    }

    public void showCastMiniController() {
        // Shows the private cast mini controller for a cast of another meta. A tap opens the
        // casting meta's page without auto play, and pause or play change the user pause reason.
        if (mBinding == null) return;

        if( !mImageContainerSetupFinished ) {
            Log.v(TAG, "[CAST] セットアップ前なのでミニプレイヤーの操作はしない");
            return;
        }
        mBinding.privateCastMiniController.setVisibility(View.VISIBLE);

        Fragment fragment = getChildFragmentManager().findFragmentByTag(CastMiniPlayerFragment.TAG);
        if ((fragment != null) && fragment.isAdded()) {
            ((CastMiniPlayerFragment) fragment).refresh();
        } else {
            CastMiniPlayerFragment castMiniPlayerFragment = CastMiniPlayerFragment.newInstance();
            if( castMiniPlayerFragment != null ){
                castMiniPlayerFragment.setOnCLickListener(new CastMiniPlayerFragment.CastMiniPlayerListener() {
                    @Override
                    public void onLayoutClick() {
                        Meta episodeMeta = Application.getChromeCastManager().getCurrentMeta();
                        if (episodeMeta != null && episodeMeta.isPlayable()){
                            InstantiateParams params = new InstantiateParams(episodeMeta.metaId);
                            params.autoPlay = false;
                            params.isContinuousPlayOnline = isContinuousPlayOnline;
                            showEpisodeFragment(params);
                        }
                    }

                    @Override
                    public void onPauseClick() {
                        if (isDetached()) return;
                        wantCastPause(PLAY_REQUIREMENTS.BY_USER);
                    }

                    @Override
                    public void onPlayClick() {
                        if (isDetached()) return;
                        wantCastPlay(PLAY_REQUIREMENTS.BY_USER);
                    }
                });
                getChildFragmentManager().beginTransaction().replace(R.id.private_cast_mini_controller,castMiniPlayerFragment, CastMiniPlayerFragment.TAG).commitAllowingStateLoss();
            }
        }
    }

    public void showPublicCastMiniController() {
        // Public variant. It replaces the local mini player and is added once; a tap expands this
        // layer when it casts this page's meta and otherwise opens the casting meta's page.
        if(mBinding == null) return;
        mBinding.getRoot().setVisibility(View.VISIBLE);
        mBinding.publicCastMiniController.setVisibility(View.VISIBLE);
        mBinding.miniPlayer.getRoot().setVisibility(View.GONE);

        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.public_cast_mini_controller);
        if (fragment instanceof CastMiniPlayerFragment
                && fragment.isAdded()){
            return;
        } else {
            CastMiniPlayerFragment castMiniPlayerFragment = CastMiniPlayerFragment.newInstance();
            if( castMiniPlayerFragment != null ){
                castMiniPlayerFragment.setOnCLickListener(new CastMiniPlayerFragment.CastMiniPlayerListener() {
                    @Override
                    public void onLayoutClick() {
                        // キャスト中のメタと同じならプレイヤーを展開する
                        if (isSameCastMeta() && getParentFragment() instanceof HomeFragment) {
                            ((HomeFragment) getParentFragment()).expandPlayerLayer();
                        } else {
                            Meta episodeMeta = Application.getChromeCastManager().getCurrentMeta();
                            if (episodeMeta != null && episodeMeta.isPlayable()) {
                                InstantiateParams params = new InstantiateParams(episodeMeta.metaId);
                                params.autoPlay = false;
                                params.isContinuousPlayOnline = isContinuousPlayOnline;
                                showEpisodeFragment(params);
                            }
                        }
                    }

                    @Override
                    public void onPauseClick() {
                        if(isDetached()) return;
                        wantCastPause(PLAY_REQUIREMENTS.BY_USER);
                    }

                    @Override
                    public void onPlayClick() {
                        if(isDetached()) return;
                        wantCastPlay(PLAY_REQUIREMENTS.BY_USER);
                    }
                });
                getChildFragmentManager().beginTransaction().replace(R.id.public_cast_mini_controller,castMiniPlayerFragment).commitAllowingStateLoss();
            }
        }
    }

    public void refreshCastMiniController(MediaData mediaData) {

        if( !mImageContainerSetupFinished ) {
            Log.v(TAG, "[CAST] セットアップ前なのでミニプレイヤーの操作はしない");
            return;
        }

        Fragment fragment = getChildFragmentManager().findFragmentByTag(CastMiniPlayerFragment.TAG);
        if ((fragment != null) && fragment.isAdded()) {
            ((CastMiniPlayerFragment) fragment).setVisibilityByMediaData(mediaData);
        } else {
            showCastMiniController();
        }
    }

    public void refreshPublicCastMiniController(MediaData mediaData) {
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.public_cast_mini_controller);
        if (fragment instanceof CastMiniPlayerFragment) {
            ((CastMiniPlayerFragment) fragment).setVisibilityByMediaData(mediaData);
        }
    }

    public void refreshPublicCastMiniController() {
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.public_cast_mini_controller);
        if (fragment instanceof CastMiniPlayerFragment) {
            ((CastMiniPlayerFragment) fragment).refresh();
        }
    }

    public void hideCastMiniController() {

        if( mBinding == null ) return;

        mBinding.privateCastMiniController.setVisibility(View.GONE);
        FragmentManager fragmentManager = getChildFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(CastMiniPlayerFragment.TAG);
        if (fragment instanceof CastMiniPlayerFragment ) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    public void hidePublicCastMiniController() {
        // Restores the local mini player; when the page itself is in mini mode the whole layer is
        // removed.
        if(mBinding == null) return;
        mBinding.publicCastMiniController.setVisibility(View.GONE);
        mBinding.miniPlayer.getRoot().setVisibility(View.VISIBLE);
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.public_cast_mini_controller);
        if (fragment instanceof CastMiniPlayerFragment) {
            getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        if (isMiniPlayer()) {
            removePlayerLayer();
        }
    }

    private void startCastControllerIfNeed() {

        if(!Application.isChromeCastConnected()) return;

        if (!(getActivity() instanceof ChromeCastBaseActivity)) return;

        if (Application.getChromeCastManager().getCurrentMeta() == null) return;

        if (isSameCastMeta()) {
            hideCastMiniController();
            startCastController();
            onCastSessionStarted();
        } else {
            showCastMiniController();
            deleteCastController();
        }
    }

    public boolean isSameCastMeta() {
        // Compares meta ids; false when either meta is missing.
        EpisodeMeta currentEpisodeMeta = Application.getChromeCastManager().getCurrentMeta();
        return (currentEpisodeMeta != null && mEpisodeMeta != null && currentEpisodeMeta.metaId == mEpisodeMeta.metaId);
    }

    public void startCastController() {
        // Replaces whatever is in the player container, the local player included; the container
        // is visible only when expanded.
        if(mBinding == null) return;
        mBinding.playerContainer.setVisibility(isExpanded ? View.VISIBLE : View.INVISIBLE);
        mCastControllerFragment = CastControllerFragment.newInstance(mEpisodeMeta.metaId, true, true, false, false);
        getChildFragmentManager().beginTransaction().replace(R.id.player_container, mCastControllerFragment, CastControllerFragment.TAG).commitAllowingStateLoss();
    }

    public void deleteCastController() {
        // Finds the controller by tag when the field is lost, so one added before recreation is
        // removed too.
        if( mBinding == null ) return;
        if (mCastControllerFragment == null) {
            mCastControllerFragment = (CastControllerFragment) getChildFragmentManager().findFragmentByTag(CastControllerFragment.TAG);
        }
        if (mCastControllerFragment != null) {
            getChildFragmentManager().beginTransaction().remove(mCastControllerFragment).commitAllowingStateLoss();
            mBinding.playerContainer.setVisibility(View.GONE);
        }
        if (mUIMediaController != null) {
            unbind();
        }
    }

    public void setCastControllerPartsVisibility(MediaData mediaData) {

        if(mBinding == null) return;

        currentTime = -1;
        if (castWaitingCounter> 0) {
            castWaitingCounter--;
            if (castWaitingCounter == 0) {
                enableImageContainerAllParts();
            }
        }
        Fragment fragment = getChildFragmentManager().findFragmentByTag(CastControllerFragment.TAG);
        if (fragment instanceof CastControllerFragment) {
            if (mBinding.playerContainer.getVisibility() != View.VISIBLE){
                mBinding.playerContainer.setVisibility(isExpanded ? View.VISIBLE : View.INVISIBLE);
            }
            ((CastControllerFragment) fragment).applyMediaData(mediaData);
        } else {
            startCastController();
        }
    }

    @Override
    public void onItemClicked(Object object, EventTrackingParams params) {
        // Handles list taps. Tapping the current episode scrolls to the top, an event opens its
        // page, an angle switches in place and authorises again, a series or season opens its
        // detail, and a playable episode opens in this page's place.
        if( mBinding == null ) return;
        boolean isSeriesSeasonMeta = false;
        if( object instanceof Meta ) {
            int metaId = ((Meta) object).metaId;
            if (mEpisodeMeta != null && mEpisodeMeta.metaId == metaId) {
                mBinding.layoutEpisodeRecycler.scrollToPosition(0);
                return;
            }
        }

        if (object instanceof Event) {
            String eventId = ((Event) object).unique_id;
            showEventFragment(eventId);
            return;
        }

        if( object instanceof Media ){
            playerReset(false);
            selectedAngleId = ((Media) object).mediaId;
            setMultiAngle(getMutlAngleSelectPosition());
            playAuth();
        } else {
            if (object instanceof SeasonMeta || object instanceof SeriesMeta) {
                isSeriesSeasonMeta = true;
            }

            if (isSeriesSeasonMeta) {
                dispatchOnCommonFaEvent(params);
                showGroupMeta((Meta) object);
                return;
            }

            if (object instanceof EpisodeMeta) {
                EpisodeMeta meta = (EpisodeMeta) object;
                if (!meta.isPlayable()) return;
                InstantiateParams instantiateParams = new InstantiateParams(meta.metaId);
                showEpisodeFragment(instantiateParams);
            }
        }
    }

    private void togglePlayerControllerEnabled(boolean enable) {
        // Only an added player has controls to toggle.
        if (mStreaksPlayerFragment != null && mStreaksPlayerFragment.isAdded()) {
            mStreaksPlayerFragment.setPlayerControllerViewEnable(enable);
        }
    }

    private void unbind() {
        // Replaces the controller with a fresh one, so the field stays non-null.
        if (mUIMediaController != null) {
            mUIMediaController.dispose();
            mUIMediaController = new UIMediaController(getActivity());
        }
    }

    private void setupMiniPlayer(@Nullable PlayAuth playAuth){
        // The progress bar shows only when the auth allows seeking and the play button only when
        // it allows pausing; both hide without an auth. The play button reloads instead when a
        // reload is pending.
        if( mBinding == null) return;

        mBinding.miniPlayerLayout.setOnClickListener((view) -> {
            if (getParentFragment() instanceof HomeFragment) {
                ((HomeFragment) getParentFragment()).expandPlayerLayer();
            }
        });
        mBinding.miniPlayer.progress.setVisibility(playAuth != null && playAuth.isSeekEnabled() ? View.VISIBLE : View.GONE);
        mBinding.miniPlayer.playButton.setVisibility(playAuth != null && playAuth.isPauseEnabled() ? View.VISIBLE : View.GONE);
        mBinding.miniPlayer.playButton.setOnClickListener((view) -> {
            if(isReloadStatus){
                onPlayReload();
            } else {
                if (mStreaksPlayerFragment != null && mStreaksPlayerFragment.isAdded()) {
                    mStreaksPlayerFragment.togglePlayPause(1);
                }
            }
        });
        mBinding.miniPlayer.closeButton.setOnClickListener((view) -> {
            onCloseClicked();
        });
    }

    public int getCurrentMetaId() {
        // -1 without a meta.
        if(mEpisodeMeta != null){
            return mEpisodeMeta.metaId;
        }
        return -1;
    }

    @Override
    public void onChildrenClick(boolean isUserAction) {

        // Rebuilds the grid as the children list, every category open and followed by the items
        // loaded so far. It waits for a meta, adapters and at least one category, and holds the
        // lock shared with addChildrenList so pages arriving meanwhile are not lost.
        if( !isAdded() ) return;

        if(mEpisodeMeta == null) return; // まだデータがない場合は何もしない

        if (mEpisodeRecyclerAdapter == null || episodeHeaderViewHolder == null) {
            return;
        }

        if( mChildCategorizedMetaList == null || mChildCategorizedMetaList.isEmpty() ) return;

        mEpisodeRecyclerAdapter.setViewMode(1);
        episodeHeaderViewHolder.setChildrenBarPosition();

        synchronized (this) {
            deleteListItemsAndNotify();
            for (CategorizedMetas child : mChildCategorizedMetaList) {
                CategoryTitle categoryTitle = child.categoryTitle;
                List<Meta> childMetaList = child.items;
                if (categoryTitle == null) continue;
                categoryTitle.isOpen = true;
                mEpisodeRecyclerAdapter.addItem(categoryTitle);

                if (childMetaList != null) {
                    childMetaList.size();
                    mEpisodeRecyclerAdapter.addItems(childMetaList);
                }
            }
            notifyListItemInsert();
        }

        setSpinnerItemsIfHave();
        setSortOrderSpinnerItemIfHave();

        setupMainToolbarLayout();
    }

    @Override
    public void onRelationMetaClick(boolean isUserAction) {

        // Rebuilds the grid as the related list, type 0 only. The comparator's main category
        // follows the parent's media type: movie, TV, or other. Categories are built and sorted
        // once and reused.
        if( !isAdded() ) return;
        if( type != 0 ) return;

        if (mEpisodeRecyclerAdapter == null || episodeHeaderViewHolder == null || mRelationMetaList == null || mRelationMetaList.size() == 0 || mParentMeta == null) {
            return;
        }

        deleteListItemsAndNotify();
        mEpisodeRecyclerAdapter.setViewMode(2);
        episodeHeaderViewHolder.setRelationBarPosition();
        episodeHeaderViewHolder.setSeasonSpinnerVisibility(false);
        episodeHeaderViewHolder.setSortOrderSpinnerVisibility(false);

        if( mMediaTypeMap == null ){
            mMediaTypeMap = createMediaTypeMap();
        }

        if (mRelationCategoryComparator == null){
            String mediaType;
            int mainMediaId;
            mediaType = mParentMeta.getMediaType();

            if(MediaType.MOVIE.getValue().equals(mediaType)){
                mainMediaId = R.string.media_type_movie;
            } else {
                if (MediaType.TV.getValue().equals(mediaType)){
                    mainMediaId = R.string.media_type_tv;
                } else {
                    mainMediaId = R.string.media_type_other;
                }
            }

            String mainCategoryTitle = mMediaTypeMap.get(mainMediaId);
            mRelationCategoryComparator = new SeriesRelationCategoryComparator<>(mainCategoryTitle,
                    mMediaTypeMap.get(R.string.media_type_movie),
                    mMediaTypeMap.get(R.string.media_type_tv),
                    mMediaTypeMap.get(R.string.media_type_other));
        }

        if( mRelationCategorizedMetaList == null ){
            mRelationCategorizedMetaList = getCategorizedRelationMetas();
            Collections.sort(mRelationCategorizedMetaList, mRelationCategoryComparator);
        }

        int index = -1;

        for( CategorizedMetas metas : mRelationCategorizedMetaList ){
            if( metas == null ) continue;
            CategoryTitle categoryTitle = metas.categoryTitle;
            List<Meta> relationMetas = metas.items;
            if( categoryTitle == null ) continue;
            if( relationMetas == null ) continue;
            categoryTitle.isOpen = true;
            // Each header records the range of its item rows. Example: categories of 3 and 2 items
            // get ranges 0 to 3 and 4 to 6.
            int lastIndex = (index + 1) + relationMetas.size();
            categoryTitle.setChildrenRange(index + 1, lastIndex);
            index = lastIndex;
            mEpisodeRecyclerAdapter.addItem(categoryTitle);
            mEpisodeRecyclerAdapter.addItems(relationMetas);
        }
        notifyListItemInsert();
        setupMainToolbarLayout();
    }

    private SparseArray<String> createMediaTypeMap(){
        // Maps each media-type string resource to its text.
        SparseArray<String> mediaTypeMap = new SparseArray<>();
        mediaTypeMap.put(R.string.media_type_tv, getString(R.string.media_type_tv));
        mediaTypeMap.put(R.string.media_type_movie, getString(R.string.media_type_movie));
        mediaTypeMap.put(R.string.media_type_other, getString(R.string.media_type_other));
        return mediaTypeMap;
    }

    private List<CategorizedMetas> getCategorizedRelationMetas(){

        if( mRelationMetaList == null || !isAdded() ) return new ArrayList<>();

        SparseArray<CategorizedMetas> mediaTypeMetaListMap = new SparseArray<>();

        int size = mRelationMetaList.size();

        for( int i = 0; i < size; i++ ){
            Meta relationMeta = mRelationMetaList.get(i);
            int mediaTypeStringId = relationMeta.getMediaTypeStringResId();
            CategorizedMetas categorizedMetas = mediaTypeMetaListMap.get(mediaTypeStringId);
            if( categorizedMetas == null ){
                String categoryTitleText = getString(mediaTypeStringId);
                CategoryTitle categoryTitle = new CategoryTitle(categoryTitleText, null);
                categorizedMetas = new CategorizedMetas();
                categorizedMetas.categoryTitle = categoryTitle;
                mediaTypeMetaListMap.put(mediaTypeStringId, categorizedMetas);
            }
            List<Meta> categoryRelationMetas = categorizedMetas.items;
            if( categoryRelationMetas == null ){
                categoryRelationMetas = new ArrayList<>();
                categorizedMetas.items = categoryRelationMetas;
            }
            categoryRelationMetas.add(relationMeta);
        }

        size = mediaTypeMetaListMap.size();
        List<CategorizedMetas> categorizedRelationMetaList = new ArrayList<>(size);
        for( int i = 0; i < size; i++ ){
            categorizedRelationMetaList.add(mediaTypeMetaListMap.valueAt(i));
        }
        return categorizedRelationMetaList;
    }

    // The linear header's three tabs: the channel's detail, its schedule and its catch-up, as onOrientationChanged
    // restores them by mode.
    @Override
    public void onHeaderPlayClick() {
        onDetailClick();
    }

    @Override
    public void onHeaderBackClick() {
        onScheduleClick();
    }

    @Override
    public void onHeaderShareClick() {
        onCatchUpClick();
    }

    public void onDetailClick() {

        if( !isAdded() ) return;

        if (mLinearRecyclerAdapter == null) return;

        deleteListItemsAndNotify();

        if (mEpisodeMeta == null) return; // まだデータがない場合は何もしない

        mLinearRecyclerAdapter.setLayoutMode(1);
        mLinearRecyclerAdapter.addItem(mEpisodeMeta);
        notifyListItemInsert();
    }

    public void onScheduleClick() {

        if( !isAdded() ) return;

        if (mLinearRecyclerAdapter == null) return;
        deleteListItemsAndNotify();

        mLinearRecyclerAdapter.setLayoutMode(2);

        if( recommendEventMetas != null ) {
            mLinearRecyclerAdapter.addItems(Arrays.asList(recommendEventMetas));
        }
        if( eventMetas != null ) {
            for (int i = 0; i < eventMetas.size(); i++) {
                mLinearRecyclerAdapter.addItem(eventMetas.get(i));
            }
        }
        notifyListItemInsert();
    }

    @Override
    public void onRecommendationClick(boolean isSpinnerChangeRefresh) {

        if (!isAdded()) return;

        if ((mEpisodeRecyclerAdapter == null) || (episodeHeaderViewHolder == null)) return;
        if (mRecommendedList == null || mRecommendedList.size() == 0) {
            return;
        }
        deleteListItemsAndNotify();

        mEpisodeRecyclerAdapter.setViewMode(3);
        episodeHeaderViewHolder.setRecommendBarPosition();
        episodeHeaderViewHolder.setSeasonSpinnerVisibility(false);
        episodeHeaderViewHolder.setSortOrderSpinnerVisibility(false);

        for (int i = 0; i < mRecommendedList.size(); i++) {
            mEpisodeRecyclerAdapter.addItem(mRecommendedList.get(i));
        }

        notifyListItemInsert();
        setupMainToolbarLayout();
    }

    public void onCatchUpClick() {

        if (!isAdded()) return;

        if (mLinearRecyclerAdapter == null) return;

        deleteListItemsAndNotify();

        mLinearRecyclerAdapter.setLayoutMode(3);

        if (mCatchUpMetas != null) {
            for (int i = 0; i < mCatchUpMetas.size(); i++) {
                mLinearRecyclerAdapter.addItem(mCatchUpMetas.get(i));
            }
        }

        notifyListItemInsert();
    }

    private void deleteListItemsAndNotify() {
        // The linear adapter is used when it exists, otherwise the grid adapter.
        if (mLinearRecyclerAdapter != null) {
            mLinearRecyclerAdapter.clearItems();
            mLinearRecyclerAdapter.notifyDataSetChanged();
        } else if (mEpisodeRecyclerAdapter != null) {
            mEpisodeRecyclerAdapter.clearItems();
            mEpisodeRecyclerAdapter.notifyDataSetChanged();
        }
    }

    private void notifyListItemInsert() {
        // Scrolls to the top only when there are rows, then refreshes.
        if (mBinding == null) return;
        if (mLinearRecyclerAdapter != null) {
            if (mLinearRecyclerAdapter.getItemCount() > 0) {
                mBinding.layoutEpisodeRecycler.scrollToPosition(0);
            }
            mLinearRecyclerAdapter.notifyDataSetChanged();
        } else if (mEpisodeRecyclerAdapter != null) {
            if (mEpisodeRecyclerAdapter.getItemCount() > 0) {
                mBinding.layoutEpisodeRecycler.scrollToPosition(0);
            }
            mEpisodeRecyclerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHeaderHierarchySelected(HierarchyType type) {

        // Re-selecting the current tab, by the same non-zero id or the same non-empty key, does
        // nothing.
        if (!isAdded()) return;

        HLCrashlyticsUtil.logKeyValue("SelectPullDown", type.name);

        if (mCurrentHierarchyType != null) {
            if (type.id != 0 && type.id == mCurrentHierarchyType.id) {
                return;
            } else if (!TextUtils.isEmpty(type.key) && TextUtils.equals(type.key, mCurrentHierarchyType.key)) {
                return;
            }
        }

        requestChildrenList(type);
    }

    @Override
    public void onSortOrderSpinnerItemSelected(String value) {

        // Keeps the sort and fetches the current tab again with it.
        if (!isAdded()) return;

        HLCrashlyticsUtil.logKeyValue("SelectPullDown", value);

        mSortOrder = value;
        requestChildrenList(mCurrentHierarchyType);
    }

    @Override
    protected void onOrientationChanged() {
        // Rebuilds the current list for the new orientation, so grid spans and header tabs are set
        // again. It then refits the player, window and next-episode offer.
        if (mEpisodeRecyclerAdapter == null && mLinearRecyclerAdapter == null) {
            return;
        }

        resetPlayerLayoutParams();

        if (mEpisodeRecyclerAdapter != null) {
            switch (mEpisodeRecyclerAdapter.getViewMode()) {
                case 3:
                    onRecommendationClick(false);
                    break;
                case 2:
                    onRelationMetaClick(false);
                    break;
                default:
                    onChildrenClick(false);
                    break;
            }
        } else if (mLinearRecyclerAdapter != null) {
            switch (mLinearRecyclerAdapter.getLayoutMode()) {
                case 2:
                    linearHeaderViewHolder.refreshSecondTab();
                    onScheduleClick();
                    break;
                case 3:
                    linearHeaderViewHolder.refreshLoginTab();
                    onCatchUpClick();
                    break;
                default:
                    linearHeaderViewHolder.refreshFirstTab();
                    onDetailClick();
                    break;
            }
            linearHeaderViewHolder.bindRelatedItems(mMultiAngles, false);
        }

        // 縦固定と横固定との切り替えに対応
        fullscreenCheck();

        if (type == 0)
            setNextEpisodeOrDeleteDownload();

        fitPlayerToMiniPlayerIfNeed();
    }

    /**
     * MiniPlayer表示中はPlayerをMiniPlayerとサイズをあわせる
     * MiniPlayerのレイアウトが未確定の場合は確定後に再度実行する
     */
    private void fitPlayerToMiniPlayerIfNeed() {
        // Sizes the player to the mini player. When the mini container has no width yet, a
        // one-shot listener retries after layout. Nothing happens unless the mini player is
        // visible.
        if (mBinding == null) return;
        if (mBinding.miniPlayerLayout.getVisibility() != View.VISIBLE) return;

        if (mBinding.miniPlayer.miniPlayerContainer.getWidth() == 0) {
            mBinding.miniPlayer.miniPlayerContainer.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (mBinding == null) return;

                            if (mBinding.miniPlayer.miniPlayerContainer.getWidth() == 0) return;

                            mBinding.miniPlayer.miniPlayerContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                            fitPlayerToMiniPlayerIfNeed();
                        }
                    });
            return;
        }

        // MiniPlayerとサイズをあわせる
        ViewGroup.LayoutParams layoutParams = mBinding.playerContainer.getLayoutParams();
        layoutParams.width = mBinding.miniPlayer.miniPlayerContainer.getWidth();
        layoutParams.height = mBinding.miniPlayer.miniPlayerContainer.getHeight();
        setPlayerContainerGravity(Gravity.START | Gravity.TOP);
        Log.v(TAG, "fitPlayerToMiniPlayerIfNeed [" + layoutParams.width + ":" + layoutParams.height + "]");
    }

    @Override
    protected boolean isBackgroundPlaying() {
        // The base class asks this to decide lifecycle handling.
        return isPlayerBackgroundPlay();
    }

    private boolean isPlayerBackgroundPlay() {
        // A player whose background status is not -1 counts as playing in the background.
        return (mStreaksPlayerFragment != null && mStreaksPlayerFragment.isAdded() && mStreaksPlayerFragment.getBackgroundPlayStatus() != -1);
    }

    private int getBGPlayStatus() {
        // -1 without an added player.
        if (mStreaksPlayerFragment != null && mStreaksPlayerFragment.isAdded()) {
            return mStreaksPlayerFragment.getBackgroundPlayStatus();
        } else {
            return -1;
        }
    }

    public void onSdCardMountStateChanged() {
        // Refreshes rows, whose download state depends on the mounted storage.
        if (type != 0) {
            return;
        }
        if (mEpisodeRecyclerAdapter != null) {
            mEpisodeRecyclerAdapter.notifyDataSetChanged();
        }
    }

    protected boolean shouldNotifyProgress() {
        // フルスクリーン状態ではプログレスが半分のみ表示されてしまうので通知しない
        return !isPlayerFullScreen();
    }

    public void setOnProgress(String assetId, double progress) {
        // Updates the header's progress when the asset is this episode's, and each row showing the
        // asset through a payload.
        if (type != 0) {
            return;
        }
        if (mEpisodeRecyclerAdapter == null) {
            return;
        }
        List<Integer> position = mEpisodeRecyclerAdapter.getAssetIndexes(assetId);
        if (position.isEmpty()) {
            return;
        }
        if (episodeHeaderViewHolder != null) {
            if (mEpisodeMeta != null && assetId.equals(mEpisodeMeta.getAssetId())) {
                episodeHeaderViewHolder.setProgress(progress);
            }
        }
        for (int i = 0, size = position.size(); i < size; i++) {
            mEpisodeRecyclerAdapter.notifyItemChanged(position.get(i), new DownloadDataReceiver(assetId, progress));
        }
    }

    public void progressVisibility(String assetId, boolean on) {
        // Refreshes views; the on flag itself is not used.
        if (type != 0) {
            return;
        }
        updateByDownloadStatus(assetId);
    }

    public void onDownloadDeleteStarted(String contentId) {
        if (type != 0) {
            return;
        }
        updateByDownloadStatus(contentId);
    }

    public void downloadComplete(String contentId) {
        // Dismisses any open yes/no dialog, then refreshes views for the asset.
        if (type != 0) {
            return;
        }
        dialogReset();
        updateByDownloadStatus(contentId);
    }

    public void downloadCheckError(DownloadCheckResult result) {
        // Shows the check error; while the dialog is open the cast pause reason OTHER is set and
        // then cleared.
        if (type != 0) {
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity instanceof TopActivity) {
            ((TopActivity) activity).onDownloadCheckError(result, new TopActivity.DialogListener() {
                @Override
                public void onShow() {
                    if (!isAdded()) {
                        return;
                    }
                    onDownloadDialogShow();
                }

                @Override
                public void onDismiss() {
                    if (!isAdded()) {
                        return;
                    }
                    onDownloadDialogClose();
                }
            });
        }
    }

    public void downloadConfirm(final DownloadTaskRequest request, final DownloadCheckAvailabilityResult result) {
        // Type 0 pages let the activity confirm the download.
        if (type != 0) {
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity instanceof TopActivity) {
            ((TopActivity) activity).showDownloadConfirmDialog(request, result);
        }
    }

    public void downloadError(DownloadTaskResponse response) {
        // Refreshes the failed asset's views.
        if (type != 0) {
            return;
        }
        updateByDownloadStatus(response.getAssetId());
    }

    @Override
    public void onDownloadedClicked(Meta target) {
        // Deleting a download of the episode now playing asks first and resets the player before
        // deleting. Other downloads go to the base handling after marking a click on this page's
        // own asset.
        if (getContext() == null) {
            return;
        }
        if (isPlayback() && equalMetaId(target.metaId)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(R.string.download_list_delete);
            builder.setMessage(R.string.download_list_is_playing_but_delete);
            builder.setPositiveButton(R.string.download_list_edit, (dialog, which) -> {
                playerReset(false);
                enableImageContainerAllParts();
                Application.getDownloadDataManager().deleteDownloadData(target.getAssetId(), getDownloadVodType());
            });
            builder.setNegativeButton(R.string.common_dialog_cancel, (dialog, which) -> dialog.dismiss());
            builder.show();
        } else {
            setSelfCheckFlg(target);
            super.onDownloadedClicked(target);
        }
    }

    private void setSelfCheckFlg(Meta target) {
        // Once set the flag stays for the page.
        if (mEpisodeMeta != null && target != null
                && TextUtils.equals(mEpisodeMeta.getAssetId(), target.getAssetId())) {
            isClickSelfMeta = true;
        }
    }

    /**
     * mainToolbarのサイズを再設定する
     */
    private void setupMainToolbarLayout() {

        // mainToolbarのサイズ再設定
        Context context = getContext();
        // The toolbar is the tab height plus the spinner height when a spinner shows. Example: a
        // 48 px tab with a 40 px spinner gives 88 px. The list is laid out again after the change.
        if (context == null || mBinding == null) {
            return;
        }
        Resources resources = context.getResources();
        ViewGroup.LayoutParams params = mBinding.mainToolbar.getLayoutParams();

        if (mTabDefaultHeight == -1) {
            mTabDefaultHeight = resources.getDimensionPixelSize(R.dimen.detail_tab_height);
        }
        // 再設定する
        int tabHeaderHeight = mTabDefaultHeight;
        int spinnerHeight = 0;
        if (shouldShowSpinnerLayout()) {
            if (mSpinnerDefaultHeight == -1) {
                mSpinnerDefaultHeight = getContext().getResources().getDimensionPixelSize(R.dimen.detail_spinner_height);
            }
            spinnerHeight = mSpinnerDefaultHeight;
        }
        Log.d(TAG, "setupMainToolbarLayout : tabHeaderHeight = " + tabHeaderHeight + ", spinnerHeight = " + spinnerHeight);
        params.height = tabHeaderHeight + spinnerHeight;
        mBinding.mainToolbar.setLayoutParams(params);

        // ドラッグを常に許可
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) mBinding.mainAppBar.getLayoutParams()).getBehavior();
        if (behavior != null) {
            behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(AppBarLayout appBarLayout) {
                    return true;
                }
            });
        }

        // Posted, so the list lays out after the new toolbar height applies.
        new Handler().post(() -> {
            if (mBinding == null) return;
            mBinding.layoutEpisodeRecycler.requestLayout();
        });
    }

    /**
     * シーズン・ソート順のスピナーを表示する条件に合っているか取得する。
     *
     * @return 表示条件に合っていれば <code>true</code>、合っていなければ<code>false</code>。
     */
    private boolean shouldShowSpinnerLayout() {
        // Spinners show on the children list of a series that has seasons or supports sorting.
        if (mParentMeta != null
                && mEpisodeRecyclerAdapter != null
                && mEpisodeRecyclerAdapter.getViewMode() != 3
                && mEpisodeRecyclerAdapter.getViewMode() != 2
                && (!mParentMeta.seasons.isEmpty() || mParentMeta.isEnableSupportSorts())) {
            return true;
        }
        return false;
    }

    /**
     * ダウンロード状態の変化で各viewをupdate
     *
     * @param meta 対象のアセットID
     */
    private void updateByDownloadStatus(String meta) {
        // Refreshes the header's download icon and the rows of the asset in whichever adapter
        // exists.
        if (episodeHeaderViewHolder != null) {
            episodeHeaderViewHolder.updateDownloadIcon();
        }
        if (mEpisodeRecyclerAdapter != null) {
            List<Integer> pos = mEpisodeRecyclerAdapter.getAssetIndexes(meta);
            for (Integer i : pos) {
                mEpisodeRecyclerAdapter.notifyItemChanged(i);
            }
        } else if (mLinearRecyclerAdapter != null) {
            List<Integer> pos = mLinearRecyclerAdapter.findEpisodeIndices(meta);
            for (Integer i : pos) {
                mLinearRecyclerAdapter.notifyItemChanged(i);
            }
        }
    }

    public boolean isPlaying() {
        // Playing or buffering in an added player.
        return mStreaksPlayerFragment != null && mStreaksPlayerFragment.isAdded() && mStreaksPlayerFragment.isPlayingOrBuffering();
    }

    public boolean isPlayback() {
        // Playback active in an added player.
        return mStreaksPlayerFragment != null && mStreaksPlayerFragment.isAdded() && mStreaksPlayerFragment.isPlaybackActive();
    }

    public void setNextButtonEnability(boolean enability) {
        // Keeps the player's and the page controller's next buttons in step.
        if (mBinding == null) return;

        if (mStreaksPlayerFragment != null && mStreaksPlayerFragment.isAdded()) {
            mStreaksPlayerFragment.setNextEnabled(enability);
        }

        LayoutUtils.changePlayerIconEnability(getContext(), mBinding.playerController.buttonNext, enability);
    }

    public void setBackButtonEnability(boolean enability) {
        // Same for the previous buttons.
        if (mBinding == null) return;

        if (mStreaksPlayerFragment != null && mStreaksPlayerFragment.isAdded()) {
            mStreaksPlayerFragment.setPreviousEnabled(enability);
        }

        LayoutUtils.changePlayerIconEnability(getContext(), mBinding.playerController.buttonBack, enability);
    }

    /**
     * Check same meta id
     *
     * @param metaId meta id to compare
     * @return Compaired result
     */
    private boolean equalMetaId(int metaId) {
        // Compares with the launch meta id.
        return currentMetaId == metaId;
    }

    /**
     * Update layout with header view holder and adapters
     */
    @Override
    public void updateLayout() {
        // Rebinds the header and refreshes the list of whichever layout is used.
        if (mEpisodeRecyclerAdapter != null) {
            bindEpisodeHeaderViewHolder();
            mEpisodeRecyclerAdapter.notifyDataSetChanged();
        } else if (mLinearRecyclerAdapter != null) {
            bindLinearHeaderViewHolder();
            mLinearRecyclerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * プレイヤーのレンディション表示を更新する
     */
    private void updateRendition() {
        // Passes the rendition change to an added player.
        if (mStreaksPlayerFragment != null && mStreaksPlayerFragment.isAdded()) {
            mStreaksPlayerFragment.updateRendition();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlaybackRateChanged(Config.PlaybackRate rate) {
        // The new rate goes to the local player and, when casting this meta as the current user,
        // to the cast receiver.
        if (!isAdded()) return;
        if (rate == null) return;
        if (mStreaksPlayerFragment != null && mStreaksPlayerFragment.isAdded()) {
            mStreaksPlayerFragment.setPlaybackSpeed(rate.rate);
        }
        if (Application.getChromeCastManager().isCurrentUser(getContext()) && isSameCastMeta()
                && getActivity() instanceof ChromeCastBaseActivity) {
            ((ChromeCastBaseActivity) getActivity()).sendPlaybackRateSetting();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDefaultCaptionChanged(DefaultCaptionChangEvent event) {
        // Re-sorts the children with the new caption preference and redraws them when shown.
        mChildCategoryComparator = new SeriesChildCategoryComparator<>(PreferenceUtil.isDefaultCaption(getContext()));
        if (mChildCategorizedMetaList != null) {
            Collections.sort(mChildCategorizedMetaList, mChildCategoryComparator);
        }
        if (mEpisodeRecyclerAdapter != null && mEpisodeRecyclerAdapter.getViewMode() == 1) {
            onChildrenClick(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFavoriteStateChanged(FavoriteStateChangeEvent event) {
        // Reloads the favorite detail only when the event differs from the known state.
        if (event.favorite != isFavoriteRegisterd()) {
            loadFavoriteDetail(mEpisodeMeta);
        }
    }

    @Override
    public void onSettingToggled(boolean isNeedResetPlayer) {
        // After the settings sheet closes, a needed reset restarts playback; otherwise casting
        // resumes for type 0, or the local player resumes after the window is refitted.
        if (!isAdded()) return;

        Log.v(TAG, "onSettingClose : isNeedResetPlayer=" + isNeedResetPlayer);
        if (isNeedResetPlayer) {
            playerReset(false);
            showPlayer();
        } else if (mCastControllerFragment != null && mCastControllerFragment.isAdded()) {
            if (type == 0) wantCastPlay(PLAY_REQUIREMENTS.OTHER);
        } else {
            fullscreenCheck();
            if (type == 0) play();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlaySettingChanged(PlaySettingChangeEvent event) {
        // Rendition, captions and auto play apply in place; a compress-mode change restarts the
        // player.
        if (!isAdded()) return;
        if (event.renditionChanged) updateRendition();
        if (type == 0 && event.captionChanged) refreshCaptions();
        if (event.compressModeChanged && mStreaksPlayerFragment != null) {
            playerReset(false);
            showPlayer();
        }
        if (event.autoPlay) {
            refreshAutoPlay();
            HLYouboraPlugin youboraPlugin = Application.getInstance().getYouboraPlugin();
            if (youboraPlugin == null) return;
            youboraPlugin.updateContentType();
        }
    }

    private void refreshCaptions() {
        // Subtitles reach the local player and, when casting this meta, the receiver.
        if (mStreaksPlayerFragment != null && mStreaksPlayerFragment.isAdded()) mStreaksPlayerFragment.updateSubtitle();
        if (Application.getChromeCastManager().isCurrentUser(getContext()) && isSameCastMeta()) {
            if (getActivity() instanceof ChromeCastBaseActivity) {
                ((ChromeCastBaseActivity) getActivity()).sendSubtitleSetting();
            }
        }
    }

    private void refreshAutoPlay() {
        // Sends auto-advance to the receiver when casting this meta.
        if (Application.getChromeCastManager().isCurrentUser(getContext()) && isSameCastMeta()) {
            if (getActivity() instanceof ChromeCastBaseActivity) {
                ((ChromeCastBaseActivity) getActivity()).sendAutoAdvanceSetting(PlayerSettingsManager.getInstance().isAutoPlayEnabled());
            }
        }
    }

    boolean isShowEpisodeListButton() {
        // The episode-list button needs hierarchy tabs.
        return mParentHierarchyTypes != null && !mParentHierarchyTypes.isEmpty();
    }

    @Override
    public void onInformationClick(String informationText) {
        // Pauses while the information shows: the cast gets the OTHER reason, and the local player
        // is paused only when it was playing.
        if (type == 0) {
            if (mCastControllerFragment != null && mCastControllerFragment.isAdded()) {
                wantCastPause(PLAY_REQUIREMENTS.OTHER);
            } else if (isPlaying()) {
                pause();
                isPlayed = true;
            }
        }
        super.onInformationClick(informationText);
    }

    @Override
    protected void onInformationClose() {
        // Undoes onInformationClick's pause.
        if (type == 0) {
            if (mCastControllerFragment != null && mCastControllerFragment.isAdded()) {
                wantCastPlay(PLAY_REQUIREMENTS.OTHER);
            } else if (isPlayed) {
                play();
                isPlayed = false;
            }
        }
    }

    @Override
    protected void onDownloadDialogShow() {
        // Casting type 0 pauses while a download dialog is open.
        Log.d(TAG, "onDownloadDialogShow");
        if (type != 0) return;
        if (mCastControllerFragment != null && mCastControllerFragment.isAdded()) {
            wantCastPause(PLAY_REQUIREMENTS.OTHER);
        }
    }

    @Override
    protected void onDownloadDialogClose() {
        // Resumes that pause when the dialog closes.
        Log.d(TAG, "onDownloadDialogClose");
        if (type != 0) return;
        if (mCastControllerFragment != null && mCastControllerFragment.isAdded()) {
            wantCastPlay(PLAY_REQUIREMENTS.OTHER);
        }
    }

    @Override
    public void onShareClick(Meta meta) {
        // Casting type 0 pauses for sharing under the SHARE reason; onPause clears it.
        super.onShareClick(meta);
        if (type != 0) return;
        if (mCastControllerFragment != null && mCastControllerFragment.isAdded()) {
            wantCastPause(PLAY_REQUIREMENTS.SHARE);
        }
    }

    @Override
    public void onEpisodeClick(EpisodeMeta episode) {
        // Opens a playable episode from the dialog with the full-screen state carried over.
        if (!episode.isPlayable()) return;
        recreateMode = 1;
        InstantiateParams params = new InstantiateParams(episode.metaId);
        params.isContinuousPlayOnline = isContinuousPlayOnline;
        params.fullScreen = isPlayerFullScreen();
        params.fullScreenLock = isPlayerFullScreenLocked();
        showEpisodeFragment(params);
    }

    @Override
    public void onEpisodeListCloseClick() {
        // Forgets the dialog, refits the window and resumes what onEpisodeListClicked paused.
        if (!isAdded()) return;
        episodeListDialogFragment = null;
        fullscreenCheck();
        play();
    }

    private void closeEpisodeDialog() {
        // Dismissed on pause, so a dialog does not outlive the visible page.
        if (episodeListDialogFragment != null) {
            episodeListDialogFragment.dismiss();
            episodeListDialogFragment = null;
        }
    }

    private void play() {
        // Releases the requirement 32 that pause() sets.
        if (mStreaksPlayerFragment != null && mStreaksPlayerFragment.isPlaybackActive()) {
            mStreaksPlayerFragment.releaseForRequirement(32);
        }
    }

    public void pause() {
        // Pauses under requirement 32, which play() releases.
        if (mStreaksPlayerFragment != null && mStreaksPlayerFragment.isAdded()) {
            mStreaksPlayerFragment.pauseByRequirement(32);
        }
    }

    private void resetPlayerLayoutParams() {
        // Sizes the player and image containers. Expanded portrait or small screens wrap content;
        // expanded landscape uses 3/8 of the longer side plus the bottom margin. Example: 1920 by
        // 1080 gives 720 px of image and 720 plus margin of player. Full screen or mini fills the
        // parent.
        if (getContext() == null || mBinding == null) return;
        final View view = getView();
        if (view == null) return;
        if (mPlayerBottomMargin == -1) {
            mPlayerBottomMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.player_click_area_height) / 2;
        }
        final FrameLayout.LayoutParams params;
        final LinearLayout.LayoutParams lParams;
        if (!isPlayerFullScreen() && isExpanded) {
            // Without a measured width a one-shot listener retries after layout.
            if (view.getWidth() == 0) {
                Log.d(TAG, "resetPlayerLayoutParams viewサイズ確定前 リトライ");
                // Retry once the view has been measured
                view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (view.getWidth() == 0) return;
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        resetPlayerLayoutParams();
                    }
                });
                return;
            }

            if (Utils.getScreenSize() == Configuration.SCREENLAYOUT_SIZE_SMALL || orientation != Configuration.ORIENTATION_LANDSCAPE) {
                Log.d(TAG, "resetPlayerLayoutParams 通常（縦）");
                params = new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
                lParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
            } else {
                int h = Math.max(view.getWidth(), view.getHeight());
                int wh = h * 3 / 8;
                Log.d(TAG, "resetPlayerLayoutParams 通常（横）[" + h + ":" + wh + "]");
                params = new FrameLayout.LayoutParams(MATCH_PARENT, wh + mPlayerBottomMargin);
                lParams = new LinearLayout.LayoutParams(MATCH_PARENT, wh);
            }
        } else {
            Log.d(TAG, "resetPlayerLayoutParams フルスクリーン");
            params = new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
            lParams = new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        }
        mBinding.playerContainer.setLayoutParams(params);
        mBinding.imageEpisodeViewContainer.setLayoutParams(lParams);
        mBinding.onlineLayout.requestLayout();
    }

    private boolean setPlayerTitle() {
        // Type 0 uses the episode name; other types the current event's name and delivery time.
        // Returns false when no player is added, so the caller retries.
        if (mEpisodeMeta == null) return false;
        String title = null;
        String subTitle = null;
        if (mEpisodeMeta.getLiveType() == 0) {
            title = mEpisodeMeta.name.getText();
        } else if (mEpisodeMeta.currentEvent != null) {
            title = mEpisodeMeta.currentEvent.name;
            subTitle = mEpisodeMeta.currentEvent.getEventDeliveryTimeText();
        }
        if (mStreaksPlayerFragment != null && mStreaksPlayerFragment.isAdded()) {
            mStreaksPlayerFragment.setTitle(title, subTitle);
            mStreaksPlayerFragment.updateCurrentEvent(mEpisodeMeta.currentEvent);
            return true;
        }
        return false;
    }

    private boolean setPlayerChannelList(LinearChannel[] linearChannels, int position) {
        // false when no player is added.
        if (mStreaksPlayerFragment != null && mStreaksPlayerFragment.isAdded()) {
            mStreaksPlayerFragment.setLinearChannels(linearChannels, position);
            return true;
        }
        return false;
    }

    private void setMultiAngle(int position) {
        // Shows the angles in the linear header and scrolls to the selected one.
        if (mLinearRecyclerAdapter == null) return;
        linearHeaderViewHolder.bindRelatedItems(mMultiAngles, false);
        linearHeaderViewHolder.setScrollPosition(position);
    }

    private void setMultiAngleToPlayer(int position) {
        // Gives an added player the angles and selects one.
        if (mStreaksPlayerFragment != null && mStreaksPlayerFragment.isAdded()) {
            mStreaksPlayerFragment.setControllerItems(mMultiAngles);
            mStreaksPlayerFragment.selectMultiAngle(position);
        }
    }

    private int getMultiAnglePosition(int mediaId) {
        // Index of the angle with the media id, the last match when repeated, -1 when absent.
        int position = -1;
        if (mMultiAngles != null) {
            for (int i = 0; i < mMultiAngles.size(); i++) {
                if (mMultiAngles.get(i).mediaId == mediaId) position = i;
            }
        }
        return position;
    }

    private int getMutlAngleSelectPosition() {
        // Without a chosen angle the first is used.
        return selectedAngleId != -1 ? getMultiAnglePosition(selectedAngleId) : 0;
    }

    @Override
    public void onNextEpisodeRequested(EpisodeMeta meta) {
        // Cast next: the manager's next is cleared and the episode opens as continuous play.
        if (!meta.isPlayable()) return;
        Application.getChromeCastManager().setNextEpisode(null);
        InstantiateParams params = new InstantiateParams(meta.metaId);
        params.isContinuousPlay = true;
        params.isContinuousPlayOnline = isContinuousPlayOnline;
        params.fullScreen = isPlayerFullScreen();
        params.fullScreenLock = isPlayerFullScreenLocked();
        showEpisodeFragment(params);
    }

    @Override
    public void onPrevEpisodeRequested(EpisodeMeta meta) {
        // Cast previous, the same way.
        if (!meta.isPlayable()) return;
        Application.getChromeCastManager().setPrevEpisode(null);
        InstantiateParams params = new InstantiateParams(meta.metaId);
        params.isContinuousPlay = true;
        params.isContinuousPlayOnline = isContinuousPlayOnline;
        params.fullScreen = isPlayerFullScreen();
        params.fullScreenLock = isPlayerFullScreenLocked();
        showEpisodeFragment(params);
    }

    public void onCastMiniPlayerClicked() {
        onMiniPlayerClicked();
    }

    void cancelFullScreenMask(boolean isMaskClick) {
        // Works only while the full-screen mask shows, after a full-screen start. Outside a mask
        // click the page also leaves full screen and clears the lock, for example when auth fails
        // on a full-screen start, so the user is not left facing a blank full screen.
        if (mBinding == null) return;
        if (mBinding.fullscreenMask.getVisibility() != View.VISIBLE) return;
        if (!isMaskClick) {
            fullscreenPlayerClose();
            setPlayerFullScreenLock(false);
            isStartFullScreenLock = false;
            isStartFullScreen = false;
            onOrientationChanged(null, false);
        }
        mBinding.fullscreenMask.setVisibility(View.GONE);
    }

    private void updateMiniPlayerProgress(int position, int duration) {
        // The bar's maximum is the duration in the same unit as the position.
        if (mBinding == null) return;
        mBinding.miniPlayer.progress.setMax(duration);
        mBinding.miniPlayer.progress.setProgress(position);
    }

    private void changeBackgroundColor(boolean isBackground) {
        // Dark colour while expanded or changing, transparent in mini mode.
        if (mBinding == null) return;
        if (getContext() != null) {
            mBinding.parent.setBackgroundColor(ContextCompat.getColor(getContext(), isBackground ? R.color.Br1 : android.R.color.transparent));
        }
    }

    public boolean isMiniPlayer() {
        // Mini mode whenever the layer is not expanded.
        return !isExpanded;
    }

    public void removePlayerLayer() {
        // Asks the home to remove the player layer.
        if (getParentFragment() instanceof HomeFragment) {
            ((HomeFragment) getParentFragment()).removePlayerLayer();
        }
    }

    public void setIsFinishing(boolean isFinishing) {
        // Passes the flag to the player.
        mIsFinishing = isFinishing;
        if (mStreaksPlayerFragment != null) {
            mStreaksPlayerFragment.setIsFinishing(isFinishing);
        }
    }

    public void failCastPlay(APIError error) {
        // A failed cast play frees showPlayer, re-enables the page and handles the error like a
        // local entitlement error.
        setIsAuthLoading(false);
        enableImageContainer();
        checkEntitlementError(error);
    }

    @Override
    public void onItemClicked(BaseModel baseModel, EventTrackingParams params) {
        // Episodes open as episode clicks; series and seasons open their detail.
        if (baseModel instanceof EpisodeMeta) {
            onEpisodeClick((EpisodeMeta) baseModel);
        } else if (baseModel instanceof SeriesMeta || baseModel instanceof SeasonMeta) {
            showGroupMeta((Meta) baseModel);
        }
    }

    private void showGroupMeta(Meta meta) {
        // Collapses the layer before showing the detail in the home.
        final Fragment parent = getParentFragment();
        if (!(parent instanceof HomeFragment)) return;
        final HomeFragment homeFragment = ((HomeFragment) parent);
        homeFragment.collapsePlayerLayer();
        homeFragment.showMetaDetail(meta);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerLayerStateChanged(PlayerLayerStateChangeEvent event) {
        // Follows the layer's state number. Every event first marks the page collapsed with a dark
        // background, and only 3 marks it expanded. 3 restores the full player layout with
        // controls. 7 leaves full screen once and shows the mini player. 8 hides the image and
        // player. 4 settles mini mode. 6 hides the mini player once.
        if (isDetached() || mBinding == null) return;

        ViewGroup.LayoutParams layoutParams = mBinding.imageEpisodeViewContainer.getLayoutParams();
        ViewGroup.LayoutParams playerParams = mBinding.playerContainer.getLayoutParams();
        isExpanded = false;
        changeBackgroundColor(true);
        switch (event.state) {
            case 3:
                isExpanded = true;
                isCollapsing = false;
                isExpanding = false;
                playerParams.width = layoutParams.width;
                playerParams.height = layoutParams.height;
                setPlayerContainerGravity(Gravity.CENTER_HORIZONTAL);
                mBinding.miniPlayerLayout.setVisibility(View.GONE);
                mBinding.imageEpisodeViewContainer.setVisibility(View.VISIBLE);
                mBinding.playerContainer.setVisibility(View.VISIBLE);
                resetPlayerLayoutParams();
                togglePlayerControllerEnabled(true);
                break;
            case 7:
                if (isCollapsing) return;
                isCollapsing = true;
                if (isPlayerFullScreen()) requestChangeFullScreenMode(false);
                mBinding.miniPlayerLayout.setVisibility(View.VISIBLE);
                break;
            case 8:
                mBinding.imageEpisodeViewContainer.setVisibility(View.INVISIBLE);
                mBinding.playerContainer.setVisibility(View.INVISIBLE);
                break;
            case 4:
                isCollapsing = false;
                isExpanding = false;
                changeBackgroundColor(false);
                mBinding.miniPlayerLayout.setVisibility(View.VISIBLE);

                // The public cast mini controller is present.
                boolean isSellTy = getChildFragmentManager().findFragmentById(R.id.public_cast_mini_controller) != null;
                boolean isVisible;
                // Playing shows the player in the mini frame; with the public controller the
                // player hides; before delivery the page stays; otherwise the layer is removed.
                if (isPlayback()) {
                    setMiniPlayerGlobalLayoutListener();
                    mBinding.miniPlayer.miniImageView.setVisibility(View.INVISIBLE);
                    mBinding.miniPlayer.miniImageViewMask.setVisibility(View.INVISIBLE);
                    isVisible = true;
                } else if (isSellTy) {
                    isVisible = false;
                } else if (isBeforeDelivery()) {
                    return;
                } else {
                    removePlayerLayer();
                    isVisible = true;
                }
                mBinding.playerContainer.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
                resetPlayerLayoutParams();
                togglePlayerControllerEnabled(false);
                break;
            case 6:
                if (!isExpanding) {
                    isExpanding = true;
                    mBinding.miniPlayerLayout.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    private boolean isBeforeDelivery() {
        // The before-delivery message is showing.
        return mBinding.beforeDeliverMessage.getVisibility() == View.VISIBLE;
    }

    /**
     * Launch parameters, Serializable so they travel in the argument bundle. By default a page
     * plays on open, allows online continuous play and opens expanded.
     */
    public static class InstantiateParams implements Serializable {
        public String assetId;
        public int metaId;
        public int multiAngleMediaId;
        public int type = 0;

        public boolean autoPlay = true;
        public boolean isContinuousPlay;
        public boolean isContinuousPlayOnline = true;

        public boolean fullScreen;
        public boolean fullScreenLock;

        public boolean isExpanded = true;

        /**
         * true: Castで開く/そのまま再生
         * false: Castで開く/そのまま再生しない
         */
        public boolean toCast;

        /**
         *  連続再生時、既に表示されているfragmentを使用する
         */
        public boolean isConsecutiveLoad;

        /**
         *  1話再生時、最小化再生で再生開始する
         */
        public boolean isStartBackground;

        public InstantiateParams(int metaId) {
            this.metaId = metaId;
        }

        @Override
        public String toString() {
            return "InstantiateParams{" +
                    "assetId='" + assetId + '\'' +
                    ", metaId=" + metaId +
                    ", multiAngleMediaId=" + multiAngleMediaId +
                    ", type=" + type +
                    ", autoPlay=" + autoPlay +
                    ", isContinuousPlay=" + isContinuousPlay +
                    ", isContinuousPlayOnline=" + isContinuousPlayOnline +
                    ", fullScreen=" + fullScreen +
                    ", fullScreenLock=" + fullScreenLock +
                    ", isExpanded=" + isExpanded +
                    ", toCast=" + toCast +
                    ", isConsecutiveLoad=" + isConsecutiveLoad +
                    ", isStartBackground=" + isStartBackground +
                    '}';
        }
    }
    /**
     * Pause reasons, combined into castPlayRequirements as bits.
     */
    @interface PLAY_REQUIREMENTS {
        int BY_USER = 0x01;
        int OTHER = 0x02;
        int SHARE = 0x04;
    }

    /**
     * ミニプレイヤーの幅、高さをプレイヤーコンテナに反映するため登録
     */
    private void setMiniPlayerGlobalLayoutListener() {
        // Sizes the player to the mini player at the next layout where it shows. A pending
        // listener is removed first, so only one waits.
        if(mBinding == null) {
            return;
        }

        if(mMiniPlayerLayoutListener != null) {
            mBinding.miniPlayerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(mMiniPlayerLayoutListener);
            mMiniPlayerLayoutListener = null;
        }

        mMiniPlayerLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(mBinding == null) {
                    return;
                }
                if(mBinding.miniPlayerLayout.getVisibility() != View.VISIBLE) {
                    return;
                }

                mBinding.miniPlayerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                mMiniPlayerLayoutListener = null;

                final ViewGroup.LayoutParams params = mBinding.playerContainer.getLayoutParams();
                params.width = mBinding.miniPlayer.miniPlayerContainer.getWidth();
                params.height = mBinding.miniPlayer.miniPlayerContainer.getHeight();

                setPlayerContainerGravity(Gravity.START | Gravity.TOP);
                Log.d(TAG, "ミニプレイヤーサイズ調整 [" + mBinding.miniPlayer.miniPlayerContainer.getWidth() + ":"
                        + mBinding.miniPlayer.miniPlayerContainer.getHeight() + "]");
            }
        };
        mBinding.miniPlayerLayout.getViewTreeObserver().addOnGlobalLayoutListener(mMiniPlayerLayoutListener);
    }

    /**
     * 配信回一覧のカテゴリ状態を更新する
     */
    @Override
    public void onStateChanged(final CategoryTitle clickedCategoryTitle, final boolean isOpen) {
        // Opens or closes a category of the shown list: the header row is rebound, then the
        // category's items are inserted after it or removed. Example: a header at row 4 with 3
        // items inserts rows 5 to 7, or removes them when closing.
        if (clickedCategoryTitle == null) {
            return;
        }

        if (clickedCategoryTitle.name == null) {
            return;
        }

        if (mEpisodeRecyclerAdapter == null) {
            return;
        }

        Log.d(TAG, "onStateChanged name:" + clickedCategoryTitle.name + ", isOpen:" + isOpen);

        synchronized (this) {
            List<CategorizedMetas> categorizedMetas;
            // 開閉したlistModeのtitleを特定
            switch (mEpisodeRecyclerAdapter.getViewMode()) {
                case 1:
                    categorizedMetas = mChildCategorizedMetaList;
                    break;
                case 2:
                    categorizedMetas = mRelationCategorizedMetaList;
                    break;
                default:
                    return;
            }
            if (categorizedMetas == null) {
                return;
            }
            // index counts the adapter rows before the clicked header: one row per header, plus
            // the item rows of each open category. Categories with a null title name add no rows,
            // and a category whose items have not loaded adds only its header. Example: a closed
            // category of 3 items, then an open one of 2, then the
            // clicked one gives index -1, 0, 1, 3, so the clicked header is at row 4.
            int index = -1;
            for (CategorizedMetas categorize : categorizedMetas) {
                if (categorize == null) {
                    continue;
                }

                CategoryTitle title = categorize.categoryTitle;
                if (title == null || title.name == null) {
                    continue;
                }

                int totalCount = categorize.items != null ? categorize.items.size() : 0;
                if (!title.name.equals(clickedCategoryTitle.name)) {
                    // タイトルで配列のインデックスになるのでインクリメントする
                    index++;
                    Log.v(TAG, "選択外要素 isOpen:" + title.isOpen + ", 開始位置:" + index + ", 要素数:" + totalCount + ", name:" + title.name);
                    if (title.isOpen) {
                        index += totalCount;
                    }
                    continue;
                }

                if (categorize.items == null) {
                    continue;
                }

                // 同じ状態の時は何もしない
                if (title.isOpen == isOpen) {
                    break;
                }

                // アダプターの状態を変更する
                title.isOpen = isOpen;
                // タイトルで配列のインデックスになるのでインクリメントする
                int insertPosition = index + 1;
                int notifyCount = totalCount;
                // The header row is removed and added again so its arrow reflects the new state.
                mEpisodeRecyclerAdapter.removeItem(insertPosition);
                mEpisodeRecyclerAdapter.addItemsAt(insertPosition, Collections.singletonList(title));
                mEpisodeRecyclerAdapter.notifyItemChanged(insertPosition);

                Log.v(TAG, "選択要素 isOpen:" + title.isOpen + ", 開始位置:" + insertPosition + ", 要素数:" + notifyCount);

                if (isOpen) {
                    // オープン時の処理
                    if (mEpisodeRecyclerAdapter.getItemCount() < insertPosition + 1) {
                        break;
                    }

                    // リストに追加する
                    mEpisodeRecyclerAdapter.addItemsAt(insertPosition + 1, categorize.items);

                    // アニメーション実行
                    mEpisodeRecyclerAdapter.notifyItemRangeInserted(insertPosition + 1, notifyCount);

                } else {
                    // クローズ時の処理
                    if (mEpisodeRecyclerAdapter.getItemCount() <= notifyCount + insertPosition) {
                        break;
                    }

                    // リストから削除する
                    for (int i = insertPosition + 1; i <= notifyCount + insertPosition; i++) {
                        mEpisodeRecyclerAdapter.removeItem(insertPosition + 1);
                    }

                    // アニメーション実行
                    mEpisodeRecyclerAdapter.notifyItemRangeRemoved(insertPosition + 1, notifyCount);
                }
                break;
            }
        }
    }

    // Cast
    private String decodePlayRequirements(){
        // Text form of the reasons, for logs.
        return "BY_USER:" + ((castPlayRequirements & PLAY_REQUIREMENTS.BY_USER) != 0)
                + ", OTHER:" + ((castPlayRequirements & PLAY_REQUIREMENTS.OTHER) != 0)
                + ", SHARE:" + ((castPlayRequirements & PLAY_REQUIREMENTS.SHARE) != 0);
    }

    public void changePlayRequirement(final boolean isPause, final int requirement){
        // Sets or clears reason bits. Example: with 0b011, clearing OTHER (2) leaves 0b001, so the
        // user's pause still blocks play.
        if(isPause){
            castPlayRequirements |= requirement;

        } else {
            castPlayRequirements &= ~requirement;

        }
    }

    /**
     * IsPlay でフラグをセットして、再生要望。
     */
    private void wantCastPlay(final int requirement) {
        // 再生要望だけど、フラグを進めるだけ
        changePlayRequirement(false, requirement);

        Log.v(TAG, "[PLAY] wantPlay requirement:" + requirement + ", dump " + decodePlayRequirements());

        // 再生要望、とはいえ無条件に再生ではなく。止める理由あれば再生しない(=>有効な再生要望じゃない)
        if (!hasCastPauseFlg()) {
            castPlay();
        }
    }

    private boolean hasCastPauseFlg() {
        // Any of the three bits blocks cast play.
        return ((castPlayRequirements & (PLAY_REQUIREMENTS.BY_USER)) != 0)
                || ((castPlayRequirements & (PLAY_REQUIREMENTS.OTHER)) != 0)
                || ((castPlayRequirements & (PLAY_REQUIREMENTS.SHARE)) != 0);

    }
    /**
     * IsPause でフラグをセットして、停止要望。
     */
    void wantCastPause(final int requirement) {
        // 停止要望。フラグを立てるだけ
        changePlayRequirement(true, requirement);

        Log.v(TAG, "[PLAY] wantPause requirement:" + requirement + ", dump " + decodePlayRequirements());

        // 停止要望。再生してたら強制停止する
        castPause();
    }
    /**
     * 再生する。
     * 再生する前に、再生してはいけないなにかがないか十分注意して
     */
    private void castPlay() {
        Log.d(TAG, "[PLAY] play");
        // Plays without checking the state; callers check the reasons first.
        if (mUIMediaController == null) return;
        RemoteMediaClient mediaClient = mUIMediaController.getRemoteMediaClient() ;
        if (mediaClient != null) {
            mediaClient.play();
        }
    }

    /**
     * 再生中またはバッファリング中の場合にポーズする。
     */
    private void castPause() {
        // Pauses only a playing or buffering receiver.
        Log.d(TAG, "[PLAY] pause");
        if (mUIMediaController == null) return;
        RemoteMediaClient mediaClient = mUIMediaController.getRemoteMediaClient() ;
        if (mediaClient != null) {
            if (mediaClient.getPlayerState() == MediaStatus.PLAYER_STATE_BUFFERING
                    || mediaClient.getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING) {
                mediaClient.pause();
            }
        }
    }

    /**
     * Holds the page weakly, so the registered callback does not keep a finished page alive.
     */
    static class RemoteMediaCallback extends  RemoteMediaClient.Callback {
        WeakReference<EpisodeFragment> fragmentWeakReference;
        RemoteMediaCallback(EpisodeFragment fragment){
            if (fragment != null) {
                fragmentWeakReference = new WeakReference<>(fragment);
            }
        }
        @Override
        public void onStatusUpdated() {
            if(fragmentWeakReference != null && fragmentWeakReference.get() != null) {
                fragmentWeakReference.get().onRemoteMediaStatusUpdate();
            }
        }
    }

    private void onRemoteMediaStatusUpdate() {
        // A receiver that starts playing drops the user's pause reason. When another reason
        // remains, it is paused again.
        if (mUIMediaController == null
                || mUIMediaController.getRemoteMediaClient() == null
                ) {
            return;
        }

        if (!isAdded()) {
            // detached
            return;
        }

        if (mUIMediaController.getRemoteMediaClient().getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING) {
            changePlayRequirement(false, PLAY_REQUIREMENTS.BY_USER);
            if (hasCastPauseFlg()) {
                // BY_USER以外の一時停止要望が残っているので、要望の反映として再生停止する
                Log.d(TAG, "[PLAY] onStatusUpdated 一時停止要望が出ていたので、再生停止する");
                castPause();
            }
        }
    }

    /**
     * 親activity側からcast接続が確立したことを通知されるハンドラ
     */
    public void onCastSessionStarted() {
        // Binds a new cast session. An old controller is disposed and unbound first. Then the
        // status callback and a 3000 ms progress listener are registered, the local position is
        // cleared and a sleep-timer event is posted.
        if (!isAdded()) {
            return;
        }


        if (mUIMediaController != null) {
            // 古い処理系が残っているのでdispose
            mUIMediaController.dispose();
            onCastSessionEnded();
        }

        mUIMediaController = new UIMediaController(getActivity());
        if (mRemoteMediaCallback == null) {
            mRemoteMediaCallback = new RemoteMediaCallback(this);
        }
        if (mUIMediaController.getRemoteMediaClient() != null) {
            mUIMediaController.getRemoteMediaClient().registerCallback(mRemoteMediaCallback);
            // Progressバーの更新リスナー
            mUIMediaController.getRemoteMediaClient().addProgressListener(castProgressListener, 3000);
        }
        currentTime = -1;
        EventBus.getDefault().post(new SleepTimerEvent(6));
    }

    /**
     * 親activity側からcast接続が切れたことを通知されるハンドラ
     */
    public void onCastSessionEnded() {
        if (!isAdded()) {
            // Unbinds only when the callback is still set, and then drops the controller.
            return;
        }
        if (this.mUIMediaController != null
                && mUIMediaController.getRemoteMediaClient() != null
                && mRemoteMediaCallback != null) {
            mUIMediaController.getRemoteMediaClient().unregisterCallback(mRemoteMediaCallback);
            mUIMediaController.getRemoteMediaClient().removeProgressListener(castProgressListener);
            mRemoteMediaCallback = null;
            mUIMediaController = null;
        }
    }

    private void lockBottomSheetBehavior(boolean isFullScreen) {
        // Full screen keeps the sheet locked whatever is asked.
        if(getParentFragment() instanceof HomeFragment) {
            ((HomeFragment)getParentFragment()).lockBottomSheetBehavior((isFullScreen || isPlayerFullScreen()));
        }
    }

    private void sendLogAtShow(){
        // Sends the screen view: an asset screen with series and name for type 0 metas, a realtime
        // screen and show event for other types.
        if(getContext() == null) return;
        // Reproのイベント Trackingを送信
        HLReproEventUtils.trackAsset(getContext());
        // 通常VOD
        if(mEpisodeMeta.getLiveType() == 0){
            HLAnalyticsUtil.sendAssetScreenTracking(getActivity(), null,
                    mEpisodeMeta.series_name, null, mEpisodeMeta.name,
                    mEpisodeMeta.getRefNumberId());
        } else {
            // リアルタイム
            HLAnalyticsUtil.sendRealtimeDetailScreenTracking(getActivity(), null,
                    null, null, mEpisodeMeta.name, mEpisodeMeta.getRefNumberId());
            HLAnalyticsUtil.sendRealtimeDetailShowEventTracking(getContext(), mEpisodeMeta.name, mEpisodeMeta.name);
        }
    }

    protected void sendFATapOtherEpisodeEventTracking(EventTrackingParams params) {
        // Tap on another episode, with the list's navigation and item name.
        if (params == null) {
            return;
        }
        HLAnalyticsUtil.sendAssetListItemTapEventTracking(getContext(), params.navigation, params.itemName);
    }

    /**
     * Nothing to send for recommendation taps.
     */
    protected void sendFATapRecommendEventTracking(EventTrackingParams params) {

    }

    /**
     * Nothing to send for related taps.
     */
    protected void sendFATapRelatedEventTracking(EventTrackingParams params) {

    }

    /**
     * Favorite icon tap, with navigation and item name.
     */
    protected void sendFATapFavoriteEventTracking(EventTrackingParams params) {
        if (params == null) {
            return;
        }
        HLAnalyticsUtil.sendAssetFavoriteIconTapEventTracking(getContext(), params.navigation, params.itemName);
    }

    private EventTrackingParams createEventTrackingParams() {
        // The navigation is the series name, empty without a meta.
        EventTrackingParams params = new EventTrackingParams();
        if(mEpisodeMeta != null){
            params.navigation = mEpisodeMeta.series_name;
        }
        return params;
    }

    /**
     * Not used by this page.
     */
    protected void setHistory(EpisodeMeta metaData) {

    }

    /**
     * Not used by this page.
     */
    protected void setLeadEpisode(Meta metaData) {

    }

    /**
     * GeneralDialogFragment のコールバック
     */
    @Override
    public void onGeneralDialogPositiveClick(GeneralDialogFragment dialog) {
        // Code 2 plays when auto play is on and no background player runs. Code 8 does the same
        // with exercise set, for store playback. Both stop when the layout type is no longer 0,
        // and other codes go to the base class.
        if (isDetached()) {
            return;
        }
        switch (dialog.requestCode) {
            case 2: {
                if (type != 0) {
                    //対象レイアウトタイプが変更されているので何もせずに終了
                    return;
                }
                if (mAutoPlay && !isPlayerBackgroundPlay()) {
                    showPlayer();
                }
                break;
            }
            case 8: {
                if (type != 0) {
                    // 対象レイアウトタイプが変更されているので何もせずに終了
                    return;
                }
                if (mAutoPlay && !isPlayerBackgroundPlay()) {
                    isExercise = true;
                    showPlayer();
                }
                break;
            }
            default: {
                // それ以外は継承元の処理を呼び出す
                super.onGeneralDialogPositiveClick(dialog);
            }
        }
    }

    @Override
    public void onGeneralDialogNegativeClick(GeneralDialogFragment dialog) {
        // Code 2 does nothing on cancel; others go to the base class.
        if (isDetached()) {
            return;
        }
        switch (dialog.requestCode) {
            case 2:
                break;
            default:
                super.onGeneralDialogNegativeClick(dialog);
                break;
        }
    }

    @Override
    public void onGeneralDialogCanceled(GeneralDialogFragment dialog) {
        super.onGeneralDialogCanceled(dialog);
    }

    @Override
    public void onGeneralDialogDismiss(GeneralDialogFragment dialog) {
        if (isDetached()) {
            // Dismissing code 2 posts a sleep-timer event.
            return;
        }
        switch (dialog.requestCode) {
            case 2:
                EventBus.getDefault().post(new SleepTimerEvent(6));
                break;
            default:
                super.onGeneralDialogDismiss(dialog);
                break;
        }
    }

    /**
     * ローカル DB からリジュームポイントを取得してキャッシュに設定する
     */
    private void getResumePointFromLocal() {
        // Loads the stored local point into the cache, for signed-in users and not for continuous
        // play.
        ResumePointCache resumePointCache = getResumePointCache(false);
        if (mUserId != -1 && !mIsContinuousPlay) {
            ResumePointManager resumePointManager = new ResumePointManager();
            ResumePointEntity resumePointEntity = resumePointManager.findEntity(currentMetaId, mUserId);
            if (resumePointEntity != null) {
                resumePointCache.setResumePoint(resumePointEntity.getResumePoint());
            }
            Log.d(TAG, "[RESUMEPOINT] ローカルから取得:" + (resumePointEntity == null ? "空" : resumePointEntity.toString()));
            resumePointManager.close();
        }
    }
    // 現在の再生時間をローカルに保存
    void saveResumePointLocal() {
        // Writes the cached point only after real playback by a signed-in user with a valid cache;
        // a finished episode stores 0.
        ResumePointCache resumePointCache = getResumePointCache(false);
        Log.d(TAG, "[RESUMEPOINT] saveResumePointLocal metaId:" + currentMetaId
                + ", currentTime:" + resumePointCache.getValidResumePoint() + ", mUserId:" + mUserId);

        if (mUserId != -1 && mIsWatched) {
            int resumePoint = resumePointCache.getValidResumePoint();
            if (resumePoint < 0) {
                return;
            }
            ResumePointManager resumePointManager = new ResumePointManager();
            ResumePointEntity resumePointEntity = new ResumePointEntity();
            resumePointEntity.setMetaId(currentMetaId);
            resumePointEntity.setUserId(mUserId);
            // 終了位置に達している場合は 0 を保存する
            if (!isReachEndingPosition()) {
                resumePointManager.updateEntity(resumePointEntity, resumePoint);
            } else {
                resumePointManager.updateEntity(resumePointEntity, 0);
            }
            resumePointManager.close();
        }
    }

    private void setResumePointCache(int resumePoint) {
        // Creates the cache on first use.
        if (resumePointCache == null) {
            resumePointCache = new ResumePointCache();
        }
        resumePointCache.setResumePoint(resumePoint);
    }

    public ResumePointCache getResumePointCache(boolean isReloadByExpired){
        // Returns the one cache, creating it when missing. With the reload flag, a point that just
        // expired is reloaded from the local database, for signed-in users only. Without the flag
        // an expired point is still reported once as -2 to the next reader.
        ResumePointCache cache;
        if(resumePointCache != null){
            cache = resumePointCache;
        } else {
            cache = new ResumePointCache();
        }

        if(isReloadByExpired && cache.getValidResumePoint() == ResumePointCache.EXPIRE) {
            if(mUserId != -1) {
                ResumePointManager manager = new ResumePointManager();
                ResumePointEntity entity = manager.findEntity(currentMetaId, mUserId);
                if(entity != null) {
                    cache.setResumePoint(entity.getResumePoint());
                }
                manager.close();
            }
        }
        resumePointCache = cache;

        return resumePointCache;
    }

    @Override
    public void onMetaSelectionChanged(boolean isEnableContinuousPlay, Meta metaData) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    /**
     * Entitlement poll run by checkEntitlementTimer. Each run counts down, and the run after the
     * count reaches 0 stops the timer. Example: 6 gives checks at 10 to 60 seconds and a stop at
     * 70. An answer without an entitlement, or with the exercise reflected, stops it early.
     */
    private class CheckEntitlementTimerTask extends TimerTask {
        private int retryCount;
        private final Meta meta;

        private CheckEntitlementTimerTask(Meta meta, int retryCount) {
            this.meta = meta;
            this.retryCount = retryCount;
        }

        @Override
        public void run() {
            // run() is on the timer thread; the check answers on the main thread.
            if(retryCount <= 0) {
                stopCheckEntitlementTimer();
            } else {
                checkEntitlement(meta, meta -> {
                    Log.v(CheckEntitlementTimerTask.class.getSimpleName(), "onFinish : retryCount=" + retryCount);
                    if(meta.entitlement == null) {
                        stopCheckEntitlementTimer();
                        return;
                    }
                    if(!isNotReflectedExercisedAt(meta.entitlement.toEntity())) {
                        bindEpisodeHeaderViewHolder();
                        stopCheckEntitlementTimer();
                    }
                });
            }
            retryCount--;
        }
    }

    private @interface RECREATE_MODE {
    }

    /**
     * The screen may turn off again once the page stops.
     */
    private void keepScreenOff() {
        if (getActivity() != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Full screen holds the screen at the orientation it was entered in, until it is left.
     */
    private void lockScreenOrientation(RotateManager.Orientation orientation) {
        // Locks to the orientation full screen was entered in; null or landscape locks to
        // landscape.
        if (getActivity() == null) return;
        if (orientation == RotateManager.Orientation.PORTRAIT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (orientation == RotateManager.Orientation.REV_PORTRAIT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
        } else if (orientation == RotateManager.Orientation.REV_LANDSCAPE) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    private void unLockScreenOrientation() {
        // Lets the device rotate freely again.
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    @Override
    public View getToolbarView() {
        // Null without views.
        return mBinding != null ? mBinding.mainToolbar : null;
    }

    /**
     * The page names its episode in its own header, not in the toolbar.
     */
    @Override
    public String getTitleText() {
        return null;
    }

    /**
     * Back on the page from a detail it opened: the list binds again, as the series page does.
     */
    @Override
    public void onDetailBack() {
        if (mEpisodeRecyclerAdapter != null) {
            mEpisodeRecyclerAdapter.notifyDataSetChanged();
        }
    }

    // The player's states that this page doesn't follow.
    @Override
    public void onPlayerResumed() {
    }

    @Override
    public void onPlayerStopped() {
    }

    @Override
    public void onPlayerSkip() {
    }

    @Override
    public void onBufferingStart() {
    }

    @Override
    public void onBufferingEnd() {
    }

    @Override
    public void onPlayerError() {
    }

    @Override
    public void onMuteChanged(boolean isMute) {
    }

    @Override
    public void onVolumeChanged(int volume) {
    }

    @Override
    public void onPipModeChanged(boolean isPipMode) {
    }

    @Override
    public void onControlsShown() {
    }

    @Override
    public void onControlsHidden() {
    }

    @Override
    public void onCastStateChanged(boolean isStarted) {
    }

    @Override
    public void onFullscreenChanged(boolean isFullscreen, boolean isRequestChangeLayout) {
        // The player's full-screen toggle goes through the same request as the page's own.
        requestChangeFullScreenMode(isFullscreen);
    }

    /**
     * Another episode (the next, the previous, one picked from a list) opens in this page's place.
     */
    private void showEpisodeFragment(InstantiateParams params) {
        // Replaces this fragment in its container with a new page; this one then runs its own stop
        // and view-destruction steps.
        if (!isAdded()) return;
        getParentFragmentManager().beginTransaction()
                .replace(getId(), newInstance(params))
                .commitAllowingStateLoss();
    }

    // episode: what the page's own code calls and the tree lacked: its listeners' callbacks (downloads from the
    // header and the list, values, the trial button, the next-episode and cast controls) and the small steps it
    // takes in the shell (dialogs, the profile select, the my-list tab, event pages, the channel schedule).

    // The list's and header's download button, as their holders tell its state: no record yet (cancelled) starts
    // the download, a running one (requested) offers to stop and delete it, a failed one (paused) to retry or
    // delete it, a downloaded one (deleted) to delete it.
    @Override
    public void onDownloadCancelled(Meta meta) {
        if (getActivity() instanceof TopActivity) {
            ((TopActivity) getActivity()).startDownload(meta, null);
        }
    }

    @Override
    public void onDownloadRequested(Meta meta) {
        if (getActivity() instanceof TopActivity) {
            ((TopActivity) getActivity()).showDeleteDialog(meta, null);
        }
    }

    @Override
    public void onDownloadPaused(Meta meta) {
        if (getActivity() instanceof TopActivity) {
            ((TopActivity) getActivity()).showMetaDownloadError(meta, null);
        }
    }

    @Override
    public void onDownloadDeleted(Meta meta) {
        onDownloadedClicked(meta);
    }

    /** A genre or cast value on the page opens its list in the home. */
    @Override
    public void onValuesClick(ClickableValues values) {
        if (getParentFragment() instanceof HomeFragment) {
            collapsePlayerLayerOfHome();
            ((HomeFragment) getParentFragment()).handleClickableValues(values);
        }
    }

    @Override
    public void onLoginClick() {
        // Starts the login flow.
        startLogin();
    }

    /**
     * The header's my-list button adds the title to the favorites or takes it out; signed out, it asks to log in.
     * The change reaches the page again as a FavoriteStateChangeEvent.
     */
    @Override
    public void onMyListItemClick(Meta meta, EventTrackingParams trackingParams) {
        if (!Utils.isLoggedIn()) {
            showLoginRequired();
            return;
        }
        sendFATapFavoriteEventTracking(trackingParams);
        // The state is read before the request, and the event carries the flipped state once the
        // server confirms.
        boolean favorite = isFavoriteRegisterd();
        RxSingleCallback<JsonElement> callback = new RxSingleCallback<JsonElement>() {
            @Override
            public void onSuccess(JsonElement response) {
                EventBus.getDefault().post(new FavoriteStateChangeEvent(!favorite));
            }
        };
        int userId = DataManager.peekInstance().getUserId();
        if (favorite) {
            new DetailFavoriteHelper().removeFavorite(userId, meta.getMyListMetaId(), mCompositeDisposable, callback);
        } else {
            new DetailFavoriteHelper().addFavorite(userId, meta.getMyListMetaId(), mCompositeDisposable, callback);
        }
    }

    /** The header's trial (preview) button plays the episode. */
    @Override
    public void onTrialClick(EpisodeMeta mTrialTargetMeta) {
        // Starts auth as for a normal play.
        playAuth();
    }

    @Override
    public void onNextEpisodeRequested() {
        // Plays the known next episode.
        next();
    }

    @Override
    public void onNextEpisodeSelected(EpisodeMeta episodeMeta) {
        onNextEpisodeClick(episodeMeta);
    }

    @Override
    public void onEpisodePreview(EpisodeMeta episodeMeta) {
        // Runs the next-episode playability check on the previewed episode.
        setNextEpisode(episodeMeta);
    }

    /** The cast controller's watch-party button: this page joins no watch party. */
    @Override
    public void onCastIconToggled(boolean enabled) {
    }

    /** The cast controller's stop ends the cast session; the local player takes over. */
    @Override
    public void onStopRequested() {
        // Ending the session while stopping the receiver also removes the cast controller.
        if (Application.getCastSession() != null) {
            CastContext.getSharedInstance(requireContext()).getSessionManager().endCurrentSession(true);
        }
        deleteCastController();
    }

    private void collapsePlayerLayerOfHome() {
        if (getParentFragment() instanceof HomeFragment) {
            ((HomeFragment) getParentFragment()).collapsePlayerLayer();
        }
    }

    private void removeYesNoDialog() {
        // Dismisses any open yes/no dialog, with state loss allowed since onStop calls it.
        Fragment dialog = getChildFragmentManager().findFragmentByTag(GeneralDialogFragment.TAG);
        if (dialog instanceof GeneralDialogFragment) {
            ((GeneralDialogFragment) dialog).dismissAllowingStateLoss();
        }
    }

    /** A finished download ends the question still open about it. */
    private void dialogReset() {
        removeYesNoDialog();
    }

    private void showSleepTimerDialog() {
        // Tells the user the sleep timer fired.
        SimpleMessageDialogFragment.newInstance(getString(R.string.sleep_timer_fired))
                .show(getChildFragmentManager(), SimpleMessageDialogFragment.class.getSimpleName());
    }

    /** Error 10005: the profile is no longer valid, so the shell asks for one. */
    private void showProfileSelect() {
        if (getActivity() instanceof TopActivity) {
            removePlayerLayer();
            ((TopActivity) getActivity()).showProfileMode(ProfileSelectMode.SWITCH);
        }
    }

    private void showMyListTab(PagerItemPagerAdapter.PagerItem.Type type) {
        // Selects the home's My List tab.
        if (getParentFragment() instanceof HomeFragment) {
            ((HomeFragment) getParentFragment()).selectTab(PagerItemFragment.TabType.MY_LIST);
        }
    }

    private void showEventFragment(String uniqueId) {
        // Collapses the layer and shows the event in the current tab.
        if (getParentFragment() instanceof HomeFragment) {
            HomeFragment home = (HomeFragment) getParentFragment();
            home.collapsePlayerLayer();
            Fragment tab = home.getCurrentTab();
            if (tab instanceof PagerItemFragment) {
                ((PagerItemFragment) tab).replaceChildFragment(EventFragment.newInstance(uniqueId));
            }
        }
    }

    private void dispatchOnCommonFaEvent(EventTrackingParams params) {
        // Tracks a list tap when parameters exist.
        if (params != null) {
            HLAnalyticsUtil.trackListEvent(getContext(), params.navigation, params.itemName);
        }
    }

    /**
     * The channel's schedule for the linear page: the EventManager asks for its programmes while the page lives (again
     * on each resume), and while its channel is still the page's, they reach setupEventMeta as Events.
     */
    private void initEventMetaManager(EpisodeMeta meta) {
        EventManager eventManager = new EventManager(getLifecycle(), getContext());
        eventManager.setMeta(meta);
        eventManager.setListener(events -> {
            // Schedules for a meta the page has since left are dropped.
            if (meta != mEpisodeMeta) {
                return;
            }
            EventManager.ScheduleResponse response = new EventManager.ScheduleResponse();
            response.events = EpgUtils.toEvents(events);
            setupEventMeta(response);
        });
        eventManager.refreshEvents();
    }

    // episode: the download manager's progress and states reach the page's download hooks while its view lives, so
    // the header and the episode rows show them.
    private final DownloadDataManagerListener downloadProgressListener = new DownloadDataManagerListener() {
        @Override
        public void onProgress(DownloadTaskResponse response) {
            // The response's rating is passed as the download progress.
            setOnProgress(response.getAssetId(), response.getRating());
        }

        @Override
        public void onAdd(DownloadTaskResponse response) {
            progressVisibility(response.getAssetId(), true);
        }

        @Override
        public void onStartDownload(DownloadTaskResponse response) {
            progressVisibility(response.getAssetId(), true);
        }

        @Override
        public void onCancel(DownloadTaskResponse response) {
            progressVisibility(response.getAssetId(), false);
        }

        @Override
        public void onComplete(DownloadTaskResponse response) {
            downloadComplete(response.getAssetId());
        }

        @Override
        public void onDeleted(DownloadTaskResponse response) {
            onDownloadDeleteStarted(response.getAssetId());
        }

        @Override
        public void onFailed(DownloadTaskResponse response) {
            downloadError(response);
        }

        @Override
        public void onError(DownloadTaskResponse response) {
            downloadError(response);
        }

        @Override
        public void onCheckError(DownloadCheckResult result) {
            downloadCheckError(result);
        }

        @Override
        public void onConfirm(DownloadTaskRequest request, DownloadCheckAvailabilityResult result) {
            downloadConfirm(request, result);
        }
    };

    // episode: what the embedded player (StreaksPlayerFragment), the cast controller and ChromeCastBaseActivity ask
    // of the page through EpisodeFragmentBase, answered by this page's own members.

    @Override
    public void applyPlaybackSettings(boolean isCasting, IPlaybackRule ruleCallBack, SubtitleEnability next, int screenMode) {
        // Every settings entry from the base class opens the same sheet; the screen mode is not
        // used.
        showPlayerSettings(isCasting, ruleCallBack, next);
    }

    @Override
    public void applyRuleSettings(boolean isCasting, IPlaybackRule ruleCallBack, SubtitleEnability nextPlaybackRule) {
        showPlayerSettings(isCasting, ruleCallBack, nextPlaybackRule);
    }

    @Override
    public void applySubtitleSettings(boolean isCasting, IPlaybackRule ruleCallBack, SubtitleEnability nextPlaybackRule) {
        showPlayerSettings(isCasting, ruleCallBack, nextPlaybackRule);
    }

    /**
     * The activity's player setting sheet for this page's play auth and the given rule; its changes come back
     * through onSettingToggled.
     */
    private void showPlayerSettings(boolean isCasting, IPlaybackRule rule, SubtitleEnability enability) {
        if (getActivity() instanceof ChromeCastBaseActivity && enability != null) {
            ((ChromeCastBaseActivity) getActivity()).showPlayerSetting(new PlayerSettingDialogModel.Builder(mPlayAuth, rule, enability)
                    .setCast(isCasting).setOffline(isOfflinePlay()).build(), this, null, 0);
        }
    }

    @Override
    public EpisodeMeta getEpisodeMeta() {
        return mEpisodeMeta;
    }

    @Override
    public void setLoading(boolean loading) {
        // Loading indicator.
        if (mBinding != null) {
            mBinding.loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showContent() {
        // Shows content by running the network-status setup again.
        setupByNetworkStatus();
    }

    @Override
    public void hideContent() {
        // Hides the online layout.
        if (mBinding != null) {
            mBinding.onlineLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadStart() {
        setLoading(true);
    }

    /** The cast controller's play/pause: a pause by the user sets the requirement bit, a play clears it. */
    @Override
    public void setEpisodeSelected(boolean episodeSelected, int id) {
        changePlayRequirement(episodeSelected, id);
    }

    @Override
    public void showApiError(APIError error) {
        // API errors from the base class go through entitlement error handling.
        checkEntitlementError(error);
    }

    @Override
    public void showEmptyState() {
        if (mBinding != null) {
            // The offline layout doubles as the empty state.
            mBinding.offlineLayout.getRoot().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideEmptyState() {
        if (mBinding != null) {
            mBinding.offlineLayout.getRoot().setVisibility(View.GONE);
        }
    }

    @Override
    public Meta getMeta() {
        return mEpisodeMeta;
    }

    @Override
    public Meta getSeriesMeta() {
        return mParentMeta;
    }

    @Override
    public void refreshPlayer() {
        // Resets the player, keeping a background player playing.
        playerReset(false);
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    @Override
    public void onPlaybackFinished() {
        onPlayerCompleted();
    }

    @Override
    public boolean isPipAllowed() {
        // Picture-in-picture only while playback is active.
        return isPlayback();
    }

    @Override
    public boolean backAllowed() {
        // Back is allowed with a playable previous episode.
        return mPrevEpisodeMeta != null && mPrevEpisodeMeta.isPlayable();
    }

    @Override
    public boolean nextAllowed() {
        // Next is allowed with a playable next episode.
        return mNextEpisodeMeta != null && mNextEpisodeMeta.isPlayable();
    }

    @Override
    public void back() {
        onPrevEpisodeClick();
    }

    @Override
    public void next() {
        onNextEpisode(mNextEpisodeMeta);
    }

    @Override
    public void sendCastData(CastData data) {
        // A cast update refreshes the mini controller.
        refreshCastMiniController(data.getMediaData());
    }

    @Override
    public void loadCastData(CastData data) {
        // Creates the controller before applying the data.
        startCastController();
        setCastControllerPartsVisibility(data.getMediaData());
    }

    @Override
    public void updateCastData(CastData data) {
        setCastControllerPartsVisibility(data.getMediaData());
    }

    @Override
    public void releasePlayer() {
        removePlayer();
    }

    @Override
    public void showControls() {
        togglePlayerControllerEnabled(true);
    }

    @Override
    public void hideControls() {
        hidePlayerController();
    }

    @Override
    public void startCasting() {
        onCastSessionStarted();
    }

    @Override
    public void showCastDialog() {
        showCastMiniController();
    }

    @Override
    public boolean isCastConnected() {
        return Application.isChromeCastConnected();
    }

    @Override
    public void setCastEnabled(boolean enabled) {
        if (enabled) {
            startCastControllerIfNeed();
        } else {
            deleteCastController();
        }
    }

    /** This page joins no watch party (the TVOD live page does). */
    @Override
    public boolean isWatchPartyActive() {
        return false;
    }

    @Override
    public void setWatchPartyLeaveListener(WatchPartyManager.WatchPartyLeaveListener watchPartyLeaveListener) {
    }

    @Override
    public void setWatchPartyMode(boolean enabled) {
    }

    @Override
    public boolean isMuted() {
        // Reports whether the music stream is muted.
        AudioManager audio = (AudioManager) requireContext().getSystemService(Context.AUDIO_SERVICE);
        return audio.isStreamMute(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void mute(boolean mute) {
        AudioManager audio = (AudioManager) requireContext().getSystemService(Context.AUDIO_SERVICE);
        // Mutes or unmutes the music stream without UI.
        audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, mute ? AudioManager.ADJUST_MUTE : AudioManager.ADJUST_UNMUTE, 0);
    }

    @Override
    public void setPipMode(boolean enabled) {
        onPipModeChanged(enabled);
    }

    @Override
    public void resume() {
        play();
    }

    @Override
    public void stopCasting() {
        onCastSessionEnded();
    }

    // cast: what the activity tells or asks this page about a cast session, answered by the page's own cast members.
    @Override
    public void onCastConnected() {
        onCastSessionStarted();
    }

    @Override
    public void onCastDisconnected() {
        onCastSessionEnded();
    }

    @Override
    public boolean isLocalPlaying() {
        return isPlaying();
    }

    @Override
    public void showCastWaiting() {
        enableImageContainerAfterCountdown();
    }

    /** The page's own cast play (chromeCastAuth) waits for the auth check. */
    @Override
    public boolean hasPendingCastRequest() {
        return mIsAuthLoading;
    }

    @Override
    public void resumePendingCastRequest() {
        // Frees showPlayer after a cast request.
        setIsAuthLoading(false);
    }

    @Override
    public void setCastAvailable(boolean available) {
        setCastEnabled(available);
    }

    /** The local player gives way while the receiver plays. */
    @Override
    public void setCastPlaying(boolean playing) {
        if (playing) {
            removePlayer();
        }
    }

    @Override
    public void onCastAuthError(APIError error) {
        failCastPlay(error);
    }

    @Override
    public void onCastPlaybackEnded() {
        enableImageContainer();
    }

    @Override
    public boolean isCastPlayerVisible() {
        // The cast controller is added.
        return mCastControllerFragment != null && mCastControllerFragment.isAdded();
    }

    @Override
    public void showCastPlayer() {
        showCastMiniController();
    }

    @Override
    public void hideCastLoading() {
        enableImageContainer();
    }

    @Override
    public void resetCastPlayerView() {
        deleteCastController();
    }

    @Override
    public void resetCastControllerView() {
        deleteCastController();
    }

    @Override
    public void updateCastButtons() {
        refreshPublicCastMiniController();
    }

    @Override
    public void updateContinuousPlayButtons() {
        // Sets the next and back buttons from the allowed checks.
        setNextButtonEnability(nextAllowed());
        setBackButtonEnability(backAllowed());
    }

    @Override
    public void updateCastStatus() {
        // Re-checks which cast controller the page needs.
        startCastControllerIfNeed();
    }

    @Override
    public void setFullscreen(boolean enabled) {
        requestChangeFullScreenMode(enabled);
    }

    @Override
    public void setLocked(boolean lockState) {
        // Locks or unlocks an added player.
        setPlayerFullScreenLock(lockState);
    }
}
