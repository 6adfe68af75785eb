/*
 * Result reporting whether the app is the favourite, plus the favourite and current device names;
 * both names start as empty strings rather than null.
 */
package org.syroto.mobile.android.sca.secureholder.v3.values;

public class JodSCAisFavouriteAppResult extends JodSCAResult {
    /**
     * Defaults to false until setFavourite is called.
     */
    private boolean favourite;
    private String favoriteDeviceName = "";
    private String currentDeviceName = "";

    public boolean isFavourite() {
        return favourite;
    }

    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }

    public String getFavoriteDeviceName() {
        return favoriteDeviceName;
    }

    /**
     * Accepts null, which replaces the empty-string default.
     */
    public void setFavoriteDeviceName(String favoriteDeviceName) {
        this.favoriteDeviceName = favoriteDeviceName;
    }

    public String getCurrentDeviceName() {
        return currentDeviceName;
    }

    public void setCurrentDeviceName(String currentDeviceName) {
        this.currentDeviceName = currentDeviceName;
    }
}
