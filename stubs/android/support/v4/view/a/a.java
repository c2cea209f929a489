// Stand-in for the Android support library (support-v4) class AccessibilityNodeInfoCompat, in its
// ProGuard-renamed form android.support.v4.view.a.a that the first-commit classes h and k use:
// it wraps one platform AccessibilityNodeInfo.
package android.support.v4.view.a;

public class a {
    private final Object b;

    public a(Object info) {
        this.b = info;
    }

    /**
     * The wrapped platform node object.
     */
    public Object a() {
        return this.b;
    }
}
