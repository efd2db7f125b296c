/*
 * Sends a phone number entered by the user to the invite endpoint, along with the shared auth
 * params. The button handler rejects only an exactly empty field. The reply is shown as a toast,
 * and a network failure shows the shared failure text.
 */
package com.zenroro.club.sv.settings.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;

import java.util.HashMap;

public class InvitationFridensAcitivity extends BaseActivity implements View.OnClickListener {
	
	private EditText phoneInput;
	private View inviteButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_incitationfridens);
		((TextView)findViewById(R.id.top_title)).setText("邀请人信息");
		findViewById(R.id.top_back).setOnClickListener(this);
		phoneInput = (EditText)findViewById(R.id.input);
		inviteButton = findViewById(R.id.incitation_btn);
		inviteButton.setOnClickListener(this);
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.incitation_btn:
			String phone = phoneInput.getText().toString();
			// Only the empty string is refused; a field holding just spaces passes and is sent as
			// typed.
			if(!"".equals(phone)){
				sendInvite(phone);
			}else{
				CommonUtils.showToast("输入不能为空");
			}
			break;
		case R.id.top_back:
			finish();
			break;
		default:
			break;
		}
	}

	private void sendInvite(String phone) {
		HashMap<String, String> params = CommonUtils.getAuthParams();
		// The phone value is added on top of the auth params, so the request carries both.
		params.put("phone", phone);
		ApiClient.post(UrlConfig.getApiUrl("/invite/regByInvitePhone"), new RequestParams(params), new JsonResponseHandler(HttpBaseResponse.class) {
			
			@Override
			public void onSuccess(HttpBaseResponse response) {
				// Both branches show the server's message, so the user sees its text whether the
				// result is 1 or not.
				if(response.getResult()==1){
					CommonUtils.showToast(response.getMsg());
				}else{
					CommonUtils.showToast(response.getMsg());
				}
			}
			@Override
			public void onFailure(Throwable error) {
				CommonUtils.showToast(getString(R.string.fail_to_net));
			}
		});
	}
	
}
