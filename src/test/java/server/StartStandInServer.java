/*
 * Registered as a JUnit run listener, it starts StandInServer once, when the run starts, before
 * the first test class.
 */
package server;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/** Starts the stand-in server before any test loads the SDK's constants, so kpsdk.server points them at it. */
public class StartStandInServer extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        StandInServer.start();
    }
}
