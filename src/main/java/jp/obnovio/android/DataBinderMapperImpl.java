package jp.obnovio.android;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.obnovio.android.databinding.ActivityEditAccountBindingImpl;
import jp.obnovio.android.databinding.ActivityEditProfileBindingImpl;
import jp.obnovio.android.databinding.ActivityGlovalNavigationBindingImpl;
import jp.obnovio.android.databinding.ActivityLoginBindingImpl;
import jp.obnovio.android.databinding.ActivityLoginInputBindingImpl;
import jp.obnovio.android.databinding.ActivityPassCodeCheckBindingImpl;
import jp.obnovio.android.databinding.ActivityPaymentInfoInputBindingImpl;
import jp.obnovio.android.databinding.ActivityPaymentInfoUpdateBindingImpl;
import jp.obnovio.android.databinding.ActivityPinCodeLoginBindingImpl;
import jp.obnovio.android.databinding.ActivityPlaybackBindingImpl;
import jp.obnovio.android.databinding.ActivityPlayerErrorBindingImpl;
import jp.obnovio.android.databinding.ActivitySafetyModeBindingImpl;
import jp.obnovio.android.databinding.ActivitySafetyModeCancelBindingImpl;
import jp.obnovio.android.databinding.ActivitySafetyModeTimeoutBindingImpl;
import jp.obnovio.android.databinding.ActivitySignupBindingImpl;
import jp.obnovio.android.databinding.ActivityTermsBindingImpl;
import jp.obnovio.android.databinding.ActivityTextDocumentBindingImpl;
import jp.obnovio.android.databinding.ActivityUserSelectBindingImpl;
import jp.obnovio.android.databinding.AdapterSelectUserItemLogoutBindingImpl;
import jp.obnovio.android.databinding.ButtonTvodLiveAssetBindingImpl;
import jp.obnovio.android.databinding.DialogCautionBindingImpl;
import jp.obnovio.android.databinding.DialogCustomBindingImpl;
import jp.obnovio.android.databinding.DialogHuluStoreGuideBindingImpl;
import jp.obnovio.android.databinding.DialogStoreBindingImpl;
import jp.obnovio.android.databinding.DialogStoreBindingV23Impl;
import jp.obnovio.android.databinding.DialogStoreTutorialBindingImpl;
import jp.obnovio.android.databinding.DialogStoreTutorialBindingV23Impl;
import jp.obnovio.android.databinding.DialogTermsOfUseBindingImpl;
import jp.obnovio.android.databinding.DialogTermsOfUseBindingV23Impl;
import jp.obnovio.android.databinding.DialogTrialUnavailableBindingImpl;
import jp.obnovio.android.databinding.DialogTvodLiveInfoBindingImpl;
import jp.obnovio.android.databinding.DialogTvodLiveInfoBindingV23Impl;
import jp.obnovio.android.databinding.FragmentAccountInfoInputBindingImpl;
import jp.obnovio.android.databinding.FragmentBaseBindingImpl;
import jp.obnovio.android.databinding.FragmentBaseSettingBindingImpl;
import jp.obnovio.android.databinding.FragmentBasicSettingBindingImpl;
import jp.obnovio.android.databinding.FragmentCastListBindingImpl;
import jp.obnovio.android.databinding.FragmentChannelDetailBindingImpl;
import jp.obnovio.android.databinding.FragmentDeleteProfileBindingImpl;
import jp.obnovio.android.databinding.FragmentDetailHeaderBindingImpl;
import jp.obnovio.android.databinding.FragmentDocumentSimpleBindingImpl;
import jp.obnovio.android.databinding.FragmentDocumentUrlBindingImpl;
import jp.obnovio.android.databinding.FragmentEditAccountBindingImpl;
import jp.obnovio.android.databinding.FragmentEditAccountMemberInformationBindingImpl;
import jp.obnovio.android.databinding.FragmentEditAccountPasswordChangeBindingImpl;
import jp.obnovio.android.databinding.FragmentEditAccountTopBindingImpl;
import jp.obnovio.android.databinding.FragmentEditProfileIconBindingImpl;
import jp.obnovio.android.databinding.FragmentEpgDetailDialogBindingImpl;
import jp.obnovio.android.databinding.FragmentEpisodeSkipBindingImpl;
import jp.obnovio.android.databinding.FragmentFeatureDetailBindingImpl;
import jp.obnovio.android.databinding.FragmentFeatureListBindingImpl;
import jp.obnovio.android.databinding.FragmentInputCreditCardBindingImpl;
import jp.obnovio.android.databinding.FragmentInputInformationBindingImpl;
import jp.obnovio.android.databinding.FragmentInputMailBindingImpl;
import jp.obnovio.android.databinding.FragmentInputNameBindingImpl;
import jp.obnovio.android.databinding.FragmentInputNumberOnlyBindingImpl;
import jp.obnovio.android.databinding.FragmentInputPasswordBindingImpl;
import jp.obnovio.android.databinding.FragmentInputPinCodeBindingImpl;
import jp.obnovio.android.databinding.FragmentInputVerificationCodeBindingImpl;
import jp.obnovio.android.databinding.FragmentLeanbackHomeBindingImpl;
import jp.obnovio.android.databinding.FragmentLiveScheduleBindingImpl;
import jp.obnovio.android.databinding.FragmentLoginInputBindingImpl;
import jp.obnovio.android.databinding.FragmentLogoutSettingBindingImpl;
import jp.obnovio.android.databinding.FragmentMailVerificatiionBindingImpl;
import jp.obnovio.android.databinding.FragmentMailVerificatiionTopBindingImpl;
import jp.obnovio.android.databinding.FragmentMainMenuBindingImpl;
import jp.obnovio.android.databinding.FragmentMastheadBindingImpl;
import jp.obnovio.android.databinding.FragmentMetaDetailBindingImpl;
import jp.obnovio.android.databinding.FragmentMetaListBindingImpl;
import jp.obnovio.android.databinding.FragmentMylistBindingImpl;
import jp.obnovio.android.databinding.FragmentPasswordForgetBindingImpl;
import jp.obnovio.android.databinding.FragmentPlanSelectBindingImpl;
import jp.obnovio.android.databinding.FragmentPlaybackDetailBindingImpl;
import jp.obnovio.android.databinding.FragmentPlaybackOverlayBindingImpl;
import jp.obnovio.android.databinding.FragmentPlaybackOverlayMultiViewBindingImpl;
import jp.obnovio.android.databinding.FragmentPlaybackOverlayOnAirBindingImpl;
import jp.obnovio.android.databinding.FragmentPlaybackSettingBindingImpl;
import jp.obnovio.android.databinding.FragmentPlaybackSkipBindingImpl;
import jp.obnovio.android.databinding.FragmentPointBindingImpl;
import jp.obnovio.android.databinding.FragmentPointPurchaseBindingImpl;
import jp.obnovio.android.databinding.FragmentPointPurchaseDialogBindingImpl;
import jp.obnovio.android.databinding.FragmentPointUsageHistoryBindingImpl;
import jp.obnovio.android.databinding.FragmentPreviewPlayBindingImpl;
import jp.obnovio.android.databinding.FragmentProductsDialogBindingImpl;
import jp.obnovio.android.databinding.FragmentQrCodeBindingImpl;
import jp.obnovio.android.databinding.FragmentRealtimeDetailBindingImpl;
import jp.obnovio.android.databinding.FragmentRegistWelcomeBindingImpl;
import jp.obnovio.android.databinding.FragmentRelationBindingImpl;
import jp.obnovio.android.databinding.FragmentSafetyModeSettingBindingEnImpl;
import jp.obnovio.android.databinding.FragmentSafetyModeSettingBindingImpl;
import jp.obnovio.android.databinding.FragmentSafetyModeTimeSettingBindingEnImpl;
import jp.obnovio.android.databinding.FragmentSafetyModeTimeSettingBindingImpl;
import jp.obnovio.android.databinding.FragmentSearchBindingImpl;
import jp.obnovio.android.databinding.FragmentSeasonEpisodeBindingImpl;
import jp.obnovio.android.databinding.FragmentSettingEditHelpInformationBindingImpl;
import jp.obnovio.android.databinding.FragmentSettingEditHelpParentInformationBindingImpl;
import jp.obnovio.android.databinding.FragmentStoreDetailBindingImpl;
import jp.obnovio.android.databinding.FragmentStreaksPlaybackBindingImpl;
import jp.obnovio.android.databinding.FragmentTicketItemsDialogBindingImpl;
import jp.obnovio.android.databinding.FragmentUserSelectBindingImpl;
import jp.obnovio.android.databinding.FragmentWebviewBindingImpl;
import jp.obnovio.android.databinding.GenreAnotherItemBindingImpl;
import jp.obnovio.android.databinding.ItemCardBindingImpl;
import jp.obnovio.android.databinding.ItemCastBindingImpl;
import jp.obnovio.android.databinding.ItemDropdownBindingImpl;
import jp.obnovio.android.databinding.ItemFooterMetaSeasonEpisodeBindingImpl;
import jp.obnovio.android.databinding.ItemHeaderMetaSeasonEpisodeBindingImpl;
import jp.obnovio.android.databinding.ItemLiveChannelBindingImpl;
import jp.obnovio.android.databinding.ItemLiveChannelChildBindingImpl;
import jp.obnovio.android.databinding.ItemLiveChannelChildHeaderBindingImpl;
import jp.obnovio.android.databinding.ItemMenuDividerBindingImpl;
import jp.obnovio.android.databinding.ItemMenuProfileBindingImpl;
import jp.obnovio.android.databinding.ItemMenuSimpleBindingImpl;
import jp.obnovio.android.databinding.ItemMetaDetailBindingImpl;
import jp.obnovio.android.databinding.ItemMetaDetailPickupBindingImpl;
import jp.obnovio.android.databinding.ItemMetaDetailViewingConfirmBindingImpl;
import jp.obnovio.android.databinding.ItemMetaSeaseonEpisodeBindingImpl;
import jp.obnovio.android.databinding.ItemMultiViewBindingImpl;
import jp.obnovio.android.databinding.ItemOnAirViewBindingImpl;
import jp.obnovio.android.databinding.ItemPlaybackSettingItemBindingImpl;
import jp.obnovio.android.databinding.ItemPointHistoryDateBindingImpl;
import jp.obnovio.android.databinding.ItemPointHistoryReasonBindingImpl;
import jp.obnovio.android.databinding.ItemPointHistorySpaceBindingImpl;
import jp.obnovio.android.databinding.ItemPointPurchaseBindingImpl;
import jp.obnovio.android.databinding.ItemProductBindingImpl;
import jp.obnovio.android.databinding.ItemProductTvodBindingImpl;
import jp.obnovio.android.databinding.ItemRegisterWelcomeBindingImpl;
import jp.obnovio.android.databinding.ItemRoundedCornerTextViewBindingImpl;
import jp.obnovio.android.databinding.ItemSearchFilterBindingImpl;
import jp.obnovio.android.databinding.ItemSimpleSearchLayoutBindingImpl;
import jp.obnovio.android.databinding.ItemSimpleTextBindingImpl;
import jp.obnovio.android.databinding.ItemTagPurchasedBindingImpl;
import jp.obnovio.android.databinding.ItemTicketBindingImpl;
import jp.obnovio.android.databinding.ItemTvodLiveProductValuesBindingImpl;
import jp.obnovio.android.databinding.LandingLayoutProgressDialogBindingImpl;
import jp.obnovio.android.databinding.LayoutPaymentInfoUpdateBasicBindingImpl;
import jp.obnovio.android.databinding.LayoutPaymentInfoUpdatePlayerBindingImpl;
import jp.obnovio.android.databinding.LayoutProgressDialogBindingImpl;
import jp.obnovio.android.databinding.LayoutProgressDialogRightBindingImpl;
import jp.obnovio.android.databinding.ListItemGenreMenuBindingImpl;
import jp.obnovio.android.databinding.ListTagItemMediaBindingImpl;
import jp.obnovio.android.databinding.ToastLayoutBindingImpl;
import jp.obnovio.android.databinding.ViewCastListBindingImpl;
import jp.obnovio.android.databinding.ViewContactUsBindingImpl;
import jp.obnovio.android.databinding.ViewDetailHeaderBindingImpl;
import jp.obnovio.android.databinding.ViewDetailHeaderListBindingImpl;
import jp.obnovio.android.databinding.ViewDrumrollLayoutBindingImpl;
import jp.obnovio.android.databinding.ViewFeatureListHeaderBindingImpl;
import jp.obnovio.android.databinding.ViewIndicatorHorizontalBindingImpl;
import jp.obnovio.android.databinding.ViewIndicatorVerticalBindingImpl;
import jp.obnovio.android.databinding.ViewIndicatorsBindingImpl;
import jp.obnovio.android.databinding.ViewIndicatorsVerticalBindingImpl;
import jp.obnovio.android.databinding.ViewInputPasswordBindingImpl;
import jp.obnovio.android.databinding.ViewListRowHeaderBindingImpl;
import jp.obnovio.android.databinding.ViewNumberOfSearchBindingImpl;
import jp.obnovio.android.databinding.ViewOverlayCategoryBindingImpl;
import jp.obnovio.android.databinding.ViewPlanCheckBindingImpl;
import jp.obnovio.android.databinding.ViewPlanDescriptionBindingImpl;
import jp.obnovio.android.databinding.ViewPlayerButtonsLinearBindingImpl;
import jp.obnovio.android.databinding.ViewPlayerButtonsVodBindingImpl;
import jp.obnovio.android.databinding.ViewPlayerDebugBindingImpl;
import jp.obnovio.android.databinding.ViewPointUseBindingImpl;
import jp.obnovio.android.databinding.ViewRealtimeDetailHeaderBindingImpl;
import jp.obnovio.android.databinding.ViewSafetyCodeInputNumber1digBindingImpl;
import jp.obnovio.android.databinding.ViewSafetyCodeInputNumber2digBindingImpl;
import jp.obnovio.android.databinding.ViewSafetyLimitBindingImpl;
import jp.obnovio.android.databinding.ViewSchemaButtonBindingImpl;
import jp.obnovio.android.databinding.ViewSearchEmptyBindingImpl;
import jp.obnovio.android.databinding.ViewSentencesBindingImpl;
import jp.obnovio.android.databinding.ViewSortButtonBindingImpl;
import jp.obnovio.android.databinding.ViewStepPattern1BindingImpl;
import jp.obnovio.android.databinding.ViewStepPattern2BindingImpl;
import jp.obnovio.android.databinding.ViewTopRankingBindingImpl;
import jp.obnovio.android.databinding.ViewTvodLiveProductValueBindingImpl;
import jp.obnovio.android.databinding.ViewUserPointsBindingImpl;

