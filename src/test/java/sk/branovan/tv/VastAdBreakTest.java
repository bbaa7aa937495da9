/*
 * Exercises VAST ad breaks end to end against a local HTTP server that serves XML documents built
 * by string helpers and records every request URI. Each test registers documents with serve(path,
 * body), builds breaks from a JSON config parsed by Gson, preloads them on a worker thread, idles
 * the Robolectric main looper, triggers them, and then inspects the shared player's playlist,
 * overlays, metadata and recorded pixel hits. Documents and configs use "@" as a placeholder for
 * the server's base URL, so they can only be built after the @Before method has set mBase. The
 * player singleton is emptied before and after each test so playlists don't carry over.
 */
package sk.branovan.tv;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.minevel.media.APSMediaBuilder;
import com.minevel.media.APSMediaPlayer;
import com.minevel.media.events.APSMediaEvent.APSMediaEventState;
import com.minevel.media.events.APSMediaOverlay;
import com.minevel.media.events.APSMediaOverlay.APSMediaOverlayPosition;
import com.minevel.media.events.APSMediaUnit;
import com.minevel.media.events.APSVastAdBreak;
import com.minevel.media.events.APSVastAdBreak.APSVASTConfigurationOptions;
import com.minevel.media.APSMediaBuilder.APSResolvMultipleAdsConflictsBy;
import com.minevel.vast.APSVASTXMLNode;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** VAST ad breaks (com.minevel APSVastAdBreak) on the player stand-in, with VAST documents served from 127.0.0.1. */
public class VastAdBreakTest extends AppTest {
    /**
     * Short aliases for the two break states the tests compare against after preload or trigger.
     */
    private static final APSMediaEventState PRELOADED = APSMediaEventState.APSMediaEventStatePreloaded;
    private static final APSMediaEventState FAILED = APSMediaEventState.APSMediaEventStateFailed;

    private HttpServer mServer;
    private String mBase;
    /**
     * Maps a request path to the body served for it. The map is concurrent because the server
     * thread reads it while the test thread writes to it.
     */
    private final Map<String, String> mDocs = new ConcurrentHashMap<>();
    /**
     * Every request's path plus query, in arrival order. Copy-on-write lets the test thread
     * iterate while the server thread appends.
     */
    private final List<String> mHits = new CopyOnWriteArrayList<>();
    /**
     * The same player instance across all tests, which is why serve() and stop() call finish() on
     * it.
     */
    private final APSMediaPlayer mPlayer = APSMediaPlayer.getInstance();

    @Before
    public void serve() throws IOException {
        // Port 0 asks the system for a free port, and backlog 0 uses the system default, so
        // parallel runs don't collide.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", exchange -> {
            // Recorded before the lookup, so requests that end in a 404, such as /missing.xml,
            // also appear in mHits.
            mHits.add(exchange.getRequestURI().toString());
            // Looks up by path only and ignores the query, so /inner.xml?cb=123 is served the
            // /inner.xml document.
            String body = mDocs.get(exchange.getRequestURI().getPath());
            byte[] bytes = body == null ? new byte[0] : body.getBytes("UTF-8");
            // An unregistered path gets 404 with no body. A body registered as "" gets 200 with
            // length -1, which HttpExchange takes to mean no response body; /empty.xml relies on
            // this.
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        mServer.start();
        // Reads the port back after start, because the bound port is only known once port 0 has
        // been resolved.
        mBase = "http://127.0.0.1:" + mServer.getAddress().getPort();
        // Clears anything a previous test left in the player.
        mPlayer.finish();
    }

    @After
    public void stop() {
        mPlayer.finish();
        // Stops at once with no grace period for open exchanges.
        mServer.stop(0);
    }

