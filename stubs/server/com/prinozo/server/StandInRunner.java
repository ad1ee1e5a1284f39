package com.prinozo.server;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * The test runner of the runs against the stand-in server: Robolectric, with the server of this
 * JVM started before the app (StandInServer.shared(), which sets "mmc.host"), and the server's
 * classes kept out of Robolectric's sandboxes, so that every test sees the one server and its
 * state. Use @RunWith(StandInRunner.class).
 */
public class StandInRunner extends RobolectricTestRunner {

    public StandInRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        StandInServer.shared();
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("com.prinozo.server")
                .doNotAcquirePackage("com.google.gson")
                .build();
    }
}
