// Stand-in for the Android support library (support-v4) interface that builds the platform node
// provider for an AccessibilityNodeProviderCompat (ProGuard-renamed android.support.v4.view.a.i,
// used by the first-commit class h).
package android.support.v4.view.a;

interface i {
    Object a(h provider);
}
