// Stand-in for Google Mobile Ads' InitializationStatus (no adapters here, so it holds nothing).
package com.google.android.gms.ads.initialization;

/**
 * The SDK's interface declares getAdapterStatusMap; this one declares nothing.
 */
public interface InitializationStatus {
}
