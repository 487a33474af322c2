package app.core;

/**
 * Only the message reaches Exception. (The library's version also registered a CollectionUtils,
 * a class that is not here.)
 */
public final class RenderException extends Exception {
    public RenderException(String message) {
        super(message);
    }
}
