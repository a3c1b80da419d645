/*
 * Shows the form for starting a watch party, in one of two modes. With no room argument it creates
 * a new room; with a room argument it joins that existing room. onCreate reads the optional room
 * and fixes the mode. onCreateView fills the labels for that mode, shows only the matching input
 * and pre-fills the name. submitForm then hands either the typed room name or the typed numeric
 * key to the listener. Taps on the background go to the listener as a cancel, and the link span
 * opens a web page through a ScreenTransition host.
 */
package jp.obnovio.android.ui.fragment;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.util.concurrent.TimeUnit;

import jp.obnovio.android.DataManager;
import jp.obnovio.android.R;
import jp.obnovio.android.api.watch_party.WatchPartyRoomResponse;
import jp.obnovio.android.databinding.FragmentWatchPartyStartFirstContentBinding;
import jp.obnovio.android.interfaces.ScreenTransition;
import jp.obnovio.android.model.UserProfile;
import jp.obnovio.android.utils.ViewUtils;
import jp.obnovio.android.watchparty.WatchPartyManager;
import jp.obnovio.android.watchparty.WatchPartyUser;
import jp.obnovio.android.watchparty.WatchPartyUserManager;

public class WatchPartyStartFirstContentFragment extends BaseFragment {

    private FragmentWatchPartyStartFirstContentBinding binding;

    private WatchPartyStartFirstContentListener listener;

    /**
     * True exactly when onCreate found no Room argument; submitForm uses it to decide whether
     * thirdInput or secondInput holds the value to submit.
     */
    private boolean newRoom;

    private WatchPartyRoomResponse.Room room;

    private void notifyCancel() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    private void submitForm() {
        // Returns quietly once the view is destroyed (binding cleared in onDestroyView), if any
        // input has no text object, or if no listener is set.
        if (binding == null
                || binding.thirdInput.getText() == null
                || binding.firstInput.getText() == null
                || binding.secondInput.getText() == null
                || listener == null) {
            return;
        }
        String pass = binding.thirdInput.getText().toString();
        String name = binding.firstInput.getText().toString();

        String roomKeyStr = binding.secondInput.getText().toString();
        // In create mode the key slot is 0; in join mode the first argument is the empty string.
        // The parent relies on that empty string to take its key-check branch. An empty field in
        // the active mode submits nothing.
        if (newRoom && !TextUtils.isEmpty(pass)) {
            listener.onSubmit(pass, name, 0);
        } else if (!newRoom && !TextUtils.isEmpty(roomKeyStr)) {
            // parseInt accepts only a decimal int. For example "123456" gives 123456, while text
            // such as "12a" or a value past Integer.MAX_VALUE throws NumberFormatException out of
            // this method.
            listener.onSubmit("", name, Integer.parseInt(roomKeyStr));
        }
    }

