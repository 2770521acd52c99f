/*
 * Robolectric tests check that MainActivity shows its layout, loads its sound samples into a
 * SoundPool, plays the right sample for each button, controls a longer clip through a MediaPlayer,
 * and releases both players when it closes. Each test gets a freshly set-up activity, so the
 * SoundPool shadow's playback counts start at zero. The helpers turn those counts into the rule
 * that one tap plays exactly one expected sample and nothing else.
 */
package nah.nnaaah.nanachinaaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioPlaybackConfiguration;
import android.media.SoundPool;
import android.util.SparseIntArray;
import android.view.View;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ShadowSoundPool pool;
    private final int[] naa = new int[24];

    @Before
    public void openScreen() {
        // The shadow player needs media info registered for this resource URI before the activity
        // sets it as a data source. The info gives the clip a 3000 ms duration and no preparation
        // delay, so it is prepared as soon as setup finishes.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(
                "android.resource://nah.nnaaah.nanachinaaapp/" + R.raw.nanana_02_long),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The SoundPool is a private field, so it is read by reflection and wrapped in its shadow
        // to query playbacks.
        pool = shadowOf((SoundPool) ReflectionHelpers.getField(activity, "soundPool"));
        for (int i = 0; i < 24; i++) {
            // Looks up the ids of naa_001 through naa_024 by name; for example, i = 0 formats to
            // naa_001.
            naa[i] = activity.getResources().getIdentifier(
                    String.format("naa_%03d", i + 1), "raw", activity.getPackageName());
        }
    }

    /**
     * Counts are cumulative since setup, summed over every playback recorded for each given
     * resource.
     */
    private int plays(int... rawIds) {
        int count = 0;
        for (int rawId : rawIds) {
            count += pool.getResourcePlaybacks(rawId).size();
        }
        return count;
    }

    private int allPlays() {
        // Covers all 27 samples: the 24 naa clips plus the three single clips.
        return plays(naa) + plays(R.raw.oira_nanachi, R.raw.riko_oite_ikanaide, R.raw.io_io_naa);
    }

    private void assertTapPlaysOnly(int viewId, int... rawIds) {
        activity.findViewById(viewId).performClick();
        assertEquals(1, plays(rawIds));
        // Checking the total as well proves the tap played no sample outside the expected set.
        assertEquals(1, allPlays());
    }

    @Test
    public void openingShowsTheLayoutLoadsTheSamplesAndCreatesThePlayer() {
        assertTrue(activity.getSupportActionBar().isShowing());
        assertNotNull(activity.findViewById(R.id.button_sound1));
        // 27 loaded resources matches the 24 naa clips plus three others.
        assertEquals(27, ((SparseIntArray) ReflectionHelpers.getField(pool, "idToRes")).size());
        assertEquals(State.PREPARED, shadowOf(activity.nanachiPlayer).getState());
    }

    @Test
    public void naaButtonPlaysOneOfTheNaaSamplesEachTimeAndReachesAll() {
        assertTapPlaysOnly(R.id.button_sound1, naa);
        // With 601 taps in total, every one of the 24 naa samples must have come up at least once.
        for (int i = 0; i < 600; i++) {
            activity.findViewById(R.id.button_sound1).performClick();
        }
        for (int rawId : naa) {
            assertTrue(pool.wasResourcePlayed(rawId));
        }
    }

    @Test
    public void nanachiButtonPlaysOiraNanachiAndAnotherViewNothing() {
        assertTapPlaysOnly(R.id.imageButton_nanachi_01, R.raw.oira_nanachi);
        // A view without any of the button ids must play nothing, so the total stays at 1.
        activity.playSound(new View(activity));
        assertEquals(1, allPlays());
    }

    @Test
    public void firstRikoButtonPlaysRikoOiteIkanaide() {
        assertTapPlaysOnly(R.id.imageButton_riko_01, R.raw.riko_oite_ikanaide);
    }

    @Test
    public void secondRikoButtonPlaysIoIoNaa() {
        assertTapPlaysOnly(R.id.imageButton_riko_02, R.raw.io_io_naa);
    }

    @Test
    public void longClipButtonStartsStopsAndStartsAnew() {
        View button = activity.findViewById(R.id.button_nanana);
        ShadowMediaPlayer player = shadowOf(activity.nanachiPlayer);
        button.performClick();
        assertEquals(State.STARTED, player.getState());
        // Advancing one second moves the playback position away from 0, so the later check shows
        // that stopping rewinds it.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        button.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(State.PAUSED, player.getState());
        assertEquals(0, activity.nanachiPlayer.getCurrentPosition());
        button.performClick();
        assertEquals(State.STARTED, player.getState());
    }

    @Test
    public void closingReleasesTheSoundPoolAndThePlayer() {
        SoundPool soundPool = ReflectionHelpers.getField(activity, "soundPool");
        ShadowMediaPlayer player = shadowOf(activity.nanachiPlayer);
        // Runs the full teardown so that onDestroy releases the player, taking it to END, and the
        // pool, leaving it in the released playback state.
        controller.pause().stop().destroy();
        assertEquals(State.END, player.getState());
        assertEquals(AudioPlaybackConfiguration.PLAYER_STATE_RELEASED,
                (int) ReflectionHelpers.getField(soundPool, "mState"));
    }
}
