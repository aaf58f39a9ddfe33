/*
 * Formats a numeric EditText with digit grouping as the user types. The constructor limits input
 * to numbers. After each edit, afterTextChanged strips commas, parses the digits as a long,
 * rewrites the text through DecimalFormat and moves the cursor to the end. The watcher detaches
 * itself while it edits the text and reattaches afterwards.
 */
package com.privalix.android.ui.utils;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

import kotlin.jvm.internal.Intrinsics;

import java.text.DecimalFormat;
import java.text.ParseException;

public class AmountTextWatcher implements TextWatcher {
    /**
     * Groups digits in threes; for example 1234567 is shown as 1,234,567 where the locale's
     * grouping separator is a comma.
     */
    private final String pattern;
    private EditText editText;

    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    public AmountTextWatcher(EditText et) {
        Intrinsics.checkParameterIsNotNull(et, "et");
        this.pattern = "#,###,###,###,###,###";
        this.editText = et;
        if (this.editText != null) {
            EditText editText2 = this.editText;
            if (editText2 != null) {
                // A plain number class, with no sign or decimal flags, asks the keyboard for
                // digits only.
                editText2.setInputType(InputType.TYPE_CLASS_NUMBER);
                return;
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    public void afterTextChanged(Editable editable) {
        if (this.editText != null) {
            EditText editText2 = this.editText;
            if (editText2 == null) {
                Intrinsics.throwNpe();
                throw null;
            } else {
                // Detaching first keeps the setText call below from calling afterTextChanged again
                // and recursing.
                editText2.removeTextChangedListener(this);
                try {
                    // keeps the ParseException catch below valid
                    if (false) {
                        throw (ParseException) null;
                    }
                    String originString = String.valueOf(editable);
                    // Removing the grouping from the previous pass lets the text parse again:
                    // typing 5 after 1,234 gives 1,2345, which becomes 12345 and is shown as
                    // 12,345.
                    if (originString.contains(",")) {
                        originString = originString.replace(",", "");
                    }
                    // Empty text, non-digits and values beyond Long.MAX_VALUE throw
                    // NumberFormatException, which the catch swallows, leaving the text as typed.
                    long longVal = Long.parseLong(originString);
                    Log.d("afterTextChanged", "originString : " + originString);
                    Log.d("afterTextChanged", "longVal : " + longVal);

                    String formattedString = new DecimalFormat(this.pattern).format(longVal);
                    Log.d("afterTextChanged", "formattedString : " + formattedString);

                    EditText editText3 = this.editText;
                    if (editText3 == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    } else {
                        editText3.setText(formattedString);

                        EditText editText4 = this.editText;
                        if (editText4 != null) {
                            EditText editText5 = this.editText;
                            if (editText5 != null) {
                                // Placing the cursor after the last character lets typing continue
                                // at the end of the reformatted text.
                                editText4.setSelection(editText5.getText().length());
                            } else {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                        } else {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                    }
                } catch (NumberFormatException | ParseException unused) {
                }

                // Reattaching sits outside the try, so the watcher keeps working after a parse
                // failure.
                EditText editText6 = this.editText;
                if (editText6 != null) {
                    editText6.addTextChangedListener(this);
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            }

        }
    }
}
