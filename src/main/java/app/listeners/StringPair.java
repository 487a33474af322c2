/*
 * Mutable pair of two strings with public fields and no behavior.
 */
package app.listeners;

public final class StringPair {
    public String first;
    public String second;
}
