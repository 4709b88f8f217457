/*
 * Fetches a news index over HTTP with Volley, turns each entry of its "stories" array into a
 * WatanHDConstants and appends it to live_data_list, which WatanHDLatestNewsListAdapter shows in
 * the list. onCreate attaches the adapter, shows a progress dialog the user cannot cancel, then
 * calls loadNewsIndex. Volley delivers the reply or the error on the main thread, and each
 * callback dismisses the dialog and then either notifies the adapter or shows a toast.
 */
package live.watanhd.cricket;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WatanHDLastestNews extends AppCompatActivity {

    private static String TAG = WatanHDLiveMatchMain.class.getSimpleName();
    RelativeLayout content_main;
    /**
     * Only ever appended to in onResponse and never cleared, so each new activity instance starts
     * empty and gains one entry per parsed story.
     */
    public ArrayList<WatanHDConstants> live_data_list = new ArrayList<>();
    private ListView mListView;
    public WatanHDLatestNewsListAdapter listAdapter;
    ProgressDialog webPD;

    private ListView listView;

    /**
     * Reassigned to a fresh object before each story is filled, so every list entry is a distinct
     * object, not one shared instance.
     */
    WatanHDConstants watanHDConstants;

    // Volley
    private RequestQueue webRequestQueue;

    /**
     * Fetched once per onCreate, through loadNewsIndex.
     */
    private String urlNewsIndex = "http://mapps.cricbuzz.com/cricbuzz-android/news/index";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.watanhd_lastestnews);

        webRequestQueue = Volley.newRequestQueue(getApplicationContext());

        mListView = findViewById(R.id.list_tracks);
        // The adapter receives this activity, not the list; it only redraws when
        // notifyDataSetChanged is called after parsing.
        listAdapter = new WatanHDLatestNewsListAdapter(this);


        mListView.setAdapter(listAdapter);


        webPD = new ProgressDialog(this);
        webPD.setMessage("Loading...");
        // Not cancellable, so the dialog stays up until one of the Volley callbacks in
        // loadNewsIndex dismisses it.
        webPD.setCancelable(false);
        webPD.show();
        loadNewsIndex();


    }


    /**
     * Loads the news index and fills the list with its "stories" array.
     */
    private void loadNewsIndex() {

        StringRequest req1 = new StringRequest(Request.Method.GET,
                urlNewsIndex, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Any missing key or wrong type from here on throws JSONException, which is
                    // caught below.
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray stories = jsonObject.getJSONArray("stories");
                    for (int k = 0; k < stories.length(); k++) {

                        watanHDConstants = new WatanHDConstants();

                        JSONObject object = stories.getJSONObject(k);
                        // "id" is optional and news_id stays null when it is absent; every other
                        // key read below is required, so one story lacking, for example, "ximg"
                        // throws and stops the loop.
                        if (object.has("id")) {
                            watanHDConstants.news_id = object.getString("id");
                        }
                        watanHDConstants.news_datapath = object.getString("datapath");
                        watanHDConstants.hline = object.getString("hline");
                        watanHDConstants.intro = object.getString("intro");

                        // location, date, source, topic, author and related-story count sit in a
                        // nested "header" object rather than on the story itself.
                        JSONObject header = object.getJSONObject("header");

                        watanHDConstants.location = header.getString("location");
                        watanHDConstants.news_date = header.getString("date");
                        watanHDConstants.src = header.getString("src");
                        watanHDConstants.isE = header.getString("isE");
                        watanHDConstants.topic_name = header.getString("topic_name");
                        watanHDConstants.author_name = header.getString("author_name");
                        watanHDConstants.relatedStoriesCount = header.getString("relatedStoriesCount");

                        JSONObject img = object.getJSONObject("img");

                        watanHDConstants.ipath = img.getString("ipath");
                        watanHDConstants.iwth = img.getString("iwth");
                        watanHDConstants.iht = img.getString("iht");


                        // ximg uses the same key names as img, so its values go to the ximg_
                        // fields to keep the two sets apart.
                        JSONObject ximg = object.getJSONObject("ximg");

                        watanHDConstants.ximg_ipath = ximg.getString("ipath");
                        watanHDConstants.ximg_iwth = ximg.getString("iwth");
                        watanHDConstants.ximg_iht = ximg.getString("iht");

                        // adding story to the list
                        live_data_list.add(watanHDConstants);

                    }

                    // Called once after the loop, so 20 stories cause one redraw rather than 20;
                    // if parsing throws partway, stories already added stay in live_data_list but
                    // this call is skipped.
                    listAdapter.notifyDataSetChanged();

                    webPD.dismiss();

                } catch (JSONException e) {
                    // On a parse failure the dialog is still closed, so the screen is never left
                    // blocked.
                    webPD.dismiss();
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Error: "
                            + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley failure, whatever its type, dismisses the dialog and shows the same
                // toast; the list keeps whatever it held.
                webPD.dismiss();
                Toast.makeText(getApplicationContext(), "Server Error! please try again", Toast.LENGTH_LONG).show();

                if (error instanceof NetworkError) {
                } else if (error instanceof ServerError) {
                } else if (error instanceof AuthFailureError) {
                } else if (error instanceof ParseError) {
                } else if (error instanceof NoConnectionError) {
                } else if (error instanceof TimeoutError) {

                }

            }
        }) {

        };

        // Adding request to request queue
        webRequestQueue.add(req1);
    }


}
