/*
 * Binds the library's network receiver to this app, adding no behaviour.
 */
package com.seltaren.eezyclean.receiver;

import com.seltaren.eezyandroidlib.receiver.EezyNetworkReceiver;

public class NetworkReceiver
    extends EezyNetworkReceiver
{

}
