/*
 * Drives the article page, premium unlocking, the premium content screen and news paging through
 * the running app, with feeds served through WallTest and user data read back from the test
 * TelepatServer. Each test serves or reuses a feed, opens the app into the shared main field (as a
 * guest with null, or logged in by e-mail), then clicks tiles, rows, buttons and menu items. It
 * asserts on views, started intents, toasts, dialogs and server objects. openArticle, tab and
 * filter all read main, so openApp must run first; stopNews runs after every test.
 */
package sk.branovan.tv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.minevel.media.APSMediaPlayer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import sk.branovan.tv.activities.DetailsActivity;
import sk.branovan.tv.activities.DetailsGalleryActivity;
import sk.branovan.tv.activities.GetPointsActivity;
import sk.branovan.tv.activities.MainActivity;
import sk.branovan.tv.adapters.viewHolders.articleDetailSegments.ImageSegmentHolder;
import sk.branovan.tv.adapters.viewHolders.articleDetailSegments.StringSegmentHolder;
import sk.branovan.tv.adapters.viewHolders.articleDetailSegments.VideoSegmentHolder;
import sk.branovan.tv.adapters.viewHolders.wall.ArticleViewHolder;
import sk.branovan.tv.adapters.viewHolders.wall.PremiumArticleViewHolder;
import sk.branovan.tv.adapters.viewHolders.wall.PremiumVideoViewHolder;
import sk.branovan.tv.adapters.viewHolders.wall.VideoViewHolder;
import sk.branovan.tv.api.models.ContentSegment;
import sk.branovan.tv.api.models.MediaSegment;
import sk.branovan.tv.api.models.StringSegment;
import sk.branovan.tv.fragments.PremiumContentFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sk.branovan.tv.WallTest.ids;
import static sk.branovan.tv.WallTest.items;
import static sk.branovan.tv.WallTest.layout;
import static sk.branovan.tv.WallTest.news;
import static sk.branovan.tv.WallTest.newsIds;
import static sk.branovan.tv.WallTest.openApp;
import static sk.branovan.tv.WallTest.serveNews;
import static sk.branovan.tv.WallTest.tile;

/** The article page, unlocking premium tiles, the premium content screen, article videos. */
public class ContentTest extends AppTest {
    /**
     * Key of the "user" server object whose points the unlock test reads after each unlock and
     * after the shop offer.
     */
    static final String PETER = "8f14e45f-ceea-467f-a0e6-7c3b2a1d0e02";
    /**
     * Key of the user_metadata object whose premium_content_ids two tests preset on the server
     * before opening the app as that user.
     */
    static final String JANA_METADATA = "6a1f0c3e-2d4b-4c5a-9e8f-7b6a5d4c3b01";
    /**
     * Key of the user_metadata object whose premium_content_ids the unlock test reads back,
     * expecting ids 110 and 108 in either order.
     */
    static final String PETER_METADATA = "6a1f0c3e-2d4b-4c5a-9e8f-7b6a5d4c3b02";
    /** An article of show 102 with two images and a video; its text holds the line breaks as the API does (\n). */
    static final String STUDIO = "[{'id':1,'show_id':102,'type':'article','title':'Studio','short_text':'Short',"
            + "'text':'Intro\\\\n{image:52}\\\\nMiddle {video:71} end','cover_url':'http://tv.example/c.jpg',"
            + "'url':'http://tv.example/a/1','datetime_publish':'2016-05-14 14:30:00',"
            + "'images':[{'id':51,'url':'http://tv.example/51.jpg','text':'Photo 51'},{'id':52,'url':'http://tv.example/52.jpg','text':'Photo 52'}],"
            + "'videos':[{'id':71,'url':'http://tv.example/71.mp4','thumb_url':'http://tv.example/71.jpg','text':'Clip'}]}]";

    /**
     * Assigned by each test through openApp and reassigned when a test reopens the app; every
     * helper that reads it works on the main screen opened last.
     */
    MainActivity main;

