// Stand-in for inputmask 3.x's Mask (com.redmadrobot.inputmask.helper, not served here), written from
// the formats the app passes. In a format, square brackets hold value characters: 0 a required digit,
// 9 an optional digit, A / a a required / optional letter, _ / - a required / optional letter or
// digit. Curly braces hold fixed characters that also go into the extracted value. Any other
// character is a literal that is only shown. apply() fits the text to the format: characters a value
// place does not accept are dropped, literals are put in (and taken from the text where it has them),
// and literals after the end of the text are added only with autocomplete.
package com.redmadrobot.inputmask.helper;

import com.redmadrobot.inputmask.model.CaretString;

import java.util.ArrayList;
import java.util.List;

public class Mask {

    private final List<Slot> slots = new ArrayList<>();

    public Mask(String format) {
        boolean inValue = false;
        boolean inFixed = false;
        for (char c : format.toCharArray()) {
            if (c == '[' && !inFixed) {
                inValue = true;
            } else if (c == ']' && inValue) {
                inValue = false;
            } else if (c == '{' && !inValue) {
                inFixed = true;
            } else if (c == '}' && inFixed) {
                inFixed = false;
            } else if (inValue) {
                slots.add(Slot.value(c));
            } else {
                slots.add(new Slot(Slot.LITERAL, false, c, inFixed));
            }
        }
    }

    public Result apply(CaretString text, boolean autocomplete) {
        String input = text.getString();
        int caret = text.getCaretPosition();
        StringBuilder formatted = new StringBuilder();
        StringBuilder extracted = new StringBuilder();
        int caretOut = 0;
        int i = 0;
        int s = 0;
        while (s < slots.size()) {
            Slot slot = slots.get(s);
            boolean inputLeft = i < input.length();
            if (slot.kind != Slot.LITERAL) {
                if (!inputLeft) {
                    break;
                }
                char c = input.charAt(i);
                if (slot.accepts(c)) {
                    formatted.append(c);
                    extracted.append(c);
                    i++;
                    s++;
                } else if (slot.optional) {
                    s++;
                } else {
                    i++;
                }
            } else if (inputLeft || autocomplete) {
                formatted.append(slot.character);
                if (slot.extracted) {
                    extracted.append(slot.character);
                }
                if (inputLeft && input.charAt(i) == slot.character) {
                    i++;
                }
                s++;
            } else {
                break;
            }
            if (i <= caret) {
                caretOut = formatted.length();
            }
        }
        boolean complete = true;
        for (Slot rest : slots.subList(s, slots.size())) {
            if (!rest.optional && (rest.kind != Slot.LITERAL || rest.extracted)) {
                complete = false;
            }
        }
        return new Result(new CaretString(formatted.toString(), caretOut), extracted.toString(), complete);
    }

    /** The format as the user would see it filled: 0 for digits, a for letters, - for either. */
    public String placeholder() {
        StringBuilder placeholder = new StringBuilder();
        for (Slot slot : slots) {
            placeholder.append(slot.kind == Slot.DIGIT ? '0' : slot.kind == Slot.LETTER ? 'a' : slot.kind == Slot.ALPHANUMERIC ? '-' : slot.character);
        }
        return placeholder.toString();
    }

    public static class Result {

        private final CaretString formattedText;
        private final String extractedValue;
        private final boolean complete;

        public Result(CaretString formattedText, String extractedValue, boolean complete) {
            this.formattedText = formattedText;
            this.extractedValue = extractedValue;
            this.complete = complete;
        }

        public CaretString getFormattedText() {
            return formattedText;
        }

        public String getExtractedValue() {
            return extractedValue;
        }

        public boolean getComplete() {
            return complete;
        }
    }

    private static class Slot {

        static final int LITERAL = 0;
        static final int DIGIT = 1;
        static final int LETTER = 2;
        static final int ALPHANUMERIC = 3;

        final int kind;
        final boolean optional;
        final char character;
        final boolean extracted;

        Slot(int kind, boolean optional, char character, boolean extracted) {
            this.kind = kind;
            this.optional = optional;
            this.character = character;
            this.extracted = extracted;
        }

        static Slot value(char c) {
            switch (c) {
                case '0': return new Slot(DIGIT, false, c, true);
                case '9': return new Slot(DIGIT, true, c, true);
                case 'A': return new Slot(LETTER, false, c, true);
                case 'a': return new Slot(LETTER, true, c, true);
                case '_': return new Slot(ALPHANUMERIC, false, c, true);
                case '-': return new Slot(ALPHANUMERIC, true, c, true);
                default: throw new IllegalArgumentException("unknown mask character '" + c + "' in brackets");
            }
        }

        boolean accepts(char c) {
            switch (kind) {
                case DIGIT: return Character.isDigit(c);
                case LETTER: return Character.isLetter(c);
                default: return Character.isLetterOrDigit(c);
            }
        }
    }
}
