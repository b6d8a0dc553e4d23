// Stand-in for Google's consent SDK.
package com.google.ads.consent;

/**
 * The SDK also has PERSONALIZED.
 */
public enum ConsentStatus { NON_PERSONALIZED, UNKNOWN }
