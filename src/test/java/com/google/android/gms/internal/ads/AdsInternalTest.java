/*
 * Exercises ll, l11 and oo0 against the stub classes in this package, using Robolectric's
 * application. Each test builds a new ll with a callback that only collects runnables, so
 * scheduled work runs only when a test runs it by hand. The stubs record what they receive: the
 * logger keeps codes, the tracker keeps touches, and so0 keeps what it is handed. tw flags are
 * public statics that a test may switch, and they are reset after each test.
 */
package com.google.android.gms.internal.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdsInternalTest {

    /**
     * Runnables passed to scheduled::add wait here instead of running, so a test can count them
     * and run them itself.
     */
    final List<Runnable> scheduled = new ArrayList<>();
    Application app;
    ll manager;

    @Before
    public void freshInstance() {
        app = RuntimeEnvironment.getApplication();
        // Static state is cleared first so the instance built on the next line belongs to this
        // test alone.
        ll.z = null;
        manager = ll.s(app, scheduled::add, null, false);
    }

    @After
    public void defaultFlags() {
        // kc starts true in the tw stub and the touch test turns it off; being static, it would
        // otherwise stay false for later tests.
        tw.kc.value = true;
    }

    @Test
    public void onlyTheFirstCallBuildsTheSingleInstance() {
        assertSame(manager, ll.s(app, Runnable::run, null, true));
        assertSame(manager, ll.j(app, new oh("1", "2"), false));
        // Still only the runnable queued when the instance was built, so neither later call queued
        // more work.
        assertEquals(1, scheduled.size());
    }

    @Test
    public void aRefreshIsScheduledAtMostOnceAnHour() {
        // A new instance has never stored a config, so it schedules a refresh at once.
        assertEquals(1, scheduled.size());
        scheduled.remove(0).run();
        // The logger stub appends each code as it comes, so this checks both which codes were
        // logged and their order.
        assertEquals(Arrays.asList(4013, 5009), manager.n.codes);
        assertEquals(0, manager.q.getCount());

        long now = System.currentTimeMillis() / 1000;
        // 60 seconds back leaves the queue empty, while 3600 seconds back queues one task,
        // matching the hour in the test name.
        manager.u = now - 60;
        manager.p();
        assertTrue(scheduled.isEmpty());
        manager.u = now - 3600;
        manager.p();
        assertEquals(1, scheduled.size());

        ll.m(manager, true);
        manager.p();
        assertEquals(1, scheduled.size());
    }

    @Test
    public void touchesAreReplayedAsDownMoveUpAtTheScaledPoint() {
        float density = app.getResources().getDisplayMetrics().density;
        manager.g(10, 20, 99);
        // The same live list the o73 stub appends to in b(), one Touch per event in arrival order.
        List<o73.Touch> events = manager.l.tracker.events;
        assertEquals(3, events.size());
        // Coordinates are expected in pixels: with a density of 2, the point (10, 20) would be
        // recorded as (20, 40). Action 0 is ACTION_DOWN, 2 is ACTION_MOVE and 1 is ACTION_UP, and
        // only the up carries the 99 passed as the third argument.
        assertEquals(new o73.Touch(0, 10 * density, 20 * density, 0), events.get(0));
        assertEquals(2, events.get(1).action());
        assertEquals(new o73.Touch(1, 10 * density, 20 * density, 99), events.get(2));

        tw.kc.value = false;
        manager.g(1, 2, 3);
        // Because events is the live list, any touch added by this call would show up in its size.
        assertEquals(3, events.size());
    }

    @Test
    public void adapterDefaultsToAdMob() {
        assertEquals("com.google.ads.mediation.admob.AdMobAdapter", new l11(null, null, null).d());
        // A null third argument falls back to the AdMob adapter class name, and a given name comes
        // back unchanged.
        assertEquals("custom.Adapter", new l11(null, null, "custom.Adapter").d());
    }

    @Test
    public void parsedParamsAreHandedOnAndAFailureIsLogged() {
        so0 owner = new so0();
        List keys = Collections.singletonList("k");
        oo0 callback = new oo0(owner, keys, "event", Uri.parse("gmsg://click"));
        Map params = Collections.singletonMap("k", "v");
        callback.c(params);
        // assertSame shows the map and list are passed through as the same objects, not copies.
        assertSame(params, owner.params);
        assertSame(keys, owner.keys);
        assertEquals("event", owner.event);
        callback.a(new IllegalArgumentException());
        assertEquals("Failed to parse gmsg params for: gmsg://click", x2.o_2.last);
    }
}
