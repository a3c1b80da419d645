package jp.obnovio.android.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.cast.framework.CastSession;

import jp.obnovio.android.Application;
import jp.obnovio.android.Constants;
import jp.obnovio.android.R;
import jp.obnovio.android.download.DownloadCheckAvailabilityResult;
import jp.obnovio.android.download.DownloadCheckResult;
import jp.obnovio.android.download.DownloadTaskRequest;
import jp.obnovio.android.feature.episode.EpisodeInstantiateParams;
import jp.obnovio.android.feature.episode.tvodlive.TVODLiveEpisodeFragment;
import jp.obnovio.android.feature.store.StoreDetail;
import jp.obnovio.android.feature.store.StoreDetailFragment;
import jp.obnovio.android.manager.DataManager;
import jp.obnovio.android.manager.TwitterManager;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.ListTransitionParams;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.PlayerTransitionParam;
import jp.obnovio.android.ui.fragment.CastListFragment;
import jp.obnovio.android.ui.fragment.EpisodeFragment;
import jp.obnovio.android.ui.fragment.FeatureDetailFragment;
import jp.obnovio.android.ui.fragment.HomeInfo;
import jp.obnovio.android.ui.fragment.HuluHomeFragment;
import jp.obnovio.android.ui.fragment.RelationFragment;
import jp.obnovio.android.ui.fragment.SeasonEpisodeFragment;
import jp.obnovio.android.ui.fragment.SeriesFragment;
import jp.obnovio.android.ui.fragment.StoreHomeFragment;
import jp.obnovio.android.utils.PreferenceUtil;
import jp.obnovio.android.utils.Utils;

/**
 * The phone and tablet shell. It hosts the home pager and the pages it opens in its content view,
 * and owns the download dialogs that its fragments hand up to it. Launched with the extra
 * "mode" = 1 it runs as the store version.
 */
public class TopActivity extends ChromeCastBaseActivity {

    public static final String logPrefix = "[TopActivity]";

    private static final int REQUEST_STORAGE_PERMISSION = 1001;

    private BaseActivity.PermissionRequestResultListener permissionListener;

    /**
     * Callbacks of the download dialogs. Only onDismiss must be given, so a lambda stands for it.
     */
    public interface DialogListener {
        default void onShow() {
        }

        default void onPositiveClick() {
        }

        void onDismiss();
    }

