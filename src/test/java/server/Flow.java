/*
 * Test helpers shared by the SDK tests. mount readies external storage before the SDK runs; until
 * polls a condition while idling the main looper, because requests run on worker threads and post
 * their answers there. endPayGuard and closeAll remove what a test leaves behind, the pay guard's
 * reset threads and the SDK's open windows, so that nothing carries over into later tests in the
 * same JVM.
 */
package server;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.beltato.supersdk.cache.StatusPrefs;
import com.zalrezo.pay.manager.AppStateManager;
import com.zalrezo.pay.manager.DialogManager;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Drives the SDK's flows in tests: requests run on real threads and answer on the main looper. */
public final class Flow {
    private Flow() {
    }

    /** The call gate's check file and the account store then lie in the test's own external storage. */
    public static void mount() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Idles the main looper until done holds, for ten seconds at the most. */
    public static boolean until(BooleanSupplier done) {
        // The deadline is 10000 ms; each round idles, checks and sleeps 30 ms, so a slow answer is
        // polled about 330 times before the wait gives up.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                // A second idle runs whatever the answer that made done true has posted in turn,
                // before the caller goes on.
                shadowOf(Looper.getMainLooper()).idle();
                return true;
            }
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                // An interrupt during the sleep ends the wait as not done.
                return false;
            }
        }
        // On timeout the result is false, which callers turn into a failure through assertTrue.
        return false;
    }

    /**
     * Ends the pay guard's reset threads the test started and clears the flag as they would: each wakes 3 s later, in
     * whatever test then runs, and may set StatusPrefs up with its stale context.
     */
    public static void endPayGuard() {
        // Threads are matched by their exact class name, so threads of any other class keep
        // running.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getName().equals("com.beltato.supersdk.components.PayStatusResetThread")) {
                t.interrupt();
                try {
                    // join waits for each thread to end, so none can still write the flag once it
                    // is cleared below.
                    t.join();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        // Written through the test application's context, after every reset thread has ended, so
        // this is the last write the flag gets.
        StatusPrefs.getInstance(RuntimeEnvironment.getApplication()).saveBooleanKey("pay_interface_status", false);
    }

    /** Closes the SDK's windows in the test that opened them: one still waiting to draw breaks the next test's looper. */
    public static void closeAll() {
        // The first idle lets windows that are still queued to show appear, so that the calls
        // below can close them.
        shadowOf(Looper.getMainLooper()).idle();
        DialogManager.getInstance().closeProgressDialog();
        DialogManager.getInstance().closeAdvertDialog();
        // Progress and advert dialogs are closed by name before closeAllDialog closes the rest.
        DialogManager.getInstance().closeAllDialog();
        AppStateManager.getInstance().clear();
        // The second idle runs the dismissals these calls posted while the current test is still
        // running.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
