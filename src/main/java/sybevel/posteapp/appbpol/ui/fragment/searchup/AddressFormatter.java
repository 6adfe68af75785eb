/*
 * Builds one comma-separated display string for each geocoder Address, in the order locality (or
 * sub-locality), first address line (or second when the first is blank), sub-admin area, postal
 * code and admin area. A part is used only when it is non-null, non-empty and not the literal text
 * "null". An address that yields no usable part is dropped, so the returned list can be shorter
 * than the input and its indices need not line up with it.
 */
package sybevel.posteapp.appbpol.ui.fragment.searchup;

import android.location.Address;

import java.util.ArrayList;
import java.util.List;

import sybevel.posteapp.appbpol.utils.AppLog;

public class AddressFormatter{

    public static List<String> formatAddresses(List<Address> addressList){
        List<String> resultsList = new ArrayList<String>();

        for (Address address: addressList) {

            StringBuilder sb = new StringBuilder();
            sb.append("");

            // Sub-locality is only a fallback and is skipped whenever a usable locality was
            // appended.
            if (address.getLocality() != null &&
                    !address.getLocality().contentEquals("") &&
                    !address.getLocality().contentEquals("null")){
                sb.append(address.getLocality());
                sb.append(", ");

                AppLog.debug("SaarchUP","getLocality = " + sb.toString());
            } else if (address.getSubLocality() != null &&
                    !address.getSubLocality().contentEquals("") &&
                    !address.getSubLocality().contentEquals("null")) {
                sb.append(address.getSubLocality());
                sb.append(", ");
            }

            if (address.getAddressLine(0) != null &&
                    !address.getAddressLine(0).contentEquals("") &&
                    !address.getAddressLine(0).contentEquals("null") ) {
                // The first address line is skipped when it equals the locality, so the same text
                // is not shown twice; with a null locality it is always appended.
                if (address.getLocality() != null) {
                    if (!address.getAddressLine(0).contentEquals(address.getLocality())) {
                        sb.append(address.getAddressLine(0));
                        sb.append(", ");
                    }
                }else {
                    sb.append(address.getAddressLine(0));
                    sb.append(", ");
                }
            } else {
                // The second address line is consulted only when the first one is unusable.
                if (address.getAddressLine(1) != null &&
                    !address.getAddressLine(1).contentEquals("") &&
                    !address.getAddressLine(1).contentEquals("null")) {
                    sb.append(address.getAddressLine(1));
                    sb.append(", ");
                }
            }

            if (address.getSubAdminArea() != null &&
                    !address.getSubAdminArea().contentEquals("") &&
                    !address.getSubAdminArea().contentEquals("null")) {
                sb.append(address.getSubAdminArea());
                sb.append(", ");
            }

            if (address.getPostalCode() != null &&
                    !address.getPostalCode().contentEquals("") &&
                    !address.getPostalCode().contentEquals("null")) {
                sb.append(address.getPostalCode());
                sb.append(", ");
            }

            if (address.getAdminArea() != null && !address.getAdminArea().contentEquals("") &&
                    !address.getAdminArea().contentEquals("null")) {
                // Admin area is left out when it duplicates the first address line.
                if (address.getAddressLine(0) == null
                        || !address.getAdminArea().contentEquals(address.getAddressLine(0))) {
                    sb.append(address.getAdminArea());
                    sb.append(", ");
                }
            }
            if(!sb.toString().contentEquals("")){
                // Every appended part ends in ", ", so a non-empty builder has at least two
                // characters, and cutting the last two drops the trailing separator.
                resultsList.add(sb.toString().substring(0, sb.length() - 2));
            } else if(!sb.toString().contentEquals("")) {
                addressList.size();
            }

            AppLog.debug("SaarchUP","adress = " + sb.toString());
        }

        return resultsList;

    }

}
