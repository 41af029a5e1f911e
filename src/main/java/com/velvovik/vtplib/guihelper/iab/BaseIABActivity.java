package com.velvovik.vtplib.guihelper.iab;

import com.velvovik.vtplib.guihelper.basedrawer.BaseDrawerActivity;

/**
 * The drawer base of the app's screens (nothing here calls billing).
 */
public class BaseIABActivity extends BaseDrawerActivity {
}
