package app.cast;

/**
 * What the local proxy can serve under a token: a {@link LocalFile} or a {@link RemoteFile}.
 */
public interface MediaSource {
}
