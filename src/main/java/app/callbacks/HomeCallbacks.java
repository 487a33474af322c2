package app.callbacks;

/** Implemented by HomeActivity, the host of the reader's verse actions. */
public interface HomeCallbacks {
}