    /**
     * JUnit runs this after every test, whether it passed or threw, so the feed started by
     * serveNews is stopped even when an assertion fails midway.
     */
    @After
    public void stopNews() {
        WallTest.stopServedNews();
    }

    /** Opens the article's page from its tile's "read more" on the home wall. */
    DetailsActivity openArticle(long id) {
        RecyclerView rv = WallTest.list(main);
        // WallTest.news finds the item with this id in the wall's list, and tile fetches its
        // holder as an ArticleViewHolder; clicking "read more" is expected to start the page.
        tile(rv, news(rv, id), ArticleViewHolder.class).itemView.findViewById(R.id.tile_article_action_button).performClick();
        // next builds and sets up whatever activity the click started; the cast throws if that was
        // another activity.
        return (DetailsActivity) next(main);
    }

    static RecyclerView segments(Activity page) {
        RecyclerView rv = (RecyclerView) page.findViewById(R.id.content_segments_recycler);
        // The list passes through WallTest.layout before it is returned, so items and tile always
        // read it after that step.
        layout(rv);
        return rv;
    }

    static String text(View parent, int id) {
        // Throws NullPointerException if parent has no view with this id, and ClassCastException
        // if that view is not a TextView.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        // Searches the whole decor view, so ids in the toolbar are found as well as ids in the
        // content.
        return text(activity.getWindow().getDecorView(), id);
    }

    @Test
    public void articlePageShowsTitleDateImagePagerAndBodySegments() throws Exception {
        serveNews(STUDIO);
        main = openApp(null);
        DetailsActivity page = openArticle(1);
        // The toolbar shows the name of show 102, while the article's own title "Studio" goes in
        // its own view below.
        assertEquals("VEČERNÝ KVÍZ", text(page, R.id.title));
        assertEquals("Studio", text(page, R.id.activity_details_title));
        // The feed's datetime_publish 2016-05-14 14:30:00 is shown as day, month name and year,
        // with the time dropped.
        assertEquals("14 May, 2016", text(page, R.id.activity_details_date));
        // The feed sets cover_url, yet with images present the cover view is GONE and the image
        // pager is shown instead.
        assertEquals(View.GONE, page.findViewById(R.id.activity_details_cover_image).getVisibility());

        // Two images: the pager steps with its arrows.
        ViewPager pager = (ViewPager) page.findViewById(R.id.activity_details_view_pager);
        // Counts only the images list (51 and 52); the image and video tags in the text add no
        // pages.
        assertEquals(2, pager.getAdapter().getCount());
        View left = page.findViewById(R.id.arrow_left), right = page.findViewById(R.id.arrow_right);
        assertEquals(View.VISIBLE, right.getVisibility());
        // Only "not VISIBLE" is checked, so the left arrow may be GONE or INVISIBLE on the first
        // page.
        assertTrue(left.getVisibility() != View.VISIBLE);
        right.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, left.getVisibility());
        // After one click the pager is on index 1, the last of two pages, so the right arrow is
        // gone and the left one shown.
        assertEquals(View.GONE, right.getVisibility());

        // The body: text, the image, text, the video, text.
        RecyclerView rv = segments(page);
        List<Object> parts = items(rv);
        // The two tags cut "Intro\n{image:52}\nMiddle {video:71} end" into text, image, text,
        // video, text.
        assertEquals(5, parts.size());
        // The Java literal yields JSON text holding a backslash followed by n, which Gson reads as
        // those two characters; the segment holds a real newline, so the app turns the pair into
        // one.
        assertEquals("Intro\n", ((StringSegment) parts.get(0)).getSegmentContent());
        assertEquals("52", ((MediaSegment) parts.get(1)).getMediaIdentifier());
        // The text between the tags keeps its leading newline and trailing space, so segments are
        // cut exactly at the tag boundaries.
        assertEquals("\nMiddle ", ((StringSegment) parts.get(2)).getSegmentContent());
        assertEquals(MediaSegment.MediaProviderType.video, ((MediaSegment) parts.get(3)).getMediaProvider());
        // In the feed the text after the video tag starts with a space, yet the rendered segment
        // reads "end".
        assertEquals("end", text(tile(rv, parts.get(4), StringSegmentHolder.class).itemView, R.id.segment_text));

