package com.zalnebex.missionh.fecondator;

import android.app.FragmentTransaction;
import android.content.ContentResolver;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import processing.core.PApplet;

public class MainActivity extends TimedActivity{

	private static final String MAIN_FRAGMENT_TAG = "main_fragment";

	// the class extending PApplet that we will instantiate automatically
	PApplet fragment;
	private ContentResolver cResolver;

	// Id to identity the Processing View.
	// The integer is arbitrary.
	int viewId = 0x1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Force fullscreen
		Window window = getWindow();
		// Must be called before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		//Defini les attributs du contentResolver
		cResolver = getContentResolver();
		//passe la luminosite du systeme en mode manuel
		Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);

		FrameLayout frame = new FrameLayout(this);
		frame.setId(viewId);

		setContentView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		// On recreation the FragmentManager restores the sketch by tag, and adding it again would
		// stack a second one.
		if (savedInstanceState == null) {
			// Create new fragment and transaction
			fragment = new Fecondator();
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.add(frame.getId(), fragment, MAIN_FRAGMENT_TAG).commit();
		} else
			// Get instance of fragment if it already exists
			fragment = (PApplet) getFragmentManager().findFragmentByTag(MAIN_FRAGMENT_TAG);
	}

	//a chaque toucher, on retablit la luminosite de l'ecran
	@Override
    public boolean onTouchEvent(MotionEvent event) {
        // onCreate sets brightness mode to manual so this value applies. Writing system settings
        // needs the WRITE_SETTINGS permission. Returning true consumes the touch.
        Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, TimedActivity.BRIGHTNESS);
        return true;
    }

	// Pass the back event to the embedded PApplet
	@Override
	public void onBackPressed() {
		// Lets the sketch react before the default back handling runs.
		fragment.onBackPressed();
		super.onBackPressed();

	}
}
