/*
 * Picks a JSON fetcher from the keys of a map. It returns FederationClient.Base32JsonParser when
 * any key equals "X-JWT" exactly, matching case. Otherwise, including for a null map, it returns
 * FederationClient.PlainJsonParser.
 */
package org.syroto.mobile.android.openid.net.util;

import java.util.List;
import java.util.Map;

import org.syroto.mobile.android.openid.FederationClient;

public final class FetcherFactory {
    private static JsonFetcher selectFetcher(Map<String, List<String>> opMap){
        JsonFetcher fetcher = new FederationClient.PlainJsonParser();
        if(opMap!=null&&opMap.keySet()!=null){

            for (String keyName : opMap.keySet()) {
                if("X-JWT".equals(keyName)){
                    fetcher = new FederationClient.Base32JsonParser();
                }
            }
        }
        return fetcher;
    }
}
