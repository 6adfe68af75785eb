/*
 * Turns a scanned payment barcode into a Product by slicing fixed character offsets. parse chooses
 * the layout: 256 characters containing "codfase=NBPA;" with "P1" at offsets 64-65 go to
 * parseExtended, 243 characters with "PA" at 51-52 go to parseCompact, 50 characters are read
 * inline as a bill, and any other input returns null. Each path sets category BOL and currency
 * EUR, parses the amount with Long.parseLong and keeps 0 if that fails, then logs the values it
 * extracted.
 */
package sybevel.posteapp.paymentsengine.utils;

import android.util.Log;

import sybevel.posteapp.paymentsengine.model.Product;

public class PagaClickListener {

    public static Product parse(String barcode) {
        // A null barcode throws NullPointerException at contains; each length test comes before
        // its substring, so shorter strings never reach the slice.
        if (barcode.contains("codfase=NBPA;") && barcode.length() == 256 && barcode.substring(64, 66).contentEquals("P1")) {
            return PagaClickListener.parseExtended(barcode);
        } else if (barcode.length() == 243 && barcode.substring(51, 53).contentEquals("PA")) {
            return PagaClickListener.parseCompact(barcode);
        } else if (barcode.length() == 50) {
            // 50-character bill barcode: client code, account, amount and bill type at fixed offsets
            String t = "0";
            // The amount starts at 0, so a non-numeric amount slice leaves the Product amount at 0
            // instead of failing.
            Long v = Long.parseLong(t, 10);
            String cliente = barcode.substring(2,20);
            try {
                t = barcode.substring(22,34);
            }catch(NumberFormatException e) {
                System.out.println("NumberFormatException: " + e.getMessage());
            }
            // The amount is characters 36-45; for example "0000012345" parses to 12345, dropping
            // the leading zeros.
            String importo = barcode.substring(36,46);
            try {
                v = Long.parseLong(importo, 10);
            }catch(NumberFormatException e) {
                System.out.println("NumberFormatException: " + e.getMessage());
            }
            // The last three characters give the bill type: "896" maps to code "01", and an
            // unlisted type maps to an empty code.
            String tipoBollettino = barcode.substring(47,50);

            Product bollettino = new Product();
            bollettino.setCode(CartPaymentCodeMapper.codeFor(tipoBollettino));
            bollettino.setCategory("BOL");
            bollettino.setDocType(tipoBollettino);
            bollettino.setAmount(v);
            bollettino.setCurrency("EUR");
            bollettino.setPayeeAccount(t);
            bollettino.setClientCode(cliente);
            Log.d("PARSATORE", "codiceBollettino = " + cliente + " - numeroConto = " + t + " cifra = , - tipoBollettino = " + tipoBollettino);
            return bollettino;
        }

        // No layout matched, so the caller receives null rather than an exception.
        return null;
    }

    public static Product parseExtended(String barcode) {
        // A 201-character input returns null before any slicing.
        if (barcode.length() == 201) {
            return null;
        }
        Product avviso = new Product();
        if (barcode.length() == 201) {
            return null;
        }
        Long v = Long.parseLong("0", 10);

        // Fixed slices: notice code 15-32 (18 characters), account 35-46 (12), amount 49-58 (10),
        // agency code 66-76 (11), subject code 77-92 (16), name 93-132 (40).
        String codiceAvviso = barcode.substring(15,33);
        String numeroConto = barcode.substring(35,47);

        String importo = barcode.substring(49,59);
        String ente = barcode.substring(60,63);
        String segno = barcode.substring(63,64);
        String km = barcode.substring(64,66);
        String cfEnte = barcode.substring(66,77);
        String cfSogg = barcode.substring(77,93);
        // A subject code beginning with "0" loses its first five characters, turning 16 characters
        // into 11.
        if(cfSogg.startsWith("0")){
            cfSogg = cfSogg.substring(5,cfSogg.length());
        }
        String nomeSogg = barcode.substring(93,133);
        String motivo;
        // The reason takes 110 characters (133-242); input shorter than 243 throws
        // StringIndexOutOfBoundsException, and the fallback then takes 56 characters (133-188),
        // which still needs at least 189.
        try {
            motivo = barcode.substring(133,243);
        }catch (Exception e){
            motivo = barcode.substring(133,189);
        }

        try {
            v = Long.parseLong(importo, 10);
        }catch(NumberFormatException e) {
            System.out.println("NumberFormatException: " + e.getMessage());
        }
        // The PA type maps to code "29" through CartPaymentCodeMapper.
        avviso.setCode(CartPaymentCodeMapper.codeFor("PA"));
        avviso.setCategory("BOL");
        avviso.setDocType("PA");
        avviso.setPaAgencyCF(cfEnte);
        avviso.setPayerCF(cfSogg);
        avviso.setPayerName(nomeSogg);
        avviso.setReason(motivo);
        avviso.setAmount(v);
        avviso.setCurrency("EUR");
        avviso.setPayeeAccount(numeroConto);
        avviso.setPaNoticeCode(codiceAvviso);
        Log.d("PARSATORE", "codiceAvviso = " + codiceAvviso + " - numeroConto = " + numeroConto + " importo = " + importo +" - tipoBollettino = PA");
        return avviso;
    }

    /**
     * No length check here: input shorter than 230 characters throws
     * StringIndexOutOfBoundsException from the slices below, and parse only passes 243-character
     * strings.
     */
    public static Product parseCompact(String barcode){
        Product avviso = new Product();

        Long v = Long.parseLong("0", 10);

        // Slices: notice code 2-19, account 22-33, amount 36-45, agency code 53-63, subject code
        // 64-79, name 80-119, reason 120-229 (110 characters).
        String codiceAvviso = barcode.substring(2,20);
        String numeroConto = barcode.substring(22,34);
        String importo = barcode.substring(36,46);
        String cifra = barcode.substring(47,50);
        String segno = barcode.substring(50,51);
        String km = barcode.substring(51,53);
        String cfEnte = barcode.substring(53,64);
        String cfSogg = barcode.substring(64,80);
        if(cfSogg.startsWith("0")){
            cfSogg = cfSogg.substring(5,cfSogg.length());
        }
        String nomeSogg = barcode.substring(80,120);
        String motivo = barcode.substring(120,230);

        try {
            v = Long.parseLong(importo, 10);
        }catch(NumberFormatException e) {
            System.out.println("NumberFormatException: " + e.getMessage());
        }
        avviso.setCode(CartPaymentCodeMapper.codeFor("PA"));
        avviso.setCategory("BOL");
        avviso.setDocType("PA");
        avviso.setPaAgencyCF(cfEnte);
        avviso.setPayerCF(cfSogg);
        avviso.setPayerName(nomeSogg);
        avviso.setReason(motivo);
        avviso.setAmount(v);
        avviso.setCurrency("EUR");
        avviso.setPayeeAccount(numeroConto);
        avviso.setPaNoticeCode(codiceAvviso);
        Log.d("PARSATORE", "codiceAvviso = " + codiceAvviso + " - numeroConto = " + numeroConto + " importo = " + importo +" - tipoBollettino = PA");

        return avviso;
    }

}
