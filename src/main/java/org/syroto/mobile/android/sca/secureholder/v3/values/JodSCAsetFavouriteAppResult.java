/*
 * Result carrying the favourite and current device names, without the favourite flag of
 * JodSCAisFavouriteAppResult; both start as empty strings, so an unset name reads as empty, not
 * null.
 */
package org.syroto.mobile.android.sca.secureholder.v3.values;

public class JodSCAsetFavouriteAppResult extends JodSCAResult {
    private String favoriteDeviceName = "";
    private String currentDeviceName = "";

    public String getFavoriteDeviceName() {
        return favoriteDeviceName;
    }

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
