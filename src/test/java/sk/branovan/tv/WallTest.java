/*
 * Robolectric tests that walk the app from the splash screen through log-in into MainActivity,
 * then check the wall's RecyclerView in two ways. They read the adapter's backing list by
 * reflection, and they read the views of tiles laid out on demand. Each test seeds the stub
 * backend through server() or serveNews before calling openApp, because the wall loads while the
 * app opens. Use tile() to reach a holder, because it scrolls and forces a layout first. The fake
 * clock only moves through idle() and later(). sNews is the one piece of static state; the @After
 * hook clears it.
 */
package sk.branovan.tv;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.minevel.media.APSMediaPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import sk.branovan.stubs.LocalServer;
import sk.branovan.stubs.StubSettings;
import sk.branovan.tv.activities.MainActivity;
import sk.branovan.tv.activities.SplashScreenActivity;
import sk.branovan.tv.adapters.BaseAdapter;
import sk.branovan.tv.adapters.viewHolders.wall.ArticleViewHolder;
import sk.branovan.tv.adapters.viewHolders.wall.BannerViewHolder;
import sk.branovan.tv.adapters.viewHolders.wall.BreakingNewsViewHolder;
import sk.branovan.tv.adapters.viewHolders.wall.ShowHeaderViewHolder;
import sk.branovan.tv.adapters.viewHolders.wall.ShowViewHolder;
import sk.branovan.tv.adapters.viewHolders.wall.VideoViewHolder;
import sk.branovan.tv.api.models.BranovanWallItem;
import sk.branovan.tv.models.BreakingNews;
import sk.branovan.tv.models.LoaderWheel;
import sk.branovan.tv.models.Show;
import sk.branovan.tv.models.ShowHeader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home wall, a show's wall, sharing, banners and video tiles. */
public class WallTest extends AppTest {
    /**
     * Keys handed to the stub backend. JANA reads back the logged-in user's object to check its
     * points; SHOWS and BREAKING go along with each created show or breaking news.
     */
    static final String JANA = "8f14e45f-ceea-467f-a0e6-7c3b2a1d0e01";
    static final String SHOWS = "7c1f3a52-0d4e-4b8a-9e61-3f2b5d8c9a10";
    static final String BREAKING = "a2916323-d717-4819-958d-d2b9fff0f238";

    MainActivity main;
    /**
     * Static so the static helpers serveNews and stopServedNews share it; it is null whenever no
     * news server runs.
     */
    static LocalServer sNews;

    @After
    public void stopNews() {
        // Runs after every test so no later test inherits a running news server.
        stopServedNews();
    }

    static void stopServedNews() {
        // The null check lets tests that never served news pass through, and resetting to null
        // makes a second call do nothing.
        if (sNews != null) sNews.stop();
        sNews = null;
    }

    /** Starts the app and logs the user in through the e-mail form (null: a guest skips the log-in). */
    static MainActivity openApp(String email) {
        // The splash screen leads to the log-in/register choice screen, which both branches start
        // from.
        Activity choice = next(start(SplashScreenActivity.class));
        if (email == null) {
            choice.findViewById(R.id.activity_login_register_skip_login_container).performClick();
            // The guest path goes straight on to MainActivity without touching the e-mail form.
            return (MainActivity) next(choice);
        }
        choice.findViewById(R.id.activity_login_register_email_login_button).performClick();
        Activity login = next(choice);
        ((EditText) login.findViewById(R.id.activity_login_email_login_edit_text)).setText(email);
        ((EditText) login.findViewById(R.id.activity_login_password_login_edit_text)).setText("heslo123");
        login.findViewById(R.id.activity_login_login_button).performClick();
        // Idling lets the log-in request finish before the next activity is looked for; without it
        // the cast below would see no MainActivity yet.
        idle();
        return (MainActivity) next(login);
    }

