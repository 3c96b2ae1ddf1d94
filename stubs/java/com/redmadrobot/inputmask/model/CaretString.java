// Stand-in for inputmask 3.x's CaretString (com.redmadrobot.inputmask.model, not served here): a text
// with the position of the caret in it.
package com.redmadrobot.inputmask.model;

public class CaretString {

    private final String string;
    private final int caretPosition;

    public CaretString(String string, int caretPosition) {
        this.string = string;
        this.caretPosition = caretPosition;
    }

    public String getString() {
        return string;
    }

    public int getCaretPosition() {
        return caretPosition;
    }
}
