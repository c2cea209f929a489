// Stand-in for the Android support library (support-v4) class AccessibilityNodeInfoCompat that
// AccessibilityNodeProviderCompat and its JellyBean bridge use: it wraps one platform
// AccessibilityNodeInfo.
package android.support.v4.view.accessibility;

public class AccessibilityNodeInfoCompat {
    private final Object mInfo;

    public AccessibilityNodeInfoCompat(Object info) {
        this.mInfo = info;
    }

    /**
     * The wrapped platform node object.
     */
    public Object getInfo() {
        return this.mInfo;
    }
}
