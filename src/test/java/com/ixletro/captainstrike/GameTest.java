/*
 * Robolectric tests that drive MainActivity's renderer and rewarded-video path and check what the
 * shared NativeInterface singleton records. The singleton outlives each test, so call lists and
 * rewards are compared against snapshots taken at the start.
 */
package com.ixletro.captainstrike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.pokktsdk.VideoCampaign;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    private final NativeInterface engine = NativeInterface.getInstance();

    @Test
    public void rendererDrivesTheEngine() {
        // A frame drawn before the surface exists must log an IllegalStateException under the
        // gsgameplay tag.
        GLESRenderer renderer = Robolectric.setupActivity(MainActivity.class).renderer;
        renderer.onDrawFrame(null);
        assertTrue(ShadowLog.getLogsForTag("gsgameplay").get(0).msg.contains("IllegalStateException"));
        // Only calls made after this snapshot are compared, which keeps calls from earlier
        // activity setup out of the check.
        int calls = engine.calls.size();
        renderer.onSurfaceCreated(null, null);
        assertEquals(Arrays.asList("mainInitApp", "mainReloadDevice"), engine.calls.subList(calls, calls + 2));
        renderer.onSurfaceChanged(null, 800, 480);
        assertEquals(800, engine.width);
        assertEquals(480, engine.height);
        renderer.onDrawFrame(null);
        renderer.onDrawFrame(null);
        // The two frames after setup are the only ones counted, so the draw before surface
        // creation adds none.
        assertEquals(2, engine.frames);
    }

    @Test
    public void rewardedVideoCreditsTheEngineOnStatusOne() {
        Robolectric.setupActivity(MainActivity.class);
        int reward = engine.reward;
        // Each play with status "1" adds exactly one, even with an empty third argument: starting
        // at 5, the two plays give 7, and the status "0" play leaves it at 7.
        VideoCampaign.play("10", "1", "tx-1");
        VideoCampaign.play("10", "1", "");
        assertEquals(reward + 2, engine.reward);
        VideoCampaign.play("10", "0", "tx-2");
        assertEquals(reward + 2, engine.reward);
    }
}
