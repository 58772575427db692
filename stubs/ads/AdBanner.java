/*
 * Shows a fixed white label centered on dark blue.
 */
package ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/***
 *   広告バナーの代役 (stand-in): a plain solid box with the word AD; no ad network.
 */
public class AdBanner extends TextView {
    public AdBanner(Context context){
        super(context);
        setText("AD");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(0, 0, 160));
    }
}
