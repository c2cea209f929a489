// Stand-in for the Android support library (support-v4) pre-JellyBean implementation of the
// node-provider factory, used by AccessibilityNodeProviderCompat: before API 16 there is no
// platform node provider.
package android.support.v4.view.accessibility;

class AccessibilityNodeProviderStubImpl implements AccessibilityNodeProviderImpl {

    @Override
    public Object newAccessibilityNodeProviderBridge(AccessibilityNodeProviderCompat provider) {
        return null;
    }
}
