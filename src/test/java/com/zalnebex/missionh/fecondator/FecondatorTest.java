package com.zalnebex.missionh.fecondator;

import android.app.Fragment;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import org.junit.Test;

import static org.junit.Assert.*;

/** Un test par job de ../shared/JOBS.md, depuis MainActivity. */
public class FecondatorTest extends Partie {

	@Test
	public void demarrage() throws Exception {
		assertTrue(activite.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue((activite.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
				Settings.System.getInt(activite.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE));
		Fragment sketch = activite.getFragmentManager().findFragmentByTag("main_fragment");
		assertSame(jeu, sketch);
		assertEquals(0x1000, ((android.view.View) sketch.getView().getParent()).getId());
		assertNotNull(substrat);
		int x = ovule(0).getPosX(), y = ovule(0).getPosY();
		attend(100);
		assertTrue(x != ovule(0).getPosX() || y != ovule(0).getPosY());
		//recreee, l'activite retrouve le sketch par son tag
		activite = controleur.recreate().get();
		assertEquals(1, activite.getFragmentManager().getFragments().size());
		assertSame(activite.fragment, activite.getFragmentManager().findFragmentByTag("main_fragment"));
	}

	@Test
	public void retourArriere() {
		activite.onBackPressed();
		assertTrue(activite.isFinishing());
	}
}
