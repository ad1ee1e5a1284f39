package com.prinozo.server;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Method;

/**
 * The test runner of the runs against the stand-in server: Robolectric, with the server of the
 * sandbox (StandInServer.shared(), which sets "mmc.host") started before the app, so that the app's
 * GlobalUrl and ServerUrl and the tests see the same server and its state. Use
 * @RunWith(StandInRunner.class).
 */
public class StandInRunner extends RobolectricTestRunner {

    public StandInRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        // the server classes that the test's sandbox loads (the app's classes there read its address)
        sandbox.getRobolectricClassLoader().loadClass(StandInServer.class.getName()).getMethod("shared").invoke(null);
        // Robolectric creates the application here, after the address is set.
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
