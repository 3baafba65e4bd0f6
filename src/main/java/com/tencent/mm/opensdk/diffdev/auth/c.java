package com.tencent.mm.opensdk.diffdev.auth;

import com.tencent.mm.opensdk.diffdev.OAuthListener;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Posted to the main thread when the QR code is scanned: tells every listener registered on the
 * client at that moment.
 */
final class c
  implements Runnable
{
  final OAuthForwarder forwarder;

  c(OAuthForwarder forwarder)
  {
    this.forwarder = forwarder;
  }

  @Override
  public final void run()
  {
    // Iterate over a copy so listeners may change the list from their callbacks
    ArrayList<OAuthListener> snapshot = new ArrayList<>();
    snapshot.addAll(this.forwarder.client.listeners);
    Iterator<OAuthListener> iterator = snapshot.iterator();
    while (iterator.hasNext())
      iterator.next().onQrcodeScanned();
  }
}