    @Test
    public void preRollFromAServedDocumentWithAnInlineAdAndAWrapperReachesThePlayerBeforeTheContent() throws Exception {
        // The inner document is reached only through the wrapper below. Its skipoffset of 25% of a
        // 40 s duration is expected to give 10 s.
        serve("/inner.xml", vast(inline("a2", null, linear("25%", "00:00:40", clicks("a2") + tracking("a2"),
                file("video/webm", "@/media/a2.webm"), file("application/x-mpegURL", "@/media/a2.m3u8")))));
        // The outer document holds inline a1 with sequence 1 and wrapper w1 with sequence 2, whose
        // tag URI carries the cache-busting macro.
        serve("/vast.xml", vast(
                inline("a1", "1", linear("00:00:05", "00:00:20", clicks("a1") + tracking("a1"),
                        file("video/webm", "@/media/a1.webm"), file("video/mp4", "@/media/a1.mp4"))),
                "<Ad id=\"w1\" sequence=\"2\"><Wrapper><AdSystem>T</AdSystem>"
                        + "<VASTAdTagURI><![CDATA[ @/inner.xml?cb=[CACHEBUSTING] ]]></VASTAdTagURI>"
                        + "<Impression>@/px/imp-w1</Impression><Creatives><Creative><Linear>" + tracking("w1")
                        + "<VideoClicks><ClickTracking>@/px/click-w1</ClickTracking></VideoClicks>"
                        + "</Linear></Creative></Creatives></Wrapper></Ad>"));
        // The metadata entry show=101 is expected to be copied onto each ad unit.
        APSVastAdBreak preRoll = breaks("{'preContent':[{'urls':['@/vast.xml'],'metadata':{'show':'101'}}]}").get(0);
        // Break-level pixels: break-start is expected on trigger and break-end only once the last
        // ad has been passed.
        preRoll.trackingURLs.put("breakStart", list(mBase + "/px/break-start"));
        preRoll.trackingURLs.put("breakEnd", list(mBase + "/px/break-end"));
        APSMediaUnit content = APSMediaBuilder.mediaUnitForUrl(mBase + "/media/show.mp4");
        // The content is queued first, so the ads from the trigger must be inserted ahead of it.
        mPlayer.insertMediaUnits(list(content));

        preload(preRoll);
        assertEquals(PRELOADED, preRoll.getState());
        preRoll.onTrigger();
        idle();

        List<APSMediaUnit> playlist = mPlayer.getPlaylist();
        // Two ads followed by the original content instance.
        assertEquals(3, playlist.size());
        APSMediaUnit a1 = playlist.get(0);
        APSMediaUnit a2 = playlist.get(1);
        assertSame(content, playlist.get(2));
        assertSame(a1, mPlayer.currentUnit());
        // a1 offers webm and mp4 and plays mp4; a2 offers webm and HLS and plays HLS, so webm is
        // never picked here.
        assertEquals(mBase + "/media/a1.mp4", a1.url);
        assertEquals(mBase + "/media/a2.m3u8", a2.url);
        // skipoffset 00:00:05 gives 5 s for a1; for a2, 25% of 40 s gives 10 s.
        assertEquals(5, overlay(a1, "com.minevel.mp.overlays.skip").parameters.get("defaultOffset"));
        assertEquals(10, overlay(a2, "com.minevel.mp.overlays.skip").parameters.get("defaultOffset"));
        assertEquals("https://shop.example/a1", overlay(a1, "button").parameters.get("clickThrough"));
        assertEquals("https://shop.example/a2", a2.metadata.get("ad_url"));
        // The wrapper's click and start pixels are appended after the inline ad's own.
        assertEquals(px("click-a2", "click-w1"), overlay(a2, "button").parameters.get("clickTracking"));
        assertEquals(px("start-a1"), a1.trackingURLs.get("start"));
        assertEquals(px("start-a2", "start-w1"), a2.trackingURLs.get("start"));
        assertEquals(px("imp-a2", "imp-w1"), a2.trackingURLs.get("impression"));
        // a1's error template is stored with code 400 already substituted for the macro.
        assertEquals(px("err-a1?code=400"), a1.trackingURLs.get("error"));
        assertEquals("a2", a2.metadata.get("ad_id"));
        assertEquals(mBase + "/vast.xml", a1.metadata.get("source_url"));
        // a2 is ad 2 of 2 in the break.
        assertEquals(2, a2.metadata.get(APSVastAdBreak.kAPSMetadataCurrentAdBreakIndex));
        assertEquals(2, a2.metadata.get(APSVastAdBreak.kAPSMetadataTotalAdBreakAds));
        assertEquals(APSVastAdBreak.APSVastPrerollUnit, a2.metadata.get("aps_meta_type"));
        assertEquals("101", a2.metadata.get("show"));
        assertSame(preRoll, a2.sourceAdBreak);
        assertTrue(hit("/inner.xml?cb="));
        // The cache-busting macro must be replaced by an integer, possibly negative.
        assertTrue(firstHit("/inner.xml").matches("/inner.xml\\?cb=-?\\d+"));
        assertTrue(hit("/px/imp-a1"));
        assertTrue(hit("/px/break-start"));

        // Moving on to a2 fires the wrapper's impression; break-end must still be pending.
        mPlayer.step();
        assertTrue(hit("/px/imp-w1"));
        assertNull(firstHit("/px/break-end"));
        // Stepping past the last ad reaches the content and fires break-end.
        mPlayer.step();
        assertSame(content, mPlayer.currentUnit());
        assertTrue(hit("/px/break-end"));

        // Unloading removes the ad units but keeps the content in place and current.
        preRoll.onUnload();
        assertEquals(list(content), mPlayer.getPlaylist());
        assertSame(content, mPlayer.currentUnit());
    }

