package com.calnotro;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.daldenix.calnotro.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start, as README's start command runs it: the local server, then MenuActivity through
 * its real lifecycle with the home screen in its first tab. Prints what the screen shows and saves
 * a screenshot to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class AppStart extends ScreenTestBase {

	@Test
	public void start() throws Exception {
		final Activity home = startHome();
		System.out.println("MenuActivity shows " + home.getClass().getSimpleName() + " in its first tab");
		waitUntil(() -> ((TextView) home.findViewById(R.id.main_temp)).getText().length() > 0
				&& ((TextView) home.findViewById(R.id.main_hintText)).getText().length() > 0);
		System.out.println("The screen shows: " + texts(home.getWindow().getDecorView()));
		View root = home.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		FileOutputStream out = new FileOutputStream("target/start.png");
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: target/start.png");
	}
}
