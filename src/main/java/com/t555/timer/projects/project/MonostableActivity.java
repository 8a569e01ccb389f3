/*
 * Computes a timing period from a resistance and a capacitance typed by the user, each paired with
 * a unit chosen in a spinner. Every keystroke in either field and every spinner change calls
 * setValuesToTextfield, which echoes "value unit" into two labels and then calls calculateResult.
 * That method parses the same strings back, scales them to ohms and farads and shows T with at
 * most four decimals. An input filter limits each field to three integer digits and two decimals,
 * and a WebView loads a bundled HTML page with JavaScript enabled.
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

public class MonostableActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener, TextWatcher {
    private Spinner spinner_resis,spinner_capic;
    private ArrayAdapter adapter_resist,adapter_capacitor;
    private EditText editText_resistance,editText_capacitor;
    /**
     * Hold the last "value unit" text built for each field, or empty when that field is blank;
     * calculateResult reads these rather than the EditTexts.
     */
    private String resistText,capacitortext;
    private TextView resultTextView,textResistor,textCapacitor,timeTextView;
    private DecimalFormat df;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monostable);
        // No more than four fraction digits, so 1.0986122 displays as 1.0986.
        df=new DecimalFormat();
        df.setMaximumFractionDigits(4);

        //Referencing in widgets....
        textResistor=(TextView)findViewById(R.id.textView7);
        textCapacitor=(TextView)findViewById(R.id.textView10);
        resultTextView=(TextView)findViewById(R.id.textView_Result_monostable);
        timeTextView=(TextView)findViewById(R.id.textViewTime);
        resistText="";
        capacitortext="";

        spinner_resis=(Spinner)findViewById(R.id.spinner);
        spinner_capic=(Spinner)findViewById(R.id.spinner2);

        spinner_resis.setOnItemSelectedListener(this);
        spinner_capic.setOnItemSelectedListener(this);

        //Adding items and interconnecting the adapters.......
        adapter_resist=ArrayAdapter.createFromResource(this,R.array.resistance_array,android.R.layout.simple_spinner_dropdown_item);
        spinner_resis.setAdapter(adapter_resist);

        adapter_capacitor=ArrayAdapter.createFromResource(this,R.array.capacitance_array,android.R.layout.simple_spinner_dropdown_item);
        spinner_capic.setAdapter(adapter_capacitor);

        //set default...
        spinner_resis.setSelection(1);
        // Default units are chosen by index into the resource arrays, so reordering those arrays
        // changes the defaults.
        spinner_capic.setSelection(2);

        //conect editText
        editText_resistance=(EditText)findViewById(R.id.editText);
        editText_capacitor=(EditText)findViewById(R.id.editText2);
        // Both fields share the same limits: "123.45" is accepted, while a fourth integer digit or
        // a third decimal is refused.
        editText_resistance.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(3,2)});
        editText_capacitor.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(3,2)});

        editText_resistance.addTextChangedListener(this);
        editText_capacitor.addTextChangedListener(this);

        //web
        webView=(WebView)findViewById(R.id.web_monostable);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl("file:///android_asset/web/monostable_multivibrator.html");
    }


    @Override
    public void onItemSelected(AdapterView<?> parent,View view,int position,long id){
        // A unit change alone recomputes, so switching the unit updates the result without
        // retyping.
        setValuesToTextfield();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent){

    }

    @Override
    public void beforeTextChanged(CharSequence s,int start,int count,int after){

    }
    @Override
    public void onTextChanged(CharSequence s,int start,int before,int count){

    }
    @Override
    public void afterTextChanged(Editable s){
        setValuesToTextfield();
    }

    //Method to set values to text field....
    private void setValuesToTextfield(){
        //Setting up resistor......
        resistText=editText_resistance.getText().toString().trim();
        // A blank field clears its label and leaves resistText empty, which calculateResult treats
        // as missing input.
        if(resistText.equals("")){
            textResistor.setText("");
        }
        else {
            // The single space added here is what calculateResult later splits on; the filtered
            // number itself cannot contain a space.
            resistText += " "+spinner_resis.getSelectedItem().toString();
            textResistor.setText(resistText);
        }

        capacitortext=editText_capacitor.getText().toString().trim();
        if(capacitortext.equals("")){
            textCapacitor.setText("");
        }
        else {
            capacitortext += " "+spinner_capic.getSelectedItem().toString();
            textCapacitor.setText(capacitortext);
        }
        //Now calculating result......
        calculateResult();
    }

    //Now calculating the required time from rsistance capacitor and finally result....
    private void calculateResult(){
        //Get the required resistance in ohm.....
        if(resistText.contains(" ") && capacitortext.contains(" ")) {
            // Both strings contain a space only when both fields were filled; a blank field takes
            // the else branch and clears the result.
            String[] strArrays=resistText.split(" ");
            String[] strArraysc=capacitortext.split(" ");
            double resistance,capacitance;
            try {
                resistance = Double.parseDouble(strArrays[0]);
                capacitance= Double.parseDouble(strArraysc[0]);
            } catch (NumberFormatException e) {
                //a lone "." is not a number yet
                resultTextView.setText("");
                return;
            }
            // Any unit other than K or M leaves the value in ohms, e.g. "4.7 K" becomes 4700.
            switch (strArrays[1]) {
                case "K":
                    resistance *= 1000;
                    break;
                case "M":
                    resistance *= 1000000;
                    break;
                default:
                    //Nothing do;
            }
            //get the capacitance in Farad
            switch (strArraysc[1]){
                // Units μ, n and p divide by 10^6, 10^9 and 10^12; any other unit is taken as
                // farads. The p divisor is written as a double literal because 1000000000000 does
                // not fit in an int literal.
                case "\u03bc":
                    capacitance/=1000000;
                    break;
                case "n":
                    capacitance/=1000000000;
                    break;
                case "p":
                    capacitance/=1000000000000.0;
                    break;
                default:
                    //do nothing;;;;;
            }
            //Calculating time;;;
            double time=resistance*1.098612289*capacitance;
            // The same value goes to two views, the result field and the "T = " label.
            resultTextView.setText(df.format(time)+" s");
            timeTextView.setText("T = "+df.format(time)+" s");
        }
        else{
            resultTextView.setText("");
        }
    }

    /**
     * Refuses an edit whose resulting text fails the pattern.
     */
    public class DecimalDigitsInputFilter implements InputFilter {

        /**
         * Compiled once per filter from the two digit limits.
         */
        Pattern mPattern;

        public DecimalDigitsInputFilter(int digitsBeforeZero,int digitsAfterZero)
        {
            // With (3,2), "123.45" matches, and nothing more can be added after that. The empty
            // alternative after "||" lets an empty field match.
            mPattern = Pattern.compile("[0-9]{0," + digitsBeforeZero + "}+((\\.[0-9]{0," + digitsAfterZero + "})?)||(\\.)?");
        }

        /**
         * Returning "" drops the incoming characters and leaves the field unchanged; returning
         * null accepts the edit as typed. With "12.3" and a typed "4" the candidate "12.34"
         * matches, but typing "5" after "123.45" gives "123.455" and is refused.
         */
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // The match uses the text that this edit would give.
            Matcher matcher=mPattern.matcher(dest.subSequence(0,dstart).toString()+source.subSequence(start,end)+dest.subSequence(dend,dest.length()));
            if(!matcher.matches())
                return "";
            return null;
        }

    }
}
