package com.netease.nim.uikit.api.wrapper;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.zenroro.club.sv.bean.http.MsgCardResponse;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.utils.CommonUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Names and avatars of IM accounts. The own account comes from the login; another account's comes
 * from its user card, asked for once and kept; until it arrives the account has no profile, and
 * the kit's observers hear when it does.
 */
public class NimUserInfoProvider implements UserInfoProvider {
    private final Context context;
    private final Map<String, UserInfo> cache = new HashMap<>();
    private final Set<String> asked = new HashSet<>();

    public NimUserInfoProvider(Context context) {
        this.context = context;
    }

    @Override
    public synchronized UserInfo getUserInfo(final String account) {
        if (TextUtils.isEmpty(account)) {
            return null;
        }
        UserState me = UserState.getInstance();
        // The own account is built fresh from the login on each call and never cached.
        if (account.equals(String.valueOf(me.getUid()))) {
            return new Info(me.getNickName(), me.getAppface());
        }
        UserInfo info = cache.get(account);
        // One request per account: asked holds it from sending until a failure or a bad answer
        // removes it, so the next call asks again.
        if (info == null && asked.add(account)) {
            HashMap<String, String> params = CommonUtils.getAuthParams();
            params.put("touid", account);
            ApiClient.post(UrlConfig.getApiUrl("/v1-1/user/card"), new RequestParams(params), new JsonResponseHandler(MsgCardResponse.class) {
                @Override
                public void onSuccess(HttpBaseResponse response) {
                    MsgCardResponse.MsgCardData data = ((MsgCardResponse) response).getData();
                    // Anything but result 1 with data forgets the account so it can be asked for
                    // again.
                    if (response.getResult() == 1 && data != null) {
                        synchronized (NimUserInfoProvider.this) {
                            cache.put(account, new Info(data.getNickname(), data.getAppface()));
                        }
                        // Notified outside the lock; the observable posts to the main thread
                        // anyway.
                        NimUIKit.getUserInfoObservable().notifyUserInfoChanged(Collections.singletonList(account));
                    } else {
                        forget(account);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    forget(account);
                }
            });
        }
        // Null while the card is still coming; observers hear once it is cached.
        return info;
    }

    /**
     * Shares the provider's lock with getUserInfo and the success path.
     */
    private synchronized void forget(String account) {
        asked.remove(account);
    }

    private static class Info implements UserInfo {
        private final String name;
        private final String avatar;

        Info(String name, String avatar) {
            this.name = name;
            this.avatar = avatar;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getAvatar() {
            return avatar;
        }
    }
}
