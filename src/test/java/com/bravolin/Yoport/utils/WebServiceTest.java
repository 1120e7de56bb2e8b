/*
 * Sends logins through Utils.getDataFromWebService to the backend, which is started once for the
 * class, and reads fields of the JSON reply with Utils.getSelectedJsonString. The tests check the
 * reply for a right and a wrong password, and that the login URL and the REST client's base URL
 * both use https.
 */
package com.bravolin.Yoport.utils;

import static org.junit.Assert.assertEquals;

import com.bravolin.Yoport.TestSupport;
import com.bravolin.Yoport.rest.ApiClient;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebServiceTest {

    /**
     * Runs once, before any test in the class, so the login requests have a backend to answer
     * them.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        TestSupport.startBackend();
    }

    /**
     * Posts the password and mobile as name-value pairs to Constants.LOGIN_URL and returns the raw
     * reply text that the tests parse.
     */
    private static String login(String mobile, String password) {
        List<NameValuePair> pairs = Arrays.<NameValuePair>asList(
                new BasicNameValuePair("password", password), new BasicNameValuePair("mobile", mobile));
        return Utils.getDataFromWebService(pairs, Constants.LOGIN_URL);
    }

    @Test
    public void loginWithTheRightPasswordAnswersTheAgent() {
        String response = login("9876543210", "asha@123");
        // A result of "1" marks success, and the other fields must match the seeded agent.
        assertEquals("1", Utils.getSelectedJsonString(response, Constants.result));
        assertEquals("101", Utils.getSelectedJsonString(response, Constants.userid));
        assertEquals("5000", Utils.getSelectedJsonString(response, Constants.balance));
        assertEquals("Asha", Utils.getSelectedJsonString(response, Constants.firstname));
        assertEquals("asha.verma@example.com", Utils.getSelectedJsonString(response, Constants.email));
    }

    @Test
    public void loginWithAWrongPasswordAnswersAMessage() {
        String response = login("9876543210", "wrong");
        assertEquals("0", Utils.getSelectedJsonString(response, Constants.result));
        assertEquals("Invalid mobile number or password", Utils.getSelectedJsonString(response, Constants.message));
    }

    @Test
    public void loginAndTheOtherServicesGoOverTls() throws Exception {
        assertEquals("https", new URL(Constants.LOGIN_URL).getProtocol());
        assertEquals("https", ApiClient.getClient().baseUrl().scheme());
        // Beyond checking the schemes, a real login over the https URL must still succeed.
        assertEquals("1", Utils.getSelectedJsonString(login("9876543210", "asha@123"), Constants.result));
    }
}
