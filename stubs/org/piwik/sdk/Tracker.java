// Stand-in for the Piwik Android SDK (org.piwik.sdk:piwik-sdk, not served by Maven Central):
// the app creates a tracker but never sends anything through it.
package org.piwik.sdk;

/**
 * Unlike Piwik's, this tracker sends nothing.
 */
public final class Tracker {
    private final Piwik piwik;
    private final String apiUrl;
    private final int siteId;

    Tracker(Piwik piwik, String apiUrl, int siteId) {
        this.piwik = piwik;
        this.apiUrl = apiUrl;
        this.siteId = siteId;
    }
}
