package com.zenroro.club.sv.bean.http.login;

import com.zenroro.club.sv.common.net.HttpBaseResponse;

/**
 * Answer of /passport/update (profile completion); only its result is read.
 */
public class LoginResponse extends HttpBaseResponse {
}
