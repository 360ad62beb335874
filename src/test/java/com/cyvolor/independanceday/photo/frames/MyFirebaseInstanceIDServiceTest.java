/*
 * Starting MyFirebaseInstanceIDService with the instance-id intent is expected to log "Refreshed
 * token: received" under the tag MyFirebaseIIDService, which ShadowLog captures.
 */
package com.cyvolor.independanceday.photo.frames;

import android.content.Intent;

import com.cyvolor.independanceday.photo.frames.Utills.MyFirebaseInstanceIDService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseInstanceIDServiceTest {

    @Test
    public void startingTheServiceLogsThatATokenArrived() {
        Robolectric.buildService(MyFirebaseInstanceIDService.class,
                new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);
        assertTrue(ShadowLog.getLogsForTag("MyFirebaseIIDService").stream()
                .anyMatch(log -> log.msg.equals("Refreshed token: received")));
    }
}
