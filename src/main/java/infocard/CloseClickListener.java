package infocard;

import android.view.View;

import com.velvovik.vtplib.guihelper.InfoCard;

/**
 * Hides the promo card.
 */
public class CloseClickListener implements View.OnClickListener {

    public final InfoCard card;

    public CloseClickListener(InfoCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        // GONE rather than INVISIBLE, so the card also gives up its layout space.
        card.setVisibility(View.GONE);
    }
}
