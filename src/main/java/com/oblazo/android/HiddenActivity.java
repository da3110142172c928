/*
 * Runs as a launched activity that copies push statistics extras into a service intent, starts the
 * service, and then closes itself.
 */
package com.oblazo.android;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.oblazo.android.services.StatisticService;

/**
 * Invisible activity that forwards the push statistics extras of its intent to
 * {@link StatisticService} and finishes at once.
 */
public class HiddenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Both the app key and the push id must be present. Without them nothing is forwarded, but
        // the activity still finishes. The keys are literal strings, so senders must use exactly
        // these texts.
        if (intent != null && intent.hasExtra("StatisticService.EXTRA_APP_KEY") && intent.hasExtra("StatisticService.EXTRA_PUSH_ID")) {
            Intent serviceIntent = new Intent(getApplicationContext(), StatisticService.class);
            serviceIntent.putExtra("StatisticService.EXTRA_APP_KEY", intent.getStringExtra("StatisticService.EXTRA_APP_KEY"));
            // The push id and the clicked button are read as ints and default to 0 when missing.
            serviceIntent.putExtra("StatisticService.EXTRA_PUSH_ID", intent.getIntExtra("StatisticService.EXTRA_PUSH_ID", 0));
            serviceIntent.putExtra("StatisticService.EXTRA_CLICKED_BUTTON", intent.getIntExtra("StatisticService.EXTRA_CLICKED_BUTTON", 0));
            serviceIntent.putExtra("StatisticService.EXTRA_ACTION_TOPICS", intent.getStringExtra("StatisticService.EXTRA_ACTION_TOPICS"));
            Bundle extras = new Bundle();
            // The parcelable action goes in through a separate Bundle, which putExtras merges into
            // the extras set above.
            extras.putParcelable("StatisticService.EXTRA_INTENT_ACTION", intent.getParcelableExtra("StatisticService.EXTRA_INTENT_ACTION"));
            serviceIntent.putExtras(extras);
            startService(serviceIntent);
        }
        // Both branches reach this call.
        finish();
    }
}
