/*
 * Checks that CustomFontManager.applyFontFromAttrs leaves a TextView's typeface alone when the
 * attribute set has no customFont, and replaces it when customFont names a font file.
 */
package piper.app.maniya.djmusicmixer.adsplashexit.views;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.graphics.Typeface;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import piper.app.maniya.djmusicmixer.R;
import piper.app.maniya.djmusicmixer.adsplashexit.views.animatedgradienttextview.CustomFontManager;

@RunWith(RobolectricTestRunner.class)
public class CustomFontManagerTest {

    @Test
    public void customFontAttributeSetsTheFontAndItsAbsenceLeavesTheView() {
        TextView plain = new TextView(RuntimeEnvironment.getApplication());
        Typeface before = plain.getTypeface();
        // An empty attribute set is a view declared without customFont.
        CustomFontManager.applyFontFromAttrs(plain, Robolectric.buildAttributeSet().build());
        assertSame(before, plain.getTypeface());

        TextView styled = new TextView(RuntimeEnvironment.getApplication());
        CustomFontManager.applyFontFromAttrs(styled, Robolectric.buildAttributeSet().addAttribute(R.attr.customFont, "BreeSerif-Regular.ttf").build());
        assertNotNull(styled.getTypeface());
        // Compared with the plain view's default, so a font that fell back to that same typeface
        // would fail here.
        assertNotSame(before, styled.getTypeface());
    }
}
