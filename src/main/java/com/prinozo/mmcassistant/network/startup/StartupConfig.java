/*
 * Holds the startup configuration returned by StartUpConfigService: a polyvHost string, the
 * agreement, policy, about and popup texts in Pact, a home video URL and image, and an int named
 * showCustomerService.
 */
package com.prinozo.mmcassistant.network.startup;

public class StartupConfig {
    public String polyvHost;
    public Pact pact;
    public HomeVideo homeVideo;
    public int showCustomerService;

    public static class Pact {
        public String userAgreement;
        public String privacyPolicy;
        public String about;
        public String popText;
    }

    public static class HomeVideo {
        public String url;
        public String img;
    }
}
