/*
 * Robolectric test of the owner-account screen, run in one sequence against the same database. It
 * checks that an empty password is refused, that registration stores one user row, and that the
 * fields then lock while the register button gives way to an edit button. It also checks that a
 * reopened screen shows the stored owner, that edit mode saves over the row, and that a mismatched
 * confirmation or empty fields leave the row unchanged.
 */
package com.dorlezo.anttheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserSettingsTest {

    /**
     * reg_btn is the register button at first and the "Save Changes" button in edit mode, so this
     * helper serves both paths.
     */
    private static void fill(UserSettings screen, String name, String pass, String confirm) {
        ((EditText) screen.findViewById(R.id.user_val)).setText(name);
        ((EditText) screen.findViewById(R.id.pass_val)).setText(pass);
        ((EditText) screen.findViewById(R.id.passConfirm_val)).setText(confirm);
        screen.findViewById(R.id.reg_btn).performClick();
    }

    /**
     * Asserting exactly one row shows that edits update the owner instead of adding a second one.
     * The row is read from columns 1 and 2, and the cursor is closed before returning.
     */
    private static String[] storedUser(UserSettings screen) {
        AntTheftdb db = new AntTheftdb(screen);
        Cursor c = db.userDetails();
        assertEquals(1, c.getCount());
        c.moveToFirst();
        String[] row = {c.getString(1), c.getString(2)};
        c.close();
        return row;
    }

    @Test
    public void registersLocksAndEditsTheOwner() {
        UserSettings screen = Robolectric.buildActivity(UserSettings.class).setup().get();
        // A name with an empty password and confirmation is still refused, and no row is written.
        fill(screen, "owner", "", "");
        assertEquals("User Name or password field is empty", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new AntTheftdb(screen).userCount());

        fill(screen, "owner", "secret", "secret");
        assertEquals("owner", storedUser(screen)[0]);
        assertEquals("secret", storedUser(screen)[1]);
        assertFalse(screen.findViewById(R.id.user_val).isEnabled());
        assertFalse(screen.findViewById(R.id.pass_val).isEnabled());
        assertEquals(View.GONE, screen.findViewById(R.id.reg_btn).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.edit_btn).getVisibility());

        // Reopened, the stored owner fills the locked fields.
        UserSettings again = Robolectric.buildActivity(UserSettings.class).setup().get();
        // The stored owner fills the locked fields.
        assertEquals("owner", ((EditText) again.findViewById(R.id.user_val)).getText().toString());
        assertFalse(again.findViewById(R.id.user_val).isEnabled());

        // Edit unlocks the fields and relabels reg_btn, which the next fill then clicks.
        again.findViewById(R.id.edit_btn).performClick();
        Button save = again.findViewById(R.id.reg_btn);
        assertEquals("Save Changes", save.getText().toString());
        assertTrue(again.findViewById(R.id.pass_val).isEnabled());
        fill(again, "owner2", "newpass", "newpass");
        assertEquals("owner2", storedUser(again)[0]);
        assertEquals("newpass", storedUser(again)[1]);

        // A changed password must be confirmed, and no field may be left empty.
        fill(again, "owner3", "other", "typo");
        fill(again, "", "", "");
        assertEquals("User Name or password field is empty", ShadowToast.getTextOfLatestToast());
        // Neither rejected attempt changed the row. The mismatched one also carried a new name, so
        // the unchanged name shows it was refused as a whole.
        assertEquals("owner2", storedUser(again)[0]);
        assertEquals("newpass", storedUser(again)[1]);
    }
}