    @Test
    public void theFirstPreferredMimeTypeOfferedIsPlayedAndACreativeWithoutOneReportsError403() throws Exception {
        // m1 offers mpeg, HLS and two mp4 files; m2 offers mpeg and HLS; m3 offers only webm.
        serve("/mime.xml", vast(
                inline("m1", null, linear(null, "00:00:10", "", file("video/mpeg", "@/media/m1.mpg"),
                        file("application/x-mpegURL", "@/media/m1.m3u8"), file("video/mp4", "@/media/m1-low.mp4"),
                        file("video/mp4", "@/media/m1-high.mp4"))),
                inline("m2", null, linear(null, "00:00:10", "", file("video/mpeg", "@/media/m2.mpg"),
                        file("application/x-mpegURL", "@/media/m2.m3u8"))),
                inline("m3", null, linear(null, "00:00:10", "", file("video/webm", "@/media/m3.webm")))));

        // By default m1 plays the first mp4 listed (the low one) and m2 plays HLS, while m3, with
        // nothing playable, is dropped.
        assertEquals(files("m1-low.mp4", "m2.m3u8"), unitUrls(triggered(preRoll("@/mime.xml", ""))));
        // The dropped creative's own error pixel fires with code 403.
        assertTrue(hit("/px/err-m3?code=403"));
        // Limiting videoMimeTypes to video/mpeg makes both m1 and m2 take their mpg file, and m3
        // is still dropped.
        assertEquals(files("m1.mpg", "m2.mpg"),
                unitUrls(triggered(preRoll("@/mime.xml", ",'videoMimeTypes':['video/mpeg']"))));
    }

    @Test
    public void podAdsPlayInSequenceWithStandaloneAdsAsBuffetAndTheFallbackOrPolicyPicksOtherwise() throws Exception {
        // In document order: s2 with sequence 2, standalone x, then s1 with sequence 1.
        serve("/pod.xml", vast(inline("s2", "2", mp4("s2")), inline("x", null, mp4("x")), inline("s1", "1", mp4("s1"))));
        serve("/plain.xml", vast(inline("n1", null, mp4("n1")), inline("n2", null, mp4("n2"))));

        List<APSMediaUnit> pod = triggered(preRoll("@/pod.xml", ""));
        // The pod is ordered by sequence, not by position in the document.
        assertEquals(files("s1.mp4", "s2.mp4"), unitUrls(pod));
        // The standalone ad is attached as a buffet to every pod unit.
        assertEquals(files("x.mp4"), unitUrls(pod.get(0).buffet));
        assertEquals(files("x.mp4"), unitUrls(pod.get(1).buffet));

        // Without sequence numbers the pod is all ads, the first (the rest a buffet) or none.
        assertEquals(files("n1.mp4", "n2.mp4"), unitUrls(triggered(preRoll("@/plain.xml", ",'adPodFallback':'all'"))));
        // With "first", n1 plays and n2 becomes its buffet.
        List<APSMediaUnit> first = triggered(preRoll("@/plain.xml", ",'adPodFallback':'first'"));
        assertEquals(files("n1.mp4"), unitUrls(first));
        assertEquals(files("n2.mp4"), unitUrls(first.get(0).buffet));
        // With "none", an unsequenced document yields no pod, and the break fails during preload.
        APSVastAdBreak none = preRoll("@/plain.xml", ",'adPodFallback':'none'");
        preload(none);
        assertEquals(FAILED, none.getState());

        // A break that allows one ad keeps the first of a pod, or drops the break with error 1003.
        APSVastAdBreak single = singleAdBreak("@/pod.xml");
        // The default policy keeps s1, the first of the pod by sequence.
        assertEquals(files("s1.mp4"), unitUrls(triggered(single)));
        APSVastAdBreak dropping = singleAdBreak("@/pod.xml");
        // The dropping policy fails the break and reports 1003 through the break's error template.
        dropping.multipleAdsConflictsPolicy = APSResolvMultipleAdsConflictsBy.APSResolvMultipleAdsConflictsByDropping;
        preload(dropping);
        assertEquals(FAILED, dropping.getState());
        assertTrue(hit("/px/break-err?code=1003"));
    }

