/*
 * Wraps a subclass's layout in a navigation drawer and adds a tutorial overlay. setContentView
 * puts the given layout inside the drawer layout, inflates the drawer menu and makes this activity
 * its item listener. onCreate adds one to a launch count kept in private preferences. A drawer
 * pick is logged, closes the drawer and any attached tutorial, then shows the tutorial or starts
 * an intent. Store links are retried through their web pages when no app handles them.
 */
package com.velvovik.vtplib.guihelper.basedrawer;

import analytics.AppLogger;
import app.context.GeometryUtils;
import app.tutorial.TutorialOverlay;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.velvovik.faceshapemeterpro.R;
import com.velvovik.vtplib.guihelper.ShareActivity;

public class BaseDrawerActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Set only in setContentView; onNavigationItemSelected and showTutorial both use it, so both
     * rely on setContentView having run first.
     */
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    /**
     * A subclass has to assign this for About to open anything; while it is null, that pick only
     * logs and closes the drawer.
     */
    public Intent aboutIntent;
    /**
     * Built on first use by showTutorial, so it stays null until Help is picked; the back and
     * drawer handlers check for that.
     */
    public TutorialOverlay tutorialOverlay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences sharedPreferences = getSharedPreferences(
                "app_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // The count is 0 on first run and is written back plus one, so the second launch stores 2;
        // apply() writes in the background.
        long launchCount = sharedPreferences.getLong("launch_count", 0L);
        launchCount++;

        editor.putLong("launch_count", launchCount);
        editor.apply();
    }

    @Override
    public void onActivityResult ( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void setContentView(int layoutResID) {
        // Inflated with no parent because it becomes the activity's root view at the end of this
        // method.
        drawerLayout = (DrawerLayout) getLayoutInflater().inflate(R.layout.activity_base_drawer, null);
        // Inflated against the drawer only for its layout params, then added at index 0, because
        // DrawerLayout treats its first child as the main content under the drawer panel.
        View contentView = getLayoutInflater().inflate(layoutResID, drawerLayout, false);
        drawerLayout.addView(contentView, 0);

        navigationView = drawerLayout.findViewById(R.id.vtplib_guihelper_nav_view);
        navigationView.inflateMenu(R.menu.vtplib_guihelper_nav_drawer_menu);
        navigationView.setNavigationItemSelectedListener(this);

        super.setContentView(drawerLayout);
    }


    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.vtplib_guihelper_drawer_layout);
        // Back closes an open drawer first, then an attached tutorial, and leaves the activity
        // only when neither is showing.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (tutorialOverlay != null && tutorialOverlay.isAttached()) {
            tutorialOverlay.detach();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Intent settingsIntent=null;
        // The web page that a store link falls back to when no store app opens it.
        String webLink = null;
        final int id = item.getItemId();

        // Every pick closes the drawer and detaches the tutorial before acting, so the Help branch
        // can attach the tutorial again.
        drawerLayout.closeDrawer(GravityCompat.START);

        if(tutorialOverlay != null && tutorialOverlay.isAttached()) {
            tutorialOverlay.detach();
        }
        if (id == R.id.nav_tools) { // Measure Tools
            AppLogger.getInstance().logEvent("NavigationView", "Measure Tools");
            settingsIntent = new Intent(Intent.ACTION_VIEW);
            settingsIntent.setData(Uri.parse(getString(R.string.vtplib_guihelper_market_developer_mobile_link)));
            webLink = getString(R.string.vtplib_guihelper_market_developer_page_link);
        } else if (id == R.id.nav_rate) {
            AppLogger.getInstance().logEvent("NavigationView", "Rate");
            settingsIntent = new Intent(Intent.ACTION_VIEW);
            settingsIntent.setData(Uri.parse(getString(R.string.vtplib_guihelper_market_app_mobile_link, getPackageName())));
            webLink = getString(R.string.vtplib_guihelper_market_app_web_link, getPackageName());
        } else if (id == R.id.nav_share) { // Share
            AppLogger.getInstance().logEvent("NavigationView", "Share");
            settingsIntent = new Intent(BaseDrawerActivity.this, ShareActivity.class);
        } else if (id == R.id.nav_invite) { // Invite
            AppLogger.getInstance().logEvent("NavigationView", "Invite");

        } else if (id == R.id.nav_help) {
            AppLogger.getInstance().logEvent("NavigationView", "Help");
            showTutorial();

        } else if (id == R.id.nav_about) {
            AppLogger.getInstance().logEvent("NavigationView", "About");
            settingsIntent = aboutIntent;

        }
        if(settingsIntent != null) {
            // Without a store app, the store pages open through their web links.
            try {
                startActivity(settingsIntent);
            } catch (ActivityNotFoundException e) {
                // Only the two store items set webLink, so a failed Share or About intent is
                // rethrown.
                if (webLink == null) {
                    throw e;
                }
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webLink)));
            }
        }
        // Returning true for every id, including unmatched ones, marks the picked item as selected
        // in the navigation view.
        return true;
    }


    public void showTutorial() {
        // The tutorial arrays are loaded and the overlay is built once, over the drawer layout.
        // Later calls reuse it, and the attach check below stops a second Help tap from attaching
        // it twice.
        if(tutorialOverlay == null) {
            GeometryUtils.loadTutorial(this,
                    R.array.vtplib_guihelper_tutorial_id_array,
                    R.array.vtplib_guihelper_tutorial_res_array,
                    R.array.vtplib_guihelper_tutorial_text_array);
            tutorialOverlay = new TutorialOverlay(this, drawerLayout);
        }

        if (!tutorialOverlay.isAttached()) {
            AppLogger.getInstance().log("Base  Tutorial Shown");
            tutorialOverlay.attach();
        }
    }
}
