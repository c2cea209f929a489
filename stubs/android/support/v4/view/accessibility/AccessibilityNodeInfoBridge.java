// Stand-in for the Android support library (support-v4) bridge interface of the JellyBean node
// provider, implemented by AccessibilityNodeProviderJellyBeanBridge.
package android.support.v4.view.accessibility;

import android.os.Bundle;

import java.util.List;

interface AccessibilityNodeInfoBridge {
    boolean performAction(int virtualViewId, int action, Bundle arguments);

    List<Object> findAccessibilityNodeInfosByText(String text, int virtualViewId);

    Object createAccessibilityNodeInfo(int virtualViewId);
}
