/*
 * Drives the dictionary screen under Robolectric's paused looper. The AsyncTask loads are held in
 * a list, so each test decides when the dictionary finishes loading. start builds the activity
 * with the dialog up and the load queued. startLoaded runs that load and drains the main looper so
 * the results bind. The helpers send raw touch events and check which rows, key rows and system
 * keyboard are showing.
 */
package com.zendarix.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class MyDictionaryActivityTest {
    private final List<Runnable> pendingLoads = new ArrayList<>();
    private MyDictionary_Activity activity;

    @Before
    public void setUp() {
        // The activity keeps its mode and voice in static fields; each test starts as the app does.
        MyDictionary_Activity.translateMode = false;
        MyDictionary_Activity.gujaratiAvailable = false;
        // The executor only stores each task's runnable, so no load runs until a test runs it.
        ShadowPausedAsyncTask.overrideExecutor(pendingLoads::add);
    }

    private void start() {
        activity = Robolectric.buildActivity(MyDictionary_Activity.class).setup().get();
    }

    private void startLoaded() {
        start();
        // Takes the single load queued by setup; an empty queue throws here.
        pendingLoads.remove(0).run();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private void touch(View target, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Builds an event at x 5 with the given y; draining the looper afterwards lets posted work
        // such as repeats and scrolls run.
        target.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, y, 0));
        idle();
    }

    private int lastVisibleRow() {
        RecyclerView list = view(R.id.rv);
        return ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition();
    }

    private boolean keyRowsShown() {
        // isShown is true only when the view and every ancestor are visible.
        return view(R.id.topRow).isShown() && view(R.id.bottomRow).isShown();
    }

    private boolean systemKeyboardShown() {
        return shadowOf((InputMethodManager) activity.getSystemService(InputMethodManager.class)).isSoftInputVisible();
    }

    private String typed() {
        return ((EditText) view(R.id.etSearch)).getText().toString();
    }

    @Test
    public void startLoadsDictionaryBehindProgressDialog() {
        start();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Loading, Please wait", shadowOf(dialog).getMessage().toString());

        pendingLoads.remove(0).run();
        idle();

        assertFalse(dialog.isShowing());
        RecyclerView list = view(R.id.rv);
        // The shipped dictionary holds 60 entries.
        assertEquals(60, list.getAdapter().getItemCount());
        assertEquals(1, list.getItemDecorationCount());
        View firstRow = list.getLayoutManager().findViewByPosition(0);
        assertEquals("આંખ", ((TextView) firstRow.findViewById(R.id.tvGujarati)).getText().toString());
        assertEquals("עין", ((TextView) firstRow.findViewById(R.id.tvHebrew)).getText().toString());
        assertEquals("60 entries loaded from dictionary.txt", MyDictionary_Activity.dictionaryData.getStatus());
    }

    @Test
    public void typingAndModeSwitchWaitForALoadingDialogDismissedWithBack() {
        start();
        // Cancelling the dialog stands for dismissing it with back; typing and switching the mode
        // before the load finishes must not break the binding that follows.
        ShadowDialog.getLatestDialog().cancel();
        ((EditText) view(R.id.etSearch)).setText("મા");
        view(R.id.ivMode).performClick();
        pendingLoads.remove(0).run();
        idle();
        assertEquals(60, ((RecyclerView) view(R.id.rv)).getAdapter().getItemCount());
    }

    @Test
    public void destroyWhileLoadingClosesDialogAndBindsNothing() {
        ActivityController<MyDictionary_Activity> controller = Robolectric.buildActivity(MyDictionary_Activity.class).setup();
        activity = controller.get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Destroying the activity closes the dialog, and the load that finishes afterwards must
        // leave the list without an adapter.
        controller.pause().stop().destroy();
        assertFalse(dialog.isShowing());
        pendingLoads.remove(0).run();
        idle();
        assertNull(((RecyclerView) view(R.id.rv)).getAdapter());
    }

    @Test
    public void gujaratiSearchScrollsToFirstMatch() {
        startLoaded();
        ((EditText) view(R.id.etSearch)).setText("મા");
        idle();
        // The assertion expects the last visible row to be six rows past the first match.
        assertEquals(Arrays.asList(activity.dictionaryItems).indexOf("માછલી") + 6, lastVisibleRow());
    }

    @Test
    public void hebrewSearchInTranslateModeScrollsToFirstMatch() {
        startLoaded();
        view(R.id.ivMode).performClick();
        ((EditText) view(R.id.etSearch)).setText("חל");
        idle();
        // In translate mode the term is looked up among the Hebrew words; indexOf gives the first
        // occurrence.
        assertEquals(activity.wordList.indexOf("חלב") + 6, lastVisibleRow());
    }

    @Test
    public void listTouchHidesKeyboardsAndRowTapSpeaksWord() {
        startLoaded();
        view(R.id.ivMode).performClick();
        assertTrue(keyRowsShown());
        // A down followed by a cancel on the list is enough to hide both keyboards.
        touch(view(R.id.rv), MotionEvent.ACTION_DOWN, 5);
        touch(view(R.id.rv), MotionEvent.ACTION_CANCEL, 5);
        assertFalse(keyRowsShown());
        assertFalse(systemKeyboardShown());

        RecyclerView list = view(R.id.rv);
        // setUp cleared gujaratiAvailable and no voice has been initialised, so the English voice
        // speaks row 1's Gujarati word.
        list.getLayoutManager().findViewByPosition(1).performClick();
        assertEquals("આકાશ", shadowOf(MyDictionary_Activity.englishTts).getLastSpokenText());
    }

    @Test
    public void speechSetUpPicksUkAndASupportedGujaratiVoice() {
        // The engine has a Gujarati (India) voice; asked without a variant, it answers at country level.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("gu", "IN", "female"));
        startLoaded();
        // Calling the init listeners by hand stands in for the engine finishing its setup.
        shadowOf(MyDictionary_Activity.englishTts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        shadowOf(MyDictionary_Activity.gujaratiTts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(Locale.UK, shadowOf(MyDictionary_Activity.englishTts).getCurrentLanguage());
        assertTrue(MyDictionary_Activity.gujaratiAvailable);
        assertEquals(new Locale("gu", "IN"), shadowOf(MyDictionary_Activity.gujaratiTts).getCurrentLanguage());

        RecyclerView list = view(R.id.rv);
        list.getLayoutManager().findViewByPosition(0).performClick();
        assertEquals("આંખ", shadowOf(MyDictionary_Activity.gujaratiTts).getLastSpokenText());
    }

    @Test
    public void fastScrollerDragScrollsList() {
        startLoaded();
        View scroller = view(R.id.fastscroll);
        // y equal to the height is fraction 1, and round(1 × 59) is row 59 of 60.
        touch(scroller, MotionEvent.ACTION_DOWN, scroller.getHeight());
        assertEquals(59, lastVisibleRow());
        // y 0 is fraction 0, which brings row 0 to the top.
        touch(scroller, MotionEvent.ACTION_MOVE, 0);
        RecyclerView list = view(R.id.rv);
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void modeButtonSwapsLabelsAndKeyboards() {
        startLoaded();
        ((EditText) view(R.id.etSearch)).setText("મા");
        view(R.id.ivMode).performClick();
        // Switching the mode clears the typed text.
        assertEquals("", typed());
        assertEquals("Hebrew", ((TextView) view(R.id.inputLabel)).getText().toString());
        assertEquals("Gujarati", ((TextView) view(R.id.outputLabel)).getText().toString());
        assertTrue(keyRowsShown());
        assertFalse(systemKeyboardShown());

        view(R.id.ivMode).performClick();
        assertEquals("Gujarati", ((TextView) view(R.id.inputLabel)).getText().toString());
        assertEquals("Hebrew", ((TextView) view(R.id.outputLabel)).getText().toString());
        assertFalse(keyRowsShown());
        assertTrue(systemKeyboardShown());
    }

    @Test
    public void keysTypeDeleteWhileHeldAndDoneHidesRows() {
        startLoaded();
        view(R.id.ivMode).performClick();
        View slot25 = view(R.id.mKey);
        assertTrue(slot25.isShown());
        view(R.id.qKey).performClick();
        // Each key press vibrates for 100 ms.
        assertEquals(100, shadowOf(activity.vibrator).getMilliseconds());
        slot25.performClick();
        view(R.id.qKey).performClick();
        view(R.id.spaceKey).performClick();
        // The text holds the q key's character, the m key's, q's again and a space.
        assertEquals("\u05E5\u05D5\u05E5 ", typed());

        View backspace = view(R.id.backspaceKey);
        // The press deletes one character at once, another after 400 ms, then one every 100 ms;
        // after release, 500 ms pass with no further deletes.
        touch(backspace, MotionEvent.ACTION_DOWN, 5);
        assertEquals("\u05E5\u05D5\u05E5", typed());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("\u05E5\u05D5", typed());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("\u05E5", typed());
        touch(backspace, MotionEvent.ACTION_UP, 5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("\u05E5", typed());

        view(R.id.doneKey).performClick();
        assertFalse(keyRowsShown());
    }

    @Test
    public void shiftAndPageKeysChangeKeyPages() {
        startLoaded();
        view(R.id.ivMode).performClick();
        TextView q = view(R.id.qKey);
        TextView page = view(R.id.pageSwitchKey);
        assertEquals("\u05E5", q.getText().toString());
        assertEquals("\u0ae7\u0ae8#", page.getText().toString());

        view(R.id.shiftKey).performClick();
        assertEquals("\u05E7\u05BC", q.getText().toString());
        view(R.id.shiftKey).performClick();
        assertEquals("\u05E5", q.getText().toString());

        // The page key shows digits and symbols, where q types "0", and hides shift until the
        // letters return.
        page.performClick();
        assertEquals("0", q.getText().toString());
        assertEquals("\u0a95\u0a96", page.getText().toString());
        assertFalse(view(R.id.shiftKey).isShown());
        q.performClick();
        assertEquals("0", typed());

        page.performClick();
        // Back on the letters page, the test expects q's label to be the one the shift key showed.
        assertEquals("\u05E7\u05BC", q.getText().toString());
        assertTrue(view(R.id.shiftKey).isShown());
    }

    @Test
    public void searchFieldTouchAndFocusBringCurrentModesKeyboard() {
        startLoaded();
        View field = view(R.id.etSearch);
        view(R.id.ivMode).performClick();
        view(R.id.doneKey).performClick();
        // After done has hidden the key rows, touching the field brings them back in translate
        // mode.
        touch(field, MotionEvent.ACTION_DOWN, 5);
        assertTrue(keyRowsShown());

        view(R.id.doneKey).performClick();
        // Moving focus away and back checks the field's focus handling rather than its touch
        // handling.
        view(R.id.rv).requestFocus();
        field.requestFocus();
        assertTrue(keyRowsShown());
        assertFalse(systemKeyboardShown());

        view(R.id.ivMode).performClick();
        // The system keyboard is hidden first, so the true below shows that regaining focus
        // reopened it.
        activity.hideSoftKeyboard();
        view(R.id.rv).requestFocus();
        field.requestFocus();
        assertFalse(keyRowsShown());
        assertTrue(systemKeyboardShown());
    }

    @Test
    public void backHidesKeyRowsThenClosesScreen() {
        startLoaded();
        view(R.id.ivMode).performClick();
        // The first back only hides the key rows; the second closes the screen.
        view(R.id.ivBack).performClick();
        assertFalse(keyRowsShown());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
