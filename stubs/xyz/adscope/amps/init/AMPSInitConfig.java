// Stand-in for the AMPS ad SDK (xyz.adscope.amps, not served by any registry): no ad network; it
// shows a plain placeholder where the ad would be.
package xyz.adscope.amps.init;

import xyz.adscope.amps.config.AMPSPrivacyConfig;

public class AMPSInitConfig {
    private String appId;
    private String appName;
    private boolean debugLog;
    private AMPSPrivacyConfig privacyConfig = new AMPSPrivacyConfig();

    public String getAppId() {
        return appId;
    }

    /** What the privacy config's getDevOaid returns. */
    public String getCustomOAID() {
        return privacyConfig.getDevOaid();
    }

    public static class Builder {
        private final AMPSInitConfig config = new AMPSInitConfig();

        public Builder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder setAppName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder openDebugLog(boolean debugLog) {
            config.debugLog = debugLog;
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
