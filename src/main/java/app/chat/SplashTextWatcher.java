package app.chat;

import android.text.Editable;
import android.text.TextWatcher;

import ir.belnerex.resal.R;
import ir.belnerex.resal.SplashScreen;

/**
 * Enables a step's next button by setting its background to hr_space when the input is valid, and
 * to hr_trans otherwise. SplashClickListener reads this background to decide whether to proceed.
 */
public final class SplashTextWatcher implements TextWatcher {

    public final SplashScreen owner;
    public final int kind;

    public SplashTextWatcher(SplashScreen owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * Only onTextChanged acts; the other two callbacks do nothing for any kind.
     */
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
                SplashScreen screen = this.owner;
                String userName = "" + screen.numberEditText.getText();
                // The input must be exactly 11 characters starting with "09", such as
                // "09123456789". The length test runs first, so substring(0, 2) never sees a
                // shorter string.
                if (screen.numberEditText.getText().length() == 11 && userName.substring(0, 2).equals("09")) {
                    screen.findViewById(R.id.nextButton1).setBackgroundResource(R.drawable.hr_space);
                } else {
                    screen.findViewById(R.id.nextButton1).setBackgroundResource(R.drawable.hr_trans);
                }
                break;
            case 1:
                SplashScreen screen1 = this.owner;
                // The input must be 1 to 20 characters.
                if (screen1.codeEditText.getText().length() == 0 || screen1.codeEditText.getText().length() > 20) {
                    screen1.findViewById(R.id.nextButton2).setBackgroundResource(R.drawable.hr_trans);
                } else {
                    screen1.findViewById(R.id.nextButton2).setBackgroundResource(R.drawable.hr_space);
                }
                break;
            case 2:
                SplashScreen screen2 = this.owner;
                // The pattern allows 5 to 32 characters: a letter first, then letters, digits or
                // underscores, ending in a letter or digit. "ab_c1" passes and "ab_" fails.
                if (!screen2.inviteEditText.getText().toString().matches("^[a-zA-Z][a-zA-Z0-9_]{3,30}[a-zA-Z0-9]$")) {
                    screen2.findViewById(R.id.nextButton3).setBackgroundResource(R.drawable.hr_trans);
                } else {
                    screen2.findViewById(R.id.nextButton3).setBackgroundResource(R.drawable.hr_space);
                }
                break;
            default:
                SplashScreen screen3 = this.owner;
                // The input must be exactly 5 characters.
                if (screen3.phoneEditText.getText().length() != 5) {
                    screen3.findViewById(R.id.nextButton4).setBackgroundResource(R.drawable.hr_trans);
                } else {
                    screen3.findViewById(R.id.nextButton4).setBackgroundResource(R.drawable.hr_space);
                }
                break;
        }
    }
}
