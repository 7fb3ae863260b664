package com.calratro.gdc.testing;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import server.StubServer;

/**
 * The one runner of the tests. It starts the stand-in server once per JVM (which points the app's address
 * setting at it) before any app class loads. The sandbox takes server.* from the class path, so that tests
 * see the server that runs; and org.apache.http.* too: android-all (like a device's boot class path) carries
 * old copies of it that shadow httpclient 4.5's, and the update check's DefaultHttpClient would fail.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        try {
            StubServer.start();
        } catch (Exception e) {
            throw new InitializationError(e);
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                .doNotAcquirePackage("server.")
                .build();
    }
}
