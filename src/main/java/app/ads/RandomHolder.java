/*
 * Holds one java.util.Random, shared through the static field random.
 */
package app.ads;

import java.util.Random;

public abstract class RandomHolder {
    public static final Random random = new Random();
}
