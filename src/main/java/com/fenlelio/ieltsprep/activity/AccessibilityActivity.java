/*
 * Shows accessibility settings: a text-to-speech switch and a font-size spinner, both backed by
 * PreferenceStore. The switch writes its state straight to the store and, when turned on, shows a
 * greeting dialog and speaks the same message aloud. Choosing a spinner entry opens a confirmation
 * dialog; only its Restart button stores the chosen scale and relaunches from SplashActivity in a
 * cleared task. Long-pressing the two text views reads their text aloud.
 */
package com.fenlelio.ieltsprep.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;

import com.fenlelio.ieltsprep.R;

import app.core.PreferenceStore;
import ui.binding.AccessibilityBinding;

import java.util.ArrayList;
import java.util.Arrays;

public class AccessibilityActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,AdapterView.OnItemSelectedListener {

    private AccessibilityBinding binding;
    /**
     * Entries of the fontSpinner string array in resource order; positions 0 to 3 map to scales
     * 1.0, 1.05, 1.1 and 1.2 in both onFontSelection and setSpinnerData, so the two mappings must
     * stay in step.
     */
    private ArrayList<String> spinnerData;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        binding = AccessibilityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setToolbar(getString(R.string.accesibliity));
        // The switch is checked before its listener is attached, so restoring the saved state
        // neither rewrites the preference nor shows the enabled dialog.
        if (PreferenceStore.isTextToSpeechEnabled()) {
            binding.textToSpeech.setChecked(true);
        }
        // setSpinnerData restores the saved position with setSelection while no item listener is
        // registered yet, so this restore does not open the restart dialog.
        setSpinnerData();
        binding.textToSpeech.setOnCheckedChangeListener(this);

        // register the item listener only once the user touches the spinner
        binding.selectFontSpinnerTv.setOnTouchListener((view, motionEvent) -> {
            // Returning false leaves the touch unconsumed so the spinner still opens; each touch
            // sets the same listener instance again, which simply replaces it.
            binding.selectFontSpinnerTv.setOnItemSelectedListener(this);
            return false;
        });

        binding.tv1.setOnLongClickListener(view -> {
            textToSpeech(binding.tv1.getText().toString(),"","");
            // Returning true marks the long press as handled, so no ordinary click follows it.
            return true;
        });

        binding.tv3.setOnLongClickListener(view -> {
            textToSpeech(binding.tv3.getText().toString(),"","");
            return true;
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The dialog receives the entry's text, which onFontSelection later matches against
        // spinnerData.
        if (parent.getId() == R.id.selectFontSpinnerTv) {
            showAlertDialog(parent.getItemAtPosition(position).toString());
        }
    }

    private void onFontSelection(String selectedItem) {
        // Matches by text against the first four entries in order; text matching none of them
        // leaves the stored scale unchanged and starts no relaunch.
        if (selectedItem.equals(spinnerData.get(0))) {
            setFontSizeTOtTheApp(1.f);
        } else if (selectedItem.equals(spinnerData.get(1))) {
            setFontSizeTOtTheApp(1.05f);
        } else if (selectedItem.equals(spinnerData.get(2))) {
            setFontSizeTOtTheApp(1.1f);
        } else if (selectedItem.equals(spinnerData.get(3))) {
            setFontSizeTOtTheApp(1.2f);
        }
    }

    private void setFontSizeTOtTheApp(float size) {
        // The scale is stored before the relaunch, so SplashActivity and every screen after it
        // read the new value.
        PreferenceStore.setFontScale(size);
        Intent intent = new Intent(AccessibilityActivity.this, SplashActivity.class);
        // CLEAR_TASK together with NEW_TASK removes every activity of the current task, this one
        // included, before SplashActivity starts, so no open screen keeps the old scale.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void setSpinnerData() {
        String[] StringArray = getResources().getStringArray(R.array.fontSpinner);
        spinnerData = new ArrayList<>(Arrays.asList(StringArray));
        ArrayAdapter<String> aa = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, spinnerData);
        binding.selectFontSpinnerTv.setAdapter(aa);
        // Exact float comparison against the same literals used when storing; a stored value other
        // than these four leaves the spinner at its default first position.
        float fontScale = PreferenceStore.getFontScale();
        if (fontScale == 1.0f) {
            binding.selectFontSpinnerTv.setSelection(0);
        } else if (fontScale == 1.05f) {
            binding.selectFontSpinnerTv.setSelection(1);
        } else if (fontScale == 1.1f) {
            binding.selectFontSpinnerTv.setSelection(2);
        } else if (fontScale == 1.2f) {
            binding.selectFontSpinnerTv.setSelection(3);
        }
    }

    private void showAlertDialog(final String selectedItem) {
        AlertDialog.Builder builder = new AlertDialog.Builder(AccessibilityActivity.this);
        // Not cancelable, so the dialog closes only through Restart or Cancel; Cancel stores
        // nothing.
        builder.setCancelable(false);
        builder.setTitle("Information:");
        builder.setMessage("Please restart app to apply selected font size.");
        builder.setPositiveButton("Restart", (dialog, which) -> {
            dialog.dismiss();
            onFontSelection(selectedItem);
        });

        builder.setNegativeButton("Cancel", (dialog, which) -> {
            dialog.dismiss();
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The preference follows every change of the switch, both on and off.
        if(buttonView.getId()==R.id.textToSpeech){
            PreferenceStore.setTextToSpeechEnabled(buttonView.isChecked());
        }
        // Only switching on shows the dialog and speaks; switching off just stores false.
        if (buttonView.getId() == R.id.textToSpeech && buttonView.isChecked()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(AccessibilityActivity.this);
            builder.setCancelable(false);
            builder.setTitle("Hi "+PreferenceStore.getUserName());
            builder.setMessage("Talkback feature is enabled now, please long press on any text to use this feature.");
            builder.setPositiveButton("Okay", (dialog, which) -> {
                        dialog.dismiss();
                    }
            );
            AlertDialog dialog = builder.create();
            dialog.show();
            // Speaks the same greeting and message that the dialog shows.
            textToSpeech("Hi "+PreferenceStore.getUserName(), "Talkback feature is enabled now, please long press on any text to use this feature."
                    ,"");
        }

    }
}
