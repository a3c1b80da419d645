/*
 * Bottom-sheet dialog that runs the start-party flow by swapping child fragments into
 * frame_container. It first shows the input form. On submit it either creates a room through
 * WatchPartyApi or checks the typed key against the existing room's pass, and on success reports
 * onRoomReady to its listener. The host can then call showSecondContent to show the share screen,
 * whose confirm sets completed, dismisses, and calls onStartParty. Every dismissal reports
 * completed through onDismissed, and pending API calls are disposed in onStop.
 */
package jp.obnovio.android.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.security.SecureRandom;

import jp.obnovio.android.DataManager;
import jp.obnovio.android.R;
import jp.obnovio.android.api.watch_party.WatchPartyApi;
import jp.obnovio.android.api.watch_party.WatchPartyCreateRoomRequest;
import jp.obnovio.android.api.watch_party.WatchPartyRoomResponse;
import jp.obnovio.android.databinding.FragmentWatchPartyStartBinding;
import jp.obnovio.android.model.UserProfile;

public class WatchPartyStartFragment extends BaseBottomSheetDialogFragment {

    private static final String TAG = WatchPartyStartFragment.class.getSimpleName();

    private FragmentWatchPartyStartBinding binding;

    private int metaId;

    private WatchPartyRoomResponse.Room room;

    private WatchPartyStartListener listener;

    /**
     * Reported to the listener by onDismiss; set true only by the second screen's confirm or by
     * dismissWithResult.
     */
    private boolean completed;

    /**
     * Created in onCreate and cleared in onStop, which disposes an in-flight createRoom so its
     * callbacks no longer reach this fragment.
     */
    private CompositeDisposable disposables;

