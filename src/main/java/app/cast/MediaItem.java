/*
 * Common view of a castable source: a title to show and a MIME type.
 */
package app.cast;

public interface MediaItem {
    String getMimeType();

    String getTitle();
}
