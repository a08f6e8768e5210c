// Stand-in for Umeng push's com.umeng.message.IUmengRegisterCallback (not on Maven Central):
// told the device's registration id once push is enabled.
package com.umeng.message;

public interface IUmengRegisterCallback {

    void onRegistered(String registrationId);
}
