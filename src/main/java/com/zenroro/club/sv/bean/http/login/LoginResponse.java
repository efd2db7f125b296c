package com.zenroro.club.sv.bean.http.login;

import com.zenroro.club.sv.common.net.HttpBaseResponse;

/**
 * Answer of login, registration and profile completion: the account's session and profile.
 */
public class LoginResponse extends HttpBaseResponse {
    private LoginData data;

    public LoginData getData() {
        return data;
    }

    public static class LoginData {
        /**
         * The account's id with its two tokens and a short profile. Nothing here checks that any
         * of them is present.
         */
        private int uid;
        private String token;
        /**
         * imtoken is kept apart from token, and neither is derived from the other here.
         */
        private String imtoken;
        private String nickname;
        private String appface;
        private int sex;

        public int getUid() {
            return uid;
        }

        public String getToken() {
            return token;
        }

        public String getImtoken() {
            return imtoken;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAppface() {
            return appface;
        }

        public int getSex() {
            return sex;
        }
    }
}