    /**
     * Does nothing without a current profile. The request carries the room name, the profile's
     * parent_id and id, a fresh random key and metaId. The network call subscribes on the io
     * scheduler and delivers on the main thread, so the callbacks may touch views and the
     * listener.
     */
    private void createRoom(String roomName, String userName) {
        UserProfile profile = DataManager.peekInstance().getCurrentProfile();
        if (profile == null) {
            return;
        }

        WatchPartyCreateRoomRequest request = new WatchPartyCreateRoomRequest(roomName, profile.parent_id, profile.id, generateRoomKey(), metaId);

        Disposable disposable = WatchPartyApi.createRoom2(getContext(), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(roomResponse -> onRoomCreated(userName, roomResponse), this::onCreateRoomError);

        disposables.add(disposable);
    }

    private void onRoomCreated(String userName, WatchPartyRoomResponse roomResponse) {
        // A response without a room, or no listener, is dropped without any message to the user.
        if (listener != null && roomResponse.room != null) {
            listener.onRoomReady(roomResponse.room, userName);
        }
    }

    private void onCreateRoomError(Throwable throwable) {
        // getMessage may be null; showErrorDialog then substitutes the generic error text.
        showErrorDialog(throwable.getMessage());
    }

    // Six-digit room key in the range 100000..999999
    private int generateRoomKey() {
        return new SecureRandom().nextInt(900000) + 100000;
    }

    /**
     * Runs on every global layout pass, forcing the sheet into the expanded state with no top
     * offset. It is skipped when the dialog is not a BottomSheetDialog.
     */
    private void adjustSheetHeight() {
        if (!(getDialog() instanceof BottomSheetDialog)) {
            return;
        }

        FrameLayout bottomSheet = getDialog().findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setExpandedOffset(0);
    }

    /**
     * room may be null, which puts the first child fragment into create mode.
     */
    public static WatchPartyStartFragment newInstance(int metaId, WatchPartyRoomResponse.Room room) {
        WatchPartyStartFragment fragment = new WatchPartyStartFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("meta_id", metaId);
        bundle.putSerializable("room", room);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * replace removes whatever content was in frame_container, so only one step is shown at a
     * time.
     */
    private void showChildFragment(Fragment fragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_container, fragment);
        transaction.commit();
    }

    private void showFirstContent() {
        WatchPartyStartFirstContentFragment fragment = WatchPartyStartFirstContentFragment.newInstance(room);
        fragment.setListener(new WatchPartyStartFirstContentFragment.WatchPartyStartFirstContentListener() {
            @Override
            public void onCancel() {
                dismiss();
            }

            @Override
            public void onSubmit(@NonNull String roomName, @NonNull String userName, int roomKey) {
                // A non-empty name means create mode. Otherwise the key must match the room's
                // pass: for example, typed 123456 with pass 123456 reports onRoomReady, while any
                // other number shows the mismatch dialog. A key of 0, a missing listener or a
                // missing room does nothing.
                if (!TextUtils.isEmpty(roomName)) {
                    createRoom(roomName, userName);
                } else if (roomKey > 0 && listener != null && room != null) {
                    if (room.customData.pass == roomKey) {
                        listener.onRoomReady(room, userName);
                    } else {
                        showErrorDialog(getString(R.string.wp_facility_id_mismatch));
                    }
                }
            }
        });
        showChildFragment(fragment);
    }

    @Override
    public void showBottomSheet(@NonNull FragmentManager fragmentManager) {
        // The style is set before show so the dialog is built without a title.
        setStyle(STYLE_NO_TITLE, 0);
        show(fragmentManager, TAG);
    }

    /**
     * completed is stored before dismissing so onDismiss reports this value.
     */
    public void dismissWithResult(boolean completed) {
        this.completed = completed;
        super.dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            metaId = getArguments().getInt("meta_id");
            if (getArguments().getSerializable("room") instanceof WatchPartyRoomResponse.Room) {
                room = (WatchPartyRoomResponse.Room) getArguments().getSerializable("room");
            }
        }

        disposables = new CompositeDisposable();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentWatchPartyStartBinding.inflate(inflater, container, false);
        // Rebuilds the first step each time the view is created.
        showFirstContent();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            // Runs for every dismissal path, including cancel and background taps, which leave
            // completed false.
            listener.onDismissed(completed);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (disposables != null) {
            disposables.clear();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered once per view; adjustSheetHeight then runs on each later layout.
        view.getViewTreeObserver().addOnGlobalLayoutListener(this::adjustSheetHeight);
    }

    /**
     * onRoomReady follows a successful create or a matching key, onStartParty follows confirm on
     * the share screen, and onDismissed follows every close.
     */
    public interface WatchPartyStartListener {
        void onStartParty(@NonNull WatchPartyRoomResponse.Room room);

        void onRoomReady(@NonNull WatchPartyRoomResponse.Room room, @NonNull String userName);

        void onDismissed(boolean completed);
    }

    public void setListener(WatchPartyStartListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the share step for the given room, passing its pass as the displayed key together with
     * its watch URL and share text.
     */
    public void showSecondContent(WatchPartyRoomResponse.Room room) {
        WatchPartyStartSecondContentFragment fragment =
                WatchPartyStartSecondContentFragment.newInstance(
                        room.customData.pass,
                        room.getWatchUrl(),
                        room.getShareText(getContext()));
        fragment.setListener(new WatchPartyStartSecondContentFragment.WatchPartyStartSecondContentListener() {
            @Override
            public void onClose() {
                dismiss();
            }

            @Override
            public void onConfirm() {
                if (listener != null) {
                    completed = true;
                    dismiss();
                    listener.onStartParty(room);
                }
            }
        });
        showChildFragment(fragment);
    }

    protected void showErrorDialog(String message) {
        // TextUtils.isEmpty treats null and "" alike, so both fall back to the generic error
        // message.
        if (TextUtils.isEmpty(message)) {
            message = getString(R.string.common_app_error_message_02);
        }
        new GeneralDialogFragment.Builder()
                .setMessage(message)
                .setHasNegativeButton(false)
                .setPositiveText(getString(R.string.common_ok))
                .build()
                .showDialog(getChildFragmentManager());
    }
}
