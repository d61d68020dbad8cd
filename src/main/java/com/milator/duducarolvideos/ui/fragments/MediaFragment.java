/*
 * Shows a vertical list of video media that loads page by page from the server and refreshes on
 * pull-down. currentPage, isLoading and isLastPage are shared by the scroll listener, the pull
 * listener and the fetch callbacks. A scroll request moves to the next page and fetches it, and a
 * pull resets to page 0. Each reply either replaces the list (page 0) or appends to it, while a
 * failed later page steps the count back so that page is asked for again. Bookmarks observed from
 * a DataViewModel decide what the bookmark option does, and a tap plays the item with the whole
 * loaded list.
 */
package com.milator.duducarolvideos.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milator.duducarolvideos.R;
import com.milator.duducarolvideos.ads.AdManager;
import com.milator.duducarolvideos.api.NetworkService;
import com.milator.duducarolvideos.api.StringApiClient;
import com.milator.duducarolvideos.db.DataViewModel;
import com.milator.duducarolvideos.db.PreferenceSettings;
import com.milator.duducarolvideos.interfaces.MediaClickListener;
import com.milator.duducarolvideos.interfaces.MediaOptionsListener;
import com.milator.duducarolvideos.libs.pullrefresh.PullRefreshLayout;
import com.milator.duducarolvideos.pojo.Bookmarks;
import com.milator.duducarolvideos.pojo.Media;
import com.milator.duducarolvideos.ui.activities.AddPlaylistActivity;
import com.milator.duducarolvideos.ui.adapters.MediaFragmentAdapter;
import com.milator.duducarolvideos.utils.JsonParser;
import com.milator.duducarolvideos.utils.MediaOptions;
import com.milator.duducarolvideos.utils.ObjectMapper;
import com.milator.duducarolvideos.utils.PaginationScrollListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MediaFragment extends Fragment implements View.OnClickListener, MediaOptionsListener, MediaClickListener {

    private View view;
    private PullRefreshLayout pullRefreshLayout;
    /**
     * Replaced by each value of the observed bookmarks data. It starts empty, so isBookmarked
     * returns false until the first value arrives.
     */
    private List<Bookmarks> bookmarksList = new ArrayList<>();
    /**
     * Every item loaded since the last page-0 reply, in page order; it is passed as the play queue
     * on a tap.
     */
    private List<Media> mediaList = new ArrayList<>();
    private MediaFragmentAdapter mediaFragmentAdapter;
    /**
     * Set true in onStart, and false in onDestroy or onDetach. Both callbacks drop replies while
     * it is false.
     */
    private boolean fragmentVisible = false;

    private DataViewModel dataViewModel;

    // Pagination
    private boolean isLoading = false;
    /**
     * Taken from the isLastPage key of each ok reply and reported to the scroll listener through
     * isLastPage().
     */
    private boolean isLastPage = false;
    /**
     * Page 0 means a first load or a refresh. The page number decides whether the pull spinner
     * stops and whether an error shows the no-data message.
     */
    private int currentPage = 0;
    /** The last request sent. A reply to an earlier one, which a refresh has overtaken, is dropped. */
    private Call<String> mediaCall;

    // Setup media Options
    private MediaOptions mediaOptions;


    public static MediaFragment newInstance() {
        return new MediaFragment();
    }

    // Default override methods

    private void init_pullrefresh() {

        pullRefreshLayout = view.findViewById(R.id.pullRefreshLayout);
        int[] refreshColorScheme = getResources().getIntArray(R.array.refresh_color_scheme);

        pullRefreshLayout.setRefreshStyle();
        pullRefreshLayout.setColorSchemeColors(refreshColorScheme);
        pullRefreshLayout.setOnRefreshListener(() -> {
            // A refresh restarts at page 0 so the response replaces the list, and a later page
            // still loading is dropped. isLastPage keeps its old value until the reply arrives.
            currentPage = 0;
            fetch_media();
        });

        // The first load is page 0, so its reply stops this spinner in remove_loader.
        pullRefreshLayout.setRefreshing(true);
        fetch_media();

        AdManager.loadNativeAd(getActivity(), view.findViewById(R.id.my_native));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.media_fragment, container, false);

        // Passes this fragment as the MediaOptionsListener.
        mediaOptions = new MediaOptions(getActivity(), this);

        RecyclerView mediaRecyclerview = view.findViewById(R.id.recyclerview);

        // The adapter gets the "video" type, and display_message passes the same type along with
        // its messages.
        mediaFragmentAdapter = new MediaFragmentAdapter(this, "video");

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        mediaRecyclerview.setLayoutManager(layoutManager);
        mediaRecyclerview.setItemAnimator(new DefaultItemAnimator());
        mediaRecyclerview.setAdapter(mediaFragmentAdapter);

        mediaRecyclerview.addOnScrollListener(new PaginationScrollListener(layoutManager) {
            @Override
            protected void loadMoreItems() {
                // isLoading is set before the page advances, so isLoading() reports true while
                // this page is in flight; remove_loader clears it. Example: with pages 0 and 1
                // shown, this requests page 2 and adds the footer loader.
                isLoading = true;
                currentPage += 1;
                mediaFragmentAdapter.setLoader();
                fetch_media();
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });

        // Runs after the adapter is attached, because the first fetch and its reply use
        // mediaFragmentAdapter.
        init_pullrefresh();

        dataViewModel = ViewModelProviders.of(this).get(DataViewModel.class);

        // The ViewModel is scoped to this fragment, and the observer swaps in each new bookmarks
        // list whole.
        dataViewModel.getBookmarks().observe(this, bookmarksList -> this.bookmarksList = bookmarksList);

        return view;
    }

    private void display_message(String message) {
        // Null-checked because the adapter exists only once onCreateView has run.
        if (mediaFragmentAdapter != null)
            mediaFragmentAdapter.setInfo(message, "video");
    }


    @Override
    public void onClick(View v) {

        // Any view that has this fragment as its click listener shows an interstitial here and
        // does nothing else.
        AdManager.showInterAd(getActivity());

    }

    private void fetch_media() {

        try {
            JSONObject parameters = new JSONObject();

            parameters.put("media_type", "video");

            // currentPage is read when the body is built, so the value the refresh or scroll
            // listener set just before decides which page is requested.
            parameters.put("page", currentPage);

            parameters.put("version", PreferenceSettings.getAppVersion());

            if (PreferenceSettings.getUserData() != null)
                parameters.put("email", PreferenceSettings.getUserData().getEmail());

            String requestBody = parameters.toString();

            Log.e("requestBody", requestBody);

            NetworkService networkService = StringApiClient.createServiceWithToken(NetworkService.class);

            // Stored before enqueue, so the callbacks can tell this call apart from one sent
            // earlier.
            mediaCall = networkService.fetch_media(requestBody);
            mediaCall.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                    Log.d("response", String.valueOf(response.body()));

                    // As in onFailure, a reply after onDestroy is dropped, and so is one that a
                    // later request has overtaken.
                    if (!fragmentVisible || call != mediaCall)
                        return;

                    // Runs for every current reply, including one with a null body, so the footer
                    // and isLoading are cleared before the result is handled.
                    remove_loader();

                    if (response.body() != null) {

                        // Set once the page is shown, so a failure after that keeps the page count.
                        boolean pageAdded = false;
                        try {
                            JSONObject object = new JSONObject(response.body());

                            // A status other than ok leaves the list, isLastPage and currentPage
                            // unchanged.
                            if (object.getString("status").equalsIgnoreCase("ok")) {

                                // The local mediaList shadows the field; parseJsonResponse adds
                                // its items to the field.
                                List<Media> mediaList = JsonParser.getMedia(object.getJSONArray("media"));

                                parseJsonResponse(mediaList);
                                pageAdded = true;

                                // Read after the page is shown. If the key is missing, the catch
                                // keeps the page count because pageAdded is already true, and
                                // isLastPage keeps its old value.
                                isLastPage = object.getBoolean("isLastPage");

                            }

                        } catch (JSONException e) {
                            Log.e("Error", e.toString());
                            // On later pages, errors show no message, so the pages already loaded
                            // stay in view, and a page not shown is asked for again on the next
                            // scroll.
                            if (currentPage == 0)
                                display_message(getString(R.string.no_data));
                            else if (!pageAdded)
                                currentPage -= 1;
                        }

                    } else {
                        // A null body on page 0 shows no-data; on a later page it steps back one
                        // so the next scroll asks for the same page. Example: a failed page 3 sets
                        // currentPage to 2, and the next loadMoreItems requests page 3 again.
                        if (currentPage == 0)
                            display_message(getString(R.string.no_data));
                        else
                            currentPage -= 1;
                    }

                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {

                    Log.e("error", String.valueOf(t.getMessage()));

                    // Returns before remove_loader. A failure that arrives outside
                    // onStart..onDestroy, or for a request that a later one has overtaken, leaves
                    // isLoading and the footer as they are.
                    if (!fragmentVisible || call != mediaCall)
                        return;

                    remove_loader();

                    // The same rule as for a null body: page 0 shows no-data, and a later page
                    // steps back one to be fetched again.
                    if (currentPage == 0)
                        display_message(getString(R.string.no_data));
                    else
                        currentPage -= 1;

                }
            });

        } catch (JSONException e) {
            // If building the body throws, no request is sent and neither callback runs.
            Log.e("parse error", e.getMessage());
            e.printStackTrace();
        }


    }

    private void parseJsonResponse(List<Media> mediaList) {

        // An empty first page shows the no-data message; an empty later page goes to setMoreData
        // with nothing to add.
        if (currentPage == 0 && mediaList.size() == 0)
            display_message(getResources().getString(R.string.no_data));
        else {

            // Page 0 replaces both the adapter data and the field, so a refresh starts over.
            // Example: a page 0 with 10 items leaves 10 in mediaList, and a page 1 with 10 more
            // makes 20.
            if (currentPage == 0) {
                this.mediaList = new ArrayList<>();
                mediaFragmentAdapter.setAdapter(mediaList);
            } else
                mediaFragmentAdapter.setMoreData(mediaList);

            // Runs in both branches, so the field holds every page shown since the last page-0
            // load.
            this.mediaList.addAll(mediaList);

        }

    }

    /**
     * Page 0 stops the pull spinner. Every reply clears the adapter footer and releases isLoading
     * so the next page can load, also when a refresh overtook the page that set them.
     */
    private void remove_loader() {

        if (currentPage == 0)
            pullRefreshLayout.setRefreshing(false);
        isLoading = false;
        mediaFragmentAdapter.setLoaded();

    }

    /**
     * This list is neither the downloads screen nor a playlist screen, so both checks return
     * false.
     */
    @Override
    public boolean isDownloads() {
        return false;
    }

    @Override
    public boolean isPlaylistActivity() {
        return false;
    }

    @Override
    public boolean isBookmarked(Media media) {

        // A linear scan by id over the observed bookmarks; an empty list gives false.
        for (Bookmarks bookmarks : bookmarksList) {
            if (bookmarks.getId() == media.getId())
                return true;
        }

        return false;
    }


    @Override
    public void bookmark(Media media) {

        // Bookmark Media
        if (!isBookmarked(media)) {

            // Toggles the bookmark: an item not yet bookmarked is mapped to a Bookmarks entry and
            // saved, and a bookmarked one is removed by id. bookmarksList changes only when the
            // observed data emits, not here.
            dataViewModel.bookmarkMedia(ObjectMapper.mapBoomarkFromMedia(media));

            Toast.makeText(getActivity(), R.string.media_bookmarked, Toast.LENGTH_SHORT).show();
        } else {

            // already bookmarked. Remove it.
            dataViewModel.removeMediaFromBookmarks(media.getId());

            Toast.makeText(getActivity(), R.string.media_unbookmarked, Toast.LENGTH_SHORT).show();

        }

    }

    @Override
    public void addToPlaylist(Media media) {

        // The media reaches AddPlaylistActivity as a Gson JSON string under the media key.
        String media_json = new Gson().toJson(media);

        Intent addPlaylistActivity = new Intent(getActivity(), AddPlaylistActivity.class);

        addPlaylistActivity.putExtra("media", media_json);

        startActivity(addPlaylistActivity);

    }

    @Override
    public void OnItemClick(Media media, String type) {

        // Plays the tapped item with the full loaded list as the queue, then shows an
        // interstitial.
        mediaOptions.play_media(dataViewModel, mediaList, media);

        AdManager.showInterAd(getActivity());

    }

    @Override
    public void OnOptionClick(Media media, View view) {
        mediaOptions.display(view, media);
    }

    @Override
    public void onStart() {
        fragmentVisible = true;
        super.onStart();
    }

    @Override
    public void onDestroy() {
        fragmentVisible = false;
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        fragmentVisible = false;
        super.onDetach();
    }

}
