package com.bribezo.shareme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherEndsOnDashBoardWhoseButtonsOpenSendAndReceive() throws Exception {
        Activity screen = AppStart.launch();
        assertTrue(screen instanceof DashBoard);

        ShadowActivity dashBoard = shadowOf(screen);
        screen.findViewById(R.id.send_button).performClick();
        ShadowActivity.IntentForResult send = dashBoard.getNextStartedActivityForResult();
        assertEquals(SendActivity.class.getName(), send.intent.getComponent().getClassName());
        screen.findViewById(R.id.receive_button).performClick();
        Intent receive = dashBoard.getNextStartedActivityForResult().intent;
        assertEquals(ReceiverActivity.class.getName(), receive.getComponent().getClassName());
    }
}
