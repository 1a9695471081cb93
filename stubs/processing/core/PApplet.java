/*
 * Remplacant (stand-in) du moteur Processing pour Android, dans la forme ou PApplet est un
 * android.app.Fragment, qu'aucun depot ne sert : seuls les membres qu'appelle le sketch.
 * Une boucle de 60 images par seconde sur le Looper principal (setup puis draw), un dessin dans
 * une image hors ecran que la vue affiche, et le toucher de la vue dans mouseX, mouseY, mousePressed.
 */
package processing.core;

import android.app.Fragment;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class PApplet extends Fragment {
	public static final int LANDSCAPE = 2;

	public int displayWidth;
	public int displayHeight;
	public int mouseX;
	public int mouseY;
	public boolean mousePressed;

	//..dessin hors ecran et boucle d'images
	private Bitmap __ecran;
	private Canvas __toile;
	private final Paint __remplissage = new Paint();
	private View __vue;
	private final Handler __boucle = new Handler(Looper.getMainLooper());
	private final Random __hasard = new Random();
	private long __debut;
	private boolean __pret;

	private final Runnable __image = new Runnable() {
		public void run() {
			if (!__pret) {
				__debut = SystemClock.uptimeMillis();
				__pret = true;
				setup();
			}
			draw();
			__vue.invalidate();
			__boucle.postDelayed(this, 1000 / 60);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		DisplayMetrics ecran = getResources().getDisplayMetrics();
		displayWidth = ecran.widthPixels;
		displayHeight = ecran.heightPixels;
		__ecran = Bitmap.createBitmap(displayWidth, displayHeight, Bitmap.Config.ARGB_8888);
		__toile = new Canvas(__ecran);
		__vue = new View(getActivity()) {
			@Override
			protected void onDraw(Canvas canvas) {
				canvas.drawBitmap(__ecran, 0, 0, null);
			}

			@Override
			public boolean onTouchEvent(MotionEvent event) {
				mouseX = (int) event.getX();
				mouseY = (int) event.getY();
				mousePressed = event.getActionMasked() != MotionEvent.ACTION_UP;
				if (!mousePressed)
					mouseReleased();
				return true;
			}
		};
		return __vue;
	}

	@Override
	public void onResume() {
		super.onResume();
		__boucle.post(__image);
	}

	@Override
	public void onPause() {
		super.onPause();
		__boucle.removeCallbacks(__image);
	}

	//..points d'accroche du sketch
	public void setup() {}

	public void draw() {}

	public void mouseReleased() {}

	public void onBackPressed() {}

	//..moteur
	public int millis() {
		return (int) (SystemClock.uptimeMillis() - __debut);
	}

	/**
	 * Only LANDSCAPE has an effect here. In Processing for Android, PORTRAIT also sets the
	 * requested orientation.
	 */
	public void orientation(int which) {
		if (which == LANDSCAPE)
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	public void exit() {
		__boucle.removeCallbacks(__image);
		getActivity().finish();
	}

	public PImage loadImage(String filename) {
		try (InputStream flux = getActivity().getAssets().open(filename)) {
			return new PImage(BitmapFactory.decodeStream(flux));
		} catch (IOException e) {
			return null;
		}
	}

	//..dessin
	public void image(PImage img, float a, float b, float c, float d) {
		__toile.drawBitmap(img.bitmap, null, new RectF(a, b, a + c, b + d), null);
	}

	public void background(float gray) {
		__toile.drawColor(Color.rgb((int) gray, (int) gray, (int) gray));
	}

	public void fill(float gray) {
		fill(gray, gray, gray);
	}

	public void fill(float v1, float v2, float v3) {
		__remplissage.setColor(Color.rgb((int) v1, (int) v2, (int) v3));
	}

	/**
	 * Draws the fill only, with no outline. Processing also strokes a rectangle with its default
	 * black stroke unless noStroke was called.
	 */
	public void rect(float a, float b, float c, float d) {
		__toile.drawRect(a, b, a + c, b + d, __remplissage);
	}

	//..calcul
	public float random(float low, float high) {
		return low >= high ? low : low + __hasard.nextFloat() * (high - low);
	}

	static public final int parseInt(float what) {
		return (int) what;
	}

	static public final float parseFloat(int what) {
		return what;
	}

	static public final float pow(float n, float e) {
		return (float) Math.pow(n, e);
	}

	static public final int ceil(float n) {
		return (int) Math.ceil(n);
	}

	static public final int floor(float n) {
		return (int) Math.floor(n);
	}

	static public final float min(float a, float b) {
		return Math.min(a, b);
	}

	static public String[] concat(String[] a, String[] b) {
		String[] c = new String[a.length + b.length];
		System.arraycopy(a, 0, c, 0, a.length);
		System.arraycopy(b, 0, c, a.length, b.length);
		return c;
	}

	//sur Android le sketch demarre par son Activity : main ne fait rien
	static public void main(String[] args) {}
}
