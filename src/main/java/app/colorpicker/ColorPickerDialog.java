/*
 * Shows an Android alert dialog for picking a color from a vertical hue strip and a
 * saturation/brightness square, with the current choice kept in the shared hsv array. Touch
 * handlers on the two views write into hsv through the static setters. They then move the cursor
 * or target marker and repaint the new-color swatch, while the old-color swatch keeps the starting
 * color. The positive button reports the color rebuilt from hsv to the listener; the negative
 * button and a dialog cancel both report onCancel. Marker placement needs measured view sizes, so
 * the first placement waits for a layout pass, and callers build the object and then call show().
 */
package app.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import yuku.ambilwarna.AmbilWarnaKotak;
import yuku.ambilwarna.R;

public class ColorPickerDialog {
	public interface ColorPickerListener {
		public void onCancel(ColorPickerDialog dialog);
		
		public void onColorSelected(ColorPickerDialog dialog, int color);
	}
	
	public final AlertDialog dialog;
	public final ColorPickerListener listener;
	/**
	 * Holds hue in degrees and saturation and brightness in 0..1, as Color.colorToHSV fills it;
	 * every accessor and toColor read or write this one array.
	 */
	public final float[] hsv = new float[3];
	private final CharSequence positiveText, negativeText;
	public final ViewGroup viewContainer;
	public final View hueView;
	public final AmbilWarnaKotak satBriView;
	public final ImageView cursorView;
	public final View oldColorView;
	public final View newColorView;
	public final ImageView targetView;
	

	public ColorPickerDialog(Context context, int color, ColorPickerListener listener, String positiveText, String negativeText) {
		this.listener = listener;
		
		Color.colorToHSV(color, hsv);
		
		this.positiveText = positiveText;
		this.negativeText = negativeText;
		
		final View dialogView = LayoutInflater.from(context).inflate(R.layout.ambilwarna_dialog, null);
		this.hueView = dialogView.findViewById(R.id.ambilwarna_viewHue);
		this.satBriView = (AmbilWarnaKotak) dialogView.findViewById(R.id.ambilwarna_viewSatBri);
		this.cursorView = (ImageView) dialogView.findViewById(R.id.ambilwarna_cursor);
		this.oldColorView = dialogView.findViewById(R.id.ambilwarna_oldColor);
		this.newColorView = dialogView.findViewById(R.id.ambilwarna_newColor);
		this.targetView = (ImageView) dialogView.findViewById(R.id.ambilwarna_target);
		this.viewContainer = (ViewGroup) dialogView.findViewById(R.id.ambilwarna_viewContainer);
		
		// The square gets the starting hue so it draws the matching gradient before any touch.
		this.satBriView.setHue(getHue());
		this.oldColorView.setBackgroundColor(color);
		this.newColorView.setBackgroundColor(color);
		this.hueView.setOnTouchListener(new View.OnTouchListener() {
			@Override public boolean onTouch(View v, MotionEvent event) {
				// Only down, move and up are handled; any other action returns false so the event
				// is left unconsumed.
				if (event.getAction() != MotionEvent.ACTION_MOVE && event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_UP) {
					return false;
				}

				float y = event.getY();
				if (y < 0.f) y = 0.f;
				if (y > hueView.getMeasuredHeight()) y = hueView.getMeasuredHeight() - 0.001f; // to avoid looping from end to start.

				// The top of the strip maps to 360 and the bottom to 0: for a height of 360, a
				// touch at y 90 gives hue 270.
				float hue = 360.f - 360.f / hueView.getMeasuredHeight() * y;
				// A touch at y 0 yields 360, which is folded to 0 so the hue stays below 360.
				if (hue == 360.f) hue = 0.f;
				
				setHueOf(ColorPickerDialog.this, hue);
				
				// update view
				satBriView.setHue(getHueOf(ColorPickerDialog.this));
				// The cursor is placed from the stored hue rather than the raw touch, so it lands
				// on the clamped value.
				updateCursorPosition();
				newColorView.setBackgroundColor(getColorOf(ColorPickerDialog.this));

				return true;
			}
		});
		this.satBriView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() != MotionEvent.ACTION_MOVE && event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_UP) {
					return false;
				}

				float x = event.getX();
				float y = event.getY();

				if (x < 0.f) x = 0.f;
				// Clamping to the measured size keeps saturation and brightness within 0..1 when a
				// drag leaves the square.
				if (x > satBriView.getMeasuredWidth()) x = satBriView.getMeasuredWidth();
				if (y < 0.f) y = 0.f;
				if (y > satBriView.getMeasuredHeight()) y = satBriView.getMeasuredHeight();

				// X maps to saturation and y inversely to brightness: in a 200 by 200 square, a
				// touch at (50, 150) gives saturation 0.25 and brightness 0.25.
				setSaturationOf(ColorPickerDialog.this, 1.f / satBriView.getMeasuredWidth() * x);
				setBrightnessOf(ColorPickerDialog.this, 1.f - (1.f / satBriView.getMeasuredHeight() * y));

