/*
 * Loads a JSON config of web entries and ad settings, shows the entries in a list, and on a tap
 * opens WatanHDLiveMatchWeb with the chosen link, going through an interstitial ad first when one
 * is loaded. onCreate shows a progress dialog and calls loadWeb; its reply goes to setWebData,
 * which stores playWebLink, webAdmob and webFacebook, starts the first ad load, fills three
 * parallel arrays and attaches a WatanHDCustomList. currentWeb carries the tapped position from
 * the click listener to the ad's onAdClosed, which opens the page after the ad is dismissed. A
 * playWebLink of "no" stops both paths from opening the page.
 */
package live.watanhd.cricket;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WatanHDLiveMatchMain extends AppCompatActivity {

    /**
     * web, webDetail and webLink are parallel arrays indexed by list position and filled together
     * in setWebData; the first two feed the adapter, and webLink goes into the intent.
     */
    String[] web;
    String[] webDetail;
    String[] webLink;

    WatanHDCustomList adapter;
    ProgressDialog webPD;

    private InterstitialAd webInterstitialAd;
    private String webAdmob;
    /**
     * The value "no" turns off opening pages; any other value allows it.
     */
    private String playWebLink;
    /**
     * Written on every tap and read in onAdClosed, so the page opened after an ad belongs to the
     * most recently tapped row.
     */
    private int currentWeb;
    private RequestQueue webRequestQueue;
    private String webFacebook;
    ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.watanhd_livematch_main);

        webRequestQueue = Volley.newRequestQueue(getApplicationContext());

        list=findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Stored before the branch so both the immediate launch and the later onAdClosed
                // launch use the same row.
                currentWeb = position;
                // the web page is opened after the ad closes when one is shown
                if(webInterstitialAd.isLoaded()){
                    // The ad being shown keeps the listener it was loaded with, whose onAdClosed
                    // opens the page; the reload that follows replaces the field with a new ad
                    // only for the next tap.
                    webInterstitialAd.show();
                    loadWebInterstitialAd();
                }
                else{
                    // With no loaded ad the page opens at once, unless the config turned page
                    // opening off.
                    if(!playWebLink.equals("no")) {
                        Intent intent = new Intent(WatanHDLiveMatchMain.this, WatanHDLiveMatchWeb.class);
                        // Passes the tapped row's link and the config's webFacebook value as
                        // extras under these keys.
                        intent.putExtra("webLink", webLink[currentWeb]);
                        intent.putExtra("webFacebook", webFacebook);
                        startActivity(intent);
                    }
                }

            }
        });

        webPD = new ProgressDialog(this);
        webPD.setMessage("Loading...");
        webPD.setCancelable(false);
        // The dialog cannot be cancelled by the user: the interstitial listener dismisses it when
        // the ad loads or fails to load, and the config request's error listener or setWebData
        // when the config fails or is bad.
        webPD.show();
        loadWeb();



    }

    private void loadWeb() {

        String url = "https://appdata.example/config/live.json";

        // A null body makes this a plain GET; the reply is parsed as a JSONObject, so a reply that
        // is not JSON reaches the error listener rather than onResponse.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET,
                url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // The success path leaves the dialog up; it closes when the ad loads or
                        // fails to load, or when setWebData hits a JSON error.
                        setWebData(response);

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                webPD.dismiss();
                Toast.makeText(WatanHDLiveMatchMain.this, "Server Error! please try again", Toast.LENGTH_LONG).show();
            }
        });

        webRequestQueue.add(jsObjRequest);
    }

    /**
     * The ad load starts before webData is parsed, so it goes ahead even if parsing the array
     * fails afterwards.
     */
    private void setWebData(JSONObject obj) {
        try {
            playWebLink = obj.getString("playWebLink");
            webAdmob = obj.getString("webAdmob");
            webFacebook = obj.getString("webFacebook");
            loadWebInterstitialAd();

            JSONArray jsonArray = obj.getJSONArray("webData");

            // All three arrays take the same length, so every position is valid in each; an empty
            // webData gives zero-length arrays and an empty list.
            web = new String[jsonArray.length()];
            webDetail = new String[jsonArray.length()];
            webLink = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each entry needs all three keys; a missing one throws, leaving the arrays partly
                // filled.
                web[i] = jsonArray.getJSONObject(i).getString("web");
                webDetail[i] = jsonArray.getJSONObject(i).getString("webDetail");
                webLink[i] = jsonArray.getJSONObject(i).getString("webLink");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            webPD.dismiss();
            Toast.makeText(WatanHDLiveMatchMain.this, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
            // Returning here means no adapter is built from partly filled arrays.
            return;
        }
        // Replaces whatever adapter onCreate attached, so the list shows the parsed rows from this
        // point on.
        adapter = new WatanHDCustomList(WatanHDLiveMatchMain.this, web, webDetail);
        list.setAdapter(adapter);
    }

    private void loadWebInterstitialAd(){
        // A new ad object is created on each call and replaces the field; it is called once from
        // setWebData and again after each shown ad.
        webInterstitialAd = new InterstitialAd(this);
        // The ad unit comes from the config's webAdmob value, so setWebData must store it before
        // calling this method.
        webInterstitialAd.setAdUnitId(webAdmob);

        webInterstitialAd.loadAd(new AdRequest.Builder().build());
        webInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Both the loaded and the failed outcomes dismiss the dialog, so a missing ad
                // never leaves the screen blocked.
                webPD.dismiss();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                webPD.dismiss();
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                // Applies the same "no" check as the tap path, then opens the page for currentWeb
                // once the ad is dismissed.
                if(!playWebLink.equals("no")) {
                    Intent intent = new Intent(WatanHDLiveMatchMain.this, WatanHDLiveMatchWeb.class);
                    intent.putExtra("webLink", webLink[currentWeb]);
                    intent.putExtra("webFacebook", webFacebook);
                    startActivity(intent);

                }
            }
        });
    }
}
