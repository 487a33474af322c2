package app.core;

import app.common.CollectionUtils;

/**
 * Only the message reaches Exception; construction also registers the given CollectionUtils.
 */
public final class RenderException extends Exception {
    public RenderException(String message, CollectionUtils collectionUtils) {
        super(message);
        CollectionUtils.register(collectionUtils);
    }
}