    @Test
    public void nonLinearBreakAddsOneFittingBannerPerCreativeOverThePlayingContent() throws Exception {
        // Four NonLinearAds creatives: 728x90 non-scalable plus 100x50; 160x25 with AdParameters
        // plus 300x50; an HTML 300x50 plus 320x50; and a lone 728x90 marked scalable "no".
        serve("/banners.xml", vast(inline("b1", null,
                nonLinears(nonLinear("728", "90", "false", "") + nonLinear("100", "50", null, ""))
                        + nonLinears(nonLinear("160", "25", null, "{\"position\":\"top\",\"closable\":false}")
                        + nonLinear("300", "50", null, ""))
                        + nonLinears("<NonLinear width=\"300\" height=\"50\"><HTMLResource><![CDATA[<b>Sale</b>]]>"
                        + "</HTMLResource></NonLinear>" + nonLinear("320", "50", null, ""))
                        + nonLinears(nonLinear("728", "90", "no", "")))));
        // The offset is copied into each banner's metadata, and the closeButton activationOffset
        // of 5 becomes a banner parameter unless AdParameters override it.
        APSVastAdBreak banners = breaks("{'nonLinears':[{'urls':['@/banners.xml'],'offset':'00:00:30',"
                + "'banners':{'closeButton':{'activationOffset':5}}}]}").get(0);
        APSMediaUnit content = APSMediaBuilder.mediaUnitForUrl(mBase + "/media/show.mp4");
        // The content plays directly, so the banners must attach to it rather than adding units.
        mPlayer.playMediaUnit(content, null);

        preload(banners);
        assertEquals(PRELOADED, banners.getState());
        banners.onTrigger();
        idle();

        assertSame(content, mPlayer.currentUnit());
        assertEquals(list(content), mPlayer.getPlaylist());
        List<APSMediaOverlay> overlays = mPlayer.getOverlays();
        // Four creatives yield three overlays; the fourth, with only a 728x90 banner, gives none
        // and fires error 503 (asserted at the end).
        assertEquals(3, overlays.size());
        // A non-scalable banner larger than 320x50 is passed over for one that fits.
        APSMediaOverlay fits = overlays.get(0);
        assertEquals("com.minevel.mp.overlays.image", fits.type);
        assertEquals(mBase + "/img/100x50.png", fits.parameters.get("url"));
        assertEquals("100", fits.width);
        assertEquals("50", fits.height);
        assertEquals(APSMediaOverlayPosition.kAPSMediaOverlayPositionBottom, fits.position);
        // Taken from the break config's closeButton.
        assertEquals(5, fits.parameters.get("activationOffset"));
        assertEquals("https://shop.example/100x50", fits.parameters.get("clickThrough"));
        assertEquals(px("view-b1"), fits.trackingURLs.get("creativeView"));
        assertEquals("00:00:30", fits.metadata.get(APSVastAdBreak.kAPSMetadataCurrentAdBreakOffset));
        // The aspect ratio closest to 320:50 wins (160x25 is exactly it); AdParameters place it and hide the close button.
        APSMediaOverlay closest = overlays.get(1);
        assertEquals(mBase + "/img/160x25.png", closest.parameters.get("url"));
        assertEquals(APSMediaOverlayPosition.kAPSMediaOverlayPositionTop, closest.position);
        assertEquals(true, closest.parameters.get("show"));
        assertFalse(closest.parameters.containsKey("activationOffset"));
        // HTML comes before images, even without an apiFramework.
        APSMediaOverlay html = overlays.get(2);
        assertEquals("com.minevel.mp.overlays.html", html.type);
        assertEquals("<b>Sale</b>", html.parameters.get("code"));
        // The HTML banner's viewport width comes from the NonLinear's width attribute.
        assertEquals("300", html.parameters.get("viewportWidth"));
        assertTrue(hit("/px/err-b1?code=503"));
    }

