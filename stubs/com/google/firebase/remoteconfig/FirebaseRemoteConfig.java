// Stand-in for Firebase Remote Config, which no registry serves here. Each key answers the Java
// system property of that name, and "" when it is unset, as the service answers for a key it lacks.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig sInstance = new FirebaseRemoteConfig();

    public static FirebaseRemoteConfig getInstance() {
        return sInstance;
    }

    public String getString(String key) {
        return System.getProperty(key, "");
    }
}
