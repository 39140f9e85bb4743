/*
 * Stand-in for Google Nearby Connections (com.google.android.gms:play-services-nearby): the library
 * is not served here, and its medium is a device radio. This copy carries connections and payloads
 * between the Activities of one process (each Activity is one phone); see connection/Medium.java.
 * Only the members the app calls.
 */
package com.google.android.gms.nearby.connection;

/**
 * Options for advertising; only the strategy is settable, and the medium ignores it.
 */
public final class AdvertisingOptions {

    private AdvertisingOptions() {
    }

    public static final class Builder {

        public Builder setStrategy(Strategy strategy) {
            return this;
        }

        public AdvertisingOptions build() {
            return new AdvertisingOptions();
        }
    }
}
