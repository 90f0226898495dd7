/*
 * Tests MainActivity under Robolectric. Each test either starts with no saved set or first writes
 * one to the "saved_pref" preferences under keys "i0" to "i15", then reads the board back from
 * CustomView.pieceArray and checks it with assertValidSet. The checks cover the set that is
 * restored or rolled at start, the reroll button saving each new set, the info button showing its
 * lines only while held, and the painted board.
 */
package com.belderix.studies02;

import static com.belderix.studies02.CustomView.PIECE.*;
import static org.junit.Assert.*;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import com.belderix.studies02.CustomView.PIECE;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    /**
     * Its bishops stand 6 apart, so this order fails the colour check in assertValidSet. It serves
     * only as the expected piece count and as a save that must come back unchanged.
     */
    private static final PIECE[] BACK_RANK = { BISHOP, ROOK, QUEEN, KING, KNIGHT, ROOK, BISHOP, KNIGHT };
    /** Readable, but against every rule: shown as saved, so only a shuffle makes it valid. */
    private static final PIECE[] KINGS = { KING, KING, KING, KING, KING, KING, KING, KING };

    private static SharedPreferences prefs()
    {
        // Mode 0 is private mode; Robolectric gives each test fresh preferences, so a save does
        // not carry over into the next test.
        return RuntimeEnvironment.getApplication().getSharedPreferences("saved_pref", 0);
    }

    private static void save(PIECE[] backRank)
    {
        SharedPreferences.Editor editor = prefs().edit();
        // Entries 0 to 7 are pawns and entries 8 to 15 take backRank in order, so i = 10 stores
        // backRank[2], the QUEEN.
        for (int i = 0; i < 16; i++) editor.putString("i" + i, (i < 8 ? PAWN : backRank[i - 8]).name());
        // commit writes at once, so an activity started right after this call reads the new set.
        editor.commit();
    }

    private static MainActivity start()
    {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static PIECE[] board(MainActivity activity)
    {
        return ((CustomView) activity.findViewById(R.id.customView)).pieceArray;
    }

    private static void assertInfoShown(MainActivity activity, boolean shown)
    {
        // When hidden, the info lines are INVISIBLE rather than GONE, and the refresh button
        // always takes the opposite state.
        int info = shown ? View.VISIBLE : View.INVISIBLE;
        assertEquals(info, activity.findViewById(R.id.textView_info).getVisibility());
        assertEquals(info, activity.findViewById(R.id.textView_info2).getVisibility());
        assertEquals(shown ? View.INVISIBLE : View.VISIBLE, activity.findViewById(R.id.buttonRefresh).getVisibility());
    }

    private static void assertValidSet(PIECE[] pieces)
    {
        for (int i = 0; i < 8; i++) assertEquals(PAWN, pieces[i]);
        List<PIECE> rank = Arrays.asList(pieces).subList(8, 16);
        PIECE[] sorted = rank.toArray(new PIECE[0]);
        PIECE[] expected = BACK_RANK.clone();
        Arrays.sort(sorted);
        Arrays.sort(expected);
        assertArrayEquals(rank.toString(), expected, sorted);
        // An odd distance between the two bishops puts them on squares of different colours;
        // bishops at 1 and 4 give 3 % 2 = 1.
        assertEquals(rank.toString(), 1, (rank.lastIndexOf(BISHOP) - rank.indexOf(BISHOP)) % 2);
        // The king must stand between the first and the last rook.
        assertTrue(rank.toString(), rank.indexOf(ROOK) < rank.indexOf(KING) && rank.indexOf(KING) < rank.lastIndexOf(ROOK));
    }

    @Test
    public void startShowsASavedSetOrElseARandomValidOne()
    {
        MainActivity activity = start();
        assertValidSet(board(activity));
        assertInfoShown(activity, false);

        save(BACK_RANK);
        assertArrayEquals(BACK_RANK, Arrays.copyOfRange(board(start()), 8, 16));

        // a save that breaks the rules is shown as it is, unless one entry is missing or no piece
        for (String bad : new String[] { null, "NO_PIECE", "JOKER" })
        {
            save(KINGS);
            // A null value removes key i13, and "JOKER" is not a PIECE name, so each case yields
            // either a missing entry or no piece.
            prefs().edit().putString("i13", bad).commit();
            assertValidSet(board(start()));
        }
    }

    @Test
    public void rerollShufflesSavesAndIsShownAtTheNextStart()
    {
        save(KINGS);
        MainActivity activity = start();
        View reroll = activity.findViewById(R.id.buttonRefresh);

        // A hundred rolls give the rules many random draws to fail on.
        for (int n = 0; n < 100; n++)
        {
            assertTrue(reroll.performClick());
            assertValidSet(board(activity));
        }
        PIECE[] shown = board(activity).clone();
        // Each shown piece must already be saved under its index as the enum name.
        for (int i = 0; i < 16; i++) assertEquals(shown[i].name(), prefs().getString("i" + i, null));
        assertArrayEquals(shown, board(start()));
    }

    @Test
    public void infoLinesShowOnlyWhileTheInfoButtonIsHeld()
    {
        MainActivity activity = start();
        View info = activity.findViewById(R.id.buttonInfo);

        // The arguments are down time, event time, action, x, y and meta state; the touch lands at
        // (1, 1) inside the button.
        info.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertInfoShown(activity, true);

        info.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertInfoShown(activity, false);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void boardIsDrawnCentredInTheViewWithItsPieces()
    {
        MainActivity activity = start();
        CustomView view = activity.findViewById(R.id.customView);
        // Clearing entry 1 leaves the second square of the top row empty, which the pixel check
        // below expects to show the plain light colour.
        view.pieceArray[1] = NO_PIECE;
        Bitmap bitmap = Start.screen(activity);

        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The board is 8 squares wide and 2 rows high, centred in the view. A width of 1085 gives
        // d = 135 and a left margin of (1085 - 1080) / 2 = 2.
        int d = view.getWidth() / 8;
        int left = at[0] + (view.getWidth() - 8 * d) / 2;
        int top = at[1] + view.getHeight() / 2 - d;
        int dark = activity.getResources().getColor(R.color.colorDarkSquare);
        int light = activity.getResources().getColor(R.color.colorLightSquare);

        assertEquals(dark, bitmap.getPixel(left + 1, top + 1));
        assertEquals(light, bitmap.getPixel(left + 1, top + d + 1));
        assertEquals(light, bitmap.getPixel(left + d + d / 2, top + d / 2));
        // This point is two thirds of the way down the top-left square, where the pawn from entry
        // 0 is drawn, so its colour matches neither square colour.
        int pawn = bitmap.getPixel(left + d / 2, top + d * 2 / 3);
        assertNotEquals(dark, pawn);
        assertNotEquals(light, pawn);
    }
}