    @Test
    public void malformedEmptyOrMissingDocumentsFailTheBreakWhileAGoodSourceStillPlays() throws Exception {
        // Bad inputs: malformed XML, an empty body, VAST with no ads, an HTML page, and a wrapper
        // that leads to malformed XML.
        serve("/garbage.xml", "this is <not xml");
        serve("/empty.xml", "");
        serve("/noads.xml", "<VAST version=\"3.0\"></VAST>");
        serve("/page.html", "<html><head><title>Ads</title></head><body/></html>");
        serve("/broken-wrapper.xml", vast(wrapper("w", "@/garbage.xml")));
        // The loop adds an unregistered path (404) and a string that isn't a URL.
        for (String url : Arrays.asList("@/garbage.xml", "@/empty.xml", "@/noads.xml", "@/page.html", "@/missing.xml",
                "@/broken-wrapper.xml", "not a url")) {
            APSVastAdBreak broken = preRoll(url, "");
            preload(broken);
            // The URL is passed as the assertion message, so a failure names the input.
            assertEquals(url, FAILED, broken.getState());
        }

        // The wrapper's broken chain is skipped while the inline ad in the same document still
        // plays.
        serve("/good.xml", vast(wrapper("w", "@/garbage.xml"), inline("g1", null, mp4("g1"))));
        // The empty first source falls through to the second.
        List<APSMediaUnit> units = triggered(breaks("{'preContent':[{'urls':['@/empty.xml','@/good.xml']}]}").get(0));
        assertEquals(files("g1.mp4"), unitUrls(units));
        // source_index is zero-based: 1 is good.xml.
        assertEquals(1, units.get(0).metadata.get("source_index"));

        // Ads without a playable file leave the triggered break empty: error 1006, Failed.
        serve("/webm.xml", vast(inline("v1", null, linear(null, "00:00:10", "", file("video/webm", "@/media/v1.webm")))));
        // Empties the player so the final assertion sees only this break's effect.
        mPlayer.finish();
        APSVastAdBreak unplayable = preRoll("@/webm.xml", "");
        unplayable.trackingURLs.put("error", list(mBase + "/px/break-err?code=[ERROR_CODE]"));
        preload(unplayable);
        // This break preloads, but the failure shows up at trigger time.
        unplayable.onTrigger();
        assertEquals(FAILED, unplayable.getState());
        assertTrue(hit("/px/break-err?code=1006"));
        assertTrue(mPlayer.getPlaylist().isEmpty());
    }

