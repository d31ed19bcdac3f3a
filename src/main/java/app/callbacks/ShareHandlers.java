package app.callbacks;

/**
 * Who owns a share server: the foreground share service or the in-app controller.
 */
public enum ShareHandlers {
    SERVICE,
    LOCAL
}
