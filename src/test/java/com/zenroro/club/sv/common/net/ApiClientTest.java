package com.zenroro.club.sv.common.net;

import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.TestSupport;
import com.zenroro.club.sv.bean.http.login.LoginResponse;
import com.zenroro.club.sv.common.url.UrlConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.concurrent.Callable;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    /**
     * Set by the handler callbacks; done polls both fields to learn that the request ended either
     * way.
     */
    private HttpBaseResponse answer;
    private Throwable failure;

    /**
     * The handler parses the body into the given response type.
     */
    private JsonResponseHandler handler(Class<? extends HttpBaseResponse> type) {
        return new JsonResponseHandler(type) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                answer = response;
            }

            @Override
            public void onFailure(Throwable error) {
                failure = error;
            }
        };
    }

    /**
     * Passed to waitFor; becomes true once either callback has fired.
     */
    private final Callable<Boolean> done = new Callable<Boolean>() {
        @Override
        public Boolean call() {
            return answer != null || failure != null;
        }
    };

    @Test
    public void answerIsParsedIntoItsBean() throws Exception {
        ApiServer server = TestSupport.server();
        // The SMS code the test server expects for this phone, so registration passes its check.
        server.smsCodes.put("13800000001", "1234");
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", "13800000001");
        params.put("pwd", "abcd");
        params.put("code", "1234");
        ApiClient.post(UrlConfig.getApiUrl("/passport/register"), new RequestParams(params), handler(LoginResponse.class));
        TestSupport.waitFor(done);
        // A result of 1 marks success in these responses.
        assertEquals(1, answer.getResult());
        assertTrue(((LoginResponse) answer).getData().getUid() > 0);
    }

    @Test
    public void refusalReachesTheCallerWithItsCodeAndMessage() throws Exception {
        // The fresh server has no account for this phone, so the refusal (-10 plus message)
        // arrives as parsed data through onSuccess, not onFailure.
        TestSupport.server();
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", "13800000002");
        params.put("pwd", "wrong");
        ApiClient.post(UrlConfig.getApiUrl("/passport/login"), new RequestParams(params), handler(LoginResponse.class));
        TestSupport.waitFor(done);
        assertEquals(-10, answer.getResult());
        assertEquals("手机号或密码错误", answer.getMsg());
    }

    @Test
    public void unreachableHostReachesOnFailure() throws Exception {
        // Started and then stopped to get a URL where nothing listens; the refused connection must
        // reach onFailure only.
        ApiServer stopped = ApiServer.start();
        String url = stopped.url();
        stopped.stop();
        ApiClient.post(url + "/cfg/initCfg", new RequestParams(), handler(HttpBaseResponse.class));
        TestSupport.waitFor(done);
        assertTrue(failure != null && answer == null);
    }
}
