package com.zalnebex.missionh.fecondator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Lance le jeu sur l'ecran 2560x1600 de robolectric.properties, joue les touchers de -Dtouches
 * ("x,y,duree_ms x,y,duree_ms ...") et ecrit ce que montre l'ecran dans target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Lancement {
	@Test
	public void lance() throws Exception {
		MainActivity activite = Robolectric.setupActivity(MainActivity.class);
		attend(1000);
		for (String toucher : System.getProperty("touches", "").trim().split("\\s+")) {
			if (toucher.isEmpty())
				continue;
			String[] t = toucher.split(",");
			touche(activite, MotionEvent.ACTION_DOWN, t);
			attend(Integer.parseInt(t[2]));
			touche(activite, MotionEvent.ACTION_UP, t);
			attend(1000);
		}
		View ecran = activite.getWindow().getDecorView();
		Bitmap image = Bitmap.createBitmap(ecran.getWidth(), ecran.getHeight(), Bitmap.Config.ARGB_8888);
		ecran.draw(new Canvas(image));
		try (FileOutputStream sortie = new FileOutputStream("target/screen.png")) {
			image.compress(Bitmap.CompressFormat.PNG, 100, sortie);
		}
	}

	private static void touche(MainActivity activite, int action, String[] t) {
		long maintenant = SystemClock.uptimeMillis();
		activite.dispatchTouchEvent(MotionEvent.obtain(maintenant, maintenant, action, Float.parseFloat(t[0]), Float.parseFloat(t[1]), 0));
	}

	private static void attend(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
