/*
 * Runs each subclass under Robolectric and, after every test, has AppRun put back the
 * instrumentation that the app wrapped, so Robolectric's tear-down finds its own.
 */
package com.brinovel.starlove;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Base of the tests that run the app: Robolectric runs them, and tears down its own instrumentation. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @After
    public void unhook() throws ReflectiveOperationException {
        AppRun.unhook();
    }
}
