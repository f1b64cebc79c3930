// Stand-in for the ad SDK's banner/native ad wrapper: loads no ad (no fill).
package lib.ads.core;

/**
 * An ad slot of a given size. This stand-in never fills it.
 */
public class AdWrapper {

    public enum Size { SMALL, MEDIUM, LARGE }

    public Size size = Size.LARGE;

    /** Requests an ad for the unit id; the stand-in has none to give. */
    public void load(String adUnitId) {
    }

    public void destroy() {
    }
}
