// Stand-in for the ad SDK's AdRequest (Play services ads are not on Maven Central).
package com.google.android.gms.ads;

/**
 * An ad request; it carries nothing.
 */
public class AdRequest {
}
