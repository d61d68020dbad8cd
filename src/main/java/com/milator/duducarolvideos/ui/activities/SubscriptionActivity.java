/*
 * Reads the stored subscription state and shows one line of status text.
 */
package com.milator.duducarolvideos.ui.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.milator.duducarolvideos.R;
import com.milator.duducarolvideos.db.PreferenceSettings;
import com.milator.duducarolvideos.utils.TimUtil;

/**
 * Shows whether the user has an active subscription and until when. Nothing here changes it.
 */
public class SubscriptionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);
        setTitle(R.string.go_premium);

        // Read even when the user is signed out, but it is used only when all three checks pass,
        // and then it is the date placed into the active message.
        String expiryDate = PreferenceSettings.getUserSubscriptionExpiryDate();

        // The same rule as Home's premium card.
        boolean active = PreferenceSettings.isUserLoggedIn()
                && PreferenceSettings.getIsUserSubscribed()
                && TimUtil.isValidFutureDate(expiryDate);

        // For example, a subscribed user whose stored expiry date has already passed sees the
        // inactive text.
        TextView status = findViewById(R.id.subscription_status);
        status.setText(active
                ? getString(R.string.subscription_active, expiryDate)
                : getString(R.string.subscription_inactive));
    }
}
