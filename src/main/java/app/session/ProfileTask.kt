package app.session

// Mode 0 marks the app as backgrounded; any other mode starts or resumes a session.
class ProfileTask(private val tracker: SessionTracker, private val mode: Int) : Runnable {
    /**
     * The profile is saved right after each change. The tracker queues these tasks on its
     * single-thread executor, so its updates run one at a time.
     */
    override fun run() {
        when (mode) {
            0 -> {
                tracker.getProfile().markBackground()
                tracker.saveProfile()
            }

            2 -> {
                tracker.getProfile().resumeSession(SessionTracker.sessionTimeout)
                tracker.saveProfile()
            }

            else -> {
                tracker.getProfile().resumeSession(SessionTracker.sessionTimeout)
                tracker.saveProfile()
            }
        }
    }
}
