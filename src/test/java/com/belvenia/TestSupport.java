package com.belvenia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import backend.BackendServer;


import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import rx.Observable;

/** Starts the backend stand-in and waits for work that Rx's io threads hand to the main thread. */
public class TestSupport {
    public static BackendServer server() throws Exception {
        return BackendServer.ensureStarted();
    }

    /** A tap; idling lets ButterKnife's click debouncer take taps again, as it does between a user's taps. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Registers the mobile with the code the stand-in sent to it, as a user does. */
    public static void register(String mobile, String password) throws Exception {
        await(Api.verifycode(mobile, 1));
        await(Api.registe(mobile, password, server().lastCodeFor(mobile)));
    }

    /** The value an Api call delivers on the main thread; its error fails the test. */
    public static <T> T await(Observable<T> call) throws InterruptedException {
        AtomicReference<Object> got = new AtomicReference<>();
        call.subscribe(got::set, got::set);
        waitFor(() -> got.get() != null);
        if (got.get() instanceof Throwable) throw new AssertionError((Throwable) got.get());
        @SuppressWarnings("unchecked") T result = (T) got.get();
        return result;
    }
}
