/*
 * Clicks every launcher button and checks that the intent it starts names the expected screen. It
 * then builds that screen from the same intent, so a screen that fails to start also fails this
 * test.
 */
package com.dorlezo.anttheft;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachButtonOpensItsScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] buttons = {R.id.userSettingsBtn, R.id.alarmSettingsBtn, R.id.mapsBtn, R.id.aboutBtn,
                R.id.aboutPassResetBtn};
        Class<?>[] screens = {UserSettings.class, AlarmActivity.class, MapsActivity.class,
                AboutAntTheft.class, AboutPasswordResetting.class};
        // buttons and screens are parallel arrays paired by index, so any change must be made to
        // both.
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // The screen it names starts as the app would start it.
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) screens[i];
            Robolectric.buildActivity(screen, started).setup();
        }
    }
}
