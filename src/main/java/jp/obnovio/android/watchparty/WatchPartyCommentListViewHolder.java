/*
 * Binds one WatchPartyMessage into a comment row: sender name, icon, text, a relative or dated
 * send time, and the message's playback position. It honours the "goneByRule" tags set by
 * WatchPartyCommentLayout, hides master and position lines in read-only mode, and forwards row
 * clicks to the adapter's listener only when allowed.
 */
package jp.obnovio.android.watchparty;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import jp.obnovio.android.R;
import jp.obnovio.android.api.watch_party.CustomData;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.databinding.ItemWatchPartyCommentListBinding;
import jp.obnovio.android.utils.DateUtil;
import jp.obnovio.android.utils.Utils;
import jp.obnovio.android.utils.ViewUtils;

public class WatchPartyCommentListViewHolder extends RecyclerView.ViewHolder {
  private final ItemWatchPartyCommentListBinding binding;
  private final WatchPartyCommentListAdapter.CommentListener commentListener;
  private final boolean readOnly;
  /**
   * One formatter shared by all holders, producing a Japanese month-day label.
   */
  private static final SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日",
      Locale.JAPAN);

  public WatchPartyCommentListViewHolder(@NonNull View v,
                                         WatchPartyCommentListAdapter.CommentListener commentListener,
                                         boolean readOnly) {
    super(v);
    binding = DataBindingUtil.bind(v);
    this.commentListener = commentListener;
    this.readOnly = readOnly;
  }

  private String formatSentTime(Context context, long sentAt) {
    Date showedDate = new Date(sentAt);
    // Another calendar day gives a month-day date. Same day: whole hours once at least an hour
    // old, else whole minutes; e.g. 90 minutes ago gives 1 via time_hour, 45 minutes gives 45 via
    // time_minute. A same-day time in the future gives an empty string.
    long diffTime = System.currentTimeMillis() - sentAt;
    long diffHour = TimeUnit.MILLISECONDS.toHours(diffTime);
    long diffMinutes = TimeUnit.MILLISECONDS.toMinutes(diffTime);
    Date currentTime = Calendar.getInstance().getTime();
    if (!DateUtil.isSameDay(currentTime, showedDate)) {
      return dateFormat.format(showedDate);
    }
    if (diffHour > 0) {
      return context.getString(R.string.time_hour, diffHour);
    } else if (diffTime >= 0) {
      return context.getString(R.string.time_minute, diffMinutes);
    }
    return "";
  }

  private void notifyCommentClicked(WatchPartyMessage message, View view) {
    // Clicks are dropped with no listener, in read-only mode, or for a message without an id.
    if (commentListener == null) {
      return;
    }
    if (readOnly) {
      return;
    }
    if (message.hasNoId()) {
      return;
    }
    commentListener.onMessageClicked(message);
  }

  public void bind(WatchPartyMessage message) {
    if (binding == null || message == null) {
      return;
    }

    // A line hidden by the layout's wrap rule stays hidden across rebinds; otherwise the second
    // line shows only for a master sender outside read-only mode.
    boolean isGoneByRule =
        binding.commentLayout.secondLineView.getTag() instanceof CharSequence &&
            TextUtils.equals(((CharSequence) binding.commentLayout.secondLineView.getTag()),
                "goneByRule");
    ViewUtils.setVisible(binding.commentLayout.secondLineView,
        !isGoneByRule && !readOnly && message.isSenderMaster());

    // This CustomData is the api type carrying the icon; without it the icon is cleared so a
    // recycled row drops the previous sender's image.
    CustomData customData = message.sender.customData;
    if (customData != null) {
      Utils.loadImage(binding.userIcon, customData.icon);
    } else {
      HuluUtils.clearImage(binding.userIcon);
    }
    binding.commentLayout.firstLineView.setText(message.sender.name);
    binding.commentText.setText(message.message);

    String formatSentAt = formatSentTime(binding.getRoot().getContext(),
        message.sentAt);
    Utils.setTextOrHide(binding.commentLayout.thirdLineView, formatSentAt);

    // Same rule for the fourth line, which appears only for messages with an id outside read-only
    // mode.
    boolean isFouthGoneByRule = binding.commentLayout.fourthLineView.getTag() instanceof CharSequence
        && TextUtils.equals(
        ((CharSequence) binding.commentLayout.fourthLineView.getTag()), "goneByRule");
    ViewUtils.setVisible(binding.commentLayout.fourthLineView,
        !isFouthGoneByRule && !readOnly && !message.hasNoId());

    binding.commentLayout.fourthLineView.setText(
        Utils.formatDuration(message.getCurrentTimeMillis()));
    // Set again on every bind so a click refers to the message now shown.
    binding.getRoot().setOnClickListener(vi -> notifyCommentClicked(message, vi));
  }
}
