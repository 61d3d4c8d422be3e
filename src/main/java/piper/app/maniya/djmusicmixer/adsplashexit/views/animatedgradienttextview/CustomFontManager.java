/*
 * Static helper that reads the customFont attribute from a TextView's XML attributes. When it is
 * set, the helper loads the typeface from the asset of that name under fonts/.
 */
package piper.app.maniya.djmusicmixer.adsplashexit.views.animatedgradienttextview;

import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import piper.app.maniya.djmusicmixer.R;

public final class CustomFontManager {

	private static final String FONT_FILE_NAME = "fonts/";

	private CustomFontManager() {
	}

	/**
	 * Load font name specified by {@link R.attr#customFont}.
	 */
	public static void applyFontFromAttrs(TextView view, AttributeSet attrs) {
		final int[] attrsToLookup = { R.attr.customFont };
		TypedArray typedArray = view.getContext().obtainStyledAttributes(attrs, attrsToLookup);
		String fontFileName = typedArray.getString(0);
		// The string is already read out, so the TypedArray can be recycled before the font is
		// loaded.
		typedArray.recycle();

		// Views without the attribute keep their current typeface.
		if (fontFileName != null) {
			view.setTypeface(Typeface.createFromAsset(view.getContext().getAssets(), FONT_FILE_NAME + fontFileName));
		}
	}

}
