/*
 * Builds one process-wide instance that answers the ol methods by passing each call to the object
 * l.a() returns, and that refreshes a stored config. s() creates every collaborator once, adding
 * some of them only when flags read via t2.b0_2.c().b are set, then runs o() and p(). The methods
 * a, f and i share one sequence: t(), an optional s call, p(), then a timed l.a() call reported
 * through n.f. Static n(manager) runs a fetch, validate and store cycle and releases latch q in
 * its finally block.
 */
package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class ll implements ol {

    /**
     * Singleton, assigned only inside synchronized s().
     */
    public static ll z;
    public final int y;
    public final Context i;
    public final Executor o;
    public final qm m;
    public final k73 n;
    public final a93 p;
    public final w83 j;
    public final b93 k;
    public final d93 l;
    public final hn r;
    public final xm s;
    public final om t;
    public volatile boolean w;
    /**
     * Seconds since the epoch of the last successful store in n(); it stays 0 until then, so the
     * first p() call passes the one-hour check.
     */
    public volatile long u;
    public final Object v;
    /**
     * Set true when l.c accepts a config; read by r().
     */
    public volatile boolean x;
    /**
     * One-count latch released by o() when the cached config passes l.c, and by the finally block
     * of n(); only the first release has any effect.
     */
    public final CountDownLatch q;

    public ll(Context context, k73 logger, w83 signalStore, b93 remoteStore, d93 adsPolicy, qm viewTracker, Executor executor, f73 factory, int flavor, hn touchHelper, xm analytics, om stackTraceReporter) {
        this.u = 0;
        this.v = new Object();
        this.x = false;
        this.i = context;
        this.n = logger;
        this.j = signalStore;
        this.k = remoteStore;
        this.l = adsPolicy;
        this.m = viewTracker;
        this.o = executor;
        this.y = flavor;
        this.r = touchHelper;
        this.s = analytics;
        this.t = stackTraceReporter;
        this.x = false;
        this.q = new CountDownLatch(1);
        // Listener passed to the store calls in n().
        this.p = new jl(this, factory);
    }

    /**
     * Builds an n73 from the request's f0 and i0 values and passes it to s with a new cached
     * thread pool; s uses both only when the singleton does not exist yet.
     */
    public static synchronized ll j(Context context, oh request, boolean isDebug) {
        m73 sdkCfg = n73.c();
        sdkCfg.a(request.f0());
        sdkCfg.g(request.i0());
        n73 config = sdkCfg.h();

        return s(context, Executors.newCachedThreadPool(), config, isDebug);
    }

    public static k73 k(ll manager) {
        return manager.n;
    }

    public static Object l(ll manager) {
        return manager.v;
    }

    public static void m(ll manager, boolean bool) {
        manager.w = bool;
    }

    /**
     * Each exit reports a code and the elapsed milliseconds through n. The cached config supplies
     * the k0 and j0 strings sent with the fetch, or nulls when there is no cached config.
     */
    public static void n(ll manager) {
        long startTime = System.currentTimeMillis();
        v83 newConfig = null;
        v83 cachedConfig = manager.u(1);

        String appVersion = null;
        String appId = null;
        if (cachedConfig != null) {
            appVersion = cachedConfig.a().k0();
            appId = cachedConfig.a().j0();
        }
        try {
            zzfpq response = v73.a(
                    manager.i, 1, manager.y,
                    appVersion, appId,
                    "1", manager.n);

            byte[] configData = response.j;

            // A missing or empty payload ends with code 5009.
            if (configData != null && configData.length != 0) {
                so parseResult = null;
                try {
                    parseResult = so.c0(
                            h84.u(configData, 0,  configData.length),
                            y84.a()
                    );
                } catch (NullPointerException e) {
                    // Returning from inside the try still runs the finally block, so q is released
                    // on every path, including the early returns below.
                    manager.n.d(2030, (System.currentTimeMillis() - startTime));
                    return;
                }

                // Rejects a payload that lacks either string or has an empty e0().a() array.
                if (parseResult.d0().k0().isEmpty() || parseResult.d0().j0().isEmpty() || parseResult.e0().a().length == 0) {
                    manager.n.d(5010, (System.currentTimeMillis() - startTime));
                    return;
                }
                // Re-reads the cache and stops with 5010 when both strings match the stored ones,
                // so an unchanged config is not written again.
                cachedConfig = manager.u(1);
                if (cachedConfig != null) {
                    vo cachedConfigParams = cachedConfig.a();
                    if (parseResult.d0().k0().equals(cachedConfigParams.k0()) && parseResult.d0().j0().equals(cachedConfigParams.j0())) {
                        manager.n.d(5010, System.currentTimeMillis() - startTime);
                        return;
                    }
                }

                boolean stored = false;

                a93 listener = manager.p;

                // With flag B2 the response's k field picks the store method on k (value 3 or 4),
                // and any other value ends with 4009; without the flag the j store is used,
                // matching the choice u() makes when reading.
                if (((Boolean) t2.b0_2.c().b(tw.B2)).booleanValue()) {
                    switch (response.k) {
                        case 3:
                            stored = manager.k.a(parseResult);
                            break;
                        case 4:
                            stored = manager.k.b(parseResult, listener);
                            break;
                        default:
                            manager.n.d(4009, (System.currentTimeMillis() - startTime));
                            return;
                    }
                } else {
                    stored = manager.j.a(parseResult, listener);
                }

                // u is updated only when the store succeeds and the re-read is non-null, which
                // restarts the one-hour wait in p().
                if(stored) {
                    newConfig = manager.u(1);
                    if (newConfig != null) {
                        if (manager.l.c(newConfig)) {
                            manager.x = true;
                        }
                        manager.u = System.currentTimeMillis()/1000;
                    }
                } else {
                    manager.n.d(4009, System.currentTimeMillis() - startTime);
                }
            } else {
                manager.n.d(5009, (System.currentTimeMillis() - startTime));
            }
        } catch (v94 e) {
            // v94 is reported with the exception through n.c; other exceptions propagate after the
            // finally block releases q.
            manager.n.c(4002, (System.currentTimeMillis() - startTime), e);
        } finally {
            manager.q.countDown();
        }

    }

    public static boolean q(ll manager) {
        return manager.w;
    }

    /**
     * Synchronized on the class, so concurrent first calls build only one instance; later calls
     * return z and ignore their arguments.
     */
    public static synchronized ll s(Context context, Executor executor, n73 config, boolean isDebug) {
        if (z == null) {
            k73 logger = k73.a(context, executor, isDebug);

            zl locationMgr = null;
            if (((Boolean) t2.b0_2.c().b(tw.E3)).booleanValue()) {
                locationMgr = zl.c(context);
            }

            hn touchHelper = null;
            if (((Boolean) t2.b0_2.c().b(tw.F3)).booleanValue()) {
                touchHelper = hn.d(context, executor);
            }

            xm analytics = null;
            if (((Boolean) t2.b0_2.c().b(tw.T2)).booleanValue()) {
                analytics = new xm();
            }

            om stackTraceReporter = null;
            if (((Boolean) t2.b0_2.c().b(tw.b3)).booleanValue()) {
                stackTraceReporter = new om();
            }

            c83 networkClient = c83.c(
                    context, executor, logger, config
            );

            pm viewHelper = new pm(context);
            en clickHelper = new en(context, viewHelper);

            qm viewTracker = new qm(config, networkClient, clickHelper, viewHelper, locationMgr, touchHelper, analytics, stackTraceReporter);
            int flavor = l83.b(context, logger);

            f73 factory = new f73();

            w83 signalStore = new w83(context, flavor);
            il ilListener = new il(logger);
            b93 remoteStore = new b93(context, flavor, ilListener, ((Boolean) t2.b0_2.c().b(tw.D2)).booleanValue());
            d93 adsPolicer = new d93(context, viewTracker, logger, factory, false);
            z = new ll(
                    context,
                    logger,
                    signalStore,
                    remoteStore,
                    adsPolicer, viewTracker,
                    executor,
                    factory,
                    flavor,
                    touchHelper,
                    analytics,
                    stackTraceReporter
            );
            // o() runs before p(), so a valid cached config sets x and releases q before any
            // refresh is considered.
            z.o();
            z.p();
        }

        return z;
    }

    @Override
    public final String a(Context context) {
        // Same sequence as f and i, but it calls a on the l.a() object and reports code 5001.
        t();
        if (((Boolean) t2.b0_2.c().b(tw.T2)).booleanValue()) {
            s.j();
        }
        p();
        o73 pingTracker = l.a();
        String result = "";
        if (pingTracker != null) {
            long startTime = System.currentTimeMillis();
            result = pingTracker.a(context, null);
            n.f(5001, System.currentTimeMillis() - startTime, result, null);
        }
        return result;
    }

    @Override
    public final void b(View view) {
        m.b(view);
    }

    @Override
    public final void c(StackTraceElement[] traceElements) {
        // t is null when flag b3 was off at construction.
        if(t != null) {
            t.b(Arrays.asList(traceElements));
        }
    }

    @Override
    public final String d(Context context) {
        // Returns a fixed string regardless of context.
        return "19";
    }

    @Override
    public final String e(Context context, String s, View view) {
        // Delegates to f with a null activity.
        return f(context, s, view, null);
    }

    @Override
    public final String f(Context context, String s, View view, Activity activity) {
        // p() may schedule a refresh, but the result comes from the current l.a() object; when
        // there is none, an empty string is returned and nothing is reported.
        t();
        if (((Boolean) t2.b0_2.c().b(tw.T2)).booleanValue()) {
            this.s.i();
        }
        p();
        o73 pingTracker = l.a();
        String result = "";
        if (pingTracker != null) {
            long startTime = System.currentTimeMillis();
            result = pingTracker.c(context, null, s, view, activity);
            n.f(5000, System.currentTimeMillis() - startTime, result, null);
        }
        return result;
    }

    @Override
    public final void g(int downXCoord, int downYCoord, int upYCoord) {
        // Does nothing unless flag kc is set and display metrics are available.
        if (((Boolean) t2.b0_2.c().b(tw.kc)).booleanValue()) {
            DisplayMetrics metrics = i.getResources().getDisplayMetrics();
            if (metrics != null) {
                // Replays a down, move and up touch sequence at the given position.
                MotionEvent touchEvent = MotionEvent.obtain(0L, 0L,
                        MotionEvent.ACTION_DOWN, (float) downXCoord * metrics.density,
                        (float) downYCoord * metrics.density, 0.0F,
                        0.0F, 0, 0.0F, 0.0F, 0, 0);
                // Each event is recycled as soon as h returns, since obtain() takes events from a
                // pool.
                h(touchEvent);
                touchEvent.recycle();
                float density = metrics.density;
                touchEvent = MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_MOVE,  (float) downXCoord * density,  (float) downYCoord * density, 0.0F, 0.0F, 0, 0.0F, 0.0F, 0, 0);
                h(touchEvent);
                touchEvent.recycle();
                density = metrics.density;
                // All three events use the same scaled x and y, so with density 2 the pair (10,
                // 20) becomes (20, 40). upYCoord is passed as the UP event's eventTime, while the
                // other events use time 0.
                touchEvent = MotionEvent.obtain(0L, upYCoord, MotionEvent.ACTION_UP,  (float) downXCoord * density,  (float) downYCoord * density, 0.0F, 0.0F, 0, 0.0F, 0.0F, 0, 0);
                h(touchEvent);
                touchEvent.recycle();
            }
        }
    }

    @Override
    public final void h(MotionEvent event) {
        o73 pingTracker = l.a();
        if (pingTracker != null) {
            try {
                pingTracker.b(null, event);
            } catch (c93 e) {
                n.c(e.a(), -1L, e);
            }
        }
    }


    @Override
    public final String i(Context context, View view, Activity activity) {
        t();
        if (((Boolean) t2.b0_2.c().b(tw.T2)).booleanValue()) {
            s.k(context, view);
        }
        p();
        o73 pingTracker = l.a();
        String result = "";
        if (pingTracker != null) {
            long startTime = System.currentTimeMillis();
            result = pingTracker.d(context, null, view, activity);
            n.f(5002, System.currentTimeMillis() - startTime, result, null);
        }
        return result;
    }

    /**
     * Synchronized on the instance. With no cached config it reports 4013; a cached config that
     * fails l.c leaves x false and q held.
     */
    public final synchronized void o() {
        long startTime = System.currentTimeMillis();
        v83 cachedConfig = u(1);

        if (cachedConfig != null) {
            if (l.c(cachedConfig)) {
                x = true;
                q.countDown();
            }
        } else {
            n.d(4013, System.currentTimeMillis() - startTime);
        }
    }

    // Schedules a refresh at most once per hour.
    public final void p() {
        // w is checked both before and after taking lock v, and the time and config checks run
        // only under the lock.
        if(!w) {
            synchronized (v) {
                if (!w) {
                    long curTimeSeconds = System.currentTimeMillis() / 1000;
                    // Requires at least 3600 s since u: with u 1000 and a current time of 4500 the
                    // gap is 3500, so nothing is scheduled.
                    if (curTimeSeconds - u >= 3600) {
                        v83 currConfig = l.b();

                        if ((currConfig == null || currConfig.d(3600)) && l83.a(y)) {
                            o.execute(new kl(this));
                        }
                    }
                }
            }
        }
    }

    public final synchronized boolean r() {

        return x;
    }


    /**
     * Calls h() on r only when r was created under flag F3.
     */
    public final void t() {
        if (r != null) {
            r.h();
        }
    }

    /**
     * Returns null when l83.a(y) is false; otherwise reads c(1) from k when flag B2 is set and
     * from j when it is not.
     */
    public final v83 u(int flavor) {
        v83 config = null;
        if (!l83.a(y)) {
            return null;
        }
        if (((Boolean) t2.b0_2.c().b(tw.B2)).booleanValue()) {
            config = k.c(1);
        } else {
            config = j.c(1);
        }

        return config;
    }
}
