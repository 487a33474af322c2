// Stand-in for Google Mobile Ads (com.google.android.gms.ads.initialization.InitializationStatus):
// not served by any registry. The stand-in has no mediation adapters to report on.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
