package sk.branovan.tv.utils;

import java.util.Arrays;
import java.util.List;

public class Constants {

    public static final List<String> FACEBOOK_PERMISSIONS = Arrays.asList("public_profile", "email", "user_friends");
    public static final String FACEBOOK_FRIENDS_LIMIT = "5000";
    // Friends per pager page: a whole number of rows on phones (4 per row) and tablets (7 per row).
    public static final int FACEBOOK_FRIENDS_PAGE_SIZE = 28;

    // Corner radii in dp for GradientDrawable.setCornerRadii (TL, TR, BR, BL as x/y pairs);
    // Utils.setBackgroundWithoutBorder converts them to pixels.
    public static final float[] RADIUS_10_DP_ALL = {10, 10, 10, 10, 10, 10, 10, 10};
    public static final float[] RADIUS_10_DP_TOP = {10, 10, 10, 10, 0, 0, 0, 0};
    public static final float[] RADIUS_10_DP_LEFT = {10, 10, 0, 0, 0, 0, 10, 10};

    /**
     * Public URL prefix of the S3 bucket (ends with "/"). The system property "branovan.s3.bucket"
     * overrides it, so a run can point it at a local bucket.
     */
    public static String getS3BucketUrl() {
        return System.getProperty("branovan.s3.bucket", "https://s3-eu-west-1.amazonaws.com/assets.example/");
    }
}