        // The image opens the full-screen gallery at that image, with its counter and caption.
        View image = tile(rv, parts.get(1), ImageSegmentHolder.class).itemView;
        // The caption comes from the images entry whose id matches the tag's 52, not from the
        // first entry.
        assertEquals("Photo 52", text(image, R.id.segment_image_caption));
        image.findViewById(R.id.segment_image).performClick();
        Activity gallery = next(page);
        assertTrue(gallery instanceof DetailsGalleryActivity);
        assertEquals("Gallery", text(gallery, R.id.title));
        ViewPager galleryPager = (ViewPager) gallery.findViewById(R.id.activity_details_image_gallery_view_pager);
        // The gallery opens at index 1 because image 52 is the second of the article's two images.
        assertEquals(1, galleryPager.getCurrentItem());
        Set<String> counters = new HashSet<>();
        // Only pages the pager has created as children are read; comparing as a set makes their
        // order irrelevant.
        for (int i = 0; i < galleryPager.getChildCount(); i++) {
            View p = galleryPager.getChildAt(i);
            counters.add(text(p, R.id.activity_details_image_gallery_position) + " " + text(p, R.id.activity_details_image_gallery_title));
        }
        // The counter is 1-based, "position / count": index 1 of 2 pages reads "2 / 2".
        assertEquals(new HashSet<>(Arrays.asList("1 / 2 Photo 51", "2 / 2 Photo 52")), counters);
    }

    @Test
    public void articleVideoPlaysInlineUntilThePageIsLeft() throws Exception {
        serveNews(STUDIO);
        main = openApp(null);
        DetailsActivity page = openArticle(1);
        RecyclerView rv = segments(page);
        // Index 3 of the body is the video segment built from {video:71}.
        View video = tile(rv, items(rv).get(3), VideoSegmentHolder.class).itemView;
        video.findViewById(R.id.tile_video_play_button).performClick();
        // The play button hands the url of the videos entry with id 71 to the APSMediaPlayer
        // singleton.
        assertEquals("http://tv.example/71.mp4", APSMediaPlayer.getInstance().currentUnit().url);
        ViewGroup container = (ViewGroup) video.findViewById(R.id.tile_video_playback_container);
        assertEquals(View.VISIBLE, container.getVisibility());
        // While playing, the player's view is the container's only child.
        assertEquals(1, container.getChildCount());

        page.onBackPressed();
        idle();
        assertTrue(page.isFinishing());
        assertNull(APSMediaPlayer.getInstance().currentUnit());
        // After Back and idle, the page is finishing, the player has no current unit, and the
        // player's view has been removed from the container.
        assertEquals(0, container.getChildCount());
    }

    static AlertDialog dialog() {
        // Fails the test unless the newest AlertDialog that Robolectric recorded is still showing.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void premiumTileAsksGuestsToLogInAndUnlocksForPointsOrOffersMorePoints() {
        main = openApp(null);
        RecyclerView rv = WallTest.list(main);
        tile(rv, news(rv, 110), PremiumArticleViewHolder.class).itemView.findViewById(R.id.tile_article_premium_unlock_button).performClick();
        idle();
        // As a guest the unlock button only shows this toast; the test goes on without checking
        // for a dialog.
        assertEquals("You need to log in first", lastToast());

        // Peter has 80 points; an article and a video cost 30 each.
        main = openApp("peter@example.com");
        rv = WallTest.list(main);
        View premium = tile(rv, news(rv, 110), PremiumArticleViewHolder.class).itemView;
        // The unlock button shows the cost as a negative number, here 30.
        assertEquals("-30", text(premium, R.id.tile_article_premium_unlock_button_points_number));
        // Clicking the overlay, not only the unlock button, opens the unlock dialog.
        premium.findViewById(R.id.tile_article_premium_overlay).performClick();
        AlertDialog dialog = dialog();
        assertEquals("You have 80 points", shadowOf(dialog).getTitle().toString());
        assertEquals("Unlock this content for 30 points?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        WallTest.later(200);
        // Confirming spends the points: 80 - 30 = 50, checked on the server object and in the
        // toolbar's points view.
        assertEquals(50, server().getObject("user", PETER).get("points").getAsInt());
        assertEquals("50", text(main, R.id.user_points_number_text));
        // After the unlock, item 110 is bound to a holder that is no longer the premium subclass,
        // which the instanceof check tells apart.
        assertFalse(tile(rv, news(rv, 110), ArticleViewHolder.class) instanceof PremiumArticleViewHolder);

        tile(rv, news(rv, 108), PremiumVideoViewHolder.class).itemView.findViewById(R.id.tile_video_premium_unlock_button).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        WallTest.later(200);
        assertNotNull(tile(rv, news(rv, 108), VideoViewHolder.class));
        JsonArray unlocked = server().getObject("user_metadata", PETER_METADATA).getAsJsonArray("premium_content_ids");
        // The video costs another 30 (50 - 30 = 20); both unlocked ids are compared as a set
        // because their order in the array is not fixed.
        assertEquals(new HashSet<>(Arrays.asList(110, 108)), new HashSet<>(Arrays.asList(unlocked.get(0).getAsInt(), unlocked.get(1).getAsInt())));
        assertEquals(20, server().getObject("user", PETER).get("points").getAsInt());

        // 20 points are too few for the next page's premium article: the dialog offers the points shop.
        rv.scrollToPosition(items(rv).size() - 1);
        // Scrolling to the last item makes the wall load its next page, which holds premium
        // article 103.
        idle();
        tile(rv, news(rv, 103), PremiumArticleViewHolder.class).itemView.findViewById(R.id.tile_article_premium_unlock_button).performClick();
        dialog = dialog();
        // With 20 points and a cost of 30, the dialog changes its message, and its positive button
        // opens GetPointsActivity instead of spending.
        assertEquals("You don't have enough points to unlock this content", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(GetPointsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The balance stays 20, so taking the shop offer charges nothing.
        assertEquals(20, server().getObject("user", PETER).get("points").getAsInt());

        // The unlocked article opens.
        assertEquals("Behind the scenes", text(openArticle(110), R.id.activity_details_title));
    }

    /** The list of the premium content tab (0: all, 1: mine). */
    RecyclerView tab(int index) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        // Throws NullPointerException if the fragment that getItem returns for this index has no
        // view yet.
        RecyclerView rv = (RecyclerView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView().findViewById(R.id.cards_recycler);
        layout(rv);
        return rv;
    }

    void filter(String choice) {
        // Opens the filter popup that Robolectric records as the latest PopupMenu.
        main.findViewById(R.id.filter_button).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Fires the listener for each item whose title equals choice exactly; if none matches,
        // nothing is chosen and only idle runs.
        for (int i = 0; i < menu.getMenu().size(); i++) {
            if (menu.getMenu().getItem(i).getTitle().toString().equals(choice)) {
                // The click listener is called directly with the menu item, instead of tapping a
                // shown popup.
                shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(i));
            }
        }
        idle();
    }

    @Test
    public void premiumContentHasAllAndMineTabsFilteredByShow() {
        // Preset on the server before openApp, so the "My content" tab loads with 110 already
        // unlocked.
        server().updateObject("user_metadata", JANA_METADATA, "premium_content_ids", Arrays.asList(110));
        main = openApp("jana@example.com");
        assertTrue(clickDrawerItem(main, string(R.string.navigation_drawer_premium_content)));
        assertEquals("Premium content", text(main, R.id.title));
        assertEquals(View.VISIBLE, main.findViewById(R.id.filter_button).getVisibility());
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        assertEquals("All content", tabs.getTabAt(0).getText().toString());
        assertEquals("My content", tabs.getTabAt(1).getText().toString());
        // All content lists the premium items 110, 108 and 103 in feed order; My content holds
        // only ids found in premium_content_ids.
        assertEquals(ids(110, 108, 103), newsIds(tab(0)));
        assertEquals(ids(110), newsIds(tab(1)));

        filter("RANNÁ ŠOU");
        assertEquals(ids(103), newsIds(tab(0)));
        // Only 103 belongs to the chosen show, so All content keeps just 103 and My content, whose
        // only item is 110, becomes empty.
        assertEquals(ids(), newsIds(tab(1)));
        // An empty tab shows the no-content view from the list's parent.
        assertEquals(View.VISIBLE, ((View) tab(1).getParent()).findViewById(R.id.no_content_wrapper).getVisibility());

        // Choosing "all content" brings back both unfiltered lists.
        filter("all content");
        assertEquals(ids(110, 108, 103), newsIds(tab(0)));
        assertEquals(ids(110), newsIds(tab(1)));
    }
    @Test
    public void newsPagesFollowEachOtherByOffsetOnTheWallAndThePremiumScreen() throws Exception {
        StringBuilder feed = new StringBuilder("[");
        // Builds 160 items of show 101: ids 1 to 150 are premium articles and 151 to 160 premium
        // videos.
        for (int id = 1; id <= 160; id++) {
            feed.append(id > 1 ? "," : "").append("{'id':").append(id).append(",'show_id':101,'type':'")
                    .append(id <= 150 ? "article_premium" : "video_premium").append("','title':'T','short_text':'','text':''}");
        }
        serveNews(feed.append("]").toString());
        List<Integer> all = new ArrayList<>();
        for (int id = 1; id <= 160; id++) all.add(id);
        // Every id is unlocked up front, so My content holds the same 160 items as All content.
        server().updateObject("user_metadata", JANA_METADATA, "premium_content_ids", all);
        main = openApp("jana@example.com");

        // The wall: pages of 10 at offsets 0, 10 and 20.
        RecyclerView rv = WallTest.list(main);
        // Checked before each scroll: after page 1 the wall holds ids 1-10, after page 2 ids 1-20,
        // after page 3 ids 1-30, so no offset is skipped or loaded twice.
        for (int page = 1; page <= 3; page++) {
            List<Long> expected = new ArrayList<>();
            for (long id = 1; id <= 10 * page; id++) expected.add(id);
            assertEquals(expected, newsIds(rv));
            rv.scrollToPosition(items(rv).size() - 1);
            idle();
        }

        // The premium screen: pages of 150.
        assertTrue(clickDrawerItem(main, string(R.string.navigation_drawer_premium_content)));
        rv = tab(0);
        // The first premium page holds 150 items; scrolling loads the remaining 10 at offset 150.
        assertEquals(150, newsIds(rv).size());
        rv.scrollToPosition(items(rv).size() - 1);
        idle();
        List<Long> ids = newsIds(tab(0));
        assertEquals(160, ids.size());
        // A set of 160 shows that no id appears twice after the second page.
        assertEquals(160, new HashSet<>(ids).size());

        // My content reloads on a refresh (as after an unlock); its next page still comes once.
        ((PremiumContentFragment) main.getSupportFragmentManager().findFragmentById(R.id.container)).refreshViewPager();
        idle();
        rv = tab(1);
        assertEquals(150, newsIds(rv).size());
        rv.scrollToPosition(items(rv).size() - 1);
        idle();
        assertEquals(160, newsIds(tab(1)).size());
    }

    @Test
    public void anArticleWithoutACoverIsSharedFromItsPageAsText() throws Exception {
        // This article has a url but no cover_url, which is the case shared as text.
        serveNews("[{'id':1,'show_id':101,'type':'article','title':'Plain','short_text':'','text':'Body','url':'http://tv.example/a/1'}]");
        main = openApp(null);
        DetailsActivity page = openArticle(1);
        page.findViewById(R.id.share_button).performClick();
        Intent send = WallTest.chooser(page);
        // The shared text is the title followed by the url in brackets.
        assertEquals("Plain (http://tv.example/a/1)", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("text/plain", send.getType());
    }

    @Test
    public void bodyTagsBecomeTextImageAndVideoSegments() throws Exception {
        serveNews("[{'id':1,'show_id':101,'type':'article','title':'Tags','short_text':'',"
                + "'text':'A{image:5}{video:7}B\\\\nC{instagram:abc}{youtube:xyz}{image:9}D{image:}',"
                + "'images':[{'id':5,'url':'http://tv.example/5.jpg','text':'Five'}],"
                + "'videos':[{'id':7,'url':'http://tv.example/7.mp4','thumb_url':'http://tv.example/7.jpg'}]}]");
        main = openApp(null);
        DetailsActivity page = openArticle(1);
        RecyclerView rv = segments(page);
        List<Object> parts = items(rv);
        // Eight parts: "A", image 5, video 7, "B\nC", instagram abc, youtube xyz, image 9,
        // "D{image:}"; adjacent tags leave no empty text between them, and a tag with no id stays
        // plain text.
        assertEquals(8, parts.size());
        assertEquals("A", ((StringSegment) parts.get(0)).getSegmentContent());
        assertEquals("5", ((MediaSegment) parts.get(1)).getMediaIdentifier());
        assertEquals(ContentSegment.SegmentType.stringSegment, ((ContentSegment) parts.get(0)).getSegmentType());
        assertEquals(ContentSegment.SegmentType.mediaSegment, ((ContentSegment) parts.get(1)).getSegmentType());
        assertEquals(MediaSegment.MediaProviderType.video, ((MediaSegment) parts.get(2)).getMediaProvider());
        assertEquals("B\nC", text(tile(rv, parts.get(3), StringSegmentHolder.class).itemView, R.id.segment_text));
        assertEquals("D{image:}", text(tile(rv, parts.get(7), StringSegmentHolder.class).itemView, R.id.segment_text));

        // A known image with its caption; an unknown one is hidden.
        View image = tile(rv, parts.get(1), ImageSegmentHolder.class).itemView;
        assertEquals(View.VISIBLE, image.findViewById(R.id.segment_image).getVisibility());
        assertEquals("Five", text(image, R.id.segment_image_caption));
        // Image 9 has no entry in images, so the holder hides both the picture and the caption.
        View unknown = tile(rv, parts.get(6), ImageSegmentHolder.class).itemView;
        assertEquals(View.GONE, unknown.findViewById(R.id.segment_image).getVisibility());
        assertEquals(View.GONE, unknown.findViewById(R.id.segment_image_caption).getVisibility());

        // Instagram and YouTube tags open the post and the video outside the app.
        View instagram = tile(rv, parts.get(4), ImageSegmentHolder.class).itemView;
        // The instagram tag is bound in an ImageSegmentHolder with the picture hidden; its caption
        // is what the test clicks.
        assertEquals(View.GONE, instagram.findViewById(R.id.segment_image).getVisibility());
        instagram.findViewById(R.id.segment_image_caption).performClick();
        Intent view = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The post URL is built from the tag's value "abc".
        assertEquals(Uri.parse("https://www.instagram.com/p/abc/"), view.getData());
        tile(rv, parts.get(5), VideoSegmentHolder.class).itemView.findViewById(R.id.tile_video_play_button).performClick();
        assertEquals(Uri.parse("https://www.youtube.com/watch?v=xyz"), shadowOf(page).getNextStartedActivity().getData());
        // The youtube tag starts a view intent with the watch URL built from "xyz", and the in-app
        // player gets no unit.
        assertNull(APSMediaPlayer.getInstance().currentUnit());
    }
}
