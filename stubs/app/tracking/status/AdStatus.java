// Stand-in for the AppBrain SDK (app.tracking.status.AdStatus): why a mediated ad did not load.
package app.tracking.status;

public enum AdStatus {
    NO_FILL,
    ERROR
}
