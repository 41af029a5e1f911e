package infocard;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.velvovik.faceshapemeterpro.R;
import com.velvovik.vtplib.guihelper.InfoCard;

/**
 * Opens the store page of the card's app (its url holds the package name), through the web link
 * when no store app takes the market link.
 */
public class LinkClickListener implements View.OnClickListener {

    public final InfoCard card;

    public LinkClickListener(InfoCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        Context context = card.context;
        // The string resource is a format that takes the package name from card.url.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                context.getString(R.string.vtplib_guihelper_market_app_mobile_link, card.url)));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                    context.getString(R.string.vtplib_guihelper_market_app_web_link, card.url))));
        }
    }
}
