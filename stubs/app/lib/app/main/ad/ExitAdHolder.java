// Stand-in for the ad SDK's exit-ad holder.
package lib.app.main.ad;

import lib.ads.core.AdWrapper;

/**
 * Keeps the ad shown when leaving the app.
 */
public class ExitAdHolder {

    public static AdWrapper exitAd = null;
}
