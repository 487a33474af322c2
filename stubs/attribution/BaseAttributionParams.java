// Stand-in for the Galdelia attribution SDK's parameter source (not served by any registry; the
// tree's galdelia.referrer.AttributionParams extends it).
package attribution;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseAttributionParams {
    /** Adds this source's parameters to an outgoing event's map and returns it. */
    public abstract Map fillParams(HashMap params);

    /** Starts collecting what the parameters need; a source with nothing to collect does nothing. */
    public void fetchInstallReferrers() {
    }
}
