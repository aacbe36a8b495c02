// Stand-in for the Fabric SDK: a kit Fabric.with starts.
package io.fabric.sdk.android;

/**
 * Not generic and declares no abstract methods, unlike the SDK's Kit<Result>, whose subclasses
 * implement getIdentifier, getVersion and doInBackground.
 */
public abstract class Kit {
}