    /** The list of the screen on top of MainActivity's container. */
    static RecyclerView list(MainActivity main) {
        // Takes whatever fragment sits in R.id.container now, so after opening a show this is the
        // show's wall. Call it again after each navigation instead of keeping an old RecyclerView.
        Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.container);
        return (RecyclerView) f.getView().findViewById(R.id.cards_recycler);
    }

    RecyclerView wall() {
        return list(main);
    }

    /** What the list's adapter holds, top first. */
    @SuppressWarnings("unchecked")
    static List<Object> items(RecyclerView rv) {
        try {
            // BaseAdapter's list is private, so it is read by reflection. A renamed field surfaces
            // as an AssertionError. The copy freezes a snapshot, so later adapter changes do not
            // alter a list the test already holds.
            Field f = BaseAdapter.class.getDeclaredField("adapterList");
            f.setAccessible(true);
            return new ArrayList<>((List<Object>) f.get(rv.getAdapter()));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Keeps only news items, in adapter order, and skips section titles, shows, breaking news and
     * loader wheels.
     */
    static List<Long> newsIds(RecyclerView rv) {
        List<Long> ids = new ArrayList<>();
        for (Object o : items(rv)) {
            if (o instanceof BranovanWallItem) ids.add(((BranovanWallItem) o).getId());
        }
        return ids;
    }

    /**
     * Boxes the varargs into a List<Long> so it compares equal to what newsIds returns.
     */
    static List<Long> ids(long... ids) {
        List<Long> list = new ArrayList<>();
        for (long id : ids) list.add(id);
        return list;
    }

    /** Scrolls the tile of the item into view and returns its holder. */
    static <T> T tile(RecyclerView rv, Object item, Class<T> type) {
        // Position comes from a fresh snapshot and indexOf matches by equals. A holder of another
        // type makes type.cast throw ClassCastException.
        int position = items(rv).indexOf(item);
        rv.scrollToPosition(position);
        layout(rv);
        return type.cast(rv.findViewHolderForAdapterPosition(position));
    }

    /** Lays the list out now, at its size on screen (the frame may not have come yet). */
    static void layout(RecyclerView rv) {
        // Runs queued main-looper work first, such as posted adapter updates. Measuring at the
        // list's current size with EXACTLY specs then binds holders for the scrolled-to position
        // without waiting for a frame.
        shadowOf(Looper.getMainLooper()).idle();
        rv.forceLayout();
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
    }

    /**
     * Returns the first news item with that id and fails the test when none is listed.
     */
    static BranovanWallItem news(RecyclerView rv, long id) {
        for (Object o : items(rv)) {
            if (o instanceof BranovanWallItem && ((BranovanWallItem) o).getId() == id) return (BranovanWallItem) o;
        }
        throw new AssertionError("no news " + id);
    }

    static void later(long ms) {
        // Moves the main looper's clock ahead by ms so delayed tasks run, then idles so the work
        // they post also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        idle();
    }

    /** The news API of this test answers the given items (a JSON array; ' for "). */
    static LocalServer serveNews(String items) throws IOException {
        // The temp file is removed when the JVM exits. Port 0 lets the server pick a free port.
        // Example: items "[{'id':1}]" is written as [{"id":1}].
        File file = File.createTempFile("news", ".json");
        file.deleteOnExit();
        sNews = LocalServer.start(file, 0).pointSettingsHere();
        try (FileWriter w = new FileWriter(file)) {
            // Quotes are swapped only here, so the test JSON can sit inside Java strings without
            // escapes.
            w.write(items.replace('\'', '"'));
        }
        return sNews;
    }

    /** Points the news API at a port nothing listens on. */
    static void newsServerDown() throws IOException {
        int port;
        // Binding port 0 yields a free port, and the socket closes on leaving the try. Requests to
        // that port should then find nothing listening and fail.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // This overrides the news endpoint property only; a served news server in sNews keeps
        // running until stopServedNews.
        System.setProperty(StubSettings.NEWS_ENDPOINT, "http://127.0.0.1:" + port + "/json/minevel/");
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        // Reads arguments as key/value pairs. An odd count throws ArrayIndexOutOfBoundsException
        // on the last key, and a repeated key keeps its last value.
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    @Test
    public void homeWallListsShowsByNameBreakingNewsAndNewsPagesOfTen() throws Exception {
        // A draft breaking news is created before the app opens and must not be listed: only one
        // breaking news appears, at index 4.
        server().createObject("breakingnews", BREAKING, map("title", "Draft", "text", "-", "state", "draft"));
        main = openApp("jana@example.com");
        RecyclerView rv = wall();
        List<Object> items = items(rv);
        assertEquals("Shows", items.get(0));
        assertEquals("RANNÁ ŠOU", ((Show) items.get(1)).getName());
        assertEquals("VEČERNÝ KVÍZ", ((Show) items.get(2)).getName());
        assertEquals("News", items.get(3));
        assertEquals("Ranná šou je naživo", ((BreakingNews) items.get(4)).getTitle());
        assertEquals(ids(112, 900, 111, 110, 109, 108, 107, 106, 105, 104), newsIds(rv));
        // 15 = 1 "Shows" title + 2 shows + 1 "News" title + 1 breaking news + 10 news items.
        assertEquals(15, items.size());

        // A new show joins the sorted shows and an active breaking news its section, live.
        server().createObject("shows", SHOWS, map("identifier", "103", "name", "Aktuality", "state", "active",
                "schedule", "Denne", "primary_color", "#43A047", "secondary_color", "#FFFFFF"));
        server().createObject("breakingnews", BREAKING, map("title", "Flash", "text", "Now", "state", "active"));
        idle();
        items = items(rv);
        assertEquals("AKTUALITY", ((Show) items.get(1)).getName());
        assertEquals("RANNÁ ŠOU", ((Show) items.get(2)).getName());
        assertEquals("News", items.get(4));
        assertTrue(items.get(5) instanceof BreakingNews && items.get(6) instanceof BreakingNews);
        assertEquals(112L, ((BranovanWallItem) items.get(7)).getId());

        // Scrolling to the end asks for the next page (offset 10) under a loader wheel at the end.
        rv.scrollToPosition(items.size() - 1);
        // items still holds the old snapshot, so index items.size() is the slot just past the old
        // last item, where the wheel must appear before the request completes.
        layout(rv);
        assertTrue(items(rv).get(items.size()) instanceof LoaderWheel);
        idle();
        // The second page adds four ids (103, 901, 102, 101), and the wheel is gone again, since
        // the last item is news.
        assertEquals(ids(112, 900, 111, 110, 109, 108, 107, 106, 105, 104, 103, 901, 102, 101), newsIds(rv));
        assertEquals(BranovanWallItem.class, items(rv).get(items(rv).size() - 1).getClass());

        // The next page fails: its toast shows and its wheel goes.
        newsServerDown();
        rv.scrollToPosition(items(rv).size() - 1);
        idle();
        assertEquals(string(R.string.wall_unable_load_branovan_news), lastToast());
        for (Object o : items(rv)) assertFalse(o instanceof LoaderWheel);
        // The failed page adds nothing, so the count stays at the 14 ids loaded so far.
        assertEquals(14, newsIds(rv).size());
    }
    @Test
    public void showWallHasItsHeaderWithARememberedCheckInAndOnlyItsNews() throws Exception {
        // A Facebook account is set and logged in before the app opens, so the check-in can post
        // to the feed.
        FacebookSdk.setAccount(new JSONObject().put("id", "100001").put("first_name", "Jana"), null);
        FacebookSdk.logIn();
        main = openApp("jana@example.com");
        // Index 1 is the first show by name, RANNÁ ŠOU, after the "Shows" title at index 0.
        Show show = (Show) items(wall()).get(1);
        tile(wall(), show, ShowViewHolder.class).itemView.performClick();
        idle();
        assertEquals("RANNÁ ŠOU", ((TextView) main.findViewById(R.id.title)).getText().toString());
        RecyclerView rv = wall();
        ShowHeader header = (ShowHeader) items(rv).get(0);
        assertEquals("RANNÁ ŠOU", header.getTitle());
        // A show's wall lists the header at index 0, then only news of that show.
        assertEquals(ids(112, 900, 109, 106, 103), newsIds(rv));

        // Live edition: check in for 10 points through a Facebook post of the show's link.
        View tile = tile(rv, header, ShowHeaderViewHolder.class).itemView;
        TextView checkIn = (TextView) tile.findViewById(R.id.tile_timeline_header_check_in_button_text);
        assertEquals("Check in", checkIn.getText().toString());
        assertEquals("10", ((TextView) tile.findViewById(R.id.tile_timeline_header_check_in_button_points_number)).getText().toString());
        // The check-in must flip the label, post the show's link to the feed, and raise the user's
        // points to 160 on the backend.
        tile.findViewById(R.id.tile_timeline_header_check_in_button).performClick();
        idle();
        assertEquals("Checked in", checkIn.getText().toString());
        assertEquals("http://tv.example/ranna-sou", FacebookSdk.getFeed().getJSONObject(0).getString("link"));
        assertEquals(160, server().getObject("user", JANA).get("points").getAsInt());

        // Opened again, the show's wall remembers the check-in.
        main.onBackPressed();
        idle();
        tile(wall(), show, ShowViewHolder.class).itemView.performClick();
        idle();
        tile = tile(wall(), items(wall()).get(0), ShowHeaderViewHolder.class).itemView;
        assertEquals("Checked in", ((TextView) tile.findViewById(R.id.tile_timeline_header_check_in_button_text)).getText().toString());
        // Once checked in, the button loses its click listener, so a second check-in cannot be
        // made from it.
        assertFalse(tile.findViewById(R.id.tile_timeline_header_check_in_button).hasOnClickListeners());

        // A show without a live edition: its schedule and no check-in.
        main.onBackPressed();
        idle();
        // Index 2 of the home wall is the second show, VEČERNÝ KVÍZ, whose news ids are disjoint
        // from RANNÁ ŠOU's.
        tile(wall(), items(wall()).get(2), ShowViewHolder.class).itemView.performClick();
        idle();
        rv = wall();
        assertEquals(ids(111, 110, 108, 107, 105, 104, 901, 102, 101), newsIds(rv));
        tile = tile(rv, items(rv).get(0), ShowHeaderViewHolder.class).itemView;
        assertEquals("Sobota", ((TextView) tile.findViewById(R.id.tile_timeline_header_schedule)).getText().toString());
        assertEquals(View.VISIBLE, tile.findViewById(R.id.tile_timeline_header_edition_delayed_button_container).getVisibility());
        assertEquals(View.GONE, tile.findViewById(R.id.tile_timeline_header_edition_live_buttons_container).getVisibility());
    }

    @Test
    public void aShowHeaderShowsTheTitleTheShowGetsLater() {
        // The show starts with an empty name, so it sorts first and sits at index 1 of the home
        // wall for the guest.
        String id = server().createObject("shows", SHOWS, map("identifier", "103", "name", "", "state", "active",
                "schedule", "Denne", "primary_color", "#43A047", "secondary_color", "#FFFFFF"));
        main = openApp(null);
        tile(wall(), items(wall()).get(1), ShowViewHolder.class).itemView.performClick();
        idle();
        // The rename happens while the show's wall is open; the header must pick it up live and
        // show it upper-cased.
        server().updateObject("shows", id, "name", "Aktuality");
        idle();
        TextView title = (TextView) tile(wall(), items(wall()).get(0), ShowHeaderViewHolder.class).itemView
                .findViewById(R.id.tile_timeline_header_title);
        assertEquals("AKTUALITY", title.getText().toString());
        assertEquals(View.VISIBLE, title.getVisibility());
    }

    @Test
    public void articleIsSharedWithItsLinkAndCoverAndBreakingNewsAsText() throws Exception {
        // Permission and the Pictures directory are set up so the downloaded cover can be saved
        // and shared as a file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES).mkdirs();
        main = openApp("jana@example.com");
        RecyclerView rv = wall();

        View tile = tile(rv, news(rv, 112), ArticleViewHolder.class).itemView;
        tile.findViewById(R.id.tile_article_header_share_icon).performClick();
        // The wait indicator shows while the cover downloads.
        assertEquals(View.VISIBLE, tile.findViewById(R.id.tile_article_header_wait).getVisibility());
        // Moving the clock ahead 20 ms lets the share work start.
        later(20);
        Intent send = chooser(main);
        // The wall tile joins title and link with no space between them.
        assertEquals("Tonight's guests(http://tv.example/articles/112)", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("image/png", send.getType());
        // The shared stream must point at a non-empty file, which is the saved cover.
        assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
        // Once the chooser opens, the wait indicator goes and the share icon comes back.
        assertEquals(View.GONE, tile.findViewById(R.id.tile_article_header_wait).getVisibility());
        assertEquals(View.VISIBLE, tile.findViewById(R.id.tile_article_header_share_icon).getVisibility());

        // Index 4 is the breaking news; it is shared as plain text in the form "title - text".
        tile = tile(rv, items(rv).get(4), BreakingNewsViewHolder.class).itemView;
        tile.findViewById(R.id.tile_breaking_news_header_share_icon).performClick();
        send = chooser(main);
        assertEquals("Ranná šou je naživo - Pridajte sa a hlasujte v ankete.", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("text/plain", send.getType());

        // The article's page shares it too, with a space before the link.
        tile(rv, news(rv, 112), ArticleViewHolder.class).itemView.findViewById(R.id.tile_article_action_button).performClick();
        Activity page = next(main);
        page.findViewById(R.id.share_button).performClick();
        send = chooser(page);
        assertEquals("Tonight's guests (http://tv.example/articles/112)", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("image/png", send.getType());
    }

    @Test
    public void anArticleWithoutACoverIsSharedAsText() throws Exception {
        // This article has no image field, so sharing falls back to plain text with no stream.
        serveNews("[{'id':1,'show_id':101,'type':'article','title':'A','short_text':'S','url':'http://tv.example/a/1'}]");
        main = openApp(null);
        RecyclerView rv = wall();
        tile(rv, news(rv, 1), ArticleViewHolder.class).itemView.findViewById(R.id.tile_article_header_share_icon).performClick();
        later(20);
        Intent send = chooser(main);
        assertEquals("A(http://tv.example/a/1)", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("text/plain", send.getType());
    }

    static Intent chooser(Activity from) {
        // Takes the first started activity that has not been read yet, so each call consumes one
        // started intent.
        Intent chooser = shadowOf(from).getNextStartedActivity();
        // The cover is still downloading; Picasso hands results over in batches every 200 ms (of the test clock).
        for (int i = 0; chooser == null && i < 20; i++) {
            later(250);
            chooser = shadowOf(from).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Returns the wrapped ACTION_SEND intent, whose text, type and stream the tests check.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    @Test
    public void bannerTileShowsTheAdAndAnEmptyBannerIdHidesIt() throws Exception {
        // Banners far apart, so the tiles further down reuse the first banner's recycled tile.
        StringBuilder feed = new StringBuilder("[{'id':1,'show_id':101,'type':'banner','banner_id':'4711'}");
        for (int id = 2; id <= 8; id++) {
            feed.append(",{'id':").append(id).append(",'show_id':101,'type':'article','title':'T','short_text':'S'}");
        }
        serveNews(feed.append(",{'id':9,'show_id':101,'type':'banner','banner_id':''},"
                + "{'id':10,'show_id':101,'type':'banner','banner_id':'4712'}]").toString());
        main = openApp("jana@example.com");
        RecyclerView rv = wall();
        assertEquals("Ad 4711", ad(tile(rv, news(rv, 1), BannerViewHolder.class).itemView));
        // An empty banner_id must hide the whole tile.
        assertEquals(View.GONE, tile(rv, news(rv, 9), BannerViewHolder.class).itemView.getVisibility());
        // Banner 4712's tile may reuse a recycled banner tile, so it must show its own ad rather
        // than 4711's or stay hidden.
        assertEquals("Ad 4712", ad(tile(rv, news(rv, 10), BannerViewHolder.class).itemView));
    }

    /** The text of the ad stand-in's placeholder in a shown banner tile. */
    static String ad(View tile) {
        // Idles first so the banner's posted ad work runs. The ad's text sits in the first child
        // of the container's first child.
        idle();
        assertEquals(View.VISIBLE, tile.getVisibility());
        ViewGroup container = (ViewGroup) tile.findViewById(R.id.tile_banner_container);
        return ((TextView) ((ViewGroup) container.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    @Test
    public void videoTilePlaysInlineUntilTheTileIsRecycled() {
        main = openApp(null);
        RecyclerView rv = wall();
        VideoViewHolder holder = tile(rv, news(rv, 111), VideoViewHolder.class);
        View tile = holder.itemView;
        // Tapping play makes the player load this tile's stream, puts one view into the playback
        // container and hides the cover image.
        tile.findViewById(R.id.tile_video_play_button).performClick();
        idle();
        assertEquals("http://tv.example/videos/111.m3u8", APSMediaPlayer.getInstance().currentUnit().url);
        ViewGroup video = (ViewGroup) tile.findViewById(R.id.tile_video_playback_container);
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals(1, video.getChildCount());
        assertEquals(View.GONE, tile.findViewById(R.id.tile_video_details_image_container).getVisibility());

        // Scrolling to the end pushes the tile off screen, so its holder is recycled.
        rv.scrollToPosition(items(rv).size() - 1);
        idle();
        // A recycled holder has no adapter position; recycling must also clear the player's unit
        // and empty and hide the playback container.
        assertTrue(holder.getAdapterPosition() == RecyclerView.NO_POSITION);
        assertNull(APSMediaPlayer.getInstance().currentUnit());
        assertEquals(0, video.getChildCount());
        assertEquals(View.GONE, video.getVisibility());
    }
    @Test
    public void tileDatesReadAsDayMonthYearAndUnreadableOnesAsSent() throws Exception {
        // Four dates: a full date and time; a single-digit day ("2016-05-4"); an unreadable value
        // ("soon"); and a missing field.
        serveNews("[{'id':1,'show_id':101,'type':'article','title':'A','short_text':'','datetime_publish':'2016-05-14 23:30:00'},"
                + "{'id':2,'show_id':101,'type':'article','title':'B','short_text':'','datetime_publish':'2016-05-4 09:00:00'},"
                + "{'id':3,'show_id':101,'type':'article','title':'C','short_text':'','datetime_publish':'soon'},"
                + "{'id':4,'show_id':101,'type':'article','title':'D','short_text':''}]");
        main = openApp(null);
        RecyclerView rv = wall();
        // 23:30 on the 14th still reads "14 May, 2016", and "2016-05-4" parses to day 4. "soon" is
        // shown as sent.
        String[] dates = {"14 May, 2016", "4 May, 2016", "soon"};
        for (int id = 1; id <= 3; id++) {
            TextView date = (TextView) tile(rv, news(rv, id), ArticleViewHolder.class).itemView.findViewById(R.id.tile_article_date);
            assertEquals(dates[id - 1], date.getText().toString());
        }
        // With no publish date, the date view is hidden instead of showing empty text.
        assertEquals(View.GONE, tile(rv, news(rv, 4), ArticleViewHolder.class).itemView.findViewById(R.id.tile_article_date).getVisibility());

        // Breaking news carry the server's creation time in seconds.
        BreakingNews breaking = (BreakingNews) items(rv).get(4);
        // getDateCreated is in seconds, so it is multiplied by 1000 for Date's milliseconds. The
        // test formats it with the same pattern and default locale it expects on the tile.
        String created = new SimpleDateFormat("d MMMM, yyyy HH:mm", Locale.getDefault()).format(new Date(breaking.getDateCreated() * 1000));
        TextView date = (TextView) tile(rv, breaking, BreakingNewsViewHolder.class).itemView.findViewById(R.id.tile_breaking_news_date);
        assertEquals(created, date.getText().toString());
    }
}
