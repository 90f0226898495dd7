/*
 * Hosts the board view and an info overlay. onCreate restores the piece set saved in the
 * "saved_pref" preferences file. rerollPieces shuffles, saves and redraws, in that order. Holding
 * the info button shows the two info texts and hides the reroll button until the finger is lifted.
 */
package com.belderix.studies02;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class MainActivity extends AppCompatActivity
{
    CustomView mCustomView;
    TextView mBottomText;
    TextView mInfoText;
    TextView mInfoText2;
    ImageView mInfoButton;
    Button mRerollButton;

    SharedPreferences mSharedPreferences;
    /**
     * The same file name is used for reading in onCreate and for writing in rerollPieces.
     */
    private static String SAVED_PREF = "saved_pref";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mCustomView = findViewById(R.id.customView);
        mInfoText = findViewById(R.id.textView_info);
        mInfoText2 = findViewById(R.id.textView_info2);
        mBottomText = findViewById(R.id.textView_bottom);
        mRerollButton = findViewById(R.id.buttonRefresh);
        mInfoButton = findViewById(R.id.buttonInfo);
        // A touch listener rather than a click is used so the info stays visible only while the
        // button is pressed.
        mInfoButton.setOnTouchListener(touchListener_info);

        // The same file is read at startup and written on every reroll.
        mSharedPreferences = getSharedPreferences(SAVED_PREF, MODE_PRIVATE);

        // If any saved entry is missing, as on first launch, a random set is shown instead but not
        // saved until the next reroll.
        mCustomView.loadSavedSet(mSharedPreferences);
    }

    private View.OnTouchListener touchListener_info = new View.OnTouchListener()
    {
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    showInfo();
                    break;
                case MotionEvent.ACTION_OUTSIDE:
                case MotionEvent.ACTION_UP:
                    hideInfo();
                    break;
            }

            // Returning true consumes the gesture, so the later ACTION_UP arrives here and
            // hideInfo runs.
            return true;
        }
    };

    /**
     * shufflePieces does not redraw, so requestRedraw is needed. Saving before redrawing keeps the
     * stored set equal to the one shown. The View argument is unused.
     */
    public void rerollPieces(View v)
    {
        mCustomView.shufflePieces();
        mCustomView.saveSet(mSharedPreferences);
        mCustomView.requestRedraw();
    }

    private void showInfo()
    {
        mInfoText.setVisibility(View.VISIBLE);
        mInfoText2.setVisibility(View.VISIBLE);
        mRerollButton.setVisibility(View.INVISIBLE);
    }

    private void hideInfo()
    {
        mInfoText.setVisibility(View.INVISIBLE);
        mInfoText2.setVisibility(View.INVISIBLE);
        mRerollButton.setVisibility(View.VISIBLE);
    }
}
