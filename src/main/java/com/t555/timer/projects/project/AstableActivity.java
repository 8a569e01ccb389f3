/*
 * Computes 555 astable timing from two resistors and one capacitor that the user types in, each
 * with a unit picked in a spinner. Every text edit (afterTextChanged) and every spinner choice
 * (onItemSelected) runs setValuesToTextfield. That method copies "value unit" into the echo labels
 * and the str_ fields, then calls calculateResult, which parses those strings, scales them to ohms
 * and farads, and writes the frequency, the high and low times, the period and the duty cycle. The
 * str_ fields are the only state the two steps share, and a local HTML page is shown alongside.
 */
package com.t555.timer.projects.project;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AstableActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener, TextWatcher {

    private EditText editText_r1, editText_r2, editText_c;
    private Spinner spinner_r1, spinner_r2, spinner_c;
    private TextView textView_r1, textView_r2, textView_c, textView_friquency, textView_pulselength;
    private WebView webView;
    /**
     * Formats every shown number with at most four fraction digits, so 0.07623 prints as 0.0762.
     */
    private DecimalFormat df;
    /**
     * Each holds the trimmed input plus a space and the unit, or "" when its field is empty;
     * calculateResult takes the space as the sign that a value is present.
     */
    private String str_r1, str_r2, str_c;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_astable);
        df = new DecimalFormat();
        df.setMaximumFractionDigits(4);
        editText_r1 = (EditText) findViewById(R.id.editText_r1);
        editText_r2 = (EditText) findViewById(R.id.editText_r2);
        editText_c = (EditText) findViewById(R.id.editText_c);
        editText_r1.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(3, 2)});
        editText_r2.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(3, 2)});
        editText_c.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(3, 2)});
        // The activity itself is the watcher and item listener for all six inputs, so any change
        // recomputes the whole result.
        editText_r1.addTextChangedListener(this);
        editText_r2.addTextChangedListener(this);
        editText_c.addTextChangedListener(this);
        str_r1 = "";
        str_r2 = "";
        str_c = "";
        spinner_r1 = (Spinner) findViewById(R.id.spinner_r1);
        spinner_r2 = (Spinner) findViewById(R.id.spinner_r2);
        spinner_c = (Spinner) findViewById(R.id.spinner_c);
        spinner_r1.setAdapter(ArrayAdapter.createFromResource(this, R.array.resistance_array, android.R.layout.simple_spinner_dropdown_item));
        spinner_r2.setAdapter(ArrayAdapter.createFromResource(this, R.array.resistance_array, android.R.layout.simple_spinner_dropdown_item));
        spinner_c.setAdapter(ArrayAdapter.createFromResource(this, R.array.capacitance_array, android.R.layout.simple_spinner_dropdown_item));
        spinner_r1.setOnItemSelectedListener(this);
        spinner_r2.setOnItemSelectedListener(this);
        spinner_c.setOnItemSelectedListener(this);
        spinner_r1.setSelection(1);
        spinner_r2.setSelection(1);
        spinner_c.setSelection(2);
        textView_r1 = (TextView) findViewById(R.id.textViewResist1);
        textView_r2 = (TextView) findViewById(R.id.textViewResist2);
        textView_c = (TextView) findViewById(R.id.textViewCapacitor);
        textView_friquency = (TextView) findViewById(R.id.textView_friquency);
        textView_pulselength = (TextView) findViewById(R.id.textView_Result_monostable);
        textView_r1.setText("");
        textView_r2.setText("");
        textView_c.setText("");
        textView_friquency.setText("");
        textView_pulselength.setText("");
        webView = (WebView) findViewById(R.id.web_astable);
        // Enables JavaScript and a chrome client for the astable page loaded from the app's
        // assets.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl("file:///android_asset/web/astable_multivibrator.html");
    }

    /**
     * Rebuilds str_r1, str_r2 and str_c from the fields and spinners, shows each one in its label,
     * and clears the label of an empty field; it must run before calculateResult, which reads only
     * these strings.
     */
    private void setValuesToTextfield() {
        str_r1 = editText_r1.getText().toString().trim();
        if (str_r1.equals("")) textView_r1.setText("");
        else {
            // Appends the unit after a single space, so "10" with "K" becomes "10 K", which
            // split(" ") later breaks into number and unit.
            str_r1 += " " + spinner_r1.getSelectedItem().toString();
            textView_r1.setText(str_r1);
        }
        str_r2 = editText_r2.getText().toString().trim();
        if (str_r2.equals("")) textView_r2.setText("");
        else {
            str_r2 += " " + spinner_r2.getSelectedItem().toString();
            textView_r2.setText(str_r2);
        }
        str_c = editText_c.getText().toString().trim();
        if (str_c.equals("")) textView_c.setText("");
        else {
            str_c += " " + spinner_c.getSelectedItem().toString();
            textView_c.setText(str_c);
        }
        calculateResult();
    }

    private void calculateResult() {
        // Computes only when all three strings carry a unit, that is when all three fields are
        // non-empty; otherwise both result labels are cleared.
        if (str_r1.contains(" ") && str_r2.contains(" ") && str_c.contains(" ")) {
            String[] t_r1, t_r2, t_c;
            double r1, r2, c, F, T1, T2, d_t2;
            String[] astr = {"", "K", "M", "G", "T"};
            int i_r1, i_r2, i_c, i;
            t_r1 = str_r1.split(" ");
            t_r2 = str_r2.split(" ");
            t_c = str_c.split(" ");
            try {
                r1 = Double.parseDouble(t_r1[0]);
                r2 = Double.parseDouble((t_r2[0]));
                c = Double.parseDouble((t_c[0]));
            } catch (NumberFormatException e) {
                // incomplete input such as a lone "."
                textView_pulselength.setText("");
                textView_friquency.setText("");
                return;
            }
            // Scales resistance to ohms: "K" multiplies by 1000, "M" by 1,000,000, and any other
            // unit leaves the value as typed.
            switch (t_r1[1]) {
                case "K":
                    r1 *= 1000;
                    break;
                case "M":
                    r1 *= 1000000;
                    break;
                default:
                    break;
            }
            switch (t_r2[1]) {
                case "K":
                    r2 *= 1000;
                    break;
                case "M":
                    r2 *= 1000000;
                    break;
                default:
                    break;
            }
            // Scales capacitance to farads: "p" divides by 10^12, "n" by 10^9, the micro sign by
            // 10^6, and any other unit leaves the value as typed.
            switch (t_c[1]) {
                case "p":
                    c /= 1000000000000.0;
                    break;
                case "n":
                    c /= 1000000000.0;
                    break;
                case "\u03bc":
                    c /= 1000000.0;
                    break;
                default:
                    break;
            }
            // Frequency is 1.44 / ((R1 + 2*R2) * C); with R1 = 1 K, R2 = 10 K and C = 10 micro
            // this is 1.44 / (21000 * 0.00001), about 6.8571 Hz.
            d_t2 = r1 + 2 * r2;
            F = 1.44 / (d_t2 * c);
            // Picks the largest prefix the frequency reaches and divides by it, so 2,500,000 Hz
            // becomes 2.5 with i = 2 and prints as "2.5MHz"; below 1000 it stays in Hz with i = 0.
            i = 0;
            if (F >= 1000000000000.0) {
                F /= 1000000000000.0;
                i = 4;
            } else if (F >= 1000000000.0) {
                F /= 1000000000.0;
                i = 3;
            } else if (F >= 1000000.0) {
                F /= 1000000.0;
                i = 2;
            } else if (F >= 1000) {
                F /= 1000;
                i = 1;
            }
            // d_t2 is reused here as R1 + R2: the high time is 0.693 * (R1 + R2) * C and the low
            // time is 0.693 * R2 * C, so the example above gives 0.0762 s and 0.0693 s.
            d_t2 = (r1 + r2);
            T1 = d_t2 * 0.693 * c;
            T2 = r2 * 0.693 * c;
            textView_friquency.setText("F = " + df.format(F) + astr[i] + "Hz");
            // The period is the sum of the two times, and the duty cycle is (R1 + R2) / (R1 +
            // 2*R2) * 100, about 52.381% for the example values.
            textView_pulselength.setText("t1 = " + df.format(T1) + " s\n" + "t2 = " + df.format(T2) + " s\n" +
                    "Total time T = " + df.format(T1 + T2) + " s\n" +
                    "Duty Cycle = " + df.format((d_t2 / (r1 + (2 * r2))) * 100) + "%");
        } else {
            textView_pulselength.setText("");
            textView_friquency.setText("");
        }
    }

    /**
     * Input filter that accepts an edit only if the whole resulting text matches this shape: up to
     * digitsBeforeZero digits, then an optional point followed by up to digitsAfterZero digits.
     */
    public class DecimalDigitsInputFilter implements InputFilter {

        Pattern mPattern;

        public DecimalDigitsInputFilter(int digitsBeforeZero, int digitsAfterZero) {
            // With (3, 2), the pattern is [0-9]{0,3}+((\.[0-9]{0,2})?)||(\.)?. The empty middle
            // alternative lets empty text match, and ".", "123" and "123.45" also match.
            mPattern = Pattern.compile("[0-9]{0," + digitsBeforeZero + "}+((\\.[0-9]{0," + digitsAfterZero + "})?)||(\\.)?");
        }


        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // This matches the text that the edit would give. Returning "" drops the typed
            // characters, and deletions still apply because their source is already empty.
            Matcher matcher = mPattern.matcher(dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length()));
            if (!matcher.matches())
                return "";
            // Null tells the framework to keep the source text unchanged.
            return null;
        }

    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        setValuesToTextfield();

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Runs after every edit to any of the three fields and re-reads all of them.
        setValuesToTextfield();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }
}
