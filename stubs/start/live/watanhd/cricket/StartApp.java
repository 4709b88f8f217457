// Stand-in for the phone: README's start command. It runs the app under Robolectric, its host
// here, with the stand-in server (StubServer) over the folder -Dfolder names; launches the launcher
// activity -Dactivity names; runs the main looper until the screen settles; prints what the screen
// shows and writes a PNG of it to target/. Given -Drow (counted from 1), it taps that row, prints
// what opens, then starts that and shows its screen the same way. Not part of the default test run.
package live.watanhd.cricket;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer.start(new File(System.getProperty("folder")).getAbsoluteFile());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = Robolectric.buildActivity(Class.forName("live.watanhd.cricket."
                + System.getProperty("activity")).asSubclass(Activity.class), launch).setup().get();
        settle();
        show(activity);
        if (System.getProperty("row") == null) {
            return;
        }
        int position = Integer.parseInt(System.getProperty("row")) - 1;
        // Only the first ListView found depth-first is tapped, whatever others the screen holds.
        ListView list = (ListView) find(activity.getWindow().getDecorView(), ListView.class);
        if (list.getAdapter() == null || position >= list.getAdapter().getCount()) {
            System.out.println("no row " + (position + 1) + " to tap");
            return;
        }
        // The tapped view is a new one built by the adapter, not the row shown on screen. The
        // click listener therefore gets a view that was never laid out or attached, unlike a real
        // tap.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        settle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        System.out.println("tapped row " + (position + 1) + ", opens: "
                + (opened == null ? "nothing" : opened.getComponent().getShortClassName() + " " + opened.getExtras()));
        if (opened != null) {
            show(Robolectric.buildActivity(Class.forName(opened.getComponent().getClassName())
                    .asSubclass(Activity.class), opened).setup().get());
        }
    }

    /** Runs the main looper until no dialog is up and it has had nothing to do for a second. */
    static void settle() throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Unlike a phone, which keeps running, this gives up after 300 rounds (about 30 seconds of
        // sleeps), even if a dialog is still up. It then goes on to print the screen as it stands.
        for (int quiet = 0, rounds = 0; quiet < 10 && rounds < 300; rounds++) {
            quiet = looper.isIdle() && !dialogUp() ? quiet + 1 : 0;
            looper.idle();
            Thread.sleep(100);
        }
    }

    private static boolean dialogUp() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    private static void show(Activity activity) throws Exception {
        System.out.println("screen: " + activity.getClass().getSimpleName());
        System.out.println("  Loading dialog up: " + dialogUp());
        System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        View decor = activity.getWindow().getDecorView();
        ListView list = (ListView) find(decor, ListView.class);
        ListAdapter rows = list == null ? null : list.getAdapter();
        for (int i = 0; rows != null && i < rows.getCount(); i++) {
            System.out.println("  row " + (i + 1) + ":" + texts(rows.getView(i, null, list)));
        }
        WebView web = (WebView) find(decor, WebView.class);
        if (web != null) {
            System.out.println("  web view loading: " + shadowOf(web).getLastLoadedUrl());
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target", activity.getClass().getSimpleName() + ".png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  picture: " + png);
    }

    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return " [" + ((TextView) view).getText() + "]";
        }
        String texts = "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts += texts(((ViewGroup) view).getChildAt(i));
        }
        return texts;
    }
}
