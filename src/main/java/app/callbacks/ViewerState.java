/*
 * The two statuses a viewer can have; ShareSession starts in LIVE.
 */
package app.callbacks;

public enum ViewerState {
    LIVE,
    AWAY
}
