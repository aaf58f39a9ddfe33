// Stand-in for the Piwik Android SDK (org.piwik.sdk:piwik-sdk, not served by Maven Central):
// only what MyRenaultApplication.getPiwikTracker calls.
package org.piwik.sdk;

public final class TrackerBuilder {
    private final String apiUrl;
    private final int siteId;

    private TrackerBuilder(String apiUrl, int siteId) {
        this.apiUrl = apiUrl;
        this.siteId = siteId;
    }

    /**
     * The apiUrl is not checked here, unlike Piwik.
     */
    public static TrackerBuilder createDefault(String apiUrl, int siteId) {
        return new TrackerBuilder(apiUrl, siteId);
    }

    public Tracker build(Piwik piwik) {
        return new Tracker(piwik, apiUrl, siteId);
    }
}
