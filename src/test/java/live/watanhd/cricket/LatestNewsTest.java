/*
 * Checks the news screen against a news index served by the local test server: each test writes
 * the index (or removes it), starts WatanHDLastestNews under Robolectric, runs StartApp.settle
 * until the loading dialog is gone and the looper is quiet, then checks the rows, the latest toast
 * and that webPD is closed.
 */
package live.watanhd.cricket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LatestNewsTest {

    /**
     * The intro argument is spliced in raw before 'header', so it must be a whole "'intro':
     * '...'," entry with its trailing comma, or "" to leave the intro key out.
     */
    private static String story(String hline, String intro) {
        return "{'id': '1', 'datapath': 'news/1', 'hline': '" + hline + "', " + intro
                + "'header': {'location': 'Lahore', 'date': '1', 'src': 'desk', 'isE': '0', 'topic_name': 'Cricket',"
                + " 'author_name': 'Desk', 'relatedStoriesCount': '0'},"
                + " 'img': {'ipath': 'a.jpg', 'iwth': '1', 'iht': '1'}, 'ximg': {'ipath': 'b.jpg', 'iwth': '2', 'iht': '2'}}";
    }

    /**
     * The index goes up before the activity is set up, so it is in place when the screen asks for
     * it; a null index removes the file and the server answers 404.
     */
    private static WatanHDLastestNews start(String index) throws Exception {
        LiveMatchTest.serve("mapps.cricbuzz.com/cricbuzz-android/news/index", index);
        WatanHDLastestNews activity = Robolectric.setupActivity(WatanHDLastestNews.class);
        StartApp.settle();
        return activity;
    }

    @Test
    public void listsOneRowPerStory() throws Exception {
        WatanHDLastestNews activity = start("{'stories': [" + story("First", "'intro': 'One',")
                + "," + story("Second", "'intro': 'Two',") + "]}");

        assertFalse(activity.webPD.isShowing());
        assertEquals(2, activity.listAdapter.getCount());
        View row = activity.listAdapter.getView(1, null, null);
        assertEquals("Second", LiveMatchTest.text(row, R.id.item));
        assertEquals("Two", LiveMatchTest.text(row, R.id.textView1));
    }

    @Test
    public void storyMissingIntroShowsErrorToast() throws Exception {
        WatanHDLastestNews activity = start("{'stories': [" + story("First", "") + "]}");

        // "No value for intro" is the org.json message for a missing key; the screen shows it
        // behind "Error: ".
        assertEquals("Error: No value for intro", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.webPD.isShowing());
    }

    @Test
    public void noIndexServedClosesDialog() throws Exception {
        // Only the closed dialog is checked here, not any toast.
        assertFalse(start(null).webPD.isShowing());
    }
}
