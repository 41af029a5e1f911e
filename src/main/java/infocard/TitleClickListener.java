package infocard;

import com.velvovik.vtplib.guihelper.InfoCard;

/**
 * A tap on the card's title opens the same store page as its link button.
 */
public class TitleClickListener extends LinkClickListener {

    public TitleClickListener(InfoCard card) {
        // Behaves exactly like LinkClickListener; only the class differs.
        super(card);
    }
}
