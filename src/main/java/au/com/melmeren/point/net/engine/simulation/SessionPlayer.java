/*
 * Base for session replay. Subclasses name a CSV file in the bluetest directory of external
 * storage, and readSessionFile passes each line after the first to processLine.
 */
package au.com.melmeren.point.net.engine.simulation;

import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Scanner;

abstract class SessionPlayer {

    public static String tag = "SessionPlayer";

    /**
     * True only when both the bluetest directory and the named file exist.
     */
    protected static boolean hasSessionFile(String filename) {
        File sdcard = Environment.getExternalStorageDirectory();
        File dir = new File(sdcard.getPath() + "/bluetest");

        // does the directory exist
        if (dir.exists()) {

            // does the file exist
            File file = new File(dir, filename);
            if (file.exists()) {
                return true;
            }

        }
        return false;
    }

    /**
     * A missing directory or file is silently ignored, leaving the subclass with no rows. The
     * first line is treated as a header and skipped, even if it holds data.
     */
    protected void readSessionFile(String filename) {
        File sdcard = Environment.getExternalStorageDirectory();

        File dir = new File(sdcard.getPath() + "/bluetest");
        if (dir.exists()) {
            File file = new File(dir, filename);
            try {
                Scanner inputStream = new Scanner(file);

                // read the lines, skipping the header line
                boolean header = true;
                while (inputStream.hasNextLine()) {
                    String line = inputStream.nextLine();
                    if (header) {
                        header = false;
                        continue;
                    }
                    processLine(line);
                }

                inputStream.close();

            } catch (FileNotFoundException e) {

            }

        }
    }

    /**
     * Called once per data line, in file order, from readSessionFile.
     */
    protected abstract void processLine(String line);
}
