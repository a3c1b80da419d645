/*
 * Resolves data-binding objects for this module's layouts and answers the reverse lookups that
 * DataBinderMapper requires. getDataBinder turns an R.layout id into a dense local number through
 * layoutIds and rejects a view with no tag. It then picks one of ten group methods by (number − 1)
 * / 50. The matching case compares the view's tag string before it constructs the generated
 * binding, and chooses between folder variants when a layout has two. getLayoutId maps a tag
 * string back to its R.layout id, and convertBrIdToString maps a binding variable id to its name;
 * the local numbers and the case labels must stay in step.
 */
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
import jp.obnovio.android.databinding.ActivityGoogleIabSubscriptionRestartBindingImpl;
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
import jp.obnovio.android.databinding.ActivityTopBindingImpl;
import jp.obnovio.android.databinding.ActivityUserSelectBindingImpl;
import jp.obnovio.android.databinding.AdapterDetailHeaderItemBindingImpl;
import jp.obnovio.android.databinding.AdapterEpisodeDialogListItemBindingImpl;
import jp.obnovio.android.databinding.AdapterEpisodeHeaderItemBindingImpl;
import jp.obnovio.android.databinding.AdapterLinearEpisodeDetailItemBindingImpl;
import jp.obnovio.android.databinding.AdapterLinearEpisodeHeaderItemBindingImpl;
import jp.obnovio.android.databinding.AdapterListItemBindingImpl;
import jp.obnovio.android.databinding.AdapterListPlayRightsNonLoginBindingImpl;
import jp.obnovio.android.databinding.AdapterListPlayRightsNotesBindingImpl;
import jp.obnovio.android.databinding.AdapterListPlayRightsProductBindingImpl;
import jp.obnovio.android.databinding.AdapterPosterViewItemBindingImpl;
import jp.obnovio.android.databinding.AdapterSelectUserItemLogoutBindingImpl;
import jp.obnovio.android.databinding.AdapterTopBannerSectionBindingImpl;
import jp.obnovio.android.databinding.AdapterTopBillboardSectionBindingImpl;
import jp.obnovio.android.databinding.AdapterTopSectionBindingImpl;
import jp.obnovio.android.databinding.AdapterTopThumbnailLandscapeBindingImpl;
import jp.obnovio.android.databinding.AdapterTopThumbnailPortraitBindingImpl;
import jp.obnovio.android.databinding.ButtonDetailFavoriteBindingImpl;
import jp.obnovio.android.databinding.ButtonDetailInfoBindingImpl;
import jp.obnovio.android.databinding.ButtonDetailShareBindingImpl;
import jp.obnovio.android.databinding.ButtonExternalLinkBindingImpl;
import jp.obnovio.android.databinding.ButtonTvodLiveAssetBindingImpl;
import jp.obnovio.android.databinding.ButtonTvodLivePlayingBindingImpl;
import jp.obnovio.android.databinding.ButtonTvodLiveProductBindingImpl;
import jp.obnovio.android.databinding.ButtonViewingConfirmPlayBindingImpl;
import jp.obnovio.android.databinding.ButtonViewingConfirmPlayTvodLiveBindingImpl;
import jp.obnovio.android.databinding.CameraIconLayoutBindingImpl;
import jp.obnovio.android.databinding.ConfirmEnabilityFragmentBindingImpl;
import jp.obnovio.android.databinding.DetailTabSpinnerIconOnlyBindingImpl;
import jp.obnovio.android.databinding.DetailTabSpinnerItemBindingImpl;
import jp.obnovio.android.databinding.DialogCautionBindingImpl;
import jp.obnovio.android.databinding.DialogCustomBindingImpl;
import jp.obnovio.android.databinding.DialogHintBindingImpl;
import jp.obnovio.android.databinding.DialogHuluStoreGuideBindingImpl;
import jp.obnovio.android.databinding.DialogServiceHintBindingImpl;
import jp.obnovio.android.databinding.DialogSimpleMessageBindingImpl;
import jp.obnovio.android.databinding.DialogStoreBindingImpl;
import jp.obnovio.android.databinding.DialogStoreBindingV23Impl;
import jp.obnovio.android.databinding.DialogStoreTutorialBindingImpl;
import jp.obnovio.android.databinding.DialogStoreTutorialBindingV23Impl;
import jp.obnovio.android.databinding.DialogTermsOfUseBindingImpl;
import jp.obnovio.android.databinding.DialogTermsOfUseBindingV23Impl;
import jp.obnovio.android.databinding.DialogTrialUnavailableBindingImpl;
import jp.obnovio.android.databinding.DialogTvodLiveInfoBindingImpl;
import jp.obnovio.android.databinding.DialogTvodLiveInfoBindingV23Impl;
import jp.obnovio.android.databinding.DialogWakuwariBindingImpl;
import jp.obnovio.android.databinding.DownloadIconLayoutBindingImpl;
import jp.obnovio.android.databinding.EpisodeDialogListSpinnerItemBindingImpl;
import jp.obnovio.android.databinding.EpisodeListTabSpinnerItemBindingImpl;
import jp.obnovio.android.databinding.FavoriteIconLayoutBindingImpl;
import jp.obnovio.android.databinding.FilterSpinnerItemBindingImpl;
import jp.obnovio.android.databinding.FragmentAccountInfoInputBindingImpl;
import jp.obnovio.android.databinding.FragmentAccountPasswordBindingImpl;
import jp.obnovio.android.databinding.FragmentBaseBindingImpl;
import jp.obnovio.android.databinding.FragmentBaseSettingBindingImpl;
import jp.obnovio.android.databinding.FragmentBasicSettingBindingImpl;
import jp.obnovio.android.databinding.FragmentCanvasBindingImpl;
import jp.obnovio.android.databinding.FragmentCastListBindingImpl;
import jp.obnovio.android.databinding.FragmentCastMiniPlayerBindingImpl;
import jp.obnovio.android.databinding.FragmentCastcontrollerBindingImpl;
import jp.obnovio.android.databinding.FragmentChangeMenuLoadingBindingImpl;
import jp.obnovio.android.databinding.FragmentChannelDetailBindingImpl;
import jp.obnovio.android.databinding.FragmentChannelListBindingImpl;
import jp.obnovio.android.databinding.FragmentChromeCastDialogBindingImpl;
import jp.obnovio.android.databinding.FragmentDailyEpgBindingImpl;
import jp.obnovio.android.databinding.FragmentDeleteProfileBindingImpl;
import jp.obnovio.android.databinding.FragmentDetailHeaderBindingImpl;
import jp.obnovio.android.databinding.FragmentDetailHeaderCastStaffBindingImpl;
import jp.obnovio.android.databinding.FragmentDetailHeaderContentDetailBindingImpl;
import jp.obnovio.android.databinding.FragmentDetailHeaderRankingDetailBindingImpl;
import jp.obnovio.android.databinding.FragmentDetailHeaderSummaryBindingImpl;
import jp.obnovio.android.databinding.FragmentDocumentSimpleBindingImpl;
import jp.obnovio.android.databinding.FragmentDocumentUrlBindingImpl;
import jp.obnovio.android.databinding.FragmentDownloadListBindingImpl;
import jp.obnovio.android.databinding.FragmentDownloadSettingDialogBindingImpl;
import jp.obnovio.android.databinding.FragmentEditAccountBindingImpl;
import jp.obnovio.android.databinding.FragmentEditAccountMemberInformationBindingImpl;
import jp.obnovio.android.databinding.FragmentEditAccountPasswordChangeBindingImpl;
import jp.obnovio.android.databinding.FragmentEditAccountTopBindingImpl;
import jp.obnovio.android.databinding.FragmentEditProfileIconBindingImpl;
import jp.obnovio.android.databinding.FragmentEpgBindingImpl;
import jp.obnovio.android.databinding.FragmentEpgDetailDialogBindingImpl;
import jp.obnovio.android.databinding.FragmentEpisodeBindingImpl;
import jp.obnovio.android.databinding.FragmentEpisodeListDialogBindingImpl;
import jp.obnovio.android.databinding.FragmentEpisodeSkipBindingImpl;
import jp.obnovio.android.databinding.FragmentEpisodeTvodLiveBindingImpl;
import jp.obnovio.android.databinding.FragmentEventBindingImpl;
import jp.obnovio.android.databinding.FragmentFavoriteTopBindingImpl;
import jp.obnovio.android.databinding.FragmentFeatureDetailBindingImpl;
import jp.obnovio.android.databinding.FragmentFeatureListBindingImpl;
import jp.obnovio.android.databinding.FragmentFilterListBindingImpl;
import jp.obnovio.android.databinding.FragmentGoogleIabSubscriptionRestartBindingImpl;
import jp.obnovio.android.databinding.FragmentHomeBindingImpl;
import jp.obnovio.android.databinding.FragmentHowToPlayBindingImpl;
import jp.obnovio.android.databinding.FragmentInputCreditCardBindingImpl;
import jp.obnovio.android.databinding.FragmentInputInformationBindingImpl;
import jp.obnovio.android.databinding.FragmentInputMailBindingImpl;
import jp.obnovio.android.databinding.FragmentInputNameBindingImpl;
import jp.obnovio.android.databinding.FragmentInputNumberOnlyBindingImpl;
import jp.obnovio.android.databinding.FragmentInputPasswordBindingImpl;
import jp.obnovio.android.databinding.FragmentInputPinCodeBindingImpl;
import jp.obnovio.android.databinding.FragmentInputVerificationCodeBindingImpl;
import jp.obnovio.android.databinding.FragmentInvestigationAppInstallBindingImpl;
import jp.obnovio.android.databinding.FragmentInvestigationMenuBindingImpl;
import jp.obnovio.android.databinding.FragmentLeanbackHomeBindingImpl;
import jp.obnovio.android.databinding.FragmentLiveScheduleBindingImpl;
import jp.obnovio.android.databinding.FragmentLoginBindingImpl;
import jp.obnovio.android.databinding.FragmentLoginDialogBindingImpl;
import jp.obnovio.android.databinding.FragmentLoginDialogContentBindingImpl;
import jp.obnovio.android.databinding.FragmentLoginInputBindingImpl;
import jp.obnovio.android.databinding.FragmentLoginPasswordReminderBindingImpl;
import jp.obnovio.android.databinding.FragmentLoginPasswordReminderBindingLargeImpl;
import jp.obnovio.android.databinding.FragmentLogoutSettingBindingImpl;
import jp.obnovio.android.databinding.FragmentMailMagazineSettingBindingImpl;
import jp.obnovio.android.databinding.FragmentMailVerificatiionBindingImpl;
import jp.obnovio.android.databinding.FragmentMailVerificatiionTopBindingImpl;
import jp.obnovio.android.databinding.FragmentMainMenuBindingImpl;
import jp.obnovio.android.databinding.FragmentMastheadBindingImpl;
import jp.obnovio.android.databinding.FragmentMetaDetailBindingImpl;
import jp.obnovio.android.databinding.FragmentMetaListBindingImpl;
import jp.obnovio.android.databinding.FragmentMylistBindingImpl;
import jp.obnovio.android.databinding.FragmentNotificationRegisteredListBindingImpl;
import jp.obnovio.android.databinding.FragmentPagerItemBindingImpl;
import jp.obnovio.android.databinding.FragmentPassCodeCheckBindingImpl;
import jp.obnovio.android.databinding.FragmentPasswordForgetBindingImpl;
import jp.obnovio.android.databinding.FragmentPersonListBindingImpl;
import jp.obnovio.android.databinding.FragmentPlanSelectBindingImpl;
import jp.obnovio.android.databinding.FragmentPlaybackDetailBindingImpl;
import jp.obnovio.android.databinding.FragmentPlaybackOverlayBindingImpl;
import jp.obnovio.android.databinding.FragmentPlaybackOverlayMultiViewBindingImpl;
import jp.obnovio.android.databinding.FragmentPlaybackOverlayOnAirBindingImpl;
import jp.obnovio.android.databinding.FragmentPlaybackSettingBindingImpl;
import jp.obnovio.android.databinding.FragmentPlaybackSkipBindingImpl;
import jp.obnovio.android.databinding.FragmentPlayerSettingDialogBindingImpl;
import jp.obnovio.android.databinding.FragmentPlayerSettingDialogMultiBindingImpl;
import jp.obnovio.android.databinding.FragmentPointBindingImpl;
import jp.obnovio.android.databinding.FragmentPointManagementBindingImpl;
import jp.obnovio.android.databinding.FragmentPointPurchaseBindingImpl;
import jp.obnovio.android.databinding.FragmentPointPurchaseDialogBindingImpl;
import jp.obnovio.android.databinding.FragmentPointUsageHistoryBindingImpl;
import jp.obnovio.android.databinding.FragmentPreviewPlayBindingImpl;
import jp.obnovio.android.databinding.FragmentProductsDialogBindingImpl;
import jp.obnovio.android.databinding.FragmentProductsUnsupportedDialogBindingImpl;
import jp.obnovio.android.databinding.FragmentProfileBindingImpl;
import jp.obnovio.android.databinding.FragmentProfileEditDialogBindingImpl;
import jp.obnovio.android.databinding.FragmentProfileEditRootBindingImpl;
import jp.obnovio.android.databinding.FragmentProfileIconEditBindingImpl;
import jp.obnovio.android.databinding.FragmentProfileRegisterBindingImpl;
import jp.obnovio.android.databinding.FragmentProfileSelectBindingImpl;
import jp.obnovio.android.databinding.FragmentProfileTopBindingImpl;
import jp.obnovio.android.databinding.FragmentPurchasedEpisodeListBindingImpl;
import jp.obnovio.android.databinding.FragmentPurchasedEpisodeListTopBindingImpl;
import jp.obnovio.android.databinding.FragmentPurchasedEpisodeTabBindingImpl;
import jp.obnovio.android.databinding.FragmentQrCodeBindingImpl;
import jp.obnovio.android.databinding.FragmentRealtimeDetailBindingImpl;
import jp.obnovio.android.databinding.FragmentRegistWelcomeBindingImpl;
import jp.obnovio.android.databinding.FragmentRegisterWelcomeBindingImpl;
import jp.obnovio.android.databinding.FragmentRelationBindingImpl;
import jp.obnovio.android.databinding.FragmentSafetyModeCodeSettingsBindingImpl;
import jp.obnovio.android.databinding.FragmentSafetyModeLimitTimeSettingsBindingImpl;
import jp.obnovio.android.databinding.FragmentSafetyModeReleaseBindingImpl;
import jp.obnovio.android.databinding.FragmentSafetyModeSettingBindingEnImpl;
import jp.obnovio.android.databinding.FragmentSafetyModeSettingBindingImpl;
import jp.obnovio.android.databinding.FragmentSafetyModeSettingsBindingImpl;
import jp.obnovio.android.databinding.FragmentSafetyModeTimeSettingBindingEnImpl;
import jp.obnovio.android.databinding.FragmentSafetyModeTimeSettingBindingImpl;
import jp.obnovio.android.databinding.FragmentSamplevideoListBindingImpl;
import jp.obnovio.android.databinding.FragmentSearchBindingImpl;
import jp.obnovio.android.databinding.FragmentSearchFilterBindingImpl;
import jp.obnovio.android.databinding.FragmentSearchFilterDialogBindingImpl;
import jp.obnovio.android.databinding.FragmentSearchFilterTopBindingImpl;
import jp.obnovio.android.databinding.FragmentSearchFilteringBindingImpl;
import jp.obnovio.android.databinding.FragmentSearchHistoryBindingImpl;
import jp.obnovio.android.databinding.FragmentSearchKeywordBindingImpl;
import jp.obnovio.android.databinding.FragmentSearchKeywordResultEmptyBindingImpl;
import jp.obnovio.android.databinding.FragmentSearchKeywordResultListBindingImpl;
import jp.obnovio.android.databinding.FragmentSearchKeywordResultTabBindingImpl;
import jp.obnovio.android.databinding.FragmentSearchKeywordTopBindingImpl;
import jp.obnovio.android.databinding.FragmentSearchMetaListBindingImpl;
import jp.obnovio.android.databinding.FragmentSearchResultBindingImpl;
import jp.obnovio.android.databinding.FragmentSearchResultListBindingImpl;
import jp.obnovio.android.databinding.FragmentSearchTopBindingImpl;
import jp.obnovio.android.databinding.FragmentSeasonEpisodeBindingImpl;
import jp.obnovio.android.databinding.FragmentSelectContractDetailBindingImpl;
import jp.obnovio.android.databinding.FragmentSeriesBindingImpl;
import jp.obnovio.android.databinding.FragmentSeriesTvodLiveBindingImpl;
import jp.obnovio.android.databinding.FragmentSettingBindingImpl;
import jp.obnovio.android.databinding.FragmentSettingDailogListBindingImpl;
import jp.obnovio.android.databinding.FragmentSettingEditHelpInformationBindingImpl;
import jp.obnovio.android.databinding.FragmentSettingEditHelpParentInformationBindingImpl;
import jp.obnovio.android.databinding.FragmentSettingLinearDialogBindingImpl;
import jp.obnovio.android.databinding.FragmentSettingListBindingImpl;
import jp.obnovio.android.databinding.FragmentSettingMenuBindingImpl;
import jp.obnovio.android.databinding.FragmentSettingPlaybackRateBindingImpl;
import jp.obnovio.android.databinding.FragmentSignUpEmailConfirmBindingImpl;
import jp.obnovio.android.databinding.FragmentSignUpEmailRegisterBindingImpl;
import jp.obnovio.android.databinding.FragmentSortListBindingImpl;
import jp.obnovio.android.databinding.FragmentSplashBindingImpl;
import jp.obnovio.android.databinding.FragmentStoreDetailBindingImpl;
import jp.obnovio.android.databinding.FragmentStreaksPlaybackBindingImpl;
import jp.obnovio.android.databinding.FragmentStreaksPlayerBindingImpl;
import jp.obnovio.android.databinding.FragmentThemeSelectBindingImpl;
import jp.obnovio.android.databinding.FragmentTicketItemsDialogBindingImpl;
import jp.obnovio.android.databinding.FragmentTopBindingImpl;
import jp.obnovio.android.databinding.FragmentTopCategoryListBindingImpl;
import jp.obnovio.android.databinding.FragmentTopListBindingImpl;
import jp.obnovio.android.databinding.FragmentTvodLiveProductsUnsupportedBindingImpl;
import jp.obnovio.android.databinding.FragmentUserCollectionActionSelectBindingImpl;
import jp.obnovio.android.databinding.FragmentUserCollectionContentSelectBindingImpl;
import jp.obnovio.android.databinding.FragmentUserCollectionDetailBindingImpl;
import jp.obnovio.android.databinding.FragmentUserCollectionListBindingImpl;
import jp.obnovio.android.databinding.FragmentUserCollectionListSettingBindingImpl;
import jp.obnovio.android.databinding.FragmentUserInfoInputBindingEnImpl;
import jp.obnovio.android.databinding.FragmentUserInfoInputBindingImpl;
import jp.obnovio.android.databinding.FragmentUserSelectBindingImpl;
import jp.obnovio.android.databinding.FragmentViewPagerBaseBindingImpl;
import jp.obnovio.android.databinding.FragmentWatchPartyCommentSelectBindingImpl;
import jp.obnovio.android.databinding.FragmentWatchPartyStartBindingImpl;
import jp.obnovio.android.databinding.FragmentWatchPartyStartFirstContentBindingImpl;
import jp.obnovio.android.databinding.FragmentWatchPartyStartSecondContentBindingImpl;
import jp.obnovio.android.databinding.FragmentWatchPartyTermBindingImpl;
import jp.obnovio.android.databinding.FragmentWatchPartyUserKickDilalogBindingImpl;
import jp.obnovio.android.databinding.FragmentWatchPartyUserListBindingImpl;
import jp.obnovio.android.databinding.FragmentWebviewBindingImpl;
import jp.obnovio.android.databinding.GenreAnotherItemBindingImpl;
import jp.obnovio.android.databinding.ItemAddInfoBindingImpl;
import jp.obnovio.android.databinding.ItemAddNewProfileBindingImpl;
import jp.obnovio.android.databinding.ItemAwardCategoryListBindingImpl;
import jp.obnovio.android.databinding.ItemAwardListBindingImpl;
import jp.obnovio.android.databinding.ItemBoxBindingImpl;
import jp.obnovio.android.databinding.ItemBoxBindingLargeImpl;
import jp.obnovio.android.databinding.ItemCardBindingImpl;
import jp.obnovio.android.databinding.ItemCastBindingImpl;
import jp.obnovio.android.databinding.ItemCategoryListBindingImpl;
import jp.obnovio.android.databinding.ItemDetailHeaderBindingImpl;
import jp.obnovio.android.databinding.ItemDetailHeaderListBindingImpl;
import jp.obnovio.android.databinding.ItemDownloadListFooterBindingImpl;
import jp.obnovio.android.databinding.ItemDownloadListSeasonNumberBindingImpl;
import jp.obnovio.android.databinding.ItemDownloadVideoQualityListBindingImpl;
import jp.obnovio.android.databinding.ItemDropdownBindingImpl;
import jp.obnovio.android.databinding.ItemEpgMetaBindingImpl;
import jp.obnovio.android.databinding.ItemEpisodeCategoryListBindingImpl;
import jp.obnovio.android.databinding.ItemEventBindingImpl;
import jp.obnovio.android.databinding.ItemExpandableDescriptionBindingImpl;
import jp.obnovio.android.databinding.ItemFavoriteTopCategoryBindingImpl;
import jp.obnovio.android.databinding.ItemFavoriteTopNewListBindingImpl;
import jp.obnovio.android.databinding.ItemFeatureDetailHeaderBindingImpl;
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
import jp.obnovio.android.databinding.ItemMetaGridBindingImpl;
import jp.obnovio.android.databinding.ItemMetaPortraitGridBindingImpl;
import jp.obnovio.android.databinding.ItemMetaSeaseonEpisodeBindingImpl;
import jp.obnovio.android.databinding.ItemMultiPlayeySettingListBindingImpl;
import jp.obnovio.android.databinding.ItemMultiViewBindingImpl;
import jp.obnovio.android.databinding.ItemMyListBindingImpl;
import jp.obnovio.android.databinding.ItemOnAirViewBindingImpl;
import jp.obnovio.android.databinding.ItemPlaybackSettingItemBindingImpl;
import jp.obnovio.android.databinding.ItemPlayerSettingListBindingImpl;
import jp.obnovio.android.databinding.ItemPointDescriptionBindingImpl;
import jp.obnovio.android.databinding.ItemPointHistoryDateBindingImpl;
import jp.obnovio.android.databinding.ItemPointHistoryProgressBindingImpl;
import jp.obnovio.android.databinding.ItemPointHistoryReasonBindingImpl;
import jp.obnovio.android.databinding.ItemPointHistorySpaceBindingImpl;
import jp.obnovio.android.databinding.ItemPointPurchaseBindingImpl;
import jp.obnovio.android.databinding.ItemProductBindingImpl;
import jp.obnovio.android.databinding.ItemProductLiveBindingImpl;
import jp.obnovio.android.databinding.ItemProductTvodBindingImpl;
import jp.obnovio.android.databinding.ItemProfileIconBindingImpl;
import jp.obnovio.android.databinding.ItemProfileIconListFooterBindingImpl;
import jp.obnovio.android.databinding.ItemRegisterWelcomeBindingImpl;
import jp.obnovio.android.databinding.ItemRoundedCornerTextViewBindingImpl;
import jp.obnovio.android.databinding.ItemSearchCategoryBindingImpl;
import jp.obnovio.android.databinding.ItemSearchFilterBindingImpl;
import jp.obnovio.android.databinding.ItemSearchFilterTypeBindingImpl;
import jp.obnovio.android.databinding.ItemSearchHistoryBindingImpl;
import jp.obnovio.android.databinding.ItemSearchPersonBindingImpl;
import jp.obnovio.android.databinding.ItemSelectProfileBindingImpl;
import jp.obnovio.android.databinding.ItemSelectableBindingImpl;
import jp.obnovio.android.databinding.ItemSentenceListBindingImpl;
import jp.obnovio.android.databinding.ItemSettingCategoryBindingImpl;
import jp.obnovio.android.databinding.ItemSettingCategoryNoTitleBindingImpl;
import jp.obnovio.android.databinding.ItemSettingDialogHeaderBindingImpl;
import jp.obnovio.android.databinding.ItemSettingDialogListBindingImpl;
import jp.obnovio.android.databinding.ItemSettingListBindingImpl;
import jp.obnovio.android.databinding.ItemSettingListFooterBindingImpl;
import jp.obnovio.android.databinding.ItemSettingMenuBindingImpl;
import jp.obnovio.android.databinding.ItemSimpleSearchLayoutBindingImpl;
import jp.obnovio.android.databinding.ItemSimpleTextBindingImpl;
import jp.obnovio.android.databinding.ItemSortListBindingImpl;
import jp.obnovio.android.databinding.ItemTagPurchasedBindingImpl;
import jp.obnovio.android.databinding.ItemThumbnailListBindingImpl;
import jp.obnovio.android.databinding.ItemTicketBindingImpl;
import jp.obnovio.android.databinding.ItemTitleBindingImpl;
import jp.obnovio.android.databinding.ItemTopCategoryBindingImpl;
import jp.obnovio.android.databinding.ItemTvodLiveInfoBindingImpl;
import jp.obnovio.android.databinding.ItemTvodLiveProductBindingImpl;
import jp.obnovio.android.databinding.ItemTvodLiveProductValuesBindingImpl;
import jp.obnovio.android.databinding.ItemUserCollectionActionAddListBindingImpl;
import jp.obnovio.android.databinding.ItemUserCollectionActionNewListBindingImpl;
import jp.obnovio.android.databinding.ItemUserCollectionDetailHeaderBindingImpl;
import jp.obnovio.android.databinding.ItemUserCollectionPaletteBindingImpl;
import jp.obnovio.android.databinding.ItemUserCollectionThemeBindingImpl;
import jp.obnovio.android.databinding.ItemViewControllerLandLinearBindingImpl;
import jp.obnovio.android.databinding.ItemViewControllerLandLinearSeekEnableBindingImpl;
import jp.obnovio.android.databinding.ItemViewControllerLandVideoBackgroundBindingImpl;
import jp.obnovio.android.databinding.ItemViewControllerLandVideoBindingImpl;
import jp.obnovio.android.databinding.ItemViewControllerMultiLinearBindingImpl;
import jp.obnovio.android.databinding.ItemViewControllerMultiVideoBackgroundBindingImpl;
import jp.obnovio.android.databinding.ItemViewControllerMultiVideoBindingImpl;
import jp.obnovio.android.databinding.ItemViewControllerPortLinearBindingImpl;
import jp.obnovio.android.databinding.ItemViewControllerPortLinearSeekEnableBindingImpl;
import jp.obnovio.android.databinding.ItemViewControllerPortTopBindingImpl;
import jp.obnovio.android.databinding.ItemViewControllerPortVideoBackgroundBindingImpl;
import jp.obnovio.android.databinding.ItemViewControllerPortVideoBindingImpl;
import jp.obnovio.android.databinding.ItemViewControllerProgressLayoutBindingImpl;
import jp.obnovio.android.databinding.ItemViewControllerSkipRippleLayoutBindingImpl;
import jp.obnovio.android.databinding.ItemViewRewindForwardAreaPortBindingImpl;
import jp.obnovio.android.databinding.ItemWatchPartyCommentListBindingImpl;
import jp.obnovio.android.databinding.ItemWatchPartyUserListBindingImpl;
import jp.obnovio.android.databinding.LandingLayoutProgressDialogBindingImpl;
import jp.obnovio.android.databinding.LayoutAppSettingsDownloadCapacityBindingImpl;
import jp.obnovio.android.databinding.LayoutBannerBindingImpl;
import jp.obnovio.android.databinding.LayoutEditProfileIconBindingImpl;
import jp.obnovio.android.databinding.LayoutHuluLogoBindingImpl;
import jp.obnovio.android.databinding.LayoutInputBirthdayBindingImpl;
import jp.obnovio.android.databinding.LayoutInputHeaderBindingImpl;
import jp.obnovio.android.databinding.LayoutInputMailAddressBindingImpl;
import jp.obnovio.android.databinding.LayoutInputPassCodeBindingImpl;
import jp.obnovio.android.databinding.LayoutInputTextBindingImpl;
import jp.obnovio.android.databinding.LayoutInputUiTitleBindingImpl;
import jp.obnovio.android.databinding.LayoutListEmptyBindingImpl;
import jp.obnovio.android.databinding.LayoutListEmptyFavoriteBindingImpl;
import jp.obnovio.android.databinding.LayoutListEmptyNotificationRealTimeBindingImpl;
import jp.obnovio.android.databinding.LayoutListEmptyPurcasedBindingImpl;
import jp.obnovio.android.databinding.LayoutListEmptyViewingBindingImpl;
import jp.obnovio.android.databinding.LayoutLoginMenuBindingImpl;
import jp.obnovio.android.databinding.LayoutMainBottomTabBindingImpl;
import jp.obnovio.android.databinding.LayoutMiniPlayerBindingImpl;
import jp.obnovio.android.databinding.LayoutMultiAngleViewBindingImpl;
import jp.obnovio.android.databinding.LayoutMylistTutorialBindingImpl;
import jp.obnovio.android.databinding.LayoutNextEpisodeBindingImpl;
import jp.obnovio.android.databinding.LayoutNextEpisodeOpenPlayerBindingImpl;
import jp.obnovio.android.databinding.LayoutNextEpisodePortalBindingImpl;
import jp.obnovio.android.databinding.LayoutNonLoginDownloadBindingImpl;
import jp.obnovio.android.databinding.LayoutNonLoginFavoriteBindingImpl;
import jp.obnovio.android.databinding.LayoutNonLoginProductsBindingImpl;
import jp.obnovio.android.databinding.LayoutNonLoginPurchagedBindingImpl;
import jp.obnovio.android.databinding.LayoutNonLoginViewingBindingImpl;
import jp.obnovio.android.databinding.LayoutOfflineBindingImpl;
import jp.obnovio.android.databinding.LayoutPaymentInfoUpdateBasicBindingImpl;
import jp.obnovio.android.databinding.LayoutPaymentInfoUpdatePlayerBindingImpl;
import jp.obnovio.android.databinding.LayoutProfileEditDialogBindingImpl;
import jp.obnovio.android.databinding.LayoutProgressDialogBindingImpl;
import jp.obnovio.android.databinding.LayoutProgressDialogRightBindingImpl;
import jp.obnovio.android.databinding.LayoutRegisterSelectDefaultButtonBindingImpl;
import jp.obnovio.android.databinding.LayoutRegisterSelectRentalButtonBindingImpl;
import jp.obnovio.android.databinding.LayoutRegisterWelcomeDescriptionBindingImpl;
import jp.obnovio.android.databinding.LayoutScheduleTutorialBindingImpl;
import jp.obnovio.android.databinding.LayoutSearchKeywordInputBindingImpl;
import jp.obnovio.android.databinding.LayoutSearchResultBindingImpl;
import jp.obnovio.android.databinding.LayoutSearchSectionBindingImpl;
import jp.obnovio.android.databinding.LayoutSimpleButtonBindingImpl;
import jp.obnovio.android.databinding.LayoutStoreTutorialBindingImpl;
import jp.obnovio.android.databinding.LayoutTermsPopUpBindingImpl;
import jp.obnovio.android.databinding.LayoutTextViewWithArrowBindingImpl;
import jp.obnovio.android.databinding.LayoutUnplayableBindingImpl;
import jp.obnovio.android.databinding.LayoutUnplayableFireOsBindingImpl;
import jp.obnovio.android.databinding.LayoutViewingConfirmBindingImpl;
import jp.obnovio.android.databinding.LayoutViewingEpisodeBindingImpl;
import jp.obnovio.android.databinding.LayoutViewingTrailerBindingImpl;
import jp.obnovio.android.databinding.LayoutWatchPartyBindingImpl;
import jp.obnovio.android.databinding.LayoutWatchPartyCommentHeaderBindingImpl;
import jp.obnovio.android.databinding.ListItemGenreMenuBindingImpl;
import jp.obnovio.android.databinding.ListTagItemMediaBindingImpl;
import jp.obnovio.android.databinding.LiveItemLayoutBindingImpl;
import jp.obnovio.android.databinding.NotifyIconLayoutBindingImpl;
import jp.obnovio.android.databinding.PrecautionIconLayoutBindingImpl;
import jp.obnovio.android.databinding.ShareIconLayoutBindingImpl;
import jp.obnovio.android.databinding.ToastLayoutBindingImpl;
import jp.obnovio.android.databinding.ToolbarAccountPasswordBindingImpl;
import jp.obnovio.android.databinding.ToolbarDailyEpgBindingImpl;
import jp.obnovio.android.databinding.ToolbarEpgBindingImpl;
import jp.obnovio.android.databinding.ToolbarEventBindingImpl;
import jp.obnovio.android.databinding.LayoutPlayRightsNonLoginBindingImpl;
import jp.obnovio.android.databinding.ToolbarPagerItemBindingImpl;
import jp.obnovio.android.databinding.ToolbarPagerItemChildBindingImpl;
import jp.obnovio.android.databinding.ToolbarTopBindingImpl;
import jp.obnovio.android.databinding.ToolbarWebviewBindingImpl;
import jp.obnovio.android.databinding.ViewAvailablePointBindingImpl;
import jp.obnovio.android.databinding.ViewBottomTabBindingImpl;
import jp.obnovio.android.databinding.ViewCastListBindingImpl;
import jp.obnovio.android.databinding.ViewCompleteButtonBindingImpl;
import jp.obnovio.android.databinding.ViewContactUsBindingImpl;
import jp.obnovio.android.databinding.ViewCountdownTimerBindingImpl;
import jp.obnovio.android.databinding.ViewDeleteButtonBindingImpl;
import jp.obnovio.android.databinding.ViewDetailHeaderBindingImpl;
import jp.obnovio.android.databinding.ViewDetailHeaderListBindingImpl;
import jp.obnovio.android.databinding.ViewDetailTagBindingImpl;
import jp.obnovio.android.databinding.ViewDetailTvodLiveTagBindingImpl;
import jp.obnovio.android.databinding.ViewDownloadSettingButtonBindingImpl;
import jp.obnovio.android.databinding.ViewDownloadSnackBindingImpl;
import jp.obnovio.android.databinding.ViewDrumrollLayoutBindingImpl;
import jp.obnovio.android.databinding.ViewEditTextInputPasswordBindingImpl;
import jp.obnovio.android.databinding.ViewEpisodeTvodLiveMainBindingImpl;
import jp.obnovio.android.databinding.ViewFeatureListHeaderBindingImpl;
import jp.obnovio.android.databinding.ViewFilteringButtonBindingImpl;
import jp.obnovio.android.databinding.ViewIndicatorHorizontalBindingImpl;
import jp.obnovio.android.databinding.ViewIndicatorVerticalBindingImpl;
import jp.obnovio.android.databinding.ViewIndicatorsBindingImpl;
import jp.obnovio.android.databinding.ViewIndicatorsVerticalBindingImpl;
import jp.obnovio.android.databinding.ViewInputPasswordBindingImpl;
import jp.obnovio.android.databinding.ViewListRowHeaderBindingImpl;
import jp.obnovio.android.databinding.ViewListTagBindingImpl;
import jp.obnovio.android.databinding.ViewNumberOfSearchBindingImpl;
import jp.obnovio.android.databinding.ViewOverlayCategoryBindingImpl;
import jp.obnovio.android.databinding.ViewPlanCheckBindingImpl;
import jp.obnovio.android.databinding.ViewPlanDescriptionBindingImpl;
import jp.obnovio.android.databinding.ViewPlanSelectImageBindingImpl;
import jp.obnovio.android.databinding.ViewPlayerButtonsLinearBindingImpl;
import jp.obnovio.android.databinding.ViewPlayerButtonsVodBindingImpl;
import jp.obnovio.android.databinding.ViewPlayerDebugBindingImpl;
import jp.obnovio.android.databinding.ViewPointUseBindingImpl;
import jp.obnovio.android.databinding.ViewPurchasedBadgeBindingImpl;
import jp.obnovio.android.databinding.ViewPurchasedBadgeListBindingImpl;
import jp.obnovio.android.databinding.ViewRealtimeDetailHeaderBindingImpl;
import jp.obnovio.android.databinding.ViewSafetyCodeInputNumber1digBindingImpl;
import jp.obnovio.android.databinding.ViewSafetyCodeInputNumber2digBindingImpl;
import jp.obnovio.android.databinding.ViewSafetyLimitBindingImpl;
import jp.obnovio.android.databinding.ViewSchemaButtonBindingImpl;
import jp.obnovio.android.databinding.ViewSearchEmptyBindingImpl;
import jp.obnovio.android.databinding.ViewSentencesBindingImpl;
import jp.obnovio.android.databinding.ViewSeriesTvodLiveMainBindingImpl;
import jp.obnovio.android.databinding.ViewSkipToMainStoryButtonBindingImpl;
import jp.obnovio.android.databinding.ViewSortButtonBindingImpl;
import jp.obnovio.android.databinding.ViewStepPattern1BindingImpl;
import jp.obnovio.android.databinding.ViewStepPattern2BindingImpl;
import jp.obnovio.android.databinding.ViewToolbarInfoButtonBindingImpl;
import jp.obnovio.android.databinding.ViewToolbarPointBindingImpl;
import jp.obnovio.android.databinding.ViewTopRankingBindingImpl;
import jp.obnovio.android.databinding.ViewTvodLiveProductValueBindingImpl;
import jp.obnovio.android.databinding.ViewUserPointsBindingImpl;
import jp.obnovio.android.databinding.WatchPartyIconLayoutBindingImpl;

