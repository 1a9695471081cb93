/*
 * Drives whole games through MainActivity as Partie sets them up. Each test taps, holds and
 * releases the three buttons with touch events, advances the main looper by simulated
 * milliseconds, then reads the game's private state by reflection through champ. Timings rest on
 * frames of 1000 / 60 = 16 ms, so tire(type, 45) holds a button for 750 ms.
 */
package com.zalnebex.missionh.fecondator;

import android.app.Fragment;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import org.junit.Test;

import static org.junit.Assert.*;

/** Un test par fonction du jeu, depuis MainActivity. */
public class FecondatorTest extends Partie {

	@Test
	public void demarrage() throws Exception {
		assertTrue(activite.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue((activite.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
				Settings.System.getInt(activite.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE));
		// The sketch must be found by the tag main_fragment and hosted in the container whose id
		// is 0x1000.
		Fragment sketch = activite.getFragmentManager().findFragmentByTag("main_fragment");
		assertSame(jeu, sketch);
		assertEquals(0x1000, ((android.view.View) sketch.getView().getParent()).getId());
		assertNotNull(substrat);
		// 100 ms is about six 16 ms frames, enough for the first ovule to have moved on at least
		// one axis.
		int x = ovule(0).getPosX(), y = ovule(0).getPosY();
		attend(100);
		assertTrue(x != ovule(0).getPosX() || y != ovule(0).getPosY());
		//recreee, l'activite retrouve le sketch par son tag
		activite = controleur.recreate().get();
		// A count of one rules out a second sketch stacked on top of the restored one.
		assertEquals(1, activite.getFragmentManager().getFragments().size());
		assertSame(activite.fragment, activite.getFragmentManager().findFragmentByTag("main_fragment"));
	}

	@Test
	public void retourArriere() {
		activite.onBackPressed();
		assertTrue(activite.isFinishing());
	}

	@Test
	public void consigne() {
		// While the instructions are shown, 10 frames of holding (166 ms) must not raise desire.
		// Only after the centre tap clears them does holding the human button at x 1730 charge it.
		tire(Fecondator.Gamete.HUMAIN, 10);
		assertEquals(0, substrat.penis.getDesir());
		assertTrue((Boolean) champ(substrat, "__isBeginning"));
		enleveConsigne();
		assertFalse((Boolean) champ(substrat, "__isBeginning"));
		touche(MotionEvent.ACTION_DOWN, xBouton(0), 1200);
		attend(100);
		assertTrue(substrat.penis.getDesir() > 0);
	}

	@Test
	@org.robolectric.annotation.Config(qualifiers = "w1920dp-h800dp-land-mdpi")
	public void ovules() {
		for (int t = 0; t < 3; t++) {
			Fecondator.Ovule o = ovule(t);
			assertEquals(t, o.getType());
			//echelle du plus petit facteur : min(1920/2560, 800/1600) = 0.5
			assertEquals(60, o.getWidth());
			int x = o.getPosX();
			// The 16-pixel margin matches the largest first step that ReglesTest accepts, so an
			// ovule one step past a bound still passes.
			attend(2000);
			assertNotEquals(x, o.getPosX());
			assertTrue(o.getPosX() >= Fecondator.Substrat.BORNEX_INF - 16 && o.getPosX() <= Fecondator.Substrat.BORNEX_SUP + 16);
			assertTrue(o.getPosY() >= Fecondator.Substrat.BORNEY_INF - 16 && o.getPosY() <= Fecondator.Substrat.BORNEY_SUP + 16);
		}
	}

	@Test
	public void charge() {
		enleveConsigne();
		touche(MotionEvent.ACTION_DOWN, xBouton(1), 1200);
		// 10 * 1000 / 60 = 166 ms, about ten 16 ms frames, so a desire of 9 to 11 allows one frame
		// of drift either way. The gauge must show the same value.
		attend(10 * 1000 / 60);
		int desir = substrat.penis.getDesir();
		assertTrue(desir >= 9 && desir <= 11);
		assertEquals(desir, ((Fecondator.IndicateurDesir) champ(substrat, "__indicateur")).getIntensite());
		assertFalse(bouton(1).estBloque());
		assertTrue(bouton(0).estBloque() && bouton(2).estBloque());
	}

	@Test
	public void tir() {
		enleveConsigne();
		// -1 matches no type, so every ovule goes to y 60, off the shot's path.
		placeOvules(-1);
		touche(MotionEvent.ACTION_DOWN, xBouton(2), 1200);
		attend(300);
		int desir = substrat.penis.getDesir();
		touche(MotionEvent.ACTION_UP, xBouton(2), 1200);
		// The tortoise shot starts at (132, 468). After one 16 ms frame it has moved right by the
		// desire it was fired with.
		Fecondator.Spermatozoide s = champ(substrat, "__spermatozoide");
		assertEquals(Fecondator.Gamete.TORTUE, s.getType());
		assertEquals(132, s.getPosX());
		assertEquals(468, s.getPosY());
		assertEquals(0, ((Fecondator.IndicateurDesir) champ(substrat, "__indicateur")).getIntensite());
		assertEquals(3, boutonsBloques());
		attend(16);
		assertEquals(132 + desir, s.getPosX());
	}

	@Test
	public void bonOvule() {
		enleveConsigne();
		// The carp ovule, index 1, sits at y 423 on the shot's path.
		placeOvules(Fecondator.Gamete.CARPE);
		tire(Fecondator.Gamete.CARPE, 45);
		attend(1000);
		assertEquals(Fecondator.Ovule.FECONDE, ovule(1).getEtat());
		assertNull(champ(substrat, "__spermatozoide"));
		// The timer must hold the fertilisation animation of index 1. Its step advances once in a
		// further second, and 3.5 s later the timer is empty, the carp button is inactive and the
		// other two are free.
		Fecondator.Animation animation = this.<Fecondator.Animation[]>champ(substrat, "__animations")[1];
		assertSame(animation, champ(champ(substrat, "__timer"), "__element"));
		int etape = champ(animation, "__etape");
		attend(1000);
		assertEquals(etape + 1, (int) champ(animation, "__etape"));
		attend(3500);
		assertNull(champ(champ(substrat, "__timer"), "__element"));
		assertFalse(bouton(1).estActif());
		assertFalse(bouton(0).estBloque() || bouton(2).estBloque());
		assertEquals(1, (int) champ(substrat, "__nbr_fecondations"));
	}

	@Test
	public void mauvaisOvule() {
		enleveConsigne();
		// A tortoise shot on the human ovule puts __erreur on the timer and leaves the ovule
		// unfertilised. All buttons are still blocked 2.5 s after the release and all are free by
		// 3.5 s.
		placeOvules(Fecondator.Gamete.HUMAIN);
		tire(Fecondator.Gamete.TORTUE, 45);
		attend(1000);
		assertSame(champ(substrat, "__erreur"), champ(champ(substrat, "__timer"), "__element"));
		assertEquals(Fecondator.Ovule.NON_FECONDE, ovule(0).getEtat());
		attend(1500);
		assertEquals(3, boutonsBloques());
		attend(1000);
		assertEquals(0, boutonsBloques());
	}

	@Test
	public void rate() {
		enleveConsigne();
		// With nothing in the path, the shot is gone within a second, desire is back to 0 and no
		// button stays blocked.
		placeOvules(-1);
		tire(Fecondator.Gamete.HUMAIN, 45);
		attend(1000);
		assertNull(champ(substrat, "__spermatozoide"));
		assertEquals(0, substrat.penis.getDesir());
		assertEquals(0, boutonsBloques());
	}

	@Test
	public void fin() {
		enleveConsigne();
		// Each round fertilises the ovule of type t with its own gamete. 6000 ms covers the 5.5 s
		// that bonOvule waits after a hit before the buttons are free.
		for (int t = 0; t < 3; t++) {
			placeOvules(t);
			tire(t, 45);
			attend(6000);
		}
		assertSame(champ(substrat, "__msg_fin"), champ(champ(substrat, "__timer"), "__element"));
		assertFalse(activite.isFinishing());
		// Tapping the centre while the end message is up closes the game.
		appuie(1280, 800, 20);
		assertTrue(activite.isFinishing());
	}

	//la consigne est encore affichee
	@Test
	public void boutonRetour() {
		// A press at (135, 1380) ends the activity without the instructions being cleared first.
		appuie(135, 1380, 20);
		assertTrue(activite.isFinishing());
	}

	@Test
	public void luminosite() throws Exception {
		// 61000 ms passes the 60000 ms DELAI of TimedActivity, so brightness must have dropped
		// below BRIGHTNESS. A single 20 ms tap at (2400, 200) must bring it back to 255.
		attend(61000);
		assertTrue(Settings.System.getInt(activite.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) < TimedActivity.BRIGHTNESS);
		appuie(2400, 200, 20);
		assertEquals(TimedActivity.BRIGHTNESS, Settings.System.getInt(activite.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
	}
}
