/*
 * Checks two Profile actions against the rule's fake server, each starting from profile(). That
 * helper signs up and verifies an account, fills the first-run consent form and opens Profile from
 * the second drawer row. The marketing test reopens the first-run answers, refuses an unknown
 * country, saves Kenya and confirms Kenya comes back. The deletion test first plants a Realm
 * record. It then asserts that deleting the account empties Realm, zeroes the stored user id,
 * makes a relaunch open login and makes the server refuse the old credentials.
 */
package com.fenlelio.ieltsprep.account;

import static app.Screens.click;
import static app.Screens.expect;
import static app.Screens.next;
import static app.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.ServerRule;
import app.Screens;
import app.core.PreferenceStore;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.activity.LoginActivity;
import com.fenlelio.ieltsprep.activity.MarketingConsentActivity;
import com.fenlelio.ieltsprep.activity.ProfileActivity;
import com.fenlelio.ieltsprep.activity.SignUpActivity;
import com.fenlelio.ieltsprep.databasemodel.DateModel;

import io.realm.Realm;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Profile's marketing consent and account deletion. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Rule
    public final ServerRule host = new ServerRule();

    /**
     * The answers given here (India, Academic, no booked test) are the ones the marketing test
     * later expects to see, so changing them changes that test's first expectation.
     */
    private Activity profile() throws Exception {
        Activity consent = Screens.signUpAndVerify(host.server, "Asha Rao", "asha@example.com", "Secret123");
        click(consent, R.id.yesRadioBtn);
        type(consent, R.id.countryAutoTv, "India");
        click(consent, R.id.acadecmicRadioBtn);
        click(consent, R.id.noRadioBtnForBookedTest);
        click(consent, R.id.btnFinish);
        // next() with no class accepts whatever screen Finish opened. The drawer's row 1 then
        // leads to Profile.
        Screens.drawerRow(next(), 1);
        return next(ProfileActivity.class);
    }

    @Test
    public void marketingConsentShowsTheFirstRunAnswersAndSavesTheChecked() throws Exception {
        Activity profile = profile();
        Screens.item(profile, R.id.recyclerProfileViewList, 4);
        Activity marketing = next(MarketingConsentActivity.class);
        expect(marketing, "India");
        type(marketing, R.id.countryAutoTv, "Atlantis");
        click(marketing, R.id.btnSave);
        expect(marketing, "Country does not exist.");
        type(marketing, R.id.countryAutoTv, "Kenya");
        click(marketing, R.id.generalRadioBtn);
        click(marketing, R.id.btnSave);
        expect(marketing, "Marketing Consent Data Updated Successfully.");
        // A successful save finishes the consent screen, which leaves profile underneath so its
        // list can be tapped again.
        assertTrue(marketing.isFinishing());

        // Reopening row 4 builds a new consent screen, so finding Kenya there shows the saved
        // answer outlived the finished screen.
        Screens.item(profile, R.id.recyclerProfileViewList, 4);
        expect(next(MarketingConsentActivity.class), "Kenya");
    }

    @Test
    public void deletingTheAccountClearsWhatTheDeviceKeptAndTheServerForgetsIt() throws Exception {
        Activity profile = profile();
        // One DateModel row is written directly so that the deletion has local data to clear. The
        // count of 0 checked afterwards only means something because of this row.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealm(new DateModel());
        realm.commitTransaction();
        Screens.item(profile, R.id.recyclerProfileViewList, 5);
        expect(profile, "This cannot be undone.");
        click(profile, R.id.deleteBTn);
        next(SignUpActivity.class);

        assertEquals(0, realm.where(DateModel.class).count());
        // A user id of 0 is what this test takes to mean that no user is stored.
        assertEquals(0, PreferenceStore.getUserId());
        Activity login = Screens.launch();
        assertEquals(LoginActivity.class, login.getClass());
        type(login, R.id.editEmail, "asha@example.com");
        type(login, R.id.editPassword, "Secret123");
        click(login, R.id.btnLogin);
        // The server answers that the address is unknown rather than that the password is wrong,
        // which shows the account itself is gone.
        expect(login, "No account is registered with this e-mail address.");
    }
}
