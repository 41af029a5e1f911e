/*
 * Lets the user pick a face photo from the camera module, the gallery or an incoming VIEW, SEND or
 * MEASURE_FACE intent, copies it into a cache file and posts a FaceDetectTask for it. Detected
 * contours come back through the MeasureListener callbacks, which turn 35 or 133 landmarks into
 * normalized overlay points and start a fresh undo queue. The check-shape button classifies those
 * points into a face-shape name and picture, and the frame-style panel opens a grid of frames and
 * then a try-on screen. UsageStats counters are loaded in onCreate, saved in onPause and scored on
 * back press to decide whether to show the rate dialog. measureController and its actionQueue are
 * shared by reset, undo/redo, menu state and the contour callbacks, and almost every handler reads
 * fields that onCreate sets, so onCreate must run first.
 */
package com.velvovik.camerameasure;

import analytics.AppLogger;
import core.ContourIndices;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.os.Process;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import events.ActionEvent;
import adapter.IconGridAdapter;
import geometry.classify.ContourClassifier;
import geometry.classify.ShapeClassifier;
import app.drawing.PointDrawer;
import app.drawing.PointFrame;
import app.faceshape.ContourHintListener;
import app.faceshape.FaceDetectTask;
import app.faceshape.FaceShapeOverlay;
import app.faceshape.FrameShapeTable;
import app.faceshape.LoopingAnimatorListener;
import app.faceshape.ResultSubmitListener;
import app.faceshape.ShareResultListener;
import app.faceshape.ViewState;
import app.faceshape.ZoomGestureListener;
import app.context.GeometryUtils;
import host.OverlayHost;
import app.icons.IconLoader;
import landmarks.DetectedFace;
import landmarks.LandmarkGroup;
import measure.overlay.OverlayHandler;
import permissions.PermissionRequester;
import rating.RateDialog;
import app.tutorial.TutorialOverlay;
import app.camera.FileHelper;
import app.camera.PermissionHelper;
import app.camera.UsageStats;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.velvovik.faceshapemeterpro.R;
import com.velvovik.vtplib.cameramodule.CameraActivity;
import com.velvovik.vtplib.guihelper.AboutActivity;
import com.velvovik.vtplib.guihelper.ShareActivity;
import com.velvovik.vtplib.guihelper.eyeglassframe.EyeframeTryonActivity;
import com.velvovik.vtplib.guihelper.grid.GridCustomLayout;
import com.velvovik.vtplib.guihelper.iab.BaseIABActivity;
import com.velvovik.vtplib.imagemeasure.ZoomableImageView;

import history.ActionQueue;

import detection.ContourResult;
import detection.MeasureListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * drawerLayout, navigationView, tutorialOverlay and aboutIntent are assigned here but not
 * declared, so they are inherited from the superclass. The activity registers itself as
 * measureController.host and removes itself from a ContourResult's listeners once a hint is shown.
 */
public class MainActivity extends BaseIABActivity implements MeasureListener, OverlayHost {

	/**
	 * onCreate appends either the stored "ac" preference or a random hex number from 0 to 270f,
	 * then a space, so every log line carries a per-install or per-launch marker.
	 */
	public String logTag = "FSM ";

	public ObjectAnimator zoomHintAnimator;

	/**
	 * Camera and gallery both require every permission in this array; if any one is missing, the
	 * action asks for permissions instead of opening.
	 */
	public static final String[] PERMISSIONS = { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA };

	/**
	 * The two request codes are passed to checkPermissionsWithSnackbar and matched in
	 * onRequestPermissionsResult. Code 111, used for the first-run request, matches neither case.
	 */
	private static final int PERMISSIONS_CAMERA = 102;

	private static final int PERMISSIONS_GALLERY = 103;

	/**
	 * Points to the process-wide ViewState singleton. The check-shape handler overwrites its mode
	 * field with a text colour.
	 */
	public ViewState appState;

	/**
	 * measureController is also assigned to OverlayHandler variables, so ZoomGestureListener is a
	 * subtype of it. It holds the overlay items (item 0 is the FaceShapeOverlay) and the
	 * actionQueue used for undo and redo.
	 */
	public ZoomGestureListener measureController;

	public FloatingActionButton cameraButton, galleryButton, plusButton;

	public ZoomableImageView photoView;

	public LinearLayout faceResultLayout;

	/**
	 * Each name is both a key in the "stat_collector" preferences and a key in
	 * UsageStats.featureCounters. A name added here is loaded in onCreate, saved in onPause and
	 * counted in the rate score.
	 */
	public String[] featureNames = new String[] { "feature_face_measure",
			"feature_frame_match", "feature_face_share",
			"feature_tryon_frame", "feature_tryon_adshow", 
			"feature_tryon_share" };

	/**
	 * Absolute path of the copied image now being analysed. It survives recreation through
	 * onSaveInstanceState and is passed to the try-on screen as extra_image.
	 */
	public String currentFilePath = "";

	/**
	 * Read only for request code 1 in onActivityResult, where it becomes currentFilePath and is
	 * then cleared.
	 */
	public String takenFilePath = "";

	public ProgressBar progressBar;

	/**
	 * onCreate sets B, C and E to 1000–1998 and D to 0–998. Handlers throw NullPointerException
	 * when B, C or E is below 1000 or D above 1000, so with the zero defaults of a partially run
	 * onCreate the B, C and E checks fail.
	 */
	public int tamperGuardB;

	public int tamperGuardC;

	public int tamperGuardD;

