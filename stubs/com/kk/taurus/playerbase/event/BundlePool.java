// Stand-in for playerbase's BundlePool (library not served): gives the covers a Bundle to fill for an event.
package com.kk.taurus.playerbase.event;

import android.os.Bundle;

/**
 * Hands out Bundles for event arguments. Each call returns an empty Bundle that is not shared
 * with any earlier event, so a receiver may keep what it was given.
 */
public class BundlePool {

    public static Bundle obtain() {
        return new Bundle();
    }
}
