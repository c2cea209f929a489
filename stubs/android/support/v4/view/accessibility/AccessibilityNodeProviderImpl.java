// Stand-in for the Android support library (support-v4) interface that builds the platform node
// provider for an AccessibilityNodeProviderCompat.
package android.support.v4.view.accessibility;

interface AccessibilityNodeProviderImpl {
    Object newAccessibilityNodeProviderBridge(AccessibilityNodeProviderCompat provider);
}