    /**
     * Receives the results of activities that this activity started for another component.
     */
    public interface ActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            showHome(getIntent().getData());
        }
    }

    /**
     * The home pager of the store or the regular version, opening the deep link when one is given.
     */
    private void showHome(@Nullable Uri deepLink) {
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        showFragment(isStore() ? StoreHomeFragment.newInstance(deepLink) : HuluHomeFragment.newInstance(deepLink, false), false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TwitterManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public boolean isStore() {
        return getIntent().getIntExtra("mode", 0) == 1;
    }

    /**
     * True once a started sleep timer has run out.
     */
    public boolean isSleepTimerFired() {
        return DataManager.getInstance().isSleepTimerRunning();
    }

    /**
     * Opens the episode page over the current one; the back key returns to it.
     */
    @Override
    public void openEpisode(EpisodeInstantiateParams params) {
        Fragment fragment;
        if (params.isTVODLive) {
            fragment = TVODLiveEpisodeFragment.Companion.newInstance(params);
        } else {
            fragment = EpisodeFragment.newInstance(new EpisodeFragment.InstantiateParams(params.metaId));
        }
        showFragment(fragment, true);
    }

    /**
     * The phone plays inside the episode page, so the player opens through it.
     */
    @Override
    public void openPlayer(PlayerTransitionParam transitionParam) {
        EpisodeMeta meta = transitionParam.episodeMeta;
        openEpisode(new EpisodeInstantiateParams(meta.metaId, meta.isTVODLive));
    }

    // Screen transitions: each page opens over the current one and the back key returns to it.

    @Override
    public void transitionToHome(HomeInfo homeInfo, boolean animated) {
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public void transitionToList(ListTransitionParams params, boolean doStack) {
        showFragment(FeatureDetailFragment.newInstance(params), doStack);
    }

    @Override
    public void transitionToCastList(Meta params, boolean doStack) {
        showFragment(CastListFragment.newInstance(params), doStack);
    }

    @Override
    public void transitionToEpisode(Meta episode, boolean doNext, int listCount, boolean isHidden, boolean doStack) {
        openEpisode(new EpisodeInstantiateParams(episode.metaId, episode.isTVODLive));
    }

    @Override
    public void transitionToRelation(Meta details, boolean doStack) {
        showFragment(RelationFragment.newInstance(details), doStack);
    }

    @Override
    public void transitionToDetail(Meta details, boolean forceChannelsCheck, boolean doStack) {
        showFragment(SeriesFragment.newInstance(details.metaId, details.display_name, null), doStack);
    }

    @Override
    public void transitionToBackStack() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public void transitionToDetailById(int metaId, Constants.RETURN_POINT returnPoint, boolean forceChannelsCheck) {
        showFragment(SeriesFragment.newInstance(metaId, null, null), true);
    }

    @Override
    public void transitionToSeasonEpisode(SeasonEpisodeFragment.InstantiateParams params, boolean isDoStack) {
        showFragment(SeasonEpisodeFragment.newInstance(params), isDoStack);
    }

    @Override
    public void transitionToStoreDetail(StoreDetail storeDetail, boolean isDoStack) {
        showFragment(StoreDetailFragment.newInstance(storeDetail), isDoStack);
    }

    /**
     * The home pager opens the link in its tab.
     */
    @Override
    public void transitionByUri(Uri uri, boolean toDetail, boolean toPlay) {
        getIntent().setData(uri);
        showHome(uri);
    }

    /**
     * The phone shows no loading state of its own; the other cast callbacks are handled in
     * ChromeCastBaseActivity.
     */
    @Override
    public void onCastLoading(CastSession session, Meta meta) {
    }

    private void showFragment(Fragment fragment, boolean addToBackStack) {
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
    }

    public void requestStoragePermission(BaseActivity.PermissionRequestResultListener listener) {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            listener.onPermissionGranted();
            return;
        }
        permissionListener = listener;
        requestPermissions(new String[]{permission}, REQUEST_STORAGE_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_STORAGE_PERMISSION || permissionListener == null) {
            return;
        }
        BaseActivity.PermissionRequestResultListener listener = permissionListener;
        permissionListener = null;
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied();
        }
    }

    // Downloads

    /**
     * Checks the meta's episode and, when it can be downloaded, queues it (or asks first, through
     * showDownloadConfirmDialog, when the availability check says so).
     */
    public void startDownload(Meta meta, @Nullable DialogListener listener) {
        if (!(meta instanceof EpisodeMeta)) {
            return;
        }
        DownloadTaskRequest request = new DownloadTaskRequest((EpisodeMeta) meta, meta.getThumbnailUrl(), PreferenceUtil.getProfileId(this));
        requestDownload(request);
        if (listener != null) {
            listener.onDismiss();
        }
    }

    public void requestDownload(DownloadTaskRequest request) {
        Application.getDownloadDataManager().checkAndDownload2(this, request);
    }

    public void removeDownloadTask(String assetId, boolean isAuto) {
        Application.getDownloadDataManager().removeDownloadTaskById(assetId, isAuto);
    }

    public void onDownloadCheckError(DownloadCheckResult result, @Nullable DialogListener listener) {
        showDownloadDialog(null, result.resolveMessage(this, result.getMeta()), R.string.ok, null, listener);
    }

    /**
     * The availability check asks before the download uses up a session: OK queues it.
     */
    public void showDownloadConfirmDialog(final DownloadTaskRequest request, DownloadCheckAvailabilityResult result) {
        String message = getString(R.string.download_list_confirm_description);
        if (request.getEpisodeName() != null) {
            message = getString(R.string.download_list_confirm_meta, request.getEpisodeName()) + "\n" + message;
        }
        showDownloadDialog(getString(R.string.download_conform), message, R.string.ok,
                () -> Application.getDownloadDataManager().downloadRequest(this, request), null);
    }

    /**
     * Asks before downloading the meta; OK starts the download.
     */
    public void showPlaybackDialog(final Meta meta, @Nullable DialogListener listener) {
        showDownloadDialog(getString(R.string.download_conform), getString(R.string.download_list_confirm_description),
                R.string.ok, () -> startDownload(meta, null), listener);
    }

    /**
     * Asks before stopping the meta's download and deleting what it has stored.
     */
    public void showDeleteDialog(final Meta meta, @Nullable DialogListener listener) {
        showDownloadDialog(getString(R.string.download_list_delete), getString(R.string.download_list_delete_description),
                R.string.download_list_delete, () -> {
                    if (meta instanceof EpisodeMeta) {
                        Application.getDownloadDataManager().deleteDownloadData(((EpisodeMeta) meta).getAssetId(), Utils.toVodType(meta.isStore()));
                    }
                }, listener);
    }

    /**
     * A paused download can be resumed or deleted.
     */
    public void showDownloadPausedMenu(final Meta meta, @Nullable DialogListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setItems(new CharSequence[]{getString(R.string.retry), getString(R.string.download_list_delete)}, (d, which) -> {
                    if (which == 0) {
                        startDownload(meta, null);
                    } else {
                        showDeleteDialog(meta, null);
                    }
                })
                .create();
        showWithListener(dialog, listener);
    }

    /**
     * A failed download can be tried again or deleted.
     */
    public void showMetaDownloadError(final Meta meta, @Nullable DialogListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(R.string.network_failed_download)
                .setPositiveButton(R.string.retry, (d, which) -> {
                    startDownload(meta, null);
                    if (listener != null) {
                        listener.onPositiveClick();
                    }
                })
                .setNegativeButton(R.string.download_list_delete, (d, which) -> showDeleteDialog(meta, null))
                .create();
        showWithListener(dialog, listener);
    }

    public void showDownloadNotCompletedDialog() {
        showDownloadDialog(null, getString(R.string.download_not_completed), R.string.ok, null, null);
    }

    public void showLicenseExpiredDialog() {
        showDownloadDialog(null, getString(R.string.downloads_expired), R.string.ok, null, null);
    }

    /**
     * A store episode that can't be played here: tells how to buy and play it.
     */
    public void showHowToPlayDialog(EpisodeMeta meta) {
        showDownloadDialog(null, getString(R.string.how_to_play_store), R.string.ok, null, null);
    }

    private void showDownloadDialog(@Nullable String title, String message, int positiveText,
                                    @Nullable Runnable onPositive, @Nullable DialogListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, (d, which) -> {
                    if (onPositive != null) {
                        onPositive.run();
                    }
                    if (listener != null) {
                        listener.onPositiveClick();
                    }
                })
                .setNegativeButton(onPositive != null ? getString(R.string.cancel) : null, null)
                .create();
        showWithListener(dialog, listener);
    }

    private void showWithListener(AlertDialog dialog, @Nullable DialogListener listener) {
        if (listener != null) {
            dialog.setOnShowListener(d -> listener.onShow());
            dialog.setOnDismissListener(d -> listener.onDismiss());
        }
        if (!isFinishing()) {
            dialog.show();
        }
    }
}
