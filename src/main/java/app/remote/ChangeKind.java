/*
 * Names five kinds of change; the empty constructor adds no state.
 */
package app.remote;

public enum ChangeKind {
    NoChange,
    Added,
    Removed,
    Current,
    Reset;

    ChangeKind() {

    }
}
