/*
 * Shows live streams in a two-column grid, loaded from the server in one request with no paging.
 * onCreateView inflates the layout, builds the grid in init_view, then calls init_pullrefresh,
 * which turns the spinner on and starts the first fetch; each later pull runs fetchData again.
 * fetchData posts the app version, plus the email when a user is stored, and the reply either
 * fills the adapter or shows the no-data message. The fetched list is kept and sent to the player,
 * together with the tapped stream, when an item is clicked.
 */
package com.milator.duducarolvideos.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milator.duducarolvideos.App;
import com.milator.duducarolvideos.R;
import com.milator.duducarolvideos.ads.AdManager;
import com.milator.duducarolvideos.api.NetworkService;
import com.milator.duducarolvideos.api.StringApiClient;
import com.milator.duducarolvideos.db.PreferenceSettings;
import com.milator.duducarolvideos.interfaces.LiveStreamsClickListener;
import com.milator.duducarolvideos.libs.pullrefresh.PullRefreshLayout;
import com.milator.duducarolvideos.pojo.Livestreams;
import com.milator.duducarolvideos.ui.activities.LiveStreamsPlayer;
import com.milator.duducarolvideos.ui.adapters.LivestreamsFragmentAdapter;
import com.milator.duducarolvideos.utils.JsonParser;
import com.milator.duducarolvideos.utils.NetworkUtil;
import com.milator.duducarolvideos.utils.Utility;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LiveStreamsFragment extends Fragment implements View.OnClickListener, LiveStreamsClickListener {

    private View view;
    private PullRefreshLayout pullRefreshLayout;
    private LivestreamsFragmentAdapter gridLiveStreamsAdapter;
    /**
     * Read only by setErrorView. It is set true in onCreateView and onStart, and false in
     * onDestroy and onDetach.
     */
    private boolean fragmentVisible = false;
    /**
     * Holds the list parsed from the last ok reply, and is the queue handed to the player. It
     * stays empty until the first ok reply arrives.
     */
    private List<Livestreams> livestreamsList = new ArrayList<>();

    public LiveStreamsFragment() {

    }

    public static LiveStreamsFragment newInstance() {
        return new LiveStreamsFragment();
    }

    // Default Override Methods

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.categories_fragment, container, false);
        // The views exist from here on, so the offline check in the first fetch can show its
        // message.
        fragmentVisible = true;

        // init_view must run before init_pullrefresh, because the offline path of the first fetch
        // calls setErrorView synchronously, and that uses the gridLiveStreamsAdapter created in
        // init_view.
        init_view();

        init_pullrefresh();

        AdManager.loadNativeAd(getActivity(), view.findViewById(R.id.my_native));

        return view;
    }

    private void init_pullrefresh() {

        pullRefreshLayout = view.findViewById(R.id.pullRefreshLayout);
        int[] refreshColorScheme = getResources().getIntArray(R.array.refresh_color_scheme);

        pullRefreshLayout.setRefreshStyle();
        pullRefreshLayout.setColorSchemeColors(refreshColorScheme);
        pullRefreshLayout.setOnRefreshListener(() -> fetchData());
        // The spinner is on for the first load; a reply or setErrorView turns it off.
        pullRefreshLayout.setRefreshing(true);

        fetchData();
    }

    private void init_view() {

        RecyclerView categories = view.findViewById(R.id.categories);

        gridLiveStreamsAdapter = new LivestreamsFragmentAdapter(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);

        // The adapter decides for each position how many of the two columns an item takes: a
        // position it returns 2 for fills a whole row, and 1 takes half of it.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return gridLiveStreamsAdapter.getSpanCount(position);
            }
        });
        categories.setLayoutManager(gridLayoutManager);
        categories.setItemAnimator(new DefaultItemAnimator());
        categories.setAdapter(gridLiveStreamsAdapter);

    }


    @Override
    public void onClick(View v) {

    }


    private void fetchData() {

        // Without an activity there is no context for the connection check, so no request is sent.
        if (getActivity() == null)
            return;

        // When offline, no request is made; setErrorView stops the spinner and shows the no-data
        // message.
        if (!NetworkUtil.hasConnection(getActivity())) {
            setErrorView();
            return;
        }

        try {

            JSONObject parameters = new JSONObject();

            parameters.put("version", PreferenceSettings.getAppVersion());
            // The email key is added only when user data is stored; otherwise the body holds only
            // the version.
            if (PreferenceSettings.getUserData() != null)
                parameters.put("email", PreferenceSettings.getUserData().getEmail());

            String requestBody = parameters.toString();

            Log.e("requestBody", requestBody);

            NetworkService networkService = StringApiClient.createServiceWithToken(NetworkService.class);
            // Retrofit runs the call asynchronously and, on Android, delivers the callback on the
            // main thread, so the callback can touch the views directly.
            networkService.fetch_livestreams(requestBody).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                    Log.e("response", String.valueOf(response.body()));

                    // The spinner stops on any reply, before the body is looked at.
                    pullRefreshLayout.setRefreshing(false);

                    // A null body, which Retrofit gives for an unsuccessful HTTP status, goes to
                    // setErrorView.
                    if (response.body() != null) {

                        try {

                            JSONObject object = new JSONObject(response.body());

                            // Only status ok changes the grid; any other status leaves it as it
                            // was, with the spinner already off. A missing status key throws and
                            // lands in the catch below.
                            if (object.getString("status").equalsIgnoreCase("ok")) {

                                livestreamsList = JsonParser.getLiveStreams(object.getJSONArray("livestreams"));

                                // A null list and an empty list both show the no-data message
                                // instead of an empty grid.
                                if (livestreamsList == null || livestreamsList.size() == 0)
                                    gridLiveStreamsAdapter.setInfo(App.getContext().getString(R.string.no_data));
                                else
                                    gridLiveStreamsAdapter.setAdapter(livestreamsList);

                            }

                        } catch (JSONException e) {
                            Log.d("json parse Error", e.toString());
                            // A body that is not JSON, that has no status, or that has no
                            // livestreams array after ok, also shows the no-data message.
                            gridLiveStreamsAdapter.setInfo(App.getContext().getString(R.string.no_data));
                        }

                    } else {
                        setErrorView();
                    }

                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Log.e("error", String.valueOf(t.getMessage()));
                    // Network errors and cancelled calls end here; setErrorView stops the spinner
                    // and shows the message.
                    setErrorView();
                }
            });


        } catch (JSONException e) {
            // If building the body throws, no request is sent.
            Log.e("parse error", e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Does nothing before onCreateView or after onDestroy/onDetach, so a late failure does not
     * touch a fragment that is gone.
     */
    private void setErrorView() {

        if (!fragmentVisible)
            return;

        pullRefreshLayout.setRefreshing(false);
        gridLiveStreamsAdapter.setInfo(App.getContext().getString(R.string.no_data));
    }

    @Override
    public void onStart() {
        fragmentVisible = true;
        super.onStart();
    }

    @Override
    public void onDestroy() {
        // onDestroy and onDetach both clear the flag, so whichever runs first stops later calls to
        // setErrorView from touching the views.
        fragmentVisible = false;
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        fragmentVisible = false;
        super.onDetach();
    }

    @Override
    public void OnItemClick(Livestreams livestreams) {

        // When requiresUserSubscription is true for the stream, the subscribe alert is shown with
        // "livetv" instead of playback. Otherwise the player starts only when isUserBlocked is
        // false; a blocked user gets nothing from this tap.
        if (new Utility(getActivity()).requiresUserSubscription(livestreams))
            new Utility(getActivity()).show_play_subscribe_alert("livetv");
        else if (!new Utility(getActivity()).isUserBlocked())
        {

            Intent livestreams_player = new Intent(getActivity(), LiveStreamsPlayer.class);

            Gson gson = new Gson();

            // Both extras are Gson JSON strings: the tapped stream goes under livestreams and the
            // whole fetched list under playlists.
            String selected_media_string = gson.toJson(livestreams);
            String media_queue = gson.toJson(livestreamsList);

            livestreams_player.putExtra("livestreams", selected_media_string);
            livestreams_player.putExtra("playlists", media_queue);

            startActivity(livestreams_player);

            // Show Ad

            AdManager.showInterAd(getActivity());

        }

    }
}
