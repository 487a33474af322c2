package app.listeners;

/**
 * One remote page of a book's chronology: the address its image is loaded from.
 */
public final class ChronologyImage {
    public final String source;

    public ChronologyImage(String source) {
        this.source = source;
    }
}
