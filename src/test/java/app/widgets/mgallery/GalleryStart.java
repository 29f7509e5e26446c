/*
 * Starts AMGallery with the "pics" JSON read from the -Dpics file and with imageHost taken from
 * -Dhost. It then finds the page fragment whose "index" argument matches the pager's current item.
 * It pumps the main looper until that page's ImageView gets a drawable, then prints the total,
 * counter, title and what the picture shows.
 */
package app.widgets.mgallery;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import dilun.DecorationApp;
import dilun.decorationowner.R;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test: starts AMGallery under Robolectric as the host does and prints what the screen shows.
 * -Dpics names the JSON file for the "pics" extra, -Dhost the image host's address (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryStart {

	@Test
	public void start() throws Exception {
		DecorationApp app = (DecorationApp) RuntimeEnvironment.getApplication();
		app.imageHost = System.getProperty("host");
		String pics = new String(Files.readAllBytes(Paths.get(System.getProperty("pics"))), StandardCharsets.UTF_8);
		AMGallery gallery = Robolectric.buildActivity(AMGallery.class,
				new Intent(app, AMGallery.class).putExtra("pics", pics)).setup().get();

		ImageView picture = null;
		for (Fragment page : gallery.getSupportFragmentManager().getFragments()) {
			// Each page's root view is its ImageView, so the matching page's view is the picture.
			if (page.getArguments().getInt("index") == gallery.pager.getCurrentItem()) {
				picture = (ImageView) page.getView();
			}
		}
		// The main looper runs until the shown page's picture arrives or fails.
		for (int i = 0; i < 3000 && picture.getDrawable() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}

		Drawable shown = picture.getDrawable();
		// Stays "none yet" if the wait runs out with no drawable.
		String what = "none yet";
		// The fallback picture is recognized by the resource it was made from; anything else is
		// read as a BitmapDrawable and reported by its pixel size.
		if (shown != null && shadowOf(shown).getCreatedFromResId() == R.drawable.ic_app) {
			what = "the app icon";
		} else if (shown != null) {
			Bitmap bitmap = ((BitmapDrawable) shown).getBitmap();
			what = bitmap.getWidth() + "x" + bitmap.getHeight() + " px";
		}
		System.out.println("total: " + gallery.totalText.getText());
		System.out.println("counter: " + gallery.counterText.getText());
		System.out.println("title: " + gallery.indexText.getText());
		System.out.println("picture: " + what);
	}

}
