/*
 * Runs one of two state changes on a ManagedStream, chosen by kind when the runnable is built.
 */
package app.remote;

public final class StreamStateRunnable implements Runnable {
	public final int kind;
	public final ManagedStream stream;

	public StreamStateRunnable(ManagedStream stream, int kind) {
		this.kind = kind;
		this.stream = stream;
	}

	// Kind 0 leaves backoff and restarts the stream; any other kind marks an open stream healthy.
	@Override
	public final void run() {
		switch (kind) {
			case 0 -> {
				ManagedStream stream = this.stream;
				com.bumptech.glide.e_2.Y(
						stream.state == StreamState.Backoff,
						"State should still be backoff but was %s",
						stream.state);
				// Kind 0 needs the stream still in Backoff, puts it back to Initial and then
				// starts it, checking afterwards that it started.
				stream.state = StreamState.Initial;
				stream.start();
				com.bumptech.glide.e_2.Y(stream.isStarted(), "Stream should have started");
			}
			default -> {
				ManagedStream stream = this.stream;
				// A stream that is no longer open keeps its current state.
				if (stream.isOpen()) stream.state = StreamState.Healthy;
			}
		}
	}
}
