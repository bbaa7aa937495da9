/*
 * Text view fixed to the shared ROBOTO_REGULAR typeface. The one-argument constructor serves views
 * built in code and the two-argument one serves XML inflation. Both set the face after super
 * returns.
 */
package sk.branovan.tv.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import sk.branovan.tv.application.BranovanApplication;

public class Roboto_Regular_Text_View extends TextView {

    public Roboto_Regular_Text_View(Context context) {
        super(context);

        this.setTypeface(BranovanApplication.ROBOTO_REGULAR);
    }

    public Roboto_Regular_Text_View(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.setTypeface(BranovanApplication.ROBOTO_REGULAR);
    }
}
