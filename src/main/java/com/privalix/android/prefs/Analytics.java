/*
 * Builds the web addresses the app opens and logs screen views to Firebase Analytics. Path getters
 * return relative paths, and the URL methods prepend the web host, which is read once at class
 * load. buildUrl with a map adds query parameters on top of that. The remaining getters return
 * fixed strings.
 */
package com.privalix.android.prefs;

import android.net.Uri;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.privalix.android.MyRenaultApplication;

import java.util.Map;

/**
 * The web pages the app opens (paths on the service's mobile web, and the URLs built from them)
 * and the screen tracking. The web host is the setting "privalix.webUrl".
 */
public final class Analytics {
    /**
     * Read from a system property once, when the class loads; a later change has no effect, and
     * the default applies when the property is unset.
     */
    private static final String WEB_URL = System.getProperty("privalix.webUrl", "https://m.automaker.example");

    private Analytics() {
    }

    public static String getBrand() {
        return "RSM";
    }

    public static String getAppScheme() {
        // A custom-scheme URI, not under the web host, so buildUrl must not be applied to it.
        return "myrenault://app/rnApp";
    }

    public static String buildUrl(String path) {
        // Plain joining, so the path must start with a slash: "/terms/service" becomes the host
        // followed by /terms/service.
        return WEB_URL + path;
    }

    public static String buildUrl(String path, Map<String, String> params) {
        // Starts from the joined URL and appends each pair in the map's iteration order.
        // Uri.Builder encodes keys and values, so {"a": "b c"} gives ?a=b%20c. A null map throws.
        Uri.Builder builder = Uri.parse(buildUrl(path)).buildUpon();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }

    /** Tracks a page or action of the app under its path and section title. */
    public static void logEvent(String path, String title) {
        Bundle params = new Bundle();
        // Sent as a screen_view event with the path as screen name and the title as screen class,
        // through the application's Firebase instance.
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, path);
        params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, title);
        FirebaseAnalytics.getInstance(MyRenaultApplication.getInstance()).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
    }

    /**
     * Returns a path, not a full URL; buildUrl makes it absolute.
     */
    public static String getMainUrl() {
        return "/main";
    }

    /**
     * Also a path: the root of the terms pages, whose subpaths serviceTermsUrl and privacyTermsUrl
     * turn into full URLs.
     */
    public static String getBaseUrl() {
        return "/terms";
    }

    /**
     * Unlike the getters around it, this method and privacyTermsUrl return full URLs with the
     * host.
     */
    public static String serviceTermsUrl() {
        return buildUrl("/terms/service");
    }

    public static String privacyTermsUrl() {
        return buildUrl("/terms/privacy");
    }

    public static String getMessageBoxPath() {
        return "/message/list";
    }

    public static String newsLetterPath() {
        return "/notice/list";
    }

    public static String angelCenterTalkPath() {
        return "/angelcenter/info";
    }

    public static String callCenterInfoPath() {
        return "/angelcenter/callcenterinfo";
    }

    public static String faqPath() {
        return "/angelcenter/faq";
    }

    public static String emailConsultPath() {
        return "/angelcenter/question/list";
    }

    public static String snsPath() {
        return "/angelcenter/renaultsns";
    }

    public static String insuranceConnectPath() {
        return "/vehicle/insurance";
    }

    public static String expendablesPath() {
        return "/vehicle/expendables";
    }

    public static String periodicInspectionPath() {
        return "/vehicle/periodicInspection";
    }

    public static String recallNoticePath() {
        return "/vehicle/recall/list";
    }

    public static String getPremiumReportPath() {
        return "/vehicle/premiumReport";
    }

    public static String getHappyCarePath() {
        return "/happycare/info";
    }

    public static String getHappyCareExtensionPath() {
        return "/onlineshop/happycareExtension";
    }

    public static String accessoryPath() {
        return "/onlineshop/accessory";
    }

    public static String getAccShopPath() {
        return "/onlineshop/accshop";
    }

    public static String getHotDealPath() {
        return "/onlineshop/hotdeal";
    }

    public static String getContractConfirmPath() {
        return "/onlineshop/contractConfirm";
    }

    public static String onlineShopApplyPath() {
        return "/onlineshop/apply";
    }

    public static String testCarPath() {
        return "/onlineshop/testcar";
    }

    public static String easyConnectPath() {
        return "/service/easyConnect";
    }

    public static String getEventPath() {
        return "/event/list";
    }

    public static String getHoneyTipPath() {
        return "/event/honeyTip";
    }

    public static String getReBuyBenefitPath() {
        return "/event/newcarbuy";
    }

    public static String bannerPath() {
        return "/event/banner";
    }

    public static String getVersionInfoPath() {
        return "/config/version";
    }

    public static String getAddressSearchPath() {
        return "/member/addressSearch";
    }

    public static String changeEmailPath() {
        return "/member/changeEmail";
    }

    public static String changeEmailAccountPath() {
        return "/member/changeEmailAccount";
    }

    /**
     * Returns a path like the others, not a key.
     */
    public static String getFindAccountKey() {
        return "/member/findAccount";
    }

    /**
     * This and getChangeAccountUrl return paths too.
     */
    public static String getActivateAccountUrl() {
        return "/member/activateAccount";
    }

    public static String getChangeAccountUrl() {
        return "/member/changeAccount";
    }

    /** Pages that are reloaded when the web popup comes back to the front. */
    public static String getResumeReloadUrl() {
        return "/happycare/apply";
    }

    /**
     * A subpath of easyConnectPath, paired with getResumeReloadUrl.
     */
    public static String getResumeReloadExtraUrl() {
        return "/service/easyConnect/apply";
    }
}
