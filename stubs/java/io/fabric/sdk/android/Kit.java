// Stand-in for Fabric's Kit (io.fabric.sdk.android, not served here): the common type of the kits
// that Fabric.Builder.kits(...) takes (Crashlytics, Answers).
package io.fabric.sdk.android;

public abstract class Kit {

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
