package com.zalnebex.missionh.fecondator;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Une partie lancee par MainActivity, ses touchers et ses images, pour les tests et le lancement. */
@RunWith(RobolectricTestRunner.class)
public abstract class Partie {
	ActivityController<MainActivity> controleur;
	MainActivity activite;
	Fecondator jeu;
	Fecondator.Substrat substrat;

	@Before
	public void demarre() {
		controleur = Robolectric.buildActivity(MainActivity.class).setup();
		activite = controleur.get();
		attend(20);
		jeu = (Fecondator) activite.fragment;
		substrat = jeu.substrat;
	}

	void attend(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	void touche(int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		activite.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	//appui de ms millisecondes en (x, y)
	void appuie(int x, int y, int ms) {
		touche(MotionEvent.ACTION_DOWN, x, y);
		attend(ms);
		touche(MotionEvent.ACTION_UP, x, y);
	}

	void enleveConsigne() {
		appuie(1280, 800, 20);
	}

	//centre du bouton d'un type : humain, carpe, tortue
	static int xBouton(int type) {
		return new int[] {1730, 1130, 540}[type];
	}

	Fecondator.Bouton bouton(int type) {
		return this.<Fecondator.Bouton[]>champ(substrat, "__boutons")[type];
	}

	int boutonsBloques() {
		int n = 0;
		for (int t = 0; t < 3; t++)
			if (bouton(t).estBloque())
				n++;
		return n;
	}

	Fecondator.Ovule ovule(int type) {
		return this.<Fecondator.Ovule[]>champ(substrat, "__ovules")[type];
	}

	//immobile en (x, y)
	void place(Fecondator.Ovule o, int x, int y) {
		o.setPosition(x, y);
		o.setPosition(x, y);
	}

	//ovules hors du trajet du spermatozoide, sauf celui de type "cible" s'il y en a un
	void placeOvules(int cible) {
		for (int t = 0; t < 3; t++)
			place(ovule(t), 300 + 500 * t, t == cible ? 423 : 60);
	}

	//tire un spermatozoide du type donne apres "images" images de desir
	void tire(int type, int images) {
		appuie(xBouton(type), 1200, images * 1000 / 60);
	}

	@SuppressWarnings("unchecked")
	<T> T champ(Object objet, String nom) {
		try {
			Field f = objet.getClass().getDeclaredField(nom);
			f.setAccessible(true);
			return (T) f.get(objet);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
