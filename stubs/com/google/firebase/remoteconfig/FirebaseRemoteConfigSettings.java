/*
 * Stand-in for Firebase Remote Config, a Google service that is not rebuilt here: its settings. The
 * fetch interval has nothing to pace, as no fetch reaches a server here.
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    public static class Builder {
        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
