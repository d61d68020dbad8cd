/*
 * Builds the home screen: a banner slider and horizontal rows for categories, live streams, latest
 * videos, trending videos, playlists and bookmarks. onCreateView creates every adapter empty, then
 * observes DataViewModel so each row is redrawn from the local store whenever its data changes.
 * When the stored refresh time is more than fifteen minutes old, the cached server tables are
 * cleared and a "discover" request is posted; a response with status "ok" is written back through
 * the view model and the refresh time is saved. Clicks either start playback through MediaOptions
 * with the row's list as the queue, or open another screen with the item passed as Gson JSON.
 * Playlist thumbnails and counts are read from the DAO on a background pool and posted back to the
 * UI thread.
 */
package com.milator.duducarolvideos.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milator.duducarolvideos.App;
import com.milator.duducarolvideos.R;
import com.milator.duducarolvideos.ads.AdManager;
import com.milator.duducarolvideos.api.NetworkService;
import com.milator.duducarolvideos.api.StringApiClient;
import com.milator.duducarolvideos.db.AppDb;
import com.milator.duducarolvideos.db.DataInterfaceDao;
import com.milator.duducarolvideos.db.DataViewModel;
import com.milator.duducarolvideos.db.PreferenceSettings;
import com.milator.duducarolvideos.interfaces.CategoriesClickListener;
import com.milator.duducarolvideos.interfaces.LiveStreamsClickListener;
import com.milator.duducarolvideos.interfaces.MediaClickListener;
import com.milator.duducarolvideos.interfaces.MediaOptionsListener;
import com.milator.duducarolvideos.libs.RotateLoading;
import com.milator.duducarolvideos.libs.materialbanner.MaterialBanner;
import com.milator.duducarolvideos.libs.materialbanner.view.indicator.LinePageIndicator;
import com.milator.duducarolvideos.pojo.Bookmarks;
import com.milator.duducarolvideos.pojo.Categories;
import com.milator.duducarolvideos.pojo.Livestreams;
import com.milator.duducarolvideos.pojo.Media;
import com.milator.duducarolvideos.pojo.Playlist;
import com.milator.duducarolvideos.pojo.PlaylistMedias;
import com.milator.duducarolvideos.pojo.Slider;
import com.milator.duducarolvideos.ui.activities.AddPlaylistActivity;
import com.milator.duducarolvideos.ui.activities.CategoriesActivity;
import com.milator.duducarolvideos.ui.activities.LiveStreamsPlayer;
import com.milator.duducarolvideos.ui.activities.PlaylistActivity;
import com.milator.duducarolvideos.ui.activities.SubscriptionActivity;
import com.milator.duducarolvideos.ui.adapters.CategoriesAdapter;
import com.milator.duducarolvideos.ui.adapters.GridLiveStreamsAdapter;
import com.milator.duducarolvideos.ui.adapters.GridMediaAdapter;
import com.milator.duducarolvideos.ui.adapters.HorizontalPlaylistsAdapter;
import com.milator.duducarolvideos.ui.viewholders.ImageHolderView;
import com.milator.duducarolvideos.utils.Constants;
import com.milator.duducarolvideos.utils.ImageLoader;
import com.milator.duducarolvideos.utils.JsonParser;
import com.milator.duducarolvideos.utils.MediaOptions;
import com.milator.duducarolvideos.utils.NetworkUtil;
import com.milator.duducarolvideos.utils.ObjectMapper;
import com.milator.duducarolvideos.utils.TimUtil;
import com.milator.duducarolvideos.utils.Utility;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the listener for every row adapter, the banner and the MediaOptions menu, so all click
 * and bind callbacks from these components end up in this one class.
 */
