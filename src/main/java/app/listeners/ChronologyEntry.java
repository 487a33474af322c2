/*
 * Holds one chronology page: a kind number, which picks its view type, and the image it shows.
 */
package app.listeners;

public final class ChronologyEntry {
        public final int kind;
        public final ChronologyImage image;

        public ChronologyEntry(int kind, ChronologyImage image) {
            this.kind = kind;
            this.image = image;
        }
    }