    @Test
    public void timeOffsetsSetSkipButtonsIconsOverlayStartsAndMidRollPlacement() throws Exception {
        // t1 skips at 62.5 s, t2 at 50% of 90.5 s, t3 at an unparseable "later", and t4 has no
        // skipoffset but carries an icon.
        serve("/times.xml", vast(
                inline("t1", null, linear("00:01:02.500", "00:02:00", "", file("video/mp4", "@/media/t1.mp4"))),
                inline("t2", null, linear("50%", "00:01:30.5", "", file("video/mp4", "@/media/t2.mp4"))),
                inline("t3", null, linear("later", "00:00:30", "", file("video/mp4", "@/media/t3.mp4"))),
                inline("t4", null, linear(null, "00:00:30", "<Icons><Icon program=\"AdChoices\" width=\"60\" height=\"20\""
                        + " xPosition=\"right\" yPosition=\"10\" offset=\"00:00:03\" duration=\"00:00:05\">"
                        + "<StaticResource creativeType=\"image/png\">@/img/ac.png</StaticResource></Icon></Icons>",
                        file("video/mp4", "@/media/t4.mp4")))));
        // The config's default skip offset applies only where a creative has none.
        List<APSMediaUnit> units = triggered(preRoll("@/times.xml", ",'skipButton':{'defaultOffset':'7'}"));
        assertEquals(4, units.size());
        // 00:01:02.500 becomes 62, with the fraction dropped.
        assertEquals(62, overlay(units.get(0), "com.minevel.mp.overlays.skip").parameters.get("defaultOffset"));
        // 50% of 90.5 s is 45.25, stored as 45.
        assertEquals(45, overlay(units.get(1), "com.minevel.mp.overlays.skip").parameters.get("defaultOffset"));
        // An unparseable skipoffset gives no skip overlay at all, not the default.
        assertNull(overlay(units.get(2), "com.minevel.mp.overlays.skip"));
        assertEquals(7, overlay(units.get(3), "com.minevel.mp.overlays.skip").parameters.get("defaultOffset"));
        APSMediaOverlay icon = overlay(units.get(3), "com.minevel.mp.overlays.image");
        // The icon's offset of 00:00:03 becomes a start point of 3 s.
        assertEquals(3f, icon.startPoint(), 0);
        assertEquals("3.00h", icon.width);
        assertEquals("5.00%", icon.absoluteOffsetY);
        // xPosition "right" with a numeric yPosition maps to the top-right position.
        assertEquals(APSMediaOverlayPosition.kAPSMediaOverlayPositionTopRight, icon.position);

        // VMAP AdBreak timeOffset: a time, a percentage, "#n" of the default positions, "start".
        APSVastAdBreak template = new APSVastAdBreak();
        // Default positions 10 s and 45 s, used by "#n" and "start".
        template.defaultAdBreakPositions = new ArrayList<>(Arrays.asList("10", "45"));
        // 00:01:30 is 90 s.
        assertEquals(90f, startOf(template, "00:01:30"), 0);
        // "#2" picks the second default position, 45.
        assertEquals(45f, startOf(template, "#2"), 0);
        // "start" takes the first default position, 10.
        assertEquals(10f, startOf(template, "start"), 0);
        // A percentage is accepted but leaves the start point at -1.
        assertEquals(-1f, startOf(template, "25%"), 0);
        // "#3" is past the two defaults and "soon" doesn't parse, so both are rejected.
        for (String unsupported : Arrays.asList("#3", "soon")) {
            assertFalse(template.setPointsForOverlayForAdBreak(new APSMediaOverlay(), adBreakNode(unsupported)));
        }

        // A mid-roll at 30 s plays before the rest of the content, which loses its overlays up to 30 s.
        serve("/mid.xml", vast(inline("m1", null, mp4("m1"))));
        APSVastAdBreak midRoll = breaks("{'midContent':[{'urls':['@/mid.xml'],'offset':'00:00:30'}]}").get(0);
        // Without this start point the break would have no place to split the content.
        midRoll.setStartPoint("30");
        APSMediaUnit content = APSMediaBuilder.mediaUnitForUrl(mBase + "/media/show.mp4");
        // One overlay before the 30 s split point and one after it.
        APSMediaOverlay early = textOverlay("5");
        APSMediaOverlay late = textOverlay("60");
        content.addOverlay(early);
        content.addOverlay(late);
        mPlayer.playMediaUnit(content, null);
        preload(midRoll);
        midRoll.onTrigger();
        List<APSMediaUnit> playlist = mPlayer.getPlaylist();
        // The content is split around the mid-roll: show, m1, show.
        assertEquals(files("show.mp4", "m1.mp4", "show.mp4"), unitUrls(playlist));
        assertSame(playlist.get(1), mPlayer.currentUnit());
        assertEquals(APSVastAdBreak.APSVastMidrollUnit, playlist.get(1).metadata.get("aps_meta_type"));
        assertEquals(list(late), content._overlays);
    }

    // --- helpers ---

    private void serve(String path, String body) {
        // Replaces "@" when the document is registered, so mBase must already be set.
        mDocs.put(path, body.replace("@", mBase));
    }

