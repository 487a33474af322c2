package app.ads;

/**
 * Holds one mutable float. Nothing here bounds or initialises scale beyond 0.
 */
public final class ScaleHolder implements g2.j_2 {
    public float scale;
}
