/*
 * Bottom sheet of actions for one watch party chat message, which is passed in as a Serializable
 * argument and read back in onCreate. The view shows the sender, the text and the message time.
 * Each option dismisses the sheet before telling the listener set through setOnClickListener. The
 * listener lives only in a field, so it is not restored along with the arguments.
 */
package jp.obnovio.android.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.obnovio.android.databinding.FragmentWatchPartyCommentSelectBinding;
import jp.obnovio.android.utils.Utils;
import jp.obnovio.android.utils.ViewUtils;
import jp.obnovio.android.watchparty.WatchPartyMessage;

public class WatchPartyCommentSelectFragment extends BaseBottomSheetDialogFragment {


    /**
     * Callbacks receive the message held by the sheet, and none fires when the message or the
     * listener is missing.
     */
    public interface OnClickListener {
        void onMessageSelected(WatchPartyMessage message);

        void onReplyRequested(WatchPartyMessage message);

        void onReportRequested(WatchPartyMessage message);
    }

    private OnClickListener clickListener;
    private WatchPartyMessage message;
    private FragmentWatchPartyCommentSelectBinding binding;


    private void onCloseClick(View v) {
        dismiss();
    }

    private void onFirstActionClick(View v) {
        // The sheet is dismissed first, so the callback runs after it is asked to close.
        dismiss();
        if (clickListener != null && this.message != null) {
            clickListener.onReplyRequested(this.message);
        }
    }

    private void onLayoutClick(View v) {
        dismiss();
        if (clickListener != null && this.message != null) {
            clickListener.onMessageSelected(this.message);
        }
    }

    private void onSecondActionClick(View v) {
        dismiss();
        if (clickListener != null && this.message != null) {
            clickListener.onReportRequested(this.message);
        }
    }

    /**
     * The message travels in the arguments under "message" so it survives fragment recreation.
     */
    public static WatchPartyCommentSelectFragment newInstance(WatchPartyMessage message) {
        WatchPartyCommentSelectFragment fragment = new WatchPartyCommentSelectFragment();
        Bundle args = new Bundle();
        args.putSerializable("message", message);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnClickListener(WatchPartyCommentSelectFragment.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.message = (WatchPartyMessage) getArguments().getSerializable("message");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = FragmentWatchPartyCommentSelectBinding.inflate(inflater, container, false);
        if (this.message != null) {
            this.binding.footerView.setText(this.message.sender.name);
            this.binding.titleView.setText(this.message.message);
            this.binding.subtitleView.setText(Utils.formatDuration(this.message.getCurrentTimeMillis()));
        }
        // Tapping outside the options just closes the sheet.
        this.binding.rootFrame.setOnClickListener(view -> onCloseClick(view));
        // Option views map to actions: the second option replies, the third selects the message
        // and the first reports it.
        this.binding.secondOptionLayout.setOnClickListener(view -> onFirstActionClick(view));
        // The third option is hidden when there is no message or its sender is the master.
        ViewUtils.setVisible(this.binding.thirdOptionLayout, this.message != null && this.message.isSenderMaster() == false);
        this.binding.thirdOptionLayout.setOnClickListener(view -> onLayoutClick(view));
        this.binding.firstOptionLayout.setOnClickListener(view -> onSecondActionClick(view));
        return this.binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.binding = null;
    }
}
