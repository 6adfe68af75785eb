package unnamed;

import java.util.Vector;

/**
 * Splits text at a delimiter string: step by step over one text (next, which skips empty pieces,
 * so "a&b&" gives "a", "b"), or a whole line at once (split, which keeps them, so "// x" gives
 * "", " x").
 */
public class Tokenizer {

    private final String text;
    private final String delimiter;
    private int position;

    public Tokenizer(String text, String delimiter) {
        this.text = text;
        this.delimiter = delimiter;
    }

    public Tokenizer(String delimiter) {
        this(null, delimiter);
    }

    /** The next non-empty piece, or null when the text is used up. */
    public String next() {
        String piece = "";
        while (piece != null && piece.length() == 0) {
            piece = piece(text);
        }
        return piece;
    }

    public String[] split(String line) {
        Vector<String> pieces = new Vector<>();
        Tokenizer t = new Tokenizer(line, delimiter);
        for (String piece = t.piece(line); piece != null; piece = t.piece(line)) {
            pieces.addElement(piece);
        }
        return pieces.toArray(new String[0]);
    }

    private String piece(String in) {
        if (in == null || position > in.length()) {
            return null;
        }
        int end = in.indexOf(delimiter, position);
        if (end < 0) {
            end = in.length();
        }
        String piece = in.substring(position, end);
        position = end + delimiter.length();
        return piece;
    }
}
