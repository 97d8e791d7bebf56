package app.activities;

import android.os.Bundle;

import app.R;

public class MainActivity extends BaseAdsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // BaseAdsActivity.onCreate() looks up the ad strip's container, so the layout comes first.
        setContentView(R.layout.activity__main);
        super.onCreate(savedInstanceState);
    }
}
