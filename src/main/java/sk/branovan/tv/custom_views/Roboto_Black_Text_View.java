/*
 * Text view that sets the shared ROBOTO_BLACK typeface after the superclass constructor has
 * applied its XML attributes, so this face wins.
 */
package sk.branovan.tv.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import sk.branovan.tv.application.BranovanApplication;

public class Roboto_Black_Text_View extends TextView {

    public Roboto_Black_Text_View(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.setTypeface(BranovanApplication.ROBOTO_BLACK);
    }
}
