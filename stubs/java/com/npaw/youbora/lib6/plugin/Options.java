/* Stand-in for NPAW Youbora lib6's com.npaw.youbora.lib6.plugin.Options (no registry serves the library): the values that the app sets and reads. */
package com.npaw.youbora.lib6.plugin;

import android.os.Bundle;

/**
 * Most values here can be set but never read back, as they have no getter, unlike the library's
 * Options, which has a getter for each option.
 */
public class Options {
    private String contentChannel;
    private String contentCustomDimension8;
    private String contentEpisodeTitle;
    private Bundle contentMetadata;
    private String accountCode;
    private String contentCdn;
    private String contentCdnNode;
    private String contentCdnType;
    private String contentContractedResolution;
    private String contentCustomDimension1;
    private String contentCustomDimension10;
    private String contentCustomDimension2;
    private String contentCustomDimension3;
    private String contentCustomDimension4;
    private String contentCustomDimension5;
    private String contentCustomDimension6;
    private String contentCustomDimension7;
    private String contentCustomDimension9;
    private String contentDrm;
    private String contentEncodingAudioCodec;
    private String contentEncodingCodecProfile;
    private String contentEncodingContainerFormat;
    private String contentEncodingVideoCodec;
    private String contentGenre;
    private String contentId;
    private Boolean contentIsLive;
    private Boolean contentIsLiveNoSeek;
    private String contentLanguage;
    private String contentPackage;
    private String contentPlaybackType;
    private String contentStreamingProtocol;
    private String contentSubtitles;
    private String contentTitle;
    private String contentType;
    private String deviceCode;
    private String deviceType;
    private String program;
    private String userType;
    private String username;

    public String getContentCustomDimension3() {
        return contentCustomDimension3;
    }

    public String getContentCustomDimension4() {
        return contentCustomDimension4;
    }

    public String getContentCustomDimension5() {
        return contentCustomDimension5;
    }

    public String getContentCustomDimension6() {
        return contentCustomDimension6;
    }

    public String getContentCustomDimension7() {
        return contentCustomDimension7;
    }

    public String getContentChannel() {
        return contentChannel;
    }

    public void setContentChannel(String contentChannel) {
        this.contentChannel = contentChannel;
    }

    public String getContentCustomDimension8() {
        return contentCustomDimension8;
    }

    public void setContentCustomDimension8(String contentCustomDimension8) {
        this.contentCustomDimension8 = contentCustomDimension8;
    }

    public String getContentEpisodeTitle() {
        return contentEpisodeTitle;
    }

    public void setContentEpisodeTitle(String contentEpisodeTitle) {
        this.contentEpisodeTitle = contentEpisodeTitle;
    }

    public Bundle getContentMetadata() {
        return contentMetadata;
    }

    public void setContentMetadata(Bundle contentMetadata) {
        this.contentMetadata = contentMetadata;
    }

    public void setAccountCode(String accountCode) {
        this.accountCode = accountCode;
    }

    public void setContentCdn(String contentCdn) {
        this.contentCdn = contentCdn;
    }

    public void setContentCdnNode(String contentCdnNode) {
        this.contentCdnNode = contentCdnNode;
    }

    public void setContentCdnType(String contentCdnType) {
        this.contentCdnType = contentCdnType;
    }

    public void setContentContractedResolution(String contentContractedResolution) {
        this.contentContractedResolution = contentContractedResolution;
    }

    public void setContentCustomDimension1(String contentCustomDimension1) {
        this.contentCustomDimension1 = contentCustomDimension1;
    }

    public void setContentCustomDimension10(String contentCustomDimension10) {
        this.contentCustomDimension10 = contentCustomDimension10;
    }

    public void setContentCustomDimension2(String contentCustomDimension2) {
        this.contentCustomDimension2 = contentCustomDimension2;
    }

    public void setContentCustomDimension3(String contentCustomDimension3) {
        this.contentCustomDimension3 = contentCustomDimension3;
    }

    public void setContentCustomDimension4(String contentCustomDimension4) {
        this.contentCustomDimension4 = contentCustomDimension4;
    }

    public void setContentCustomDimension5(String contentCustomDimension5) {
        this.contentCustomDimension5 = contentCustomDimension5;
    }

    public void setContentCustomDimension6(String contentCustomDimension6) {
        this.contentCustomDimension6 = contentCustomDimension6;
    }

    public void setContentCustomDimension7(String contentCustomDimension7) {
        this.contentCustomDimension7 = contentCustomDimension7;
    }

    public void setContentCustomDimension9(String contentCustomDimension9) {
        this.contentCustomDimension9 = contentCustomDimension9;
    }

    public void setContentDrm(String contentDrm) {
        this.contentDrm = contentDrm;
    }

    public void setContentEncodingAudioCodec(String contentEncodingAudioCodec) {
        this.contentEncodingAudioCodec = contentEncodingAudioCodec;
    }

    public void setContentEncodingCodecProfile(String contentEncodingCodecProfile) {
        this.contentEncodingCodecProfile = contentEncodingCodecProfile;
    }

    public void setContentEncodingContainerFormat(String contentEncodingContainerFormat) {
        this.contentEncodingContainerFormat = contentEncodingContainerFormat;
    }

    public void setContentEncodingVideoCodec(String contentEncodingVideoCodec) {
        this.contentEncodingVideoCodec = contentEncodingVideoCodec;
    }

    public void setContentGenre(String contentGenre) {
        this.contentGenre = contentGenre;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentIsLive(Boolean contentIsLive) {
        this.contentIsLive = contentIsLive;
    }

    public void setContentIsLiveNoSeek(Boolean contentIsLiveNoSeek) {
        this.contentIsLiveNoSeek = contentIsLiveNoSeek;
    }

    public void setContentLanguage(String contentLanguage) {
        this.contentLanguage = contentLanguage;
    }

    public void setContentPackage(String contentPackage) {
        this.contentPackage = contentPackage;
    }

    public void setContentPlaybackType(String contentPlaybackType) {
        this.contentPlaybackType = contentPlaybackType;
    }

    public void setContentStreamingProtocol(String contentStreamingProtocol) {
        this.contentStreamingProtocol = contentStreamingProtocol;
    }

    public void setContentSubtitles(String contentSubtitles) {
        this.contentSubtitles = contentSubtitles;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setProgram(String program) {
        this.program = program;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
