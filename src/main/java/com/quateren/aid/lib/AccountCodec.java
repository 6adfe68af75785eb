/*
 * Converts Account objects to and from an '&'-separated list of key=value pairs, and separately
 * wraps a SHA-1 MessageDigest. parseAccount collects the pairs into a Hashtable and picks a reader
 * by the version key: parseV10 Base64-decodes its values, and parseV11 URL-decodes the aid, passes
 * the other values through ValueCodec and reads the usage counters. formatAccount writes only the
 * 1.1 form. The instance methods forward to the digest chosen in the constructor and share no
 * state with the static methods.
 */
package com.quateren.aid.lib;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.Hashtable;

import unnamed.ExpandedCallback;
import unnamed.ValueCodec;
import unnamed.CryptoFactory;
import unnamed.AidDecoder;
import unnamed.Tokenizer;

public class AccountCodec {
   /**
    * Stays null after the no-arg constructor, so getDigestLength, update, digest and reset need an
    * instance built with AccountCodec(int).
    */
   private MessageDigest digest;

   public AccountCodec() {
   }

   /**
    * Only id 1 is accepted, and it selects SHA-1; any other id, or a runtime without SHA-1, leaves
    * digest null and ends in the RuntimeException below.
    */
   public AccountCodec(int algoId) {
      if (algoId == 1) {
         try {
            this.digest = MessageDigest.getInstance("SHA-1");
         } catch (NoSuchAlgorithmException nosuchalgorithmexception) {
         }
      }

      if (this.digest == null) {
         throw new RuntimeException("Digest type " + algoId + " not supported");
      }
   }

   public static Account parseAccount(String serialized) {
      Tokenizer aidconfig = new Tokenizer(serialized, "&");
      Hashtable parsed = new Hashtable();

      String version;
      // Tokens are taken until Tokenizer returns null. Each token is split at its first '=', so
      // "a=b=c" gives key "a" and value "b=c". A token with no '=' makes indexOf return -1, and
      // substring then throws. A repeated key keeps its last value.
      while((version = aidconfig.next()) != null) {
         int idx_eq = version.indexOf("=");
         String key = version.substring(0, idx_eq);
         String value = version.substring(idx_eq + 1);
         parsed.put(key, value);
      }

      // A missing version is read as 1.0; any version other than 1.0 or 1.1 returns null rather
      // than throwing.
      version = (String)parsed.get("version");
      if (version == null || version.equals("1.0")) {
         return parseV10(parsed);
      } else {
         return version.equals("1.1") ? parseV11(parsed) : null;
      }
   }

   /**
    * Values are Base64-decoded before use. Named keys fill fields; all others except version and
    * aid become attributes.
    */
   private static Account parseV10(Hashtable parsed) {
      String aidStr = (String)parsed.get("aid");
      AidDecoder aiddecoder = AidDecoder.getInstance();
      String aidText = aiddecoder.decode(CryptoFactory.getBase64Codec().decode(aidStr));

      Account account;
      try {
         account = new Account(aidText);
      } catch (AIDException exception) {
         throw new RuntimeException("Error parsing account - " + exception.getMessage());
      }

      account.version = "1.0";
      // Hashtable key order is unspecified, but each key fills only its own field, so the order
      // does not change the result.
      Enumeration it = parsed.keys();

      while(it.hasMoreElements()) {
         String key = (String)it.nextElement();
         if (key.equals("version") || key.equals("aid")) {
            continue;
         }
         String value64 = (String)parsed.get(key);
         // The new String(value) calls below decode these bytes with the platform default charset.
         byte[] value = CryptoFactory.getBase64Codec().decode(value64);
         if (key.equals("userid")) {
            account.accountId = new String(value);
         } else if (key.equals("ns")) {
            account.ns = new String(value);
         } else if (key.equals("org")) {
            account.org = new String(value);
         } else if (key.equals("name")) {
            account.name = new String(value);
         } else if (key.equals("logoUrl")) {
            account.logoUrl = new String(value);
         } else if (key.equals("provUrl")) {
            account.provisioningURL = new String(value);
         } else {
            try {
               account.setAttribute(key, value);
            } catch (AIDException exception) {
               throw new RuntimeException("Error parsing account - " + exception.getMessage());
            }
         }
      }

      return account;
   }

