/*
 * Exercises the three login paths against the local server: Google sign-in through
 * LoginActivity_socialmedia, email and password through login_Sceen, and Signup_Sceen. Each test
 * clicks the real buttons, feeds results back through Robolectric shadows and checks the field
 * errors, the server's toast, or that MainActivity starts with SharedHelper holding the server's
 * user data.
 */
package com.belleto.piliteproapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.belleto.piliteproapp.activites.LoginActivity_socialmedia;
import com.belleto.piliteproapp.activites.MainActivity;
import com.belleto.piliteproapp.activites.Signup_Sceen;
import com.belleto.piliteproapp.activites.login_Sceen;
import com.belleto.piliteproapp.apihelper.Constants;
import com.belleto.piliteproapp.apihelper.SharedHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Social sign-in with its sign-up dialog, email login and sign-up. */
public class LoginTest extends AppTest {

    /**
     * Reads the error text set on a field by the screen's validation.
     */
    private static CharSequence error(Object view) {
        return ((EditText) view).getError();
    }

    private LoginActivity_socialmedia pickGoogleAccount(String email, String name) throws Exception {
        LoginActivity_socialmedia login = Robolectric.setupActivity(LoginActivity_socialmedia.class);
        // Clicking the login row starts the account picker for a result.
        login.findViewById(R.id.rlt_login).performClick();
        Intent picker = shadowOf(login).getNextStartedActivityForResult().intent;
        // The same launch is also queued on the application; taking it off lets later assertStarts
        // see only what follows.
        shadowOf(context()).getNextStartedActivity();
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", picker.getAction());
        // Answers the picker as if an account was chosen, handing back email and displayName as
        // extras.
        shadowOf(login).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("email", email).putExtra("displayName", name));
        return login;
    }

    @Test
    public void googleAccountKnownToTheServerLogsIn() throws Exception {
        JSONObject user = newUser("");
        // A known email goes straight to MainActivity, and the stored ding_id and code come from
        // the server's row.
        pickGoogleAccount(user.getString("email"), "Tester");
        assertStarts(MainActivity.class);
        assertEquals(user.getString("ding id"), SharedHelper.getKey(context(), SharedHelper.ding_id));
        assertEquals(user.getString("refral"), SharedHelper.getKey(context(), SharedHelper.myRefral));
    }

    @Test
    public void cancelledAccountPickerSendsNothing() throws Exception {
        LoginActivity_socialmedia login = Robolectric.setupActivity(LoginActivity_socialmedia.class);
        login.findViewById(R.id.rlt_login).performClick();
        // RESULT_CANCELED with no data intent.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        shadowOf(context()).getNextStartedActivity();
        // About a second of looper time, so any request sent by mistake would have replied before
        // the checks.
        settle();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(context()).peekNextStartedActivity());
    }

    @Test
    public void unknownGoogleAccountSignsUpThroughTheDialog() throws Exception {
        String email = "new" + System.nanoTime() + "@example.com";
        // An empty display name leaves the dialog's name field blank, so the first click trips the
        // name check.
        pickGoogleAccount(email, "");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog is filled in with the picked email.
        assertEquals(email, ((EditText) dialog.findViewById(R.id.etEmail)).getText().toString());

        dialog.findViewById(R.id.signupbtn).performClick();
        // Validation stops at the first empty field: name first, then phone, and only the third
        // click posts.
        assertEquals("Enter Name", error(dialog.findViewById(R.id.etname)));
        ((EditText) dialog.findViewById(R.id.etname)).setText("Newcomer");
        dialog.findViewById(R.id.signupbtn).performClick();
        assertEquals("Enter Phone", error(dialog.findViewById(R.id.erphone)));
        ((EditText) dialog.findViewById(R.id.erphone)).setText("555");
        dialog.findViewById(R.id.signupbtn).performClick();

        assertStarts(MainActivity.class);
        assertEquals("Newcomer", SharedHelper.getKey(context(), SharedHelper.Name));
        // Read back from the server, whose login reply keys the name as "Name".
        assertEquals("Newcomer", api("login.php", "email", email).getJSONArray("data").getJSONObject(0).getString("Name"));
    }

    @Test
    public void guestLoginAndTermsLink() throws Exception {
        LoginActivity_socialmedia login = Robolectric.setupActivity(LoginActivity_socialmedia.class);
        login.findViewById(R.id.tvterms).performClick();
        // The terms link is a plain ACTION_VIEW to Constants.termsURL, not the in-app web view.
        Intent terms = shadowOf(context()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals(Constants.termsURL, terms.getDataString());

        // The demo row logs in the guest account without any form.
        login.findViewById(R.id.rlt_demo).performClick();
        assertStarts(MainActivity.class);
        assertEquals("guest01@example.com", SharedHelper.getKey(context(), SharedHelper.email));
    }

    @Test
    public void emailLoginChecksFieldsAndPassword() throws Exception {
        JSONObject user = api("signup.php", "name", "Sam", "email", "mail" + System.nanoTime() + "@example.com",
                "phone", "1", "password", "secret", "refral", "").getJSONArray("data").getJSONObject(0);
        login_Sceen login = Robolectric.setupActivity(login_Sceen.class);
        login.findViewById(R.id.signupbtn).performClick();
        // Empty email is reported first; the password field is checked only once email is filled.
        assertEquals("Fill Feild", error(login.findViewById(R.id.etEmail)));
        type(login, R.id.etEmail, user.getString("email"));
        login.findViewById(R.id.signupbtn).performClick();
        assertEquals("Fill Feild", error(login.findViewById(R.id.etpass)));

        // the server checks the password: the guest's is not everyone's
        type(login, R.id.etpass, "guest123");
        login.findViewById(R.id.signupbtn).performClick();
        // The wrong password gets the server's message as a toast and no screen starts.
        assertToast("Wrong password");
        assertNull(shadowOf(context()).peekNextStartedActivity());

        type(login, R.id.etpass, "secret");
        login.findViewById(R.id.signupbtn).performClick();
        assertStarts(MainActivity.class);
        // Login stores the ding_id from the server's row for this email.
        assertEquals(user.getString("ding id"), SharedHelper.getKey(context(), SharedHelper.ding_id));
    }

    @Test
    public void emailLoginOfUnknownUserShowsServerMessage() throws Exception {
        login_Sceen login = Robolectric.setupActivity(login_Sceen.class);
        type(login, R.id.etEmail, "nobody@example.com");
        type(login, R.id.etpass, "guest123");
        login.findViewById(R.id.signupbtn).performClick();
        assertToast("User not found");
        // The screen stays open after a failed login.
        assertFalse(login.isFinishing());
    }

    @Test
    public void signUpSendsTheFiveFieldsAndOpensMain() throws Exception {
        JSONObject inviter = newUser("");
        String email = "signup" + System.nanoTime() + "@example.com";
        Signup_Sceen signup = Robolectric.setupActivity(Signup_Sceen.class);
        type(signup, R.id.etname, "Sam");
        type(signup, R.id.erphone, "777");
        type(signup, R.id.etEmail, email);
        type(signup, R.id.etpass, "secret");
        // The inviter's code goes in the referral field, which the server counts below.
        type(signup, R.id.etrefral, inviter.getString("refral"));
        signup.findViewById(R.id.signupbtn).performClick();
        assertStarts(MainActivity.class);
        assertEquals(email, SharedHelper.getKey(context(), SharedHelper.email));
        // Exactly one invite is counted for the inviter, from this sign-up.
        assertEquals("1", api("get_invite_count.php", "refral", inviter.getString("refral"))
                .getJSONArray("data").getJSONObject(0).getString("refral_count"));

        // A second sign-up with the same email, filling only name and email, still reaches the
        // server and gets its duplicate message.
        Signup_Sceen again = Robolectric.setupActivity(Signup_Sceen.class);
        type(again, R.id.etname, "Sam");
        type(again, R.id.etEmail, email);
        again.findViewById(R.id.signupbtn).performClick();
        assertToast("Email already registered");
    }
}
