// Stand-in for the AMPS ad SDK (xyz.adscope.amps, not served by any registry): no ad network; it
// shows a plain placeholder where the ad would be.
package xyz.adscope.amps.config;

public class AMPSRequestParameters {
    private String spaceId;

    public String getSpaceId() {
        return spaceId;
    }

    /** Only the space id matters here; the time-out and size are taken and not used. */
    public static class Builder {
        private final AMPSRequestParameters parameters = new AMPSRequestParameters();

        public Builder setSpaceId(String spaceId) {
            parameters.spaceId = spaceId;
            return this;
        }

        public Builder setTimeOut(int timeOut) {
            return this;
        }

        public Builder setWidth(int width) {
            return this;
        }

        public Builder setHeight(int height) {
            return this;
        }

        public AMPSRequestParameters build() {
            return parameters;
        }
    }
}
