/*
 * Text view that sets the shared ROBOTO_MEDIUM typeface after the superclass constructor has
 * applied its XML attributes, so this face wins.
 */
package sk.branovan.tv.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import sk.branovan.tv.application.BranovanApplication;

public class Roboto_Medium_Text_View extends TextView {

    public Roboto_Medium_Text_View(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.setTypeface(BranovanApplication.ROBOTO_MEDIUM);
    }
}
