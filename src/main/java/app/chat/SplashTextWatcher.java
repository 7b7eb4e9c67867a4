/*
 * Enables or disables the signup next buttons as their fields change, by setting the button
 * background to hr_space when the input is valid and to hr_trans when it is not.
 * SplashClickListener reads that background to decide whether a tap moves on. Only onTextChanged
 * acts; the kind selects the field and button.
 */
package app.chat;

import android.text.Editable;
import android.text.TextWatcher;

import ir.belnerex.resal.R;
import ir.belnerex.resal.SplashScreen;

public final class SplashTextWatcher implements TextWatcher {

    public final SplashScreen owner;
    public final int kind;

    public SplashTextWatcher(SplashScreen owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (this.kind) {
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        switch (this.kind) {
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        switch (this.kind) {
            case 0:
                String userName = "" + owner.numberEditText.getText();
                // Length is checked first, so substring(0, 2) only runs on an 11-character text;
                // "09123456789" passes, while "9123456789" and "08123456789" fail.
                if (owner.numberEditText.getText().length() == 11 && userName.substring(0, 2).equals("09")) {
                    owner.findViewById(R.id.nextButton1).setBackgroundResource(R.drawable.hr_space);
                } else {
                    owner.findViewById(R.id.nextButton1).setBackgroundResource(R.drawable.hr_trans);
                }
                break;
            case 1:
                // Accepts 1 to 20 characters; an empty code or one of 21 or more characters
                // disables the button.
                if (owner.codeEditText.getText().length() == 0 || owner.codeEditText.getText().length() > 20) {
                    owner.findViewById(R.id.nextButton2).setBackgroundResource(R.drawable.hr_trans);
                } else {
                    owner.findViewById(R.id.nextButton2).setBackgroundResource(R.drawable.hr_space);
                }
                break;
            case 2:
                // Needs a letter first, then 3 to 30 letters, digits or underscores, then a letter
                // or digit, so 5 to 32 characters in all; "abc_1" passes, while "ab_" and "1abcd"
                // fail.
                if (!owner.inviteEditText.getText().toString().matches("^[a-zA-Z][a-zA-Z0-9_]{3,30}[a-zA-Z0-9]$")) {
                    owner.findViewById(R.id.nextButton3).setBackgroundResource(R.drawable.hr_trans);
                } else {
                    owner.findViewById(R.id.nextButton3).setBackgroundResource(R.drawable.hr_space);
                }
                break;
            default:
                // Exactly 5 characters enable nextButton4; 4 or 6 disable it.
                if (owner.phoneEditText.getText().length() != 5) {
                    owner.findViewById(R.id.nextButton4).setBackgroundResource(R.drawable.hr_trans);
                } else {
                    owner.findViewById(R.id.nextButton4).setBackgroundResource(R.drawable.hr_space);
                }
                break;
        }
    }
}
