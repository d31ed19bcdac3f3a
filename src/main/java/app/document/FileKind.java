/*
 * Result categories of MimeClassifier.classify; UNKNOWN is returned when nothing matches.
 */
package app.document;

public enum FileKind {
    IMAGE,
    MEDIA,
    TEXT,
    PDF,
    UNKNOWN;
}
