package android.support.v4.view.accessibility;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Forwards provider callbacks to the AccessibilityNodeProviderCompat instance and unwraps each
 * returned AccessibilityNodeInfoCompat into the object that getInfo() returns.
 */
class AccessibilityNodeProviderJellyBeanBridge implements AccessibilityNodeInfoBridge {
    final AccessibilityNodeProviderJellyBeanImpl owner;
    final AccessibilityNodeProviderCompat provider;

    /**
     * The bridge reaches the overrides only through provider.
     */
    AccessibilityNodeProviderJellyBeanBridge(AccessibilityNodeProviderJellyBeanImpl owner,
            AccessibilityNodeProviderCompat provider) {
        this.owner = owner;
        this.provider = provider;
    }

    @Override // android.support.v4.view.accessibility.AccessibilityNodeInfoBridge
    public boolean performAction(int virtualViewId, int action, Bundle arguments) {
        // Passes the result straight through; the base AccessibilityNodeProviderCompat returns
        // false.
        return this.provider.performAction(virtualViewId, action, arguments);
    }

    @Override // android.support.v4.view.accessibility.AccessibilityNodeInfoBridge
    public List<Object> findAccessibilityNodeInfosByText(String searched, int virtualViewId) {
        // The base AccessibilityNodeProviderCompat returns null here, which passes through as
        // null.
        List<AccessibilityNodeInfoCompat> result =
                this.provider.findAccessibilityNodeInfosByText(searched, virtualViewId);
        // Null is kept apart from an empty list: an empty result gives a new empty list.
        if (result == null) {
            return null;
        }
        // A new list on every call, so the caller may change it.
        List<Object> infos = new ArrayList<>();
        // The size is read once, so the list must not change during the copy.
        int infoCount = result.size();
        // Keeps the order of the returned list, one unwrapped object per entry.
        for (int i = 0; i < infoCount; i++) {
            // A null entry throws NullPointerException here.
            infos.add(result.get(i).getInfo());
        }
        return infos;
    }

    @Override // android.support.v4.view.accessibility.AccessibilityNodeInfoBridge
    public Object createAccessibilityNodeInfo(int virtualViewId) {
        AccessibilityNodeInfoCompat info = this.provider.createAccessibilityNodeInfo(virtualViewId);
        // A null node passes through as null rather than being unwrapped.
        if (info == null) {
            return null;
        }
        return info.getInfo();
    }
}
