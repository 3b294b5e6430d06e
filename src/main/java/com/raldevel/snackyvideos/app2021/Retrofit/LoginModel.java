/*
 * Gson model for the login response. It holds the access token, its type and expiry, and the base
 * and URL strings, all as raw strings with no parsing or checks.
 */
package com.raldevel.snackyvideos.app2021.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginModel {
    @SerializedName("access_token")
    @Expose
    private String accessToken;
    @SerializedName("base_01")
    @Expose
    private String base01;
    @SerializedName("base_02")
    @Expose
    private String base02;
    @SerializedName("base_03")
    @Expose
    private String base03;
    @SerializedName("base_04")
    @Expose
    private String base04;
    /**
     * Kept as the raw string from the server. Nothing here turns it into a date, so a caller that
     * compares expiry must parse it first.
     */
    @SerializedName("expires_at")
    @Expose
    private String expiresAt;

    /**
     * Gson matches keys case-sensitively, so the server must send the mixed-case key main_base_Ads
     * exactly as written.
     */
    @SerializedName("main_base_Ads")
    @Expose
    private String mainBaseAds;

    @SerializedName("main_base_image")
    @Expose
    private String mainBaseImage;

    @SerializedName("main_base_video")
    @Expose
    private String mainBaseVideo;
    /**
     * The three masking strings are stored as sent, with no check that they are valid URLs.
     */
    @SerializedName("masking_effects_url")
    @Expose
    private String maskingEffectsUrl;
    @SerializedName("masking_image_url")
    @Expose
    private String maskingImageUrl;
    @SerializedName("masking_video_url")
    @Expose
    private String maskingVideoUrl;
    /**
     * Delivered alongside accessToken. Nothing in this class joins the two into a header value.
     */
    @SerializedName("token_type")
    @Expose
    private String tokenType;

    /**
     * Each getter returns null when its key was missing from the response, because Gson leaves
     * absent fields unset.
     */
    public String getAccessToken() {
        return accessToken;
    }

    public String getBase01() {
        return base01;
    }

    public String getBase02() {
        return base02;
    }

    public String getBase03() {
        return base03;
    }

    public String getBase04() {
        return base04;
    }

    public String getExpiresAt() {
        return expiresAt;
    }

    public String getMainBaseAds() {
        return mainBaseAds;
    }

    public String getMainBaseImage() {
        return mainBaseImage;
    }

    public String getMainBaseVideo() {
        return mainBaseVideo;
    }

    public String getMaskingEffectsUrl() {
        return maskingEffectsUrl;
    }

    public String getMaskingImageUrl() {
        return maskingImageUrl;
    }

    public String getMaskingVideoUrl() {
        return maskingVideoUrl;
    }

    public String getTokenType() {
        return tokenType;
    }

    /**
     * The setters assign without validation, so code can fill or override any value after parsing.
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setBase01(String base01) {
        this.base01 = base01;
    }

    public void setBase02(String base02) {
        this.base02 = base02;
    }

    public void setBase03(String base03) {
        this.base03 = base03;
    }

    public void setBase04(String base04) {
        this.base04 = base04;
    }

    public void setExpiresAt(String expiresAt) {
        this.expiresAt = expiresAt;
    }

    public void setMainBaseAds(String mainBaseAds) {
        this.mainBaseAds = mainBaseAds;
    }

    public void setMainBaseImage(String mainBaseImage) {
        this.mainBaseImage = mainBaseImage;
    }

    public void setMainBaseVideo(String mainBaseVideo) {
        this.mainBaseVideo = mainBaseVideo;
    }

    public void setMaskingEffectsUrl(String maskingEffectsUrl) {
        this.maskingEffectsUrl = maskingEffectsUrl;
    }

    public void setMaskingImageUrl(String maskingImageUrl) {
        this.maskingImageUrl = maskingImageUrl;
    }

    public void setMaskingVideoUrl(String maskingVideoUrl) {
        this.maskingVideoUrl = maskingVideoUrl;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }
}
