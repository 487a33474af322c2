// Stand-in for the User Messaging Platform (com.google.android.ump.ConsentRequestParameters): not
// served by any registry.
package com.google.android.ump;

public class ConsentRequestParameters {
    ConsentRequestParameters() {
    }

    public static final class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
