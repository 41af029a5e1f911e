/*
 * Compound view for a promotional card. The constructor inflates its layout into itself, keeps the
 * image, title, description, link button and close icon in public fields, and attaches one
 * listener object per clickable area, each constructed with this card instance. Callers fill the
 * public fields and views after construction.
 */
package com.velvovik.vtplib.guihelper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.velvovik.faceshapemeterpro.R;

import infocard.CardClickListener;
import infocard.CloseClickListener;
import infocard.LinkClickListener;
import infocard.TitleClickListener;

/*
* App info helper class
*/
public class InfoCard extends RelativeLayout{

    public Context context;

    public AppCompatImageView imageView;
    public AppCompatButton linkButton;
    public AppCompatImageView closeImageView;
    public AppCompatTextView descriptionText;
    public AppCompatTextView titleText;
    public String defaultText = "";
    /** Package name of the promoted app; the link, title and card open its store page. */
    public String url = "";

    public InfoCard(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        // attachToRoot is true, so the layout's views become children of this card and the
        // findViewById calls below can locate them.
        LayoutInflater.from(ctx).inflate(R.layout.vtplib_infoview_layout, this, true);

        context = ctx;

        imageView = findViewById(R.id.infoview_ivImage);
        linkButton = findViewById(R.id.infoview_btnLink);
        closeImageView = findViewById(R.id.infoview_ivClose);
        descriptionText = findViewById(R.id.infoview_tvDescr);
        titleText = findViewById(R.id.infoview_tvTitle);
        // These lookups and listener registrations must come after inflation, because before it
        // the IDs do not resolve to any child view.
        closeImageView.setOnClickListener(new CloseClickListener(this));
        linkButton.setOnClickListener(new LinkClickListener(this));
        titleText.setOnClickListener(new TitleClickListener(this));
        // The whole card area under llAppInfo gets its own listener, separate from those on the
        // title, button and close icon.
        RelativeLayout mainLayout = findViewById(R.id.llAppInfo);
        mainLayout.setOnClickListener(new CardClickListener(this));
    }

}
