/*
 * Wraps an accessibility node provider behind one class on every platform version. A static
 * implementation, picked once by SDK level when the class loads, builds the provider object for
 * each new instance, while the second constructor wraps an existing provider. The three callbacks
 * return null or false unless a subclass overrides them.
 */
package android.support.v4.view.accessibility;

import android.os.Build;
import android.os.Bundle;

import java.util.List;

public class AccessibilityNodeProviderCompat {
    private static AccessibilityNodeProviderImpl IMPL;
    private final Object mProvider;

    static {
        if (Build.VERSION.SDK_INT >= 16) {
            IMPL = new AccessibilityNodeProviderJellyBeanImpl();
        } else {
            IMPL = new AccessibilityNodeProviderStubImpl();
        }
    }

    public AccessibilityNodeProviderCompat() {
        // The stored object comes from IMPL and is built around this instance.
        this.mProvider = IMPL.newAccessibilityNodeProviderBridge(this);
    }

    public AccessibilityNodeProviderCompat(Object accessibilityNodeProvider) {
        this.mProvider = accessibilityNodeProvider;
    }

    public Object getProvider() {
        return this.mProvider;
    }

    public AccessibilityNodeInfoCompat createAccessibilityNodeInfo(int virtualViewId) {
        return null;
    }

    public List<AccessibilityNodeInfoCompat> findAccessibilityNodeInfosByText(String text,
            int virtualViewId) {
        return null;
    }

    public boolean performAction(int virtualViewId, int action, Bundle arguments) {
        return false;
    }
}
