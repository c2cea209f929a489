package android.support.v4.view.a;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Forwards provider callbacks to the h instance and unwraps each returned a into the object that
 * a() returns.
 */
class k implements o {
    final j b;
    final h a;

    k(j owner, h provider) {
        this.b = owner;
        this.a = provider;
    }

    @Override // android.support.v4.view.a.o
    public boolean a(int virtualViewId, int action, Bundle arguments) {
        // Passes the result straight through; the base h returns false.
        return this.a.a(virtualViewId, action, arguments);
    }

    @Override // android.support.v4.view.a.o
    public List<Object> a(String searched, int virtualViewId) {
        // The base h returns null here, which passes through as null.
        List<a> result = this.a.a(searched, virtualViewId);
        if (result == null) {
            return null;
        }
        List<Object> infos = new ArrayList<>();
        int infoCount = result.size();
        // Keeps the order of the returned list, one unwrapped object per entry.
        for (int i = 0; i < infoCount; i++) {
            infos.add(result.get(i).a());
        }
        return infos;
    }

    @Override // android.support.v4.view.a.o
    public Object a(int virtualViewId) {
        a info = this.a.a(virtualViewId);
        // A null node passes through as null rather than being unwrapped.
        if (info == null) {
            return null;
        }
        return info.a();
    }
}