public class HomeFragment extends Fragment implements View.OnClickListener,
        MediaClickListener, MediaOptionsListener, CategoriesClickListener, HorizontalPlaylistsAdapter.PlaylistListener, LiveStreamsClickListener {

    /**
     * Root view inflated in onCreateView; every init_* method looks up its children in it, so it
     * must be assigned before they run.
     */
    private View view;
    private CategoriesAdapter horizontalCategoriesAdapter;
    private HorizontalPlaylistsAdapter horizontalPlaylistsAdapter;
    /**
     * Three instances of the same adapter class, told apart only by the lowercase label each is
     * built with.
     */
    private GridMediaAdapter latestVideosAdapter, trendingVideosAdapter, bookmarksAdapter;

    private GridLiveStreamsAdapter gridLiveStreamsAdapter;

    private LinearLayout content;
    private RotateLoading progressBar;
    private TextView message;
    private LinearLayout info_layout;

    private MaterialBanner materialBanner;
    private LinePageIndicator linePageIndicator;

    /**
     * Replaced by the latest-videos observer with the emitted list, which is then reversed in
     * place, so the playback queue matches the order shown in the row.
     */
    private List<Media> latestVideosList = new ArrayList<>();
    private final List<Media> latestAudiosList = new ArrayList<>();

    /**
     * Replaced by the trending observer with the mapped list, and used as the queue for "trending
     * videos" clicks.
     */
    private List<Media> trendingVideoList = new ArrayList<>();
    private final List<Media> trendingAudioList = new ArrayList<>();

    /**
     * Kept so a banner click can rebuild its play queue from the same slider rows the banner
     * shows.
     */
    private List<Slider> sliderList = new ArrayList<>();
    /**
     * Read by isBookmarked; it starts empty, so until the first emission arrives no media counts
     * as bookmarked.
     */
    private List<Bookmarks> bookmarksList = new ArrayList<>();

    /**
     * Holds the reversed list last shown in the live streams row; it is sent whole to the player
     * as the queue.
     */
    private List<Livestreams> livestreamsList = new ArrayList<>();

    private AdView AdMobView;
    private MediaOptions mediaOptions;
    private DataViewModel dataViewModel;
    /**
     * Cached pool used by setThumbnail and setPlaylistSize to query the DAO off the main thread.
     */
    private ExecutorService executorService;
    private DataInterfaceDao dataInterfaceDao;

    public HomeFragment() {
        // Fragment requires an empty constructor.
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Order matters here: views and adapters are created first, then the observers that fill them,
     * then the refresh check that may start a network load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the framework attaches the returned view itself.
        view = inflater.inflate(R.layout.fragment_home, container, false);

        //init MediaOptions
        mediaOptions = new MediaOptions(getActivity(), this);

        //setup views
        init_views();

        //setup album slider
        setup_album_slider();

        //init categories view
        init_categories_view();

        //init livestreams view
        init_livestreams_view();

        //init latest videos view
        init_latest_videos_view();

        //init trending videos view
        init_trending_videos_view();

        //init playlists view
        init_playlists_view();

        //init bookmarks view
        init_bookmarks_view();

        // The DAO and the executor are both used by setThumbnail and setPlaylistSize, so they are
        // created here, before any observer can supply playlists.
        dataInterfaceDao = AppDb.getDatabase(App.getContext()).dataDbInterface();

        executorService = Executors.newCachedThreadPool();

        // Scoped to this fragment; each observer below uses the view lifecycle owner, so observers
        // stop with the view and are not stacked up when the view is recreated.
        dataViewModel = ViewModelProviders.of(this).get(DataViewModel.class);

        // The field is updated even with null or empty lists, but only a non-empty list rebuilds
        // the banner, so an empty emission leaves the old pages in place.
        dataViewModel.getSliderList().observe(getViewLifecycleOwner(), sliderList -> {
            this.sliderList = sliderList;

            if (sliderList != null) {
                if (sliderList.size() != 0) {
                    set_banner_data(ObjectMapper.mapMediaFromSliderList(sliderList));
                }
            }
        });

        // Reversal happens in place before the list is stored, so the row and the player queue
        // share one order: stored [A, B, C] shows and queues as C, B, A. A null or empty emission
        // clears the row but keeps the previous field value.
        dataViewModel.getAllLiveStreams().observe(getViewLifecycleOwner(), livestreamsList -> {
            if (livestreamsList != null) {
                if (livestreamsList.size() != 0) {
                    Collections.reverse(livestreamsList);
                    this.livestreamsList = livestreamsList;
                    gridLiveStreamsAdapter.setAdapter(livestreamsList);
                } else {
                    gridLiveStreamsAdapter.setEmptyAdapter();
                }
            } else {
                gridLiveStreamsAdapter.setEmptyAdapter();
            }
        });

        // Categories are shown newest-stored first through the same in-place reversal.
        dataViewModel.getCategories().observe(getViewLifecycleOwner(), categoriesList -> {
            if (categoriesList != null) {
                if (categoriesList.size() != 0) {
                    Collections.reverse(categoriesList);
                    horizontalCategoriesAdapter.setAdapter(categoriesList);
                } else {
                    horizontalCategoriesAdapter.setEmptyAdapter();
                }
            } else {
                horizontalCategoriesAdapter.setEmptyAdapter();
            }
        });

        // The field is assigned before the null check, so a null emission leaves it null while the
        // row is emptied.
        dataViewModel.getLatestVideos().observe(getViewLifecycleOwner(), latestVideosList -> {
            this.latestVideosList = latestVideosList;

            if (latestVideosList != null) {
                if (latestVideosList.size() != 0) {
                    Collections.reverse(this.latestVideosList);
                    latestVideosAdapter.setAdapter(this.latestVideosList);
                } else {
                    latestVideosAdapter.setEmptyAdapter();
                }
            } else {
                latestVideosAdapter.setEmptyAdapter();
            }
        });

        // Unlike the other rows, trending media is not reversed and keeps the order produced by
        // the mapper.
        dataViewModel.getTrendingVideos().observe(getViewLifecycleOwner(), trendingVideosList -> {
            trendingVideoList = ObjectMapper.mapMediaFromTrendingList(trendingVideosList);

            if (trendingVideoList != null) {
                if (trendingVideoList.size() != 0) {
                    trendingVideosAdapter.setAdapter(trendingVideoList);
                } else {
                    trendingVideosAdapter.setEmptyAdapter();
                }
            } else {
                trendingVideosAdapter.setEmptyAdapter();
            }
        });

        dataViewModel.getAllPlaylist().observe(getViewLifecycleOwner(), playlistsList -> {
            if (playlistsList != null) {
                if (playlistsList.size() != 0) {
                    Collections.reverse(playlistsList);
                    horizontalPlaylistsAdapter.setAdapter(playlistsList);
                } else {
                    horizontalPlaylistsAdapter.setEmptyAdapter();
                }
            } else {
                horizontalPlaylistsAdapter.setEmptyAdapter();
            }
        });

        // Because the reversal is in place, the stored field ends up reversed as well, so
        // isBookmarked and bookmark clicks see the same list that the row shows.
        dataViewModel.getBookmarks().observe(getViewLifecycleOwner(), bookmarksList -> {
            this.bookmarksList = bookmarksList;

            if (bookmarksList != null) {
                if (bookmarksList.size() != 0) {
                    Collections.reverse(bookmarksList);
                    bookmarksAdapter.setAdapter(ObjectMapper.mapBoomarkedMedia(bookmarksList));
                } else {
                    bookmarksAdapter.setEmptyAdapter();
                }
            } else {
                bookmarksAdapter.setEmptyAdapter();
            }

        });

        // The clear runs before fetchData checks the connection, so when offline the cached server
        // rows are already gone and the network error message is shown. The refresh time changes
        // only after a successful response, so any failure leaves the gate open for the next view
        // creation.
        if (TimUtil.hasElapsed(PreferenceSettings.getHomeFragmentLastRefreshTime(), Constants.FIFTEEN_MINUTES)) {
            try {
                clear_database_data();
                fetchData();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            show_content();
        }

        // The native ad is requested only when Utility allows ads; otherwise the placeholder is
        // left untouched.
        if (Utility.shouldLoadAds()) {
            initAdmobAdView(view);
        }

        return view;
    }

    private void init_views() {
        CardView go_premium = view.findViewById(R.id.go_premium);
        go_premium.setOnClickListener(this);

        content = view.findViewById(R.id.container);

        info_layout = view.findViewById(R.id.info_layout);
        info_layout.setOnClickListener(this);

        message = view.findViewById(R.id.message);

        progressBar = view.findViewById(R.id.progress_bar);

		// The premium card is hidden only when all three checks pass: logged in, flagged as
		// subscribed and an expiry date still in the future; a lapsed expiry shows it again.
		if (PreferenceSettings.isUserLoggedIn() && PreferenceSettings.getIsUserSubscribed() && TimUtil.isValidFutureDate(PreferenceSettings.getUserSubscriptionExpiryDate())) {
            go_premium.setVisibility(View.GONE);
        } else {
            go_premium.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The indicator is configured here but attached to the banner only in set_banner_data, once
     * slider data exists.
     */
    private void setup_album_slider() {
        materialBanner = view.findViewById(R.id.material_banner);

        linePageIndicator = new LinePageIndicator(getActivity());
        linePageIndicator.setUnselectedColor(getResources().getColor(R.color.material_blue_grey_500));
        linePageIndicator.setSelectedColor(getResources().getColor(R.color.colorAccent));

        materialBanner.setIndicatorInside(false);
    }

    /**
     * Fills the R.id.my_native placeholder through AdManager using the hosting activity.
     */
    private void initAdmobAdView(@NonNull View view) {
        final ViewGroup nativeAdPlaceholder = view.findViewById(R.id.my_native);
        AdManager.loadNativeAd(getActivity(), nativeAdPlaceholder);
    }

    private void init_categories_view() {
        // set categories adapter
        RecyclerView categories_view = view.findViewById(R.id.categories);

        // Each row is set up the same way: a horizontal linear layout, nested scrolling off, fixed
        // size and the default item animator. Only the adapter differs.
        categories_view.setNestedScrollingEnabled(false);
        categories_view.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Tells the RecyclerView that its own size does not change with adapter contents, so
        // content updates skip a full relayout of the row.
        categories_view.setHasFixedSize(true);
        categories_view.setItemAnimator(new DefaultItemAnimator());

        horizontalCategoriesAdapter = new CategoriesAdapter(this);
        categories_view.setAdapter(horizontalCategoriesAdapter);
    }

    private void init_livestreams_view() {
        // set livestreams adapter
        RecyclerView livestreams_view = view.findViewById(R.id.livestreams);

        livestreams_view.setNestedScrollingEnabled(false);
        livestreams_view.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        livestreams_view.setHasFixedSize(true);
        livestreams_view.setItemAnimator(new DefaultItemAnimator());

        gridLiveStreamsAdapter = new GridLiveStreamsAdapter(this);
        livestreams_view.setAdapter(gridLiveStreamsAdapter);
    }

    private void init_latest_videos_view() {
        // set latest videos adapter
        RecyclerView latest_videos_view = view.findViewById(R.id.latest_videos);

        latest_videos_view.setNestedScrollingEnabled(false);
        latest_videos_view.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        latest_videos_view.setHasFixedSize(true);
        latest_videos_view.setItemAnimator(new DefaultItemAnimator());

        // OnItemClick compares the query type with fixed lowercase keys such as "video", "trending
        // videos" and "bookmarks", so a label that reaches it must lowercase to one of these
        // exactly or the click falls to the default branch.
        latestVideosAdapter = new GridMediaAdapter(this, getString(R.string.video).toLowerCase());
        latest_videos_view.setAdapter(latestVideosAdapter);
    }

    private void init_trending_videos_view() {
        // set trending videos adapter
        RecyclerView trending_videos_view = view.findViewById(R.id.trending_videos);

        trending_videos_view.setNestedScrollingEnabled(false);
        trending_videos_view.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        trending_videos_view.setHasFixedSize(true);
        trending_videos_view.setItemAnimator(new DefaultItemAnimator());

        trendingVideosAdapter = new GridMediaAdapter(this, getString(R.string.trending_videos).toLowerCase());
        trending_videos_view.setAdapter(trendingVideosAdapter);
    }

    private void init_playlists_view() {
        // set playlists adapter
        RecyclerView playlists_view = view.findViewById(R.id.playlists);

        playlists_view.setNestedScrollingEnabled(false);
        playlists_view.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        playlists_view.setHasFixedSize(true);
        playlists_view.setItemAnimator(new DefaultItemAnimator());

        // The playlist adapter gets this fragment as its PlaylistListener, which gives it access
        // to setThumbnail, setPlaylistSize and playListOnClick.
        horizontalPlaylistsAdapter = new HorizontalPlaylistsAdapter(this);
        playlists_view.setAdapter(horizontalPlaylistsAdapter);
    }

    private void init_bookmarks_view() {
        // set bookmarks adapter
        RecyclerView bookmarks_view = view.findViewById(R.id.bookmarks);

        bookmarks_view.setNestedScrollingEnabled(false);
        bookmarks_view.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        bookmarks_view.setHasFixedSize(true);
        bookmarks_view.setItemAnimator(new DefaultItemAnimator());

        bookmarksAdapter = new GridMediaAdapter(this, getString(R.string.bookmarks).toLowerCase());
        bookmarks_view.setAdapter(bookmarksAdapter);
    }

    /**
     * The info layout doubles as a retry button for a failed load; the two checks are independent
     * ifs on the clicked view id.
     */
    @Override
    public void onClick(View v) {
        int view_id = v.getId();

        if (view_id == R.id.info_layout) {
            // The loader is only made visible here; fetchData starts it through show_loader, or
            // hides it again through display_message when offline. A retry does not clear the
            // database first.
            progressBar.setVisibility(View.VISIBLE);
            info_layout.setVisibility(View.GONE);
            content.setVisibility(View.GONE);

            try {
                fetchData();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (view_id == R.id.go_premium) {
            startActivity(new Intent(getActivity(), SubscriptionActivity.class));
        }
    }

    /**
     * Leaves info_layout alone; on the fetch path show_loader has already hidden it.
     */
    private void show_content() {
        progressBar.stop();
        progressBar.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);
    }

    /**
     * Posts one asynchronous request and returns at once; the outcome is shown later from the
     * Retrofit callback. It returns without any change if the fragment is detached.
     */
    private void fetchData() throws JSONException {
        if (getActivity() == null) return;
        if (!NetworkUtil.hasConnection(getActivity())) {
            display_message(getString(R.string.network_error));
            return;
        }

        show_loader();

        NetworkService networkService = StringApiClient.createServiceWithToken(NetworkService.class);

        JSONObject jsonObject = new JSONObject();
        // The email is sent only when stored user data exists; the app version is always sent.
        if (PreferenceSettings.getUserData() != null) {
            jsonObject.put("email", PreferenceSettings.getUserData().getEmail());
        }
        jsonObject.put("version", PreferenceSettings.getAppVersion());
        String createRequest = jsonObject.toString();
        Log.e("request", String.valueOf(createRequest));

        Call<String> call = networkService.discover(createRequest);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                Log.e("response", String.valueOf(response.body()));

                // Retrofit gives a null body for unsuccessful HTTP responses, so these end up in
                // the same data error as a missing body.
                if (response.body() == null) {
                    display_message(App.getContext().getString(R.string.data_error));
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());

                        String status = jsonObject.getString("status");

                        // Any status other than "ok" inserts nothing, leaves the refresh time
                        // unchanged and shows the data error.
                        if (status.equalsIgnoreCase("ok")) {
                            // The five arrays are read and stored one after another, so a missing
                            // key throws partway through. For example, if "livestreams" is absent,
                            // the slider and categories are already stored, the later rows are
                            // not, and the data error is shown. The parsed lists reach the rows
                            // only through the observers registered in onCreateView.
                            dataViewModel.insertAllSlider(ObjectMapper.mapSliderFromMediaList(JsonParser.getMedia(jsonObject.getJSONArray("slider_media"))));
                            dataViewModel.insertAllCategories(JsonParser.getCategories(jsonObject.getJSONArray("categories")));
                            dataViewModel.insertAllLiveStreams(JsonParser.getLiveStreams(jsonObject.getJSONArray("livestreams")));
                            dataViewModel.insertAllMedia(JsonParser.getMedia(jsonObject.getJSONArray("latest_videos")));
                            dataViewModel.insertAllTrendingMedia(ObjectMapper.mapTrendingMediaList(JsonParser.getMedia(jsonObject.getJSONArray("trending_videos"))));
                            // The refresh time is saved only after all five inserts succeed, which
                            // closes the fifteen-minute gate.
                            PreferenceSettings.setHomeFragmentLastRefreshTime(System.currentTimeMillis());
                            show_content();
                        } else {
                            display_message(App.getContext().getString(R.string.data_error));
                        }
                    } catch (JSONException e) {
                        // A malformed body or a missing "status" key ends here and shows the same
                        // message as a non-ok status.
                        Log.d("json parse Error", e.toString());
                        display_message(App.getContext().getString(R.string.data_error));
                    }
                }
            }

            // Reached on transport failures such as timeouts. Messages come from the application
            // context, which does not depend on the fragment being attached.
            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable throwable) {
                display_message(App.getContext().getString(R.string.data_error));
                Log.e("error", String.valueOf(throwable.getMessage()));
            }
        });
    }

    /**
     * Clears only the tables filled by fetchData; playlists and bookmarks are left in place. Media
     * is deleted by the unlowercased video string, not by the lowercase adapter label.
     */
    private void clear_database_data() {
        dataViewModel.deleteAllSliderMedia();
        dataViewModel.deleteAllCategories();
        dataViewModel.deleteAllLiveStreams();
        dataViewModel.deleteAllTrendingMedia();
        dataViewModel.deleteAllMedia(getString(R.string.video));
    }

    /**
     * Hides both the content and the retry layout while the request is in flight.
     */
    private void show_loader() {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.start();
        content.setVisibility(View.GONE);
        info_layout.setVisibility(View.GONE);
    }

    /**
     * Makes the retry layout visible with the message, so tapping it runs fetchData again through
     * onClick.
     */
    private void display_message(String feedback_message) {
        info_layout.setVisibility(View.VISIBLE);
        progressBar.stop();
        progressBar.setVisibility(View.GONE);
        content.setVisibility(View.GONE);
        message.setText(feedback_message);
    }

    /**
     * The query type chooses which list becomes the play queue. Slider and bookmark queues are
     * rebuilt by mapping on every click, while the other types use the stored lists directly. An
     * unknown type does nothing.
     */
    @Override
    public void OnItemClick(Media mediaItem, String queryType) {
        switch (queryType) {
            // Slider playback uses a new MediaOptions built without this listener, unlike every
            // other branch.
            case "slider": {
                new MediaOptions(getActivity())
                        .play_media(dataViewModel, ObjectMapper.mapMediaFromSliderList(sliderList), mediaItem);
                break;
            }
            case "audio": {
                mediaOptions.play_media(dataViewModel, latestAudiosList, mediaItem);
                break;
            }
            case "video": {
                mediaOptions.play_media(dataViewModel, latestVideosList, mediaItem);
                break;
            }
            case "trending audios": {
                mediaOptions.play_media(dataViewModel, trendingAudioList, mediaItem);
                break;
            }
            case "trending videos":
                mediaOptions.play_media(dataViewModel, trendingVideoList, mediaItem);
                break;
            case "bookmarks":
                mediaOptions.play_media(dataViewModel, ObjectMapper.mapBoomarkedMedia(bookmarksList), mediaItem);
                break;
            default:
                break;
        }
    }

    @Override
    public void OnOptionClick(Media mediaItem, View moreButtonView) {
        mediaOptions.display(moreButtonView, mediaItem);
    }

    /**
     * Linear scan of the last observed bookmarks, comparing ids; the result is only as current as
     * the latest emission.
     */
    @Override
    public boolean isBookmarked(Media media) {
        boolean isBooked = false;

        for (Bookmarks bookmark : bookmarksList) {
            if (bookmark.getId() == media.getId()) {
                isBooked = true;
                break;
            }
        }

        return isBooked;
    }

    /**
     * Toggles state: media already in bookmarksList is removed, otherwise it is mapped to a
     * bookmark and stored. The row updates when the bookmarks observer fires again.
     */
    @Override
    public void bookmark(Media media) {
        if (!isBookmarked(media)) {
            dataViewModel.bookmarkMedia(ObjectMapper.mapBoomarkFromMedia(media));
            Toast.makeText(getActivity(), R.string.media_bookmarked, Toast.LENGTH_SHORT).show();
        } else {
            dataViewModel.removeMediaFromBookmarks(media.getId());
            Toast.makeText(getActivity(), R.string.media_unbookmarked, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The media travels to AddPlaylistActivity as a JSON string under the "media" key; the
     * interstitial is requested right after the activity starts. Category and playlist clicks
     * below follow the same pattern.
     */
    @Override
    public void addToPlaylist(@NonNull Media media) {
        final String mediaString = new Gson().toJson(media);

        final Intent intent = new Intent(getActivity(), AddPlaylistActivity.class);
        intent.putExtra("media", mediaString);
        startActivity(intent);

        AdManager.showInterAd(getActivity());
    }

    @Override
    public void OnItemClick(@NonNull Categories categoryItem) {
        final String category = new Gson().toJson(categoryItem);

        final Intent categoriesActivity = new Intent(getActivity(), CategoriesActivity.class);
        categoriesActivity.putExtra("category", category);
        startActivity(categoriesActivity);

        AdManager.showInterAd(getActivity());
    }

    @Override
    public void playListOnClick(@NonNull Playlist playlistItem) {
        final String playlist = new Gson().toJson(playlistItem);

        final Intent playlistActivity = new Intent(getActivity(), PlaylistActivity.class);
        playlistActivity.putExtra("playlist", playlist);
        startActivity(playlistActivity);

        AdManager.showInterAd(getActivity());
    }

    /**
     * The DAO query runs on the pool thread; when the playlist has no media the image view is not
     * changed.
     */
    @Override
    public void setThumbnail(@NonNull ImageView imageView, @NonNull Playlist playlistItem) {
        executorService.execute(() -> {
            PlaylistMedias playlistMedias = dataInterfaceDao.getPlaylistMedia(playlistItem.getId());

            if (playlistMedias != null) {
                setPlaylistImage(imageView, playlistMedias.getCover_photo());
            }
        });
    }

    @Override
    public void setPlaylistSize(@NonNull TextView countView, @NonNull Playlist playlistItem) {
        executorService.execute(() -> {
            int playlistSize = dataInterfaceDao.countPlaylistMedia(playlistItem.getId());
            // Counts above nine are capped: 12 gives "9+", 9 gives "9" and 0 gives "0".
            setMediaCount(countView, playlistSize > 9 ? "9+" : String.valueOf(playlistSize));
        });
    }

    /**
     * Background results are posted to the UI thread only while an activity is attached; otherwise
     * the update is dropped.
     */
    private void setMediaCount(TextView countView, String count) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> countView.setText(count));
        }
    }

    private void setPlaylistImage(ImageView imageView, String url) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> ImageLoader.loadImage(imageView, url));
        }
    }

    /**
     * Each slider emission rebuilds the pages and restarts auto-turning, one page every 5000 ms.
     * This fragment is passed as the click listener, so banner taps reach OnItemClick.
     */
    private void set_banner_data(List<Media> mediaList) {
        materialBanner.setPages(ImageHolderView::new, mediaList, this)
                .setIndicator(linePageIndicator);
        materialBanner.startTurning(5000L);
    }

    /**
     * The subscription check comes first and shows the "livetv" alert. A blocked user then returns
     * silently. Otherwise the player gets the chosen stream under "livestreams" and the whole
     * displayed list under "playlists".
     */
    @Override
    public void OnItemClick(Livestreams livestreams) {
        if (new Utility(getActivity()).requiresUserSubscription(livestreams)) {
            new Utility(getActivity()).show_play_subscribe_alert("livetv");
        } else {
            if (new Utility(getActivity()).isUserBlocked()) {
                return;
            }

            //Player page
            Intent player = new Intent(getActivity(), LiveStreamsPlayer.class);

            Gson gson = new Gson();
            String selected_media_string = gson.toJson(livestreams);
            // The queue is the field set by the live streams observer, so it is in the reversed
            // order shown in the row.
            String media_queue = gson.toJson(livestreamsList);

            player.putExtra("livestreams", selected_media_string);
            player.putExtra("playlists", media_queue);
            startActivity(player);
            AdManager.showInterAd(getActivity());
        }
    }

    //Returns whether or not request is from downloads fragment
    @Override
    public boolean isDownloads() {
        return false;
    }

    @Override
    public boolean isPlaylistActivity() {
        return false;
    }

}
