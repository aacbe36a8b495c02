// Stand-in for the Fabric SDK: the crash-report service is not here, so starting kits does nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private Fabric() {
    }

    /**
     * Ignores context and kits and returns void; the SDK's Fabric.with starts the kits and returns
     * the Fabric instance.
     */
    public static void with(Context context, Kit... kits) {
    }
}
