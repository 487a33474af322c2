// Stand-in for the Galdelia attribution SDK's session settings (not served by any registry; the
// tree's app.session.SessionTracker reads them).
package config;

public final class SessionDefaults {
    /** A return within this time continues the session. */
    public static final long SESSION_TIMEOUT_MS = 30L * 60L * 1000L;

    private SessionDefaults() {
    }
}