    /**
     * Underlines the wp_message_02 substring inside wp_plan_desc and makes it clickable. The
     * description must contain the link text, because indexOf returns -1 otherwise and setSpan
     * rejects a negative start.
     */
    private SpannableString buildLinkText() {
        String text = getString(R.string.wp_plan_desc);
        String linkText = getString(R.string.wp_message_02);
        SpannableString spannableString = new SpannableString(text);

        int start = text.indexOf(linkText);
        int end = start + linkText.length();
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The instanceof test also covers a null activity after detach, so the tap is
                // ignored unless the host can open URLs.
                if (getActivity() instanceof ScreenTransition) {
                    ((ScreenTransition) (getActivity())).openUrl(getString(R.string.single_webview));
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // updateDrawState can run while the fragment has no context; skipping then leaves
                // the paint's default colour.
                if (getContext() == null) {
                    return;
                }
                ds.setColor(ContextCompat.getColor(getContext(), R.color.primaryNormal));
                ds.setUnderlineText(true);
            }
        };
        spannableString.setSpan(clickableSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * Chooses the plural string only above one hour. For example 2 uses the plural form, while 1
     * or 0 uses the other form. Callers pass hours already truncated by toHours, so 5400000 ms
     * becomes 1.
     */
    private String formatHourText(long time) {
        if (time > 1) {
            return getString(R.string.wp_plan_time_detail_h_plural_60, time);
        } else {
            return getString(R.string.wp_plan_time_detail_h_otherwise_60, time);
        }
    }

    public WatchPartyStartFirstContentFragment() {
        super();
    }

    /**
     * A null room is allowed and selects create mode; the room travels as a Serializable in the
     * arguments so it survives fragment recreation.
     */
    public static WatchPartyStartFirstContentFragment newInstance(WatchPartyRoomResponse.Room room) {
        WatchPartyStartFirstContentFragment fragment = new WatchPartyStartFirstContentFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("room", room);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Looks up the stored watch-party user for the current profile and falls back to the default
     * chat name when there is no profile or no stored user. The manager is closed after the
     * lookup. binding must already be set.
     */
    private void fillUserName() {
        UserProfile profile = DataManager.peekInstance().getCurrentProfile();
        if (profile != null) {
            WatchPartyUserManager manager = new WatchPartyUserManager();
            WatchPartyUser user = manager.findByProfileId(profile.id);
            if (user != null) {
                binding.firstInput.setText(user.getName());
            } else {
                binding.firstInput.setText(R.string.default_chatuser_name);
            }
            manager.close();
        } else {
            binding.firstInput.setText(R.string.default_chatuser_name);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // instanceof also rejects a missing or null entry, leaving room null.
        if (getArguments() != null && getArguments().getSerializable("room") instanceof WatchPartyRoomResponse.Room) {
            room = (WatchPartyRoomResponse.Room) getArguments().getSerializable("room");
        }
        newRoom = room == null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        binding = FragmentWatchPartyStartFirstContentBinding.inflate(inflater, container, false);

        // Create mode shows the global time and attendee limits from WatchPartyManager. Join mode
        // shows the room's own time limit and its current user count against the attendee limit.
        if (room == null) {
            binding.labelFour.setText(getString(R.string.wp_plan_desc_01));
            binding.labelTwo.setText(formatHourText(TimeUnit.MILLISECONDS.toHours(WatchPartyManager.getRoomTimeLimitMs())));
            binding.labelFive.setText(getString(R.string.wp_plan_time_detail_people, WatchPartyManager.getRoomAttendLimit()));
            binding.thirdInput.setVisibility(View.VISIBLE);
            binding.secondInput.setVisibility(View.GONE);
            binding.labelOne.setText(getString(R.string.wp_btn));
        } else {
            binding.labelFour.setText(getString(R.string.wp_add_btn));
            binding.labelTwo.setText(formatHourText(TimeUnit.MILLISECONDS.toHours(room.getTimeLimitMs())));
            binding.labelFive.setText(getString(R.string.wp_plan_people, room.customData.userCount, WatchPartyManager.getRoomAttendLimit()));
            binding.thirdInput.setVisibility(View.GONE);
            binding.secondInput.setVisibility(View.VISIBLE);
            binding.labelOne.setText(getString(R.string.wp_add));
        }

        fillUserName();


        binding.rootFrame.setOnClickListener(this::onCancelClicked);
        ViewUtils.setDebouncedClickListener(binding.labelOne, this::onSubmitClicked);
        binding.labelThree.setText(buildLinkText());
        // Without LinkMovementMethod the TextView does not dispatch taps to the ClickableSpan.
        binding.labelThree.setMovementMethod(LinkMovementMethod.getInstance());

        return binding.getRoot();
    }

    private void onCancelClicked(View view) {
        notifyCancel();
    }

    private void onSubmitClicked(View view) {
        submitForm();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing binding makes submitForm's null check stop any click that arrives after the
        // view is gone.
        binding = null;
    }

    /**
     * onSubmit receives (room name or pass, user name, key): key is 0 in create mode and pass is
     * "" in join mode.
     */
    public interface WatchPartyStartFirstContentListener {
        void onCancel();

        void onSubmit(@NonNull String pass, @NonNull String name, int key);
    }

    public void setListener(WatchPartyStartFirstContentListener listener) {
        this.listener = listener;
    }
}
