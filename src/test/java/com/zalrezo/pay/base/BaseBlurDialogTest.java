/*
 * Checks that BaseBlurDialog can be shown from a ContextWrapper around an Activity. Probe records
 * whether initListener ran after its view existed, and removeListener clears that record. The test
 * calls customShow twice, checks that a single fragment is in the Activity's manager and that its
 * dialog is showing, then calls customDismiss.
 */
package com.zalrezo.pay.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * customShow finds the Activity behind a wrapped context, shows the fragment's dialog and binds
 * the listeners once the view exists; a repeated customShow does not add it twice; customDismiss
 * removes it and unbinds.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseBlurDialogTest {

    /**
     * Probe tracks binding in the field bound, which the test reads after show and dismiss.
     */
    static class Probe extends BaseBlurDialog {
        TextView view;
        boolean bound;

        Probe(Context context) {
            super(context);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // mContext is the context the base class holds; the test reads the view back through
            // the field view.
            view = new TextView(mContext);
            return view;
        }

        @Override
        public void initListener() {
            super.initListener();
            // bound is true only if listeners were bound after onCreateView made the view.
            bound = view != null;
        }

        @Override
        public void removeListener() {
            super.removeListener();
            bound = false;
        }
    }

    @Test
    public void customShowAndDismissUseTheActivityBehindTheContext() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The wrapper makes customShow unwrap it to reach the Activity.
        Probe dialog = new Probe(new ContextWrapper(activity));

        dialog.customShow();
        dialog.customShow();
        // Fragment transactions are committed on the main looper, so it is idled before the
        // manager is checked.
        shadowOf(Looper.getMainLooper()).idle();

        // The fragment is found under the tag "Probe", the class's simple name, and is this same
        // object.
        assertSame(dialog, activity.getFragmentManager().findFragmentByTag("Probe"));
        assertTrue(dialog.getDialog().isShowing());
        assertTrue(dialog.bound);

        dialog.customDismiss();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(activity.getFragmentManager().findFragmentByTag("Probe"));
        assertFalse(dialog.bound);
    }
}
