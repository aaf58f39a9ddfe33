package com.dortevo.renault.srploaderapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.privalix.android.rnw.R;

public class MainActivity extends AppCompatActivity {

    /**
     * These view fields stay null until onCreate assigns them, so the helpers below must only run
     * after onCreate.
     */
    AppCompatEditText idInput, pinInput, bInput;
    AppCompatTextView aText, proofText, verifierText;
    AppCompatImageView lockImage;
    AppCompatEditText saltField;
    ClipboardManager clipboard;
    AutoCompleteTextView usernameDropdown;
    /**
     * Shown as the dropdown's starting text; it need not be one of the array entries.
     */
    String defaultUsername = "AIVCTESTRLT000119/RLU/Lock";
    /**
     * Expected character lengths of salt, verifier and proof. A success log line is written only
     * when all three match. verifierLength also caps the byte length of B before a run starts.
     */
    static int saltLength = 20;
    static int verifierLength = 512;
    static int proofLength = 64;

    // hide the keyboard
    private void hideKeyboard() {
        // If no view has focus there is no window token to use, so the keyboard is left as it is.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void setupDropdown() {
        // Every entry of the array becomes a suggestion. An empty array gives a dropdown with no
        // rows.
        String[] names = getResources().getStringArray(ArrayIds.stringArrayId);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, names);
        usernameDropdown.setAdapter(adapter);
        usernameDropdown.setText(defaultUsername);
        // Set the threshold to 1 to show the dropdown after typing at least 1 character
        usernameDropdown.setThreshold(1);

