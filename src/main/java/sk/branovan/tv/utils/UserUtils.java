/*
 * Holds a process-wide singleton that keeps the Context passed to init, along with preference-key
 * and string constants that none of its own methods read.
 */
package sk.branovan.tv.utils;

import android.content.Context;

public class UserUtils {

    private final static UserUtils INSTANCE = new UserUtils();

    public static final String USER_PICTURE_MOT = "iP1ynzi9pWUfnT5+P2at/E2eP8RIOoESe9qz6BFDo94SuwONESmY5hplBXCRiTICTl1KRfUI2aljlw2r2cWcaTEVT083TLm5kgOI5nE1p66iE+tfWDfwD1U6hyeCY1pwUFw7LXUwbTl3o/9NSPsByE4W+9z5MpdRwnew1ERkgthATjPqU/" ;

    private Context applicationContext;

    public final String USER_IMAGE_URL = "user_image_url";
    public final String USER_VOTED_ON_POLL_PREFFIX = "user_voted_on_poll_";

    public UserUtils() {
    }

    public static UserUtils getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Until this runs, applicationContext is null.
        applicationContext = context;
    }
}
