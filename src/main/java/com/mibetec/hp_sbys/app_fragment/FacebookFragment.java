/*
 * Shows a list of social feed entries of type "F" fetched from a web service, plus an embedded web
 * view that opens a follow-up page on demand. onCreateView wires the views and queues one POST
 * request. The response appends entries to a shared list, rebinds the recycler view and stores the
 * server's "ViewMore" address in preferences. Tapping the load-more text reads that address back
 * and loads it in the web view, falling back to a fixed page on error. One non-cancelable progress
 * dialog is shared by the request and the web view loads, and their callbacks dismiss it.
 */
package com.mibetec.hp_sbys.app_fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mibetec.hp_sbys.NetworkUtil.AppVolleySingleton;
import com.mibetec.hp_sbys.NetworkUtil.ConnectionDetector;
import com.mibetec.hp_sbys.R;
import com.mibetec.hp_sbys.app_adapter.SocialFeedAdapter;
import com.mibetec.hp_sbys.app_model.SocialFeedModel;
import com.mibetec.hp_sbys.utils.CustomPreference;
import com.mibetec.hp_sbys.utils.JsonArrayRequest;

import im.delight.android.webview.AdvancedWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the AdvancedWebView listener, so page start, finish and error events of the
 * embedded web view come back to the methods at the end of this class.
 */
public class FacebookFragment extends Fragment implements AdvancedWebView.Listener{
    private View rootView;
    private RecyclerView facebookRecyclerView;
    private SocialFeedAdapter socialFeedAdapter;
    private SocialFeedModel socialFeedModel;
    /**
     * Created in onCreateView and only ever appended to; the response callback binds a fresh
     * adapter over this same list.
     */
    private ArrayList<SocialFeedModel> socialFeedModelsList;
    private int mLoadedItems = 0;
    private ProgressBar progressBar;
    /**
     * Built once per view creation; every show and dismiss goes through showprogressDialog and
     * cancelProgresssDialog.
     */
    ProgressDialog progressDialog;

    /**
     * Tapping this text opens the web view on the address saved from the last successful response.
     */
    AppCompatTextView loadMore;
    /**
     * Fallback page for the load-more client; comparing it with the failing address keeps a
     * failure of this page from reloading it in a loop.
     */
    private String postUrl="https://www.facebook.com/examplescheme/";

    AdvancedWebView mWebView;

