// Stand-in for Crashlytics Answers (com.crashlytics.android.answers, not served here): the app only
// hands an instance to Fabric.Builder.kits(...), so it is a kit that does nothing.
package com.crashlytics.android.answers;

import io.fabric.sdk.android.Kit;

public class Answers extends Kit {
}
