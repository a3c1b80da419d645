/*
 * The dialog's setters write the three MutableLiveData texts; each text feeds two mediators, one
 * for its own length and one shared validity flag, so a single edit updates both. createCollection
 * and updateCollection read the current texts, send them through UsersPaletteApi with the results
 * observed on the main thread, and report the outcome in runningState as SUCCESS or FAILURE,
 * followed straight away by IDLING. Lifecycle events reach onStart and onStop through the
 * lifecycle adapter class.
 */
package jp.obnovio.android.feature.user_collection;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModel;

import com.google.gson.JsonElement;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Objects;

import jp.obnovio.android.api.users.palette.UsersPaletteApi;
import jp.obnovio.android.common.Log;

/**
 * Holds the dialog's three texts, their lengths and their combined validity, and runs create and
 * update requests. It is a LifecycleObserver, so its request container is created at the owner's
 * first start and released when the view model is cleared.
 */
public class UserCollectionListSettingViewModel extends ViewModel implements
        LifecycleObserver {

    private static final String TAG = UserCollectionListSettingViewModel.class.getSimpleName();
    /**
     * Starts at IDLING; a submit sets RUNNING, and the request's outcome sets SUCCESS or FAILURE
     * and then IDLING again.
     */
    private final MutableLiveData<Integer> runningState = new MutableLiveData<>(RunningState.IDLING);
    public final LiveData<Integer> runningStateLive = runningState;

    private final MutableLiveData<String> title = new MutableLiveData<>(null);
    private final MediatorLiveData<Integer> titleLengthMediator = new MediatorLiveData<>();
    public final LiveData<Integer> titleLengthLive = titleLengthMediator;

    private final MutableLiveData<String> description = new MutableLiveData<>(null);
    private final MediatorLiveData<Integer> descriptionLengthMediator = new MediatorLiveData<>();
    public final LiveData<Integer> descriptionLengthLive = descriptionLengthMediator;

    private final MutableLiveData<String> nickName = new MutableLiveData<>(null);
    private final MediatorLiveData<Integer> nickNameLengthMediator = new MediatorLiveData<>();
    public final LiveData<Integer> nickNameLengthLive = nickNameLengthMediator;

    /**
     * True only when the title, description and nickname are all non-empty.
     */
    private final MediatorLiveData<Boolean> validMediator = new MediatorLiveData<>();
    public final LiveData<Boolean> validLive = validMediator;

    private CompositeDisposable disposables;

    public UserCollectionListSettingViewModel() {
        super();

        // Seeded with false before any source is added, because updateValid unboxes validLive's
        // value in its comparison and would throw on null.
        validMediator.setValue(false);
        // MediatorLiveData calls its sources only while it has active observers, so lengths and
        // validity are computed only while the dialog is observing them.
        validMediator.addSource(title, this::onTitleChanged);
        validMediator.addSource(description, this::onDescriptionChanged);
        validMediator.addSource(nickName, this::onNickNameChanged);
        titleLengthMediator.addSource(title, this::updateTitleLength);
        descriptionLengthMediator.addSource(description, this::updateDescriptionLength);
        nickNameLengthMediator.addSource(nickName, this::updateNickNameLength);
    }

    private void onTitleChanged(String title) {
        updateValid();
    }

    private void onDescriptionChanged(String description) {
        updateValid();
    }

    private void onNickNameChanged(String nickName) {
        updateValid();
    }

    private void updateTitleLength(String title) {
        // Null and empty text both give 0; for example, "abc" gives 3.
        titleLengthMediator.setValue(TextUtils.isEmpty(title) ? 0 : title.length());

    }

    private void updateDescriptionLength(String description) {
        descriptionLengthMediator.setValue(TextUtils.isEmpty(description) ? 0 : description.length());
    }

    private void updateNickNameLength(String nickName) {
        nickNameLengthMediator.setValue(TextUtils.isEmpty(nickName) ? 0 : nickName.length());
    }

    private void updateValid() {
        // For example, title "a", description "" and nickname "b" give false, because one of the
        // three is empty.
        boolean isValid = !(TextUtils.isEmpty(title.getValue()) || TextUtils.isEmpty(description.getValue()) ||
                TextUtils.isEmpty(nickName.getValue()));

        // The value is set only when it changes, so observers such as the submit button are not
        // called again with the same state.
        if (validLive.getValue() != isValid) {
            validMediator.setValue(isValid);
        }
    }

    public void setDescription(String text) {

        description.setValue(text);
    }

    public void setTitle(String text) {

        title.setValue(text);
    }

    public void setNickName(String text) {

        nickName.setValue(text);
    }


    //<editor-fold desc="Galleryリスト新規作成処理">
    public void createCollection(int themeNumber, List metaList) {
        runningState.setValue(RunningState.RUNNING);

        String rawTitle = title.getValue();
        String rawDescription = description.getValue();
        String rawNickname = nickName.getValue();

        // A text that was never set is null and throws here; an empty string passes.
        Objects.requireNonNull(rawTitle);
        Objects.requireNonNull(rawDescription);
        Objects.requireNonNull(rawNickname);

        // Results are moved to the main thread because LiveData setValue must be called there.
        Disposable disposable = UsersPaletteApi.createPalette(
                        rawTitle, rawDescription, rawNickname, themeNumber, metaList)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCreateSuccess, this::onCreateFailure);

        // Before the first ON_START there is no container, so the request is not held here and
        // onCleared does not reach it.
        if (disposables != null) {
            disposables.add(disposable);
        }
    }

    private void onCreateSuccess(JsonElement response) {
        Log.i(TAG, "リスト作成成功 :" + response);
        // setValue delivers at once to active observers, so the dialog handles SUCCESS before the
        // state goes back to IDLING.
        runningState.setValue(RunningState.SUCCESS);
        runningState.setValue(RunningState.IDLING);
    }

    private void onCreateFailure(Throwable throwable) {
        Log.d(TAG, "リスト作成失敗 :" + throwable);
        runningState.setValue(RunningState.FAILURE);
        runningState.setValue(RunningState.IDLING);
    }
    //</editor-fold>


    //<editor-fold desc="Galleryリスト編集処理">
    public void updateCollection(int paletteId, int themeNumber) {
        runningState.setValue(RunningState.RUNNING);

        String rawTitle = title.getValue();
        String rawDescription = description.getValue();
        String rawNickname = nickName.getValue();

        Objects.requireNonNull(rawTitle);
        Objects.requireNonNull(rawDescription);
        Objects.requireNonNull(rawNickname);

        Disposable disposable = UsersPaletteApi.patchPalette(
                paletteId,
                rawTitle,
                rawDescription,
                rawNickname,
                themeNumber, null, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSaveSuccess, this::onSaveFailure);

        // Same rule as in createCollection: without a container from onStart, the request is not
        // held.
        if (disposables != null) {
            disposables.add(disposable);
        }
    }

    private void onSaveSuccess(JsonElement response) {
        Log.i(TAG, "リスト作成成功 :" + response);
        runningState.setValue(RunningState.SUCCESS);
        runningState.setValue(RunningState.IDLING);
    }

    private void onSaveFailure(Throwable throwable) {
        Log.d(TAG, "リスト作成失敗 :" + throwable);
        runningState.setValue(RunningState.FAILURE);
        runningState.setValue(RunningState.IDLING);
    }
    //</editor-fold>


    //<editor-fold desc="ライフサイクル処理">
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onStart() {
        // The null check keeps the same container, and the requests in it, across repeated starts.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
    }

    /**
     * Runs on the owner's ON_STOP; running requests continue so their result reaches runningState,
     * and the container is released in onCleared.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onStop() {
    }

    @Override
    protected void onCleared() {
        if (disposables != null) {
            // Clearing disposes requests still in flight, so their callbacks do not run after the
            // view model is cleared.
            disposables.clear();
            disposables = null;
        }
        super.onCleared();
    }
    //</editor-fold>


    //<editor-fold desc="定数定義">
    public @interface RunningState {

        int IDLING = 0x001;
        int RUNNING = 0x002;
        int SUCCESS = 0x003;
        int FAILURE = 0x004;

    }
    //</editor-fold>
}
