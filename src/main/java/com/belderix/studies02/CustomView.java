/*
 * Draws two rows of eight chess squares with a white piece image on each, and creates, saves and
 * restores the set of pieces shown. pieceArray is the shared state: slots 0 to 7 form the top row
 * and hold pawns, and slots 8 to 15 form the bottom row. loadSavedSet or shufflePieces fill it,
 * saveSet writes it to SharedPreferences, and onDraw reads it on each redraw. Changes appear on
 * screen only after requestRedraw invalidates the view.
 */
package com.belderix.studies02;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class CustomView extends View
{
    /**
     * NO_PIECE marks a square that is still free while shuffling, and drawPiece draws nothing for
     * it.
     */
    public enum PIECE
    {
        NO_PIECE,
        PAWN,
        KNIGHT,
        BISHOP,
        ROOK,
        QUEEN,
        KING
    }

    /**
     * Both values are recomputed from the view size at the start of every draw, and drawSquare
     * relies on them being set first.
     */
    private Rect grid_area = new Rect(0, 0, 0, 0);
    private int grid_squareDimension = 0;
    private Paint paint_Dark = new Paint();
    private Paint paint_Light = new Paint();

    private Drawable pawn;
    private Drawable knight;
    private Drawable bishop;
    private Drawable rook;
    private Drawable queen;
    private Drawable king;

    /**
     * Index i maps to row i/8 and column i%8. The constructor fills the bottom row as rook,
     * knight, bishop, queen, king, bishop, knight, rook.
     */
    public PIECE[] pieceArray = new PIECE[16];

    public CustomView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        paint_Light.setColor(getResources().getColor(R.color.colorLightSquare));
        paint_Dark.setColor(getResources().getColor(R.color.colorDarkSquare));

        // Only white images are loaded, and each piece type is drawn with one of these six.
        pawn = getResources().getDrawable(R.drawable.white_pawn);
        knight = getResources().getDrawable(R.drawable.white_knight);
        bishop = getResources().getDrawable(R.drawable.white_bishop);
        rook = getResources().getDrawable(R.drawable.white_rook);
        queen = getResources().getDrawable(R.drawable.white_queen);
        king = getResources().getDrawable(R.drawable.white_king);

        for (int i = 0; i < 8; i++) pieceArray[i] = PIECE.PAWN;
        pieceArray[8] = PIECE.ROOK;
        pieceArray[9] = PIECE.KNIGHT;
        pieceArray[10] = PIECE.BISHOP;
        pieceArray[11] = PIECE.QUEEN;
        pieceArray[12] = PIECE.KING;
        pieceArray[13] = PIECE.BISHOP;
        pieceArray[14] = PIECE.KNIGHT;
        pieceArray[15] = PIECE.ROOK;
    }

    public void requestRedraw() { invalidate(); }

    public void saveSet(SharedPreferences sharedPreferences)
    {
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Keys are "i" plus the index, such as "i8", and values are enum names such as "ROOK",
        // which loadSavedSet matches exactly.
        for (int i = 0; i < pieceArray.length; i++)
        {
            editor.putString("i" + String.valueOf(i), pieceArray[i].toString());
        }

        // commit writes synchronously and finishes before this method returns.
        editor.commit();
    }

    public void loadSavedSet(SharedPreferences sharedPreferences)
    {
        boolean hasNull = false;

        for (int i = 0; i < pieceArray.length; i++)
        {
            // A missing key returns "NULL", which matches no piece name and so forces a shuffle. A
            // stored "NO_PIECE" has the same effect.
            String tempString = sharedPreferences.getString("i" + String.valueOf(i), "NULL");

            if (tempString.equals(PIECE.PAWN.toString())) { pieceArray[i] = PIECE.PAWN; }
            else if (tempString.equals(PIECE.KNIGHT.toString())) { pieceArray[i] = PIECE.KNIGHT; }
            else if (tempString.equals(PIECE.BISHOP.toString())) { pieceArray[i] = PIECE.BISHOP; }
            else if (tempString.equals(PIECE.ROOK.toString())) { pieceArray[i] = PIECE.ROOK; }
            else if (tempString.equals(PIECE.QUEEN.toString())) { pieceArray[i] = PIECE.QUEEN; }
            else if (tempString.equals(PIECE.KING.toString())) { pieceArray[i] = PIECE.KING; }
            else
            {
                // if one or more of the strings were missing or unknown, shuffle the pieces
                hasNull = true;
            }
        }

        // Shuffling overwrites all sixteen slots, so one bad entry discards every value read
        // above. The new set is not saved here.
        if (hasNull)
        {
            shufflePieces();
        }

        requestRedraw();
    }

    /**
     * Each step picks only from squares that earlier steps left free, so the order is fixed:
     * bishops, then king, then rooks, then queen and knights. This method does not redraw, so
     * callers must call requestRedraw.
     */
    public void shufflePieces()
    {
        // generate a new set of random pieces
        for (int i = 8; i < 16; i++) pieceArray[i] = PIECE.NO_PIECE;
        for (int i = 0; i < 8; i++) pieceArray[i] = PIECE.PAWN;

        // place one bishop on each square colour
        pieceArray[9 + 2 * (Utility.RANDOM(0, 3))] = PIECE.BISHOP;
        // RANDOM(0, 3) includes both ends, so this gives 8, 10, 12 or 14 and the line above gives
        // 9, 11, 13 or 15. An odd and an even index are on different colours and never collide.
        pieceArray[8 + 2 * (Utility.RANDOM(0, 3))] = PIECE.BISHOP;

        // Six free slots remain at this point, listed in ascending order.
        ArrayList<Integer> availablePositions = new ArrayList<>();
        for (int i = 8; i < 16; i++)
        {
            if (pieceArray[i] == PIECE.NO_PIECE) availablePositions.add(i);
        }

        // the king must stand between the rooks, so never on the outermost free squares
        availablePositions.remove(availablePositions.size() - 1);
        // Removing the last entry and then the first leaves four middle candidates. For example,
        // free slots 8, 10, 11, 12, 13, 15 give a king on 10, 11, 12 or 13.
        availablePositions.remove(0);
        int king_pos = Utility.RANDOM(availablePositions);
        pieceArray[king_pos] = PIECE.KING;

        ArrayList<Integer> rooks_leftSide = new ArrayList<>();
        ArrayList<Integer> rooks_rightSide = new ArrayList<>();
        // The flag switches once the scan passes the king, so free squares are split into those
        // left and right of it. Because the king never takes an outermost free square, each side
        // has at least one.
        boolean checkedKingPos = false;

        for (int i = 8; i < 16; i++)
        {
            if (pieceArray[i] == PIECE.NO_PIECE)
            {
                if (checkedKingPos)
                {
                    rooks_rightSide.add(i);
                }
                else
                {
                    rooks_leftSide.add(i);
                }
            }
            if (pieceArray[i] == PIECE.KING) checkedKingPos = true;
        }

        pieceArray[Utility.RANDOM(rooks_leftSide)] = PIECE.ROOK;
        pieceArray[Utility.RANDOM(rooks_rightSide)] = PIECE.ROOK;

        // After one bishop, king and rook on each side, three free slots remain.
        ArrayList<Integer> emptyPositions = new ArrayList<>();

        for (int i = 8; i < 16; i++)
        {
            if (pieceArray[i] == PIECE.NO_PIECE)
                emptyPositions.add(i);
        }

        // Exactly three squares remain here. queenIndex picks which one gets the queen, and the
        // other two get knights.
        int queenIndex = Utility.RANDOM(new int[] { 0, 1, 2 });

        for (int i = 0; i < emptyPositions.size(); i++)
        {
            if (i == queenIndex) pieceArray[emptyPositions.get(i)] = PIECE.QUEEN;
            else pieceArray[emptyPositions.get(i)] = PIECE.KNIGHT;
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        drawGrid_2x8(canvas);
    }

    /**
     * Integer division sizes each square. For example, a width of 1083 gives 135, and start_x =
     * (1083 - 1080) / 2 = 1 centres the spare pixels. The two rows sit just above and below the
     * vertical midpoint.
     */
    private void drawGrid_2x8(Canvas canvas)
    {
        int view_height = getHeight();
        int view_width = getWidth();

        grid_squareDimension = view_width/8;

        int start_x = (view_width - grid_squareDimension*8)/2;
        int start_y = view_height/2;

        grid_area.set(start_x, start_y - grid_squareDimension, start_x + grid_squareDimension*8,
                start_y + grid_squareDimension);

        for (int i = 0; i < 16; i++)
        {
            drawSquare(canvas, i);
        }
    }

    private void drawSquare(Canvas canvas, int index)
    {
        int row = index/8;
        int column = index%8;
        // Adding the row parity flips the pattern on each row. Index 0 gives 0, which is dark, and
        // index 8 gives 9, which is light, so vertically adjacent squares differ.
        int rowParity = row%2;

        Rect r = new Rect(grid_area.left + grid_squareDimension*column, grid_area.top + grid_squareDimension*row,
                grid_area.left + (column + 1)*grid_squareDimension, grid_area.top + (row + 1)*grid_squareDimension);

        Paint paint;
        if ((index + rowParity)%2 != 0) { paint = paint_Light; }
        else { paint = paint_Dark; }

        canvas.drawRect(r, paint);

        drawPiece(canvas, r, index);
    }

    private void drawPiece(Canvas canvas, Rect r, int index)
    {
        // Every index that drawGrid_2x8 passes is 0 to 15, so this only guards other callers.
        if (index >= pieceArray.length || index < 0) return;
        PIECE piece = pieceArray[index];

        if (piece == PIECE.NO_PIECE) return;

        // King is only the fallback value, because every value other than NO_PIECE matches one of
        // the tests below.
        Drawable drawable = king;
        if (piece == PIECE.PAWN) drawable = pawn;
        if (piece == PIECE.KNIGHT) drawable = knight;
        if (piece == PIECE.BISHOP) drawable = bishop;
        if (piece == PIECE.ROOK) drawable = rook;
        if (piece == PIECE.QUEEN) drawable = queen;
        if (piece == PIECE.KING) drawable = king;

        // size each piece relative to the king, which fills 90% of the square height
        float scale = ((float)drawable.getIntrinsicHeight())/king.getIntrinsicHeight();
        // For example, with 100-pixel squares, a king 200 high and a pawn 150 high and 120 wide,
        // scale is 0.75, h is 67.5, aspect is 0.8 and w is 54.
        float aspect = ((float) drawable.getIntrinsicWidth())/ drawable.getIntrinsicHeight();

        float h = r.height()*0.9f*scale;
        float w = aspect*h;

        // The image is centred horizontally and its bottom edge sits 5% of the square above the
        // square's bottom edge, so the bases of the pieces line up.
        drawable.setBounds(new Rect((int)(r.centerX() - 0.5f*w), (int)(r.bottom - 0.05f*r.height() - h), (int)(r.centerX() + 0.5f*w), (int)(r.bottom - 0.05f*r.height())));
        drawable.draw(canvas);
    }
}
