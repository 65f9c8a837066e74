package server;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.zalrezo.pay.manager.AppStateManager;
import com.zalrezo.pay.manager.DialogManager;

import java.util.function.BooleanSupplier;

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
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                shadowOf(Looper.getMainLooper()).idle();
                return true;
            }
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** Closes the SDK's windows in the test that opened them: one still waiting to draw breaks the next test's looper. */
    public static void closeAll() {
        shadowOf(Looper.getMainLooper()).idle();
        DialogManager.getInstance().closeProgressDialog();
        DialogManager.getInstance().closeAdvertDialog();
        DialogManager.getInstance().closeAllDialog();
        AppStateManager.getInstance().clear();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
