/*
 * Editable field that sets the shared ROBOTO_REGULAR typeface after the superclass constructor has
 * applied its XML attributes, so this face wins.
 */
package sk.branovan.tv.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import sk.branovan.tv.application.BranovanApplication;

public class Roboto_Regular_Edit_Text extends EditText {

    public Roboto_Regular_Edit_Text(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.setTypeface(BranovanApplication.ROBOTO_REGULAR);
    }
}
