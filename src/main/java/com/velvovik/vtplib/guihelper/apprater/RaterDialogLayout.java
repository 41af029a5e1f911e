/*
 * Star-rating prompt meant to sit inside a dialog. The constructor inflates the layout, picks a
 * background by date, and wires two listeners that share the rating bar, the texts, the submit
 * button and the feedback box. The rating listener restyles the prompt as stars change, and the
 * submit listener acts on the final value: ratings below minRatingToGP open an email chooser
 * carrying the typed feedback, ratings at or above it open the store page. Callers assign dialog
 * and may call setMinRatingToGP after construction.
 */
package com.velvovik.vtplib.guihelper.apprater;

import analytics.AppLogger;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;

import com.velvovik.faceshapemeterpro.R;

import java.util.ArrayList;
import java.util.Calendar;

import app.camera.UsageStats;

public class RaterDialogLayout extends RelativeLayout {

    public Context context;
    /**
     * Assigned by the owner after construction; if it stays null, submit still acts but nothing is
     * dismissed.
     */
    public DialogInterface dialog = null;
    /**
     * Threshold between the feedback path and the store path; with the default 5, only a five-star
     * rating goes to the store.
     */
    public int minRatingToGP = 5;

    public RaterDialogLayout(Context ctx) {
        super(ctx);
        LayoutInflater.from(ctx).inflate(R.layout.vtplib_rater_layout, this, true);

        context = ctx;
        // Background image
        boolean randomBackground = false;
        // Odd days, such as the 15th, swap in rater_bg2; even days keep whatever image the layout
        // declares.
        if (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) % 2 == 1)
            randomBackground = true;
        if (randomBackground) {
            ((AppCompatImageView) findViewById(R.id.ivRaterBackground)).setImageResource(R.drawable.rater_bg2);
        }
        final AppCompatTextView title = findViewById(R.id.tvRaterTitle);
        final AppCompatTextView subTitle = findViewById(R.id.tvRaterSubTitle);
        final AppCompatRatingBar ratingBar = findViewById(R.id.rbRaterStars);
        final AppCompatButton submitButton = findViewById(R.id.btnRaterSubmit);
        final AppCompatEditText feedbackEditText = findViewById(R.id.etRaterFeedback);

