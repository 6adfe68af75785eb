/*
 * Describes a file attachment by its path, kind and online state, and works out where such files
 * live on the device. The constructor stores the path, then lets setTipo derive realPath from the
 * path and the kind, and last takes the file name from the path's final segment. getDefaultPath
 * maps each kind to the public Pictures or Downloads folder, or to the app cache for PDF previews.
 * setTipo uses it to turn a preview path into the matching download path.
 */
package sybevel.posteapp.appbpol.model.pfm;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class Allegato {

    /**
     * Both folders are read once from shared external storage, when the class loads.
     */
    public static final File DEFAULT_COPY_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    public static final File DEFAULT_DOWNLOAD_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

    public enum TipoAllegato {PDF, PDF_PREVIEW, IMAGE}

    TipoAllegato tipo;
    String pathAllegato;
    String attachmentID;
    /**
     * Read only by setTipo, through getDefaultPath, to find the cache folder for PDF previews.
     */
    private Context context;
    boolean online;

    private String realPath;

    String nomeFile;

    public Allegato(Context context, TipoAllegato tipo, String pathAllegato) {
        this.context = context;
        this.online = false;
        // The path must be set before setTipo, which reads it; a null path makes setTipo throw a
        // NullPointerException.
        this.setPathAllegato(pathAllegato);
        this.setTipo(tipo);
        this.setNomeFile(pathAllegato);
    }


    /**
     * Keeps the text after the last slash, so "/x/y/scan.pdf" gives "scan.pdf"; a null or empty
     * path gives an empty name.
     */
    public void setNomeFile(String pathAllegato) {
        if (pathAllegato != null && !pathAllegato.isEmpty()) {
            String[] split = pathAllegato.split("/");
            this.nomeFile = split[split.length - 1];
        } else {
            this.nomeFile = "";
        }
    }

    public String getNomeFile() {
        return nomeFile;
    }

    public void setAttachmentID(String attachmentID) {
        this.attachmentID = attachmentID;
    }

    public String getAttachmentID() {
        return attachmentID;
    }

    /**
     * A null context sends PDF previews to the Pictures folder instead of the cache, and a null
     * kind makes the switch throw a NullPointerException.
     */
    public static String getDefaultPath(Context context, TipoAllegato tipoAllegato) {
        String path;
        switch (tipoAllegato) {
            case PDF:
                path = DEFAULT_DOWNLOAD_PATH.getAbsolutePath();
                break;
            case PDF_PREVIEW:
                if (context == null) {
                    path = DEFAULT_COPY_PATH.getAbsolutePath();
                } else {
                    path = context.getCacheDir().getAbsolutePath();
                }
                break;
            case IMAGE:
                path = DEFAULT_COPY_PATH.getAbsolutePath();
                break;
            default:
                path = DEFAULT_COPY_PATH.getAbsolutePath();
                break;
        }
        return path;
    }


    public TipoAllegato getTipoAllegato() {
        return tipo;
    }


    public void setTipo(TipoAllegato tipo) {
        if (tipo == TipoAllegato.PDF) {
            this.tipo = tipo;
            // Swaps the preview folder for the Downloads folder and "jpg" for "pdf", so
            // "<cache>/doc.jpg" becomes "<Downloads>/doc.pdf"; a path outside the preview folder
            // keeps its folder.
            this.realPath = this.getPathAllegato().replace(getDefaultPath(context, TipoAllegato.PDF_PREVIEW), getDefaultPath(context, TipoAllegato.PDF)).replace("jpg", "pdf");
        } else {
            this.tipo = tipo;
            // an image is uploaded under its own name, from DEFAULT_COPY_PATH
            this.realPath = new java.io.File(this.getPathAllegato()).getName();
        }
    }


    /**
     * The constructor sets this to false, and only setOnline changes it.
     */
    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public String getPathAllegato() {
        return pathAllegato;
    }

    /**
     * The PDF's path for a PDF, the file name for an image.
     */
    public String getAlternativePathAllegato() {
        return realPath;
    }

    public void setPathAllegato(String pathAllegato) {
        this.pathAllegato = pathAllegato;
    }

}