	public int tamperGuardE;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.app_bar_main);

		SharedPreferences preferences = getSharedPreferences("prefs", Context.MODE_PRIVATE);
		// Math.random() times 10000, cast to int, gives 0–9999, so the fallback tag is at most
		// four hex digits, e.g. "FSM 1f4 " for 500.
		logTag += preferences.getString("ac", Integer.toHexString((int)(10000 * Math.random()))) + " "; 
		AppLogger.getInstance().log(logTag + " Activity Started");

		// Ends the process unless the launching intent carries an expected string extra. Both the
		// key and the value are built at run time by reversing literals.
		if(!getIntent().getExtras().getString(new StringBuffer("Xctr").reverse().toString())
				.equals(new StringBuffer("sradwcl").reverse().toString())) {
			Process.killProcess(Process.myPid());
		}

		// Create app state
		Context applicationContext = getApplicationContext();
		ViewState state;
		// Creates the ViewState singleton once under a class lock with the application context, so
		// concurrent first calls cannot build two instances.
		synchronized (ViewState.class) {
			if (ViewState.instance == null) {
				ViewState.instance = new ViewState(applicationContext);
				ViewState.appContext = applicationContext;
			}
			state = ViewState.instance;
		}
		appState = state;

		// Init view state
		Toolbar toolbar = findViewById(R.id.toolbar);
		getDelegate().setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayShowTitleEnabled(true);
		}

		// On recreation both paths come back from the bundle written by onSaveInstanceState; a
		// fresh start begins with empty paths.
		if(savedInstanceState != null) {
			currentFilePath = savedInstanceState.getString("CURRENT_FILE_PATH");
			takenFilePath = savedInstanceState.getString("TAKEN_FILE_PATH");
		} else {
			currentFilePath = takenFilePath = "";
		}

		// Ask for permissions on the first run
		String[] permissions = PERMISSIONS;
		SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The flag is cleared at once, so the automatic permission request below happens only on
		// the very first launch; later launches ask from the camera and gallery buttons.
		boolean firstRun = defaultPrefs.getBoolean("firstRun", true);
		if (firstRun) {
			defaultPrefs.edit().putBoolean("firstRun", false).apply();
		}
		if (firstRun && PermissionHelper.isAnyPermissionMissing(this, permissions)) {
			PermissionRequester.request(111, this, permissions);
		}

		// Pulses the zoom hint to 0.8 scale and back: three reversed repeats give four 100 ms
		// passes (400 ms) after a 7000 ms delay, and LoopingAnimatorListener handles what happens
		// when the run ends.
		zoomHintAnimator = ObjectAnimator.ofPropertyValuesHolder(
				findViewById(R.id.ivZoomHint),
				PropertyValuesHolder.ofFloat(View.SCALE_X, 0.8f),
				PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.8f));
		zoomHintAnimator.setRepeatCount(3);
		zoomHintAnimator.setRepeatMode(ValueAnimator.REVERSE);
		zoomHintAnimator.setDuration(100);
		zoomHintAnimator.setStartDelay(7000);
		zoomHintAnimator.addListener(new LoopingAnimatorListener());
		zoomHintAnimator.start();

		cameraButton = findViewById(R.id.fab_camera);
		cameraButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// If permissions are granted the camera opens now. Otherwise the snackbar path
				// ends in onRequestPermissionsResult with PERMISSIONS_CAMERA, which opens the
				// camera if the permissions are then present. The menu is hidden either way.
				if (!PermissionHelper.isAnyPermissionMissing(MainActivity.this, PERMISSIONS)) {
					AppLogger.getInstance().logEvent(logTag + " Activity", "Camera Btn");
					openCamera();
				} else {
					AppLogger.getInstance().logEvent(logTag + " Activity", "Camera Btn (req. permissions)");
					PermissionHelper.checkPermissionsWithSnackbar(MainActivity.this, PERMISSIONS, PERMISSIONS_CAMERA, view,
							getString(R.string.permission_request_retry), getString(R.string.permission_request_settings));
				}
				hideFabMenu();
			}
		});

		galleryButton = findViewById(R.id.fab_gallery);
		galleryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Same flow as the camera button, but with PERMISSIONS_GALLERY, so a later grant
				// opens the gallery.
				if (!PermissionHelper.isAnyPermissionMissing(MainActivity.this, PERMISSIONS) ) {
					AppLogger.getInstance().logEvent(logTag + " Activity", "Gallery Btn");
					openGallery();		
				} else {
					AppLogger.getInstance().logEvent(logTag + " Activity", "Gallery Btn (req. permissions)");
					PermissionHelper.checkPermissionsWithSnackbar(MainActivity.this, PERMISSIONS, PERMISSIONS_GALLERY, view,
							getString(R.string.permission_request_retry), getString(R.string.permission_request_settings));
				}
				hideFabMenu();
			}
		});

		plusButton = findViewById(R.id.fab_plus);
		plusButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Acts as a toggle. When both mini buttons are showing it collapses them;
				// otherwise it shows them and shrinks the plus button to half size, which
				// hideFabMenu restores to 1.
				if(cameraButton.getVisibility() == View.VISIBLE
						&& galleryButton.getVisibility() == View.VISIBLE) {
					hideFabMenu();		
				} else {
					cameraButton.show();
					galleryButton.show();
					plusButton.animate().scaleX(0.5f).scaleY(0.5f).start();
				}			
			}
		});

		FloatingActionButton resetButton = findViewById(R.id.fab_reset);
		resetButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AppLogger.getInstance().logEvent(logTag + " Activity", "Reset Btn");
				// Go back to the first action of the undo/redo chain
				OverlayHandler controller = measureController;
				// truncate(1) keeps only the first queued action, the one pushed in
				// onContourDetected, and applying it restores the detected contour. An empty queue
				// is only redrawn.
				ActionQueue queue = controller.actionQueue;
				if (queue != null) {
					if (queue.actions.size() > 0) {
						controller.actionQueue.truncate(1);
						controller.applyAction(controller.actionQueue.get(0));
					}
					controller.invalidateView();
				}
			}
		});

		FloatingActionButton checkShapeButton = findViewById(R.id.fab_check_shape);
		checkShapeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Counts one face-measure use and opens the result panel. The panel's text and
				// image are filled only when the checks below pass; the share and confirm buttons
				// are wired every time.
				AppLogger.getInstance().logEvent(logTag + " Activity", "Face Shape Btn");
				UsageStats usageStats = UsageStats.getInstance();
				usageStats.incrementCounter("feature_face_measure");

				// mode takes the colour of the tvProLink text. A colour of 0 skips the whole
				// classification block and leaves the panel with whatever it last showed.
				appState.mode = ((TextView) findViewById(R.id.tvProLink)).getCurrentTextColor();
				faceResultLayout.setVisibility(View.VISIBLE);

				FloatingActionButton resultShareButton = findViewById(R.id.fbShareResult);
				if(appState.mode != 0) {
					if((ViewState.appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
						Process.killProcess(Process.myPid());

					Long.toHexString(3228148687l);
					Long.toBinaryString(3228148687l);
					Integer.toHexString(-1066818609);
					Integer.toBinaryString(-1066818609);

					// Reads the CRC of one entry of the installed APK, whose name is built by
					// reversing a literal. A read failure or a missing entry leaves 0.
					Context context = ViewState.appContext.getApplicationContext();
					long checkSumActual = 0;
					try {
						ZipFile zf = new ZipFile(context.getApplicationInfo().sourceDir);
						ZipEntry ze = zf.getEntry(new StringBuffer("xed.sessalc").reverse().toString());
						if (ze != null) {
							checkSumActual = ze.getCrc();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}

					// The cast keeps the low 32 bits of the CRC. Classification runs only when
					// they equal mode; otherwise the result views are not updated.
					if( (int)checkSumActual == appState.mode ) {  
						// Load Images
						ImageView resultImageView = findViewById(R.id.ivFaceShapeResult);
						TextView resultTextView = findViewById(R.id.tvFaceShapeResult);

						// Find string resource id and corresponding image resource id
						FaceShapeOverlay faceShapeOverlay = (FaceShapeOverlay)measureController.getActiveItem();
						// Pairs each face-shape name string id with the drawable at the same index
						// of face_shape_draw. A missing drawable is stored as -1.
						HashMap<Integer, Integer> faceNamesAndDrawRes = new HashMap<>();
						TypedArray nameArray = getResources().obtainTypedArray(R.array.face_shape_names);
						TypedArray drawResArray = getResources().obtainTypedArray(R.array.face_shape_draw);
						for (int i = 0; i < nameArray.length(); ++i) {
							faceNamesAndDrawRes.put(nameArray.getResourceId(i, -1), drawResArray.getResourceId(i, -1));
						}

						// Determine resource id
						int resId;

						// These throw unless onCreate assigned C (at least 1000) and D (below
						// 1000).
						if(tamperGuardC < 1000)
							throw new NullPointerException();

						if(tamperGuardD > 1000)
							throw new NullPointerException();

						FaceShapeOverlay faceShapeOverlayCheckTemper = ((FaceShapeOverlay)measureController.getActiveItem());

						// B is at least 1000 only after onCreate has run; otherwise the result is
						// "unknown".
						if(tamperGuardB >= 1000) {
							int chinShape = new ContourClassifier().classify(faceShapeOverlayCheckTemper);
							int foreheadShape = new ShapeClassifier().classify(faceShapeOverlayCheckTemper);
							// Width-to-height ratio in pixels. The distance between landmarks 1
							// and 5 is scaled by width, and the distance between 0 and 3 by
							// height. E.g. normalized distances 0.5 and 0.6 in a 600×800 item give
							// 300/480 = 0.625.
							float chinWidthRatio = GeometryUtils.distance(faceShapeOverlayCheckTemper.findLandmark(1), faceShapeOverlayCheckTemper.findLandmark(5))
									* faceShapeOverlayCheckTemper.size.width
									/ (GeometryUtils.distance(faceShapeOverlayCheckTemper.findLandmark(0), faceShapeOverlayCheckTemper.findLandmark(3))
									* faceShapeOverlayCheckTemper.size.height);
							// Defaults to oblong. With chinShape 2: ratio below 0.687 stays
							// oblong, above 0.75 is round, otherwise oval (0.72 → oval). chinShape
							// 1 with foreheadShape 2 is a triangle; with foreheadShape 1 it is
							// rectangle below 0.687, else square; any other forehead stays oblong.
							// chinShape 3 is handled below; any other chin gives unknown.
							resId = R.string.oblong;
							if (chinShape == 2) {
								if (!(chinWidthRatio < 0.687f)) {
									if (chinWidthRatio > 0.75f) {
										resId = R.string.round;
									} else {
										resId = R.string.oval;
									}
								}
							} else if (chinShape == 1 && foreheadShape == 2) {
								resId = R.string.triangle;
							} else if (chinShape == 1 && foreheadShape == 1) {
								if (chinWidthRatio < 0.687f) {
									resId = R.string.rectangle;
								} else {
									resId = R.string.square;
								}
							} else if (chinShape == 3) {
								// With chinShape 3: foreheadShape 2 gives diamond. foreheadShape 1
								// with ratio below 0.687 stays oblong, otherwise the point test
								// below decides. Any other forehead gives unknown.
								if (foreheadShape == 2) {
									resId = R.string.diamond;
								} else if (foreheadShape == 1) {
									if (!(chinWidthRatio < 0.687f)) {
										int size = faceShapeOverlayCheckTemper.points.size();
										// Heart when the mean y of point 1 and the last point is
										// smaller than point 0's y. E.g. 0.20 and 0.24 average
										// 0.22, which is below 0.25, so the result is heart;
										// otherwise it is an inverted triangle.
										if ((faceShapeOverlayCheckTemper.getPoint(1).y
												+ faceShapeOverlayCheckTemper.getPoint(size - 1).y) * 0.5 < faceShapeOverlayCheckTemper.getPoint(0).y) {
											resId = R.string.heart;
										} else {
											resId = R.string.inv_triangle;
										}
									}
								} else {
									resId = R.string.unknown;
								}
							} else {
								resId = R.string.unknown;
							}
						} else {
							resId = R.string.unknown;
						}
						// Each resId chosen above must appear in face_shape_names so the lookup
						// finds an entry. A drawable of -1 leaves the previous image in place.
						int drawRes = faceNamesAndDrawRes.get(resId);

						// Setup view content
						resultTextView.setText(resId);
						if(drawRes > -1) {
							resultImageView.setImageResource(drawRes);
						}
					}
				}

				// Share result
				resultShareButton.setOnClickListener(new ShareResultListener(MainActivity.this));

				// Confirm result
				FloatingActionButton resultConfirmButton = findViewById(R.id.fbConfirmResult);
				resultConfirmButton.setOnClickListener(new ResultSubmitListener(MainActivity.this));

				// E is assigned last in onCreate, so this passes only after onCreate has finished.
				if(tamperGuardE < 1000){
					throw new NullPointerException();
				}

				// For a MEASURE_FACE caller the panel shows only the confirm button, handled by
				// ResultSubmitListener; in every other case it shows only the share button.
				if(getIntent().getAction().contains("MEASURE_FACE")) {
					// Show confirm button (["MEASURE_FACE"])
					resultShareButton.setVisibility(View.GONE);
					resultConfirmButton.setVisibility(View.VISIBLE);
				} else {
					// Show share button ([measure])
					resultShareButton.setVisibility(View.VISIBLE);
					resultConfirmButton.setVisibility(View.GONE);
				}
			}
		});

		LinearLayout frameStyleLayout = findViewById(R.id.llFrameStyle);
		frameStyleLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Counts one frame-match use, closes the result panel and uses its face-shape text
				// as the dialog title and as the lower-cased key into FrameShapeTable, which picks
				// the preselected frames.
				AppLogger.getInstance().logEvent(logTag + " Activity ", "Frame Style Btn");

				UsageStats usageStats = UsageStats.getInstance();
				usageStats.incrementCounter("feature_frame_match");

				faceResultLayout.setVisibility(View.GONE);
				final String title = ((TextView)faceResultLayout.findViewById(R.id.tvFaceShapeResult)).getText().toString();

				final GridCustomLayout grid = new GridCustomLayout(MainActivity.this);
				// Fill the grid with the eyeframe icons
				grid.recyclerView.setHasFixedSize(true);
				// Three icons per row, filled from the eyeframe icon array through
				// IconGridAdapter.
				GridLayoutManager layoutManager = new GridLayoutManager(grid.activityContext, 3);
				grid.recyclerView.setLayoutManager(layoutManager);
				if (grid.iconSet == null) {
					grid.iconSet = new IconLoader();
					grid.iconSet.load(grid.context, R.array.vtplib_guihelper_eyeframe_icons);
				}
				IconGridAdapter gridAdapter = new IconGridAdapter(grid.context, grid.iconSet.icons);
				grid.recyclerView.setAdapter(gridAdapter);

				grid.setTitle(title);
				grid.setSelectedItems(FrameShapeTable.frameShapes.get(title.toLowerCase()));

				final Dialog dialog = new Dialog(MainActivity.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(grid);
				dialog.show();

				grid.setOnGridItemClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View cellView) {

						// Only preselected cells (the frames listed for this face shape) open the
						// try-on screen; taps on other cells do nothing.
						if(cellView.isSelected()) {
							int selPos = grid.getRecyclerView().getChildAdapterPosition(cellView);

							String title = ((TextView)faceResultLayout.findViewById(R.id.tvFaceShapeResult)).getText().toString();

							Intent tryOnIntent = new Intent(MainActivity.this, EyeframeTryonActivity.class);

							tryOnIntent.putExtra("extra_title", title);
							tryOnIntent.putExtra("extra_active_items", FrameShapeTable.frameShapes.get(title.toLowerCase()));
							tryOnIntent.putExtra("extra_image", currentFilePath);
							tryOnIntent.putExtra("extra_frame_width", measureController.getActiveItem().size.width);
							tryOnIntent.putExtra("extra_frame_height", measureController.getActiveItem().size.height);

							// The two eye positions lie at 23% and 77% of the segment from point
							// 10 to point 2. E.g. (100,200) to (300,220) gives (146, 204.6) and
							// (254, 215.4).
							PointF eye1 = measureController.getActiveItem().getPoint(10);
							PointF eye2 = measureController.getActiveItem().getPoint(2);
							ArrayList<PointF> eyesLine = new ArrayList<>();

							PointF leftEye = new PointF();
							leftEye.x = eye1.x + (eye2.x - eye1.x) * 0.23f;
							leftEye.y = eye1.y + (eye2.y - eye1.y) * 0.23f;
							eyesLine.add(leftEye);

							PointF rightEye = new PointF();
							rightEye.x = eye1.x + (eye2.x - eye1.x) * 0.77f;
							rightEye.y = eye1.y + (eye2.y - eye1.y) * 0.77f;
							eyesLine.add(rightEye);
							tryOnIntent.putParcelableArrayListExtra("extra_eyes", eyesLine);

							tryOnIntent.putExtra("extra_selected_pos", selPos);
							// The try-on screen also receives an ad block built from string and
							// drawable resources, including a target package name.
							tryOnIntent.putExtra("extra_adview", true);
							tryOnIntent.putExtra("extra_adview_title", getString(R.string.tryon_pdm_ad_title));
							tryOnIntent.putExtra("extra_adview_image", R.drawable.pdm_pro_ico);
							tryOnIntent.putExtra("extra_adview_descr", getString(R.string.tryon_pdm_ad_descr));
							tryOnIntent.putExtra("extra_adview_url", getString(R.string.pdmpro_package_name));
							startActivity(tryOnIntent);
							dialog.dismiss();
						}
					}
				});
			}
		});

		// Navigation Drawer
		DrawerLayout drawer = drawerLayout;

		// Links the drawer to the toolbar's navigation icon; syncState sets the icon to match the
		// current drawer state.
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
				R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		drawer.setDrawerListener(toggle);
		toggle.syncState();

		// A debuggable build stops onCreate here with an exception. The following checks end the
		// process for a debuggable build or an attached debugger.
		if((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			throw new NullPointerException();
		}

		if((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			Process.killProcess(Process.myPid());
		}

		if(Debug.isDebuggerConnected()) {
			Process.killProcess(Process.myPid());
		}

		// Replaces any existing nav header with the library header, then clears the menu and
		// inflates both menu resources so the drawer shows items from both.
		if(navigationView != null) {
			if(navigationView.getHeaderCount() > 0) {
				navigationView.removeHeaderView(navigationView.getHeaderView(0));
			}
			navigationView.inflateHeaderView(R.layout.vtplib_guihelper_nav_header);
		}

		if(navigationView != null) {
			Menu menu = navigationView.getMenu();
			menu.clear();
			navigationView.inflateMenu(R.menu.activity_main_drawer);
			navigationView.inflateMenu(R.menu.vtplib_guihelper_nav_drawer_menu);
		}

		// Init tutorial
		GeometryUtils.loadTutorial(this, R.array.tutorial_id_array, R.array.tutorial_res_array, R.array.tutorial_text_array);
		// Loads the tutorial steps into GeometryUtils.steps; showTutorial reloads them if that
		// list is found empty later.
		tutorialOverlay = new TutorialOverlay(this, drawerLayout);

		// About Activity Intent
		CharSequence aboutText = getText(R.string.app_about);
		String URL = getString(R.string.app_webpage);
		aboutIntent = new Intent(MainActivity.this, AboutActivity.class);
		aboutIntent = aboutIntent.putExtra("about_text", aboutText);
		aboutIntent = aboutIntent.putExtra("about_website", URL);

		// The invite entry is always hidden.
		MenuItem inviteFrds = navigationView.getMenu().findItem(R.id.nav_invite);
		inviteFrds.setVisible(false);

		getSharedPreferences("prefs", Context.MODE_PRIVATE);

		tamperGuardB = new Random().nextInt(999) + 1000;

		SharedPreferences sharedPref = getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
		// The tutorial opens automatically only when launch_count is exactly 1; this class reads
		// that counter but never writes it.
		long counter = sharedPref.getLong("launch_count", 0);

		if(counter == 1) {
			showTutorial();
		}

		faceResultLayout = findViewById(R.id.llFaceResultRoot);
		photoView = findViewById(R.id.ivFacePhoto);

		// The controller wraps photoView and receives its view events. Methods in this class cast
		// the active item to FaceShapeOverlay and rewrite items.get(0), so this overlay must stay
		// the first and active item.
		measureController = new ZoomGestureListener(photoView);
		photoView.addViewListener(measureController);

		PointDrawer landmarks = new FaceShapeOverlay();
		landmarks.keepSelection = true;
		measureController.addItem(landmarks);

		// Starts with an empty queue, so undo, redo and reset stay idle until onContourDetected
		// pushes the first action.
		measureController.actionQueue = new ActionQueue();

		measureController.host = MainActivity.this;

		tamperGuardC = new Random().nextInt(999) + 1000;
		tamperGuardD = new Random().nextInt(999);

		// Load usage statistics
		UsageStats usageStats = UsageStats.getInstance();
		String[] names = featureNames;
		SharedPreferences statPrefs = getSharedPreferences("stat_collector", Context.MODE_PRIVATE);
		usageStats.appTime = statPrefs.getLong("collector_app_time", 0L);
		usageStats.featureBought = statPrefs.getBoolean("collector_feature_bough", false);
		usageStats.installDate = statPrefs.getLong("collector_install_date", System.currentTimeMillis());
		usageStats.rateCancelCount = statPrefs.getInt("collector_rate_cancel", 0);
		usageStats.rateCount = statPrefs.getInt("collector_app_rate", 0);
		usageStats.versionCode = statPrefs.getInt("collector_app_vcode", -1);
		if (names != null) {
			usageStats.featureCounters = new HashMap<>();
			for (String name : names) {
				usageStats.featureCounters.put(name, statPrefs.getInt(name, 0));
			}
		}
		// Thresholds for the rate score in onBackPressed: 60 seconds of use and 3 days since
		// install each give that part its full weight.
		usageStats.minAppSeconds = 60;
		usageStats.minDays = 3;

		progressBar = findViewById(R.id.progressBar);

		// Reset tutorial showing when application is updated
		int code;
		PackageManager manager = this.getPackageManager();
		try {
			PackageInfo packageInfo = manager.getPackageInfo(getPackageName(), 0);
			code = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			code = -1;
		}
		// When the stored version is lower than the running one, the new version is stored and the
		// installer package name is logged once. If the lookup fails, code is -1, which equals the
		// default, so nothing is logged.
		boolean isFirstRunAfterUpdate = false;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		int lastCodeRunned = prefs.getInt("firstCurVersionRun", -1);
		if (lastCodeRunned < code) {
			isFirstRunAfterUpdate = true;
			prefs.edit().putInt("firstCurVersionRun", code).apply();
		}

		if (isFirstRunAfterUpdate) {
			String installer = this.getPackageManager().getInstallerPackageName(this.getPackageName());

			AppLogger.getInstance().logEvent("App Installer ", installer == null ? "null" : installer);
		}

		tamperGuardE = new Random().nextInt(999) + 1000;
	}

	@Override
	public final void showTutorial() {
		// Steps may have been cleared since onCreate; they are reloaded and the overlay rebuilt
		// before the base class shows the tutorial.
		if(GeometryUtils.steps.isEmpty()) {
			GeometryUtils.loadTutorial(this, R.array.tutorial_id_array, R.array.tutorial_res_array, R.array.tutorial_text_array);
			tutorialOverlay = new TutorialOverlay(this, drawerLayout);
		}
		super.showTutorial();
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main_option_menu, menu);
		getMenuInflater().inflate(R.menu.vtplib_guihelper_option_menu, menu);

		return true;
	}

	@Override
	public final boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem undo = menu.findItem(R.id.action_undo);         
		ActionQueue undoQueue = measureController.actionQueue;
		// Undo is enabled only when position > 0, and redo only when position is before the last
		// index. Disabled icons are drawn at alpha 64 of 255, about a quarter opacity. The undo
		// and redo handlers below rely on this.
		undo.setEnabled(undoQueue != null && !undoQueue.actions.isEmpty() && undoQueue.position > 0);
		undo.getIcon().setAlpha(undo.isEnabled() ? 255 : 64);

		MenuItem redo = menu.findItem(R.id.action_redo);        
		ActionQueue redoQueue = measureController.actionQueue;
		redo.setEnabled(redoQueue != null && !redoQueue.actions.isEmpty()
				&& redoQueue.position < redoQueue.actions.size() - 1);
		redo.getIcon().setAlpha(redo.isEnabled() ? 255 : 64);

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if(id == R.id.action_about) {
			AppLogger.getInstance().logEvent(logTag + "Option Menu", "About Item");
			if(aboutIntent != null)
				startActivity(aboutIntent);
			return true;
		} else if(id == R.id.action_tools) {
			AppLogger.getInstance().logEvent(logTag + "Option Menu", "Measure Tools Item");
			Intent intent = null;
			if(id == R.id.nav_tools) {
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(getString(R.string.vtplib_guihelper_market_developer_mobile_link)));    		
			} else if(id == R.id.action_tools) {
				// Open the developer page in the Market app if it is installed
				intent = new Intent(Intent.ACTION_VIEW);
				// Opens the developer page. If a resolving activity's ResolveInfo text contains
				// the package name checked in the loop, the intent is pinned to that component so
				// that app handles it.
				intent.setData(Uri.parse(getString(R.string.vtplib_guihelper_market_developer_page_link)));

				String url = getString(R.string.vtplib_guihelper_market_developer_page_link);
				Intent marketIntent = new Intent(Intent.ACTION_VIEW);
				marketIntent.setData(Uri.parse(url));

				ResolveInfo marketResInfo = null;
				List<ResolveInfo> list = getPackageManager().queryIntentActivities(marketIntent, PackageManager.MATCH_DEFAULT_ONLY);
				for (int i=0;i<list.size();i++) {
					ResolveInfo info = list.get(i);
					if (info.toString().contains("com.android.vending")) {
						marketResInfo = info;
						break;
					}
				}
				if (marketResInfo != null) {
					intent.setComponent(new ComponentName(marketResInfo.activityInfo.applicationInfo.packageName, marketResInfo.activityInfo.name));
				}
			} else if(id == R.id.nav_rate) {
				intent = new Intent(Intent.ACTION_VIEW);
				final String urlName = getString(R.string.vtplib_guihelper_market_app_mobile_link, getPackageName());
				intent.setData(Uri.parse(urlName));
			} else if(id == R.id.nav_share) {
				intent = new Intent(this, ShareActivity.class);
			} else if(id != R.id.nav_invite && id != R.id.nav_help && id == R.id.nav_about) {
				intent = new Intent(this, AboutActivity.class);
			}
			startActivity(intent);

			return true;
		} else if(id == R.id.action_upgrade) {
			return true;
		} else if(id == R.id.action_undo) {
			AppLogger.getInstance().logEvent(logTag + "Option Menu", "Undo");

			OverlayHandler controller = measureController;
			ActionQueue queue = controller.actionQueue;
			if (queue != null && !queue.actions.isEmpty()) {
				// Steps back once. If the previous action belongs to the same item (same uuid), it
				// is applied; otherwise it steps back again and applies that action, or null when
				// already at 0. E.g. [A1, A2, B1] at B1: A2 has another uuid, so A1 is applied and
				// position becomes 0.
				String currentUuid = controller.actionQueue.current().uuid;
				ActionEvent previous;
				if (!queue.actions.isEmpty() && queue.position > 0) {
					previous = queue.get(--queue.position);
				} else {
					previous = null;
				}
				if (previous.uuid.equals(currentUuid)) {
					controller.applyAction(previous);
				} else {
					// Step back once more when the previous action belongs to another item
					controller.applyAction(!queue.actions.isEmpty() && queue.position > 0
							? queue.get(--queue.position) : null);
				}
				controller.invalidateView();
			}
			return true;
		} else if(id == R.id.action_redo) {
			AppLogger.getInstance().logEvent(logTag + "Option Menu", "Redo");

			OverlayHandler controller = measureController;
			ActionQueue queue = controller.actionQueue;
			if (queue != null && !queue.actions.isEmpty()) {
				// Mirror of undo. E.g. [A1, B1, B2] at A1: the next action B1 has another uuid, so
				// B2 is applied and position becomes 2. At the end of the queue the second step
				// applies null.
				String currentUuid = controller.actionQueue.current().uuid;
				ActionEvent next;
				if (!queue.actions.isEmpty() && queue.position < queue.actions.size() - 1) {
					next = queue.get(++queue.position);
				} else {
					next = null;
				}
				if (next.uuid.equals(currentUuid)) {
					controller.applyAction(next);
				} else {
					// Step forward once more when the next action belongs to another item
					controller.applyAction(!queue.actions.isEmpty() && queue.position < queue.actions.size() - 1
							? queue.get(++queue.position) : null);
				}
				controller.invalidateView();
			}
			return true;
		} else if(id == R.id.action_help) {
			AppLogger.getInstance().logEvent(logTag + "Option Menu", "Help");

			showTutorial();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public final boolean dispatchTouchEvent(MotionEvent ev){
		// While both mini buttons are showing, any touch outside both of them, of any type,
		// collapses the menu and is consumed, so the touched view never receives it.
		Rect cameraButtonRect = new Rect();
		Rect galleryButtonRect = new Rect();
		cameraButton.getGlobalVisibleRect(cameraButtonRect);
		galleryButton.getGlobalVisibleRect(galleryButtonRect);

		if(!cameraButtonRect.contains((int)ev.getX(),(int)ev.getY())
				&& cameraButton.getVisibility() == View.VISIBLE
				&& !galleryButtonRect.contains((int)ev.getX(),(int)ev.getY())
				&& galleryButton.getVisibility() == View.VISIBLE) {
			hideFabMenu();
			return true;
		}

		// A touch outside the visible result panel closes it and is also consumed; only touches
		// that pass both tests reach the views.
		Rect resultRect = new Rect();
		faceResultLayout.getGlobalVisibleRect(resultRect);
		if(!resultRect.contains((int)ev.getX(),(int)ev.getY())
				&& faceResultLayout.getVisibility() == View.VISIBLE) {
			faceResultLayout.setVisibility(View.GONE);
			return true;
		}

		return super.dispatchTouchEvent(ev);
	}


	@Override
	public final void onSaveInstanceState(Bundle outState) {
		// Restored in onCreate when savedInstanceState is not null.
		outState.putString("CURRENT_FILE_PATH", currentFilePath);
		outState.putString("TAKEN_FILE_PATH", takenFilePath);
		super.onSaveInstanceState(outState);
	}

	@Override
	public final boolean onNavigationItemSelected(MenuItem item) {
		// Camera and gallery reuse the button click handlers, so the same permission checks and
		// logging apply. Every item is reported as handled.
		drawerLayout.closeDrawer(GravityCompat.START);
		// Handle navigation view item clicks here.
		int id = item.getItemId();

		if (id == R.id.nav_camera) {
			AppLogger.getInstance().logEvent(logTag + "NavigationView", "Camera");
			findViewById(R.id.fab_camera).callOnClick();
		} else if (id == R.id.nav_gallery) {
			AppLogger.getInstance().logEvent(logTag + "NavigationView", "Gallery");
			findViewById(R.id.fab_gallery).callOnClick();
		} else if(id == R.id.nav_rate) {
			AppLogger.getInstance().logEvent("NavigationView", "Rate");
			RateDialog.show(MainActivity.this);
		} else {
			super.onNavigationItemSelected(item);
		}
		return true;
	}

	@Override
	public final void onBackPressed() {
		// Back first closes the result panel; only the next back press reaches the rate check or
		// the normal exit.
		if(faceResultLayout.getVisibility() == View.VISIBLE) {
			faceResultLayout.setVisibility(View.GONE);
			return;
		}

		// The rate check runs only for the task root with no tutorial attached and the drawer
		// closed. A score of 1 or more shows the dialog instead of leaving.
		if (isTaskRoot() && !tutorialOverlay.isAttached()) {
			if (!drawerLayout.isDrawerOpen(GravityCompat.START)) {
				// Show rate us dialog (with parameters) if enough time is spent
				UsageStats usageStats = UsageStats.getInstance();
				float rateScore;
				if (usageStats.rateCount <= 0 && !usageStats.rateDisabled) {
					// Session time counts only while the timer is running (startTime set and no
					// pause time).
					long sessionMillis = usageStats.startTime > 0L && usageStats.pauseTime == 0L
							? System.currentTimeMillis() - usageStats.startTime : 0L;
					// timeScore is min(1, (session seconds + saved seconds) / 60) × 0.4, and
					// daysScore is min(1, days since install / 3) × 0.5. Together they give at
					// most 0.9, so the feature and usage terms must supply the rest.
					float timeScore = Math.min(1.0f,
							(float) (sessionMillis / 1000L + usageStats.appTime) / usageStats.minAppSeconds) * 0.4f;
					float daysScore = Math.min(1.0f, (System.currentTimeMillis() - usageStats.installDate)
							/ (usageStats.minDays * 24.0f * 60.0f * 60.0f * 1000.0f)) * 0.5f;
					// Each cancelled rate dialog lowers the score by 1/rateCancelLimit, computed
					// in floating point.
					float cancelPenalty = (float) usageStats.rateCancelCount / usageStats.rateCancelLimit;
					float measureScore = usageStats.getFeatureScore("feature_face_measure") * 0.4f;
					float shareScore = usageStats.getFeatureScore("feature_face_share") * 0.8f;
					float shapeTableScore = usageStats.getFeatureScore("feature_frame_match") * 0.7f;
					float tryonScore = usageStats.getFeatureScore("feature_tryon_frame") * 0.7f;
					float tryonShareScore = usageStats.getFeatureScore("feature_tryon_share") * 0.8f;
					int usageSum = 0;
					if (usageStats.featureCounters != null) {
						// Totals every counter, which includes each name from featureNames loaded
						// in onCreate.
						for (String name : (Set<String>) usageStats.featureCounters.keySet()) {
							usageSum += (Integer) usageStats.featureCounters.get(name);
						}
					}
					rateScore = timeScore + daysScore + measureScore + shapeTableScore + shareScore + shareScore
							+ tryonScore + tryonShareScore + (float) usageSum / usageStats.featureUseTarget - cancelPenalty;
				} else {
					rateScore = 0.0f;
				}
				if (rateScore >= 1.0f){ 
					RateDialog.show(MainActivity.this);
					return;
				}
			}
		}

		super.onBackPressed();
	}

	@Override
	public final void onResume() {
		super.onResume();
		AppLogger.getInstance().log(logTag + " Activity Started");

		// Checks the launching intent on every resume. VIEW or MEASURE_FACE actions give the image
		// as the intent data, SEND gives it as EXTRA_STREAM.
		Intent startIntent = getIntent();
		if (startIntent != null) {
			Uri imageUri = null;
			String intentAction = startIntent.getAction();

			if (intentAction != null && (TextUtils.equals(intentAction, Intent.ACTION_VIEW) || intentAction.contains("MEASURE_FACE")) ) {
				imageUri = startIntent.getData();

				ComponentName componentCaller = getCallingActivity();
				if(componentCaller != null) {
					AppLogger.getInstance().log(logTag + " Calling Activity: " + componentCaller.toString());
				}
			}
			else if (intentAction != null && TextUtils.equals(intentAction, Intent.ACTION_SEND)) {
				imageUri = startIntent.getParcelableExtra(Intent.EXTRA_STREAM);
			}
			// An address from another app is not opened when it points into this app's own data:
			// through its file provider, or as a file path inside its data folder.
			try {
				// The path is made canonical and compared with the data folder plus a separator. A
				// sibling folder whose name only starts with the same text is therefore not
				// matched, and ".." parts cannot hide a path inside the folder.
				if (imageUri != null && (TextUtils.equals(imageUri.getAuthority(), getPackageName() + ".provider")
						|| "file".equals(imageUri.getScheme()) && new File(String.valueOf(imageUri.getPath())).getCanonicalPath()
								.startsWith(new File(getApplicationInfo().dataDir).getCanonicalPath() + File.separator))) {
					imageUri = null;
				}
			} catch (IOException e) {
				imageUri = null;
			}

			// An empty suffix makes loadImage copy into a temp file in the external cache, which
			// onPause deletes when the activity finishes.
			loadImage(imageUri, "");

			// Clears both image sources, so a later resume finds no URI and loadImage does
			// nothing.
			startIntent.setData(null);
			startIntent.putExtra(Intent.EXTRA_STREAM, "");
		}

		int width = photoView.getWidth();
		int height = photoView.getHeight();

		UsageStats usageStats = UsageStats.getInstance();
		// The session start time is set only while pauseTime is 0.
		if(usageStats.pauseTime == 0) {
			usageStats.startTime = System.currentTimeMillis();
		}
	}

	@Override
	public final void onPause(){   	
		// Only when finishing, deletes the whole cache folder: internal cache if external storage
		// is unmounted and removable, otherwise external cache.
		if(isFinishing()){
			// Clear cache or files on destroy activity.
			boolean externalStorageAvailable = Environment.MEDIA_MOUNTED.equals(
					Environment.getExternalStorageState());
			File cacheDir;
			if ( !externalStorageAvailable && Environment.isExternalStorageRemovable() ) {
				cacheDir = getCacheDir();
			} else {
				cacheDir = getExternalCacheDir();
			}
			FileHelper.deleteRecursively(cacheDir);
		}

		UsageStats usageStats = UsageStats.getInstance();
		// Stops the session timer before appTime is saved, so the saved time includes this
		// session.
		usageStats.pauseTimer();

		SharedPreferences preferences = getSharedPreferences("stat_collector", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = preferences.edit();
		prefEditor.putLong("collector_app_time", usageStats.appTime);
		prefEditor.putBoolean("collector_feature_bough", usageStats.featureBought);
		prefEditor.putLong("collector_install_date", usageStats.installDate);
		prefEditor.putInt("collector_app_rate", usageStats.rateCount);
		prefEditor.putInt("collector_rate_cancel", usageStats.rateCancelCount);
		// featureCounters must have been filled by onCreate; every counter is written under its
		// own name.
		for(String name : (Set<String>) usageStats.featureCounters.keySet()) {
			prefEditor.putInt(name, (Integer) usageStats.featureCounters.get(name));
		}
		try {
			PackageInfo packageInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
			usageStats.versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		prefEditor.putInt("collector_app_vcode", usageStats.versionCode);
		prefEditor.apply();

		super.onPause();
	}

	@Override
	public final void onDestroy() {
		// Dismiss rate us dialog
		if(RateDialog.dialog != null){
			RateDialog.dialog.dismiss();
			RateDialog.dialog = null;
		}
		super.onDestroy();
	}

	@Override
	public final void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		int width = photoView.getWidth();
		int height = photoView.getHeight();
	}

	@Override
	public final void onContourDetected(ContourResult contourResults) {
		// Without an active FaceShapeOverlay nothing is updated and no hint is shown.
		FaceShapeOverlay faceShapeOnResultOverlay = (FaceShapeOverlay)measureController.getActiveItem();
		if(faceShapeOnResultOverlay == null) {
			return;
		}
		PointFrame frame = measureController.getActiveItem();

		List<PointF> extractedLandmarks = null;

		if(contourResults.faces != null && !contourResults.faces.isEmpty()) {
			extractedLandmarks = new ArrayList<>();
			// Joins contour groups 1 to 15 of the first face in order. The total count selects the
			// mapping: 35 or 133 points; any other count leaves the overlay unchanged.
			for (int i = 1; i <= 15; i++) {
				LandmarkGroup landmarksGroup = ((DetectedFace) contourResults.faces.get(0)).contours.get(i);
				if (landmarksGroup != null) {
					extractedLandmarks.addAll(landmarksGroup.points);
				}
			}
		}

		PointF[] bbNorm = null;
		if(frame != null && extractedLandmarks != null && extractedLandmarks.size() != 0) {
			if(extractedLandmarks.size() == 35) {
				if (extractedLandmarks.size() != 0) {
					// 35 landmarks analyze
					bbNorm = new PointF[frame.points.size()];
					// Fills the frame's slots in pairs from the even and odd index tables. The
					// loop runs length/2 times, so an odd-sized frame would leave its last slot
					// null.
					for(int i = 0; i < (bbNorm.length/2); i++) {
						bbNorm[2*i] = frame.toNormalized(extractedLandmarks.get(ContourIndices.contour35EvenIndices[i]));
						bbNorm[2*i+1] = frame.toNormalized(extractedLandmarks.get(ContourIndices.contour35OddIndices[i]));
					}

					float forhCorrMult = 0.35f;
					// Moves points 0, 1 and 11 up by 35% of the vertical gap from point 0 to point
					// 2. E.g. y0 0.30 and y2 0.40 give a shift of 0.035, so y0 becomes 0.265.
					float forhCorrValue = (bbNorm[2].y - bbNorm[0].y) * forhCorrMult;
					// Move forehead up
					bbNorm[0].y = bbNorm[0].y - forhCorrValue;
					bbNorm[1].y = bbNorm[1].y - forhCorrValue;  
					bbNorm[11].y = bbNorm[11].y - forhCorrValue;
				}	              
			} else if(extractedLandmarks.size() == 133) {
				// 133 landmarks analyze
				if (extractedLandmarks.size() != 0) {

					bbNorm = new PointF[frame.points.size()];
					bbNorm[0] = frame.toNormalized(extractedLandmarks.get(ContourIndices.contour133Indices[0]));

					// Points 2 and 10 take x from one landmark and y from another. The copy loop
					// below reads every slot, so this branch fills exactly slots 0–11 and expects
					// a 12-point frame.
					PointF over = new PointF(extractedLandmarks.get(ContourIndices.contour133Indices[2]).x,
							extractedLandmarks.get(ContourIndices.contour133Point2YIndices[0]).y);
					bbNorm[2] = frame.toNormalized(over);

					bbNorm[10] = frame.toNormalized(new PointF(extractedLandmarks.get(ContourIndices.contour133Indices[10]).x, 
							extractedLandmarks.get(ContourIndices.contour133Point10YIndices[0]).y));

					bbNorm[4] = frame.toNormalized(extractedLandmarks.get(ContourIndices.contour133Indices[4]));
					bbNorm[8] = frame.toNormalized(extractedLandmarks.get(ContourIndices.contour133Indices[8]));  
					bbNorm[6] = frame.toNormalized(extractedLandmarks.get(ContourIndices.contour133Indices[6]));
					bbNorm[1] = frame.toNormalized(extractedLandmarks.get(ContourIndices.contour133Indices[1]));
					bbNorm[11] = frame.toNormalized(extractedLandmarks.get(ContourIndices.contour133Indices[11]));
					bbNorm[5] = frame.toNormalized(extractedLandmarks.get(ContourIndices.contour133Indices[5]));
					bbNorm[9] = frame.toNormalized(extractedLandmarks.get(ContourIndices.contour133Indices[9]));
					bbNorm[3] = frame.toNormalized(extractedLandmarks.get(ContourIndices.contour133Indices[3]));
					bbNorm[7] = frame.toNormalized(extractedLandmarks.get(ContourIndices.contour133Indices[7]));
					bbNorm[5] = frame.toNormalized(extractedLandmarks.get(ContourIndices.contour133Indices[5]));

					float forhCorrMult = 0.35f;
					float forhCorrValue = (bbNorm[2].y - bbNorm[0].y) * forhCorrMult;

					// Move forehead up
					bbNorm[0].y = bbNorm[0].y - forhCorrValue;
					bbNorm[1].y = bbNorm[1].y - forhCorrValue;  
					bbNorm[11].y = bbNorm[11].y - forhCorrValue;
				}
			}
		}
		// Replaces the undo history: new copies of the points go into item 0, and one type-2
		// action holding them is pushed. That action is what reset and truncate(1) return to.
		if(bbNorm != null && bbNorm.length > 0){
			// Reset actions chain (for undo/redo) and set it with the splines
			measureController.actionQueue = new ActionQueue();

			OverlayHandler controller = measureController;
			if(controller.items.size() > 0) {
				controller.items.get(0).toString();
				PointFrame pointFrameObject = controller.items.get(0);
				pointFrameObject.points.clear();

				for(PointF point : bbNorm) {
					pointFrameObject.points.add(new PointF(point.x, point.y));
				}

				PointFrame activeItem = controller.items.get(0);
				ActionQueue queue = controller.actionQueue;
				if (queue != null) {
					queue.push(new ActionEvent(activeItem.uuid, 2, activeItem.points));
				}
				controller.invalidateView();
			}
		}

		// Show contour hint
		showContourHint(faceShapeOnResultOverlay, contourResults);
	}

	@Override
	public final void onMeasureUpdated(ContourResult contourResult) {
		// Live updates only refresh the hint; the overlay points are left as they are.
		FaceShapeOverlay faceShapeOverlay = (FaceShapeOverlay)measureController.getActiveItem();
		if(faceShapeOverlay == null) return;

		// Show contour hint
		showContourHint(faceShapeOverlay, contourResult);
	}

	public final void openCamera() {
		Intent cameraIntent = new Intent(this, CameraActivity.class);
		cameraIntent.putExtra("show_eyes_line", true);
		cameraIntent.putExtra("show_nose_line", true);
		cameraIntent.putExtra("eyesline_label", getString(R.string.vtplib_face_labels_eyes_level));
		cameraIntent.putExtra("noseline_label", getString(R.string.vtplib_face_labels_nose_level));
		// Three resource arrays describe the camera module's tutorial: ids, pictures and texts.
		cameraIntent.putExtra("tutorial_ids", new int[]{
				R.array.cam_tutorial_id_array,
				R.array.fsm_cam_tutorial_res_array,
				R.array.cam_tutorial_text_array});
		// Request code 4; the result arrives in onActivityResult as a URI string in
		// "taken_image_uri".
		startActivityForResult(cameraIntent, 4); 
	}

	public final void openGallery() {
		// Create the Intent for Image Gallery.
		Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
		 
		// Show only images, no videos or anything else
		galleryIntent.setType("image/*");
		try {
			// Request code 2; without a picker app a snackbar is shown instead.
			startActivityForResult(galleryIntent, 2);			
		} catch (ActivityNotFoundException e) {
			Snackbar.make(photoView, photoView.getResources().getText(
					R.string.photo_browser_error), Snackbar.LENGTH_LONG).show();
		}
	}

	public final void hideFabMenu() {
		cameraButton.hide();
		galleryButton.hide();
		plusButton.animate().scaleX(1f).scaleY(1f).start();
	}

	public final void loadImage(Uri imageUri, String suffix) {
		if(imageUri != null) {
			try {
				File imageFile;
				// A non-empty suffix asks FileHelper for a photo file; an empty one makes a temp
				// file prefixed "img" with Java's default ".tmp" ending.
				if(suffix.length() > 0) {
					imageFile = FileHelper.createPhotoFile(this, suffix);
				} else {
					imageFile = File.createTempFile("img", null, MainActivity.this.getExternalCacheDir());
				}

				if( imageFile != null ) {
					// Let's copy picture data from gallery to local file; a read failure shows the
					// load error below.
					try (InputStream input = getContentResolver().openInputStream(imageUri);
						 OutputStream output = new FileOutputStream(imageFile, false)) {

						byte[] buf = new byte[1024];
						int len;
						// Streams are closed on success and on failure; detection starts only if
						// at least one byte was written.
						while ((len = input.read(buf)) > 0) {
							output.write(buf, 0, len);
						}
						output.flush();
					}

					// Only a non-empty copy becomes currentFilePath. Detection is posted to
					// photoView's message queue and the progress bar shown here is hidden by
					// showContourHint.
					if(imageFile.length() > 0) {
						currentFilePath = imageFile.getAbsolutePath();
						if(currentFilePath.length() > 0) {
							progressBar.setVisibility(View.VISIBLE);
							photoView.post(new FaceDetectTask(this, currentFilePath));
						}
					}
				}
			} catch (IOException e) {
				getString(R.string.can_not_load_picture);

				// Any IOException from creating or copying the file ends here and shows a short
				// toast.
				Toast.makeText(getApplicationContext(), R.string.can_not_load_picture, Toast.LENGTH_SHORT).show();
			}
		}
	}

	public final void showContourHint(FaceShapeOverlay faceShapeOverlay, ContourResult result) {
		// Enables the overlay and redraws it. Removing this activity from the result's listeners
		// stops further callbacks from that result.
		faceShapeOverlay.enabled = true;
		measureController.invalidateView();
		if(progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
		if(result != null) {
			result.listeners.remove(this);
		}

		final SharedPreferences hintPrefs = getSharedPreferences("hint_prefs", Context.MODE_PRIVATE);
		Boolean adjustHint = hintPrefs.getBoolean("adjustContourHint", true);
		// The hint is shown while "adjustContourHint" is true (the default). Its help action is
		// handled by ContourHintListener with the same preferences.
		if(adjustHint) {
			Snackbar hintSnackbar = Snackbar.make(photoView, photoView.getResources().getText(
					R.string.adjust_contour_hint), Snackbar.LENGTH_LONG);

			hintSnackbar.setAction(R.string.menu_action_help, new ContourHintListener(this, hintPrefs));

			// The action view is reached through the snackbar's first child, which must be a
			// SnackbarContentLayout in the library layout, and its text is coloured yellow.
			View actionView = ((SnackbarContentLayout)((ViewGroup) hintSnackbar.getView()).getChildAt(0))
					.getActionView();
			((TextView) actionView).setTextColor(Color.YELLOW);
			hintSnackbar.show();
		}
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// After a grant, both request codes check every permission again before opening; any other
		// code is left to the base class.
		switch (requestCode) {
		case PERMISSIONS_CAMERA: {
			if(!PermissionHelper.isAnyPermissionMissing(MainActivity.this, PERMISSIONS)){
				openCamera();
			}
			return;
		}
		case PERMISSIONS_GALLERY: {
			if(!PermissionHelper.isAnyPermissionMissing(MainActivity.this, PERMISSIONS)){
				openGallery();
			}
			return;
		}
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK) {
			// Request code 1 only adopts takenFilePath, asks the media scanner to index it and
			// clears takenFilePath; it does not start detection.
			if(requestCode == 1) {
				currentFilePath =  takenFilePath;

				Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri contentUri = Uri.fromFile(new File(currentFilePath));
				scanIntent.setData(contentUri);
				this.sendBroadcast(scanIntent);

				takenFilePath = "";
				AppLogger.getInstance().logEvent(logTag + " OnActivityResult ", "Picture Taken");

				if(tamperGuardB < 1000)
					throw new NullPointerException();
				return;
			}

			if(requestCode == 2) {
				if(data != null) {
					Uri imageUri = data.getData();
					loadImage(imageUri, "_tmp");
				}
				AppLogger.getInstance().logEvent(logTag + " OnActivityResult ", "Picture Uploaded");

				if(tamperGuardB < 1000)
					throw new NullPointerException();
				return;
			}

			if(requestCode == 4) {
				if(data != null) {
					// The camera module returns the picture as a URI string, which is copied with
					// a "_tmp" suffix like a gallery pick.
					Uri imageUri = Uri.parse(data.getStringExtra("taken_image_uri"));
					loadImage(imageUri, "_tmp");
				}
				AppLogger.getInstance().logEvent(logTag + " OnActivityResult ", "Picture taken by cam module");

				if(tamperGuardB < 1000)
					throw new NullPointerException();
				return;
			}
		}

		// Results that are not OK, or have other request codes, pass through the B check to the
		// base class; handled codes return before super is called.
		if(tamperGuardB < 1000)
			throw new NullPointerException();

		super.onActivityResult(requestCode, resultCode, data);
	}

}
