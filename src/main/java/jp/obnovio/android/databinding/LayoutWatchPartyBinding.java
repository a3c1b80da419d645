/*
 * Holds final references to thirty-nine views of one layout so code can reach the comment list,
 * input, header, buttons and containers by field. A subclass finds the views and passes them in
 * the constructor's order, which differs from field order. The fields are never reassigned
 * afterwards.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.obnovio.android.ui.view.TouchEventCallbackLayout;

public abstract class LayoutWatchPartyBinding extends ViewDataBinding {
  // tvres: views that TVODLiveEpisodeFragment reads; no layout held them under these names
  public final TextView subtitleText;
  /**
   * This field through joinedContainer, together with subtitleText above, form the last sixteen
   * constructor parameters, after countText and in this same order.
   */
  public final LinearLayout userInfoContainer;
  public final TextView joinRoomButton;
  public final TextView loginButton;
  public final TextView signupButton;
  public final TextView termButton;
  public final TextView shareButton;
  public final TextView profileEditButton;
  public final TextView scrollToLatestButton;
  public final LinearLayout loginPromptLayout;
  public final LinearLayout roomInfoLayout;
  public final LinearLayout tvodControllerLinear;
  /**
   * Typed with the platform ProgressBar by its full name, as ProgressBar is not imported here.
   */
  public final android.widget.ProgressBar tvodLoadingView;
  public final TextView commentCountText;
  public final FrameLayout startContainer;
  public final FrameLayout joinedContainer;

  /**
   * This field through countText are the first twenty-three constructor parameters, in this same
   * order.
   */
  public final FrameLayout commentContainer;

  public final TextView titleText;

  public final RecyclerView commentList;

  /**
   * Typed as a plain View, so any view class at that spot is accepted.
   */
  public final View dividerView;

  public final AppCompatImageView closeButton;

  public final ConstraintLayout inputLayout;

  public final ImageView iconView;

  /**
   * An editable text field; this binding attaches no listeners, so reading or reacting to its text
   * is up to callers.
   */
  public final AppCompatEditText commentInput;

  public final ConstraintLayout headerLayout;

  public final LinearLayout partyLayout;

  public final LinearLayout optionsLayout;

  public final TextView optionsText;

  public final LinearLayout footerLayout;

  public final TextView sendText;

  public final LinearLayout emojiLayout;

  /**
   * LayoutWatchPartyBindingImpl passes the root view here.
   */
  public final TouchEventCallbackLayout touchLayout;

  public final TextView emojiText;

  /**
   * Its checked state lives in the view, not in any field of this binding.
   */
  public final AppCompatCheckBox notifyCheckBox;

  public final AppCompatImageView notifyIconView;

  public final TextView notifyText;

  public final TextView nameText;

  public final TextView headerTitleText;

  public final TextView countText;

  /**
   * Takes the base-class arguments and then thirty-nine views. The twenty-three views from
   * commentContainer to countText come first and the sixteen from subtitleText to joinedContainer
   * come last, so callers must match this order, not field order.
   */
  protected LayoutWatchPartyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout commentContainer, TextView titleText, RecyclerView commentList, View dividerView,
      AppCompatImageView closeButton, ConstraintLayout inputLayout, ImageView iconView,
      AppCompatEditText commentInput, ConstraintLayout headerLayout, LinearLayout partyLayout,
      LinearLayout optionsLayout, TextView optionsText, LinearLayout footerLayout,
      TextView sendText, LinearLayout emojiLayout, TouchEventCallbackLayout touchLayout,
      TextView emojiText, AppCompatCheckBox notifyCheckBox, AppCompatImageView notifyIconView,
      TextView notifyText, TextView nameText, TextView headerTitleText, TextView countText, TextView subtitleText, LinearLayout userInfoContainer, TextView joinRoomButton, TextView loginButton, TextView signupButton, TextView termButton, TextView shareButton, TextView profileEditButton, TextView scrollToLatestButton, LinearLayout loginPromptLayout, LinearLayout roomInfoLayout, LinearLayout tvodControllerLinear, android.widget.ProgressBar tvodLoadingView, TextView commentCountText, FrameLayout startContainer, FrameLayout joinedContainer) {
    // Receives the component, root and observed-field count; each final field is then assigned
    // exactly once below.
    super(_bindingComponent, _root, _localFieldCount);
    // Assigns in field order, not parameter order; each parameter is stored unchanged and may be
    // null.
    this.subtitleText = subtitleText;
    this.userInfoContainer = userInfoContainer;
    this.joinRoomButton = joinRoomButton;
    this.loginButton = loginButton;
    this.signupButton = signupButton;
    this.termButton = termButton;
    this.shareButton = shareButton;
    this.profileEditButton = profileEditButton;
    this.scrollToLatestButton = scrollToLatestButton;
    this.loginPromptLayout = loginPromptLayout;
    this.roomInfoLayout = roomInfoLayout;
    this.tvodControllerLinear = tvodControllerLinear;
    this.tvodLoadingView = tvodLoadingView;
    this.commentCountText = commentCountText;
    this.startContainer = startContainer;
    this.joinedContainer = joinedContainer;
    // From here the twenty-three leading parameters are stored.
    this.commentContainer = commentContainer;
    this.titleText = titleText;
    this.commentList = commentList;
    this.dividerView = dividerView;
    this.closeButton = closeButton;
    this.inputLayout = inputLayout;
    this.iconView = iconView;
    this.commentInput = commentInput;
    this.headerLayout = headerLayout;
    this.partyLayout = partyLayout;
    this.optionsLayout = optionsLayout;
    this.optionsText = optionsText;
    this.footerLayout = footerLayout;
    this.sendText = sendText;
    this.emojiLayout = emojiLayout;
    this.touchLayout = touchLayout;
    this.emojiText = emojiText;
    this.notifyCheckBox = notifyCheckBox;
    this.notifyIconView = notifyIconView;
    this.notifyText = notifyText;
    this.nameText = nameText;
    this.headerTitleText = headerTitleText;
    this.countText = countText;
  }
}
