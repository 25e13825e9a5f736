/*
 * Callback that receives a device's new login state, together with the server the device belongs
 * to.
 */
package com.beldevo.network;

import com.beldevo.other.DeviceItem;

interface DeviceLoginInterface {
    void onDeviceLoginStateChanged(ServerBase server, DeviceItem device, int stateType);
}
