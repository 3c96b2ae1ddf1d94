// Stand-in for inputmask 3.x's MaskedTextChangedListener (com.redmadrobot.inputmask, not served here).
// Added to an EditText as its TextWatcher, it rewrites the text to the mask's format on every change
// (autocompleting literals while the user types, not while deleting), keeps the caret in place, calls
// the given TextWatcher and tells the ValueListener whether the mask is complete and what the
// extracted value is. As the focus listener it puts the mask's leading literals into an empty field.
package com.redmadrobot.inputmask;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.redmadrobot.inputmask.helper.Mask;
import com.redmadrobot.inputmask.model.CaretString;

public class MaskedTextChangedListener implements TextWatcher, View.OnFocusChangeListener {

    public interface ValueListener {
        void onTextChanged(boolean maskFilled, String extractedValue);
    }

    private final Mask mask;
    private final boolean autocomplete;
    private final EditText field;
    private final TextWatcher listener;
    private final ValueListener valueListener;

    private Mask.Result result;
    private int caretPosition;
    private boolean formatting;

    public MaskedTextChangedListener(String format, boolean autocomplete, EditText field,
                                     TextWatcher listener, ValueListener valueListener) {
        this.mask = new Mask(format);
        this.autocomplete = autocomplete;
        this.field = field;
        this.listener = listener;
        this.valueListener = valueListener;
    }

    public String placeholder() {
        return mask.placeholder();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (!formatting && listener != null) {
            listener.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (formatting) {
            return;
        }
        boolean deletion = before > 0 && count == 0;
        result = mask.apply(new CaretString(s.toString(), deletion ? start : start + count), autocomplete && !deletion);
        caretPosition = deletion ? start : result.getFormattedText().getCaretPosition();
        if (listener != null) {
            listener.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable edit) {
        if (formatting) {
            return;
        }
        String text = result.getFormattedText().getString();
        formatting = true;
        edit.replace(0, edit.length(), text);
        formatting = false;
        field.setSelection(Math.min(caretPosition, edit.length()));
        if (listener != null) {
            listener.afterTextChanged(edit);
        }
        if (valueListener != null) {
            valueListener.onTextChanged(result.getComplete(), result.getExtractedValue());
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus && autocomplete && field.getText().length() == 0) {
            String text = mask.apply(new CaretString("", 0), true).getFormattedText().getString();
            if (!text.isEmpty()) {
                field.setText(text);
                field.setSelection(field.getText().length());
            }
        }
    }
}
