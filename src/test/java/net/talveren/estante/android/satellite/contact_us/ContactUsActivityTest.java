/*
 * Exercises the drawer's contact form end to end. Each test opens the form from the main screen,
 * fills its three fields and presses submit. It then follows the confirm dialog, the progress
 * screen that sends the inquiry, and the dialog shown afterwards. Dialogs are found by a tag built
 * from the dialog class name plus a number. The server object records each accepted inquiry as
 * JSON, which the tests read back.
 */
package net.talveren.estante.android.satellite.contact_us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import jp.welvimex.android.chogazo.viewer.dialog.SimpleOkDialog;
import jp.welvimex.android.chogazo.viewer.dialog.SimpleYesNoDialog;

import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.RunningApp;
import net.talveren.estante.android.satellite.RunningAppTest;
import net.talveren.estante.android.satellite.SatelliteInterface;
import net.talveren.estante.android.satellite.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubs.server.StartApp;

/** The drawer's contact form: validation, confirmation, sending to the server, and the retry after a refusal. */
@RunWith(RobolectricTestRunner.class)
public class ContactUsActivityTest extends RunningAppTest {

    /**
     * The contact form is started with the menu request code, unlike the web pages, which use the
     * web-view code.
     */
    private static ContactUsActivity open() throws Exception {
        MainActivity main = RunningApp.launchToMain();
        RunningApp.clickDrawerItem(main, R.id.nav_contact);
        assertEquals(SatelliteInterface.REQUEST_CODE_MENU, shadowOf(main).peekNextStartedActivityForResult().requestCode);
        return RunningApp.startedActivity(main, ContactUsActivity.class);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Every call ends with a submit click, so validation runs on each fill.
     */
    private static void fill(ContactUsActivity form, String name, String mail, String question) {
        ((EditText) form.findViewById(R.id.customerNameEdit)).setText(name);
        ((EditText) form.findViewById(R.id.mailAddressEdit)).setText(mail);
        ((EditText) form.findViewById(R.id.questionEdit)).setText(question);
        form.findViewById(R.id.submitContuctUs).performClick();
    }

    /** Confirms the send (dialog 25), runs the progress screen to its end and hands its result back to the form. */
    private static void confirmAndSend(ContactUsActivity form, int dialogId) throws Exception {
        RunningApp.waitForDialog(form, SimpleYesNoDialog.class.getName() + dialogId).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.runUntil(() -> false, 100);
        // The progress screen's intent is kept so it can be handed back along with that screen's
        // result.
        ShadowActivity.IntentForResult sent = shadowOf(form).peekNextStartedActivityForResult();
        assertEquals(ContactUsProgressActivity.REQUEST_CODE_CONTACT_US_CONNECT_PROGRESS, sent.requestCode);
        ContactUsProgressActivity progress = RunningApp.startedActivity(form, ContactUsProgressActivity.class);
        // Waits up to 10 s for the progress screen to finish sending.
        assertTrue(StartApp.runUntil(progress::isFinishing, 10000));
        // Robolectric does not pass a finished activity's result to the activity that started it,
        // so the result code and intent are delivered to the form by hand.
        shadowOf(form).receiveResult(sent.intent, shadowOf(progress).getResultCode(), shadowOf(progress).getResultIntent());
    }

    @Test
    public void anEmptyOrMalformedFormIsRefusedThenTheInquiryIsSentAndStored() throws Exception {
        ContactUsActivity form = open();
        assertEquals(form.getString(R.string.nav_contact), form.getTitle().toString());

        // With all three fields empty, each gets the required message built from its own label.
        fill(form, "", "", "");
        assertEquals(form.getString(R.string.validation_message_required, form.getString(R.string.input_name)),
                text(form, R.id.customerNameValidation));
        assertEquals(form.getString(R.string.validation_message_required, form.getString(R.string.input_mailaddress)),
                text(form, R.id.mailAddressValidation));
        assertEquals(form.getString(R.string.validation_message_required, form.getString(R.string.input_inquiry)),
                text(form, R.id.questionValidation));

        fill(form, "Ann", "ann@example", "The viewer is slow.");
        assertEquals("", text(form, R.id.customerNameValidation));
        assertEquals(form.getString(R.string.validation_message_wrong_mail_format), text(form, R.id.mailAddressValidation));
        assertEquals("", text(form, R.id.questionValidation));
        StartApp.runUntil(() -> false, 100);
        // No confirm dialog was shown, so nothing is sent.
        assertNull(form.getSupportFragmentManager().findFragmentByTag(SimpleYesNoDialog.class.getName() + 25));

        fill(form, "Ann", "ann@example.com", "The viewer is slow.");
        confirmAndSend(form, 25);
        assertEquals(1, mServer.inquiries.size());
        // The stored record carries the form's three values and the app version, under the
        // server's own keys.
        JsonObject stored = mServer.inquiries.get(0);
        assertEquals("Ann", stored.get("shimei").getAsString());
        assertEquals("ann@example.com", stored.get("email_reply_to").getAsString());
        assertEquals("The viewer is slow.", stored.get("inquiry_details").getAsString());
        assertEquals("1.1.3.0", stored.get("app_version").getAsString());

        // Sent: the form is emptied, and the success dialog closes it.
        assertEquals("", text(form, R.id.questionEdit));
        RunningApp.waitForDialog(form, SimpleOkDialog.class.getName() + 26).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.runUntil(() -> false, 100);
        // OK on that dialog finishes the form with RESULT_OK.
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }

    @Test
    public void aRefusedInquiryOffersARetryWithTheSameValues() throws Exception {
        ContactUsActivity form = open();
        // Blank details pass the form's check but the server refuses them.
        fill(form, "Ann", "ann@example.com", "   ");
        confirmAndSend(form, 25);
        // The server stored nothing, and unlike after a success, the details field keeps its text.
        assertTrue(mServer.inquiries.isEmpty());
        assertEquals("   ", text(form, R.id.questionEdit));

        RunningApp.waitForDialog(form, SimpleYesNoDialog.class.getName() + 27).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.runUntil(() -> false, 100);
        // Yes on the retry dialog starts the progress screen again, with the same reply address
        // and details as extras.
        Intent retry = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(ContactUsProgressActivity.class.getName(), retry.getComponent().getClassName());
        assertEquals("ann@example.com", retry.getStringExtra("emailReplyto"));
        assertEquals("   ", retry.getStringExtra("inquiryDetails"));
    }
}
