/*
 * Shows one category's videos in a paged vertical list fetched from the server. fetch_media sends
 * the category id, the current page and the app version, plus the email when a user is stored. Its
 * callback feeds parseJsonResponse, which replaces the list on page 0 and appends later pages to
 * both the adapter and mediaList. Scrolling to the end raises currentPage and loads the next page,
 * and pulling to refresh resets it to 0. isLoading, isLastPage and currentPage are shared between
 * the scroll listener, the refresh listener and the callbacks, and a failed later page rolls
 * currentPage back so the same page is asked for again.
 */
package com.milator.duducarolvideos.ui.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milator.duducarolvideos.R;
import com.milator.duducarolvideos.api.NetworkService;
import com.milator.duducarolvideos.api.StringApiClient;
import com.milator.duducarolvideos.db.DataViewModel;
import com.milator.duducarolvideos.db.PreferenceSettings;
import com.milator.duducarolvideos.interfaces.MediaClickListener;
import com.milator.duducarolvideos.libs.pullrefresh.PullRefreshLayout;
import com.milator.duducarolvideos.pojo.Categories;
import com.milator.duducarolvideos.pojo.Media;
import com.milator.duducarolvideos.ui.adapters.MediaFragmentAdapter;
import com.milator.duducarolvideos.utils.JsonParser;
import com.milator.duducarolvideos.utils.MediaOptions;
import com.milator.duducarolvideos.utils.PaginationScrollListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The videos of the "category" extra (Gson JSON), paged from fetch_media as MediaFragment pages
 * them; a tap plays with the loaded list as the queue.
 */
public class CategoriesActivity extends AppCompatActivity implements MediaClickListener {

    private Categories category;
    private PullRefreshLayout pullRefreshLayout;
    private MediaFragmentAdapter mediaFragmentAdapter;
    /**
     * The queue handed to the player; it holds the same items, in the same order, as the adapter
     * shows.
     */
    private List<Media> mediaList = new ArrayList<>();
    private DataViewModel dataViewModel;

    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Zero-based page to ask for; it is raised before a scroll load is sent and lowered again when
     * that page fails.
     */
    private int currentPage = 0;
    /** The last request sent; a reply to an earlier one is dropped. */
    private Call<String> mediaCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_fragment);

        category = new Gson().fromJson(getIntent().getStringExtra("category"), Categories.class);
        setTitle(category.getName());

        dataViewModel = ViewModelProviders.of(this).get(DataViewModel.class);

        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        mediaFragmentAdapter = new MediaFragmentAdapter(this, "video");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mediaFragmentAdapter);

        recyclerView.addOnScrollListener(new PaginationScrollListener(layoutManager) {
            @Override
            protected void loadMoreItems() {
                // Set before the request goes out so the overridden isLoading reports true until
                // remove_loader clears it.
                isLoading = true;
                // For example, after page 0 has loaded, a scroll to the end asks for page 1.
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

        pullRefreshLayout = findViewById(R.id.pullRefreshLayout);
        pullRefreshLayout.setRefreshStyle();
        pullRefreshLayout.setColorSchemeColors(getResources().getIntArray(R.array.refresh_color_scheme));
        pullRefreshLayout.setOnRefreshListener(() -> {
            // A refresh starts again from page 0, and the new request replaces mediaCall so that a
            // page load still running is ignored when it answers.
            currentPage = 0;
            fetch_media();
        });

        // The spinner shows for the first load; remove_loader hides it when page 0 answers.
        pullRefreshLayout.setRefreshing(true);
        fetch_media();
    }

    private void fetch_media() {

        try {
            JSONObject parameters = new JSONObject();

            parameters.put("media_type", "video");
            parameters.put("category", category.getId());
            parameters.put("page", currentPage);
            parameters.put("version", PreferenceSettings.getAppVersion());

            // The email is sent only when user data is stored.
            if (PreferenceSettings.getUserData() != null)
                parameters.put("email", PreferenceSettings.getUserData().getEmail());

            NetworkService networkService = StringApiClient.createServiceWithToken(NetworkService.class);

            mediaCall = networkService.fetch_media(parameters.toString());
            mediaCall.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                    // A page-1 load overtaken by a refresh, for example, ends here, so it can
                    // neither append to nor replace the new list.
                    if (call != mediaCall)
                        return;

                    remove_loader();

                    // An empty body on page 0 shows the no-data message; on a later page
                    // currentPage steps back, e.g. from 2 to 1, so the next scroll asks for page 2
                    // again.
                    if (response.body() == null) {
                        if (currentPage == 0)
                            display_message(getString(R.string.no_data));
                        else
                            currentPage -= 1;
                        return;
                    }

                    boolean pageAdded = false;
                    try {
                        JSONObject object = new JSONObject(response.body());

                        // pageAdded is set between adding the page and reading isLastPage, so if
                        // that read throws on a later page the catch keeps currentPage instead of
                        // stepping it back.
                        if (object.getString("status").equalsIgnoreCase("ok")) {
                            parseJsonResponse(JsonParser.getMedia(object.getJSONArray("media")));
                            pageAdded = true;
                            isLastPage = object.getBoolean("isLastPage");
                        }

                    } catch (JSONException e) {
                        Log.e("Error", e.toString());
                        // A later page that was not shown is asked for again on the next scroll.
                        if (currentPage == 0)
                            display_message(getString(R.string.no_data));
                        else if (!pageAdded)
                            currentPage -= 1;
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {

                    Log.e("error", String.valueOf(t.getMessage()));

                    // isDestroyed guards the UI calls below once the screen has closed.
                    if (isDestroyed() || call != mediaCall)
                        return;

                    remove_loader();

                    if (currentPage == 0)
                        display_message(getString(R.string.no_data));
                    else
                        currentPage -= 1;
                }
            });

        } catch (JSONException e) {
            Log.e("parse error", e.getMessage());
        }
    }

    /**
     * Page 0 replaces the list (an empty page 0 shows the no-data message); later pages are
     * appended.
     */
    private void parseJsonResponse(List<Media> page) {

        // An empty later page is passed through as an append of nothing, leaving the list as it
        // was.
        if (currentPage == 0 && page.size() == 0) {
            display_message(getString(R.string.no_data));
            return;
        }

        // mediaList is rebuilt on page 0 so that a refresh does not leave the old videos in the
        // play queue.
        if (currentPage == 0) {
            mediaList = new ArrayList<>();
            mediaFragmentAdapter.setAdapter(page);
        } else
            mediaFragmentAdapter.setMoreData(page);

        mediaList.addAll(page);
    }

    /** Also releases a page that a refresh overtook. */
    private void remove_loader() {

        // Scroll loads never start the pull-to-refresh spinner, so it is stopped only when a
        // page-0 load answers.
        if (currentPage == 0)
            pullRefreshLayout.setRefreshing(false);
        isLoading = false;
        mediaFragmentAdapter.setLoaded();
    }

    private void display_message(String message) {
        mediaFragmentAdapter.setInfo(message, "video");
    }

    @Override
    public void OnItemClick(Media media, String type) {
        // mediaList is passed whole, holding every page loaded so far, not only the page the
        // tapped video came from.
        new MediaOptions(this).play_media(dataViewModel, mediaList, media);
    }

    @Override
    public void OnOptionClick(Media media, View view) {
        // The category screen offers no options menu.
    }
}
