package sybevel.posteapp.appbpol.utils;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;

/**
 * Write CSV files
 */
@SuppressWarnings({ "UnusedDeclaration", "unused" })
public class CsvWriter implements Closeable, Flushable {

    private static final char DEFAULT_QUOTE_CHARACTER = '"';
    private static final char DEFAULT_ESCAPE_CHARACTER = '"';
    private static final char DEFAULT_SEPARATOR = ',';
    private static final String DEFAULT_LINE_END = "\n";
    private static final char NO_QUOTE_CHARACTER = '\u0000';
    private static final char NO_ESCAPE_CHARACTER = '\u0000';
    private char escapeChar;
    private char quoteChar;
    private char separator;
    private String lineEnd;
    private Writer writer;
    private PrintWriter printWriter;
    private Marker formatter = new DefaultMarker();

    public CsvWriter(Writer writer) {
        this(writer, DEFAULT_SEPARATOR);
    }

    public CsvWriter(Writer writer, char separator) {
        this(writer, separator, DEFAULT_QUOTE_CHARACTER);
    }

    public CsvWriter(Writer writer, char separator, char quoteChar) {
        this(writer, separator, quoteChar, DEFAULT_ESCAPE_CHARACTER);
    }

    public CsvWriter(Writer writer, char separator, char quoteChar, char escapeChar) {
        this(writer, separator, quoteChar, escapeChar, DEFAULT_LINE_END);
    }

    public CsvWriter(Writer writer, char separator, char quoteChar, char escapeChar, String lineEnd) {
        this.writer = writer;
        this.printWriter = new PrintWriter(writer);
        this.separator = separator;
        this.quoteChar = quoteChar;
        this.escapeChar = escapeChar;
        this.lineEnd = lineEnd;
    }

    public void writeLine(String[] nextLine, boolean applyQuotesToAll) {
        if (nextLine == null)
            return;

        StringBuilder sb = new StringBuilder(128);
        for (int i = 0; i < nextLine.length; i++) {

            if (i != 0) {
                sb.append(separator);
            }

            String nextElement = nextLine[i];

            if (nextElement == null)
                continue;

            Boolean stringContainsSpecialCharacters = needsQuoting(nextElement);

            if ((applyQuotesToAll || stringContainsSpecialCharacters)
                    && quoteChar != NO_QUOTE_CHARACTER)
                sb.append(quoteChar);

            if (stringContainsSpecialCharacters)
                sb.append(escapeValue(nextElement));
            else
                sb.append(nextElement);

            if ((applyQuotesToAll || stringContainsSpecialCharacters)
                    && quoteChar != NO_QUOTE_CHARACTER)
                sb.append(quoteChar);
        }

        sb.append(lineEnd);
        printWriter.write(sb.toString());
    }

    public void writeNext(String[] nextLine) {
        writeLine(nextLine, true);
    }

    private boolean needsQuoting(String element) {
        return
                element.indexOf(quoteChar) != -1    ||
                        element.indexOf(escapeChar) != -1   ||
                        element.indexOf(separator) != -1    ||
                        element.indexOf("\n") != -1         ||
                        element.indexOf("\r") != -1;

    }

    protected StringBuilder escapeValue(String nextElement) {
        StringBuilder sb = new StringBuilder(128);
        char nextChar;
        for (int j = 0; j < nextElement.length(); j++) {
            nextChar = nextElement.charAt(j);
            if (escapeChar != NO_ESCAPE_CHARACTER && nextChar == quoteChar) {
                sb.append(escapeChar).append(nextChar);
            } else if (escapeChar != NO_ESCAPE_CHARACTER && nextChar == escapeChar) {
                sb.append(escapeChar).append(nextChar);
            } else {
                sb.append(nextChar);
            }
        }
        return sb;
    }

    @Override
    public void flush() throws IOException {
        printWriter.flush();

    }

    @Override
    public void close() throws IOException {
        flush();
        printWriter.close();
        writer.close();
    }
}
