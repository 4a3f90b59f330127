/*
 * Each of the home screen's two buttons must start exactly one activity, read back in order from
 * the shadow's queue of started intents: storage opens StorageListActivity and RAM opens Ram.
 */
package com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.activity;

import android.app.Activity;

import com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.R;
import com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.ramWork.Ram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void buttonsOpenStorageOverviewAndRamCleaner() {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        home.findViewById(R.id.storageBtn).performClick();
        assertEquals(StorageListActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.ramBtn).performClick();
        assertEquals(Ram.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
