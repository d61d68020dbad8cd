package com.milator.duducarolvideos.ui.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.milator.config.Config;
import com.milator.duducarolvideos.R;
import com.milator.duducarolvideos.ads.AdManager;
import com.milator.duducarolvideos.ads.AdsConfig;
import com.milator.duducarolvideos.ui.fragments.HomeFragment;
import com.milator.duducarolvideos.ui.fragments.LiveStreamsFragment;
import com.milator.duducarolvideos.ui.fragments.MediaFragment;

/**
 * The launcher: hosts Home, Live TV and Videos, loads the remote config and then starts the ads.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The ads start once the config has answered, whether it loaded or not. The screens come
        // after them: each fragment loads a native ad, which needs the ads started.
        AdsConfig.init(this);
        Config.getInstance().load(config -> start(), error -> start());
    }

    private void start() {
        AdManager.initAds(this, () -> AdManager.loadInterAd(this));

        findViewById(R.id.button_home).setOnClickListener(v -> show(HomeFragment.newInstance()));
        findViewById(R.id.button_live_tv).setOnClickListener(v -> show(LiveStreamsFragment.newInstance()));
        findViewById(R.id.button_videos).setOnClickListener(v -> show(MediaFragment.newInstance()));

        // After a re-creation the restored screen stays.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null)
            show(HomeFragment.newInstance());
    }

    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                // The config may answer after the activity has saved its state.
                .commitAllowingStateLoss();
    }
}
