/*
 * Stand-in for the DigitalWatchView library, which no registry here serves: a text view that
 * shows the number given to setMinutes().
 */
package io.github.deweyreed.digitalwatchview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class DigitalWatchView extends TextView {

    public DigitalWatchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMinutes(int minutes) {
        setText(String.valueOf(minutes));
    }
}
