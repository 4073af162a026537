// Stand-in for the AMPS ad SDK (xyz.adscope.amps, not served by any registry): no ad network; it
// shows a plain placeholder where the ad would be.
package xyz.adscope.amps.config;

/** The app overrides what it may share; by default nothing. */
public class AMPSPrivacyConfig {
    public String getDevOaid() {
        return null;
    }
}