				// update view
				updateTargetPosition();
				newColorView.setBackgroundColor(getColorOf(ColorPickerDialog.this));

				return true;
			}
		});
		
		this.dialog = new AlertDialog.Builder(context)
		  .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
			  @Override public void onClick(DialogInterface dialog, int which) {
				  if (ColorPickerDialog.this.listener != null) {
					  // The color is rebuilt from hsv at click time, so it reflects the last
					  // touch.
					  ColorPickerDialog.this.listener.onColorSelected(ColorPickerDialog.this, getColorOf(ColorPickerDialog.this));
				  }
			  }
			})
			.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
				@Override public void onClick(DialogInterface dialog, int which) {
					if (ColorPickerDialog.this.listener != null) {
						ColorPickerDialog.this.listener.onCancel(ColorPickerDialog.this);
					}
				}
			})
			.setOnCancelListener(new DialogInterface.OnCancelListener() {
				// Back or touching outside reports through the same onCancel as the negative
				// button.
				@Override public void onCancel(DialogInterface dialog) {
					if (ColorPickerDialog.this.listener != null) {
						ColorPickerDialog.this.listener.onCancel(ColorPickerDialog.this);
					}
				}
			})
			.create();
		
		dialog.setView(dialogView, 0, 0, 0, 0); // no spacing around the picker view
		
		// kick update the first time
		dialogView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override public void onGlobalLayout() {
				updateCursorPosition();
				updateTargetPosition();
				// Removing the listener makes this initial placement run once; later moves come
				// only from touches.
				dialogView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
	}
	
	/**
	 * These static wrappers let the anonymous listeners reach the private hsv accessors through a
	 * dialog instance; each forwards a single call.
	 */
	public static void setHueOf(ColorPickerDialog dialog, float hue) {
		dialog.setHue(hue);
	}
	
	public static float getHueOf(ColorPickerDialog dialog) {
		return dialog.getHue();
	}
	
	public static int getColorOf(ColorPickerDialog dialog) {
		return dialog.toColor();
	}
	
	public static void setSaturationOf(ColorPickerDialog dialog, float sat) {
		dialog.setSaturation(sat);
	}
	
	public static void setBrightnessOf(ColorPickerDialog dialog, float bri) {
		dialog.setBrightness(bri);
	}

	
	private int toColor() {
		// The one-argument HSVToColor sets alpha to 255, so the reported color is opaque even if
		// the initial color was not.
		return Color.HSVToColor(hsv);
	}
	
	private float getHue() {
		return hsv[0];
	}
	
	private float getSaturation() {
		return hsv[1];
	}
	
	private float getBrightness() {
		return hsv[2];
	}
	
	private void setHue(float hue) {
		hsv[0] = hue;
	}
	
	private void setSaturation(float sat) {
		hsv[1] = sat;
	}
	
	private void setBrightness(float bri) {
		hsv[2] = bri;
	}
	
	public AlertDialog getDialog() {
		return this.dialog;
	}
	
	public void updateCursorPosition() {
		// Inverse of the strip's touch mapping: for a height of 360, hue 270 gives y 90; hue 0
		// gives y equal to the height, which the next line moves to the top.
		float y = hueView.getMeasuredHeight() - (getHue() * hueView.getMeasuredHeight() / 360.f);
		if (y == hueView.getMeasuredHeight()) y = 0;

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cursorView.getLayoutParams();
		// Margins are measured from the container's padded content area, so its padding is
		// subtracted, and half the cursor size is taken off to center it on the point.
		layoutParams.leftMargin = (int) (hueView.getLeft() - Math.floor(cursorView.getMeasuredWidth() / 2) - viewContainer.getPaddingLeft());
		layoutParams.topMargin = (int) (hueView.getTop() + y - Math.floor(cursorView.getMeasuredHeight() / 2) - viewContainer.getPaddingTop());
		cursorView.setLayoutParams(layoutParams);
	}
	
	public void updateTargetPosition() {
		// Inverse of the square's touch mapping: saturation 0.25 and brightness 0.25 in a 200 by
		// 200 square give (50, 150).
		float x = getSaturation() * satBriView.getMeasuredWidth();
		float y = (1.f - getBrightness()) * satBriView.getMeasuredHeight();
		
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) targetView.getLayoutParams();
		layoutParams.leftMargin = (int) (satBriView.getLeft() + x - Math.floor(targetView.getMeasuredWidth() / 2) - viewContainer.getPaddingLeft());
		layoutParams.topMargin = (int) (satBriView.getTop() + y - Math.floor(targetView.getMeasuredHeight() / 2) - viewContainer.getPaddingTop());
		targetView.setLayoutParams(layoutParams);
	}
	
	
	public void show() {
		dialog.show();
	}


}
