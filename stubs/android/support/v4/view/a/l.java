// Stand-in for the Android support library (support-v4) pre-JellyBean implementation of the
// node-provider factory (ProGuard-renamed android.support.v4.view.a.l, used by the first-commit
// class h): before API 16 there is no platform node provider.
package android.support.v4.view.a;

class l implements i {

    @Override
    public Object a(h provider) {
        return null;
    }
}
