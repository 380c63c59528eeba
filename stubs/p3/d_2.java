// Stand-in for the consent platform's request parameters.
package p3;

public class d_2 {
    boolean tagForUnderAgeOfConsent;

    public static class a_2 {
        private boolean tagForUnderAgeOfConsent;

        // tag for under age of consent
        public a_2 b(boolean tag) {
            this.tagForUnderAgeOfConsent = tag;
            return this;
        }

        // build
        public d_2 a() {
            d_2 params = new d_2();
            params.tagForUnderAgeOfConsent = tagForUnderAgeOfConsent;
            return params;
        }
    }
}
