/*
 * Android entry point for the account API: construction installs process-wide logging, base64
 * codec and byte encoding providers, then backs the inherited API with a database store and a
 * context-based device lock. close releases that store when one was created.
 */
package com.quateren.aid.lib;

import android.content.Context;

import com.quateren.aid.lib.store.ContextDeviceLock;
import com.quateren.aid.lib.store.DbStore;

import unnamed.LogSink;
import unnamed.EncodingProvider;
import unnamed.ByteUtils;
import unnamed.Logger;
import unnamed.Base64CodecImpl;
import unnamed.CryptoFactory;

public class AID extends API{

  private DbStore store = null;

  public AID(Context context) {
    super();
    Logger.setSink(new LogSink("QuaterenID"));
    /* set the base64 codec */
    CryptoFactory.setBase64Codec(new Base64CodecImpl());
    ByteUtils.setProvider(new EncodingProvider());

    store = new DbStore(context);
    setStore(store);
    setDeviceLock(new ContextDeviceLock(context));
  }

  public void close(){
    if(store!=null)
      store.close();
  }

  @Override
  public String getVersion(){
    return "2.2.1";
  }
}
