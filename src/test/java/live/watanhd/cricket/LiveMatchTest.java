/*
 * Drives the live-match list screen under Robolectric: each test puts a config at
 * appdata.example/config/live.json on the local test server (or removes it), starts
 * WatanHDLiveMatchMain, runs StartApp.settle, then checks rows, toasts and what a tap starts. The
 * ad classes on the test classpath load a blank interstitial on the next main-looper turn and
 * report it opened and closed as soon as show() is called. The config's playWebLink, "yes" or
 * "no", decides whether a tap opens a match page.
 */
package live.watanhd.cricket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LiveMatchTest {

    /** Puts a file on the stand-in server at host/path, or takes it off when body is null. */
    static void serve(String hostPath, String body) throws Exception {
        // StubServer.start launches the server only once per JVM and then returns the folder it
        // already serves, so the file is placed under that folder even if it is not target/served.
        Path file = StubServer.start(new File("target/served").getAbsoluteFile()).toPath().resolve(hostPath);
        Files.createDirectories(file.getParent());
        // Deleting first means a null body leaves no file, so the server answers 404 for that
        // path.
        Files.deleteIfExists(file);
        if (body != null) {
            Files.writeString(file, body);
        }
    }

    private static WatanHDLiveMatchMain start(String config) throws Exception {
        serve("appdata.example/config/live.json", config);
        WatanHDLiveMatchMain activity = Robolectric.setupActivity(WatanHDLiveMatchMain.class);
        StartApp.settle();
        return activity;
    }

    /**
     * Row 0 is Match A and row 1 is Match B.
     */
    private static WatanHDLiveMatchMain startWithTwoMatches(String playWebLink) throws Exception {
        return start("{'playWebLink': '" + playWebLink + "', 'webAdmob': 'unit', 'webFacebook': 'fb', 'webData': ["
                + "{'web': 'Match A', 'webDetail': 'A v B', 'webLink': 'https://a.example/live'},"
                + "{'web': 'Match B', 'webDetail': 'C v D', 'webLink': 'https://b.example/live'}]}");
    }

    /**
     * Also used by LatestNewsTest; the id must name a TextView or the cast fails.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsOneRowPerMatchOnceLoaded() throws Exception {
        WatanHDLiveMatchMain activity = startWithTwoMatches("yes");

        assertFalse(activity.webPD.isShowing());
        assertEquals(2, activity.list.getAdapter().getCount());
        // A null convertView makes the adapter inflate a fresh row.
        View row = activity.list.getAdapter().getView(1, null, activity.list);
        assertEquals("Match B", text(row, R.id.item));
        assertEquals("C v D", text(row, R.id.textView1));
    }

    @Test
    public void configErrorShowsToastAndClosesDialog() throws Exception {
        WatanHDLiveMatchMain activity = start(null);

        // With no config the server answers 404 and the screen shows this fixed text.
        assertEquals("Server Error! please try again", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.webPD.isShowing());
    }

    @Test
    public void configMissingKeyShowsErrorAndClosesDialog() throws Exception {
        // The config lacks playWebLink, so the org.json "No value for" message shows behind
        // "Error: ".
        WatanHDLiveMatchMain activity = start("{'webAdmob': 'unit', 'webFacebook': 'fb', 'webData': []}");

        assertEquals("Error: No value for playWebLink", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.webPD.isShowing());
    }

    @Test
    public void tapWithAdLoadedOpensThatRowsMatchPageAfterTheAd() throws Exception {
        WatanHDLiveMatchMain activity = startWithTwoMatches("yes");

        // The ad loaded during settle, so the tap shows it; the ad closes at once and the page for
        // row 1 starts within this call.
        activity.list.performItemClick(null, 1, 1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(WatanHDLiveMatchWeb.class.getName(), opened.getComponent().getClassName());
        assertEquals("fb", opened.getStringExtra("webFacebook"));
        // The started intent is fed to a real WatanHDLiveMatchWeb, which loads its webLink extra.
        WatanHDLiveMatchWeb page = Robolectric.buildActivity(WatanHDLiveMatchWeb.class, opened).setup().get();
        assertEquals("https://b.example/live", shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void tapWhileNoAdIsLoadedOpensAtOnce() throws Exception {
        WatanHDLiveMatchMain activity = startWithTwoMatches("yes");
        // This tap spends the loaded ad; show() clears isLoaded, and the next load only finishes
        // once the main looper runs.
        activity.list.performItemClick(null, 0, 0);
        // Taken off the queue so the next call returns the second tap's intent.
        shadowOf(activity).getNextStartedActivity();

        // The shown ad's replacement is still loading.
        activity.list.performItemClick(null, 1, 1);
        assertEquals("https://b.example/live", shadowOf(activity).getNextStartedActivity().getStringExtra("webLink"));
    }

    @Test
    public void playWebLinkNoOpensNothingWithOrWithoutAd() throws Exception {
        // With "no", the first tap has an ad loaded and the second has none, and neither starts
        // anything.
        WatanHDLiveMatchMain activity = startWithTwoMatches("no");

        activity.list.performItemClick(null, 0, 0);
        activity.list.performItemClick(null, 1, 1);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
