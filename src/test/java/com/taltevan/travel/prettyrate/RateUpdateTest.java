/*
 * Starts with saved rates and checks that they drive the relative rates at once. The update run at
 * start fails, which puts the failure text in the update line and shows one toast. Tapping that
 * line retries, shows a second identical toast and leaves the line unchanged.
 */
package com.taltevan.travel.prettyrate;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 10: saved rates are used from the start; the update on resume fails on the hidden status address. */
@RunWith(RobolectricTestRunner.class)
public class RateUpdateTest extends AppTest {

    @Test
    public void savedRatesAreUsedAndAFailedUpdateIsShownAndRetriedFromTheUpdateLine() {
        seedRates();
        start();
        assertEquals("0.5", text(moneyRow("EUR"), R.id.txtMoneyRelativeRate));
        assertEquals("100", text(moneyRow("JPY"), R.id.txtMoneyRelativeRate));

        String failed = activity.getString(R.string.app_update_fail);
        String noAnswer = activity.getString(R.string.chk_err_no_get);
        assertEquals(failed, text(R.id.txtUpdateInfo));
        assertEquals(noAnswer, ShadowToast.getTextOfLatestToast());
        // Exactly one toast so far: the one from the update that failed at start.
        assertEquals(1, ShadowToast.shownToastCount());

        tap(R.id.txtUpdateInfo);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(noAnswer, ShadowToast.getTextOfLatestToast());
        assertEquals(failed, text(R.id.txtUpdateInfo));
    }
}
