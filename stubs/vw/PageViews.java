// Stand-in for the page-view part of the app maker's analytics library (vw): kept by Analytics, nothing is sent.
package vw;

public final class PageViews {
    private PageViews() {
    }

    public static void trackPage(String page) {
        Analytics.record("page " + page);
    }
}
