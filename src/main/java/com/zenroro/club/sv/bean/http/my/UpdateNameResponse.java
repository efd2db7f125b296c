package com.zenroro.club.sv.bean.http.my;

import com.zenroro.club.sv.common.net.HttpBaseResponse;

/**
 * Answer of /account/update_nickname and /account/update_birthday; only its result is read.
 */
public class UpdateNameResponse extends HttpBaseResponse {
}
