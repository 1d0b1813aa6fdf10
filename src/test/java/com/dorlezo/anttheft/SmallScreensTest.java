/*
 * Robolectric smoke tests for the smaller screens and the manifest. They check the About screen's
 * version text, that the password-resetting help opens, how the confirmation screen handles keys,
 * and that the device-admin receiver is declared with its policy XML.
 */
package com.dorlezo.anttheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DeviceAdminReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.view.KeyEvent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmallScreensTest {

    @Test
    public void aboutShowsTheVersion() {
        AboutAntTheft about = Robolectric.buildActivity(AboutAntTheft.class).setup().get();
        TextView version = about.findViewById(R.id.versionText);
        // The expected text is a fixed string, so it has to change whenever the shown version
        // changes.
        assertEquals("AntTheft Version : 1.1.9", version.getText().toString());
    }

    @Test
    public void aboutPasswordResettingOpens() {
        AboutPasswordResetting screen =
                Robolectric.buildActivity(AboutPasswordResetting.class).setup().get();
        // Only checks that the activity did not finish itself during create, start and resume.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void confirmationSwallowsOnlyThePowerKey() {
        confirmation screen = Robolectric.buildActivity(confirmation.class).setup().get();
        // The power key is consumed, so dispatch returns true, and a CLOSE_SYSTEM_DIALOGS
        // broadcast is sent. Only the latest broadcast is checked, since earlier ones may be in
        // the list.
        assertTrue(screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_POWER)));
        List<Intent> sent = shadowOf(screen.getApplication()).getBroadcastIntents();
        assertEquals("android.intent.action.CLOSE_SYSTEM_DIALOGS", sent.get(sent.size() - 1).getAction());
        // Other keys are passed on, so dispatch returns false.
        assertFalse(screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
    }

    @Test
    public void adminReceiverIsRegisteredWithItsPolicyFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageManager pm = context.getPackageManager();
        // GET_META_DATA is needed, or the metaData that loadXmlMetaData reads is not loaded.
        ActivityInfo info = pm.getReceiverInfo(new ComponentName(context, MyAdminReceiver.class),
                PackageManager.GET_META_DATA);
        // Device-admin receivers must require BIND_DEVICE_ADMIN, so only the system can bind them.
        assertEquals("android.permission.BIND_DEVICE_ADMIN", info.permission);
        XmlResourceParser policy = info.loadXmlMetaData(pm, DeviceAdminReceiver.DEVICE_ADMIN_META_DATA);
        policy.next();
        policy.next();
        // The test expects the root element after two next() calls, and device-admin is the root
        // that a policy file needs.
        assertEquals("device-admin", policy.getName());
        // Limited to this package, the enabled action must resolve first to MyAdminReceiver, which
        // proves that the intent filter is declared.
        Intent enabled = new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED).setPackage(context.getPackageName());
        assertEquals(MyAdminReceiver.class.getName(),
                pm.queryBroadcastReceivers(enabled, 0).get(0).activityInfo.name);
    }
}
