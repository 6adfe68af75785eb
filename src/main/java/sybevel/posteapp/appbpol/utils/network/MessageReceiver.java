/*
 * Handles SMS Retriever broadcasts and pulls a numeric code out of the message for whoever
 * registered the static smsCallback. It acts only while SmsRetrieverHelper reports retrieval as
 * started, and it clears the helper's pending task on each matching broadcast. smsCallback is
 * shared global state. It is cleared after a handled success or a timeout, except when the
 * fallback branch delivers a code and returns early.
 */
package sybevel.posteapp.appbpol.utils.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;

import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.SmsRetrieverHelper;

public class MessageReceiver extends BroadcastReceiver {

    /**
     * Assigned from outside before retrieval begins. This receiver only reads it and sets it to
     * null, and never assigns a callback itself.
     */
    public static SmsCallback smsCallback;

    @Override
    public void onReceive(final Context context, Intent intent) {

        if (intent != null && intent.getAction() != null && SmsRetrieverHelper.isStarted() && intent.getAction().equals(SmsRetriever.SMS_RETRIEVED_ACTION)) {

            SmsRetrieverHelper.clearPendingTask();

            Bundle extras = intent.getExtras();

            if (extras != null) {
                int statusCode = extras.getInt(SmsRetriever.EXTRA_STATUS);
                switch (statusCode) {
                    case CommonStatusCodes.SUCCESS:
                        try {
                            String message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE);
                            StringBuilder sb = new StringBuilder(message);
                            // Everything from the last newline onward is dropped. For example,
                            // "Code 1234\nxyz" becomes "Code 1234". A message with no newline is
                            // kept whole.
                            int lastIndex = sb.lastIndexOf("\n");
                            if (lastIndex >= 0) {
                                sb.delete(lastIndex, sb.length());
                            }
                            message = sb.toString();

                            // Each branch keeps only the digits, so any other digits in the text
                            // are joined into the code. For example, "Gentile Cliente, codice
                            // 123456" yields "123456".
                            if (message.contains("Gentile Cliente")) {

                                String resultTest = message.replaceAll("[^0-9]", "");
                                if (!resultTest.contentEquals("")) {
                                    smsCallback.onSmsCode(resultTest);
                                }

                            } else if (message.contains("Tentativo") && message.contains("BancoPosta")) {

                                // This branch also drops the first two digits. For example, the
                                // digits "12987654" give "987654". With fewer than two digits,
                                // substring throws and the catch below logs it.
                                String resultTest = message.replaceAll("[^0-9]", "").substring(2);
                                if (!resultTest.contentEquals("")) {
                                    smsCallback.onSmsCode(resultTest);
                                }

                            } else if (message.contains("libretto") && message.contains("abilitazione")) {

                                String resultTest = message.replaceAll("[^0-9]", "");
                                if (!resultTest.contentEquals("")) {
                                    smsCallback.onSmsCode(resultTest);
                                }

                            } else {

                                // The fallback delivers any digits found and returns before
                                // smsCallback is cleared, so the same callback stays registered
                                // for later broadcasts.
                                String resultTest = message.replaceAll("[^0-9]", "");
                                if (!resultTest.contentEquals("")) {
                                    smsCallback.onSmsCode(resultTest);
                                    return;
                                }
                            }

                        } catch (Exception e) {
                            AppLog.debug("Exception caught", e.getMessage() + " ");
                        }
                        // Reached after any of the three keyword branches, after a fallback
                        // message with no digits, or after a caught exception.
                        smsCallback = null;
                        break;
                    // A timeout only drops the callback, and nothing is reported to it.
                    case CommonStatusCodes.TIMEOUT:
                        smsCallback = null;
                        break;

                }
            }
        }
    }

    public interface SmsCallback {
        void onSmsCode(String code);
    }
}