    public FacebookFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_facebook, container, false);
        // Needs the hosting activity as context, so it is created here, once the fragment is
        // attached, rather than as a field initializer.
        progressDialog = new ProgressDialog(getActivity());
        facebookRecyclerView = (RecyclerView)rootView.findViewById(R.id.recycler_view_facebook_feeds);
        progressBar = (ProgressBar) rootView.findViewById(R.id.item_progress_bar);
        loadMore=(AppCompatTextView)rootView.findViewById(R.id.loadMore);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        facebookRecyclerView.setLayoutManager(mLayoutManager);

        //-----fetch the Facebook feeds
        addFacebookFeedstoList();

        // The request above is only queued; its callback appends to this list, so the list must be
        // assigned by the time the callback runs.
        socialFeedModelsList = new ArrayList<>();
        socialFeedAdapter = new SocialFeedAdapter(socialFeedModelsList,getActivity());
        // An empty adapter is bound first so the recycler view has one until the response arrives.
        facebookRecyclerView.setAdapter(socialFeedAdapter);

        mWebView = (AdvancedWebView) rootView.findViewById(R.id.webviewLoad);
        // With this registration, each page load hides the web view at its start and shows it
        // again at its finish, via the listener methods below.
        mWebView.setListener(getActivity(), this);
        mWebView.setGeolocationEnabled(false);
        // Allows http content inside https pages and keeps cookies, including third-party ones,
        // for the embedded pages.
        mWebView.setMixedContentAllowed(true);
        mWebView.setCookiesEnabled(true);
        mWebView.setThirdPartyCookiesEnabled(true);

        // Initial client only closes the dialog; the load-more tap replaces it with one that also
        // shows the dialog and handles errors.
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                cancelProgresssDialog();
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

        if(socialFeedModelsList.size()==20) {
            loadMore.setVisibility(View.VISIBLE);
        }
        // Each tap installs a new client and starts a new load.
        loadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.setVisibility(View.VISIBLE);

                // Shows the dialog at each page start and closes it at each finish, so every load
                // started in the web view is covered by the dialog.
                mWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        showprogressDialog();
                        super.onPageStarted(view, url, favicon);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        cancelProgresssDialog();
                        super.onPageFinished(view, url);
                    }

                    // On a load error it shows a message and then loads the fixed page, unless
                    // that page is the one that failed.
                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        cancelProgresssDialog();
                        Toast.makeText(getActivity(), "The Requested Page Does Not Exist", Toast.LENGTH_SHORT).show();
                        if (!postUrl.equals(failingUrl)) {
                            mWebView.loadUrl(postUrl);
                        }
                        super.onReceivedError(view, errorCode, description, failingUrl);
                    }
                });
                // The address is stored under "ViewMorefB" by the response handler; until a
                // successful response has saved one, the default "" is passed.
                mWebView.loadUrl(CustomPreference.with(getActivity()).getString("ViewMorefB", ""));

                // Overview mode zooms the page out to fit the wide viewport it declares, so a page
                // laid out for desktop width fits the screen width.
                mWebView.getSettings().setLoadWithOverviewMode(true);
                mWebView.getSettings().setUseWideViewPort(true);
            }
        });

        return rootView;
    }

    /**
     * Queues one POST request when a connection is detected, otherwise only shows a toast. The
     * dialog shown here is closed on success, on a non-200 status, on a parse error and on a
     * network error.
     */
    void addFacebookFeedstoList() {

        if (ConnectionDetector.isConnectingToInternet(getActivity())) {
            showprogressDialog();

            // Empties the whole cache of the shared queue, not only entries for this endpoint.
            AppVolleySingleton.getInstance(getActivity()).getRequestQueue().getCache().clear();

            // Request body: feed type "F", starting row and row count both "0".
            JSONObject obj = new JSONObject();

            try {
                obj.put("type","F");
                obj.put("row_id","0");
                obj.put("row_no","0");
            }catch (JSONException jsonex){
                jsonex.printStackTrace();
            }

            // Expects a JSON array whose first element carries "status", "ViewMore" and
            // "getFeeds".
            JsonArrayRequest request=new JsonArrayRequest(Request.Method.POST,"https://mob.healthscheme.example/RSBYService.svc/getSocialFeeds", obj, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    Log.i("sssss","=--==="+response);
                    // The screen was left before the answer came: there is nothing to fill.
                    if (getActivity() == null) {
                        return;
                    }
                    try {
                        // Only the first element is read; an empty array makes getJSONObject(0)
                        // throw, which the catch below handles by closing the dialog.
                        if (response.getJSONObject(0).getString("status").equalsIgnoreCase("200")) {
                            // Saved before any entry is parsed, so the address is kept even if a
                            // later entry fails.
                            CustomPreference.with(getActivity()).save("ViewMorefB",response.getJSONObject(0).getString("ViewMore"));
                            // Entries are appended, not replaced: two successful responses of 20
                            // entries each would leave 40 in the list.
                            for (int i = 0; i < response.getJSONObject(0).getJSONArray("getFeeds").length(); i++) {
                                SocialFeedModel socialFeedModel = new SocialFeedModel();


                                // Each entry needs all three keys; a missing key throws, ending
                                // the loop with the earlier entries already in the list but no new
                                // adapter bound.
                                socialFeedModel.setStrFeedDateTime(response.getJSONObject(0).getJSONArray("getFeeds").getJSONObject(i).getString("feed_date_time"));
                                socialFeedModel.setStrFeedImgUrl(response.getJSONObject(0).getJSONArray("getFeeds").getJSONObject(i).getString("feed_img"));
                                socialFeedModel.setStrFeedTitle(response.getJSONObject(0).getJSONArray("getFeeds").getJSONObject(i).getString("feed_title"));

                                socialFeedModelsList.add(socialFeedModel);
                            }
                            //setting adapter to the recycler view
                            socialFeedAdapter = new SocialFeedAdapter(socialFeedModelsList, getActivity());
                            // A new adapter over the same list shows every entry gathered so far.
                            facebookRecyclerView.setAdapter(socialFeedAdapter);

                            cancelProgresssDialog();

                        } else {
                            // Any other status leaves the list unchanged and only closes the
                            // dialog.
                            cancelProgresssDialog();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        cancelProgresssDialog();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network failures and timeouts are only logged; the user sees the dialog
                    // close and the list stay as it was.
                    Log.i("sssss","=--==="+error);
                    cancelProgresssDialog();
                }
            }) {
                /**
                 * Passing some request headers
                 */
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Declares the JSON body as UTF-8 and adds a fixed "x-powered-by" value.
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    headers.put("x-powered-by", "ASP.NET");
                    return headers;
                }

            };

            // The timeout is 90000 ms, with Volley's default of one retry and a backoff multiplier
            // of 1, so the retry waits 90000 + 90000×1 = 180000 ms. A silent server keeps the
            // dialog up for about 270 s.
            request.setRetryPolicy(new DefaultRetryPolicy(90000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            AppVolleySingleton.getInstance(getActivity()).addToRequestQueue(request);


        } else {
            // Without a connection nothing is fetched, so the list stays empty and no load-more
            // address is saved.
            Toast.makeText(getActivity(), "No iternet connection found! Please check your connectivity...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * For Showing Progress Dialog
     */
    public void showprogressDialog() {
        // Not cancelable, so a back press or an outside tap cannot close it; only
        // cancelProgresssDialog does.
        progressDialog.setMessage("Please Wait..");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void cancelProgresssDialog() {
        // Several callbacks can fire for one load, such as the client's and the listener's
        // onPageFinished; after the first dismissal the rest do nothing.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Forwards every result so the web view receives the results of requests it started
        // itself.
        mWebView.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        // The web view stays hidden while a page loads and reappears in onPageFinished.
        mWebView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPageFinished(String url) {
        mWebView.setVisibility(View.VISIBLE);
        cancelProgresssDialog();
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
        // Only closes the dialog; the toast and fallback load come from the client installed by
        // the load-more tap.
        cancelProgresssDialog();
    }

    /**
     * Download requests from pages are ignored.
     */
    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {
    }

    @Override
    public void onExternalPageRequest(String url) {
    
    }

}
