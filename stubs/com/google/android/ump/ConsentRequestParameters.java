// Stand-in for the consent platform's request parameters.
package com.google.android.ump;

public class ConsentRequestParameters {
    boolean tagForUnderAgeOfConsent;

    public static class Builder {
        private boolean tagForUnderAgeOfConsent;

        public Builder setTagForUnderAgeOfConsent(boolean tag) {
            this.tagForUnderAgeOfConsent = tag;
            return this;
        }

        public ConsentRequestParameters build() {
            ConsentRequestParameters params = new ConsentRequestParameters();
            params.tagForUnderAgeOfConsent = tagForUnderAgeOfConsent;
            return params;
        }
    }
}
