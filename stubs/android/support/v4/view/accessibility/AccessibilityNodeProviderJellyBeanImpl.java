// Stand-in for the Android support library (support-v4) JellyBean (API 16+) implementation of the
// node-provider factory, used by AccessibilityNodeProviderCompat and its JellyBean bridge: it
// builds a platform AccessibilityNodeProvider that forwards to the compat provider through the
// bridge.
package android.support.v4.view.accessibility;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a platform AccessibilityNodeProvider whose callbacks forward to the bridge and cast the
 * returned objects to AccessibilityNodeInfo.
 */
class AccessibilityNodeProviderJellyBeanImpl implements AccessibilityNodeProviderImpl {

    @Override
    public Object newAccessibilityNodeProviderBridge(AccessibilityNodeProviderCompat provider) {
        final AccessibilityNodeInfoBridge bridge =
                new AccessibilityNodeProviderJellyBeanBridge(this, provider);
        return new AccessibilityNodeProvider() {
            @Override
            public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
                return (AccessibilityNodeInfo) bridge.createAccessibilityNodeInfo(virtualViewId);
            }

            @Override
            public List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String text, int virtualViewId) {
                List<Object> found = bridge.findAccessibilityNodeInfosByText(text, virtualViewId);
                if (found == null) {
                    return null;
                }
                List<AccessibilityNodeInfo> infos = new ArrayList<AccessibilityNodeInfo>(found.size());
                for (Object info : found) {
                    infos.add((AccessibilityNodeInfo) info);
                }
                return infos;
            }

            @Override
            public boolean performAction(int virtualViewId, int action, Bundle arguments) {
                return bridge.performAction(virtualViewId, action, arguments);
            }
        };
    }
}
