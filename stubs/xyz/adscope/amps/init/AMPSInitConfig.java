// Stand-in for the AMPS ad SDK (xyz.adscope.amps, not served by any registry): no ad network; it
// shows a plain placeholder where the ad would be.
package xyz.adscope.amps.init;

import xyz.adscope.amps.config.AMPSPrivacyConfig;

public class AMPSInitConfig {
    private String appId;
    private AMPSPrivacyConfig privacyConfig = new AMPSPrivacyConfig();

    public String getAppId() {
        return appId;
    }

    /** What the privacy config's getDevOaid returns. */
    public String getCustomOAID() {
        return privacyConfig.getDevOaid();
    }

    /** The app name and debug log are taken and not used. */
    public static class Builder {
        private final AMPSInitConfig config = new AMPSInitConfig();

        public Builder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder setAppName(String appName) {
            return this;
        }

        public Builder openDebugLog(boolean debugLog) {
            return this;
        }

        public Builder setAMPSPrivacyConfig(AMPSPrivacyConfig privacyConfig) {
            config.privacyConfig = privacyConfig;
            return this;
        }

        public AMPSInitConfig build() {
            return config;
        }
    }
}
