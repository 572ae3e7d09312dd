/*
 * Runs the app's real Retrofit login calls against the stub server that ServerRule starts for each
 * test. Before each test, an account is signed up, its email is verified with the OTP the server
 * recorded, and the stored token is cleared. call enqueues a request and pumps the main looper
 * until Outcome records success or error, so each test reads the result synchronously.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.ServerRule;
import app.core.BadgeService;
import app.core.PreferenceStore;
import app.util.AppUtils;
import app.util.UrlBuilder;

import com.fenlelio.ieltsprep.requestmodel.LoginRequest;
import com.fenlelio.ieltsprep.requestmodel.SignUpRequest;
import com.fenlelio.ieltsprep.requestmodel.VerifyEmailOtpRequest;
import com.fenlelio.ieltsprep.responsemodel.LoginResponseData;
import com.fenlelio.ieltsprep.responsemodel.MasterResponse;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;

@RunWith(RobolectricTestRunner.class)
public class LoginCallTest {

    /**
     * Gives each test an empty Realm store and its own server, with the base-URL setting pointing
     * at that server.
     */
    @Rule
    public final ServerRule host = new ServerRule();

    /** What the app's callback was told. */
    private static class Outcome<T> extends ApiResponseCallback<T> {
        MasterResponse<T> response;
        String errorCode;
        String errorMessage;
        /**
         * Set on both paths, so await stops on a success or an error alike.
         */
        boolean done;

        @Override
        public void success(MasterResponse<T> response) {
            this.response = response;
            done = true;
        }

        @Override
        public void error(String errorCode, String errorMSG) {
            this.errorCode = errorCode;
            this.errorMessage = errorMSG;
            done = true;
        }
    }

    private static <T> Outcome<T> call(Call<MasterResponse<T>> call) throws InterruptedException {
        Outcome<T> outcome = new Outcome<>();
        call.enqueue(outcome);
        // Fails with "no answer" if neither path runs within 200 polls of 25 ms.
        ServerRule.await(() -> outcome.done);
        return outcome;
    }

    private static LoginRequest login(String email, String password) {
        LoginRequest request = new LoginRequest();
        request.setDeviceId("device-1");
        request.setEmailId(email);
        request.setPassword(password);
        return request;
    }

    @Before
    public void signUp() throws Exception {
        SignUpRequest signUp = new SignUpRequest();
        signUp.setDeviceId("device-1");
        signUp.setEmailId("asha@example.com");
        signUp.setName("Asha");
        signUp.setPassword("secret123");
        call(ApiClientFactory.getInstance().getApiService().userSignUp(UrlBuilder.buildUrl("/api/signup", 0), signUp));
        VerifyEmailOtpRequest verify = new VerifyEmailOtpRequest();
        verify.setEmail("asha@example.com");
        // The OTP is read as text from what the server recorded for this email, then sent as a
        // number.
        verify.setOtp(Integer.parseInt(host.server.lastOtp("asha@example.com")));
        call(ApiClientFactory.getInstance().getApiService().verifyEmailWithOtp(UrlBuilder.buildUrl("/api/verifyEmailOTP", 0), verify));
        // Clears any token the sign-up calls stored, so the wrong-password test can see that a
        // failed login stores none.
        PreferenceStore.setAuthorization("");
    }

    @Test
    public void rightPasswordLogsInAndKeepsTheSessionToken() throws Exception {
        Outcome<LoginResponseData> outcome = call(ApiClientFactory.getInstance().getApiService()
                .userLoginUp(UrlBuilder.buildUrl("/api/login", 0), login("asha@example.com", "secret123")));

        assertEquals(null, outcome.errorCode);
        assertEquals("Asha", outcome.response.getResponseData().getName());
        assertFalse(PreferenceStore.getAuthorization().isEmpty());
        // The token saved from the login answer is what buildUrl puts under Authorization for
        // later calls.
        assertEquals(PreferenceStore.getAuthorization(), UrlBuilder.buildUrl("/api/logout", 0).get("Authorization"));
    }

    @Test
    public void wrongPasswordReachesTheErrorPathWithTheServersMessage() throws Exception {
        Outcome<LoginResponseData> outcome = call(ApiClientFactory.getInstance().getApiService()
                .userLoginUp(UrlBuilder.buildUrl("/api/login", 0), login("asha@example.com", "wrong-one")));

        assertTrue(outcome.errorCode.startsWith("S - "));
        assertFalse(outcome.errorMessage.isEmpty());
        assertEquals("", PreferenceStore.getAuthorization());
    }

    @Test
    public void afterLoginTheLegacyBadgeCallStoresTheBadgeList() throws Exception {
        Outcome<LoginResponseData> outcome = call(ApiClientFactory.getInstance().getApiService()
                .userLoginUp(UrlBuilder.buildUrl("/api/login", 0), login("asha@example.com", "secret123")));
        // The user id from the login answer is stored so the badge refresh acts for this user; the
        // badge count is 0 before the refresh.
        PreferenceStore.setUserId(outcome.response.getResponseData().getUserId());
        assertEquals(0, AppUtils.getBadgeCount());

        AppUtils.refreshBadgesIfNeeded();

        assertTrue(AppUtils.getBadgeCount() > 0);
        assertFalse(BadgeService.getBadgeItems(true).isEmpty());
    }

    @Test
    public void unreachableServerGivesTheConnectivityCode() throws Exception {
        // With the server stopped, the call fails to connect, which the callback reports as 1009.
        host.server.stop();
        Outcome<LoginResponseData> outcome = call(ApiClientFactory.getInstance().getApiService()
                .userLoginUp(UrlBuilder.buildUrl("/api/login", 0), login("asha@example.com", "secret123")));

        assertEquals("1009", outcome.errorCode);
    }
}
