/*
 * Text view that sets the shared SOHOSTD_BOLD typeface after the superclass constructor has
 * applied its XML attributes, so this face wins.
 */
package sk.branovan.tv.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import sk.branovan.tv.application.BranovanApplication;

public class SohoStd_Bold_TextView extends TextView {

    public SohoStd_Bold_TextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.setTypeface(BranovanApplication.SOHOSTD_BOLD);
    }
}
