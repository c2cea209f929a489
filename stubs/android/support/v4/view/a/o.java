// Stand-in for the Android support library (support-v4) bridge interface of the JellyBean node
// provider (ProGuard-renamed android.support.v4.view.a.o, implemented by the first-commit class k).
package android.support.v4.view.a;

import android.os.Bundle;

import java.util.List;

interface o {
    boolean a(int virtualViewId, int action, Bundle arguments);

    List<Object> a(String text, int virtualViewId);

    Object a(int virtualViewId);
}
