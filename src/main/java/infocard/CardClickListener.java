package infocard;

import com.velvovik.vtplib.guihelper.InfoCard;

/**
 * A tap on the card's card opens the same store page as its link button.
 */
public class CardClickListener extends LinkClickListener {

    public CardClickListener(InfoCard card) {
        // Behaves exactly like LinkClickListener; only the class differs.
        super(card);
    }
}
