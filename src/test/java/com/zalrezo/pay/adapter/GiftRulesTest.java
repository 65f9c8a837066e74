/*
 * Checks how gift rows, the gift details dialog and activity rows show what is left, whether a
 * gift can be claimed, and the VIP badge. Each test builds a bare Activity, puts the resource
 * package where ReflectResource reads it, and finds views by name through ReflectResource. Rows
 * come from GiftPackageAdapter or ActivityAdapter holding a single item, and the details come from
 * DialogManager.
 */
package com.zalrezo.pay.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.dialog.GiftDetailsDialog;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.kpresponse.ActivityInfo;
import com.zalrezo.pay.model.kpresponse.GiftInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The gift remaining-count and claim states, and the VIP grade badge on gifts and activities. */
@RunWith(RobolectricTestRunner.class)
public class GiftRulesTest {

    Activity activity;

    @Before
    public void resources() throws Exception {
        // Copies the packaged resource asset to the path PayConstants.KP_RES_URI gives under the
        // files dir; mkdirs creates any parent folders the path names.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        File apk = new File(activity.getFilesDir(), PayConstants.KP_RES_URI);
        apk.getParentFile().mkdirs();
        try (InputStream in = activity.getAssets().open(PayConstants.KP_RES_NAME);
             OutputStream out = new FileOutputStream(apk)) {
            in.transferTo(out);
        }
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity));
    }

    @After
    public void close() {
        // Closes any details dialog a test opened, so the next test starts with none.
        DialogManager.getInstance().closeGetGiftDetailsDialog();
    }

    /**
     * count is the total number of codes, left those still unclaimed, giftNo the code already
     * claimed, and grade the VIP grades.
     */
    static GiftInfo gift(int count, int left, String giftNo, String grade) {
        GiftInfo g = new GiftInfo();
        g.setGiftName("g");
        g.setContent("c");
        g.setGiftCount(count);
        g.setLeaveGiftCount(left);
        g.setGiftNo(giftNo);
        g.setVIPGrade(grade);
        return g;
    }

    View view(View root, String name) {
        return ReflectResource.getInstance(activity).getWidgetView(root, name);
    }

    /** remaining share, claim button text and whether it can be clicked, VIP badge visibility */
    String row(GiftInfo g) {
        // A one-item adapter with no convertView or parent builds a new row for the single gift.
        View row = new GiftPackageAdapter(new ArrayList<GiftInfo>(Arrays.asList(g)), activity).getView(0, null, null);
        TextView get = (TextView) view(row, "kp_gift_center_get_tv");
        return ((TextView) view(row, "kp_gift_center_own_count_tv")).getText() + " " + get.getText() + " "
                + get.isEnabled() + " " + (view(row, "kp_vip_icon_iv").getVisibility() == View.VISIBLE);
    }

    @Test
    public void giftCentreRowShowsWhatIsLeftAndWhetherItCanBeClaimed() {
        // The remaining share is left/count to two decimals: 1/3 gives 33.33% and 201/2000 gives
        // 10.05%.
        assertEquals("剩余33.33% 领取 true false", row(gift(3, 1, "", "0")));
        assertEquals("剩余10.05% 领取 true false", row(gift(2000, 201, null, "0")));
        // Nothing left gives 0% and a disabled button, and a zero total gives 0% too instead of
        // failing on the division.
        assertEquals("剩余0% 领取 false false", row(gift(3, 0, "", "0")));
        assertEquals("剩余0% 领取 false false", row(gift(0, 0, "", "0")));
        // A gift with a claimed code shows a different button text, disabled, while its share is
        // still computed: 1/2 gives 50%.
        assertEquals("剩余50% 已领取 false false", row(gift(2, 1, "ABC", "0")));
    }

    @Test
    public void detailsOfferTheClaimOnlyWhileCodesAreLeftAndShowAClaimedCode() {
        GiftDetailsDialog d = DialogManager.getInstance().showGetGiftDetailsDialog(activity, gift(4, 1, "", "0"));
        View page = d.getWindow().getDecorView();
        // The same share in the dialog: 1 of 4 gives 25%.
        assertEquals("剩余25%", ((TextView) view(page, "kp_pg_tv")).getText().toString());
        assertEquals(true, view(page, "kp_get_gift_bag_float_tv").isEnabled());
        assertEquals(View.GONE, view(page, "kp_gift_detail_ly").getVisibility());

        page = DialogManager.getInstance().showGetGiftDetailsDialog(activity, gift(4, 0, "", "0")).getWindow()
                .getDecorView();
        assertEquals("剩余0%", ((TextView) view(page, "kp_pg_tv")).getText().toString());
        assertEquals(false, view(page, "kp_get_gift_bag_float_tv").isEnabled());

        // A claimed code is shown and the claim layout is hidden, even though 3 of 4 codes are
        // left.
        page = DialogManager.getInstance().showGetGiftDetailsDialog(activity, gift(4, 3, "CODE1", "0")).getWindow()
                .getDecorView();
        assertEquals("CODE1", ((TextView) view(page, "kp_gift_code_tv")).getText().toString());
        assertEquals(View.VISIBLE, view(page, "kp_gift_detail_ly").getVisibility());
        assertEquals(View.GONE, view(page, "kp_get_figt_ly").getVisibility());
    }

    @Test
    public void vipBadgeMarksGiftsAndActivitiesForVipGradesOnly() {
        // "2,3" shows the badge; "0,2" and null do not. Activity rows below follow the same three
        // cases.
        assertEquals(true, row(gift(1, 1, "", "2,3")).endsWith("true"));
        assertEquals(false, row(gift(1, 1, "", "0,2")).endsWith("true"));
        assertEquals(false, row(gift(1, 1, "", null)).endsWith("true"));
        String[] grades = {"2,3", "0,2", null};
        boolean[] badge = {true, false, false};
        for (int i = 0; i < grades.length; i++) {
            ActivityInfo a = new ActivityInfo();
            a.setTitle("a");
            a.setVIPGrade(grades[i]);
            View row = new ActivityAdapter(new ArrayList<ActivityInfo>(Arrays.asList(a)), activity).getView(0, null, null);
            assertEquals(grades[i], badge[i], view(row, "kp_is_vip_activity_iv").getVisibility() == View.VISIBLE);
        }
    }
}
