package android.support.v4.view.a;

import android.os.Build;
import android.os.Bundle;

import java.util.List;

/**
 * Wraps a platform accessibility node provider object; the three query methods return null, null
 * and false here and are meant to be overridden.
 */
public class h {
    private static i a;
    private final Object b;

    static {
        // The implementation is chosen once per class load by SDK level, 16 and above versus
        // older.
        if (Build.VERSION.SDK_INT >= 16) {
            a = new j();
        } else {
            a = new l();
        }
    }

    public h() {
        // The wrapped object is built by the chosen implementation from this instance, so it can
        // call back into the overrides.
        this.b = a.a(this);
    }

    /**
     * Wraps an existing provider object as given.
     */
    public h(Object accessibilityNodeProvider) {
        this.b = accessibilityNodeProvider;
    }

    public Object a() {
        return this.b;
    }

    public a a(int virtualViewId) {
        return null;
    }

    public List<a> a(String text, int virtualViewId) {
        return null;
    }

    public boolean a(int virtualViewId, int action, Bundle arguments) {
        return false;
    }
}