/**
 * Implements the abstract DataBinderMapper for the layouts listed below. The class holds no
 * instance state: layoutIds and the two nested tables are static and filled once in static
 * initializers, so every instance answers the same way. layoutIds is built when this class is
 * initialized. InnerBrLookup and InnerLayoutIdLookup are separate nested classes, so Java
 * initializes each one only when its table is first read, by convertBrIdToString or getLayoutId.
 * collectDependencies names one further mapper, taken from the library's base adapters package.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps each R.layout id to a dense local number from 1 to 459, used as the case label in the
   * group methods. SparseIntArray.get returns 0 for a missing key, so 0 means "not a layout of
   * this mapper" and no entry may use it. The capacity of 459 equals the entry count.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(460);

  static {
    // Each local number here must equal the case label that builds that layout's binding. That
    // case must sit in the group given by (number - 1) / 50. A new layout takes the next number,
    // 460, which by that rule belongs in group 10. Renumbering an entry without moving its case
    // sends the view to another case, whose tag check then throws.
    layoutIds.put(R.layout.activity_edit_account, 1);
    // Each put adds one layout under the next local number, with no gaps from 1 to 461. If a
    // number were used twice, two layouts would reach the same case, and the tag check there would
    // reject the layout whose tag it does not name. If the same R.layout key were put twice, only
    // the later number would survive, because SparseIntArray.put replaces the value stored for an
    // existing key. Both slips compile silently and show up only when getDataBinder runs, as an
    // IllegalArgumentException or a null result.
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
    // This layout has a plain and a v23 folder variant, yet it takes one local number. Both
    // variants share the R.layout id used as the key here, so this map cannot tell them apart;
    // case 24 does that instead by comparing the tag string, which names the folder. The same
    // pattern holds for 25, 26 and 28, for 85, 86 and 301 with English variants, and for 237 and
    // 314 with large-screen variants. Adding a variant folder calls for another tag check inside
    // the existing case, not for a new number.
    layoutIds.put(R.layout.dialog_store, 24);
    layoutIds.put(R.layout.dialog_store_tutorial, 25);
    layoutIds.put(R.layout.dialog_terms_of_use, 26);
    layoutIds.put(R.layout.dialog_trial_unavailable, 27);
    // Number 28 is the fourth layout in group one that carries a v23 variant. Because its key is
    // shared with that variant, removing this line would leave both folder copies unknown to
    // getDataBinder at once. getLayoutId would still map either tag to the R.layout id, but that
    // id would then look up 0 here, and the binding call would return null.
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
    // Number 50 is the last one in group one. Integer division gives (50 − 1) / 50 = 49 / 50 = 0.
    // Dividing 50 directly would give 1, which would send this layout to createBindingGroupTwo,
    // and that switch has no case 50. The call would return null even though this map knows the
    // layout. Every multiple of 50 sits on the same edge, so any change to the formula must be
    // checked against 50, 100 and so on.
    layoutIds.put(R.layout.fragment_input_mail, 50);
    // Number 51 opens group two, since (51 − 1) / 50 = 1. In general a number n lands in group (n
    // − 1) / 50 + 1, counting groups from one, so group k covers 50k − 49 through 50k. For k = 2
    // that is 51 to 100. An entry inserted anywhere above this line would push this layout to 52
    // and every later one along by one, and each shifted case label would have to be renumbered to
    // match.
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
    // The plain and English (layout-en) variants of this layout share number 85, just as they
    // share the R.layout key. Case 85 returns one of two binding classes, depending on which
    // folder's tag the view carries. Android's resource selection decides which folder is
    // inflated, based on the device locale. This map takes no part in that choice; it only needs
    // the shared id to reach the case.
    layoutIds.put(R.layout.fragment_safety_mode_setting, 85);
    // Number 86 is set up like 85, with an English variant beside the plain one. Its case tests
    // the English tag first, while case 85 tests the plain tag first. A given tag string can equal
    // at most one of the two constants, so this difference in order never changes which binding is
    // built.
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
    // Number 100 gives (100 − 1) / 50 = 1, so its case sits at the end of createBindingGroupTwo.
    // Number 101 on the next line gives 100 / 50 = 2 and starts createBindingGroupThree. If either
    // case were moved into the neighbouring method while its number stayed the same, getDataBinder
    // would call a method whose switch lacks that label, and the call would return null.
    layoutIds.put(R.layout.item_footer_meta_season_episode, 100);
    // This is the first number of group three, matching case 101 at the top of
    // createBindingGroupThree. The local number has no relation to the R.layout value on the left.
    // Resource ids are assigned by the build and are large integers, while these numbers are small
    // and dense so that they can serve as switch labels and be divided into groups.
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
    // Number 150 closes group three, since (150 − 1) / 50 = 2; 151 below opens group four with
    // (151 − 1) / 50 = 3. An entry inserted above this point would shift both by one. Number 150's
    // layout would then become 151 and its case would have to move from createBindingGroupThree
    // into createBindingGroupFour, because a case left behind in the old method would never be
    // reached.
    layoutIds.put(R.layout.view_overlay_category, 150);
    // Number 151 is the first case of createBindingGroupFour. Group four, like groups one to nine,
    // holds exactly 50 numbers: 151 through 200. Only group ten is partly filled, holding 451 to
    // 461 of its possible 451 to 500.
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
    // Number 169 ends one alphabetically sorted run that began at 1. Number 170 on the next line
    // starts a second sorted run, back at the letter a. The numbers follow list order, not one
    // alphabetical order. Sorting these puts by name would renumber most entries, and every case
    // label and group placement would then have to be redone, because the cases are keyed by
    // number and not by name.
    layoutIds.put(R.layout.view_user_points, 169);
    // Number 170 gives (170 − 1) / 50 = 3, so its case lives in createBindingGroupFour, even
    // though the entry begins the second sorted run. Group membership depends only on the number.
    // Neither the layout name nor the sorted run an entry belongs to affects which method builds
    // its binding.
    layoutIds.put(R.layout.activity_google_iab_subscription_restart, 170);
    layoutIds.put(R.layout.activity_top, 171);
    layoutIds.put(R.layout.adapter_detail_header_item, 172);
    layoutIds.put(R.layout.adapter_episode_dialog_list_item, 173);
    layoutIds.put(R.layout.adapter_episode_header_item, 174);
    layoutIds.put(R.layout.adapter_linear_episode_detail_item, 175);
    layoutIds.put(R.layout.adapter_linear_episode_header_item, 176);
    layoutIds.put(R.layout.adapter_list_item, 177);
    layoutIds.put(R.layout.adapter_list_play_rights_non_login, 178);
    layoutIds.put(R.layout.adapter_list_play_rights_notes, 179);
    layoutIds.put(R.layout.adapter_list_play_rights_product, 180);
    layoutIds.put(R.layout.adapter_poster_view_item, 181);
    layoutIds.put(R.layout.adapter_top_banner_section, 182);
    layoutIds.put(R.layout.adapter_top_billboard_section, 183);
    layoutIds.put(R.layout.adapter_top_section, 184);
    layoutIds.put(R.layout.adapter_top_thumbnail_landscape, 185);
    layoutIds.put(R.layout.adapter_top_thumbnail_portrait, 186);
    layoutIds.put(R.layout.button_detail_favorite, 187);
    layoutIds.put(R.layout.button_detail_info, 188);
    layoutIds.put(R.layout.button_detail_share, 189);
    layoutIds.put(R.layout.button_external_link, 190);
    layoutIds.put(R.layout.button_tvod_live_playing, 191);
    layoutIds.put(R.layout.button_tvod_live_product, 192);
    layoutIds.put(R.layout.button_viewing_confirm_play, 193);
    layoutIds.put(R.layout.button_viewing_confirm_play_tvod_live, 194);
    layoutIds.put(R.layout.camera_icon_layout, 195);
    layoutIds.put(R.layout.confirm_enability_fragment, 196);
    layoutIds.put(R.layout.detail_tab_spinner_icon_only, 197);
    layoutIds.put(R.layout.detail_tab_spinner_item, 198);
    layoutIds.put(R.layout.dialog_hint, 199);
    // Number 200 gives 199 / 50 = 3 and closes group four. Number 201 below gives 200 / 50 = 4 and
    // opens group five. The pair shows again why the dispatch subtracts one before dividing: 200 /
    // 50 alone would already be 4, and this layout would be sent to a switch that has no case 200.
    layoutIds.put(R.layout.dialog_service_hint, 200);
    layoutIds.put(R.layout.dialog_simple_message, 201);
    layoutIds.put(R.layout.dialog_wakuwari, 202);
    layoutIds.put(R.layout.download_icon_layout, 203);
    layoutIds.put(R.layout.episode_dialog_list_spinner_item, 204);
    layoutIds.put(R.layout.episode_list_tab_spinner_item, 205);
    layoutIds.put(R.layout.favorite_icon_layout, 206);
    layoutIds.put(R.layout.filter_spinner_item, 207);
    layoutIds.put(R.layout.fragment_account_password, 208);
    layoutIds.put(R.layout.fragment_canvas, 209);
    layoutIds.put(R.layout.fragment_cast_mini_player, 210);
    layoutIds.put(R.layout.fragment_castcontroller, 211);
    layoutIds.put(R.layout.fragment_change_menu_loading, 212);
    layoutIds.put(R.layout.fragment_channel_list, 213);
    layoutIds.put(R.layout.fragment_chrome_cast_dialog, 214);
    layoutIds.put(R.layout.fragment_daily_epg, 215);
    layoutIds.put(R.layout.fragment_detail_header_cast_staff, 216);
    layoutIds.put(R.layout.fragment_detail_header_content_detail, 217);
    layoutIds.put(R.layout.fragment_detail_header_ranking_detail, 218);
    layoutIds.put(R.layout.fragment_detail_header_summary, 219);
    layoutIds.put(R.layout.fragment_download_list, 220);
    layoutIds.put(R.layout.fragment_download_setting_dialog, 221);
    layoutIds.put(R.layout.fragment_epg, 222);
    layoutIds.put(R.layout.fragment_episode, 223);
    layoutIds.put(R.layout.fragment_episode_list_dialog, 224);
    layoutIds.put(R.layout.fragment_episode_tvod_live, 225);
    layoutIds.put(R.layout.fragment_event, 226);
    layoutIds.put(R.layout.fragment_favorite_top, 227);
    layoutIds.put(R.layout.fragment_filter_list, 228);
    layoutIds.put(R.layout.fragment_google_iab_subscription_restart, 229);
    layoutIds.put(R.layout.fragment_home, 230);
    layoutIds.put(R.layout.fragment_how_to_play, 231);
    layoutIds.put(R.layout.fragment_investigation_app_install, 232);
    layoutIds.put(R.layout.fragment_investigation_menu, 233);
    layoutIds.put(R.layout.fragment_login, 234);
    layoutIds.put(R.layout.fragment_login_dialog, 235);
    layoutIds.put(R.layout.fragment_login_dialog_content, 236);
    // Number 237 has a plain variant and a large-screen (layout-large) variant. Both share this
    // number and this key. Case 237 picks between the two generated classes by tag, with the
    // large-screen tag tested first. Its place in the list gives (237 − 1) / 50 = 4, so the case
    // sits in createBindingGroupFive.
    layoutIds.put(R.layout.fragment_login_password_reminder, 237);
    layoutIds.put(R.layout.fragment_mail_magazine_setting, 238);
    layoutIds.put(R.layout.fragment_notification_registered_list, 239);
    layoutIds.put(R.layout.fragment_pager_item, 240);
    layoutIds.put(R.layout.fragment_pass_code_check, 241);
    layoutIds.put(R.layout.fragment_person_list, 242);
    layoutIds.put(R.layout.fragment_player_setting_dialog, 243);
    layoutIds.put(R.layout.fragment_player_setting_dialog_multi, 244);
    layoutIds.put(R.layout.fragment_point_management, 245);
    layoutIds.put(R.layout.fragment_products_unsupported_dialog, 246);
    layoutIds.put(R.layout.fragment_profile, 247);
    layoutIds.put(R.layout.fragment_profile_edit_dialog, 248);
    layoutIds.put(R.layout.fragment_profile_edit_root, 249);
    // Number 250 gives 249 / 50 = 4, the last of group five. Number 251 below gives 250 / 50 = 5,
    // the first of group six. The two cases sit at the end of createBindingGroupFive and at the
    // start of createBindingGroupSix, and the two methods must keep that split for as long as
    // these numbers stand.
    layoutIds.put(R.layout.fragment_profile_icon_edit, 250);
    layoutIds.put(R.layout.fragment_profile_register, 251);
    layoutIds.put(R.layout.fragment_profile_select, 252);
    layoutIds.put(R.layout.fragment_profile_top, 253);
    layoutIds.put(R.layout.fragment_purchased_episode_list, 254);
    layoutIds.put(R.layout.fragment_purchased_episode_list_top, 255);
    layoutIds.put(R.layout.fragment_purchased_episode_tab, 256);
    layoutIds.put(R.layout.fragment_register_welcome, 257);
    layoutIds.put(R.layout.fragment_safety_mode_code_settings, 258);
    layoutIds.put(R.layout.fragment_safety_mode_limit_time_settings, 259);
    layoutIds.put(R.layout.fragment_safety_mode_release, 260);
    layoutIds.put(R.layout.fragment_safety_mode_settings, 261);
    layoutIds.put(R.layout.fragment_samplevideo_list, 262);
    layoutIds.put(R.layout.fragment_search_filter, 263);
    layoutIds.put(R.layout.fragment_search_filter_dialog, 264);
    layoutIds.put(R.layout.fragment_search_filter_top, 265);
    layoutIds.put(R.layout.fragment_search_filtering, 266);
    layoutIds.put(R.layout.fragment_search_history, 267);
    layoutIds.put(R.layout.fragment_search_keyword, 268);
    layoutIds.put(R.layout.fragment_search_keyword_result_empty, 269);
    layoutIds.put(R.layout.fragment_search_keyword_result_list, 270);
    layoutIds.put(R.layout.fragment_search_keyword_result_tab, 271);
    layoutIds.put(R.layout.fragment_search_keyword_top, 272);
    layoutIds.put(R.layout.fragment_search_meta_list, 273);
    layoutIds.put(R.layout.fragment_search_result, 274);
    layoutIds.put(R.layout.fragment_search_result_list, 275);
    layoutIds.put(R.layout.fragment_search_top, 276);
    layoutIds.put(R.layout.fragment_select_contract_detail, 277);
    layoutIds.put(R.layout.fragment_series, 278);
    layoutIds.put(R.layout.fragment_series_tvod_live, 279);
    layoutIds.put(R.layout.fragment_setting, 280);
    layoutIds.put(R.layout.fragment_setting_dailog_list, 281);
    layoutIds.put(R.layout.fragment_setting_linear_dialog, 282);
    layoutIds.put(R.layout.fragment_setting_list, 283);
    layoutIds.put(R.layout.fragment_setting_menu, 284);
    layoutIds.put(R.layout.fragment_setting_playback_rate, 285);
    layoutIds.put(R.layout.fragment_sign_up_email_confirm, 286);
    layoutIds.put(R.layout.fragment_sign_up_email_register, 287);
    layoutIds.put(R.layout.fragment_sort_list, 288);
    layoutIds.put(R.layout.fragment_splash, 289);
    layoutIds.put(R.layout.fragment_streaks_player, 290);
    layoutIds.put(R.layout.fragment_theme_select, 291);
    layoutIds.put(R.layout.fragment_top, 292);
    layoutIds.put(R.layout.fragment_top_category_list, 293);
    layoutIds.put(R.layout.fragment_top_list, 294);
    layoutIds.put(R.layout.fragment_tvod_live_products_unsupported, 295);
    layoutIds.put(R.layout.fragment_user_collection_action_select, 296);
    layoutIds.put(R.layout.fragment_user_collection_content_select, 297);
    layoutIds.put(R.layout.fragment_user_collection_detail, 298);
    layoutIds.put(R.layout.fragment_user_collection_list, 299);
    // Number 300 closes group six, since (300 − 1) / 50 = 5. The next line's 301 opens group seven
    // with 300 / 50 = 6, and it is also the one entry at a group's start that has a folder
    // variant. Case 301 therefore handles two tags as the first case of createBindingGroupSeven.
    layoutIds.put(R.layout.fragment_user_collection_list_setting, 300);
    // Number 301 is shared by the plain and English variants of this layout, through the single
    // R.layout key both of them compile to. The case tests the English tag before the plain one. A
    // tag from any other folder would reach neither branch and would throw.
    layoutIds.put(R.layout.fragment_user_info_input, 301);
    layoutIds.put(R.layout.fragment_view_pager_base, 302);
    layoutIds.put(R.layout.fragment_watch_party_comment_select, 303);
    layoutIds.put(R.layout.fragment_watch_party_start, 304);
    layoutIds.put(R.layout.fragment_watch_party_start_first_content, 305);
    layoutIds.put(R.layout.fragment_watch_party_start_second_content, 306);
    layoutIds.put(R.layout.fragment_watch_party_term, 307);
    layoutIds.put(R.layout.fragment_watch_party_user_kick_dilalog, 308);
    layoutIds.put(R.layout.fragment_watch_party_user_list, 309);
    layoutIds.put(R.layout.item_add_info, 310);
    layoutIds.put(R.layout.item_add_new_profile, 311);
    layoutIds.put(R.layout.item_award_category_list, 312);
    layoutIds.put(R.layout.item_award_list, 313);
    // Number 314 has a large-screen variant. It gives (314 − 1) / 50 = 313 / 50 = 6, so its
    // two-branch case is in createBindingGroupSeven. Of the nine variant tags in this mapper, this
    // one and 237 are the only large-screen ones. Both are tested first in their cases, ahead of
    // the plain tag.
    layoutIds.put(R.layout.item_box, 314);
    layoutIds.put(R.layout.item_category_list, 315);
    layoutIds.put(R.layout.item_detail_header, 316);
    layoutIds.put(R.layout.item_detail_header_list, 317);
    layoutIds.put(R.layout.item_download_list_footer, 318);
    layoutIds.put(R.layout.item_download_list_season_number, 319);
    layoutIds.put(R.layout.item_download_video_quality_list, 320);
    layoutIds.put(R.layout.item_epg_meta, 321);
    layoutIds.put(R.layout.item_episode_category_list, 322);
    layoutIds.put(R.layout.item_event, 323);
    layoutIds.put(R.layout.item_expandable_description, 324);
    layoutIds.put(R.layout.item_favorite_top_category, 325);
    layoutIds.put(R.layout.item_favorite_top_new_list, 326);
    layoutIds.put(R.layout.item_feature_detail_header, 327);
    layoutIds.put(R.layout.item_meta_grid, 328);
    layoutIds.put(R.layout.item_meta_portrait_grid, 329);
    layoutIds.put(R.layout.item_multi_playey_setting_list, 330);
    layoutIds.put(R.layout.item_my_list, 331);
    layoutIds.put(R.layout.item_player_setting_list, 332);
    layoutIds.put(R.layout.item_point_description, 333);
    layoutIds.put(R.layout.item_point_history_progress, 334);
    layoutIds.put(R.layout.item_product_live, 335);
    layoutIds.put(R.layout.item_profile_icon, 336);
    layoutIds.put(R.layout.item_profile_icon_list_footer, 337);
    layoutIds.put(R.layout.item_search_category, 338);
    layoutIds.put(R.layout.item_search_filter_type, 339);
    layoutIds.put(R.layout.item_search_history, 340);
    layoutIds.put(R.layout.item_search_person, 341);
    layoutIds.put(R.layout.item_select_profile, 342);
    layoutIds.put(R.layout.item_selectable, 343);
    layoutIds.put(R.layout.item_sentence_list, 344);
    layoutIds.put(R.layout.item_setting_category, 345);
    layoutIds.put(R.layout.item_setting_category_no_title, 346);
    layoutIds.put(R.layout.item_setting_dialog_header, 347);
    layoutIds.put(R.layout.item_setting_dialog_list, 348);
    layoutIds.put(R.layout.item_setting_list, 349);
    // Number 350 gives 349 / 50 = 6 and ends group seven. Number 351 below gives 350 / 50 = 7 and
    // starts group eight. The end of each group is 50 times its one-based index, so 7 × 50 = 350
    // confirms this line as the boundary.
    layoutIds.put(R.layout.item_setting_list_footer, 350);
    layoutIds.put(R.layout.item_setting_menu, 351);
    layoutIds.put(R.layout.item_sort_list, 352);
    layoutIds.put(R.layout.item_thumbnail_list, 353);
    layoutIds.put(R.layout.item_title, 354);
    layoutIds.put(R.layout.item_top_category, 355);
    layoutIds.put(R.layout.item_tvod_live_info, 356);
    layoutIds.put(R.layout.item_tvod_live_product, 357);
    layoutIds.put(R.layout.item_user_collection_action_add_list, 358);
    layoutIds.put(R.layout.item_user_collection_action_new_list, 359);
    layoutIds.put(R.layout.item_user_collection_detail_header, 360);
    layoutIds.put(R.layout.item_user_collection_palette, 361);
    layoutIds.put(R.layout.item_user_collection_theme, 362);
    layoutIds.put(R.layout.item_view_controller_land_linear, 363);
    layoutIds.put(R.layout.item_view_controller_land_linear_seek_enable, 364);
    layoutIds.put(R.layout.item_view_controller_land_video, 365);
    layoutIds.put(R.layout.item_view_controller_land_video_background, 366);
    layoutIds.put(R.layout.item_view_controller_multi_linear, 367);
    layoutIds.put(R.layout.item_view_controller_multi_video, 368);
    layoutIds.put(R.layout.item_view_controller_multi_video_background, 369);
    layoutIds.put(R.layout.item_view_controller_port_linear, 370);
    layoutIds.put(R.layout.item_view_controller_port_linear_seek_enable, 371);
    layoutIds.put(R.layout.item_view_controller_port_top, 372);
    layoutIds.put(R.layout.item_view_controller_port_video, 373);
    layoutIds.put(R.layout.item_view_controller_port_video_background, 374);
    layoutIds.put(R.layout.item_view_controller_progress_layout, 375);
    layoutIds.put(R.layout.item_view_controller_skip_ripple_layout, 376);
    layoutIds.put(R.layout.item_view_rewind_forward_area_port, 377);
    layoutIds.put(R.layout.item_watch_party_comment_list, 378);
    layoutIds.put(R.layout.item_watch_party_user_list, 379);
    layoutIds.put(R.layout.layout_app_settings_download_capacity, 380);
    layoutIds.put(R.layout.layout_banner, 381);
    layoutIds.put(R.layout.layout_edit_profile_icon, 382);
    layoutIds.put(R.layout.layout_hulu_logo, 383);
    layoutIds.put(R.layout.layout_input_birthday, 384);
    layoutIds.put(R.layout.layout_input_header, 385);
    layoutIds.put(R.layout.layout_input_mail_address, 386);
    layoutIds.put(R.layout.layout_input_pass_code, 387);
    layoutIds.put(R.layout.layout_input_text, 388);
    layoutIds.put(R.layout.layout_input_ui_title, 389);
    layoutIds.put(R.layout.layout_list_empty, 390);
    layoutIds.put(R.layout.layout_list_empty_favorite, 391);
    layoutIds.put(R.layout.layout_list_empty_notification_real_time, 392);
    layoutIds.put(R.layout.layout_list_empty_purcased, 393);
    layoutIds.put(R.layout.layout_list_empty_viewing, 394);
    layoutIds.put(R.layout.layout_login_menu, 395);
    layoutIds.put(R.layout.layout_main_bottom_tab, 396);
    layoutIds.put(R.layout.layout_mini_player, 397);
    layoutIds.put(R.layout.layout_multi_angle_view, 398);
    layoutIds.put(R.layout.layout_mylist_tutorial, 399);
    // Number 400 gives 399 / 50 = 7, the last slot of group eight. Number 401 on the next line
    // gives 400 / 50 = 8 and begins group nine. Both neighbours are layouts of one family with
    // consecutive numbers, yet they are built in different group methods, because only the
    // quotient decides placement.
    layoutIds.put(R.layout.layout_next_episode, 400);
    layoutIds.put(R.layout.layout_next_episode_open_player, 401);
    layoutIds.put(R.layout.layout_next_episode_portal, 402);
    layoutIds.put(R.layout.layout_non_login_download, 403);
    layoutIds.put(R.layout.layout_non_login_favorite, 404);
    layoutIds.put(R.layout.layout_non_login_products, 405);
    layoutIds.put(R.layout.layout_non_login_purchaged, 406);
    layoutIds.put(R.layout.layout_non_login_viewing, 407);
    layoutIds.put(R.layout.layout_offline, 408);
    layoutIds.put(R.layout.layout_profile_edit_dialog, 409);
    layoutIds.put(R.layout.layout_register_select_default_button, 410);
    layoutIds.put(R.layout.layout_register_select_rental_button, 411);
    layoutIds.put(R.layout.layout_register_welcome_description, 412);
    layoutIds.put(R.layout.layout_schedule_tutorial, 413);
    layoutIds.put(R.layout.layout_search_keyword_input, 414);
    layoutIds.put(R.layout.layout_search_result, 415);
    layoutIds.put(R.layout.layout_search_section, 416);
    layoutIds.put(R.layout.layout_simple_button, 417);
    layoutIds.put(R.layout.layout_store_tutorial, 418);
    layoutIds.put(R.layout.layout_terms_pop_up, 419);
    layoutIds.put(R.layout.layout_text_view_with_arrow, 420);
    layoutIds.put(R.layout.layout_unplayable, 421);
    layoutIds.put(R.layout.layout_unplayable_fire_os, 422);
    layoutIds.put(R.layout.layout_viewing_confirm, 423);
    layoutIds.put(R.layout.layout_viewing_episode, 424);
    layoutIds.put(R.layout.layout_viewing_trailer, 425);
    layoutIds.put(R.layout.layout_watch_party, 426);
    layoutIds.put(R.layout.layout_watch_party_comment_header, 427);
    layoutIds.put(R.layout.live_item_layout, 428);
    layoutIds.put(R.layout.notify_icon_layout, 429);
    layoutIds.put(R.layout.precaution_icon_layout, 430);
    layoutIds.put(R.layout.share_icon_layout, 431);
    layoutIds.put(R.layout.toolbar_account_password, 432);
    layoutIds.put(R.layout.toolbar_daily_epg, 433);
    layoutIds.put(R.layout.toolbar_epg, 434);
    layoutIds.put(R.layout.toolbar_event, 435);
    layoutIds.put(R.layout.toolbar_pager_item, 436);
    layoutIds.put(R.layout.toolbar_pager_item_child, 437);
    layoutIds.put(R.layout.toolbar_top, 438);
    layoutIds.put(R.layout.toolbar_webview, 439);
    layoutIds.put(R.layout.view_available_point, 440);
    layoutIds.put(R.layout.view_bottom_tab, 441);
    layoutIds.put(R.layout.view_complete_button, 442);
    layoutIds.put(R.layout.view_countdown_timer, 443);
    layoutIds.put(R.layout.view_delete_button, 444);
    layoutIds.put(R.layout.view_detail_tag, 445);
    layoutIds.put(R.layout.view_detail_tvod_live_tag, 446);
    layoutIds.put(R.layout.view_download_setting_button, 447);
    layoutIds.put(R.layout.view_download_snack, 448);
    layoutIds.put(R.layout.view_edit_text_input_password, 449);
    // Number 450 gives 449 / 50 = 8 and closes group nine. Number 451 below gives 450 / 50 = 9 and
    // opens group ten, the last group getDataBinder can reach. Its switch has case 9 as its
    // highest label, so any number above 500 would match no group.
    layoutIds.put(R.layout.view_episode_tvod_live_main, 450);
    layoutIds.put(R.layout.view_filtering_button, 451);
    layoutIds.put(R.layout.view_list_tag, 452);
    layoutIds.put(R.layout.view_purchased_badge, 453);
    layoutIds.put(R.layout.view_purchased_badge_list, 454);
    layoutIds.put(R.layout.view_series_tvod_live_main, 455);
    layoutIds.put(R.layout.view_skip_to_main_story_button, 456);
    layoutIds.put(R.layout.view_toolbar_info_button, 457);
    layoutIds.put(R.layout.view_toolbar_point, 458);
    // Number 459 ends the second sorted run, which began at 170. Its case is in
    // createBindingGroupTen, since (459 − 1) / 50 = 9. The two entries that follow break
    // alphabetical order, which again shows that the only ordering this table relies on is the
    // numbering itself.
    layoutIds.put(R.layout.watch_party_icon_layout, 459);
    // Number 460 follows 459 in list order but not by name, since this layout's name would sort
    // much earlier. Its number still follows on without a gap and gives (460 − 1) / 50 = 9. Its
    // case is therefore in createBindingGroupTen, right after case 459, and not beside the
    // similarly named cases near 151 to 152.
    layoutIds.put(R.layout.view_plan_select_image, 460);
    // Number 461 is the highest in use. The next free number, 462, gives 461 / 50 = 9 and so still
    // belongs to group ten, which can take 39 more layouts, up to 500. Number 501 would give 500 /
    // 50 = 10, which matches no case in getDataBinder's dispatch. It would need a new group method
    // and a new case 10 there.
    layoutIds.put(R.layout.layout_play_rights_non_login, 461);
  }

  /**
   * Builds bindings for local numbers 1 to 50. getDataBinder calls it only when (number − 1) / 50
   * is 0. getDataBinder has already thrown for a null tag before calling, so the cases below
   * compare the tag without a null guard. Each call constructs a new binding over the given view,
   * and nothing is cached. Two calls for the same view therefore give two distinct objects.
   */
  private final ViewDataBinding createBindingGroupOne(DataBindingComponent component, View view,
      int localizedLayoutId, Object tag) {
    // No case ends with break, and none needs one: every case block either returns a new binding
    // or throws, so control never falls through into the next label. A number that matches no
    // label leaves the switch and reaches the null return at the end of the method.
    switch(localizedLayoutId) {
      // Case 1 traced end to end: layoutIds maps R.layout.activity_edit_account to 1, and (1 − 1)
      // / 50 = 0 selects this method. Only the exact string "layout/activity_edit_account_0" then
      // builds a binding. Any other tag for this layout ends in the exception below, including a
      // tag from a variant folder that has no check here.
      case 1: {
        // equals is called on the string constant, with the tag as its argument. A tag that is not
        // a String, such as an Integer set by other code, therefore simply fails the match. It
        // raises no ClassCastException, and the case goes on to the IllegalArgumentException
        // below.
        if ("layout/activity_edit_account_0".equals(tag)) {
          return new ActivityEditAccountBindingImpl(component, view);
        }
        // String concatenation converts the tag with String.valueOf, so the message shows whatever
        // the tag object's toString returns. The message names the layout, while the local number
        // is not included. The tag cannot be null at this point, because getDataBinder throws
        // first for a null tag.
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
      // Case 10 passes the component through to the constructor as it arrived from getDataBinder.
      // This mapper neither reads it nor checks it, so whatever the caller supplies, null
      // included, reaches the binding class unchanged. The same holds in every case of all ten
      // groups.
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
      // Case 19 is an example of a number whose layout name starts with a different prefix from
      // its neighbours. The cases are ordered by number, not by name or prefix. Finding a layout's
      // case therefore means first reading its number in layoutIds, then going to group (number −
      // 1) / 50 + 1.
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
      // Case 24 accepts two tags, because this layout exists in both the plain and the v23
      // folders. Each folder's copy has its own generated class, and both copies share the number
      // 24. The tag on the view names the folder that was inflated, so matching it picks the class
      // generated for that copy.
      case 24: {
        // The v23 tag is tested first. Because the two constants differ, a tag can equal at most
        // one of them. Swapping the two tests would not change any result, as case 28 shows by
        // testing them the other way round.
        if ("layout-v23/dialog_store_0".equals(tag)) {
          return new DialogStoreBindingV23Impl(component, view);
        }
        // Reached when the tag is not the v23 one. This branch builds the class for the
        // plain-folder copy of the layout. Both branches return, so a tag that matches neither
        // falls through to the exception below.
        if ("layout/dialog_store_0".equals(tag)) {
          return new DialogStoreBindingImpl(component, view);
        }
        // Thrown only when the tag matches neither folder's string. For a view whose tag names
        // some third folder of this layout, the message still says only "dialog_store", so the
        // Received part is what shows which tag arrived.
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
      // Case 28 tests the plain tag before the v23 tag, the reverse of cases 24 to 26. Since one
      // tag string can equal only one constant, either order returns the same binding. A new
      // variant may be added as an extra test in any position within the case.
      case 28: {
        if ("layout/dialog_tvod_live_info_0".equals(tag)) {
          return new DialogTvodLiveInfoBindingImpl(component, view);
        }
        // Chosen only when the tag is exactly "layout-v23/dialog_tvod_live_info_0". That tag is
        // also a key in InnerLayoutIdLookup, so getLayoutId maps it to the same R.layout id as the
        // plain tag tested above.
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
      // Case 50 is the highest label in this method, and the bound holds because 49 / 50 is 0. Its
      // layout is the last one this method can build. A layout numbered 51 would go to
      // createBindingGroupTwo even if a case 51 were added here.
      case 50: {
        if ("layout/fragment_input_mail_0".equals(tag)) {
          return new FragmentInputMailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_input_mail is invalid. Received: " + tag);
      }
    }
    // Reached only if getDataBinder passes a number with no label in this switch. layoutIds
    // assigns 1 to 50 to this group, and each of them has a case, so this happens only after the
    // table and the cases fall out of step. The caller then returns this null in place of a
    // binding.
    return null;
  }

  /**
   * Builds bindings for local numbers 51 to 100, selected when (number − 1) / 50 is 1. The method
   * works exactly as createBindingGroupOne does: it matches the tag exactly, builds a new binding
   * on success, throws IllegalArgumentException on a mismatch, and returns null for a number
   * without a label.
   */
  private final ViewDataBinding createBindingGroupTwo(DataBindingComponent component, View view,
      int localizedLayoutId, Object tag) {
    // The labels run from 51 to 100 without gaps, one for each layoutIds entry in that range.
    // Cases 85 and 86 are the only ones here that test two tags.
    switch(localizedLayoutId) {
      // Case 51 is reached from layoutIds number 51 through (51 − 1) / 50 = 1. It accepts only
      // "layout/fragment_input_name_0". Like every single-variant case, it builds exactly one
      // binding class.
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
      // Case 56 is an ordinary single-tag case. Its number gives (56 − 1) / 50 = 1, the group-two
      // quotient. If the entry for this layout in layoutIds were removed, this case would become
      // unreachable rather than fail, and getDataBinder would return null for the layout.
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
      // Case 85 tests the plain tag first and the English tag second. The two branches return
      // different generated classes, so the tag alone decides which one the caller receives for
      // the shared number 85.
      case 85: {
        if ("layout/fragment_safety_mode_setting_0".equals(tag)) {
          return new FragmentSafetyModeSettingBindingImpl(component, view);
        }
        // The English-folder branch. Its constant begins with "layout-en/", so a tag written for
        // the plain folder can never match it, and the reverse holds too.
        if ("layout-en/fragment_safety_mode_setting_0".equals(tag)) {
          return new FragmentSafetyModeSettingBindingEnImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_safety_mode_setting is invalid. Received: " + tag);
      }
      // Case 86 tests the English tag first, the opposite order to case 85. As the two constants
      // differ, the order does not change which class is built for any tag.
      case 86: {
        if ("layout-en/fragment_safety_mode_time_setting_0".equals(tag)) {
          return new FragmentSafetyModeTimeSettingBindingEnImpl(component, view);
        }
        // The plain-folder branch for number 86. It is reached only after the English test has
        // failed, and it either returns or hands over to the exception below.
        if ("layout/fragment_safety_mode_time_setting_0".equals(tag)) {
          return new FragmentSafetyModeTimeSettingBindingImpl(component, view);
        }
        // Thrown when neither the English nor the plain tag matches. The message names the layout
        // once, even though two tags were tried.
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
      // Case 100 is the last label in group two; (100 − 1) / 50 = 99 / 50 = 1. It is the highest
      // number that createBindingGroupTwo will ever be given.
      case 100: {
        if ("layout/item_footer_meta_season_episode_0".equals(tag)) {
          return new ItemFooterMetaSeasonEpisodeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_footer_meta_season_episode is invalid. Received: " + tag);
      }
    }
    // Reached only when the number matches none of 51 to 100, which the dispatch rules out while
    // layoutIds and these labels agree. In that event the null passes straight back through
    // getDataBinder.
    return null;
  }

  /**
   * Builds bindings for local numbers 101 to 150, chosen when (number − 1) / 50 equals 2. Every
   * case here has one accepted tag; this group has no folder variants.
   */
  private final ViewDataBinding createBindingGroupThree(DataBindingComponent component, View view,
      int localizedLayoutId, Object tag) {
    // Fifty labels, from 101 through 150, each one returning a new binding or throwing. None of
    // them shares a binding class with another case.
    switch(localizedLayoutId) {
      // Case 101 is reached from the entry numbered 101 through 100 / 50 = 2. Its single tag must
      // match exactly, down to the "_0" suffix. A tag without that suffix would throw.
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
      // Case 112 traced: (112 − 1) / 50 = 111 / 50 = 2, so it is here in group three. The tag must
      // match "layout/item_multi_view_0", and no other string reaches the constructor.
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
        // Case 150 closes group three, since 149 / 50 = 2. Number 151 belongs to
        // createBindingGroupFour.
        throw new IllegalArgumentException("The tag for view_overlay_category is invalid. Received: " + tag);
      }
    }
    // A null here means the number was in 101 to 150 but had no label. That cannot happen while
    // the two lists match, and getDataBinder passes the null on unchanged.
    return null;
  }

  /**
   * Local numbers 151 to 200.
   */
  private final ViewDataBinding createBindingGroupFour(DataBindingComponent component, View view,
      int localizedLayoutId, Object tag) {
    // The labels run from 151 to 200. Cases 170 onward belong to the second sorted run of
    // layoutIds, so names restart alphabetically partway through this switch, although the numbers
    // do not.
    switch(localizedLayoutId) {
      // Case 151 opens group four, with (151 − 1) / 50 = 3. It accepts one tag and builds one
      // binding class.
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
      // Case 170 is where names restart at the letter a, following the break in layoutIds. Its
      // number gives 169 / 50 = 3, so it stays in this method alongside names from the other
      // sorted run.
      case 170: {
        if ("layout/activity_google_iab_subscription_restart_0".equals(tag)) {
          return new ActivityGoogleIabSubscriptionRestartBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_google_iab_subscription_restart is invalid. Received: " + tag);
      }
      case 171: {
        if ("layout/activity_top_0".equals(tag)) {
          return new ActivityTopBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_top is invalid. Received: " + tag);
      }
      case 172: {
        if ("layout/adapter_detail_header_item_0".equals(tag)) {
          return new AdapterDetailHeaderItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_detail_header_item is invalid. Received: " + tag);
      }
      case 173: {
        if ("layout/adapter_episode_dialog_list_item_0".equals(tag)) {
          return new AdapterEpisodeDialogListItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_episode_dialog_list_item is invalid. Received: " + tag);
      }
      case 174: {
        if ("layout/adapter_episode_header_item_0".equals(tag)) {
          return new AdapterEpisodeHeaderItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_episode_header_item is invalid. Received: " + tag);
      }
      case 175: {
        if ("layout/adapter_linear_episode_detail_item_0".equals(tag)) {
          return new AdapterLinearEpisodeDetailItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_linear_episode_detail_item is invalid. Received: " + tag);
      }
      case 176: {
        if ("layout/adapter_linear_episode_header_item_0".equals(tag)) {
          return new AdapterLinearEpisodeHeaderItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_linear_episode_header_item is invalid. Received: " + tag);
      }
      case 177: {
        if ("layout/adapter_list_item_0".equals(tag)) {
          return new AdapterListItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_list_item is invalid. Received: " + tag);
      }
      case 178: {
        if ("layout/adapter_list_play_rights_non_login_0".equals(tag)) {
          return new AdapterListPlayRightsNonLoginBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_list_play_rights_non_login is invalid. Received: " + tag);
      }
      case 179: {
        if ("layout/adapter_list_play_rights_notes_0".equals(tag)) {
          return new AdapterListPlayRightsNotesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_list_play_rights_notes is invalid. Received: " + tag);
      }
      case 180: {
        if ("layout/adapter_list_play_rights_product_0".equals(tag)) {
          return new AdapterListPlayRightsProductBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_list_play_rights_product is invalid. Received: " + tag);
      }
      case 181: {
        if ("layout/adapter_poster_view_item_0".equals(tag)) {
          return new AdapterPosterViewItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_poster_view_item is invalid. Received: " + tag);
      }
      case 182: {
        if ("layout/adapter_top_banner_section_0".equals(tag)) {
          return new AdapterTopBannerSectionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_top_banner_section is invalid. Received: " + tag);
      }
      case 183: {
        if ("layout/adapter_top_billboard_section_0".equals(tag)) {
          return new AdapterTopBillboardSectionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_top_billboard_section is invalid. Received: " + tag);
      }
      case 184: {
        if ("layout/adapter_top_section_0".equals(tag)) {
          return new AdapterTopSectionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_top_section is invalid. Received: " + tag);
      }
      case 185: {
        if ("layout/adapter_top_thumbnail_landscape_0".equals(tag)) {
          return new AdapterTopThumbnailLandscapeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_top_thumbnail_landscape is invalid. Received: " + tag);
      }
      case 186: {
        if ("layout/adapter_top_thumbnail_portrait_0".equals(tag)) {
          return new AdapterTopThumbnailPortraitBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_top_thumbnail_portrait is invalid. Received: " + tag);
      }
      case 187: {
        if ("layout/button_detail_favorite_0".equals(tag)) {
          return new ButtonDetailFavoriteBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for button_detail_favorite is invalid. Received: " + tag);
      }
      case 188: {
        if ("layout/button_detail_info_0".equals(tag)) {
          return new ButtonDetailInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for button_detail_info is invalid. Received: " + tag);
      }
      case 189: {
        if ("layout/button_detail_share_0".equals(tag)) {
          return new ButtonDetailShareBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for button_detail_share is invalid. Received: " + tag);
      }
      case 190: {
        if ("layout/button_external_link_0".equals(tag)) {
          return new ButtonExternalLinkBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for button_external_link is invalid. Received: " + tag);
      }
      case 191: {
        if ("layout/button_tvod_live_playing_0".equals(tag)) {
          return new ButtonTvodLivePlayingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for button_tvod_live_playing is invalid. Received: " + tag);
      }
      case 192: {
        if ("layout/button_tvod_live_product_0".equals(tag)) {
          return new ButtonTvodLiveProductBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for button_tvod_live_product is invalid. Received: " + tag);
      }
      case 193: {
        if ("layout/button_viewing_confirm_play_0".equals(tag)) {
          return new ButtonViewingConfirmPlayBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for button_viewing_confirm_play is invalid. Received: " + tag);
      }
      case 194: {
        if ("layout/button_viewing_confirm_play_tvod_live_0".equals(tag)) {
          return new ButtonViewingConfirmPlayTvodLiveBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for button_viewing_confirm_play_tvod_live is invalid. Received: " + tag);
      }
      case 195: {
        if ("layout/camera_icon_layout_0".equals(tag)) {
          return new CameraIconLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for camera_icon_layout is invalid. Received: " + tag);
      }
      case 196: {
        if ("layout/confirm_enability_fragment_0".equals(tag)) {
          return new ConfirmEnabilityFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for confirm_enability_fragment is invalid. Received: " + tag);
      }
      case 197: {
        if ("layout/detail_tab_spinner_icon_only_0".equals(tag)) {
          return new DetailTabSpinnerIconOnlyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for detail_tab_spinner_icon_only is invalid. Received: " + tag);
      }
      case 198: {
        if ("layout/detail_tab_spinner_item_0".equals(tag)) {
          return new DetailTabSpinnerItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for detail_tab_spinner_item is invalid. Received: " + tag);
      }
      case 199: {
        if ("layout/dialog_hint_0".equals(tag)) {
          return new DialogHintBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_hint is invalid. Received: " + tag);
      }
      // Case 200 ends group four, since 199 / 50 = 3. It is the last label this method holds.
      case 200: {
        if ("layout/dialog_service_hint_0".equals(tag)) {
          return new DialogServiceHintBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_service_hint is invalid. Received: " + tag);
      }
    }
    // Reached only for a number in 151 to 200 with no case. As the labels are complete, the null
    // matters only if layoutIds and this switch diverge.
    return null;
  }

  /**
   * Builds bindings for local numbers 201 to 250.
   */
  private final ViewDataBinding createBindingGroupFive(DataBindingComponent component, View view,
      int localizedLayoutId, Object tag) {
    // Labels 201 to 250. Of these, only case 237 tests more than one tag, for its large-screen
    // variant.
    switch(localizedLayoutId) {
      // Case 201 starts group five: (201 − 1) / 50 = 4. Its one tag must match exactly, or the
      // case throws.
      case 201: {
        if ("layout/dialog_simple_message_0".equals(tag)) {
          return new DialogSimpleMessageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_simple_message is invalid. Received: " + tag);
      }
      case 202: {
        if ("layout/dialog_wakuwari_0".equals(tag)) {
          return new DialogWakuwariBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_wakuwari is invalid. Received: " + tag);
      }
      case 203: {
        if ("layout/download_icon_layout_0".equals(tag)) {
          return new DownloadIconLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for download_icon_layout is invalid. Received: " + tag);
      }
      case 204: {
        if ("layout/episode_dialog_list_spinner_item_0".equals(tag)) {
          return new EpisodeDialogListSpinnerItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for episode_dialog_list_spinner_item is invalid. Received: " + tag);
      }
      case 205: {
        if ("layout/episode_list_tab_spinner_item_0".equals(tag)) {
          return new EpisodeListTabSpinnerItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for episode_list_tab_spinner_item is invalid. Received: " + tag);
      }
      case 206: {
        if ("layout/favorite_icon_layout_0".equals(tag)) {
          return new FavoriteIconLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for favorite_icon_layout is invalid. Received: " + tag);
      }
      case 207: {
        if ("layout/filter_spinner_item_0".equals(tag)) {
          return new FilterSpinnerItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for filter_spinner_item is invalid. Received: " + tag);
      }
      case 208: {
        if ("layout/fragment_account_password_0".equals(tag)) {
          return new FragmentAccountPasswordBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_account_password is invalid. Received: " + tag);
      }
      case 209: {
        if ("layout/fragment_canvas_0".equals(tag)) {
          return new FragmentCanvasBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_canvas is invalid. Received: " + tag);
      }
      case 210: {
        if ("layout/fragment_cast_mini_player_0".equals(tag)) {
          return new FragmentCastMiniPlayerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_cast_mini_player is invalid. Received: " + tag);
      }
      case 211: {
        if ("layout/fragment_castcontroller_0".equals(tag)) {
          return new FragmentCastcontrollerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_castcontroller is invalid. Received: " + tag);
      }
      case 212: {
        if ("layout/fragment_change_menu_loading_0".equals(tag)) {
          return new FragmentChangeMenuLoadingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_change_menu_loading is invalid. Received: " + tag);
      }
      case 213: {
        if ("layout/fragment_channel_list_0".equals(tag)) {
          return new FragmentChannelListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_channel_list is invalid. Received: " + tag);
      }
      case 214: {
        if ("layout/fragment_chrome_cast_dialog_0".equals(tag)) {
          return new FragmentChromeCastDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_chrome_cast_dialog is invalid. Received: " + tag);
      }
      case 215: {
        if ("layout/fragment_daily_epg_0".equals(tag)) {
          return new FragmentDailyEpgBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_daily_epg is invalid. Received: " + tag);
      }
      case 216: {
        if ("layout/fragment_detail_header_cast_staff_0".equals(tag)) {
          return new FragmentDetailHeaderCastStaffBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_detail_header_cast_staff is invalid. Received: " + tag);
      }
      case 217: {
        if ("layout/fragment_detail_header_content_detail_0".equals(tag)) {
          return new FragmentDetailHeaderContentDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_detail_header_content_detail is invalid. Received: " + tag);
      }
      case 218: {
        if ("layout/fragment_detail_header_ranking_detail_0".equals(tag)) {
          return new FragmentDetailHeaderRankingDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_detail_header_ranking_detail is invalid. Received: " + tag);
      }
      case 219: {
        if ("layout/fragment_detail_header_summary_0".equals(tag)) {
          return new FragmentDetailHeaderSummaryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_detail_header_summary is invalid. Received: " + tag);
      }
      case 220: {
        if ("layout/fragment_download_list_0".equals(tag)) {
          return new FragmentDownloadListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_download_list is invalid. Received: " + tag);
      }
      case 221: {
        if ("layout/fragment_download_setting_dialog_0".equals(tag)) {
          return new FragmentDownloadSettingDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_download_setting_dialog is invalid. Received: " + tag);
      }
      case 222: {
        if ("layout/fragment_epg_0".equals(tag)) {
          return new FragmentEpgBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_epg is invalid. Received: " + tag);
      }
      case 223: {
        if ("layout/fragment_episode_0".equals(tag)) {
          return new FragmentEpisodeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_episode is invalid. Received: " + tag);
      }
      case 224: {
        if ("layout/fragment_episode_list_dialog_0".equals(tag)) {
          return new FragmentEpisodeListDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_episode_list_dialog is invalid. Received: " + tag);
      }
      case 225: {
        if ("layout/fragment_episode_tvod_live_0".equals(tag)) {
          return new FragmentEpisodeTvodLiveBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_episode_tvod_live is invalid. Received: " + tag);
      }
      case 226: {
        if ("layout/fragment_event_0".equals(tag)) {
          return new FragmentEventBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_event is invalid. Received: " + tag);
      }
      case 227: {
        if ("layout/fragment_favorite_top_0".equals(tag)) {
          return new FragmentFavoriteTopBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_favorite_top is invalid. Received: " + tag);
      }
      case 228: {
        if ("layout/fragment_filter_list_0".equals(tag)) {
          return new FragmentFilterListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_filter_list is invalid. Received: " + tag);
      }
      case 229: {
        if ("layout/fragment_google_iab_subscription_restart_0".equals(tag)) {
          return new FragmentGoogleIabSubscriptionRestartBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_google_iab_subscription_restart is invalid. Received: " + tag);
      }
      case 230: {
        if ("layout/fragment_home_0".equals(tag)) {
          return new FragmentHomeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
      }
      case 231: {
        if ("layout/fragment_how_to_play_0".equals(tag)) {
          return new FragmentHowToPlayBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_how_to_play is invalid. Received: " + tag);
      }
      case 232: {
        if ("layout/fragment_investigation_app_install_0".equals(tag)) {
          return new FragmentInvestigationAppInstallBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_investigation_app_install is invalid. Received: " + tag);
      }
      case 233: {
        if ("layout/fragment_investigation_menu_0".equals(tag)) {
          return new FragmentInvestigationMenuBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_investigation_menu is invalid. Received: " + tag);
      }
      case 234: {
        if ("layout/fragment_login_0".equals(tag)) {
          return new FragmentLoginBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
      }
      case 235: {
        if ("layout/fragment_login_dialog_0".equals(tag)) {
          return new FragmentLoginDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_login_dialog is invalid. Received: " + tag);
      }
      case 236: {
        if ("layout/fragment_login_dialog_content_0".equals(tag)) {
          return new FragmentLoginDialogContentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_login_dialog_content is invalid. Received: " + tag);
      }
      // Case 237 tests the large-screen tag first. On a device where the system inflates the
      // layout-large copy, the view carries this tag and the large binding class is built;
      // otherwise the plain check below applies.
      case 237: {
        if ("layout-large/fragment_login_password_reminder_0".equals(tag)) {
          // Builds the class generated for the large-screen copy. It is a separate class from the
          // plain one returned two branches down, even though both serve the number 237.
          return new FragmentLoginPasswordReminderBindingLargeImpl(component, view);
        }
        // The plain-folder branch for number 237. It is reached only when the tag is not the
        // large-screen one.
        if ("layout/fragment_login_password_reminder_0".equals(tag)) {
          return new FragmentLoginPasswordReminderBindingImpl(component, view);
        }
        // Thrown when neither the large nor the plain tag matches. Received shows the actual tag
        // for comparison.
        throw new IllegalArgumentException("The tag for fragment_login_password_reminder is invalid. Received: " + tag);
      }
      case 238: {
        if ("layout/fragment_mail_magazine_setting_0".equals(tag)) {
          return new FragmentMailMagazineSettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_mail_magazine_setting is invalid. Received: " + tag);
      }
      case 239: {
        if ("layout/fragment_notification_registered_list_0".equals(tag)) {
          return new FragmentNotificationRegisteredListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_notification_registered_list is invalid. Received: " + tag);
      }
      case 240: {
        if ("layout/fragment_pager_item_0".equals(tag)) {
          return new FragmentPagerItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_pager_item is invalid. Received: " + tag);
      }
      case 241: {
        if ("layout/fragment_pass_code_check_0".equals(tag)) {
          return new FragmentPassCodeCheckBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_pass_code_check is invalid. Received: " + tag);
      }
      case 242: {
        if ("layout/fragment_person_list_0".equals(tag)) {
          return new FragmentPersonListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_person_list is invalid. Received: " + tag);
      }
      case 243: {
        if ("layout/fragment_player_setting_dialog_0".equals(tag)) {
          return new FragmentPlayerSettingDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_player_setting_dialog is invalid. Received: " + tag);
      }
      case 244: {
        if ("layout/fragment_player_setting_dialog_multi_0".equals(tag)) {
          return new FragmentPlayerSettingDialogMultiBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_player_setting_dialog_multi is invalid. Received: " + tag);
      }
      case 245: {
        if ("layout/fragment_point_management_0".equals(tag)) {
          return new FragmentPointManagementBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_point_management is invalid. Received: " + tag);
      }
      case 246: {
        if ("layout/fragment_products_unsupported_dialog_0".equals(tag)) {
          return new FragmentProductsUnsupportedDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_products_unsupported_dialog is invalid. Received: " + tag);
      }
      case 247: {
        if ("layout/fragment_profile_0".equals(tag)) {
          return new FragmentProfileBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_profile is invalid. Received: " + tag);
      }
      case 248: {
        if ("layout/fragment_profile_edit_dialog_0".equals(tag)) {
          return new FragmentProfileEditDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_profile_edit_dialog is invalid. Received: " + tag);
      }
      case 249: {
        if ("layout/fragment_profile_edit_root_0".equals(tag)) {
          return new FragmentProfileEditRootBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_profile_edit_root is invalid. Received: " + tag);
      }
      // Case 250 closes group five, since 249 / 50 = 4. The next number moves to
      // createBindingGroupSix.
      case 250: {
        if ("layout/fragment_profile_icon_edit_0".equals(tag)) {
          return new FragmentProfileIconEditBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_profile_icon_edit is invalid. Received: " + tag);
      }
    }
    // Reached only for a number from 201 to 250 without a label. The caller turns that into its
    // own null result.
    return null;
  }

  /**
   * Builds bindings for local numbers 251 to 300.
   */
  private final ViewDataBinding createBindingGroupSix(DataBindingComponent component, View view,
      int localizedLayoutId, Object tag) {
    // Labels 251 to 300, all with a single tag. This group has no folder variants.
    switch(localizedLayoutId) {
      // Case 251 is reached through 250 / 50 = 5, the group-six quotient. It accepts one tag only.
      case 251: {
        if ("layout/fragment_profile_register_0".equals(tag)) {
          return new FragmentProfileRegisterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_profile_register is invalid. Received: " + tag);
      }
      case 252: {
        if ("layout/fragment_profile_select_0".equals(tag)) {
          return new FragmentProfileSelectBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_profile_select is invalid. Received: " + tag);
      }
      case 253: {
        if ("layout/fragment_profile_top_0".equals(tag)) {
          return new FragmentProfileTopBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_profile_top is invalid. Received: " + tag);
      }
      case 254: {
        if ("layout/fragment_purchased_episode_list_0".equals(tag)) {
          return new FragmentPurchasedEpisodeListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_purchased_episode_list is invalid. Received: " + tag);
      }
      case 255: {
        if ("layout/fragment_purchased_episode_list_top_0".equals(tag)) {
          return new FragmentPurchasedEpisodeListTopBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_purchased_episode_list_top is invalid. Received: " + tag);
      }
      case 256: {
        if ("layout/fragment_purchased_episode_tab_0".equals(tag)) {
          return new FragmentPurchasedEpisodeTabBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_purchased_episode_tab is invalid. Received: " + tag);
      }
      case 257: {
        if ("layout/fragment_register_welcome_0".equals(tag)) {
          return new FragmentRegisterWelcomeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_register_welcome is invalid. Received: " + tag);
      }
      case 258: {
        if ("layout/fragment_safety_mode_code_settings_0".equals(tag)) {
          return new FragmentSafetyModeCodeSettingsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_safety_mode_code_settings is invalid. Received: " + tag);
      }
      case 259: {
        if ("layout/fragment_safety_mode_limit_time_settings_0".equals(tag)) {
          return new FragmentSafetyModeLimitTimeSettingsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_safety_mode_limit_time_settings is invalid. Received: " + tag);
      }
      case 260: {
        if ("layout/fragment_safety_mode_release_0".equals(tag)) {
          return new FragmentSafetyModeReleaseBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_safety_mode_release is invalid. Received: " + tag);
      }
      case 261: {
        if ("layout/fragment_safety_mode_settings_0".equals(tag)) {
          return new FragmentSafetyModeSettingsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_safety_mode_settings is invalid. Received: " + tag);
      }
      case 262: {
        if ("layout/fragment_samplevideo_list_0".equals(tag)) {
          return new FragmentSamplevideoListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_samplevideo_list is invalid. Received: " + tag);
      }
      case 263: {
        if ("layout/fragment_search_filter_0".equals(tag)) {
          return new FragmentSearchFilterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_search_filter is invalid. Received: " + tag);
      }
      case 264: {
        if ("layout/fragment_search_filter_dialog_0".equals(tag)) {
          return new FragmentSearchFilterDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_search_filter_dialog is invalid. Received: " + tag);
      }
      case 265: {
        if ("layout/fragment_search_filter_top_0".equals(tag)) {
          return new FragmentSearchFilterTopBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_search_filter_top is invalid. Received: " + tag);
      }
      case 266: {
        if ("layout/fragment_search_filtering_0".equals(tag)) {
          return new FragmentSearchFilteringBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_search_filtering is invalid. Received: " + tag);
      }
      case 267: {
        if ("layout/fragment_search_history_0".equals(tag)) {
          return new FragmentSearchHistoryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_search_history is invalid. Received: " + tag);
      }
      case 268: {
        if ("layout/fragment_search_keyword_0".equals(tag)) {
          return new FragmentSearchKeywordBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_search_keyword is invalid. Received: " + tag);
      }
      case 269: {
        if ("layout/fragment_search_keyword_result_empty_0".equals(tag)) {
          return new FragmentSearchKeywordResultEmptyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_search_keyword_result_empty is invalid. Received: " + tag);
      }
      case 270: {
        if ("layout/fragment_search_keyword_result_list_0".equals(tag)) {
          return new FragmentSearchKeywordResultListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_search_keyword_result_list is invalid. Received: " + tag);
      }
      case 271: {
        if ("layout/fragment_search_keyword_result_tab_0".equals(tag)) {
          return new FragmentSearchKeywordResultTabBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_search_keyword_result_tab is invalid. Received: " + tag);
      }
      case 272: {
        if ("layout/fragment_search_keyword_top_0".equals(tag)) {
          return new FragmentSearchKeywordTopBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_search_keyword_top is invalid. Received: " + tag);
      }
      case 273: {
        if ("layout/fragment_search_meta_list_0".equals(tag)) {
          return new FragmentSearchMetaListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_search_meta_list is invalid. Received: " + tag);
      }
      case 274: {
        if ("layout/fragment_search_result_0".equals(tag)) {
          return new FragmentSearchResultBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_search_result is invalid. Received: " + tag);
      }
      case 275: {
        if ("layout/fragment_search_result_list_0".equals(tag)) {
          return new FragmentSearchResultListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_search_result_list is invalid. Received: " + tag);
      }
      case 276: {
        if ("layout/fragment_search_top_0".equals(tag)) {
          return new FragmentSearchTopBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_search_top is invalid. Received: " + tag);
      }
      case 277: {
        if ("layout/fragment_select_contract_detail_0".equals(tag)) {
          return new FragmentSelectContractDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_select_contract_detail is invalid. Received: " + tag);
      }
      case 278: {
        if ("layout/fragment_series_0".equals(tag)) {
          return new FragmentSeriesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_series is invalid. Received: " + tag);
      }
      case 279: {
        if ("layout/fragment_series_tvod_live_0".equals(tag)) {
          return new FragmentSeriesTvodLiveBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_series_tvod_live is invalid. Received: " + tag);
      }
      case 280: {
        if ("layout/fragment_setting_0".equals(tag)) {
          return new FragmentSettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_setting is invalid. Received: " + tag);
      }
      case 281: {
        if ("layout/fragment_setting_dailog_list_0".equals(tag)) {
          return new FragmentSettingDailogListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_setting_dailog_list is invalid. Received: " + tag);
      }
      case 282: {
        if ("layout/fragment_setting_linear_dialog_0".equals(tag)) {
          return new FragmentSettingLinearDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_setting_linear_dialog is invalid. Received: " + tag);
      }
      case 283: {
        if ("layout/fragment_setting_list_0".equals(tag)) {
          return new FragmentSettingListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_setting_list is invalid. Received: " + tag);
      }
      case 284: {
        if ("layout/fragment_setting_menu_0".equals(tag)) {
          return new FragmentSettingMenuBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_setting_menu is invalid. Received: " + tag);
      }
      case 285: {
        if ("layout/fragment_setting_playback_rate_0".equals(tag)) {
          return new FragmentSettingPlaybackRateBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_setting_playback_rate is invalid. Received: " + tag);
      }
      case 286: {
        if ("layout/fragment_sign_up_email_confirm_0".equals(tag)) {
          return new FragmentSignUpEmailConfirmBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sign_up_email_confirm is invalid. Received: " + tag);
      }
      case 287: {
        if ("layout/fragment_sign_up_email_register_0".equals(tag)) {
          return new FragmentSignUpEmailRegisterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sign_up_email_register is invalid. Received: " + tag);
      }
      case 288: {
        if ("layout/fragment_sort_list_0".equals(tag)) {
          return new FragmentSortListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sort_list is invalid. Received: " + tag);
      }
      case 289: {
        if ("layout/fragment_splash_0".equals(tag)) {
          return new FragmentSplashBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_splash is invalid. Received: " + tag);
      }
      case 290: {
        if ("layout/fragment_streaks_player_0".equals(tag)) {
          return new FragmentStreaksPlayerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_streaks_player is invalid. Received: " + tag);
      }
      case 291: {
        if ("layout/fragment_theme_select_0".equals(tag)) {
          return new FragmentThemeSelectBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_theme_select is invalid. Received: " + tag);
      }
      case 292: {
        if ("layout/fragment_top_0".equals(tag)) {
          return new FragmentTopBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_top is invalid. Received: " + tag);
      }
      case 293: {
        if ("layout/fragment_top_category_list_0".equals(tag)) {
          return new FragmentTopCategoryListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_top_category_list is invalid. Received: " + tag);
      }
      case 294: {
        if ("layout/fragment_top_list_0".equals(tag)) {
          return new FragmentTopListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_top_list is invalid. Received: " + tag);
      }
      case 295: {
        if ("layout/fragment_tvod_live_products_unsupported_0".equals(tag)) {
          return new FragmentTvodLiveProductsUnsupportedBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_tvod_live_products_unsupported is invalid. Received: " + tag);
      }
      case 296: {
        if ("layout/fragment_user_collection_action_select_0".equals(tag)) {
          return new FragmentUserCollectionActionSelectBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_user_collection_action_select is invalid. Received: " + tag);
      }
      case 297: {
        if ("layout/fragment_user_collection_content_select_0".equals(tag)) {
          return new FragmentUserCollectionContentSelectBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_user_collection_content_select is invalid. Received: " + tag);
      }
      case 298: {
        if ("layout/fragment_user_collection_detail_0".equals(tag)) {
          return new FragmentUserCollectionDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_user_collection_detail is invalid. Received: " + tag);
      }
      case 299: {
        if ("layout/fragment_user_collection_list_0".equals(tag)) {
          return new FragmentUserCollectionListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_user_collection_list is invalid. Received: " + tag);
      }
      // Case 300 is the final label here, with 299 / 50 = 5. Number 301, which has an English
      // variant, starts the next group.
      case 300: {
        if ("layout/fragment_user_collection_list_setting_0".equals(tag)) {
          return new FragmentUserCollectionListSettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_user_collection_list_setting is invalid. Received: " + tag);
      }
    }
    // Returned only for an unlabelled number in 251 to 300, which the current labels never leave.
    return null;
  }

  /**
   * Builds bindings for local numbers 301 to 350.
   */
  private final ViewDataBinding createBindingGroupSeven(DataBindingComponent component, View view,
      int localizedLayoutId, Object tag) {
    // Labels 301 to 350. Cases 301 and 314 each test two tags; all the others test one.
    switch(localizedLayoutId) {
      // Case 301 tests the English tag first. It is the first case of the group, reached through
      // (301 − 1) / 50 = 6.
      case 301: {
        if ("layout-en/fragment_user_info_input_0".equals(tag)) {
          return new FragmentUserInfoInputBindingEnImpl(component, view);
        }
        // The plain-folder branch for number 301. It returns a different generated class from the
        // English branch above.
        if ("layout/fragment_user_info_input_0".equals(tag)) {
          return new FragmentUserInfoInputBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_user_info_input is invalid. Received: " + tag);
      }
      case 302: {
        if ("layout/fragment_view_pager_base_0".equals(tag)) {
          return new FragmentViewPagerBaseBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_view_pager_base is invalid. Received: " + tag);
      }
      case 303: {
        if ("layout/fragment_watch_party_comment_select_0".equals(tag)) {
          return new FragmentWatchPartyCommentSelectBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_watch_party_comment_select is invalid. Received: " + tag);
      }
      case 304: {
        if ("layout/fragment_watch_party_start_0".equals(tag)) {
          return new FragmentWatchPartyStartBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_watch_party_start is invalid. Received: " + tag);
      }
      case 305: {
        if ("layout/fragment_watch_party_start_first_content_0".equals(tag)) {
          return new FragmentWatchPartyStartFirstContentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_watch_party_start_first_content is invalid. Received: " + tag);
      }
      case 306: {
        if ("layout/fragment_watch_party_start_second_content_0".equals(tag)) {
          return new FragmentWatchPartyStartSecondContentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_watch_party_start_second_content is invalid. Received: " + tag);
      }
      case 307: {
        if ("layout/fragment_watch_party_term_0".equals(tag)) {
          return new FragmentWatchPartyTermBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_watch_party_term is invalid. Received: " + tag);
      }
      case 308: {
        if ("layout/fragment_watch_party_user_kick_dilalog_0".equals(tag)) {
          return new FragmentWatchPartyUserKickDilalogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_watch_party_user_kick_dilalog is invalid. Received: " + tag);
      }
      case 309: {
        if ("layout/fragment_watch_party_user_list_0".equals(tag)) {
          return new FragmentWatchPartyUserListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_watch_party_user_list is invalid. Received: " + tag);
      }
      case 310: {
        if ("layout/item_add_info_0".equals(tag)) {
          return new ItemAddInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_add_info is invalid. Received: " + tag);
      }
      case 311: {
        if ("layout/item_add_new_profile_0".equals(tag)) {
          return new ItemAddNewProfileBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_add_new_profile is invalid. Received: " + tag);
      }
      case 312: {
        if ("layout/item_award_category_list_0".equals(tag)) {
          return new ItemAwardCategoryListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_award_category_list is invalid. Received: " + tag);
      }
      case 313: {
        if ("layout/item_award_list_0".equals(tag)) {
          return new ItemAwardListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_award_list is invalid. Received: " + tag);
      }
      // Case 314 tests the large-screen tag first, then the plain one. Both tags map to the same
      // R.layout id in InnerLayoutIdLookup.
      case 314: {
        if ("layout-large/item_box_0".equals(tag)) {
          return new ItemBoxBindingLargeImpl(component, view);
        }
        // The plain branch for number 314. It is reached when the tag is not the large-screen one.
        if ("layout/item_box_0".equals(tag)) {
          return new ItemBoxBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_box is invalid. Received: " + tag);
      }
      case 315: {
        if ("layout/item_category_list_0".equals(tag)) {
          return new ItemCategoryListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_category_list is invalid. Received: " + tag);
      }
      case 316: {
        if ("layout/item_detail_header_0".equals(tag)) {
          return new ItemDetailHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_detail_header is invalid. Received: " + tag);
      }
      case 317: {
        if ("layout/item_detail_header_list_0".equals(tag)) {
          return new ItemDetailHeaderListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_detail_header_list is invalid. Received: " + tag);
      }
      case 318: {
        if ("layout/item_download_list_footer_0".equals(tag)) {
          return new ItemDownloadListFooterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_download_list_footer is invalid. Received: " + tag);
      }
      case 319: {
        if ("layout/item_download_list_season_number_0".equals(tag)) {
          return new ItemDownloadListSeasonNumberBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_download_list_season_number is invalid. Received: " + tag);
      }
      case 320: {
        if ("layout/item_download_video_quality_list_0".equals(tag)) {
          return new ItemDownloadVideoQualityListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_download_video_quality_list is invalid. Received: " + tag);
      }
      case 321: {
        if ("layout/item_epg_meta_0".equals(tag)) {
          return new ItemEpgMetaBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_epg_meta is invalid. Received: " + tag);
      }
      case 322: {
        if ("layout/item_episode_category_list_0".equals(tag)) {
          return new ItemEpisodeCategoryListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_episode_category_list is invalid. Received: " + tag);
      }
      case 323: {
        if ("layout/item_event_0".equals(tag)) {
          return new ItemEventBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_event is invalid. Received: " + tag);
      }
      case 324: {
        if ("layout/item_expandable_description_0".equals(tag)) {
          return new ItemExpandableDescriptionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_expandable_description is invalid. Received: " + tag);
      }
      case 325: {
        if ("layout/item_favorite_top_category_0".equals(tag)) {
          return new ItemFavoriteTopCategoryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_favorite_top_category is invalid. Received: " + tag);
      }
      case 326: {
        if ("layout/item_favorite_top_new_list_0".equals(tag)) {
          return new ItemFavoriteTopNewListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_favorite_top_new_list is invalid. Received: " + tag);
      }
      case 327: {
        if ("layout/item_feature_detail_header_0".equals(tag)) {
          return new ItemFeatureDetailHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_feature_detail_header is invalid. Received: " + tag);
      }
      case 328: {
        if ("layout/item_meta_grid_0".equals(tag)) {
          return new ItemMetaGridBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_meta_grid is invalid. Received: " + tag);
      }
      case 329: {
        if ("layout/item_meta_portrait_grid_0".equals(tag)) {
          return new ItemMetaPortraitGridBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_meta_portrait_grid is invalid. Received: " + tag);
      }
      case 330: {
        if ("layout/item_multi_playey_setting_list_0".equals(tag)) {
          return new ItemMultiPlayeySettingListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_multi_playey_setting_list is invalid. Received: " + tag);
      }
      case 331: {
        if ("layout/item_my_list_0".equals(tag)) {
          return new ItemMyListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_my_list is invalid. Received: " + tag);
      }
      case 332: {
        if ("layout/item_player_setting_list_0".equals(tag)) {
          return new ItemPlayerSettingListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_player_setting_list is invalid. Received: " + tag);
      }
      case 333: {
        if ("layout/item_point_description_0".equals(tag)) {
          return new ItemPointDescriptionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_point_description is invalid. Received: " + tag);
      }
      case 334: {
        if ("layout/item_point_history_progress_0".equals(tag)) {
          return new ItemPointHistoryProgressBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_point_history_progress is invalid. Received: " + tag);
      }
      case 335: {
        if ("layout/item_product_live_0".equals(tag)) {
          return new ItemProductLiveBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_product_live is invalid. Received: " + tag);
      }
      case 336: {
        if ("layout/item_profile_icon_0".equals(tag)) {
          return new ItemProfileIconBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_profile_icon is invalid. Received: " + tag);
      }
      case 337: {
        if ("layout/item_profile_icon_list_footer_0".equals(tag)) {
          return new ItemProfileIconListFooterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_profile_icon_list_footer is invalid. Received: " + tag);
      }
      case 338: {
        if ("layout/item_search_category_0".equals(tag)) {
          return new ItemSearchCategoryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_search_category is invalid. Received: " + tag);
      }
      case 339: {
        if ("layout/item_search_filter_type_0".equals(tag)) {
          return new ItemSearchFilterTypeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_search_filter_type is invalid. Received: " + tag);
      }
      case 340: {
        if ("layout/item_search_history_0".equals(tag)) {
          return new ItemSearchHistoryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_search_history is invalid. Received: " + tag);
      }
      case 341: {
        if ("layout/item_search_person_0".equals(tag)) {
          return new ItemSearchPersonBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_search_person is invalid. Received: " + tag);
      }
      case 342: {
        if ("layout/item_select_profile_0".equals(tag)) {
          return new ItemSelectProfileBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_select_profile is invalid. Received: " + tag);
      }
      case 343: {
        if ("layout/item_selectable_0".equals(tag)) {
          return new ItemSelectableBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_selectable is invalid. Received: " + tag);
      }
      case 344: {
        if ("layout/item_sentence_list_0".equals(tag)) {
          return new ItemSentenceListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_sentence_list is invalid. Received: " + tag);
      }
      case 345: {
        if ("layout/item_setting_category_0".equals(tag)) {
          return new ItemSettingCategoryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_setting_category is invalid. Received: " + tag);
      }
      case 346: {
        if ("layout/item_setting_category_no_title_0".equals(tag)) {
          return new ItemSettingCategoryNoTitleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_setting_category_no_title is invalid. Received: " + tag);
      }
      case 347: {
        if ("layout/item_setting_dialog_header_0".equals(tag)) {
          return new ItemSettingDialogHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_setting_dialog_header is invalid. Received: " + tag);
      }
      case 348: {
        if ("layout/item_setting_dialog_list_0".equals(tag)) {
          return new ItemSettingDialogListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_setting_dialog_list is invalid. Received: " + tag);
      }
      case 349: {
        if ("layout/item_setting_list_0".equals(tag)) {
          return new ItemSettingListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_setting_list is invalid. Received: " + tag);
      }
      // Case 350 ends group seven, since 349 / 50 = 6. The next number belongs to
      // createBindingGroupEight.
      case 350: {
        if ("layout/item_setting_list_footer_0".equals(tag)) {
          return new ItemSettingListFooterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_setting_list_footer is invalid. Received: " + tag);
      }
    }
    // Returned only for a number between 301 and 350 without a case. No such number exists while
    // the tables agree.
    return null;
  }

  /**
   * Builds bindings for local numbers 351 to 400.
   */
  private final ViewDataBinding createBindingGroupEight(DataBindingComponent component, View view,
      int localizedLayoutId, Object tag) {
    // Labels 351 to 400. Every case here has one tag.
    switch(localizedLayoutId) {
      // Case 351 is reached through (351 − 1) / 50 = 7. It builds one class on an exact tag match
      // and throws otherwise.
      case 351: {
        if ("layout/item_setting_menu_0".equals(tag)) {
          return new ItemSettingMenuBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_setting_menu is invalid. Received: " + tag);
      }
      case 352: {
        if ("layout/item_sort_list_0".equals(tag)) {
          return new ItemSortListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_sort_list is invalid. Received: " + tag);
      }
      case 353: {
        if ("layout/item_thumbnail_list_0".equals(tag)) {
          return new ItemThumbnailListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_thumbnail_list is invalid. Received: " + tag);
      }
      case 354: {
        if ("layout/item_title_0".equals(tag)) {
          return new ItemTitleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_title is invalid. Received: " + tag);
      }
      case 355: {
        if ("layout/item_top_category_0".equals(tag)) {
          return new ItemTopCategoryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_top_category is invalid. Received: " + tag);
      }
      case 356: {
        if ("layout/item_tvod_live_info_0".equals(tag)) {
          return new ItemTvodLiveInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_tvod_live_info is invalid. Received: " + tag);
      }
      case 357: {
        if ("layout/item_tvod_live_product_0".equals(tag)) {
          return new ItemTvodLiveProductBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_tvod_live_product is invalid. Received: " + tag);
      }
      case 358: {
        if ("layout/item_user_collection_action_add_list_0".equals(tag)) {
          return new ItemUserCollectionActionAddListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_user_collection_action_add_list is invalid. Received: " + tag);
      }
      case 359: {
        if ("layout/item_user_collection_action_new_list_0".equals(tag)) {
          return new ItemUserCollectionActionNewListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_user_collection_action_new_list is invalid. Received: " + tag);
      }
      case 360: {
        if ("layout/item_user_collection_detail_header_0".equals(tag)) {
          return new ItemUserCollectionDetailHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_user_collection_detail_header is invalid. Received: " + tag);
      }
      case 361: {
        if ("layout/item_user_collection_palette_0".equals(tag)) {
          return new ItemUserCollectionPaletteBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_user_collection_palette is invalid. Received: " + tag);
      }
      case 362: {
        if ("layout/item_user_collection_theme_0".equals(tag)) {
          return new ItemUserCollectionThemeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_user_collection_theme is invalid. Received: " + tag);
      }
      case 363: {
        if ("layout/item_view_controller_land_linear_0".equals(tag)) {
          return new ItemViewControllerLandLinearBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_view_controller_land_linear is invalid. Received: " + tag);
      }
      case 364: {
        if ("layout/item_view_controller_land_linear_seek_enable_0".equals(tag)) {
          return new ItemViewControllerLandLinearSeekEnableBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_view_controller_land_linear_seek_enable is invalid. Received: " + tag);
      }
      case 365: {
        if ("layout/item_view_controller_land_video_0".equals(tag)) {
          return new ItemViewControllerLandVideoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_view_controller_land_video is invalid. Received: " + tag);
      }
      case 366: {
        if ("layout/item_view_controller_land_video_background_0".equals(tag)) {
          return new ItemViewControllerLandVideoBackgroundBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_view_controller_land_video_background is invalid. Received: " + tag);
      }
      case 367: {
        if ("layout/item_view_controller_multi_linear_0".equals(tag)) {
          return new ItemViewControllerMultiLinearBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_view_controller_multi_linear is invalid. Received: " + tag);
      }
      case 368: {
        if ("layout/item_view_controller_multi_video_0".equals(tag)) {
          return new ItemViewControllerMultiVideoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_view_controller_multi_video is invalid. Received: " + tag);
      }
      case 369: {
        if ("layout/item_view_controller_multi_video_background_0".equals(tag)) {
          return new ItemViewControllerMultiVideoBackgroundBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_view_controller_multi_video_background is invalid. Received: " + tag);
      }
      case 370: {
        if ("layout/item_view_controller_port_linear_0".equals(tag)) {
          return new ItemViewControllerPortLinearBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_view_controller_port_linear is invalid. Received: " + tag);
      }
      case 371: {
        if ("layout/item_view_controller_port_linear_seek_enable_0".equals(tag)) {
          return new ItemViewControllerPortLinearSeekEnableBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_view_controller_port_linear_seek_enable is invalid. Received: " + tag);
      }
      case 372: {
        if ("layout/item_view_controller_port_top_0".equals(tag)) {
          return new ItemViewControllerPortTopBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_view_controller_port_top is invalid. Received: " + tag);
      }
      case 373: {
        if ("layout/item_view_controller_port_video_0".equals(tag)) {
          return new ItemViewControllerPortVideoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_view_controller_port_video is invalid. Received: " + tag);
      }
      case 374: {
        if ("layout/item_view_controller_port_video_background_0".equals(tag)) {
          return new ItemViewControllerPortVideoBackgroundBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_view_controller_port_video_background is invalid. Received: " + tag);
      }
      case 375: {
        if ("layout/item_view_controller_progress_layout_0".equals(tag)) {
          return new ItemViewControllerProgressLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_view_controller_progress_layout is invalid. Received: " + tag);
      }
      case 376: {
        if ("layout/item_view_controller_skip_ripple_layout_0".equals(tag)) {
          return new ItemViewControllerSkipRippleLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_view_controller_skip_ripple_layout is invalid. Received: " + tag);
      }
      case 377: {
        if ("layout/item_view_rewind_forward_area_port_0".equals(tag)) {
          return new ItemViewRewindForwardAreaPortBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_view_rewind_forward_area_port is invalid. Received: " + tag);
      }
      case 378: {
        if ("layout/item_watch_party_comment_list_0".equals(tag)) {
          return new ItemWatchPartyCommentListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_watch_party_comment_list is invalid. Received: " + tag);
      }
      case 379: {
        if ("layout/item_watch_party_user_list_0".equals(tag)) {
          return new ItemWatchPartyUserListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_watch_party_user_list is invalid. Received: " + tag);
      }
      case 380: {
        if ("layout/layout_app_settings_download_capacity_0".equals(tag)) {
          return new LayoutAppSettingsDownloadCapacityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_app_settings_download_capacity is invalid. Received: " + tag);
      }
      case 381: {
        if ("layout/layout_banner_0".equals(tag)) {
          return new LayoutBannerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_banner is invalid. Received: " + tag);
      }
      case 382: {
        if ("layout/layout_edit_profile_icon_0".equals(tag)) {
          return new LayoutEditProfileIconBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_edit_profile_icon is invalid. Received: " + tag);
      }
      case 383: {
        if ("layout/layout_hulu_logo_0".equals(tag)) {
          return new LayoutHuluLogoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_hulu_logo is invalid. Received: " + tag);
      }
      case 384: {
        if ("layout/layout_input_birthday_0".equals(tag)) {
          return new LayoutInputBirthdayBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_input_birthday is invalid. Received: " + tag);
      }
      case 385: {
        if ("layout/layout_input_header_0".equals(tag)) {
          return new LayoutInputHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_input_header is invalid. Received: " + tag);
      }
      case 386: {
        if ("layout/layout_input_mail_address_0".equals(tag)) {
          return new LayoutInputMailAddressBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_input_mail_address is invalid. Received: " + tag);
      }
      case 387: {
        if ("layout/layout_input_pass_code_0".equals(tag)) {
          return new LayoutInputPassCodeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_input_pass_code is invalid. Received: " + tag);
      }
      case 388: {
        if ("layout/layout_input_text_0".equals(tag)) {
          return new LayoutInputTextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_input_text is invalid. Received: " + tag);
      }
      case 389: {
        if ("layout/layout_input_ui_title_0".equals(tag)) {
          return new LayoutInputUiTitleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_input_ui_title is invalid. Received: " + tag);
      }
      case 390: {
        if ("layout/layout_list_empty_0".equals(tag)) {
          return new LayoutListEmptyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_list_empty is invalid. Received: " + tag);
      }
      case 391: {
        if ("layout/layout_list_empty_favorite_0".equals(tag)) {
          return new LayoutListEmptyFavoriteBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_list_empty_favorite is invalid. Received: " + tag);
      }
      case 392: {
        if ("layout/layout_list_empty_notification_real_time_0".equals(tag)) {
          return new LayoutListEmptyNotificationRealTimeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_list_empty_notification_real_time is invalid. Received: " + tag);
      }
      case 393: {
        if ("layout/layout_list_empty_purcased_0".equals(tag)) {
          return new LayoutListEmptyPurcasedBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_list_empty_purcased is invalid. Received: " + tag);
      }
      case 394: {
        if ("layout/layout_list_empty_viewing_0".equals(tag)) {
          return new LayoutListEmptyViewingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_list_empty_viewing is invalid. Received: " + tag);
      }
      case 395: {
        if ("layout/layout_login_menu_0".equals(tag)) {
          return new LayoutLoginMenuBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_login_menu is invalid. Received: " + tag);
      }
      case 396: {
        if ("layout/layout_main_bottom_tab_0".equals(tag)) {
          return new LayoutMainBottomTabBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_main_bottom_tab is invalid. Received: " + tag);
      }
      case 397: {
        if ("layout/layout_mini_player_0".equals(tag)) {
          return new LayoutMiniPlayerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_mini_player is invalid. Received: " + tag);
      }
      case 398: {
        if ("layout/layout_multi_angle_view_0".equals(tag)) {
          return new LayoutMultiAngleViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_multi_angle_view is invalid. Received: " + tag);
      }
      case 399: {
        if ("layout/layout_mylist_tutorial_0".equals(tag)) {
          return new LayoutMylistTutorialBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_mylist_tutorial is invalid. Received: " + tag);
      }
      // Case 400 ends group eight, since 399 / 50 = 7. Number 401 opens group nine.
      case 400: {
        if ("layout/layout_next_episode_0".equals(tag)) {
          return new LayoutNextEpisodeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_next_episode is invalid. Received: " + tag);
      }
    }
    // Reached only for an unlabelled number from 351 to 400.
    return null;
  }

  /**
   * Builds bindings for local numbers 401 to 450.
   */
  private final ViewDataBinding createBindingGroupNine(DataBindingComponent component, View view,
      int localizedLayoutId, Object tag) {
    // Labels 401 to 450, all single-tag cases.
    switch(localizedLayoutId) {
      // Case 401 is reached through 400 / 50 = 8. It is the first label of this method.
      case 401: {
        if ("layout/layout_next_episode_open_player_0".equals(tag)) {
          return new LayoutNextEpisodeOpenPlayerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_next_episode_open_player is invalid. Received: " + tag);
      }
      case 402: {
        if ("layout/layout_next_episode_portal_0".equals(tag)) {
          return new LayoutNextEpisodePortalBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_next_episode_portal is invalid. Received: " + tag);
      }
      case 403: {
        if ("layout/layout_non_login_download_0".equals(tag)) {
          return new LayoutNonLoginDownloadBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_non_login_download is invalid. Received: " + tag);
      }
      case 404: {
        if ("layout/layout_non_login_favorite_0".equals(tag)) {
          return new LayoutNonLoginFavoriteBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_non_login_favorite is invalid. Received: " + tag);
      }
      case 405: {
        if ("layout/layout_non_login_products_0".equals(tag)) {
          return new LayoutNonLoginProductsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_non_login_products is invalid. Received: " + tag);
      }
      case 406: {
        if ("layout/layout_non_login_purchaged_0".equals(tag)) {
          return new LayoutNonLoginPurchagedBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_non_login_purchaged is invalid. Received: " + tag);
      }
      case 407: {
        if ("layout/layout_non_login_viewing_0".equals(tag)) {
          return new LayoutNonLoginViewingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_non_login_viewing is invalid. Received: " + tag);
      }
      case 408: {
        if ("layout/layout_offline_0".equals(tag)) {
          return new LayoutOfflineBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_offline is invalid. Received: " + tag);
      }
      case 409: {
        if ("layout/layout_profile_edit_dialog_0".equals(tag)) {
          return new LayoutProfileEditDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_profile_edit_dialog is invalid. Received: " + tag);
      }
      case 410: {
        if ("layout/layout_register_select_default_button_0".equals(tag)) {
          return new LayoutRegisterSelectDefaultButtonBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_register_select_default_button is invalid. Received: " + tag);
      }
      case 411: {
        if ("layout/layout_register_select_rental_button_0".equals(tag)) {
          return new LayoutRegisterSelectRentalButtonBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_register_select_rental_button is invalid. Received: " + tag);
      }
      case 412: {
        if ("layout/layout_register_welcome_description_0".equals(tag)) {
          return new LayoutRegisterWelcomeDescriptionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_register_welcome_description is invalid. Received: " + tag);
      }
      case 413: {
        if ("layout/layout_schedule_tutorial_0".equals(tag)) {
          return new LayoutScheduleTutorialBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_schedule_tutorial is invalid. Received: " + tag);
      }
      case 414: {
        if ("layout/layout_search_keyword_input_0".equals(tag)) {
          return new LayoutSearchKeywordInputBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_search_keyword_input is invalid. Received: " + tag);
      }
      case 415: {
        if ("layout/layout_search_result_0".equals(tag)) {
          return new LayoutSearchResultBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_search_result is invalid. Received: " + tag);
      }
      case 416: {
        if ("layout/layout_search_section_0".equals(tag)) {
          return new LayoutSearchSectionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_search_section is invalid. Received: " + tag);
      }
      case 417: {
        if ("layout/layout_simple_button_0".equals(tag)) {
          return new LayoutSimpleButtonBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_simple_button is invalid. Received: " + tag);
      }
      case 418: {
        if ("layout/layout_store_tutorial_0".equals(tag)) {
          return new LayoutStoreTutorialBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_store_tutorial is invalid. Received: " + tag);
      }
      case 419: {
        if ("layout/layout_terms_pop_up_0".equals(tag)) {
          return new LayoutTermsPopUpBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_terms_pop_up is invalid. Received: " + tag);
      }
      case 420: {
        if ("layout/layout_text_view_with_arrow_0".equals(tag)) {
          return new LayoutTextViewWithArrowBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_text_view_with_arrow is invalid. Received: " + tag);
      }
      case 421: {
        if ("layout/layout_unplayable_0".equals(tag)) {
          return new LayoutUnplayableBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_unplayable is invalid. Received: " + tag);
      }
      case 422: {
        if ("layout/layout_unplayable_fire_os_0".equals(tag)) {
          return new LayoutUnplayableFireOsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_unplayable_fire_os is invalid. Received: " + tag);
      }
      case 423: {
        if ("layout/layout_viewing_confirm_0".equals(tag)) {
          return new LayoutViewingConfirmBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_viewing_confirm is invalid. Received: " + tag);
      }
      case 424: {
        if ("layout/layout_viewing_episode_0".equals(tag)) {
          return new LayoutViewingEpisodeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_viewing_episode is invalid. Received: " + tag);
      }
      case 425: {
        if ("layout/layout_viewing_trailer_0".equals(tag)) {
          return new LayoutViewingTrailerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_viewing_trailer is invalid. Received: " + tag);
      }
      case 426: {
        if ("layout/layout_watch_party_0".equals(tag)) {
          return new LayoutWatchPartyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_watch_party is invalid. Received: " + tag);
      }
      case 427: {
        if ("layout/layout_watch_party_comment_header_0".equals(tag)) {
          return new LayoutWatchPartyCommentHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_watch_party_comment_header is invalid. Received: " + tag);
      }
      case 428: {
        if ("layout/live_item_layout_0".equals(tag)) {
          return new LiveItemLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for live_item_layout is invalid. Received: " + tag);
      }
      case 429: {
        if ("layout/notify_icon_layout_0".equals(tag)) {
          return new NotifyIconLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for notify_icon_layout is invalid. Received: " + tag);
      }
      case 430: {
        if ("layout/precaution_icon_layout_0".equals(tag)) {
          return new PrecautionIconLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for precaution_icon_layout is invalid. Received: " + tag);
      }
      case 431: {
        if ("layout/share_icon_layout_0".equals(tag)) {
          return new ShareIconLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for share_icon_layout is invalid. Received: " + tag);
      }
      case 432: {
        if ("layout/toolbar_account_password_0".equals(tag)) {
          return new ToolbarAccountPasswordBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for toolbar_account_password is invalid. Received: " + tag);
      }
      case 433: {
        if ("layout/toolbar_daily_epg_0".equals(tag)) {
          return new ToolbarDailyEpgBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for toolbar_daily_epg is invalid. Received: " + tag);
      }
      case 434: {
        if ("layout/toolbar_epg_0".equals(tag)) {
          return new ToolbarEpgBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for toolbar_epg is invalid. Received: " + tag);
      }
      case 435: {
        if ("layout/toolbar_event_0".equals(tag)) {
          return new ToolbarEventBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for toolbar_event is invalid. Received: " + tag);
      }
      case 436: {
        if ("layout/toolbar_pager_item_0".equals(tag)) {
          return new ToolbarPagerItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for toolbar_pager_item is invalid. Received: " + tag);
      }
      case 437: {
        if ("layout/toolbar_pager_item_child_0".equals(tag)) {
          return new ToolbarPagerItemChildBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for toolbar_pager_item_child is invalid. Received: " + tag);
      }
      case 438: {
        if ("layout/toolbar_top_0".equals(tag)) {
          return new ToolbarTopBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for toolbar_top is invalid. Received: " + tag);
      }
      case 439: {
        if ("layout/toolbar_webview_0".equals(tag)) {
          return new ToolbarWebviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for toolbar_webview is invalid. Received: " + tag);
      }
      case 440: {
        if ("layout/view_available_point_0".equals(tag)) {
          return new ViewAvailablePointBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_available_point is invalid. Received: " + tag);
      }
      case 441: {
        if ("layout/view_bottom_tab_0".equals(tag)) {
          return new ViewBottomTabBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_bottom_tab is invalid. Received: " + tag);
      }
      case 442: {
        if ("layout/view_complete_button_0".equals(tag)) {
          return new ViewCompleteButtonBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_complete_button is invalid. Received: " + tag);
      }
      case 443: {
        if ("layout/view_countdown_timer_0".equals(tag)) {
          return new ViewCountdownTimerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_countdown_timer is invalid. Received: " + tag);
      }
      case 444: {
        if ("layout/view_delete_button_0".equals(tag)) {
          return new ViewDeleteButtonBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_delete_button is invalid. Received: " + tag);
      }
      case 445: {
        if ("layout/view_detail_tag_0".equals(tag)) {
          return new ViewDetailTagBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_detail_tag is invalid. Received: " + tag);
      }
      case 446: {
        if ("layout/view_detail_tvod_live_tag_0".equals(tag)) {
          return new ViewDetailTvodLiveTagBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_detail_tvod_live_tag is invalid. Received: " + tag);
      }
      case 447: {
        if ("layout/view_download_setting_button_0".equals(tag)) {
          return new ViewDownloadSettingButtonBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_download_setting_button is invalid. Received: " + tag);
      }
      case 448: {
        if ("layout/view_download_snack_0".equals(tag)) {
          return new ViewDownloadSnackBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_download_snack is invalid. Received: " + tag);
      }
      case 449: {
        if ("layout/view_edit_text_input_password_0".equals(tag)) {
          return new ViewEditTextInputPasswordBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_edit_text_input_password is invalid. Received: " + tag);
      }
      // Case 450 closes group nine, with 449 / 50 = 8. Group ten begins at 451.
      case 450: {
        if ("layout/view_episode_tvod_live_main_0".equals(tag)) {
          return new ViewEpisodeTvodLiveMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_episode_tvod_live_main is invalid. Received: " + tag);
      }
    }
    // Reached only when a number from 401 to 450 has no case.
    return null;
  }

  /**
   * Builds bindings for local numbers 451 to 500.
   */
  private final ViewDataBinding createBindingGroupTen(DataBindingComponent component, View view,
      int localizedLayoutId, Object tag) {
    // This switch holds labels 451 to 461, eleven of the fifty numbers the group can take. New
    // layouts numbered 462 to 500 would be added here as further cases.
    switch(localizedLayoutId) {
      // Case 451 is reached through 450 / 50 = 9, the highest quotient that getDataBinder
      // dispatches.
      case 451: {
        if ("layout/view_filtering_button_0".equals(tag)) {
          return new ViewFilteringButtonBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_filtering_button is invalid. Received: " + tag);
      }
      case 452: {
        if ("layout/view_list_tag_0".equals(tag)) {
          return new ViewListTagBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_list_tag is invalid. Received: " + tag);
      }
      case 453: {
        if ("layout/view_purchased_badge_0".equals(tag)) {
          return new ViewPurchasedBadgeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_purchased_badge is invalid. Received: " + tag);
      }
      case 454: {
        if ("layout/view_purchased_badge_list_0".equals(tag)) {
          return new ViewPurchasedBadgeListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_purchased_badge_list is invalid. Received: " + tag);
      }
      case 455: {
        if ("layout/view_series_tvod_live_main_0".equals(tag)) {
          return new ViewSeriesTvodLiveMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_series_tvod_live_main is invalid. Received: " + tag);
      }
      case 456: {
        if ("layout/view_skip_to_main_story_button_0".equals(tag)) {
          return new ViewSkipToMainStoryButtonBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_skip_to_main_story_button is invalid. Received: " + tag);
      }
      case 457: {
        if ("layout/view_toolbar_info_button_0".equals(tag)) {
          return new ViewToolbarInfoButtonBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_toolbar_info_button is invalid. Received: " + tag);
      }
      case 458: {
        if ("layout/view_toolbar_point_0".equals(tag)) {
          return new ViewToolbarPointBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_toolbar_point is invalid. Received: " + tag);
      }
      // Case 459 traced: 458 / 50 = 9. This is the last case whose name falls in the second sorted
      // run of layoutIds.
      case 459: {
        if ("layout/watch_party_icon_layout_0".equals(tag)) {
          return new WatchPartyIconLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for watch_party_icon_layout is invalid. Received: " + tag);
      }
      // Case 460 matches the out-of-order entry in layoutIds. It sits here because 459 / 50 = 9,
      // not because of its name.
      case 460: {
        if ("layout/view_plan_select_image_0".equals(tag)) {
          return new ViewPlanSelectImageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_plan_select_image is invalid. Received: " + tag);
      }
      // Case 461 is the highest label in the mapper. Its number gives 460 / 50 = 9, so it belongs
      // to group ten.
      case 461: {
        if ("layout/layout_play_rights_non_login_0".equals(tag)) {
          return new LayoutPlayRightsNonLoginBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_play_rights_non_login is invalid. Received: " + tag);
      }
    }
    // Reached for a number in 451 to 500 without a label, such as a new entry in layoutIds that
    // has no case yet. getDataBinder would then return null for that layout.
    return null;
  }

  /**
   * Looks up a binding for one root view. An unknown layout gives null, a view without a tag
   * throws RuntimeException, and a tag the matching case does not name throws
   * IllegalArgumentException. Otherwise the result is a new binding built by one group method. The
   * layoutId must be an R.layout id, such as the one getLayoutId returns.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Missing keys give 0 here, so a layout from another module, or any id that is not in the
    // table, skips every later step and ends at the null return. A known layout gives its number
    // in 1 to 461.
    int localizedLayoutId = layoutIds.get(layoutId);
    // Every stored number is positive, so this test separates known layouts from unknown ones. A
    // negative value never occurs, since none was put.
    if(localizedLayoutId > 0) {
      // The tag is read once and passed on, so the group method and its case compare the same
      // object that was checked for null here.
      Object tag = view.getTag();
      // The check runs only for known layouts. An untagged view for an unknown layout id does not
      // throw; it gets null.
      if(tag == null) {
        // A missing tag is reported as a plain RuntimeException before any group is chosen. A
        // wrong tag fails later, inside the case, as an IllegalArgumentException. The two failures
        // can be told apart by exception type.
        throw new RuntimeException("view must have a tag");
      }
      // layouts are dispatched in groups of 50
      switch((localizedLayoutId - 1) / 50) {
        // Worked dispatch: local numbers 1 to 50 give (0..49) / 50 = 0 and go to group one. 51
        // gives 50 / 50 = 1 (group two), 101 gives 2 (group three), and 459 gives 458 / 50 = 9
        // (group 10). Subtracting 1 first keeps 50, 100 and 150 in the lower group. A number
        // above 500 would give 10, match no case here, and fall through to the final null, so group
        // 10 can take numbers up to 500.
        case 0: {
          // Group calls return their result directly, so a null or an exception from a group
          // method reaches the caller unchanged.
          return createBindingGroupOne(component, view, localizedLayoutId, tag);
        }
        // Quotient 1 covers 51 to 100. For example, layout number 60 gives 59 / 50 = 1 and is
        // built by createBindingGroupTwo.
        case 1: {
          return createBindingGroupTwo(component, view, localizedLayoutId, tag);
        }
        // Quotient 2 covers 101 to 150; number 128 gives 127 / 50 = 2.
        case 2: {
          return createBindingGroupThree(component, view, localizedLayoutId, tag);
        }
        // Quotient 3 covers 151 to 200; number 170 gives 169 / 50 = 3.
        case 3: {
          return createBindingGroupFour(component, view, localizedLayoutId, tag);
        }
        // Quotient 4 covers 201 to 250; number 237 gives 236 / 50 = 4.
        case 4: {
          return createBindingGroupFive(component, view, localizedLayoutId, tag);
        }
        // Quotient 5 covers 251 to 300; number 300 gives 299 / 50 = 5.
        case 5: {
          return createBindingGroupSix(component, view, localizedLayoutId, tag);
        }
        // Quotient 6 covers 301 to 350; number 314 gives 313 / 50 = 6.
        case 6: {
          return createBindingGroupSeven(component, view, localizedLayoutId, tag);
        }
        // Quotient 7 covers 351 to 400; number 383 gives 382 / 50 = 7.
        case 7: {
          return createBindingGroupEight(component, view, localizedLayoutId, tag);
        }
        // Quotient 8 covers 401 to 450; number 426 gives 425 / 50 = 8.
        case 8: {
          return createBindingGroupNine(component, view, localizedLayoutId, tag);
        }
        // Quotient 9 is the last one handled, covering 451 to 500; number 461 gives 460 / 50 = 9.
        case 9: {
          return createBindingGroupTen(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Returned for an unknown layout id, and for a quotient with no case here, which would mean a
    // local number above 500.
    return null;
  }

  /**
   * Overload for a layout given as several root views. For a known layout it only checks that the
   * first view has a tag, then returns null. No group method is called from here, so no binding is
   * built from a view array by this mapper.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // Null or empty input returns at once, before views[0] is read. Reading views[0] would
    // otherwise throw NullPointerException or ArrayIndexOutOfBoundsException.
    if (views == null || views.length == 0) {
      return null;
    }
    // The same table lookup as the single-view overload: 0 for an unknown id, which skips the tag
    // check.
    if(layoutIds.get(layoutId) > 0) {
      // Only views[0] is inspected. The tags of any later views in the array are not read.
      if(views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path that does not throw ends here with null, whether the layout is known or not.
    return null;
  }

  /**
   * Reverse lookup from a tag string to an R.layout id, returning 0 when the tag is unknown. The
   * plain and variant tags of one layout, such as "layout/item_box_0" and
   * "layout-large/item_box_0", give the same id. That id can be passed straight to getDataBinder.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 before the map is read. No null key is stored, so HashMap.get(null)
    // would also have given null, and therefore 0; both paths agree.
    if (tag == null) {
      return 0;
    }
    // The tag must match a key exactly, with the folder prefix and the "_0" suffix. A tag
    // differing only in case or in the suffix finds nothing.
    Integer tmpVal = InnerLayoutIdLookup.layoutIdByTag.get(tag);
    // Unboxing a null Integer would throw NullPointerException, so a missing key is turned into 0
    // first. Real ids are never 0, so 0 cannot be mistaken for a found layout.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps a binding variable id to its name, using InnerBrLookup. The first call runs that class's
   * static initializer, which fills all 143 entries.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for a missing key, so an id outside 0 to 142 gives null rather
    // than throwing.
    String tmpVal = InnerBrLookup.bindingNameById.get(localId);
    // The result may be null, as noted above. Callers that need a name have to handle that case.
    return tmpVal;
  }

  /**
   * Lists the other mappers this one depends on. There is exactly one, from the library's base
   * adapters package.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 1 matches the single element added below, so the list does not grow.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A new mapper instance is created on every call. This method keeps no instance of it.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // The list returned is a fresh ArrayList on every call, so changes a caller makes to it do not
    // affect later calls.
    return result;
  }

  /**
   * Holds the table for binding variable ids. Because it is a separate nested class, Java runs its
   * static initializer only when bindingNameById is first read, through convertBrIdToString. A
   * mapper that never converts an id never builds it.
   */
  private static class InnerBrLookup {
    /**
     * The capacity of 143 equals the entry count for ids 0 to 142.
     */
    static final SparseArray<String> bindingNameById = new SparseArray<String>(143);

    static {
      // Id 0 is stored like any other id. Its name begins with an underscore, so it cannot collide
      // with any of the camel-case names that follow.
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
      // Ids 19, 20 and 21 are distinct names that share a stem. Lookup is exact by id, so each of
      // them returns its own string.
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
      // Id 49 is "item" and id 50 is "itemName". The names are unrelated keys to this table, and
      // only the integer id is used to find them.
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
      // Id 94 ends the first alphabetically sorted run of names, which began at id 1. The ids
      // follow insertion order, not one global alphabetical order.
      bindingNameById.put(94, "viewModel");
      // Id 95 starts a second sorted run, back at the letter a. Re-sorting the names would change
      // which id returns which name.
      bindingNameById.put(95, "accountInputInfo");
      bindingNameById.put(96, "available");
      bindingNameById.put(97, "bottomText");
      bindingNameById.put(98, "category");
      bindingNameById.put(99, "categoryListItem");
      bindingNameById.put(100, "channel");
      bindingNameById.put(101, "descriptionParams");
      bindingNameById.put(102, "detailText");
      bindingNameById.put(103, "enabled");
      bindingNameById.put(104, "errorVisible");
      bindingNameById.put(105, "expiryText");
      bindingNameById.put(106, "filterTypeItem");
      bindingNameById.put(107, "focusUpId");
      bindingNameById.put(108, "footerText");
      bindingNameById.put(109, "headerText");
      bindingNameById.put(110, "hintIconClickListener");
      bindingNameById.put(111, "hintText");
      bindingNameById.put(112, "hintVisible");
      bindingNameById.put(113, "info");
      bindingNameById.put(114, "isMandatory");
      bindingNameById.put(115, "listener");
      bindingNameById.put(116, "loginState");
      bindingNameById.put(117, "noteText");
      bindingNameById.put(118, "paletteItem");
      bindingNameById.put(119, "password");
      bindingNameById.put(120, "personListItem");
      bindingNameById.put(121, "playbackFlag");
      bindingNameById.put(122, "pointText");
      bindingNameById.put(123, "points");
      bindingNameById.put(124, "relatedMeta");
      bindingNameById.put(125, "resources");
      bindingNameById.put(126, "selected");
      bindingNameById.put(127, "selectedButton");
      bindingNameById.put(128, "shortName");
      bindingNameById.put(129, "showIcon");
      bindingNameById.put(130, "showPassword");
      bindingNameById.put(131, "state");
      bindingNameById.put(132, "subtitle");
      bindingNameById.put(133, "text");
      bindingNameById.put(134, "ticketItem");
      bindingNameById.put(135, "titleParams");
      bindingNameById.put(136, "topText");
      bindingNameById.put(137, "userProfileSelectItem");
      // Id 138 ends the second sorted run.
      bindingNameById.put(138, "visible");
      // Id 139 starts a third short sorted run, which ends at 142.
      bindingNameById.put(139, "background");
      bindingNameById.put(140, "banner");
      bindingNameById.put(141, "registerItem");
      // Id 142 is the highest key. Every id from 0 to 142 is present once, so convertBrIdToString
      // returns null only for ids outside that range.
      bindingNameById.put(142, "textColor");
    }
  }

  /**
   * Holds the table from tag string to R.layout id. Like InnerBrLookup, it is a separate nested
   * class, so its static initializer runs only on the first getLayoutId call. It has 470 entries:
   * one plain tag for each of the 461 layouts, plus nine variant tags that map to ids already
   * present.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Holds 468 entries: 459 layouts plus 9 extra folder variants (layout-v23, layout-en and
     * layout-large). HashMap rounds 468 up to a 1024-slot table, whose 0.75 load factor allows 768
     * entries before a resize, so filling it never resizes.
     */
    static final HashMap<String, Integer> layoutIdByTag = new HashMap<String, Integer>(468);

    static {
      // Each value is an R.layout id, the same kind of key that layoutIds uses, and not a local
      // number. That is why getLayoutId's result feeds getDataBinder directly.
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
      // The v23 tag and the plain tag on the next line map to one R.layout id. getLayoutId
      // therefore cannot tell which folder a view came from, while case 24 can, because it
      // compares the full tag.
      layoutIdByTag.put("layout-v23/dialog_store_0", R.layout.dialog_store);
      // The plain tag for the same layout as the line above. Removing either line would make
      // getLayoutId return 0 for that folder's tag only.
      layoutIdByTag.put("layout/dialog_store_0", R.layout.dialog_store);
      layoutIdByTag.put("layout-v23/dialog_store_tutorial_0", R.layout.dialog_store_tutorial);
      layoutIdByTag.put("layout/dialog_store_tutorial_0", R.layout.dialog_store_tutorial);
      layoutIdByTag.put("layout-v23/dialog_terms_of_use_0", R.layout.dialog_terms_of_use);
      layoutIdByTag.put("layout/dialog_terms_of_use_0", R.layout.dialog_terms_of_use);
      layoutIdByTag.put("layout/dialog_trial_unavailable_0", R.layout.dialog_trial_unavailable);
      // Here the plain tag comes before the v23 one, the reverse of the lines above. HashMap
      // ignores insertion order, so this has no effect on lookups.
      layoutIdByTag.put("layout/dialog_tvod_live_info_0", R.layout.dialog_tvod_live_info);
      // The v23 tag for number 28 maps to the same id as the plain tag on the line above.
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
      // The last tag whose layout is in group one, since its number is 50. Its value is the
      // resource id, so the grouping plays no part in this table.
      layoutIdByTag.put("layout/fragment_input_mail_0", R.layout.fragment_input_mail);
      // The first tag whose layout is in group two. This table has no notion of groups; lookups
      // here are a single HashMap get.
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
      // Plain and English tags for number 85 follow one another and share a value.
      layoutIdByTag.put("layout/fragment_safety_mode_setting_0", R.layout.fragment_safety_mode_setting);
      // The English tag for number 85 maps to the same id as the plain tag above.
      layoutIdByTag.put("layout-en/fragment_safety_mode_setting_0", R.layout.fragment_safety_mode_setting);
      // The English tag for number 86 comes first here, and the plain tag follows on the next
      // line.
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
      layoutIdByTag.put("layout/view_user_points_0", R.layout.view_user_points);
      layoutIdByTag.put("layout/activity_google_iab_subscription_restart_0", R.layout.activity_google_iab_subscription_restart);
      layoutIdByTag.put("layout/activity_top_0", R.layout.activity_top);
      layoutIdByTag.put("layout/adapter_detail_header_item_0", R.layout.adapter_detail_header_item);
      layoutIdByTag.put("layout/adapter_episode_dialog_list_item_0", R.layout.adapter_episode_dialog_list_item);
      layoutIdByTag.put("layout/adapter_episode_header_item_0", R.layout.adapter_episode_header_item);
      layoutIdByTag.put("layout/adapter_linear_episode_detail_item_0", R.layout.adapter_linear_episode_detail_item);
      layoutIdByTag.put("layout/adapter_linear_episode_header_item_0", R.layout.adapter_linear_episode_header_item);
      layoutIdByTag.put("layout/adapter_list_item_0", R.layout.adapter_list_item);
      layoutIdByTag.put("layout/adapter_list_play_rights_non_login_0", R.layout.adapter_list_play_rights_non_login);
      layoutIdByTag.put("layout/adapter_list_play_rights_notes_0", R.layout.adapter_list_play_rights_notes);
      layoutIdByTag.put("layout/adapter_list_play_rights_product_0", R.layout.adapter_list_play_rights_product);
      layoutIdByTag.put("layout/adapter_poster_view_item_0", R.layout.adapter_poster_view_item);
      layoutIdByTag.put("layout/adapter_top_banner_section_0", R.layout.adapter_top_banner_section);
      layoutIdByTag.put("layout/adapter_top_billboard_section_0", R.layout.adapter_top_billboard_section);
      layoutIdByTag.put("layout/adapter_top_section_0", R.layout.adapter_top_section);
      layoutIdByTag.put("layout/adapter_top_thumbnail_landscape_0", R.layout.adapter_top_thumbnail_landscape);
      layoutIdByTag.put("layout/adapter_top_thumbnail_portrait_0", R.layout.adapter_top_thumbnail_portrait);
      layoutIdByTag.put("layout/button_detail_favorite_0", R.layout.button_detail_favorite);
      layoutIdByTag.put("layout/button_detail_info_0", R.layout.button_detail_info);
      layoutIdByTag.put("layout/button_detail_share_0", R.layout.button_detail_share);
      layoutIdByTag.put("layout/button_external_link_0", R.layout.button_external_link);
      layoutIdByTag.put("layout/button_tvod_live_playing_0", R.layout.button_tvod_live_playing);
      layoutIdByTag.put("layout/button_tvod_live_product_0", R.layout.button_tvod_live_product);
      layoutIdByTag.put("layout/button_viewing_confirm_play_0", R.layout.button_viewing_confirm_play);
      layoutIdByTag.put("layout/button_viewing_confirm_play_tvod_live_0", R.layout.button_viewing_confirm_play_tvod_live);
      layoutIdByTag.put("layout/camera_icon_layout_0", R.layout.camera_icon_layout);
      layoutIdByTag.put("layout/confirm_enability_fragment_0", R.layout.confirm_enability_fragment);
      layoutIdByTag.put("layout/detail_tab_spinner_icon_only_0", R.layout.detail_tab_spinner_icon_only);
      layoutIdByTag.put("layout/detail_tab_spinner_item_0", R.layout.detail_tab_spinner_item);
      layoutIdByTag.put("layout/dialog_hint_0", R.layout.dialog_hint);
      layoutIdByTag.put("layout/dialog_service_hint_0", R.layout.dialog_service_hint);
      layoutIdByTag.put("layout/dialog_simple_message_0", R.layout.dialog_simple_message);
      layoutIdByTag.put("layout/dialog_wakuwari_0", R.layout.dialog_wakuwari);
      layoutIdByTag.put("layout/download_icon_layout_0", R.layout.download_icon_layout);
      layoutIdByTag.put("layout/episode_dialog_list_spinner_item_0", R.layout.episode_dialog_list_spinner_item);
      layoutIdByTag.put("layout/episode_list_tab_spinner_item_0", R.layout.episode_list_tab_spinner_item);
      layoutIdByTag.put("layout/favorite_icon_layout_0", R.layout.favorite_icon_layout);
      layoutIdByTag.put("layout/filter_spinner_item_0", R.layout.filter_spinner_item);
      layoutIdByTag.put("layout/fragment_account_password_0", R.layout.fragment_account_password);
      layoutIdByTag.put("layout/fragment_canvas_0", R.layout.fragment_canvas);
      layoutIdByTag.put("layout/fragment_cast_mini_player_0", R.layout.fragment_cast_mini_player);
      layoutIdByTag.put("layout/fragment_castcontroller_0", R.layout.fragment_castcontroller);
      layoutIdByTag.put("layout/fragment_change_menu_loading_0", R.layout.fragment_change_menu_loading);
      layoutIdByTag.put("layout/fragment_channel_list_0", R.layout.fragment_channel_list);
      layoutIdByTag.put("layout/fragment_chrome_cast_dialog_0", R.layout.fragment_chrome_cast_dialog);
      layoutIdByTag.put("layout/fragment_daily_epg_0", R.layout.fragment_daily_epg);
      layoutIdByTag.put("layout/fragment_detail_header_cast_staff_0", R.layout.fragment_detail_header_cast_staff);
      layoutIdByTag.put("layout/fragment_detail_header_content_detail_0", R.layout.fragment_detail_header_content_detail);
      layoutIdByTag.put("layout/fragment_detail_header_ranking_detail_0", R.layout.fragment_detail_header_ranking_detail);
      layoutIdByTag.put("layout/fragment_detail_header_summary_0", R.layout.fragment_detail_header_summary);
      layoutIdByTag.put("layout/fragment_download_list_0", R.layout.fragment_download_list);
      layoutIdByTag.put("layout/fragment_download_setting_dialog_0", R.layout.fragment_download_setting_dialog);
      layoutIdByTag.put("layout/fragment_epg_0", R.layout.fragment_epg);
      layoutIdByTag.put("layout/fragment_episode_0", R.layout.fragment_episode);
      layoutIdByTag.put("layout/fragment_episode_list_dialog_0", R.layout.fragment_episode_list_dialog);
      layoutIdByTag.put("layout/fragment_episode_tvod_live_0", R.layout.fragment_episode_tvod_live);
      layoutIdByTag.put("layout/fragment_event_0", R.layout.fragment_event);
      layoutIdByTag.put("layout/fragment_favorite_top_0", R.layout.fragment_favorite_top);
      layoutIdByTag.put("layout/fragment_filter_list_0", R.layout.fragment_filter_list);
      layoutIdByTag.put("layout/fragment_google_iab_subscription_restart_0", R.layout.fragment_google_iab_subscription_restart);
      layoutIdByTag.put("layout/fragment_home_0", R.layout.fragment_home);
      layoutIdByTag.put("layout/fragment_how_to_play_0", R.layout.fragment_how_to_play);
      layoutIdByTag.put("layout/fragment_investigation_app_install_0", R.layout.fragment_investigation_app_install);
      layoutIdByTag.put("layout/fragment_investigation_menu_0", R.layout.fragment_investigation_menu);
      layoutIdByTag.put("layout/fragment_login_0", R.layout.fragment_login);
      layoutIdByTag.put("layout/fragment_login_dialog_0", R.layout.fragment_login_dialog);
      layoutIdByTag.put("layout/fragment_login_dialog_content_0", R.layout.fragment_login_dialog_content);
      // The plain tag for number 237; the next line adds its large-screen twin with the same id.
      layoutIdByTag.put("layout/fragment_login_password_reminder_0", R.layout.fragment_login_password_reminder);
      // The large-screen tag maps to the same id, so getLayoutId returns one value for both
      // folders.
      layoutIdByTag.put("layout-large/fragment_login_password_reminder_0", R.layout.fragment_login_password_reminder);
      layoutIdByTag.put("layout/fragment_mail_magazine_setting_0", R.layout.fragment_mail_magazine_setting);
      layoutIdByTag.put("layout/fragment_notification_registered_list_0", R.layout.fragment_notification_registered_list);
      layoutIdByTag.put("layout/fragment_pager_item_0", R.layout.fragment_pager_item);
      layoutIdByTag.put("layout/fragment_pass_code_check_0", R.layout.fragment_pass_code_check);
      layoutIdByTag.put("layout/fragment_person_list_0", R.layout.fragment_person_list);
      layoutIdByTag.put("layout/fragment_player_setting_dialog_0", R.layout.fragment_player_setting_dialog);
      layoutIdByTag.put("layout/fragment_player_setting_dialog_multi_0", R.layout.fragment_player_setting_dialog_multi);
      layoutIdByTag.put("layout/fragment_point_management_0", R.layout.fragment_point_management);
      layoutIdByTag.put("layout/fragment_products_unsupported_dialog_0", R.layout.fragment_products_unsupported_dialog);
      layoutIdByTag.put("layout/fragment_profile_0", R.layout.fragment_profile);
      layoutIdByTag.put("layout/fragment_profile_edit_dialog_0", R.layout.fragment_profile_edit_dialog);
      layoutIdByTag.put("layout/fragment_profile_edit_root_0", R.layout.fragment_profile_edit_root);
      layoutIdByTag.put("layout/fragment_profile_icon_edit_0", R.layout.fragment_profile_icon_edit);
      layoutIdByTag.put("layout/fragment_profile_register_0", R.layout.fragment_profile_register);
      layoutIdByTag.put("layout/fragment_profile_select_0", R.layout.fragment_profile_select);
      layoutIdByTag.put("layout/fragment_profile_top_0", R.layout.fragment_profile_top);
      layoutIdByTag.put("layout/fragment_purchased_episode_list_0", R.layout.fragment_purchased_episode_list);
      layoutIdByTag.put("layout/fragment_purchased_episode_list_top_0", R.layout.fragment_purchased_episode_list_top);
      layoutIdByTag.put("layout/fragment_purchased_episode_tab_0", R.layout.fragment_purchased_episode_tab);
      layoutIdByTag.put("layout/fragment_register_welcome_0", R.layout.fragment_register_welcome);
      layoutIdByTag.put("layout/fragment_safety_mode_code_settings_0", R.layout.fragment_safety_mode_code_settings);
      layoutIdByTag.put("layout/fragment_safety_mode_limit_time_settings_0", R.layout.fragment_safety_mode_limit_time_settings);
      layoutIdByTag.put("layout/fragment_safety_mode_release_0", R.layout.fragment_safety_mode_release);
      layoutIdByTag.put("layout/fragment_safety_mode_settings_0", R.layout.fragment_safety_mode_settings);
      layoutIdByTag.put("layout/fragment_samplevideo_list_0", R.layout.fragment_samplevideo_list);
      layoutIdByTag.put("layout/fragment_search_filter_0", R.layout.fragment_search_filter);
      layoutIdByTag.put("layout/fragment_search_filter_dialog_0", R.layout.fragment_search_filter_dialog);
      layoutIdByTag.put("layout/fragment_search_filter_top_0", R.layout.fragment_search_filter_top);
      layoutIdByTag.put("layout/fragment_search_filtering_0", R.layout.fragment_search_filtering);
      layoutIdByTag.put("layout/fragment_search_history_0", R.layout.fragment_search_history);
      layoutIdByTag.put("layout/fragment_search_keyword_0", R.layout.fragment_search_keyword);
      layoutIdByTag.put("layout/fragment_search_keyword_result_empty_0", R.layout.fragment_search_keyword_result_empty);
      layoutIdByTag.put("layout/fragment_search_keyword_result_list_0", R.layout.fragment_search_keyword_result_list);
      layoutIdByTag.put("layout/fragment_search_keyword_result_tab_0", R.layout.fragment_search_keyword_result_tab);
      layoutIdByTag.put("layout/fragment_search_keyword_top_0", R.layout.fragment_search_keyword_top);
      layoutIdByTag.put("layout/fragment_search_meta_list_0", R.layout.fragment_search_meta_list);
      layoutIdByTag.put("layout/fragment_search_result_0", R.layout.fragment_search_result);
      layoutIdByTag.put("layout/fragment_search_result_list_0", R.layout.fragment_search_result_list);
      layoutIdByTag.put("layout/fragment_search_top_0", R.layout.fragment_search_top);
      layoutIdByTag.put("layout/fragment_select_contract_detail_0", R.layout.fragment_select_contract_detail);
      layoutIdByTag.put("layout/fragment_series_0", R.layout.fragment_series);
      layoutIdByTag.put("layout/fragment_series_tvod_live_0", R.layout.fragment_series_tvod_live);
      layoutIdByTag.put("layout/fragment_setting_0", R.layout.fragment_setting);
      layoutIdByTag.put("layout/fragment_setting_dailog_list_0", R.layout.fragment_setting_dailog_list);
      layoutIdByTag.put("layout/fragment_setting_linear_dialog_0", R.layout.fragment_setting_linear_dialog);
      layoutIdByTag.put("layout/fragment_setting_list_0", R.layout.fragment_setting_list);
      layoutIdByTag.put("layout/fragment_setting_menu_0", R.layout.fragment_setting_menu);
      layoutIdByTag.put("layout/fragment_setting_playback_rate_0", R.layout.fragment_setting_playback_rate);
      layoutIdByTag.put("layout/fragment_sign_up_email_confirm_0", R.layout.fragment_sign_up_email_confirm);
      layoutIdByTag.put("layout/fragment_sign_up_email_register_0", R.layout.fragment_sign_up_email_register);
      layoutIdByTag.put("layout/fragment_sort_list_0", R.layout.fragment_sort_list);
      layoutIdByTag.put("layout/fragment_splash_0", R.layout.fragment_splash);
      layoutIdByTag.put("layout/fragment_streaks_player_0", R.layout.fragment_streaks_player);
      layoutIdByTag.put("layout/fragment_theme_select_0", R.layout.fragment_theme_select);
      layoutIdByTag.put("layout/fragment_top_0", R.layout.fragment_top);
      layoutIdByTag.put("layout/fragment_top_category_list_0", R.layout.fragment_top_category_list);
      layoutIdByTag.put("layout/fragment_top_list_0", R.layout.fragment_top_list);
      layoutIdByTag.put("layout/fragment_tvod_live_products_unsupported_0", R.layout.fragment_tvod_live_products_unsupported);
      layoutIdByTag.put("layout/fragment_user_collection_action_select_0", R.layout.fragment_user_collection_action_select);
      layoutIdByTag.put("layout/fragment_user_collection_content_select_0", R.layout.fragment_user_collection_content_select);
      layoutIdByTag.put("layout/fragment_user_collection_detail_0", R.layout.fragment_user_collection_detail);
      layoutIdByTag.put("layout/fragment_user_collection_list_0", R.layout.fragment_user_collection_list);
      layoutIdByTag.put("layout/fragment_user_collection_list_setting_0", R.layout.fragment_user_collection_list_setting);
      // The plain tag for number 301; the English tag follows on the next line.
      layoutIdByTag.put("layout/fragment_user_info_input_0", R.layout.fragment_user_info_input);
      // The English tag for number 301 maps to the same id as the plain tag.
      layoutIdByTag.put("layout-en/fragment_user_info_input_0", R.layout.fragment_user_info_input);
      layoutIdByTag.put("layout/fragment_view_pager_base_0", R.layout.fragment_view_pager_base);
      layoutIdByTag.put("layout/fragment_watch_party_comment_select_0", R.layout.fragment_watch_party_comment_select);
      layoutIdByTag.put("layout/fragment_watch_party_start_0", R.layout.fragment_watch_party_start);
      layoutIdByTag.put("layout/fragment_watch_party_start_first_content_0", R.layout.fragment_watch_party_start_first_content);
      layoutIdByTag.put("layout/fragment_watch_party_start_second_content_0", R.layout.fragment_watch_party_start_second_content);
      layoutIdByTag.put("layout/fragment_watch_party_term_0", R.layout.fragment_watch_party_term);
      layoutIdByTag.put("layout/fragment_watch_party_user_kick_dilalog_0", R.layout.fragment_watch_party_user_kick_dilalog);
      layoutIdByTag.put("layout/fragment_watch_party_user_list_0", R.layout.fragment_watch_party_user_list);
      layoutIdByTag.put("layout/item_add_info_0", R.layout.item_add_info);
      layoutIdByTag.put("layout/item_add_new_profile_0", R.layout.item_add_new_profile);
      layoutIdByTag.put("layout/item_award_category_list_0", R.layout.item_award_category_list);
      layoutIdByTag.put("layout/item_award_list_0", R.layout.item_award_list);
      // The plain tag for number 314; the next line adds the large-screen tag.
      layoutIdByTag.put("layout/item_box_0", R.layout.item_box);
      // The last of the nine variant entries. Each of the nine shares its value with a plain tag,
      // which is why the table has 470 keys for 461 distinct ids.
      layoutIdByTag.put("layout-large/item_box_0", R.layout.item_box);
      layoutIdByTag.put("layout/item_category_list_0", R.layout.item_category_list);
      layoutIdByTag.put("layout/item_detail_header_0", R.layout.item_detail_header);
      layoutIdByTag.put("layout/item_detail_header_list_0", R.layout.item_detail_header_list);
      layoutIdByTag.put("layout/item_download_list_footer_0", R.layout.item_download_list_footer);
      layoutIdByTag.put("layout/item_download_list_season_number_0", R.layout.item_download_list_season_number);
      layoutIdByTag.put("layout/item_download_video_quality_list_0", R.layout.item_download_video_quality_list);
      layoutIdByTag.put("layout/item_epg_meta_0", R.layout.item_epg_meta);
      layoutIdByTag.put("layout/item_episode_category_list_0", R.layout.item_episode_category_list);
      layoutIdByTag.put("layout/item_event_0", R.layout.item_event);
      layoutIdByTag.put("layout/item_expandable_description_0", R.layout.item_expandable_description);
      layoutIdByTag.put("layout/item_favorite_top_category_0", R.layout.item_favorite_top_category);
      layoutIdByTag.put("layout/item_favorite_top_new_list_0", R.layout.item_favorite_top_new_list);
      layoutIdByTag.put("layout/item_feature_detail_header_0", R.layout.item_feature_detail_header);
      layoutIdByTag.put("layout/item_meta_grid_0", R.layout.item_meta_grid);
      layoutIdByTag.put("layout/item_meta_portrait_grid_0", R.layout.item_meta_portrait_grid);
      layoutIdByTag.put("layout/item_multi_playey_setting_list_0", R.layout.item_multi_playey_setting_list);
      layoutIdByTag.put("layout/item_my_list_0", R.layout.item_my_list);
      layoutIdByTag.put("layout/item_player_setting_list_0", R.layout.item_player_setting_list);
      layoutIdByTag.put("layout/item_point_description_0", R.layout.item_point_description);
      layoutIdByTag.put("layout/item_point_history_progress_0", R.layout.item_point_history_progress);
      layoutIdByTag.put("layout/item_product_live_0", R.layout.item_product_live);
      layoutIdByTag.put("layout/item_profile_icon_0", R.layout.item_profile_icon);
      layoutIdByTag.put("layout/item_profile_icon_list_footer_0", R.layout.item_profile_icon_list_footer);
      layoutIdByTag.put("layout/item_search_category_0", R.layout.item_search_category);
      layoutIdByTag.put("layout/item_search_filter_type_0", R.layout.item_search_filter_type);
      layoutIdByTag.put("layout/item_search_history_0", R.layout.item_search_history);
      layoutIdByTag.put("layout/item_search_person_0", R.layout.item_search_person);
      layoutIdByTag.put("layout/item_select_profile_0", R.layout.item_select_profile);
      layoutIdByTag.put("layout/item_selectable_0", R.layout.item_selectable);
      layoutIdByTag.put("layout/item_sentence_list_0", R.layout.item_sentence_list);
      layoutIdByTag.put("layout/item_setting_category_0", R.layout.item_setting_category);
      layoutIdByTag.put("layout/item_setting_category_no_title_0", R.layout.item_setting_category_no_title);
      layoutIdByTag.put("layout/item_setting_dialog_header_0", R.layout.item_setting_dialog_header);
      layoutIdByTag.put("layout/item_setting_dialog_list_0", R.layout.item_setting_dialog_list);
      layoutIdByTag.put("layout/item_setting_list_0", R.layout.item_setting_list);
      layoutIdByTag.put("layout/item_setting_list_footer_0", R.layout.item_setting_list_footer);
      layoutIdByTag.put("layout/item_setting_menu_0", R.layout.item_setting_menu);
      layoutIdByTag.put("layout/item_sort_list_0", R.layout.item_sort_list);
      layoutIdByTag.put("layout/item_thumbnail_list_0", R.layout.item_thumbnail_list);
      layoutIdByTag.put("layout/item_title_0", R.layout.item_title);
      layoutIdByTag.put("layout/item_top_category_0", R.layout.item_top_category);
      layoutIdByTag.put("layout/item_tvod_live_info_0", R.layout.item_tvod_live_info);
      layoutIdByTag.put("layout/item_tvod_live_product_0", R.layout.item_tvod_live_product);
      layoutIdByTag.put("layout/item_user_collection_action_add_list_0", R.layout.item_user_collection_action_add_list);
      layoutIdByTag.put("layout/item_user_collection_action_new_list_0", R.layout.item_user_collection_action_new_list);
      layoutIdByTag.put("layout/item_user_collection_detail_header_0", R.layout.item_user_collection_detail_header);
      layoutIdByTag.put("layout/item_user_collection_palette_0", R.layout.item_user_collection_palette);
      layoutIdByTag.put("layout/item_user_collection_theme_0", R.layout.item_user_collection_theme);
      layoutIdByTag.put("layout/item_view_controller_land_linear_0", R.layout.item_view_controller_land_linear);
      layoutIdByTag.put("layout/item_view_controller_land_linear_seek_enable_0", R.layout.item_view_controller_land_linear_seek_enable);
      layoutIdByTag.put("layout/item_view_controller_land_video_0", R.layout.item_view_controller_land_video);
      layoutIdByTag.put("layout/item_view_controller_land_video_background_0", R.layout.item_view_controller_land_video_background);
      layoutIdByTag.put("layout/item_view_controller_multi_linear_0", R.layout.item_view_controller_multi_linear);
      layoutIdByTag.put("layout/item_view_controller_multi_video_0", R.layout.item_view_controller_multi_video);
      layoutIdByTag.put("layout/item_view_controller_multi_video_background_0", R.layout.item_view_controller_multi_video_background);
      layoutIdByTag.put("layout/item_view_controller_port_linear_0", R.layout.item_view_controller_port_linear);
      layoutIdByTag.put("layout/item_view_controller_port_linear_seek_enable_0", R.layout.item_view_controller_port_linear_seek_enable);
      layoutIdByTag.put("layout/item_view_controller_port_top_0", R.layout.item_view_controller_port_top);
      layoutIdByTag.put("layout/item_view_controller_port_video_0", R.layout.item_view_controller_port_video);
      layoutIdByTag.put("layout/item_view_controller_port_video_background_0", R.layout.item_view_controller_port_video_background);
      layoutIdByTag.put("layout/item_view_controller_progress_layout_0", R.layout.item_view_controller_progress_layout);
      layoutIdByTag.put("layout/item_view_controller_skip_ripple_layout_0", R.layout.item_view_controller_skip_ripple_layout);
      layoutIdByTag.put("layout/item_view_rewind_forward_area_port_0", R.layout.item_view_rewind_forward_area_port);
      layoutIdByTag.put("layout/item_watch_party_comment_list_0", R.layout.item_watch_party_comment_list);
      layoutIdByTag.put("layout/item_watch_party_user_list_0", R.layout.item_watch_party_user_list);
      layoutIdByTag.put("layout/layout_app_settings_download_capacity_0", R.layout.layout_app_settings_download_capacity);
      layoutIdByTag.put("layout/layout_banner_0", R.layout.layout_banner);
      layoutIdByTag.put("layout/layout_edit_profile_icon_0", R.layout.layout_edit_profile_icon);
      layoutIdByTag.put("layout/layout_hulu_logo_0", R.layout.layout_hulu_logo);
      layoutIdByTag.put("layout/layout_input_birthday_0", R.layout.layout_input_birthday);
      layoutIdByTag.put("layout/layout_input_header_0", R.layout.layout_input_header);
      layoutIdByTag.put("layout/layout_input_mail_address_0", R.layout.layout_input_mail_address);
      layoutIdByTag.put("layout/layout_input_pass_code_0", R.layout.layout_input_pass_code);
      layoutIdByTag.put("layout/layout_input_text_0", R.layout.layout_input_text);
      layoutIdByTag.put("layout/layout_input_ui_title_0", R.layout.layout_input_ui_title);
      layoutIdByTag.put("layout/layout_list_empty_0", R.layout.layout_list_empty);
      layoutIdByTag.put("layout/layout_list_empty_favorite_0", R.layout.layout_list_empty_favorite);
      layoutIdByTag.put("layout/layout_list_empty_notification_real_time_0", R.layout.layout_list_empty_notification_real_time);
      layoutIdByTag.put("layout/layout_list_empty_purcased_0", R.layout.layout_list_empty_purcased);
      layoutIdByTag.put("layout/layout_list_empty_viewing_0", R.layout.layout_list_empty_viewing);
      layoutIdByTag.put("layout/layout_login_menu_0", R.layout.layout_login_menu);
      layoutIdByTag.put("layout/layout_main_bottom_tab_0", R.layout.layout_main_bottom_tab);
      layoutIdByTag.put("layout/layout_mini_player_0", R.layout.layout_mini_player);
      layoutIdByTag.put("layout/layout_multi_angle_view_0", R.layout.layout_multi_angle_view);
      layoutIdByTag.put("layout/layout_mylist_tutorial_0", R.layout.layout_mylist_tutorial);
      layoutIdByTag.put("layout/layout_next_episode_0", R.layout.layout_next_episode);
      layoutIdByTag.put("layout/layout_next_episode_open_player_0", R.layout.layout_next_episode_open_player);
      layoutIdByTag.put("layout/layout_next_episode_portal_0", R.layout.layout_next_episode_portal);
      layoutIdByTag.put("layout/layout_non_login_download_0", R.layout.layout_non_login_download);
      layoutIdByTag.put("layout/layout_non_login_favorite_0", R.layout.layout_non_login_favorite);
      layoutIdByTag.put("layout/layout_non_login_products_0", R.layout.layout_non_login_products);
      layoutIdByTag.put("layout/layout_non_login_purchaged_0", R.layout.layout_non_login_purchaged);
      layoutIdByTag.put("layout/layout_non_login_viewing_0", R.layout.layout_non_login_viewing);
      layoutIdByTag.put("layout/layout_offline_0", R.layout.layout_offline);
      layoutIdByTag.put("layout/layout_profile_edit_dialog_0", R.layout.layout_profile_edit_dialog);
      layoutIdByTag.put("layout/layout_register_select_default_button_0", R.layout.layout_register_select_default_button);
      layoutIdByTag.put("layout/layout_register_select_rental_button_0", R.layout.layout_register_select_rental_button);
      layoutIdByTag.put("layout/layout_register_welcome_description_0", R.layout.layout_register_welcome_description);
      layoutIdByTag.put("layout/layout_schedule_tutorial_0", R.layout.layout_schedule_tutorial);
      layoutIdByTag.put("layout/layout_search_keyword_input_0", R.layout.layout_search_keyword_input);
      layoutIdByTag.put("layout/layout_search_result_0", R.layout.layout_search_result);
      layoutIdByTag.put("layout/layout_search_section_0", R.layout.layout_search_section);
      layoutIdByTag.put("layout/layout_simple_button_0", R.layout.layout_simple_button);
      layoutIdByTag.put("layout/layout_store_tutorial_0", R.layout.layout_store_tutorial);
      layoutIdByTag.put("layout/layout_terms_pop_up_0", R.layout.layout_terms_pop_up);
      layoutIdByTag.put("layout/layout_text_view_with_arrow_0", R.layout.layout_text_view_with_arrow);
      layoutIdByTag.put("layout/layout_unplayable_0", R.layout.layout_unplayable);
      layoutIdByTag.put("layout/layout_unplayable_fire_os_0", R.layout.layout_unplayable_fire_os);
      layoutIdByTag.put("layout/layout_viewing_confirm_0", R.layout.layout_viewing_confirm);
      layoutIdByTag.put("layout/layout_viewing_episode_0", R.layout.layout_viewing_episode);
      layoutIdByTag.put("layout/layout_viewing_trailer_0", R.layout.layout_viewing_trailer);
      layoutIdByTag.put("layout/layout_watch_party_0", R.layout.layout_watch_party);
      layoutIdByTag.put("layout/layout_watch_party_comment_header_0", R.layout.layout_watch_party_comment_header);
      layoutIdByTag.put("layout/live_item_layout_0", R.layout.live_item_layout);
      layoutIdByTag.put("layout/notify_icon_layout_0", R.layout.notify_icon_layout);
      layoutIdByTag.put("layout/precaution_icon_layout_0", R.layout.precaution_icon_layout);
      layoutIdByTag.put("layout/share_icon_layout_0", R.layout.share_icon_layout);
      layoutIdByTag.put("layout/toolbar_account_password_0", R.layout.toolbar_account_password);
      layoutIdByTag.put("layout/toolbar_daily_epg_0", R.layout.toolbar_daily_epg);
      layoutIdByTag.put("layout/toolbar_epg_0", R.layout.toolbar_epg);
      layoutIdByTag.put("layout/toolbar_event_0", R.layout.toolbar_event);
      layoutIdByTag.put("layout/toolbar_pager_item_0", R.layout.toolbar_pager_item);
      layoutIdByTag.put("layout/toolbar_pager_item_child_0", R.layout.toolbar_pager_item_child);
      layoutIdByTag.put("layout/toolbar_top_0", R.layout.toolbar_top);
      layoutIdByTag.put("layout/toolbar_webview_0", R.layout.toolbar_webview);
      layoutIdByTag.put("layout/view_available_point_0", R.layout.view_available_point);
      layoutIdByTag.put("layout/view_bottom_tab_0", R.layout.view_bottom_tab);
      layoutIdByTag.put("layout/view_complete_button_0", R.layout.view_complete_button);
      layoutIdByTag.put("layout/view_countdown_timer_0", R.layout.view_countdown_timer);
      layoutIdByTag.put("layout/view_delete_button_0", R.layout.view_delete_button);
      layoutIdByTag.put("layout/view_detail_tag_0", R.layout.view_detail_tag);
      layoutIdByTag.put("layout/view_detail_tvod_live_tag_0", R.layout.view_detail_tvod_live_tag);
      layoutIdByTag.put("layout/view_download_setting_button_0", R.layout.view_download_setting_button);
      layoutIdByTag.put("layout/view_download_snack_0", R.layout.view_download_snack);
      layoutIdByTag.put("layout/view_edit_text_input_password_0", R.layout.view_edit_text_input_password);
      layoutIdByTag.put("layout/view_episode_tvod_live_main_0", R.layout.view_episode_tvod_live_main);
      layoutIdByTag.put("layout/view_filtering_button_0", R.layout.view_filtering_button);
      layoutIdByTag.put("layout/view_list_tag_0", R.layout.view_list_tag);
      layoutIdByTag.put("layout/view_purchased_badge_0", R.layout.view_purchased_badge);
      layoutIdByTag.put("layout/view_purchased_badge_list_0", R.layout.view_purchased_badge_list);
      layoutIdByTag.put("layout/view_series_tvod_live_main_0", R.layout.view_series_tvod_live_main);
      layoutIdByTag.put("layout/view_skip_to_main_story_button_0", R.layout.view_skip_to_main_story_button);
      layoutIdByTag.put("layout/view_toolbar_info_button_0", R.layout.view_toolbar_info_button);
      layoutIdByTag.put("layout/view_toolbar_point_0", R.layout.view_toolbar_point);
      layoutIdByTag.put("layout/watch_party_icon_layout_0", R.layout.watch_party_icon_layout);
      // This entry and the next one match the two out-of-order entries at the end of layoutIds.
      // Their order here has no effect, since HashMap does not keep order.
      layoutIdByTag.put("layout/view_plan_select_image_0", R.layout.view_plan_select_image);
      // The final tag, for the layout numbered 461. A new layout needs a line here as well as an
      // entry in layoutIds and a case in createBindingGroupTen; otherwise getLayoutId returns 0
      // for its tag.
      layoutIdByTag.put("layout/layout_play_rights_non_login_0", R.layout.layout_play_rights_non_login);
    }
  }
}
