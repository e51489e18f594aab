// Stand-in for CountdownView (not served by any registry): only the members this app calls.
package cn.iwgang.countdownview;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Chronometer;

public class CountdownView extends Chronometer {
    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start(long millis) {
        setCountDown(true);
        setBase(SystemClock.elapsedRealtime() + millis);
        start();
    }
}
