// Stand-in for Google's consent SDK: the status stays UNKNOWN.
package com.google.ads.consent;

public class ConsentInformation {
    public static ConsentInformation getInstance(android.content.Context context) { return new ConsentInformation(); }
    public ConsentStatus getConsentStatus() { return ConsentStatus.UNKNOWN; }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        // Answers at once on the calling thread; the SDK asks its server first.
        listener.onConsentInfoUpdated(getConsentStatus());
    }
}
