/*
 * Checks the camera choice screen: which tab shows first, how the four choices switch tabs or
 * start the AR screens, and how AR navigation depends on GPS and on its assets having been
 * extracted. Before each test, asynchronous tasks are made to run at once on the calling thread
 * and the screen is built. A test can override the executor again to hold tasks back. The shared
 * camera is released after each test.
 */
package com.calnotro.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.TextView;

import com.calnotro.ScreenTestBase;
import com.calnotro.activity.CameraSelectionActivity;
import com.calnotro.activity.CaptureActivity;
import com.calnotro.activity.QuickCodeActivity;
import com.calnotro.util.camera.CameraInstance;
import com.daldenix.calnotro.R;
import com.metaio.Example.ARELViewActivity;
import com.qualcomm.QCARSamples.ImageTargets.ImageTargets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class CameraSelectionActivityTest extends ScreenTestBase {
	private CameraSelectionActivity selection;

	@Before
	public void open() {
		// the AR assets are extracted at once, so the scene path is there before any choice
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Building with an explicit intent gives the screen the same start a launcher-made intent
		// would, so its tabs are set up by its own onCreate.
		Context app = RuntimeEnvironment.getApplication();
		selection = Robolectric.buildActivity(CameraSelectionActivity.class,
				new Intent(app, CameraSelectionActivity.class)).setup().get();
	}

	@After
	public void releaseCamera() {
		// CameraInstance is reached through static calls, so its state outlives a test; releasing
		// it here keeps the next test's screen from inheriting the previous camera.
		CameraInstance.release();
	}

	@Test
	public void theScannerShowsFirstAndTheChoicesSwitchTabsOrOpenTheArScreens() {
		// A tab's tag is the class name of the activity it hosts, so comparing tags with class
		// names tells which screen is showing without opening it.
		assertEquals(QuickCodeActivity.class.getName(), selection.getTabHost().getCurrentTabTag());
		selection.findViewById(R.id.camera_selection4).performClick();
		assertEquals(CaptureActivity.class.getName(), selection.getTabHost().getCurrentTabTag());
		selection.findViewById(R.id.camera_selection3).performClick();
		assertEquals(QuickCodeActivity.class.getName(), selection.getTabHost().getCurrentTabTag());

		// Unlike choices three and four, choice one leaves the tabs alone and starts the image
		// target screen as a separate activity.
		selection.findViewById(R.id.camera_selection1).performClick();
		assertEquals(ImageTargets.class.getName(), nextStarted(selection).getComponent().getClassName());
	}

	@Test
	public void arNavigationAsksForGpsFirst() {
		LocationManager location = (LocationManager) selection.getSystemService(Context.LOCATION_SERVICE);
		// Turning GPS off through the location manager's shadow is what makes the screen show its
		// dialog instead of starting AR.
		shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		selection.findViewById(R.id.camera_selection2).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("亲，您的GPS还没打开哦，只有打开GPS才能使用AR导航功能哟！",
				((TextView) dialog.findViewById(R.id.message)).getText().toString());
		// The dialog's positive button sends the user to the system location settings rather than
		// straight into AR.
		dialog.findViewById(R.id.positiveButton).performClick();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStarted(selection).getAction());

		shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// With GPS on, the same choice now starts the AR view. The scene path extra exists because
		// the extraction already ran synchronously in open().
		selection.findViewById(R.id.camera_selection2).performClick();
		Intent ar = nextStarted(selection);
		assertEquals(ARELViewActivity.class.getName(), ar.getComponent().getClassName());
		assertEquals("/data/data/com.daldenix.calnotro/files/TutorialLocationBasedAR/arelConfig.xml",
				ar.getStringExtra("com.daldenix.calnotro.AREL_SCENE"));
	}

	@Test
	public void arNavigationWaitsUntilItsAssetsAreExtracted() {
		// the extraction has not run yet when the user chooses AR navigation
		List<Runnable> extraction = new ArrayList<Runnable>();
		// Collecting the tasks instead of running them keeps the extraction pending. The `early`
		// screen is therefore built before its assets exist.
		ShadowPausedAsyncTask.overrideExecutor(extraction::add);
		CameraSelectionActivity early = Robolectric.buildActivity(CameraSelectionActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CameraSelectionActivity.class)).setup().get();
		LocationManager location = (LocationManager) early.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		early.findViewById(R.id.camera_selection2).performClick();
		// While the assets are missing, the choice starts nothing and only shows a toast asking
		// the user to wait.
		assertNull(nextStarted(early));
		assertEquals("亲，正在进入导航中，请稍等片刻！", ShadowToast.getTextOfLatestToast());

		extraction.forEach(Runnable::run);
		// Once the held tasks have run, the same click starts AR with the scene path filled in.
		early.findViewById(R.id.camera_selection2).performClick();
		assertEquals("/data/data/com.daldenix.calnotro/files/TutorialLocationBasedAR/arelConfig.xml",
				nextStarted(early).getStringExtra("com.daldenix.calnotro.AREL_SCENE"));
	}
}