/**
 * Routes this module's layout ids to their binding classes. Three tables must agree: layoutIds
 * (layout id to local number), the case labels and tag strings in the group methods, and
 * InnerLayoutIdLookup (tag to layout id). All of them are filled only in static initializers and
 * only read afterwards.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps each R.layout id to a dense local number from 1 to 169, used as the case label in the
   * group methods. SparseIntArray.get returns 0 for a missing key, so 0 means "not a layout of
   * this mapper" and no entry may use it. The capacity of 169 equals the entry count.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(169);

  static {
    // Each local number here must equal the case label that builds that layout's binding. That
    // case must sit in the group given by (number - 1) / 50. A new layout takes the next number,
    // 170, which by that rule belongs in group four. Renumbering an entry without moving its case
    // sends the view to another case, whose tag check then throws.
    layoutIds.put(R.layout.activity_edit_account, 1);
    layoutIds.put(R.layout.activity_edit_profile, 2);
    layoutIds.put(R.layout.activity_gloval_navigation, 3);
    layoutIds.put(R.layout.activity_login, 4);
    layoutIds.put(R.layout.activity_login_input, 5);
    layoutIds.put(R.layout.activity_pass_code_check, 6);
    layoutIds.put(R.layout.activity_payment_info_input, 7);
    layoutIds.put(R.layout.activity_payment_info_update, 8);
    layoutIds.put(R.layout.activity_pin_code_login, 9);
    layoutIds.put(R.layout.activity_playback, 10);
    layoutIds.put(R.layout.activity_player_error, 11);
    layoutIds.put(R.layout.activity_safety_mode, 12);
    layoutIds.put(R.layout.activity_safety_mode_cancel, 13);
    layoutIds.put(R.layout.activity_safety_mode_timeout, 14);
    layoutIds.put(R.layout.activity_signup, 15);
    layoutIds.put(R.layout.activity_terms, 16);
    layoutIds.put(R.layout.activity_text_document, 17);
    layoutIds.put(R.layout.activity_user_select, 18);
    layoutIds.put(R.layout.adapter_select_user_item_logout, 19);
    layoutIds.put(R.layout.button_tvod_live_asset, 20);
    layoutIds.put(R.layout.dialog_caution, 21);
    layoutIds.put(R.layout.dialog_custom, 22);
    layoutIds.put(R.layout.dialog_hulu_store_guide, 23);
    layoutIds.put(R.layout.dialog_store, 24);
    layoutIds.put(R.layout.dialog_store_tutorial, 25);
    layoutIds.put(R.layout.dialog_terms_of_use, 26);
    layoutIds.put(R.layout.dialog_trial_unavailable, 27);
    layoutIds.put(R.layout.dialog_tvod_live_info, 28);
    layoutIds.put(R.layout.fragment_account_info_input, 29);
    layoutIds.put(R.layout.fragment_base, 30);
    layoutIds.put(R.layout.fragment_base_setting, 31);
    layoutIds.put(R.layout.fragment_basic_setting, 32);
    layoutIds.put(R.layout.fragment_cast_list, 33);
    layoutIds.put(R.layout.fragment_channel_detail, 34);
    layoutIds.put(R.layout.fragment_delete_profile, 35);
    layoutIds.put(R.layout.fragment_detail_header, 36);
    layoutIds.put(R.layout.fragment_document_simple, 37);
    layoutIds.put(R.layout.fragment_document_url, 38);
    layoutIds.put(R.layout.fragment_edit_account, 39);
    layoutIds.put(R.layout.fragment_edit_account_member_information, 40);
    layoutIds.put(R.layout.fragment_edit_account_password_change, 41);
    layoutIds.put(R.layout.fragment_edit_account_top, 42);
    layoutIds.put(R.layout.fragment_edit_profile_icon, 43);
    layoutIds.put(R.layout.fragment_epg_detail_dialog, 44);
    layoutIds.put(R.layout.fragment_episode_skip, 45);
    layoutIds.put(R.layout.fragment_feature_detail, 46);
    layoutIds.put(R.layout.fragment_feature_list, 47);
    layoutIds.put(R.layout.fragment_input_credit_card, 48);
    layoutIds.put(R.layout.fragment_input_information, 49);
    layoutIds.put(R.layout.fragment_input_mail, 50);
    layoutIds.put(R.layout.fragment_input_name, 51);
    layoutIds.put(R.layout.fragment_input_number_only, 52);
    layoutIds.put(R.layout.fragment_input_password, 53);
    layoutIds.put(R.layout.fragment_input_pin_code, 54);
    layoutIds.put(R.layout.fragment_input_verification_code, 55);
    layoutIds.put(R.layout.fragment_leanback_home, 56);
    layoutIds.put(R.layout.fragment_live_schedule, 57);
    layoutIds.put(R.layout.fragment_login_input, 58);
    layoutIds.put(R.layout.fragment_logout_setting, 59);
    layoutIds.put(R.layout.fragment_mail_verificatiion, 60);
    layoutIds.put(R.layout.fragment_mail_verificatiion_top, 61);
    layoutIds.put(R.layout.fragment_main_menu, 62);
    layoutIds.put(R.layout.fragment_masthead, 63);
    layoutIds.put(R.layout.fragment_meta_detail, 64);
    layoutIds.put(R.layout.fragment_meta_list, 65);
    layoutIds.put(R.layout.fragment_mylist, 66);
    layoutIds.put(R.layout.fragment_password_forget, 67);
    layoutIds.put(R.layout.fragment_plan_select, 68);
    layoutIds.put(R.layout.fragment_playback_detail, 69);
    layoutIds.put(R.layout.fragment_playback_overlay, 70);
    layoutIds.put(R.layout.fragment_playback_overlay_multi_view, 71);
    layoutIds.put(R.layout.fragment_playback_overlay_on_air, 72);
    layoutIds.put(R.layout.fragment_playback_setting, 73);
    layoutIds.put(R.layout.fragment_playback_skip, 74);
    layoutIds.put(R.layout.fragment_point, 75);
    layoutIds.put(R.layout.fragment_point_purchase, 76);
    layoutIds.put(R.layout.fragment_point_purchase_dialog, 77);
    layoutIds.put(R.layout.fragment_point_usage_history, 78);
    layoutIds.put(R.layout.fragment_preview_play, 79);
    layoutIds.put(R.layout.fragment_products_dialog, 80);
    layoutIds.put(R.layout.fragment_qr_code, 81);
    layoutIds.put(R.layout.fragment_realtime_detail, 82);
    layoutIds.put(R.layout.fragment_regist_welcome, 83);
    layoutIds.put(R.layout.fragment_relation, 84);
    layoutIds.put(R.layout.fragment_safety_mode_setting, 85);
    layoutIds.put(R.layout.fragment_safety_mode_time_setting, 86);
    layoutIds.put(R.layout.fragment_search, 87);
    layoutIds.put(R.layout.fragment_season_episode, 88);
    layoutIds.put(R.layout.fragment_setting_edit_help_information, 89);
    layoutIds.put(R.layout.fragment_setting_edit_help_parent_information, 90);
    layoutIds.put(R.layout.fragment_store_detail, 91);
    layoutIds.put(R.layout.fragment_streaks_playback, 92);
    layoutIds.put(R.layout.fragment_ticket_items_dialog, 93);
    layoutIds.put(R.layout.fragment_user_select, 94);
    layoutIds.put(R.layout.fragment_webview, 95);
    layoutIds.put(R.layout.genre_another_item, 96);
    layoutIds.put(R.layout.item_card, 97);
    layoutIds.put(R.layout.item_cast, 98);
    layoutIds.put(R.layout.item_dropdown, 99);
    layoutIds.put(R.layout.item_footer_meta_season_episode, 100);
    layoutIds.put(R.layout.item_header_meta_season_episode, 101);
    layoutIds.put(R.layout.item_live_channel, 102);
    layoutIds.put(R.layout.item_live_channel_child, 103);
    layoutIds.put(R.layout.item_live_channel_child_header, 104);
    layoutIds.put(R.layout.item_menu_divider, 105);
    layoutIds.put(R.layout.item_menu_profile, 106);
    layoutIds.put(R.layout.item_menu_simple, 107);
    layoutIds.put(R.layout.item_meta_detail, 108);
    layoutIds.put(R.layout.item_meta_detail_pickup, 109);
    layoutIds.put(R.layout.item_meta_detail_viewing_confirm, 110);
    layoutIds.put(R.layout.item_meta_seaseon_episode, 111);
    layoutIds.put(R.layout.item_multi_view, 112);
    layoutIds.put(R.layout.item_on_air_view, 113);
    layoutIds.put(R.layout.item_playback_setting_item, 114);
    layoutIds.put(R.layout.item_point_history_date, 115);
    layoutIds.put(R.layout.item_point_history_reason, 116);
    layoutIds.put(R.layout.item_point_history_space, 117);
    layoutIds.put(R.layout.item_point_purchase, 118);
    layoutIds.put(R.layout.item_product, 119);
    layoutIds.put(R.layout.item_product_tvod, 120);
    layoutIds.put(R.layout.item_register_welcome, 121);
    layoutIds.put(R.layout.item_rounded_corner_text_view, 122);
    layoutIds.put(R.layout.item_search_filter, 123);
    layoutIds.put(R.layout.item_simple_search_layout, 124);
    layoutIds.put(R.layout.item_simple_text, 125);
    layoutIds.put(R.layout.item_tag_purchased, 126);
    layoutIds.put(R.layout.item_ticket, 127);
    layoutIds.put(R.layout.item_tvod_live_product_values, 128);
    layoutIds.put(R.layout.landing_layout_progress_dialog, 129);
    layoutIds.put(R.layout.layout_payment_info_update_basic, 130);
    layoutIds.put(R.layout.layout_payment_info_update_player, 131);
    layoutIds.put(R.layout.layout_progress_dialog, 132);
    layoutIds.put(R.layout.layout_progress_dialog_right, 133);
    layoutIds.put(R.layout.list_item_genre_menu, 134);
    layoutIds.put(R.layout.list_tag_item_media, 135);
    layoutIds.put(R.layout.toast_layout, 136);
    layoutIds.put(R.layout.view_cast_list, 137);
    layoutIds.put(R.layout.view_contact_us, 138);
    layoutIds.put(R.layout.view_detail_header, 139);
    layoutIds.put(R.layout.view_detail_header_list, 140);
    layoutIds.put(R.layout.view_drumroll_layout, 141);
    layoutIds.put(R.layout.view_feature_list_header, 142);
    layoutIds.put(R.layout.view_indicator_horizontal, 143);
    layoutIds.put(R.layout.view_indicator_vertical, 144);
    layoutIds.put(R.layout.view_indicators, 145);
    layoutIds.put(R.layout.view_indicators_vertical, 146);
    layoutIds.put(R.layout.view_input_password, 147);
    layoutIds.put(R.layout.view_list_row_header, 148);
    layoutIds.put(R.layout.view_number_of_search, 149);
    layoutIds.put(R.layout.view_overlay_category, 150);
    layoutIds.put(R.layout.view_plan_check, 151);
    layoutIds.put(R.layout.view_plan_description, 152);
    layoutIds.put(R.layout.view_player_buttons_linear, 153);
    layoutIds.put(R.layout.view_player_buttons_vod, 154);
    layoutIds.put(R.layout.view_player_debug, 155);
    layoutIds.put(R.layout.view_point_use, 156);
    layoutIds.put(R.layout.view_realtime_detail_header, 157);
    layoutIds.put(R.layout.view_safety_code_input_number_1dig, 158);
    layoutIds.put(R.layout.view_safety_code_input_number_2dig, 159);
    layoutIds.put(R.layout.view_safety_limit, 160);
    layoutIds.put(R.layout.view_schema_button, 161);
    layoutIds.put(R.layout.view_search_empty, 162);
    layoutIds.put(R.layout.view_sentences, 163);
    layoutIds.put(R.layout.view_sort_button, 164);
    layoutIds.put(R.layout.view_step_pattern1, 165);
    layoutIds.put(R.layout.view_step_pattern2, 166);
    layoutIds.put(R.layout.view_top_ranking, 167);
    layoutIds.put(R.layout.view_tvod_live_product_value, 168);
    layoutIds.put(R.layout.view_user_points, 169);
  }

  /**
   * Builds bindings for local numbers 1 to 50. Every case either returns a binding or throws, so
   * the final null is reached only for a number outside 1 to 50, which getDataBinder never passes
   * here.
   */
  private final ViewDataBinding createBindingGroupOne(DataBindingComponent component, View view,
      int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      case 1: {
        // Tags have the form "<folder>/<layout name>_0". The comparison starts from the literal,
        // so a null tag, a tag that is not a String, or a String naming another folder or layout
        // all fail equals and reach the throw below. Renaming a layout means changing the tag
        // string here and the key in InnerLayoutIdLookup together.
        if ("layout/activity_edit_account_0".equals(tag)) {
          return new ActivityEditAccountBindingImpl(component, view);
        }
        // Reached when the view's tag belongs to a layout other than the one layoutId names. The
        // message includes the received tag for that reason.
        throw new IllegalArgumentException("The tag for activity_edit_account is invalid. Received: " + tag);
      }
      case 2: {
        if ("layout/activity_edit_profile_0".equals(tag)) {
          return new ActivityEditProfileBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_edit_profile is invalid. Received: " + tag);
      }
      case 3: {
        if ("layout/activity_gloval_navigation_0".equals(tag)) {
          return new ActivityGlovalNavigationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_gloval_navigation is invalid. Received: " + tag);
      }
      case 4: {
        if ("layout/activity_login_0".equals(tag)) {
          return new ActivityLoginBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
      }
      case 5: {
        if ("layout/activity_login_input_0".equals(tag)) {
          return new ActivityLoginInputBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_login_input is invalid. Received: " + tag);
      }
      case 6: {
        if ("layout/activity_pass_code_check_0".equals(tag)) {
          return new ActivityPassCodeCheckBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_pass_code_check is invalid. Received: " + tag);
      }
      case 7: {
        if ("layout/activity_payment_info_input_0".equals(tag)) {
          return new ActivityPaymentInfoInputBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_payment_info_input is invalid. Received: " + tag);
      }
      case 8: {
        if ("layout/activity_payment_info_update_0".equals(tag)) {
          return new ActivityPaymentInfoUpdateBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_payment_info_update is invalid. Received: " + tag);
      }
      case 9: {
        if ("layout/activity_pin_code_login_0".equals(tag)) {
          return new ActivityPinCodeLoginBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_pin_code_login is invalid. Received: " + tag);
      }
      case 10: {
        if ("layout/activity_playback_0".equals(tag)) {
          return new ActivityPlaybackBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_playback is invalid. Received: " + tag);
      }
      case 11: {
        if ("layout/activity_player_error_0".equals(tag)) {
          return new ActivityPlayerErrorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_player_error is invalid. Received: " + tag);
      }
      case 12: {
        if ("layout/activity_safety_mode_0".equals(tag)) {
          return new ActivitySafetyModeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_safety_mode is invalid. Received: " + tag);
      }
      case 13: {
        if ("layout/activity_safety_mode_cancel_0".equals(tag)) {
          return new ActivitySafetyModeCancelBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_safety_mode_cancel is invalid. Received: " + tag);
      }
      case 14: {
        if ("layout/activity_safety_mode_timeout_0".equals(tag)) {
          return new ActivitySafetyModeTimeoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_safety_mode_timeout is invalid. Received: " + tag);
      }
      case 15: {
        if ("layout/activity_signup_0".equals(tag)) {
          return new ActivitySignupBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_signup is invalid. Received: " + tag);
      }
      case 16: {
        if ("layout/activity_terms_0".equals(tag)) {
          return new ActivityTermsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_terms is invalid. Received: " + tag);
      }
      case 17: {
        if ("layout/activity_text_document_0".equals(tag)) {
          return new ActivityTextDocumentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_text_document is invalid. Received: " + tag);
      }
      case 18: {
        if ("layout/activity_user_select_0".equals(tag)) {
          return new ActivityUserSelectBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_user_select is invalid. Received: " + tag);
      }
      case 19: {
        if ("layout/adapter_select_user_item_logout_0".equals(tag)) {
          return new AdapterSelectUserItemLogoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_select_user_item_logout is invalid. Received: " + tag);
      }
      case 20: {
        if ("layout/button_tvod_live_asset_0".equals(tag)) {
          return new ButtonTvodLiveAssetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for button_tvod_live_asset is invalid. Received: " + tag);
      }
      case 21: {
        if ("layout/dialog_caution_0".equals(tag)) {
          return new DialogCautionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_caution is invalid. Received: " + tag);
      }
      case 22: {
        if ("layout/dialog_custom_0".equals(tag)) {
          return new DialogCustomBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_custom is invalid. Received: " + tag);
      }
      case 23: {
        if ("layout/dialog_hulu_store_guide_0".equals(tag)) {
          return new DialogHuluStoreGuideBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_hulu_store_guide is invalid. Received: " + tag);
      }
      // dialog_store has two folder variants that share one layout id (local number 24), and the
      // layout-v23 copy gets its own binding class. The two tags differ as whole strings, so at
      // most one branch matches and the order of the checks does not matter. A tag naming neither
      // variant still throws.
      case 24: {
        if ("layout-v23/dialog_store_0".equals(tag)) {
          return new DialogStoreBindingV23Impl(component, view);
        }
        if ("layout/dialog_store_0".equals(tag)) {
          return new DialogStoreBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_store is invalid. Received: " + tag);
      }
      case 25: {
        if ("layout-v23/dialog_store_tutorial_0".equals(tag)) {
          return new DialogStoreTutorialBindingV23Impl(component, view);
        }
        if ("layout/dialog_store_tutorial_0".equals(tag)) {
          return new DialogStoreTutorialBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_store_tutorial is invalid. Received: " + tag);
      }
      case 26: {
        if ("layout-v23/dialog_terms_of_use_0".equals(tag)) {
          return new DialogTermsOfUseBindingV23Impl(component, view);
        }
        if ("layout/dialog_terms_of_use_0".equals(tag)) {
          return new DialogTermsOfUseBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_terms_of_use is invalid. Received: " + tag);
      }
      case 27: {
        if ("layout/dialog_trial_unavailable_0".equals(tag)) {
          return new DialogTrialUnavailableBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_trial_unavailable is invalid. Received: " + tag);
      }
      // Here the default variant is checked before layout-v23, the reverse of cases 24 to 26.
      // Since equals compares whole strings, the result is the same.
      case 28: {
        if ("layout/dialog_tvod_live_info_0".equals(tag)) {
          return new DialogTvodLiveInfoBindingImpl(component, view);
        }
        if ("layout-v23/dialog_tvod_live_info_0".equals(tag)) {
          return new DialogTvodLiveInfoBindingV23Impl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_tvod_live_info is invalid. Received: " + tag);
      }
      case 29: {
        if ("layout/fragment_account_info_input_0".equals(tag)) {
          return new FragmentAccountInfoInputBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_account_info_input is invalid. Received: " + tag);
      }
      case 30: {
        if ("layout/fragment_base_0".equals(tag)) {
          return new FragmentBaseBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_base is invalid. Received: " + tag);
      }
      case 31: {
        if ("layout/fragment_base_setting_0".equals(tag)) {
          return new FragmentBaseSettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_base_setting is invalid. Received: " + tag);
      }
      case 32: {
        if ("layout/fragment_basic_setting_0".equals(tag)) {
          return new FragmentBasicSettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_basic_setting is invalid. Received: " + tag);
      }
      case 33: {
        if ("layout/fragment_cast_list_0".equals(tag)) {
          return new FragmentCastListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_cast_list is invalid. Received: " + tag);
      }
      case 34: {
        if ("layout/fragment_channel_detail_0".equals(tag)) {
          return new FragmentChannelDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_channel_detail is invalid. Received: " + tag);
      }
      case 35: {
        if ("layout/fragment_delete_profile_0".equals(tag)) {
          return new FragmentDeleteProfileBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_delete_profile is invalid. Received: " + tag);
      }
      case 36: {
        if ("layout/fragment_detail_header_0".equals(tag)) {
          return new FragmentDetailHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_detail_header is invalid. Received: " + tag);
      }
      case 37: {
        if ("layout/fragment_document_simple_0".equals(tag)) {
          return new FragmentDocumentSimpleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_document_simple is invalid. Received: " + tag);
      }
      case 38: {
        if ("layout/fragment_document_url_0".equals(tag)) {
          return new FragmentDocumentUrlBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_document_url is invalid. Received: " + tag);
      }
      case 39: {
        if ("layout/fragment_edit_account_0".equals(tag)) {
          return new FragmentEditAccountBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_edit_account is invalid. Received: " + tag);
      }
      case 40: {
        if ("layout/fragment_edit_account_member_information_0".equals(tag)) {
          return new FragmentEditAccountMemberInformationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_edit_account_member_information is invalid. Received: " + tag);
      }
      case 41: {
        if ("layout/fragment_edit_account_password_change_0".equals(tag)) {
          return new FragmentEditAccountPasswordChangeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_edit_account_password_change is invalid. Received: " + tag);
      }
      case 42: {
        if ("layout/fragment_edit_account_top_0".equals(tag)) {
          return new FragmentEditAccountTopBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_edit_account_top is invalid. Received: " + tag);
      }
      case 43: {
        if ("layout/fragment_edit_profile_icon_0".equals(tag)) {
          return new FragmentEditProfileIconBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_edit_profile_icon is invalid. Received: " + tag);
      }
      case 44: {
        if ("layout/fragment_epg_detail_dialog_0".equals(tag)) {
          return new FragmentEpgDetailDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_epg_detail_dialog is invalid. Received: " + tag);
      }
      case 45: {
        if ("layout/fragment_episode_skip_0".equals(tag)) {
          return new FragmentEpisodeSkipBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_episode_skip is invalid. Received: " + tag);
      }
      case 46: {
        if ("layout/fragment_feature_detail_0".equals(tag)) {
          return new FragmentFeatureDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_feature_detail is invalid. Received: " + tag);
      }
      case 47: {
        if ("layout/fragment_feature_list_0".equals(tag)) {
          return new FragmentFeatureListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_feature_list is invalid. Received: " + tag);
      }
      case 48: {
        if ("layout/fragment_input_credit_card_0".equals(tag)) {
          return new FragmentInputCreditCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_input_credit_card is invalid. Received: " + tag);
      }
      case 49: {
        if ("layout/fragment_input_information_0".equals(tag)) {
          return new FragmentInputInformationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_input_information is invalid. Received: " + tag);
      }
      case 50: {
        if ("layout/fragment_input_mail_0".equals(tag)) {
          return new FragmentInputMailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_input_mail is invalid. Received: " + tag);
      }
    }
    // Only reached for a local number with no case in this group.
    return null;
  }

  /**
   * Local numbers 51 to 100, with the same tag rules as group one.
   */
  private final ViewDataBinding createBindingGroupTwo(DataBindingComponent component, View view,
      int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      case 51: {
        if ("layout/fragment_input_name_0".equals(tag)) {
          return new FragmentInputNameBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_input_name is invalid. Received: " + tag);
      }
      case 52: {
        if ("layout/fragment_input_number_only_0".equals(tag)) {
          return new FragmentInputNumberOnlyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_input_number_only is invalid. Received: " + tag);
      }
      case 53: {
        if ("layout/fragment_input_password_0".equals(tag)) {
          return new FragmentInputPasswordBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_input_password is invalid. Received: " + tag);
      }
      case 54: {
        if ("layout/fragment_input_pin_code_0".equals(tag)) {
          return new FragmentInputPinCodeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_input_pin_code is invalid. Received: " + tag);
      }
      case 55: {
        if ("layout/fragment_input_verification_code_0".equals(tag)) {
          return new FragmentInputVerificationCodeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_input_verification_code is invalid. Received: " + tag);
      }
      case 56: {
        if ("layout/fragment_leanback_home_0".equals(tag)) {
          return new FragmentLeanbackHomeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_leanback_home is invalid. Received: " + tag);
      }
      case 57: {
        if ("layout/fragment_live_schedule_0".equals(tag)) {
          return new FragmentLiveScheduleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_live_schedule is invalid. Received: " + tag);
      }
      case 58: {
        if ("layout/fragment_login_input_0".equals(tag)) {
          return new FragmentLoginInputBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_login_input is invalid. Received: " + tag);
      }
      case 59: {
        if ("layout/fragment_logout_setting_0".equals(tag)) {
          return new FragmentLogoutSettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_logout_setting is invalid. Received: " + tag);
      }
      case 60: {
        if ("layout/fragment_mail_verificatiion_0".equals(tag)) {
          return new FragmentMailVerificatiionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_mail_verificatiion is invalid. Received: " + tag);
      }
      case 61: {
        if ("layout/fragment_mail_verificatiion_top_0".equals(tag)) {
          return new FragmentMailVerificatiionTopBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_mail_verificatiion_top is invalid. Received: " + tag);
      }
      case 62: {
        if ("layout/fragment_main_menu_0".equals(tag)) {
          return new FragmentMainMenuBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_main_menu is invalid. Received: " + tag);
      }
      case 63: {
        if ("layout/fragment_masthead_0".equals(tag)) {
          return new FragmentMastheadBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_masthead is invalid. Received: " + tag);
      }
      case 64: {
        if ("layout/fragment_meta_detail_0".equals(tag)) {
          return new FragmentMetaDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_meta_detail is invalid. Received: " + tag);
      }
      case 65: {
        if ("layout/fragment_meta_list_0".equals(tag)) {
          return new FragmentMetaListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_meta_list is invalid. Received: " + tag);
      }
      case 66: {
        if ("layout/fragment_mylist_0".equals(tag)) {
          return new FragmentMylistBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_mylist is invalid. Received: " + tag);
      }
      case 67: {
        if ("layout/fragment_password_forget_0".equals(tag)) {
          return new FragmentPasswordForgetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_password_forget is invalid. Received: " + tag);
      }
      case 68: {
        if ("layout/fragment_plan_select_0".equals(tag)) {
          return new FragmentPlanSelectBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_plan_select is invalid. Received: " + tag);
      }
      case 69: {
        if ("layout/fragment_playback_detail_0".equals(tag)) {
          return new FragmentPlaybackDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_playback_detail is invalid. Received: " + tag);
      }
      case 70: {
        if ("layout/fragment_playback_overlay_0".equals(tag)) {
          return new FragmentPlaybackOverlayBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_playback_overlay is invalid. Received: " + tag);
      }
      case 71: {
        if ("layout/fragment_playback_overlay_multi_view_0".equals(tag)) {
          return new FragmentPlaybackOverlayMultiViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_playback_overlay_multi_view is invalid. Received: " + tag);
      }
      case 72: {
        if ("layout/fragment_playback_overlay_on_air_0".equals(tag)) {
          return new FragmentPlaybackOverlayOnAirBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_playback_overlay_on_air is invalid. Received: " + tag);
      }
      case 73: {
        if ("layout/fragment_playback_setting_0".equals(tag)) {
          return new FragmentPlaybackSettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_playback_setting is invalid. Received: " + tag);
      }
      case 74: {
        if ("layout/fragment_playback_skip_0".equals(tag)) {
          return new FragmentPlaybackSkipBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_playback_skip is invalid. Received: " + tag);
      }
      case 75: {
        if ("layout/fragment_point_0".equals(tag)) {
          return new FragmentPointBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_point is invalid. Received: " + tag);
      }
      case 76: {
        if ("layout/fragment_point_purchase_0".equals(tag)) {
          return new FragmentPointPurchaseBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_point_purchase is invalid. Received: " + tag);
      }
      case 77: {
        if ("layout/fragment_point_purchase_dialog_0".equals(tag)) {
          return new FragmentPointPurchaseDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_point_purchase_dialog is invalid. Received: " + tag);
      }
      case 78: {
        if ("layout/fragment_point_usage_history_0".equals(tag)) {
          return new FragmentPointUsageHistoryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_point_usage_history is invalid. Received: " + tag);
      }
      case 79: {
        if ("layout/fragment_preview_play_0".equals(tag)) {
          return new FragmentPreviewPlayBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_preview_play is invalid. Received: " + tag);
      }
      case 80: {
        if ("layout/fragment_products_dialog_0".equals(tag)) {
          return new FragmentProductsDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_products_dialog is invalid. Received: " + tag);
      }
      case 81: {
        if ("layout/fragment_qr_code_0".equals(tag)) {
          return new FragmentQrCodeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_qr_code is invalid. Received: " + tag);
      }
      case 82: {
        if ("layout/fragment_realtime_detail_0".equals(tag)) {
          return new FragmentRealtimeDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_realtime_detail is invalid. Received: " + tag);
      }
      case 83: {
        if ("layout/fragment_regist_welcome_0".equals(tag)) {
          return new FragmentRegistWelcomeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_regist_welcome is invalid. Received: " + tag);
      }
      case 84: {
        if ("layout/fragment_relation_0".equals(tag)) {
          return new FragmentRelationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_relation is invalid. Received: " + tag);
      }
      // The layout-en copy of this layout has its own binding class. Both tags resolve to the same
      // layout id in layoutIds and in InnerLayoutIdLookup.
      case 85: {
        if ("layout/fragment_safety_mode_setting_0".equals(tag)) {
          return new FragmentSafetyModeSettingBindingImpl(component, view);
        }
        if ("layout-en/fragment_safety_mode_setting_0".equals(tag)) {
          return new FragmentSafetyModeSettingBindingEnImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_safety_mode_setting is invalid. Received: " + tag);
      }
      case 86: {
        // As in case 85, the layout-en and default tags are exact strings, so checking layout-en
        // first changes nothing.
        if ("layout-en/fragment_safety_mode_time_setting_0".equals(tag)) {
          return new FragmentSafetyModeTimeSettingBindingEnImpl(component, view);
        }
        if ("layout/fragment_safety_mode_time_setting_0".equals(tag)) {
          return new FragmentSafetyModeTimeSettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_safety_mode_time_setting is invalid. Received: " + tag);
      }
      case 87: {
        if ("layout/fragment_search_0".equals(tag)) {
          return new FragmentSearchBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_search is invalid. Received: " + tag);
      }
      case 88: {
        if ("layout/fragment_season_episode_0".equals(tag)) {
          return new FragmentSeasonEpisodeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_season_episode is invalid. Received: " + tag);
      }
      case 89: {
        if ("layout/fragment_setting_edit_help_information_0".equals(tag)) {
          return new FragmentSettingEditHelpInformationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_setting_edit_help_information is invalid. Received: " + tag);
      }
      case 90: {
        if ("layout/fragment_setting_edit_help_parent_information_0".equals(tag)) {
          return new FragmentSettingEditHelpParentInformationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_setting_edit_help_parent_information is invalid. Received: " + tag);
      }
      case 91: {
        if ("layout/fragment_store_detail_0".equals(tag)) {
          return new FragmentStoreDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_store_detail is invalid. Received: " + tag);
      }
      case 92: {
        if ("layout/fragment_streaks_playback_0".equals(tag)) {
          return new FragmentStreaksPlaybackBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_streaks_playback is invalid. Received: " + tag);
      }
      case 93: {
        if ("layout/fragment_ticket_items_dialog_0".equals(tag)) {
          return new FragmentTicketItemsDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ticket_items_dialog is invalid. Received: " + tag);
      }
      case 94: {
        if ("layout/fragment_user_select_0".equals(tag)) {
          return new FragmentUserSelectBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_user_select is invalid. Received: " + tag);
      }
      case 95: {
        if ("layout/fragment_webview_0".equals(tag)) {
          return new FragmentWebviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_webview is invalid. Received: " + tag);
      }
      case 96: {
        if ("layout/genre_another_item_0".equals(tag)) {
          return new GenreAnotherItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for genre_another_item is invalid. Received: " + tag);
      }
      case 97: {
        if ("layout/item_card_0".equals(tag)) {
          return new ItemCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_card is invalid. Received: " + tag);
      }
      case 98: {
        if ("layout/item_cast_0".equals(tag)) {
          return new ItemCastBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_cast is invalid. Received: " + tag);
      }
      case 99: {
        if ("layout/item_dropdown_0".equals(tag)) {
          return new ItemDropdownBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_dropdown is invalid. Received: " + tag);
      }
      case 100: {
        if ("layout/item_footer_meta_season_episode_0".equals(tag)) {
          return new ItemFooterMetaSeasonEpisodeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_footer_meta_season_episode is invalid. Received: " + tag);
      }
    }
    return null;
  }

  /**
   * Local numbers 101 to 150, with the same tag rules as group one.
   */
  private final ViewDataBinding createBindingGroupThree(DataBindingComponent component, View view,
      int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      case 101: {
        if ("layout/item_header_meta_season_episode_0".equals(tag)) {
          return new ItemHeaderMetaSeasonEpisodeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_header_meta_season_episode is invalid. Received: " + tag);
      }
      case 102: {
        if ("layout/item_live_channel_0".equals(tag)) {
          return new ItemLiveChannelBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_live_channel is invalid. Received: " + tag);
      }
      case 103: {
        if ("layout/item_live_channel_child_0".equals(tag)) {
          return new ItemLiveChannelChildBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_live_channel_child is invalid. Received: " + tag);
      }
      case 104: {
        if ("layout/item_live_channel_child_header_0".equals(tag)) {
          return new ItemLiveChannelChildHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_live_channel_child_header is invalid. Received: " + tag);
      }
      case 105: {
        if ("layout/item_menu_divider_0".equals(tag)) {
          return new ItemMenuDividerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_menu_divider is invalid. Received: " + tag);
      }
      case 106: {
        if ("layout/item_menu_profile_0".equals(tag)) {
          return new ItemMenuProfileBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_menu_profile is invalid. Received: " + tag);
      }
      case 107: {
        if ("layout/item_menu_simple_0".equals(tag)) {
          return new ItemMenuSimpleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_menu_simple is invalid. Received: " + tag);
      }
      case 108: {
        if ("layout/item_meta_detail_0".equals(tag)) {
          return new ItemMetaDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_meta_detail is invalid. Received: " + tag);
      }
      case 109: {
        if ("layout/item_meta_detail_pickup_0".equals(tag)) {
          return new ItemMetaDetailPickupBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_meta_detail_pickup is invalid. Received: " + tag);
      }
      case 110: {
        if ("layout/item_meta_detail_viewing_confirm_0".equals(tag)) {
          return new ItemMetaDetailViewingConfirmBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_meta_detail_viewing_confirm is invalid. Received: " + tag);
      }
      case 111: {
        if ("layout/item_meta_seaseon_episode_0".equals(tag)) {
          return new ItemMetaSeaseonEpisodeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_meta_seaseon_episode is invalid. Received: " + tag);
      }
      case 112: {
        if ("layout/item_multi_view_0".equals(tag)) {
          return new ItemMultiViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_multi_view is invalid. Received: " + tag);
      }
      case 113: {
        if ("layout/item_on_air_view_0".equals(tag)) {
          return new ItemOnAirViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_on_air_view is invalid. Received: " + tag);
      }
      case 114: {
        if ("layout/item_playback_setting_item_0".equals(tag)) {
          return new ItemPlaybackSettingItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_playback_setting_item is invalid. Received: " + tag);
      }
      case 115: {
        if ("layout/item_point_history_date_0".equals(tag)) {
          return new ItemPointHistoryDateBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_point_history_date is invalid. Received: " + tag);
      }
      case 116: {
        if ("layout/item_point_history_reason_0".equals(tag)) {
          return new ItemPointHistoryReasonBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_point_history_reason is invalid. Received: " + tag);
      }
      case 117: {
        if ("layout/item_point_history_space_0".equals(tag)) {
          return new ItemPointHistorySpaceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_point_history_space is invalid. Received: " + tag);
      }
      case 118: {
        if ("layout/item_point_purchase_0".equals(tag)) {
          return new ItemPointPurchaseBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_point_purchase is invalid. Received: " + tag);
      }
      case 119: {
        if ("layout/item_product_0".equals(tag)) {
          return new ItemProductBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_product is invalid. Received: " + tag);
      }
      case 120: {
        if ("layout/item_product_tvod_0".equals(tag)) {
          return new ItemProductTvodBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_product_tvod is invalid. Received: " + tag);
      }
      case 121: {
        if ("layout/item_register_welcome_0".equals(tag)) {
          return new ItemRegisterWelcomeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_register_welcome is invalid. Received: " + tag);
      }
      case 122: {
        if ("layout/item_rounded_corner_text_view_0".equals(tag)) {
          return new ItemRoundedCornerTextViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_rounded_corner_text_view is invalid. Received: " + tag);
      }
      case 123: {
        if ("layout/item_search_filter_0".equals(tag)) {
          return new ItemSearchFilterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_search_filter is invalid. Received: " + tag);
      }
      case 124: {
        if ("layout/item_simple_search_layout_0".equals(tag)) {
          return new ItemSimpleSearchLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_simple_search_layout is invalid. Received: " + tag);
      }
      case 125: {
        if ("layout/item_simple_text_0".equals(tag)) {
          return new ItemSimpleTextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_simple_text is invalid. Received: " + tag);
      }
      case 126: {
        if ("layout/item_tag_purchased_0".equals(tag)) {
          return new ItemTagPurchasedBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_tag_purchased is invalid. Received: " + tag);
      }
      case 127: {
        if ("layout/item_ticket_0".equals(tag)) {
          return new ItemTicketBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_ticket is invalid. Received: " + tag);
      }
      case 128: {
        if ("layout/item_tvod_live_product_values_0".equals(tag)) {
          return new ItemTvodLiveProductValuesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_tvod_live_product_values is invalid. Received: " + tag);
      }
      case 129: {
        if ("layout/landing_layout_progress_dialog_0".equals(tag)) {
          return new LandingLayoutProgressDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for landing_layout_progress_dialog is invalid. Received: " + tag);
      }
      case 130: {
        if ("layout/layout_payment_info_update_basic_0".equals(tag)) {
          return new LayoutPaymentInfoUpdateBasicBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_payment_info_update_basic is invalid. Received: " + tag);
      }
      case 131: {
        if ("layout/layout_payment_info_update_player_0".equals(tag)) {
          return new LayoutPaymentInfoUpdatePlayerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_payment_info_update_player is invalid. Received: " + tag);
      }
      case 132: {
        if ("layout/layout_progress_dialog_0".equals(tag)) {
          return new LayoutProgressDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_progress_dialog is invalid. Received: " + tag);
      }
      case 133: {
        if ("layout/layout_progress_dialog_right_0".equals(tag)) {
          return new LayoutProgressDialogRightBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_progress_dialog_right is invalid. Received: " + tag);
      }
      case 134: {
        if ("layout/list_item_genre_menu_0".equals(tag)) {
          return new ListItemGenreMenuBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_genre_menu is invalid. Received: " + tag);
      }
      case 135: {
        if ("layout/list_tag_item_media_0".equals(tag)) {
          return new ListTagItemMediaBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_tag_item_media is invalid. Received: " + tag);
      }
      case 136: {
        if ("layout/toast_layout_0".equals(tag)) {
          return new ToastLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for toast_layout is invalid. Received: " + tag);
      }
      case 137: {
        if ("layout/view_cast_list_0".equals(tag)) {
          return new ViewCastListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_cast_list is invalid. Received: " + tag);
      }
      case 138: {
        if ("layout/view_contact_us_0".equals(tag)) {
          return new ViewContactUsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_contact_us is invalid. Received: " + tag);
      }
      case 139: {
        if ("layout/view_detail_header_0".equals(tag)) {
          return new ViewDetailHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_detail_header is invalid. Received: " + tag);
      }
      case 140: {
        if ("layout/view_detail_header_list_0".equals(tag)) {
          return new ViewDetailHeaderListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_detail_header_list is invalid. Received: " + tag);
      }
      case 141: {
        if ("layout/view_drumroll_layout_0".equals(tag)) {
          return new ViewDrumrollLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_drumroll_layout is invalid. Received: " + tag);
      }
      case 142: {
        if ("layout/view_feature_list_header_0".equals(tag)) {
          return new ViewFeatureListHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_feature_list_header is invalid. Received: " + tag);
      }
      case 143: {
        if ("layout/view_indicator_horizontal_0".equals(tag)) {
          return new ViewIndicatorHorizontalBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_indicator_horizontal is invalid. Received: " + tag);
      }
      case 144: {
        if ("layout/view_indicator_vertical_0".equals(tag)) {
          return new ViewIndicatorVerticalBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_indicator_vertical is invalid. Received: " + tag);
      }
      case 145: {
        if ("layout/view_indicators_0".equals(tag)) {
          return new ViewIndicatorsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_indicators is invalid. Received: " + tag);
      }
      case 146: {
        if ("layout/view_indicators_vertical_0".equals(tag)) {
          return new ViewIndicatorsVerticalBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_indicators_vertical is invalid. Received: " + tag);
      }
      case 147: {
        if ("layout/view_input_password_0".equals(tag)) {
          return new ViewInputPasswordBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_input_password is invalid. Received: " + tag);
      }
      case 148: {
        if ("layout/view_list_row_header_0".equals(tag)) {
          return new ViewListRowHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_list_row_header is invalid. Received: " + tag);
      }
      case 149: {
        if ("layout/view_number_of_search_0".equals(tag)) {
          return new ViewNumberOfSearchBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_number_of_search is invalid. Received: " + tag);
      }
      case 150: {
        if ("layout/view_overlay_category_0".equals(tag)) {
          return new ViewOverlayCategoryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_overlay_category is invalid. Received: " + tag);
      }
    }
    return null;
  }

  /**
   * Local numbers 151 to 169. Numbers 170 to 200 also route here, so their cases belong in this
   * method.
   */
  private final ViewDataBinding createBindingGroupFour(DataBindingComponent component, View view,
      int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      case 151: {
        if ("layout/view_plan_check_0".equals(tag)) {
          return new ViewPlanCheckBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_plan_check is invalid. Received: " + tag);
      }
      case 152: {
        if ("layout/view_plan_description_0".equals(tag)) {
          return new ViewPlanDescriptionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_plan_description is invalid. Received: " + tag);
      }
      case 153: {
        if ("layout/view_player_buttons_linear_0".equals(tag)) {
          return new ViewPlayerButtonsLinearBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_player_buttons_linear is invalid. Received: " + tag);
      }
      case 154: {
        if ("layout/view_player_buttons_vod_0".equals(tag)) {
          return new ViewPlayerButtonsVodBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_player_buttons_vod is invalid. Received: " + tag);
      }
      case 155: {
        if ("layout/view_player_debug_0".equals(tag)) {
          return new ViewPlayerDebugBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_player_debug is invalid. Received: " + tag);
      }
      case 156: {
        if ("layout/view_point_use_0".equals(tag)) {
          return new ViewPointUseBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_point_use is invalid. Received: " + tag);
      }
      case 157: {
        if ("layout/view_realtime_detail_header_0".equals(tag)) {
          return new ViewRealtimeDetailHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_realtime_detail_header is invalid. Received: " + tag);
      }
      case 158: {
        if ("layout/view_safety_code_input_number_1dig_0".equals(tag)) {
          return new ViewSafetyCodeInputNumber1digBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_safety_code_input_number_1dig is invalid. Received: " + tag);
      }
      case 159: {
        if ("layout/view_safety_code_input_number_2dig_0".equals(tag)) {
          return new ViewSafetyCodeInputNumber2digBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_safety_code_input_number_2dig is invalid. Received: " + tag);
      }
      case 160: {
        if ("layout/view_safety_limit_0".equals(tag)) {
          return new ViewSafetyLimitBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_safety_limit is invalid. Received: " + tag);
      }
      case 161: {
        if ("layout/view_schema_button_0".equals(tag)) {
          return new ViewSchemaButtonBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_schema_button is invalid. Received: " + tag);
      }
      case 162: {
        if ("layout/view_search_empty_0".equals(tag)) {
          return new ViewSearchEmptyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_search_empty is invalid. Received: " + tag);
      }
      case 163: {
        if ("layout/view_sentences_0".equals(tag)) {
          return new ViewSentencesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_sentences is invalid. Received: " + tag);
      }
      case 164: {
        if ("layout/view_sort_button_0".equals(tag)) {
          return new ViewSortButtonBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_sort_button is invalid. Received: " + tag);
      }
      case 165: {
        if ("layout/view_step_pattern1_0".equals(tag)) {
          return new ViewStepPattern1BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_step_pattern1 is invalid. Received: " + tag);
      }
      case 166: {
        if ("layout/view_step_pattern2_0".equals(tag)) {
          return new ViewStepPattern2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_step_pattern2 is invalid. Received: " + tag);
      }
      case 167: {
        if ("layout/view_top_ranking_0".equals(tag)) {
          return new ViewTopRankingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_top_ranking is invalid. Received: " + tag);
      }
      case 168: {
        if ("layout/view_tvod_live_product_value_0".equals(tag)) {
          return new ViewTvodLiveProductValueBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_tvod_live_product_value is invalid. Received: " + tag);
      }
      case 169: {
        if ("layout/view_user_points_0".equals(tag)) {
          return new ViewUserPointsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_user_points is invalid. Received: " + tag);
      }
    }
    return null;
  }

  /**
   * Turns a layout id and an inflated root view into that layout's binding. It returns null for
   * ids missing from layoutIds and throws RuntimeException when the view has no tag. The group
   * methods throw IllegalArgumentException when the tag names another layout or variant.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    // A layout id missing from layoutIds reads back as 0 and goes straight to return null without
    // the tag being read. Null tells the caller that this mapper has no binding for the id.
    if(localizedLayoutId > 0) {
      Object tag = view.getTag();
      // The tag names which folder variant of the layout was inflated, and the right binding class
      // cannot be picked without it. So a missing tag throws instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // layouts are dispatched in groups of 50
      switch((localizedLayoutId - 1) / 50) {
        // Worked dispatch: local numbers 1 to 50 give (0..49) / 50 = 0 and go to group one. 51
        // gives 50 / 50 = 1 (group two), 101 gives 2 (group three), and 169 gives 168 / 50 = 3
        // (group four). Subtracting 1 first keeps 50, 100 and 150 in the lower group. A number
        // above 200 would give 4, match no case here, and fall through to the final null, so group
        // four can take numbers up to 200.
        case 0: {
          return createBindingGroupOne(component, view, localizedLayoutId, tag);
        }
        case 1: {
          return createBindingGroupTwo(component, view, localizedLayoutId, tag);
        }
        case 2: {
          return createBindingGroupThree(component, view, localizedLayoutId, tag);
        }
        case 3: {
          return createBindingGroupFour(component, view, localizedLayoutId, tag);
        }
      }
    }
    return null;
  }

  /**
   * Variant for a layout whose binding is built from several root views. A null or empty array
   * returns null before views[0] is read. Every path ends in null; the only other effect is the
   * exception for a listed layout whose first view has no tag.
   */
  @Override
  public ViewDataBinding getDataBinderForViews(DataBindingComponent component, View[] views,
      int layoutId) {
    if (views == null || views.length == 0) {
      return null;
    }
    // Uses the same "> 0" test as getDataBinder, so layouts missing from layoutIds skip the tag
    // check.
    if(layoutIds.get(layoutId) > 0) {
      // Only the first view is inspected; the tags of later views in the array are not checked.
      if(views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a view tag to its layout id. Null and unknown tags both give 0, the same
   * value layoutIds uses for "absent". Variant tags (layout-v23, layout-en) resolve to the same id
   * as the default tag.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.layoutIdByTag.get(tag);
    // The null check stops an unknown tag from unboxing null into an int, which would throw
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Names the base-adapters mapper from the data binding library as the one other mapper to
   * consult. A new list sized for that single entry is built on each call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * The capacity of 95 equals the entry count for ids 0 to 94.
     */
    static final SparseArray<String> bindingNameById = new SparseArray<String>(95);

    static {
      // Id 0 stands for all variables at once rather than for a single property.
      bindingNameById.put(0, "_all");
      bindingNameById.put(1, "account");
      bindingNameById.put(2, "accountPassword");
      bindingNameById.put(3, "activity");
      bindingNameById.put(4, "adapter");
      bindingNameById.put(5, "airViewAdapter");
      bindingNameById.put(6, "backgroundColor");
      bindingNameById.put(7, "badgeText");
      bindingNameById.put(8, "birthDay");
      bindingNameById.put(9, "birthMonth");
      bindingNameById.put(10, "birthYear");
      bindingNameById.put(11, "birthdayError");
      bindingNameById.put(12, "buttonInfo");
      bindingNameById.put(13, "caution");
      bindingNameById.put(14, "channelName");
      bindingNameById.put(15, "context");
      bindingNameById.put(16, "continuousPlaybackSettingEnabled");
      bindingNameById.put(17, "copyLight");
      bindingNameById.put(18, "copyright");
      bindingNameById.put(19, "description");
      bindingNameById.put(20, "description1");
      bindingNameById.put(21, "description2");
      bindingNameById.put(22, "episodeMeta");
      bindingNameById.put(23, "episodeNumber");
      bindingNameById.put(24, "eventCode");
      bindingNameById.put(25, "eventMeta");
      bindingNameById.put(26, "fragment");
      bindingNameById.put(27, "header");
      bindingNameById.put(28, "headerType");
      bindingNameById.put(29, "isArrowVisible");
      bindingNameById.put(30, "isCautionGravityCenter");
      bindingNameById.put(31, "isCautionVisible");
      bindingNameById.put(32, "isDescription1LayoutVisible");
      bindingNameById.put(33, "isDescription2LayoutVisible");
      bindingNameById.put(34, "isDormantVisible");
      bindingNameById.put(35, "isFemale");
      bindingNameById.put(36, "isKids");
      bindingNameById.put(37, "isMale");
      bindingNameById.put(38, "isMessageVisible");
      bindingNameById.put(39, "isNegativeButtonLabel");
      bindingNameById.put(40, "isNotAnswer");
      bindingNameById.put(41, "isNoteVisible");
      bindingNameById.put(42, "isPinCodeVisible");
      bindingNameById.put(43, "isPositiveButtonLabelVisible");
      bindingNameById.put(44, "isSeekEnabled");
      bindingNameById.put(45, "isSubtitle1DividerVisible");
      bindingNameById.put(46, "isSubtitle2DividerVisible");
      bindingNameById.put(47, "isTitleIconVisible");
      bindingNameById.put(48, "isTitleVisible");
      bindingNameById.put(49, "item");
      bindingNameById.put(50, "itemName");
      bindingNameById.put(51, "lastNameError");
      bindingNameById.put(52, "lineSpacingExtra");
      bindingNameById.put(53, "linearChannel");
      bindingNameById.put(54, "mainText");
      bindingNameById.put(55, "media");
      bindingNameById.put(56, "message");
      bindingNameById.put(57, "messageFontSize");
      bindingNameById.put(58, "meta");
      bindingNameById.put(59, "name");
      bindingNameById.put(60, "nameError");
      bindingNameById.put(61, "negativeButtonLabel");
      bindingNameById.put(62, "nextFocusUp");
      bindingNameById.put(63, "nextMeta");
      bindingNameById.put(64, "note");
      bindingNameById.put(65, "notes");
      bindingNameById.put(66, "number");
      bindingNameById.put(67, "numberOne");
      bindingNameById.put(68, "numberTen");
      bindingNameById.put(69, "onAirTime");
      bindingNameById.put(70, "onClick");
      bindingNameById.put(71, "passwordError");
      bindingNameById.put(72, "passwordErrorVisible");
      bindingNameById.put(73, "pointUseItem");
      bindingNameById.put(74, "position");
      bindingNameById.put(75, "positiveButtonLabel");
      bindingNameById.put(76, "prevMeta");
      bindingNameById.put(77, "productItem");
      bindingNameById.put(78, "progress");
      bindingNameById.put(79, "publishTime");
      bindingNameById.put(80, "resource");
      bindingNameById.put(81, "shortMessage");
      bindingNameById.put(82, "storeUrl");
      bindingNameById.put(83, "subText");
      bindingNameById.put(84, "subTitle1");
      bindingNameById.put(85, "subTitle2");
      bindingNameById.put(86, "subtitleGuideSettingEnabled");
      bindingNameById.put(87, "subtitleSettingEnabled");
      bindingNameById.put(88, "thumbnail");
      bindingNameById.put(89, "title");
      bindingNameById.put(90, "titleFontSize");
      bindingNameById.put(91, "titleIconText");
      bindingNameById.put(92, "userPoints");
      bindingNameById.put(93, "value");
      bindingNameById.put(94, "viewModel");
    }
  }

  /**
   * Map from tag string to R.layout id, read only by getLayoutId. Like InnerBrLookup, its static
   * block runs on first use.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Holds 175 entries: 169 layouts plus six extra folder variants (four layout-v23 and two
     * layout-en). HashMap rounds 175 up to a 256-slot table, whose 0.75 load factor allows 192
     * entries before a resize, so filling it never resizes.
     */
    static final HashMap<String, Integer> layoutIdByTag = new HashMap<String, Integer>(175);

    static {
      layoutIdByTag.put("layout/activity_edit_account_0", R.layout.activity_edit_account);
      layoutIdByTag.put("layout/activity_edit_profile_0", R.layout.activity_edit_profile);
      layoutIdByTag.put("layout/activity_gloval_navigation_0", R.layout.activity_gloval_navigation);
      layoutIdByTag.put("layout/activity_login_0", R.layout.activity_login);
      layoutIdByTag.put("layout/activity_login_input_0", R.layout.activity_login_input);
      layoutIdByTag.put("layout/activity_pass_code_check_0", R.layout.activity_pass_code_check);
      layoutIdByTag.put("layout/activity_payment_info_input_0", R.layout.activity_payment_info_input);
      layoutIdByTag.put("layout/activity_payment_info_update_0", R.layout.activity_payment_info_update);
      layoutIdByTag.put("layout/activity_pin_code_login_0", R.layout.activity_pin_code_login);
      layoutIdByTag.put("layout/activity_playback_0", R.layout.activity_playback);
      layoutIdByTag.put("layout/activity_player_error_0", R.layout.activity_player_error);
      layoutIdByTag.put("layout/activity_safety_mode_0", R.layout.activity_safety_mode);
      layoutIdByTag.put("layout/activity_safety_mode_cancel_0", R.layout.activity_safety_mode_cancel);
      layoutIdByTag.put("layout/activity_safety_mode_timeout_0", R.layout.activity_safety_mode_timeout);
      layoutIdByTag.put("layout/activity_signup_0", R.layout.activity_signup);
      layoutIdByTag.put("layout/activity_terms_0", R.layout.activity_terms);
      layoutIdByTag.put("layout/activity_text_document_0", R.layout.activity_text_document);
      layoutIdByTag.put("layout/activity_user_select_0", R.layout.activity_user_select);
      layoutIdByTag.put("layout/adapter_select_user_item_logout_0", R.layout.adapter_select_user_item_logout);
      layoutIdByTag.put("layout/button_tvod_live_asset_0", R.layout.button_tvod_live_asset);
      layoutIdByTag.put("layout/dialog_caution_0", R.layout.dialog_caution);
      layoutIdByTag.put("layout/dialog_custom_0", R.layout.dialog_custom);
      layoutIdByTag.put("layout/dialog_hulu_store_guide_0", R.layout.dialog_hulu_store_guide);
      // Both tags of dialog_store map to one layout id. So the id alone cannot tell the variants
      // apart, and getDataBinder reads the view's tag to pick the binding class.
      layoutIdByTag.put("layout-v23/dialog_store_0", R.layout.dialog_store);
      layoutIdByTag.put("layout/dialog_store_0", R.layout.dialog_store);
      layoutIdByTag.put("layout-v23/dialog_store_tutorial_0", R.layout.dialog_store_tutorial);
      layoutIdByTag.put("layout/dialog_store_tutorial_0", R.layout.dialog_store_tutorial);
      layoutIdByTag.put("layout-v23/dialog_terms_of_use_0", R.layout.dialog_terms_of_use);
      layoutIdByTag.put("layout/dialog_terms_of_use_0", R.layout.dialog_terms_of_use);
      layoutIdByTag.put("layout/dialog_trial_unavailable_0", R.layout.dialog_trial_unavailable);
      layoutIdByTag.put("layout/dialog_tvod_live_info_0", R.layout.dialog_tvod_live_info);
      layoutIdByTag.put("layout-v23/dialog_tvod_live_info_0", R.layout.dialog_tvod_live_info);
      layoutIdByTag.put("layout/fragment_account_info_input_0", R.layout.fragment_account_info_input);
      layoutIdByTag.put("layout/fragment_base_0", R.layout.fragment_base);
      layoutIdByTag.put("layout/fragment_base_setting_0", R.layout.fragment_base_setting);
      layoutIdByTag.put("layout/fragment_basic_setting_0", R.layout.fragment_basic_setting);
      layoutIdByTag.put("layout/fragment_cast_list_0", R.layout.fragment_cast_list);
      layoutIdByTag.put("layout/fragment_channel_detail_0", R.layout.fragment_channel_detail);
      layoutIdByTag.put("layout/fragment_delete_profile_0", R.layout.fragment_delete_profile);
      layoutIdByTag.put("layout/fragment_detail_header_0", R.layout.fragment_detail_header);
      layoutIdByTag.put("layout/fragment_document_simple_0", R.layout.fragment_document_simple);
      layoutIdByTag.put("layout/fragment_document_url_0", R.layout.fragment_document_url);
      layoutIdByTag.put("layout/fragment_edit_account_0", R.layout.fragment_edit_account);
      layoutIdByTag.put("layout/fragment_edit_account_member_information_0", R.layout.fragment_edit_account_member_information);
      layoutIdByTag.put("layout/fragment_edit_account_password_change_0", R.layout.fragment_edit_account_password_change);
      layoutIdByTag.put("layout/fragment_edit_account_top_0", R.layout.fragment_edit_account_top);
      layoutIdByTag.put("layout/fragment_edit_profile_icon_0", R.layout.fragment_edit_profile_icon);
      layoutIdByTag.put("layout/fragment_epg_detail_dialog_0", R.layout.fragment_epg_detail_dialog);
      layoutIdByTag.put("layout/fragment_episode_skip_0", R.layout.fragment_episode_skip);
      layoutIdByTag.put("layout/fragment_feature_detail_0", R.layout.fragment_feature_detail);
      layoutIdByTag.put("layout/fragment_feature_list_0", R.layout.fragment_feature_list);
      layoutIdByTag.put("layout/fragment_input_credit_card_0", R.layout.fragment_input_credit_card);
      layoutIdByTag.put("layout/fragment_input_information_0", R.layout.fragment_input_information);
      layoutIdByTag.put("layout/fragment_input_mail_0", R.layout.fragment_input_mail);
      layoutIdByTag.put("layout/fragment_input_name_0", R.layout.fragment_input_name);
      layoutIdByTag.put("layout/fragment_input_number_only_0", R.layout.fragment_input_number_only);
      layoutIdByTag.put("layout/fragment_input_password_0", R.layout.fragment_input_password);
      layoutIdByTag.put("layout/fragment_input_pin_code_0", R.layout.fragment_input_pin_code);
      layoutIdByTag.put("layout/fragment_input_verification_code_0", R.layout.fragment_input_verification_code);
      layoutIdByTag.put("layout/fragment_leanback_home_0", R.layout.fragment_leanback_home);
      layoutIdByTag.put("layout/fragment_live_schedule_0", R.layout.fragment_live_schedule);
      layoutIdByTag.put("layout/fragment_login_input_0", R.layout.fragment_login_input);
      layoutIdByTag.put("layout/fragment_logout_setting_0", R.layout.fragment_logout_setting);
      layoutIdByTag.put("layout/fragment_mail_verificatiion_0", R.layout.fragment_mail_verificatiion);
      layoutIdByTag.put("layout/fragment_mail_verificatiion_top_0", R.layout.fragment_mail_verificatiion_top);
      layoutIdByTag.put("layout/fragment_main_menu_0", R.layout.fragment_main_menu);
      layoutIdByTag.put("layout/fragment_masthead_0", R.layout.fragment_masthead);
      layoutIdByTag.put("layout/fragment_meta_detail_0", R.layout.fragment_meta_detail);
      layoutIdByTag.put("layout/fragment_meta_list_0", R.layout.fragment_meta_list);
      layoutIdByTag.put("layout/fragment_mylist_0", R.layout.fragment_mylist);
      layoutIdByTag.put("layout/fragment_password_forget_0", R.layout.fragment_password_forget);
      layoutIdByTag.put("layout/fragment_plan_select_0", R.layout.fragment_plan_select);
      layoutIdByTag.put("layout/fragment_playback_detail_0", R.layout.fragment_playback_detail);
      layoutIdByTag.put("layout/fragment_playback_overlay_0", R.layout.fragment_playback_overlay);
      layoutIdByTag.put("layout/fragment_playback_overlay_multi_view_0", R.layout.fragment_playback_overlay_multi_view);
      layoutIdByTag.put("layout/fragment_playback_overlay_on_air_0", R.layout.fragment_playback_overlay_on_air);
      layoutIdByTag.put("layout/fragment_playback_setting_0", R.layout.fragment_playback_setting);
      layoutIdByTag.put("layout/fragment_playback_skip_0", R.layout.fragment_playback_skip);
      layoutIdByTag.put("layout/fragment_point_0", R.layout.fragment_point);
      layoutIdByTag.put("layout/fragment_point_purchase_0", R.layout.fragment_point_purchase);
      layoutIdByTag.put("layout/fragment_point_purchase_dialog_0", R.layout.fragment_point_purchase_dialog);
      layoutIdByTag.put("layout/fragment_point_usage_history_0", R.layout.fragment_point_usage_history);
      layoutIdByTag.put("layout/fragment_preview_play_0", R.layout.fragment_preview_play);
      layoutIdByTag.put("layout/fragment_products_dialog_0", R.layout.fragment_products_dialog);
      layoutIdByTag.put("layout/fragment_qr_code_0", R.layout.fragment_qr_code);
      layoutIdByTag.put("layout/fragment_realtime_detail_0", R.layout.fragment_realtime_detail);
      layoutIdByTag.put("layout/fragment_regist_welcome_0", R.layout.fragment_regist_welcome);
      layoutIdByTag.put("layout/fragment_relation_0", R.layout.fragment_relation);
      layoutIdByTag.put("layout/fragment_safety_mode_setting_0", R.layout.fragment_safety_mode_setting);
      // As with the layout-v23 pairs, the layout-en and default tags share one layout id, and only
      // the tag tells the two binding classes apart.
      layoutIdByTag.put("layout-en/fragment_safety_mode_setting_0", R.layout.fragment_safety_mode_setting);
      layoutIdByTag.put("layout-en/fragment_safety_mode_time_setting_0", R.layout.fragment_safety_mode_time_setting);
      layoutIdByTag.put("layout/fragment_safety_mode_time_setting_0", R.layout.fragment_safety_mode_time_setting);
      layoutIdByTag.put("layout/fragment_search_0", R.layout.fragment_search);
      layoutIdByTag.put("layout/fragment_season_episode_0", R.layout.fragment_season_episode);
      layoutIdByTag.put("layout/fragment_setting_edit_help_information_0", R.layout.fragment_setting_edit_help_information);
      layoutIdByTag.put("layout/fragment_setting_edit_help_parent_information_0", R.layout.fragment_setting_edit_help_parent_information);
      layoutIdByTag.put("layout/fragment_store_detail_0", R.layout.fragment_store_detail);
      layoutIdByTag.put("layout/fragment_streaks_playback_0", R.layout.fragment_streaks_playback);
      layoutIdByTag.put("layout/fragment_ticket_items_dialog_0", R.layout.fragment_ticket_items_dialog);
      layoutIdByTag.put("layout/fragment_user_select_0", R.layout.fragment_user_select);
      layoutIdByTag.put("layout/fragment_webview_0", R.layout.fragment_webview);
      layoutIdByTag.put("layout/genre_another_item_0", R.layout.genre_another_item);
      layoutIdByTag.put("layout/item_card_0", R.layout.item_card);
      layoutIdByTag.put("layout/item_cast_0", R.layout.item_cast);
      layoutIdByTag.put("layout/item_dropdown_0", R.layout.item_dropdown);
      layoutIdByTag.put("layout/item_footer_meta_season_episode_0", R.layout.item_footer_meta_season_episode);
      layoutIdByTag.put("layout/item_header_meta_season_episode_0", R.layout.item_header_meta_season_episode);
      layoutIdByTag.put("layout/item_live_channel_0", R.layout.item_live_channel);
      layoutIdByTag.put("layout/item_live_channel_child_0", R.layout.item_live_channel_child);
      layoutIdByTag.put("layout/item_live_channel_child_header_0", R.layout.item_live_channel_child_header);
      layoutIdByTag.put("layout/item_menu_divider_0", R.layout.item_menu_divider);
      layoutIdByTag.put("layout/item_menu_profile_0", R.layout.item_menu_profile);
      layoutIdByTag.put("layout/item_menu_simple_0", R.layout.item_menu_simple);
      layoutIdByTag.put("layout/item_meta_detail_0", R.layout.item_meta_detail);
      layoutIdByTag.put("layout/item_meta_detail_pickup_0", R.layout.item_meta_detail_pickup);
      layoutIdByTag.put("layout/item_meta_detail_viewing_confirm_0", R.layout.item_meta_detail_viewing_confirm);
      layoutIdByTag.put("layout/item_meta_seaseon_episode_0", R.layout.item_meta_seaseon_episode);
      layoutIdByTag.put("layout/item_multi_view_0", R.layout.item_multi_view);
      layoutIdByTag.put("layout/item_on_air_view_0", R.layout.item_on_air_view);
      layoutIdByTag.put("layout/item_playback_setting_item_0", R.layout.item_playback_setting_item);
      layoutIdByTag.put("layout/item_point_history_date_0", R.layout.item_point_history_date);
      layoutIdByTag.put("layout/item_point_history_reason_0", R.layout.item_point_history_reason);
      layoutIdByTag.put("layout/item_point_history_space_0", R.layout.item_point_history_space);
      layoutIdByTag.put("layout/item_point_purchase_0", R.layout.item_point_purchase);
      layoutIdByTag.put("layout/item_product_0", R.layout.item_product);
      layoutIdByTag.put("layout/item_product_tvod_0", R.layout.item_product_tvod);
      layoutIdByTag.put("layout/item_register_welcome_0", R.layout.item_register_welcome);
      layoutIdByTag.put("layout/item_rounded_corner_text_view_0", R.layout.item_rounded_corner_text_view);
      layoutIdByTag.put("layout/item_search_filter_0", R.layout.item_search_filter);
      layoutIdByTag.put("layout/item_simple_search_layout_0", R.layout.item_simple_search_layout);
      layoutIdByTag.put("layout/item_simple_text_0", R.layout.item_simple_text);
      layoutIdByTag.put("layout/item_tag_purchased_0", R.layout.item_tag_purchased);
      layoutIdByTag.put("layout/item_ticket_0", R.layout.item_ticket);
      layoutIdByTag.put("layout/item_tvod_live_product_values_0", R.layout.item_tvod_live_product_values);
      layoutIdByTag.put("layout/landing_layout_progress_dialog_0", R.layout.landing_layout_progress_dialog);
      layoutIdByTag.put("layout/layout_payment_info_update_basic_0", R.layout.layout_payment_info_update_basic);
      layoutIdByTag.put("layout/layout_payment_info_update_player_0", R.layout.layout_payment_info_update_player);
      layoutIdByTag.put("layout/layout_progress_dialog_0", R.layout.layout_progress_dialog);
      layoutIdByTag.put("layout/layout_progress_dialog_right_0", R.layout.layout_progress_dialog_right);
      layoutIdByTag.put("layout/list_item_genre_menu_0", R.layout.list_item_genre_menu);
      layoutIdByTag.put("layout/list_tag_item_media_0", R.layout.list_tag_item_media);
      layoutIdByTag.put("layout/toast_layout_0", R.layout.toast_layout);
      layoutIdByTag.put("layout/view_cast_list_0", R.layout.view_cast_list);
      layoutIdByTag.put("layout/view_contact_us_0", R.layout.view_contact_us);
      layoutIdByTag.put("layout/view_detail_header_0", R.layout.view_detail_header);
      layoutIdByTag.put("layout/view_detail_header_list_0", R.layout.view_detail_header_list);
      layoutIdByTag.put("layout/view_drumroll_layout_0", R.layout.view_drumroll_layout);
      layoutIdByTag.put("layout/view_feature_list_header_0", R.layout.view_feature_list_header);
      layoutIdByTag.put("layout/view_indicator_horizontal_0", R.layout.view_indicator_horizontal);
      layoutIdByTag.put("layout/view_indicator_vertical_0", R.layout.view_indicator_vertical);
      layoutIdByTag.put("layout/view_indicators_0", R.layout.view_indicators);
      layoutIdByTag.put("layout/view_indicators_vertical_0", R.layout.view_indicators_vertical);
      layoutIdByTag.put("layout/view_input_password_0", R.layout.view_input_password);
      layoutIdByTag.put("layout/view_list_row_header_0", R.layout.view_list_row_header);
      layoutIdByTag.put("layout/view_number_of_search_0", R.layout.view_number_of_search);
      layoutIdByTag.put("layout/view_overlay_category_0", R.layout.view_overlay_category);
      layoutIdByTag.put("layout/view_plan_check_0", R.layout.view_plan_check);
      layoutIdByTag.put("layout/view_plan_description_0", R.layout.view_plan_description);
      layoutIdByTag.put("layout/view_player_buttons_linear_0", R.layout.view_player_buttons_linear);
      layoutIdByTag.put("layout/view_player_buttons_vod_0", R.layout.view_player_buttons_vod);
      layoutIdByTag.put("layout/view_player_debug_0", R.layout.view_player_debug);
      layoutIdByTag.put("layout/view_point_use_0", R.layout.view_point_use);
      layoutIdByTag.put("layout/view_realtime_detail_header_0", R.layout.view_realtime_detail_header);
      layoutIdByTag.put("layout/view_safety_code_input_number_1dig_0", R.layout.view_safety_code_input_number_1dig);
      layoutIdByTag.put("layout/view_safety_code_input_number_2dig_0", R.layout.view_safety_code_input_number_2dig);
      layoutIdByTag.put("layout/view_safety_limit_0", R.layout.view_safety_limit);
      layoutIdByTag.put("layout/view_schema_button_0", R.layout.view_schema_button);
      layoutIdByTag.put("layout/view_search_empty_0", R.layout.view_search_empty);
      layoutIdByTag.put("layout/view_sentences_0", R.layout.view_sentences);
      layoutIdByTag.put("layout/view_sort_button_0", R.layout.view_sort_button);
      layoutIdByTag.put("layout/view_step_pattern1_0", R.layout.view_step_pattern1);
      layoutIdByTag.put("layout/view_step_pattern2_0", R.layout.view_step_pattern2);
      layoutIdByTag.put("layout/view_top_ranking_0", R.layout.view_top_ranking);
      layoutIdByTag.put("layout/view_tvod_live_product_value_0", R.layout.view_tvod_live_product_value);
      // Every key here must equal, character for character, a tag string tested in a group method.
      // Otherwise getLayoutId and getDataBinder disagree about which tags are valid.
      layoutIdByTag.put("layout/view_user_points_0", R.layout.view_user_points);
    }
  }
}
