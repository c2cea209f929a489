// Stand-in for the Android support library (support-v4) JellyBean (API 16+) implementation of the
// node-provider factory (ProGuard-renamed android.support.v4.view.a.j, used by the first-commit
// classes h and k): it builds a platform AccessibilityNodeProvider that forwards to the h provider
// through the k bridge.
package android.support.v4.view.a;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.ArrayList;
import java.util.List;

class j implements i {

    @Override
    public Object a(h provider) {
        final o bridge = new k(this, provider);
        return new AccessibilityNodeProvider() {
            @Override
            public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
                return (AccessibilityNodeInfo) bridge.a(virtualViewId);
            }

            @Override
            public List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String text, int virtualViewId) {
                List<Object> found = bridge.a(text, virtualViewId);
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
                return bridge.a(virtualViewId, action, arguments);
            }
        };
    }
}
