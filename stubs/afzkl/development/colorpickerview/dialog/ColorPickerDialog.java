/*
 * Stand-in for ColorPickerDialog of the ColorPickerView library, which no registry serves: an
 * AlertDialog with sliders for alpha, red, green and blue and a swatch of the colour they make.
 * It has only the members that PlayerActivity calls.
 */
package afzkl.development.colorpickerview.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Colours here come from four ARGB sliders. The library's dialog uses a hue panel and a
 * saturation-value panel instead.
 */
public class ColorPickerDialog extends AlertDialog implements SeekBar.OnSeekBarChangeListener {
	private static final int[] TINTS = { Color.GRAY, Color.RED, Color.GREEN, Color.BLUE };
	/** Alpha, red, green and blue, each 0 to 255. */
	private final SeekBar[] sliders = new SeekBar[4];
	private final View swatch;

	public ColorPickerDialog(Context context, int initialColor) {
		super(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		swatch = new View(context);
		layout.addView(swatch, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 96));
		for (int i = 0; i < sliders.length; i++) {
			sliders[i] = new SeekBar(context);
			sliders[i].setMax(255);
			sliders[i].setProgress((initialColor >>> (24 - 8 * i)) & 0xFF);
			sliders[i].setProgressTintList(ColorStateList.valueOf(TINTS[i]));
			sliders[i].setOnSeekBarChangeListener(this);
			layout.addView(sliders[i]);
		}
		swatch.setBackgroundColor(initialColor);
		setView(layout);
	}

	public void setAlphaSliderVisible(boolean visible) {
		sliders[0].setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public int getColor() {
		return Color.argb(sliders[0].getProgress(), sliders[1].getProgress(),
				sliders[2].getProgress(), sliders[3].getProgress());
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		swatch.setBackgroundColor(getColor());
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
