/*
 * Loads suffix rules from the first of three resources found into shared static lists: plain
 * suffixes, '*.' wildcard suffixes and '!' exception suffixes, each stored without its marker.
 * Each construction appends the file's entries to those lists again, and a failure is printed and
 * ends loading, keeping the entries already added.
 */
package unnamed;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public final class SuffixList {
    static Vector  suffixes          = new Vector();
    static Vector  wildcardSuffixes  = new Vector();
    static Vector  exceptionSuffixes = new Vector();
    private static Tokenizer splitter = null;

    SuffixList() {
        InputStream stream = null;
        InputStreamReader reader = null;
        try {
            stream = getClass().getResourceAsStream("/list.txt");

            if (stream == null) {
                stream = getClass().getResourceAsStream("/otpsuflist.txt");
            }
            if (stream == null) {

                stream = getClass().getResourceAsStream("/pkisuflist.txt");
            }
            // With none of the three resources present, stream is null here, so creating the
            // reader fails and is reported by the catch below.
            reader = new InputStreamReader(stream, "UTF-8");

            for (;;) {
                String line = readLine(reader);

                if (line == null) {
                    return;
                }
                splitter  = new Tokenizer("//");
                String[] entries = splitter.split(line);
                if (entries.length == 0) {
                    continue;
                }
                // Only the first piece of the split line is used, trimmed; blank pieces are
                // skipped.
                String entry = entries[0].trim();
                if (entry == null || entry.trim().length() != 0l) {
                    Vector list;

                    if (entry.startsWith("*.")) {
                        list = wildcardSuffixes;
                        entry = entry.substring(2);
                    } else if (entry.startsWith("!")) {
                        list = exceptionSuffixes;
                        entry = entry.substring(1);
                    } else {
                        list = suffixes;
                    }

                    list.addElement(entry);
                }
            }
        } catch (Exception e) {
             System.out.println("Error reading from puffix list "+e);
        } finally {
            try {
                // Closing the reader also closes the stream it wraps.
                if (reader != null) {
                    reader.close();
                } else if (stream != null) {
                    stream.close();
                }
            } catch (Exception e) {
            }
        }

    }


    /**
     * Returns null only at end of input before any char; otherwise it reads up to '\n' and drops
     * '\r', so 'ab\r\n' gives 'ab'. On a read error after the first char, the text gathered so far
     * is returned.
     */
    private static  String readLine(InputStreamReader reader) {
        StringBuffer buf = null;
        try {
            int c = reader.read();

            if (c== -1) {
                return null;
            } else {
                buf = new StringBuffer("");
            }
            while (c != -1 && c != '\n') {
                if (c != '\r') {
                    buf.append((char) c);
                }
                c = reader.read();
            }
        } catch (Exception e) {
            //return what was read before the failure
        }
        return buf.toString();
    }

}
