/*
 * Checks both calculators by typing into their fields and spinners and reading the result views,
 * which update as the text changes, with no button to press. Each case sets its spinner before its
 * field, so the recalculation that follows the text change sees the chosen unit. Later cases reuse
 * the same screen, so every field is set again in each case. Each screen also loads a help page
 * from the assets, which is checked both as the WebView's URL and as a file that opens.
 */
package com.t555.timer.projects.project;

import android.app.Activity;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 9 and 10, the monostable and astable calculators, with their unit labels, incomplete input
 * and digits filter.
 */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest extends RobolectricBase {

    private static void enter(Activity screen, int field, String value, int spinner, int unit) {
        ((Spinner) screen.findViewById(spinner)).setSelection(unit);
        ((EditText) screen.findViewById(field)).setText(value);
    }

    private static String shown(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Both the loaded URL and the asset itself are checked, because the WebView shadow records the
     * URL even when the HTML file does not exist.
     */
    private void assertPageExists(Activity screen, int webView, String page) throws Exception {
        assertEquals("file:///android_asset/" + page, shadowOf((android.webkit.WebView) screen.findViewById(webView)).getLastLoadedUrl());
        try (InputStream in = app.getAssets().open(page)) {
            assertNotNull(in);
        }
    }

    @Test
    public void monostableGivesThePulseLength() throws Exception {
        // With the labelled default units, K for R and μ for C, 10 K · 10 μF = 0.1 s, and 1.0986 ·
        // 0.1 gives 0.1099 s, shown both as the result and in the formula line.
        MonostableActivity screen = build(menu(2));
        ((EditText) screen.findViewById(R.id.editText)).setText("10");
        ((EditText) screen.findViewById(R.id.editText2)).setText("10");
        assertEquals("10 K", shown(screen, R.id.textView7));
        assertEquals("10 \u03bc", shown(screen, R.id.textView10));
        assertEquals("0.1099 s", shown(screen, R.id.textView_Result_monostable));
        assertEquals("T = 0.1099 s", shown(screen, R.id.textViewTime));
        assertPageExists(screen, R.id.web_monostable, "web/monostable_multivibrator.html");
    }

    @Test
    public void astableGivesFrequencyTimesAndDutyCycle() throws Exception {
        // The expected values agree with R1 = 1 K, R2 = 10 K and C = 10 μF: t1 = 0.693 · 11 K · 10
        // μF = 0.0762 s, t2 = 0.693 · 10 K · 10 μF = 0.0693 s, T = 0.1455 s, duty cycle 11/21 =
        // 52.381 %, and F = 1.44 / (21 K · 10 μF) = 6.8571 Hz.
        AstableActivity screen = build(menu(3));
        ((EditText) screen.findViewById(R.id.editText_r1)).setText("1");
        ((EditText) screen.findViewById(R.id.editText_r2)).setText("10");
        ((EditText) screen.findViewById(R.id.editText_c)).setText("10");
        assertEquals("F = 6.8571Hz", shown(screen, R.id.textView_friquency));
        assertEquals("t1 = 0.0762 s\nt2 = 0.0693 s\nTotal time T = 0.1455 s\nDuty Cycle = 52.381%",
                shown(screen, R.id.textView_Result_monostable));
        assertPageExists(screen, R.id.web_astable, "web/astable_multivibrator.html");
    }

    @Test
    public void monostableUnitLabels() throws Exception {
        MonostableActivity screen = build(menu(2));
        // R in ohm or M, C in p, n or mu: T = 1.098612289 R C
        String[][] cases = {{"100", "0", "100", "2", "0.011 s"}, {"1", "2", "100", "1", "0.1099 s"},
                {"1", "2", "100", "0", "0.0001 s"}};
        // First case: 100 Ω · 100 μF = 0.01 s, times 1.0986 gives 0.011 s; in the last case 1 M ·
        // 100 pF = 0.0001 s, and 0.00011 s is printed to four places as 0.0001 s.
        for (String[] c : cases) {
            enter(screen, R.id.editText, c[0], R.id.spinner, Integer.parseInt(c[1]));
            enter(screen, R.id.editText2, c[2], R.id.spinner2, Integer.parseInt(c[3]));
            assertEquals(c[4], shown(screen, R.id.textView_Result_monostable));
        }
    }

    @Test
    public void astableUnitLabelsAndFrequencyPrefixes() throws Exception {
        AstableActivity screen = build(menu(3));
        // R1, unit, R2, unit, C, unit, F
        String[][] cases = {{"1", "1", "1", "1", ".1", "2", "F = 4.8KHz"}, {"1", "0", "1", "0", ".1", "2", "F = 4.8MHz"},
                {"1", "0", "1", "0", "1", "0", "F = 480GHz"}, {".1", "0", ".1", "0", ".1", "0", "F = 48THz"},
                {"1", "2", "1", "2", "1", "1", "F = 480Hz"}};
        // Spinner indices go from small to large units, 0 Ω, 1 K and 2 M for R, and 0 p, 1 n and 2
        // μ for C; the first case gives 1.44 / (3 K · 0.1 μF) = 4800 Hz, shown as 4.8KHz, and the
        // fourth gives 1.44 / (0.3 Ω · 0.1 pF) = 4.8·10^13 Hz, shown as 48THz, so the prefix
        // follows the size of the value.
        for (String[] c : cases) {
            enter(screen, R.id.editText_r1, c[0], R.id.spinner_r1, Integer.parseInt(c[1]));
            enter(screen, R.id.editText_r2, c[2], R.id.spinner_r2, Integer.parseInt(c[3]));
            enter(screen, R.id.editText_c, c[4], R.id.spinner_c, Integer.parseInt(c[5]));
            assertEquals(c[6], shown(screen, R.id.textView_friquency));
        }
    }

    @Test
    public void incompleteOrEmptyInputClearsTheResult() throws Exception {
        // A lone decimal point, or a field emptied after a complete input, must clear the result
        // rather than keep the previous value or fail to parse.
        MonostableActivity mono = build(menu(2));
        enter(mono, R.id.editText, "10", R.id.spinner, 1);
        enter(mono, R.id.editText2, ".", R.id.spinner2, 2);
        assertEquals("", shown(mono, R.id.textView_Result_monostable));
        enter(mono, R.id.editText2, "1", R.id.spinner2, 2);
        enter(mono, R.id.editText, "", R.id.spinner, 1);
        assertEquals("", shown(mono, R.id.textView_Result_monostable));

        AstableActivity astable = build(menu(3));
        enter(astable, R.id.editText_r1, ".", R.id.spinner_r1, 1);
        enter(astable, R.id.editText_r2, "1", R.id.spinner_r2, 1);
        enter(astable, R.id.editText_c, "1", R.id.spinner_c, 1);
        assertEquals("", shown(astable, R.id.textView_friquency));
        // Emptying C after a complete set of values must clear both the frequency and the detailed
        // result.
        enter(astable, R.id.editText_r1, "1", R.id.spinner_r1, 1);
        enter(astable, R.id.editText_c, "", R.id.spinner_c, 1);
        assertEquals("", shown(astable, R.id.textView_friquency));
        assertEquals("", shown(astable, R.id.textView_Result_monostable));
    }

    @Test
    public void digitsFilterLetsInThreeDigitsAndTwoDecimals() throws Exception {
        // Keys are appended one at a time so the input filter sees each insertion as typing would;
        // at most three digits before the point and two after are kept, so the fourth digit and
        // the third decimal are dropped.
        EditText[] fields = {build(menu(2)).findViewById(R.id.editText), build(menu(3)).findViewById(R.id.editText_c)};
        for (EditText field : fields) {
            String[] typed = {"1234", "12.345", ".55"};
            String[] kept = {"123", "12.34", ".55"};
            for (int i = 0; i < typed.length; i++) {
                field.setText("");
                for (char key : typed[i].toCharArray()) field.getText().append(key);
                assertEquals(kept[i], field.getText().toString());
            }
        }
    }
}