    private ArrayList<APSVastAdBreak> breaks(String json) {
        // Single quotes become double quotes so JSON can be written inside Java strings; any
        // apostrophe inside a value would be turned into a quote too.
        LinkedTreeMap<String, Object> config = new Gson().fromJson(json.replace('\'', '"').replace("@", mBase),
                LinkedTreeMap.class);
        // Each call parses with a fresh default break as the template.
        return APSVastAdBreak.parseAdBreaksDictionary(config, new APSVastAdBreak());
    }

    private APSVastAdBreak preRoll(String url, String moreConfig) {
        // moreConfig must start with a comma; for example ",'adPodFallback':'first'" lands inside
        // the break object after urls.
        return breaks("{'preContent':[{'urls':['" + url + "']" + moreConfig + "}]}").get(0);
    }

    private APSVastAdBreak singleAdBreak(String url) {
        // Built directly instead of from config, with one source and a pre-content type; the test
        // expects such a break to allow one ad.
        APSVastAdBreak adBreak = new APSVastAdBreak();
        adBreak.type = APSVASTConfigurationOptions.APSVASTPreContent;
        adBreak.addSource(url.replace("@", mBase));
        // Break-level error template, so codes such as 1003 show up as hits.
        adBreak.trackingURLs.put("error", list(mBase + "/px/break-err?code=[ERROR_CODE]"));
        return adBreak;
    }

    /** Preloads on a plain worker thread (the fetch blocks), as the player does. */
    private static void preload(APSVastAdBreak adBreak) throws InterruptedException {
        // The fetch blocks, so onPreload runs on its own thread. join caps the wait at 30 s, and a
        // timeout shows up as a failed state assertion.
        Thread thread = new Thread(adBreak::onPreload);
        thread.start();
        thread.join(30000);
        // Runs callbacks the preload posted to the main looper before any state is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The units an emptied player holds after the break is preloaded and triggered. */
    private List<APSMediaUnit> triggered(APSVastAdBreak adBreak) throws InterruptedException {
        // Empties the player so the returned playlist holds only this break's units.
        mPlayer.finish();
        preload(adBreak);
        assertEquals(PRELOADED, adBreak.getState());
        adBreak.onTrigger();
        return mPlayer.getPlaylist();
    }

    private static float startOf(APSVastAdBreak adBreak, String timeOffset) {
        APSMediaOverlay overlay = new APSMediaOverlay();
        // Asserts that the offset was accepted before reading the start point it produced.
        assertTrue(adBreak.setPointsForOverlayForAdBreak(overlay, adBreakNode(timeOffset)));
        return overlay.startPoint();
    }

    private static APSVASTXMLNode adBreakNode(String timeOffset) {
        APSVASTXMLNode node = new APSVASTXMLNode();
        // Only timeOffset is set, which is all setPointsForOverlayForAdBreak is given here.
        node.attributes.put("timeOffset", timeOffset);
        return node;
    }

    private static APSMediaOverlay textOverlay(String start) {
        APSMediaOverlay overlay = new APSMediaOverlay();
        overlay.type = "com.minevel.mp.overlays.text";
        overlay.setStartPoint(start);
        return overlay;
    }

    private static APSMediaOverlay overlay(APSMediaUnit unit, String type) {
        // Returns the first overlay of that type, or null if there is none; assertNull relies on
        // the null.
        for (APSMediaOverlay overlay : unit._overlays) {
            if (type.equals(overlay.type)) return overlay;
        }
        return null;
    }

    private List<String> unitUrls(List<APSMediaUnit> units) {
        List<String> result = new ArrayList<>();
        // Keeps the last path segment, so .../media/s1.mp4 becomes s1.mp4 and results can be
        // compared with files().
        for (APSMediaUnit unit : units) result.add(unit.url.substring(unit.url.lastIndexOf('/') + 1));
        return result;
    }

    private List<String> px(String... names) {
        List<String> result = new ArrayList<>();
        // Full pixel URLs under the live base, for comparing with tracking lists.
        for (String name : names) result.add(mBase + "/px/" + name);
        return result;
    }

    private static List<String> files(String... names) {
        // Fixed-size list; List.equals compares elements, so it matches the ArrayList from
        // unitUrls.
        return Arrays.asList(names);
    }

    @SafeVarargs
    private static <T> ArrayList<T> list(T... items) {
        // A mutable ArrayList, so it can be stored in tracking maps or handed to the player.
        return new ArrayList<>(Arrays.asList(items));
    }

    /** Waits up to 5 s for a request whose path and query start with prefix (pixels fire in the background). */
    private boolean hit(String prefix) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about 5 s, then checks once more.
        for (int i = 0; i < 100 && firstHit(prefix) == null; i++) Thread.sleep(50);
        return firstHit(prefix) != null;
    }

