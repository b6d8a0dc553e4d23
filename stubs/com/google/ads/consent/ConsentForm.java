// Stand-in for Google's consent SDK: the form loads at once and shows nothing.
package com.google.ads.consent;

public class ConsentForm {
    private ConsentFormListener listener;

    public void load() { listener.onConsentFormLoaded(); }
    /**
     * Never reports opened or closed, which the SDK's form does once the user answers.
     */
    public void show() {}

    public static class Builder {
        private final ConsentForm form = new ConsentForm();

        public Builder(android.content.Context context, java.net.URL privacyUrl) {}
        public Builder withListener(ConsentFormListener listener) { form.listener = listener; return this; }
        public Builder withPersonalizedAdsOption() { return this; }
        public Builder withNonPersonalizedAdsOption() { return this; }
        public Builder withAdFreeOption() { return this; }
        public ConsentForm build() { return form; }
    }
}