        // Set an adapter to the AutoCompleteTextView
        usernameDropdown.setAdapter(adapter);
        // Opens the full list on any touch, not only after typing.
        usernameDropdown.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Show the dropdown menu
                showDropdown();
                // Returning false lets the touch reach the text view as well, so it still gets
                // focus and places the cursor.
                return false;
            }
        });
    }

    private void showDropdown() {
        // Show the dropdown menu
        ArrayAdapter<String> ar = (ArrayAdapter<String>) usernameDropdown.getAdapter();
        // A null constraint clears the filter, so every entry shows, not just the ones matching
        // the current text. The cast relies on the ArrayAdapter set in setupDropdown.
        ar.getFilter().filter(null);
        usernameDropdown.showDropDown();
    }

    // initiate the SRP simulation
    private void runSrpCheck(String id, String pin, String bStr) {
        // Each run enrolls again. The salt and verifier shown come from this run, not from earlier
        // field contents.
        SrpModuleAPI srp = new SrpModuleAPI();
        // The dropdown text goes in the host position of generateProof, and the ID goes in its
        // userName position.
        String userName = usernameDropdown.getText().toString();

        //enroll the module
        String[] srpResults = srp.enroll(id, pin);

        // dataStr is built but never shown or returned.
        String dataStr;
        dataStr = "Salt:\n" + srpResults[0] + "\n" + "\n";
        saltField.setText(srpResults[0]);
        dataStr += "Verifier:\n" + srpResults[1] + "\n" + "\n";
        // These are String lengths in characters, checked against saltLength and verifierLength at
        // the end.
        int saltSize = srpResults[0].length();
        int verifierSize = srpResults[1].length();
        verifierText.setText(srpResults[1]);

        // generate SRP elements
        String salt = saltField.getText().toString();
        String aStr = srp.generateA();
        aText.setText(aStr);
        String proof = srp.generateProof(salt, bStr, userName, id, pin);
        proofText.setText(proof);
        int proofSize = proof.length();

        // show the copied data
        bInput.setText(bStr);
        // A size mismatch is not reported. The fields still show the values, and only the success
        // log line is skipped.
        if(saltSize == saltLength && verifierSize == verifierLength && proofSize == proofLength)
            Log.d("MainActivity", "SRP check is successful!" );
    }

    // Function to read data from the clipboard
    String readClipboard() {
        // Stays empty when there is no plain-text clip, so a paste action then clears the target
        // field.
        String clipboardText = "";
        if (clipboard.hasPrimaryClip() && clipboard.getPrimaryClipDescription().hasMimeType(
                "text/plain")) {
            ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
            if (item != null)
                clipboardText = item.getText().toString();
        }
        return clipboardText;
    }

    // copy the data to clipboard
    void copyToClipboard(String label, String content) {
        // The label only describes the clip; the content is what is pasted elsewhere.
        ClipData clip = ClipData.newPlainText(label, content);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this, "Copy to clipboard", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any findViewById, which returns null before a layout is set.
        setContentView(LayoutIds.mainLayout);

        // get the view components
        idInput = findViewById(R.id.srpIdInput);
        pinInput = findViewById(R.id.srpPinInput);
        aText = findViewById(R.id.srpAText);
        usernameDropdown = findViewById(R.id.srpUsernameDropdown);
        bInput = findViewById(R.id.srpBInput);
        saltField = findViewById(R.id.srpSaltField);
        proofText = findViewById(R.id.srpProofText);
        verifierText = findViewById(R.id.srpVerifierText);
        lockImage = findViewById(R.id.srpLockImage);

        // get the button
        AppCompatButton button = findViewById(R.id.srpRunButton);

        // add listener to the button
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // hide the keyboard
                hideKeyboard();

                // get the data from the input fields
                String idStr = idInput.getText().toString();
                String pinStr = pinInput.getText().toString();
                String bStr = bInput.getText().toString();

                // check if user and pin is present
                if (TextUtils.isEmpty(idInput.getText()) || TextUtils.isEmpty(pinInput.getText())) {
                    // Display an error message
                    Toast.makeText(MainActivity.this, "Missing ID or Pin!", Toast.LENGTH_SHORT).show();
                } else {
                    // check if B is present
                    if (!TextUtils.isEmpty(bStr)) {
                        // check the length of B
                        if(bStr.getBytes().length <= verifierLength)
                        {
                            // run the SRP enrollment and obtain the keys
                            runSrpCheck(idStr, pinStr, bStr);
                        }
                        else
                        {
                            Toast.makeText(MainActivity.this, "Error,incorrect B length!", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        // Display an error message
                        Toast.makeText(MainActivity.this, "Error,B is not defined!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Sets the adapter that showDropdown later casts, so this must run before any touch or
        // arrow click.
        setupDropdown();

        // get the clipboard
        clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        // get each image view from UI
        ImageView copyProofImageView = findViewById(R.id.srpCopyProof);
        ImageView copySaltImageView = findViewById(R.id.srpCopySalt);
        ImageView readCopySaltImageView = findViewById(R.id.srpPasteSalt);
        ImageView copyBImageView = findViewById(R.id.srpCopyB);
        ImageView readCopyImageView = findViewById(R.id.srpPasteB);
        ImageView copyAImageView = findViewById(R.id.srpCopyA);
        ImageView copyVerifierImageView = findViewById(R.id.srpCopyVerifier);

        // Add a click listener to the ImageView
        copyProofImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copyToClipboard("Proof", proofText.getText().toString());
            }
        });

        // Add a click listener to the copySalt ImageView
        copySaltImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copyToClipboard("Salt", saltField.getText().toString());
            }
        });

        // Add a click listener to the readClipboard ImageView
        readCopySaltImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String res = readClipboard();
                saltField.setText(res);
            }
        });

        // Add a click listener to the copyB ImageView
        copyBImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copyToClipboard("B", bInput.getText().toString());
            }
        });

        // Add a click listener to the readCopyImageView ImageView
        readCopyImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String res = readClipboard();
                bInput.setText(res);
            }
        });

        // Add a click listener to the copyAImageView ImageView
        copyAImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copyToClipboard("A", aText.getText().toString());
            }
        });

        // Add a click listener to the copyVerifierImageView ImageView
        copyVerifierImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copyToClipboard("A", verifierText.getText().toString());
            }
        });

        // Add a click listener to the lockImage ImageView
        lockImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Recomputes only the proof from whatever salt, B and name the fields hold now. It
                // does not enroll again, regenerate A, or check the length of B.
                if(TextUtils.isEmpty(idInput.getText()) || TextUtils.isEmpty(pinInput.getText())){
                    Toast.makeText(MainActivity.this, "Missing ID or Pin!", Toast.LENGTH_SHORT).show();
                } else {
                    SrpModuleAPI srp = new SrpModuleAPI();
                    String userName = usernameDropdown.getText().toString();
                    // calculate the proof using the next data
                    String proof = srp.generateProof(saltField.getText().toString(), bInput.getText().toString(),
                            userName, idInput.getText().toString(), pinInput.getText().toString());
                    // display the proof
                    proofText.setText(proof);
                }
            }
        });

        //handle the click of the arrow indicator
        AppCompatImageView arrowIndicator = findViewById(R.id.srpArrowIndicator);
        arrowIndicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Show the dropdown menu
                showDropdown();
            }
        });

    }

}
