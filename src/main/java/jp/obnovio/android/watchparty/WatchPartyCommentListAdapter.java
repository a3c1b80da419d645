/*
 * Holds up to 200 comments for a RecyclerView, binding each through
 * WatchPartyCommentListViewHolder and passing the read-only flag and the click listener into every
 * holder it creates.
 */
package jp.obnovio.android.watchparty;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.R;

public class WatchPartyCommentListAdapter extends
    RecyclerView.Adapter<WatchPartyCommentListViewHolder> {

  public interface CommentListener {

    void onMessageClicked(WatchPartyMessage message);
  }

  private final List<WatchPartyMessage> messages = new ArrayList<>();
  private final boolean readOnly;
  private CommentListener commentListener;

  public WatchPartyCommentListAdapter(boolean readOnly) {
    this.readOnly = readOnly;
  }

  public void addMessage(WatchPartyMessage message) {
    messages.add(message);
    // Once the list exceeds 200, the oldest message at index 0 is dropped and reported as removed;
    // e.g. the 201st add leaves messages 2 to 201.
    if (messages.size() > 200) {
      messages.remove(0);
      notifyItemRemoved(0);
    }
  }

  public int indexOfMessage(WatchPartyMessage message) {
    // WatchPartyMessage defines no equals, so this finds the same instance, giving its last
    // position or -1.
    return messages.lastIndexOf(message);
  }

  @Override
  public void onBindViewHolder(@NonNull WatchPartyCommentListViewHolder holder, int position) {
    try {
      // A position beyond the list is ignored and the holder keeps what it showed before.
      holder.bind(messages.get(position));
    } catch (IndexOutOfBoundsException ignore) {

    }
  }

  @NonNull
  @Override
  public WatchPartyCommentListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // The listener is read here, so a later setCommentListener reaches only holders created
    // afterwards.
    return new WatchPartyCommentListViewHolder(
        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_watch_party_comment_list,
            parent, false), commentListener, readOnly);
  }

  @Override
  public int getItemCount() {
    return messages.size();
  }

  public void removeMessage(WatchPartyMessage message) {
    for (int i = 0; i < messages.size(); i++) {
      // Matches by id with null-safe equality and removes only the first match.
      if (TextUtils.equals(messages.get(i).id, message.id)) {
        messages.remove(i);
        notifyItemRemoved(i);
        break;
      }
    }
  }

  public void setCommentListener(CommentListener commentListener) {
    this.commentListener = commentListener;
  }
}