   public static String formatAccount(Account account) {
      return formatV11(account);
   }

   private static String formatParam(String key, String val) {
      // A null val adds nothing, not even the separator; otherwise the pair ends with '&', so
      // consecutive calls can be concatenated directly.
      return val == null ? "" : key + "=" + ExpandedCallback.escape(val) + "&";
   }

   private static Account parseV11(Hashtable parsed) {
      String b64 = (String)parsed.get("aid");
      String aidText = null;

      Account account;
      try {
         ByteArrayOutputStream out = new ByteArrayOutputStream();

         // URL-decode the aid ('+' as space, %xx as a byte)
         for(int pos = 0; pos < b64.length(); ++pos) {
            char c = b64.charAt(pos);
            if (c == '+') {
               c = ' ';
            }

            // The '+' test has already run, so an escaped plus is kept: "a%2Bb+c" yields "a+b c".
            // A '%' with fewer than two characters after it, or with non-hex digits, throws and is
            // reported by the catch below.
            if (c == '%') {
               c = (char)Integer.parseInt(b64.substring(pos + 1, pos + 3), 16);
               pos += 2;
            }

            // write keeps only the low eight bits of c, so a character above 0xFF loses its high
            // bits; the collected bytes are read as UTF-8 in one step afterwards.
            out.write(c);
         }

         byte[] data = out.toByteArray();
         aidText = new String(data, "utf-8");
         account = new Account(aidText);
      } catch (Exception exception) {
         throw new RuntimeException("Error parsing account" + exception.getMessage());
      }

      Enumeration it = parsed.keys();

      while(it.hasMoreElements()) {
         String key = (String)it.nextElement();
         if (!key.equals("version") && !key.equals("aid")) {
            String value = (String)parsed.get(key);
            value = ValueCodec.decode(value);

            // Keys are matched case-sensitively. A non-numeric Creation, Last or Uses value throws
            // NumberFormatException, which is not wrapped the way setAttribute failures are.
            if (key.equals("Creation")) {
               account.creationTime = Long.parseLong(value);
            } else if (key.equals("Last")) {
               account.lastUsed = Long.parseLong(value);
            } else if (key.equals("Uses")) {
               account.uses = Integer.parseInt(value);
            } else {
               try {
                  account.setAttribute(key, value);
               } catch (Exception exception) {
                  throw new RuntimeException("Error parsing account - " + exception.getMessage());
               }
            }
         }
      }

      account.version = "1.1";
      return account;
   }

   private static String formatV11(Account account) {
      String b64;
      try {
         b64 = account.getBase64Aid();
         b64 = ExpandedCallback.escapeAid(b64);
      } catch (Exception exception) {
         throw new RuntimeException("Error formatting account - " + exception.getMessage());
      }

      // Each counter is made a string first, so formatParam never sees null and all three pairs
      // always appear: creationTime 1000, lastUsed 0 and uses 3 give
      // "version=1.1&aid=X&Creation=1000&Last=0&Uses=3&", ending in '&'.
      return "version=1.1&" + "aid=" + b64 + "&" + formatParam("Creation", account.creationTime + "") + formatParam("Last", account.lastUsed + "") + formatParam("Uses", account.uses + "");
   }

   public int getDigestLength() {
      return this.digest.getDigestLength();
   }

   public void update(byte[] password) {
      this.digest.update(password, 0, password.length);
   }

   public byte[] digest() {
      // MessageDigest.digest completes the hash and resets the digest, so the next update starts a
      // new hash; for SHA-1 the result is 20 bytes, matching getDigestLength.
      return this.digest.digest();
   }

   public void reset() {
      this.digest.reset();
   }
}
