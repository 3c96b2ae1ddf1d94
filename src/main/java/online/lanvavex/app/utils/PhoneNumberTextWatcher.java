/*
 * Keeps an EditText holding an international phone number: it forces a leading "+", reformats the
 * text with libphonenumber's as-you-type formatter, places the caret, and reports each handled
 * change to a ChangeListener. onTextChanged records the caret start, inserted count and whether
 * the edit was a deletion; afterTextChanged then uses them through formatPhoneNumber and
 * makeSelfChanges. The watcher's own replacements set mIsSelfEdition, so the callbacks they
 * trigger are ignored. Once the parsed number is valid, later insertions restore the last
 * formatted text, while deletions reformat again.
 */
package online.lanvavex.app.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.google.i18n.phonenumbers.AsYouTypeFormatter;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import online.lanvavex.app.presentation.di.Injector;

public class PhoneNumberTextWatcher implements TextWatcher {

    EditText mEditText;
    PhoneNumberUtil mPhoneNumberUtil;
    ChangeListener mListener;
    /**
     * True when the edit started before the last character, so the caret is placed after the
     * inserted text rather than at the end.
     */
    private boolean mIsInternalChanges;
    /**
     * Set only while the watcher replaces the text itself, so the callbacks that replacement fires
     * return early.
     */
    private boolean mIsSelfEdition = false;
    private int mCaretPosition, mNewCount;
    private boolean mIsDeletion;
    /**
     * Text after the last successful reformat; stays null until a number first parses.
     */
    String mCurrentMaskedValue;
    Phonenumber.PhoneNumber mCurrentPhoneNumber;

    public PhoneNumberTextWatcher(EditText editText, ChangeListener onTextChangeListener) {
        mEditText = editText;
        mPhoneNumberUtil = PhoneNumberUtil.getInstance();
        mListener = onTextChangeListener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (mIsSelfEdition)
            return;
        // An edit counts as a deletion when fewer characters were inserted than removed; for
        // example, a backspace gives before 1 and count 0.
        mIsDeletion = before > count;
        mCaretPosition = start;
        mNewCount = count;
    }

    @Override
    public void afterTextChanged(Editable s) {

        if (mIsSelfEdition)
            return;

        try {
            // Text without a leading "+" has every "+" removed and a single one prepended, so
            // "7+91" becomes "+791" before formatting.
            if (!s.toString().startsWith("+")) {
                String startsWithPlus = "+" + s.toString().replaceAll("\\+", "");
                makeSelfChanges(s, startsWithPlus);
            }
            formatPhoneNumber(s);
        } catch (Exception e) {
            e.printStackTrace();

            // bug logging

            Injector.getInstance().provideApplicationComponent()
                    .getAnalyticAggregator()
                    .logException(e, PhoneNumberTextWatcher.class.getSimpleName() + "Error occurred in afterTextChanged(). Input data - " + s.toString());

            // reset the input to a single "+"
            mEditText.removeTextChangedListener(this);
            // The watcher is detached during the reset so that clearing and inserting the "+" do
            // not re-enter afterTextChanged.
            s.clear();
            s.insert(0, "+");
            mEditText.addTextChangedListener(this);
            mListener.onChange(s);
        }
    }

    private void formatPhoneNumber(Editable s) {
        mIsInternalChanges = mCaretPosition < s.length() - 1;
        // reformat on deletion or while the number is not valid yet,
        // otherwise restore the last formatted value
        if (mIsDeletion || mCurrentMaskedValue == null || !mPhoneNumberUtil.isValidNumber(mCurrentPhoneNumber)) {
            try {
                // With a null default region, parsing works only for text that starts with "+" and
                // a country code; on failure the raw text is reported unchanged.
                mCurrentPhoneNumber = mPhoneNumberUtil.parse(s, null);
            } catch (NumberParseException e) {
                mListener.onChange(s);
                return;
            }
            // get region
            String region = mPhoneNumberUtil.getRegionCodeForCountryCode(mCurrentPhoneNumber.getCountryCode());

            AsYouTypeFormatter asYouTypeFormatter = mPhoneNumberUtil.getAsYouTypeFormatter(region);
            // The digits are rebuilt from the parsed country code and the numeric national number,
            // so separators typed by the user are dropped. After the last digit is fed in, the
            // formatter's output is the fully formatted text.
            char[] symbols = ("+" + mCurrentPhoneNumber.getCountryCode() + mCurrentPhoneNumber.getNationalNumber()).toCharArray();
            String formatted = "";
            for (int ii = 0; ii < symbols.length; ii++) {
                formatted = asYouTypeFormatter.inputDigit(symbols[ii]);
            }
            makeSelfChanges(s, formatted);
            // Saved after the replacement, so the text restored later matches what the field
            // showed.
            mCurrentMaskedValue = s.toString();
            // Clearing the flag lets the next insertion take the restore path once the number is
            // valid.
            mIsDeletion = false;
        } else {
            makeSelfChanges(s, mCurrentMaskedValue);
        }
    }

    private void makeSelfChanges(Editable s, CharSequence formatted) {
        mIsSelfEdition = true;
        s.replace(0, s.length(), formatted);
        mIsSelfEdition = false;
        // The caret is clamped because formatting can make the text shorter than the recorded
        // position.
        if (mCaretPosition > formatted.length()) {
            mCaretPosition = formatted.length();
        }
        // move the cursor only while the number is not valid
        if (mCurrentPhoneNumber == null || !mPhoneNumberUtil.isValidNumber(mCurrentPhoneNumber)) {
            if (mIsInternalChanges) {
                // The caret goes after the inserted characters, capped at the text length.
                // Example: caret 3 with 1 inserted in a 10-character text gives 4.
                int cars = mCaretPosition + mNewCount > formatted.length() ? formatted.length() : mCaretPosition + mNewCount;
                mEditText.setSelection(cars);
            } else {
                mEditText.setSelection(formatted.length());
            }
        }
        // Reset so that the next change recomputes it in formatPhoneNumber.
        mIsInternalChanges = false;
        mListener.onChange(s);
    }

    /**
     * Called after every handled change, including parse failures and the reset to "+".
     */
    public interface ChangeListener {
        void onChange(Editable s);
    }
}