    private String firstHit(String prefix) {
        // startsWith lets the prefix include part of the query, such as "/px/break-err?code=1003".
        for (String hit : mHits) if (hit.startsWith(prefix)) return hit;
        return null;
    }

    private static String vast(String... ads) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><VAST version=\"3.0\">" + String.join("", ads) + "</VAST>";
    }

    private static String inline(String id, String sequence, String creatives) {
        // Each inline ad gets impression and error pixels named after its id; the error URL keeps
        // the [ERROR_CODE] macro for the code to fill in.
        return "<Ad id=\"" + id + "\"" + (sequence == null ? "" : " sequence=\"" + sequence + "\"") + "><InLine>"
                + "<AdSystem>T</AdSystem><AdTitle>" + id + "</AdTitle><Impression>@/px/imp-" + id + "</Impression>"
                + "<Error>@/px/err-" + id + "?code=[ERROR_CODE]</Error><Creatives>" + creatives + "</Creatives></InLine></Ad>";
    }

    private static String wrapper(String id, String next) {
        // A wrapper with no creatives, just the next tag URI and an impression.
        return "<Ad id=\"" + id + "\"><Wrapper><AdSystem>T</AdSystem><VASTAdTagURI>" + next + "</VASTAdTagURI>"
                + "<Impression>@/px/imp-" + id + "</Impression></Wrapper></Ad>";
    }

    private static String linear(String skipOffset, String duration, String more, String... files) {
        // skipoffset is left out when null, which lets tests cover the config default.
        return "<Creative><Linear" + (skipOffset == null ? "" : " skipoffset=\"" + skipOffset + "\"") + "><Duration>"
                + duration + "</Duration>" + more + "<MediaFiles>" + String.join("", files) + "</MediaFiles></Linear></Creative>";
    }

    private static String mp4(String id) {
        // A 10 s linear creative with one mp4 file named after the id.
        return linear(null, "00:00:10", "", file("video/mp4", "@/media/" + id + ".mp4"));
    }

    private static String file(String type, String url) {
        // Every file is progressive at 640x360, so choices here depend only on MIME type.
        return "<MediaFile delivery=\"progressive\" type=\"" + type + "\" width=\"640\" height=\"360\">" + url + "</MediaFile>";
    }

    private static String clicks(String id) {
        return "<VideoClicks><ClickThrough>https://shop.example/" + id + "</ClickThrough>"
                + "<ClickTracking>@/px/click-" + id + "</ClickTracking></VideoClicks>";
    }

    private static String tracking(String id) {
        return "<TrackingEvents><Tracking event=\"start\">@/px/start-" + id + "</Tracking></TrackingEvents>";
    }

    private static String nonLinears(String nonLinears) {
        // Every NonLinearAds block shares the view-b1 creativeView pixel.
        return "<Creative><NonLinearAds>" + nonLinears + "<TrackingEvents><Tracking event=\"creativeView\">@/px/view-b1"
                + "</Tracking></TrackingEvents></NonLinearAds></Creative>";
    }

    private static String nonLinear(String width, String height, String scalable, String adParameters) {
        // The size names the image and click-through URL, so a test can tell which banner was
        // chosen from its URL.
        String size = width + "x" + height;
        return "<NonLinear width=\"" + width + "\" height=\"" + height + "\""
                + (scalable == null ? "" : " scalable=\"" + scalable + "\"") + " minSuggestedDuration=\"00:00:15\">"
                + "<StaticResource creativeType=\"image/png\">@/img/" + size + ".png</StaticResource>"
                + (adParameters.isEmpty() ? "" : "<AdParameters><![CDATA[" + adParameters + "]]></AdParameters>")
                + "<NonLinearClickThrough>https://shop.example/" + size + "</NonLinearClickThrough></NonLinear>";
    }
}
