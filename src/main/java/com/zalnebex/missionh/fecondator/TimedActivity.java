package com.zalnebex.missionh.fecondator;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;

/**
 * Activite qui baisse la luminosite de l'ecran apres une minute sans toucher.
 * Chaque toucher relance le compte a rebours et passe par onTouchEvent avant les vues.
 */
public class TimedActivity extends Activity {
	//..Constantes
	//luminosite retablie a chaque toucher
	public static final int BRIGHTNESS = 255;
	private static final int LUMINOSITE_VEILLE = 20;
	private static final int DELAI = 60000;

	//..Variables de la classe
	private final Handler __handler = new Handler(Looper.getMainLooper());
	private final Runnable __veille = new Runnable() {
		public void run() {
			Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, LUMINOSITE_VEILLE);
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		relanceDelai();
	}

	@Override
	protected void onPause() {
		super.onPause();
		__handler.removeCallbacks(__veille);
	}

	//la vue du sketch prend chaque toucher : on le voit ici d'abord
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		relanceDelai();
		onTouchEvent(event);
		return super.dispatchTouchEvent(event);
	}

	private void relanceDelai() {
		__handler.removeCallbacks(__veille);
		__handler.postDelayed(__veille, DELAI);
	}
}
