package com.zalnebex.missionh.fecondator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Lance le jeu sur l'ecran 2560x1600 de robolectric.properties, joue les touchers de -Dtouches
 * ("x,y,duree_ms x,y,duree_ms ...") et ecrit ce que montre l'ecran dans target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Lancement extends Partie {
	@Test
	public void lance() throws Exception {
		attend(1000);
		for (String toucher : System.getProperty("touches", "").trim().split("\\s+")) {
			if (toucher.isEmpty())
				continue;
			String[] t = toucher.split(",");
			appuie(Integer.parseInt(t[0]), Integer.parseInt(t[1]), Integer.parseInt(t[2]));
			attend(1000);
		}
		View ecran = activite.getWindow().getDecorView();
		Bitmap image = Bitmap.createBitmap(ecran.getWidth(), ecran.getHeight(), Bitmap.Config.ARGB_8888);
		ecran.draw(new Canvas(image));
		try (FileOutputStream sortie = new FileOutputStream("target/screen.png")) {
			image.compress(Bitmap.CompressFormat.PNG, 100, sortie);
		}
	}
}