        title.setText(R.string.rater_title_intro);
        subTitle.setText(R.string.rater_subtitle_intro);
        submitButton.setText(R.string.rater_button_submit);
        feedbackEditText.setText("");
        // The feedback box stays hidden until a low or middling rating makes it visible.
        feedbackEditText.setVisibility(GONE);

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The float is truncated, so a half-step value such as 3.5 is handled as 3.
                int value = (int) rating;
                switch (value) {
                    case 0:
                        title.setText(R.string.rater_title_intro);
                        subTitle.setText(R.string.rater_subtitle_intro);
                        submitButton.setText(R.string.rater_button_submit);
                        submitButton.setEnabled(false);

                        feedbackEditText.setText("");
                        feedbackEditText.setVisibility(GONE);
                        break;
                    case 1:
                    case 2:
                    case 3:
                        title.setText(R.string.rater_title_bad);
                        subTitle.setText(R.string.rater_subtitle_bad);
                        submitButton.setText(R.string.rater_button_submit);
                        submitButton.setEnabled(true);
                        feedbackEditText.setText("");
                        feedbackEditText.setVisibility(VISIBLE);
                        break;
                    case 4:
                        // With the default threshold 5, a four-star rating asks for feedback;
                        // after setMinRatingToGP(4) the case falls into the five-star branch and
                        // the button points to the store instead.
                        if (minRatingToGP > 4) {
                            title.setText(R.string.rater_title_good);
                            subTitle.setText(R.string.rater_subtitle_good);
                            submitButton.setText(R.string.rater_button_submit);
                            submitButton.setEnabled(true);

                            feedbackEditText.setText("");
                            feedbackEditText.setVisibility(VISIBLE);
                            break;
                        }
                        // Else falls through
                    case 5:
                        title.setText(R.string.rater_title_great);
                        subTitle.setText(R.string.rater_subtitle_great_2);
                        submitButton.setText(R.string.rater_button_market);
                        submitButton.setEnabled(true);

                        feedbackEditText.setText("");
                        // Store-bound ratings clear and hide the box, since no text is sent on
                        // that path.
                        feedbackEditText.setVisibility(GONE);
                        break;
                }
            }
        });

        // Submit button listener
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The value is read at click time, so the latest star position decides the path,
                // again truncated toward zero.
                int rating = (int) ratingBar.getRating();
                if (rating != 0) {
                    if (rating < minRatingToGP) { // Send feedback
                        AppLogger.getInstance().logEvent("Star Rater Submit", "Rate: " + rating);

                        // An empty feedback box sends nothing, although the event above is already
                        // logged and the dialog is still dismissed below.
                        if (feedbackEditText.getText().length() > 0) {
                            // The submitted rating is stored in
                            // UsageStats.getInstance().rateCount on both paths.
                            UsageStats.getInstance().rateCount = rating;

                            // Get feedback (if edittext visible)
                            String feedback = feedbackEditText.getText().toString();

                            // Starting the chooser needs an Activity; with any other context the
                            // email step is skipped.
                            if (context != null && context instanceof Activity) {
                                String applicationName = "";
                                try {
                                    applicationName = (String) context.getPackageManager().getApplicationLabel(context.getPackageManager().getApplicationInfo(context.getPackageName(), 0));
                                } catch (PackageManager.NameNotFoundException ex) {
                                    ex.printStackTrace();
                                }

                                // From ShareCompat
                                String mText = null;
                                String mSubject = null;
                                String mChooserTitle = null;
                                Activity mActivity = (Activity) context;

                                //region Copy from ShareCompat
                                Intent mIntent = new Intent().setAction(Intent.ACTION_SEND);
                                mIntent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE",
                                        mActivity.getPackageName());
                                mIntent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE",
                                        mActivity.getPackageName());
                                // FLAG_ACTIVITY_NEW_DOCUMENT asks for the receiving activity to
                                // open in its own document task.
                                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                                ComponentName mCallingActivity = null;
                                Context callContext = mActivity;
                                // Walks the ContextWrapper chain to the first Activity; since
                                // mActivity is already an Activity, the loop stops on its first
                                // pass.
                                while (callContext instanceof ContextWrapper) {
                                    if (callContext instanceof Activity) {
                                        mCallingActivity = ((Activity)callContext).getComponentName();
                                        break;
                                    }
                                    callContext = ((ContextWrapper)callContext).getBaseContext();
                                }
                                if (mCallingActivity != null) {
                                    mIntent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY",
                                            mCallingActivity);
                                    mIntent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY",
                                            mCallingActivity);
                                }
                                // message/rfc822 narrows the chooser toward email clients rather
                                // than every plain-text receiver.
                                mIntent.setType("message/rfc822");

                                // Whitespace is stripped from the label before it is formatted
                                // into the address, so " My App " becomes "MyApp".
                                String supportEmail = context.getString(R.string.rater_feedback_support_email,
                                        applicationName.trim().replaceAll("\\s+", ""));
                                ArrayList<String> suggestedEmails = new ArrayList<String>();
                                suggestedEmails.add(supportEmail);

                                mSubject = context.getString(R.string.rater_feedback_subject, applicationName);
                                mIntent.putExtra(Intent.EXTRA_SUBJECT, mSubject);

                                // The body format receives the integer rating and then the typed
                                // feedback text.
                                mText = context.getString(R.string.rater_feedback_body,rating,feedback);
                                mIntent.putExtra(Intent.EXTRA_TEXT, (CharSequence) mText);

                                mChooserTitle = context.getString(R.string.rater_feedback_chooser_title);

                                //region ShareCompat.IntentBuilder.setEmailTo(suggestedEmails);
                                String[] currentEmails = mIntent.getStringArrayExtra(Intent.EXTRA_EMAIL);
                                // The intent is freshly built, so EXTRA_EMAIL is absent and the
                                // merged array has 1 suggested plus 0 current entries, holding
                                // just the support address.
                                int currentLength = currentEmails != null ? currentEmails.length : 0;
                                String[] updatedEmails = new String[suggestedEmails.size() + currentLength];
                                suggestedEmails.toArray(updatedEmails);
                                if (currentEmails != null) {
                                    System.arraycopy(currentEmails, 0, updatedEmails,
                                            suggestedEmails.size(), currentLength);
                                }
                                mIntent.putExtra(Intent.EXTRA_EMAIL, updatedEmails);
                                //endregion

                                mIntent.setAction(Intent.ACTION_SEND);
                                // With no attachment, the stream extra, clip data and read-URI
                                // grant flag are cleared so the chooser carries text only.
                                mIntent.removeExtra(Intent.EXTRA_STREAM);
                                mIntent.setClipData(null);
                                mIntent.setFlags(mIntent.getFlags() & (~Intent.FLAG_GRANT_READ_URI_PERMISSION));
                                Intent i = Intent.createChooser(mIntent, mChooserTitle);
                                //endregion

                                mActivity.startActivity(i);
                            }
                        }
                    } else if (rating >= minRatingToGP) { // Go to GP
                        AppLogger.getInstance().logEvent("Star Rater Submit Play", "Rate: " + rating);

                        UsageStats.getInstance().rateCount = rating;

                        final Context context = RaterDialogLayout.this.context;
                        // The mobile market URI is tried first; if no app handles it, the catch
                        // falls back to the web link built from the same package name.
                        Uri marketUri = Uri.parse(context.getString(R.string.vtplib_guihelper_market_app_mobile_link,
                                context.getPackageName()));
                        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, marketUri);
                        try {
                            context.startActivity(myAppLinkToMarket);
                        } catch (ActivityNotFoundException e) {
                            Intent webLinkToMarket = new Intent(Intent.ACTION_VIEW);
                            webLinkToMarket.setData(Uri.parse(context.getString(R.string.vtplib_guihelper_market_app_web_link,
                                    context.getPackageName())));
                            context.startActivity(webLinkToMarket);
                        }
                    }
                }
                // Runs after every click, including a zero rating or a low rating whose feedback
                // box was left empty.
                if (dialog != null) dialog.dismiss();
            }
        });
    }

    /**
     * Both listeners read the field when they fire, so a new threshold applies to every later star
     * change and submit.
     */
    public void setMinRatingToGP(int minRatingToGP) {
        this.minRatingToGP = minRatingToGP;
    }
}
