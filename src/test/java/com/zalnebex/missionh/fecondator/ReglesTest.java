/*
 * Checks, one at a time, the rules the game functions rely on, either on the game Partie starts or
 * on objects built directly. The rules covered are how collisions use widths, how an ovule steps
 * and rebounds, the cap and colours of the desire gauge, which buttons may charge or shoot, and
 * that the timer holds a single callback. The test that reads pixels runs in native graphics mode
 * so that drawing yields real colours.
 */
package com.zalnebex.missionh.fecondator;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/** Les regles sur lesquelles reposent les fonctions du jeu. */
public class ReglesTest extends Partie {

	@Test
	public void collisionParLesLargeurs() {
		Fecondator.Ovule a = ovule(0), b = ovule(1);
		a.setPosition(500, 500);
		//largeurs 120 et 120 : centres a 120 pixels, ils se touchent
		b.setPosition(620, 500);
		assertTrue(a.collision(b));
		// At 121 pixels apart they no longer touch, so a distance of exactly 120 counts as
		// touching.
		b.setPosition(621, 500);
		assertFalse(a.collision(b));
		//spermatozoide 60x30 : le rayon ne tient compte que des largeurs (90), pas des hauteurs (75)
		Fecondator.Spermatozoide s = substrat.penis.ejacule();
		s.setPosition(530, 500 + 60 + 90 - 15);
		assertTrue(s.collision(a));
	}

	@Test
	public void ovulePremierPasEtRebonds() {
		// Built with scale 1f rather than taken from the game, so it moves only when bouge is
		// called here.
		Fecondator.Ovule o = jeu.new Ovule(Fecondator.Gamete.HUMAIN, 1f);
		o.setPosition(500, 300);
		o.bouge();
		// The first step from rest must be a multiple of 4 from 4 to 16 on each axis, in either
		// direction.
		int dx = Math.abs(o.getPosX() - 500), dy = Math.abs(o.getPosY() - 300);
		assertTrue(dx % 4 == 0 && dx >= 4 && dx <= 16);
		assertTrue(dy % 4 == 0 && dy >= 4 && dy <= 16);
		//{x precedent, x, y precedent, y} puis la position attendue apres un pas et apres deux
		int[][] cas = {
				{1707, 1713, 300, 300, 1707, 300, 1701, 300},
				{131, 127, 300, 300, 131, 300, 135, 300},
				{500, 500, 697, 703, 500, 697, 500, 691},
				{500, 500, 66, 62, 500, 66, 500, 70}};
		for (int[] c : cas) {
			// Two positions in a row give the ovule its previous and current place. At an edge the
			// cases expect the step between them to be reversed: 1707 then 1713 (+6) goes back to
			// 1707, then to 1701.
			o.setPosition(c[0], c[2]);
			o.setPosition(c[1], c[3]);
			o.bouge();
			assertArrayEquals(new int[] {c[4], c[5]}, new int[] {o.getPosX(), o.getPosY()});
			o.bouge();
			assertArrayEquals(new int[] {c[6], c[7]}, new int[] {o.getPosX(), o.getPosY()});
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void desirPlafonneEtCouleursDeLaJauge() throws Exception {
		enleveConsigne();
		touche(MotionEvent.ACTION_DOWN, xBouton(0), 1200);
		// 1000 ms is about 62 frames of 16 ms, well past 45, so desire must stop at 45.
		attend(1000);
		assertEquals(45, substrat.penis.getDesir());
		View vue = jeu.getView();
		Bitmap ecran = Bitmap.createBitmap(vue.getWidth(), vue.getHeight(), Bitmap.Config.ARGB_8888);
		vue.draw(new Canvas(ecran));
		//batonnets 0 et 20 verts, 21 et 35 oranges, 36 et 44 rouges
		int[] y = {1310, 1210, 1205, 1135, 1130, 1090};
		int[] couleurs = {0xFF00FF00, 0xFF00FF00, 0xFFFF6501, 0xFFFF6501, 0xFFFF0000, 0xFFFF0000};
		for (int i = 0; i < y.length; i++)
			assertEquals(Integer.toHexString(couleurs[i]), Integer.toHexString(ecran.getPixel(180, y[i])));
		//le bouton tenu montre son image _alt
		Bitmap alt = BitmapFactory.decodeStream(activite.getAssets().open("bouton_humain_alt.png"));
		// Pixel (10, 10) of the held button's _alt image must appear on screen at (1505, 1085).
		assertEquals(alt.getPixel(10, 10), ecran.getPixel(1505, 1085));
	}

	@Test
	public void boutonBloqueOuInactifNeChargeNiNeTire() {
		enleveConsigne();
		touche(MotionEvent.ACTION_DOWN, xBouton(0), 1200);
		attend(200);
		int desir = substrat.penis.getDesir();
		//la carpe est bloquee pendant la charge de l'humain
		touche(MotionEvent.ACTION_MOVE, xBouton(1), 1200);
		attend(200);
		touche(MotionEvent.ACTION_UP, xBouton(1), 1200);
		assertEquals(desir, substrat.penis.getDesir());
		assertNull(champ(substrat, "__spermatozoide"));
		//un bouton inactif
		bouton(0).fixeEtat(Fecondator.Bouton.INACTIF);
		appuie(xBouton(0), 1200, 200);
		assertEquals(desir, substrat.penis.getDesir());
		assertNull(champ(substrat, "__spermatozoide"));
	}

	@Test
	public void timerAUneSeulePlace() {
		List<String> appels = new ArrayList<>();
		Fecondator.Timer timer = jeu.new Timer();
		// Registering b replaces a, so actualise calls only b, and after annule nothing runs.
		timer.enregistre(t -> appels.add("a"));
		timer.enregistre(t -> appels.add("b"));
		timer.actualise();
		timer.annule();
		timer.actualise();
		assertEquals(List.of("b"), appels);
	}

	@Test
	public void relacheSansDesirNeTirePas() {
		enleveConsigne();
		// Down then up with no time in between leaves desire at 0, so the release fires nothing.
		touche(MotionEvent.ACTION_DOWN, xBouton(0), 1200);
		touche(MotionEvent.ACTION_UP, xBouton(0), 1200);
		assertEquals(0, substrat.penis.getDesir());
		assertNull(champ(substrat, "__spermatozoide"));
	}
}
