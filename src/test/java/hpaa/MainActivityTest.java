/*
 * Runs MainActivity under Robolectric and checks the lines logged under the NdkHlib tag. Each test
 * starts the activity, plays the surface setup and a first frame by hand, then sends touches, keys
 * or lifecycle steps. Taps land in the middle of engine buttons in the top row, and a frame is
 * drawn after each tap so the engine can act on it.
 */
package hpaa;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;

import android.opengl.GLSurfaceView;
import android.view.*;

import java.util.Locale;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import billing.BillingStore;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    // Android starts the activity; the test plays the GL thread. Each engine button is 100 wide.
    private void start() {
        // Clearing first means asserts see only this start, which matters when a test starts
        // twice.
        ShadowLog.clear();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Called directly on the test thread, so a frame only happens when a test calls
        // onDrawFrame.
        activity.mRenderer.onSurfaceCreated(null, null);
        activity.mRenderer.onSurfaceChanged(null, 400, 300);
        activity.mRenderer.onDrawFrame(null);
    }

    private static String log() {
        // A newline before and after every entry lets a pattern such as "\nonCreated\n" match
        // whole lines only.
        return ShadowLog.getLogsForTag("NdkHlib").stream().map(l -> l.msg).collect(Collectors.joining("\n", "\n", "\n"));
    }

    private static void assertLogged(String lines) {
        assertTrue(log(), log().contains(lines));
    }

    /**
     * xy holds flattened x,y pairs; the fixed pointer ids {0, 1} allow at most two fingers.
     */
    private void touch(int action, float... xy) {
        PointerCoords[] coords = new PointerCoords[xy.length / 2];
        for (int i = 0; i < coords.length; i++) {
            coords[i] = new PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        activity.dispatchTouchEvent(obtain(0, 0, action, coords.length, new int[] {0, 1}, coords, 0, 1, 1, 0, 0, 0, 0));
    }

    private void tapButton(int button) {
        // The x of button n is n*100+50, so button 3 is hit at 350.
        touch(ACTION_DOWN, button * 100 + 50, 10);
        touch(ACTION_UP, button * 100 + 50, 10);
        activity.mRenderer.onDrawFrame(null);
    }

    private void back() {
        // Both halves are sent, though only the down reaches onKeyDown.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void startsTheGameWithItemPricesAndRendersFrames() {
        start();
        assertLogged("\nsetAssetManager set\nsetLocalJp 0\nonCreated\niabSetItemValue 0 ¥120\niabSetItemValue 1 ¥360\n");
        assertLogged("\nonNdkSurfaceCreated\nonNdkSurfaceChanged 400 300\nonNdkDrawFrame\n");
        assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof GLSurfaceView);
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Test
    public void japaneseLocaleReachesTheEngineBeforeOnCreated() {
        Locale.setDefault(Locale.JAPAN);
        start();
        assertLogged("\nsetLocalJp 1\nonCreated\n");
    }

    @Test
    public void finishButtonClosesTheActivity() {
        start();
        assertFalse(activity.isFinishing());
        tapButton(0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void touchAndPinchReachTheEngine() {
        start();
        touch(ACTION_DOWN, 100, 20);
        // The pointer index 1 is packed into the action bits; the fingers start at a span of 100
        // around focus 150.
        touch(ACTION_POINTER_DOWN | (1 << ACTION_POINTER_INDEX_SHIFT), 100, 20, 200, 20);
        touch(ACTION_MOVE, 50, 20, 250, 20);
        // The span goes from 200 to 300, so the last reported scale is 1.50 at focus 150, and the
        // move carries pointer 0 at x 0.
        touch(ACTION_MOVE, 0, 20, 300, 20);
        touch(ACTION_UP, 350, 60);
        assertLogged("\nactionDown 100.0 20.0\n");
        // setGestureInfo comes before actionMove because the detector sees each event first.
        assertLogged("\nsetGestureInfo 1.50 150.0 20.0\nactionMove 0.0 20.0\nactionUp 350.0 60.0\n");
    }

    @Test
    public void backKeyIsTakenByTheEngineThenLetThrough() {
        start();
        // The first press is taken by the engine; the second falls through and finishes the
        // activity.
        back();
        assertFalse(activity.isFinishing());
        back();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lifecycleReachesTheEngine() {
        start();
        controller.pause().resume().destroy();
        assertLogged("\nonPause\nonResume\nonDestory\n");
    }

    @Test
    public void purchaseIsReportedUnpaidUnlessTheStoreSaysPaid() throws Exception {
        start();
        tapButton(1);
        tapButton(2);
        // Splitting on the block gives 3 pieces, so both taps were reported with nothing owned.
        assertEquals(3, log().split("\niabShow 1\niabShow 0\niabInformEventMStone 0 0\n").length);
        java.lang.reflect.Field paid = BillingStore.class.getDeclaredField("sPaid");
        paid.setAccessible(true);
        // The flag is static, so it reaches the new activity's store and is reset in finally for
        // the other tests.
        paid.set(null, true);
        try {
            start();
            tapButton(2);
            // Bits 2 means only item 1 was bought, once.
            assertLogged("\niabShow 1\niabShow 0\niabInformEventMStone 2 1\n");
        } finally {
            paid.set(null, false);
        }
    }

    @Test
    public void adButtonHidesThenShowsTheBanner() {
        start();
        // The test thread is the UI thread, so runOnUiThread runs at once and the change is
        // visible right after the tap.
        tapButton(3);
        assertEquals(View.GONE, activity.mAdBanner.getVisibility());
        tapButton(3);
        assertEquals(View.VISIBLE, activity.mAdBanner.getVisibility());
    }
}
