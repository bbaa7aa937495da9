package sk.branovan.tv.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import sk.branovan.tv.R;
import sk.branovan.tv.models.PowerUp;
import sk.branovan.tv.models.Show;

/**
 * Shared helpers. init(applicationContext) must run before the context-based members are used.
 */
public class Utils {

    private final static Utils INSTANCE = new Utils();

    private Context applicationContext;
    private final Random random = new Random();

    public static Utils getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public boolean isTablet() {
        return applicationContext.getResources().getBoolean(R.bool.is_tablet);
    }

    /**
     * Callers run in network callbacks too, so the toast is always posted to the main thread.
     */
    public void showToast(final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(applicationContext, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showToastFromStringId(int resId) {
        showToast(applicationContext.getString(resId));
    }

    /**
     * Number (Gson gives Double) or numeric String ("1", "1.0") to int; null or anything else gives 0.
     */
    public int convertToInteger(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return (int) Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    public int dpToPixels(int dp) {
        return Math.round(dp * applicationContext.getResources().getDisplayMetrics().density);
    }

    /**
     * Returns a new bitmap of the drawable tinted with color; the drawable itself is left as it is.
     */
    public Bitmap changeDrawableColor(Drawable drawable, int color) {
        Bitmap source = drawableToBitmap(drawable);
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }

    public Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Rect bounds = drawable.copyBounds();
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        drawable.setBounds(bounds);
        return bitmap;
    }

    /**
     * Rounded rectangle background in color; radii are in dp (see Constants.RADIUS_10_DP_*).
     */
    public void setBackgroundWithoutBorder(View view, float[] radiiDp, int color) {
        float density = applicationContext.getResources().getDisplayMetrics().density;
        float[] radii = new float[radiiDp.length];
        for (int i = 0; i < radiiDp.length; i++) {
            radii[i] = radiiDp[i] * density;
        }
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setCornerRadii(radii);
        background.setColor(color);
        view.setBackground(background);
    }

    /**
     * The show's "#RRGGBB" colour; a missing show or an unparsable colour gives the app colour.
     */
    public int getPrimaryColor(Show show) {
        return parseColor(show == null ? null : show.getPrimaryColor(), R.color.appPrimaryColor);
    }

    public int getSecondaryColor(Show show) {
        return parseColor(show == null ? null : show.getSecondaryColor(), R.color.appSecondaryColor);
    }

    private int parseColor(String color, int defaultColorId) {
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return ContextCompat.getColor(applicationContext, defaultColorId);
        }
    }

    /**
     * Lowercase hex SHA-1 of the UTF-8 text; names the files on S3.
     */
    public String textToSha1Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // Telepat times are epoch seconds; values that are clearly milliseconds are accepted too.
    private long toMillis(long timestamp) {
        return timestamp < 100000000000L ? timestamp * 1000 : timestamp;
    }

    /**
     * Time since timestamp (epoch seconds) as "5 min", "2 h" or "3 d"; a future time gives "0 min".
     */
    public String getTimePassedString(long timestamp) {
        long minutes = Math.max(0, (System.currentTimeMillis() - toMillis(timestamp)) / 60000);
        if (minutes < 60) {
            return minutes + " min";
        }
        if (minutes < 24 * 60) {
            return (minutes / 60) + " h";
        }
        return (minutes / (24 * 60)) + " d";
    }

    /**
     * Seconds from now until targetMillis (negative when it is past).
     */
    public long getTimeDifference(long targetMillis) {
        return (targetMillis - System.currentTimeMillis()) / 1000;
    }

    /**
     * Countdown text at minute precision (rounded up): "2 d 3 h", "1 h 20 min", "5 min".
     */
    public String generateShowRemainingTimeString(int seconds) {
        long minutes = seconds <= 0 ? 0 : (seconds + 59L) / 60;
        long days = minutes / (24 * 60);
        long hours = (minutes / 60) % 24;
        if (days > 0) {
            return days + " d " + hours + " h";
        }
        if (hours > 0) {
            return hours + " h " + (minutes % 60) + " min";
        }
        return minutes + " min";
    }

    /**
     * Re-formats a date string; an unparsable date is returned unchanged.
     */
    public String formatDateFromStringToString(String inputPattern, String outputPattern, String date) {
        try {
            Date parsed = new SimpleDateFormat(inputPattern, Locale.getDefault()).parse(date);
            return new SimpleDateFormat(outputPattern, Locale.getDefault()).format(parsed);
        } catch (ParseException e) {
            return date;
        }
    }

    public String formatDateFromTimestampToString(long timestamp) {
        return new SimpleDateFormat("d MMMM, yyyy HH:mm", Locale.getDefault()).format(new Date(toMillis(timestamp)));
    }

    public String getFirstName(String fullName) {
        if (fullName == null || fullName.trim().isEmpty()) {
            return "";
        }
        return fullName.trim().split("\\s+", 2)[0];
    }

    public String getLastName(String fullName) {
        if (fullName == null) {
            return "";
        }
        String[] parts = fullName.trim().split("\\s+", 2);
        return parts.length > 1 ? parts[1] : "";
    }

    /**
     * Inverse of PowerUpType.toString(); null or an unknown name gives null.
     */
    public PowerUp.PowerUpType getPowerUpTypeFromString(String name) {
        for (PowerUp.PowerUpType type : PowerUp.PowerUpType.values()) {
            if (type.toString().equals(name)) {
                return type;
            }
        }
        return null;
    }

    /**
     * Uniform random int with both ends included; max below min gives min (e.g. exactly ten
     * questions in LobbyActivity asks for (0, -1)).
     */
    public int randomWithRange(int min, int max) {
        return max <= min ? min : min + random.nextInt(max - min + 1);
    }

    public void hideSystemUI(Window window) {
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public void showKeyboard(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Saves the container as a PNG in the public Pictures folder; null when that fails.
     */
    public Uri takeScreenshot(ViewGroup container) {
        try {
            Bitmap bitmap = Bitmap.createBitmap(container.getWidth(), container.getHeight(), Bitmap.Config.ARGB_8888);
            container.draw(new Canvas(bitmap));
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            File file = new File(dir, "branovan_shared_pic_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            return Uri.fromFile(file);
        } catch (Exception e) {
            Logger.getInstance().error("Utils - takeScreenshot", String.valueOf(e.getMessage()));
            return null;
        }
    }

    /**
     * Consecutive pages of pageSize items; each page is its own ArrayList (Serializable).
     */
    public <T> List<List<T>> sliceList(List<T> list, int pageSize) {
        List<List<T>> pages = new ArrayList<>();
        for (int i = 0; i < list.size(); i += pageSize) {
            pages.add(new ArrayList<>(list.subList(i, Math.min(i + pageSize, list.size()))));
        }
        return pages;
    }

    public String generateShowsString(List<Long> showIds) {
        return showIds == null ? "" : TextUtils.join(",", showIds);
    }
}
