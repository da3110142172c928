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
        if (intent != null && intent.hasExtra("StatisticService.EXTRA_APP_KEY") && intent.hasExtra("StatisticService.EXTRA_PUSH_ID")) {
            Intent tempIntent = new Intent(getApplicationContext(), StatisticService.class);
            tempIntent.putExtra("StatisticService.EXTRA_APP_KEY", intent.getStringExtra("StatisticService.EXTRA_APP_KEY"));
            tempIntent.putExtra("StatisticService.EXTRA_PUSH_ID", intent.getIntExtra("StatisticService.EXTRA_PUSH_ID", 0));
            tempIntent.putExtra("StatisticService.EXTRA_CLICKED_BUTTON", intent.getIntExtra("StatisticService.EXTRA_CLICKED_BUTTON", 0));
            tempIntent.putExtra("StatisticService.EXTRA_ACTION_TOPICS", intent.getStringExtra("StatisticService.EXTRA_ACTION_TOPICS"));
            Bundle tempExtras = new Bundle();
            tempExtras.putParcelable("StatisticService.EXTRA_INTENT_ACTION", intent.getParcelableExtra("StatisticService.EXTRA_INTENT_ACTION"));
            tempIntent.putExtras(tempExtras);
            startService(tempIntent);
        }
        finish();
    }
}
