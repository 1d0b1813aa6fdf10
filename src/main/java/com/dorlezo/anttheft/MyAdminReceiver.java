/*
 * Device admin receiver relying entirely on DeviceAdminReceiver's default behavior.
 */
package com.dorlezo.anttheft;

import android.app.admin.DeviceAdminReceiver;

public class MyAdminReceiver extends DeviceAdminReceiver {
}
