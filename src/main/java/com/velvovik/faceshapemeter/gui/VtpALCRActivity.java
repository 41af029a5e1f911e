package com.velvovik.faceshapemeter.gui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.velvovik.faceshapemeterpro.R;

/**
 * Shown when access is denied. It offers the store page or exits.
 */
public class VtpALCRActivity extends Activity {

    public Button buyButton;
    public Button exitButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lca_ans);
        buyButton = (Button) findViewById(R.id.buy_button);
        exitButton = (Button) findViewById(R.id.exit_button);

        setRequestedOrientation(Configuration.ORIENTATION_PORTRAIT);

        buyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                // The URL is the market string followed by "details?id=" and the package name, so
                // the market string must end where that suffix can follow.
                String url = getString(R.string.market)+"details?id=" +
                        getPackageName();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
        });

        exitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
                finish();
            }
        });
    }
}
