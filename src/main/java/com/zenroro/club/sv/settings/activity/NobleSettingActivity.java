/*
 * Lets the user toggle two server-side flags, sent as push setting types 15 and 16, each shown as
 * an on or off image. Both flags start from the cached user settings. A tap posts the requested
 * value, and only a result of 1 updates the flag, its image and the cache. Result 23 shows a
 * dialog offering a page opened in H5WebViewActivity, and any other result shows the server
 * message.
 */
package com.zenroro.club.sv.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.base.ui.view.dialog.CommonDialog;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.live.activity.H5WebViewActivity;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;

import java.util.HashMap;

public class NobleSettingActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Each flag starts from the value cached in the user settings and is toggled once the server
	 * confirms the change.
	 */
	private boolean invisibleFlag;
	private boolean stealthFlag;
	private ImageView invisibleSwitch;
	private ImageView stealthSwitch;
	/**
	 * Created on the first result 23 and reused for later ones.
	 */
	private CommonDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_noble);
		// A missing key falls back to false, which shows the off image.
		invisibleFlag = (boolean) UserState.getInstance().getSettings().get("showInvisible_Flag", false);
		stealthFlag = (boolean) UserState.getInstance().getSettings().get("showSterious_Flag", false);
		initViews();
	}

	public void initViews() {
		((TextView)findViewById(R.id.top_title)).setText("贵族设置");
		findViewById(R.id.top_back).setOnClickListener(this);
		invisibleSwitch = (ImageView)findViewById(R.id.setting_Invisible);
		stealthSwitch = (ImageView)findViewById(R.id.setting_sterious);
		invisibleSwitch.setOnClickListener(this);
		stealthSwitch.setOnClickListener(this);
		updateSwitchImage(invisibleSwitch, invisibleFlag);
		updateSwitchImage(stealthSwitch, stealthFlag);
	}
	
	
	private void updateSwitchImage(ImageView imgView,boolean flag){
		if(flag){
			imgView.setImageDrawable(getResources().getDrawable(R.drawable.on));
		}else{
			imgView.setImageDrawable(getResources().getDrawable(R.drawable.off));
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.setting_Invisible:
			// The flag, the switch image and the cached setting change only in onSuccess. On
			// failure they all keep the old state.
			setPushSetting(15, !invisibleFlag);
			break;
		case R.id.setting_sterious:
			// Same pattern as above, for type 16 and stealthFlag.
			setPushSetting(16, !stealthFlag);
			break;
		default:
			break;
		}
	}
	
	/**
	 * selecteFlag is the wanted new state, and it is sent inverted as status: true posts "0" and
	 * false posts "1". For example, with invisibleFlag false a tap calls this with 15 and true,
	 * which sends status "0".
	 */
	public void setPushSetting(final int type,final boolean selecteFlag){
		HashMap<String, String> paramMap = CommonUtils.getAuthParams();
		paramMap.put("type", type+"");
		if(selecteFlag){
			paramMap.put("status", 0+"");
		}else{
			paramMap.put("status", 1+"");
		}
		ApiClient.post(UrlConfig.getApiUrl("/pushsetting/set"), new RequestParams(paramMap), new JsonResponseHandler(HttpBaseResponse.class) {
			@Override
			public void onSuccess(HttpBaseResponse response) {
				if(response.getResult()==1){
					// Types other than 15 and 16 succeed without changing any local state.
					if(type==15){
						invisibleFlag = selecteFlag;
						updateSwitchImage(invisibleSwitch, invisibleFlag);
						UserState.getInstance().getSettings().put("showInvisible_Flag", Boolean.valueOf(invisibleFlag));
					}else if(type==16){
						stealthFlag = selecteFlag;
						updateSwitchImage(stealthSwitch, stealthFlag);
						UserState.getInstance().getSettings().put("showSterious_Flag", Boolean.valueOf(stealthFlag));
					}
				}else if(response.getResult()==23){
					if(dialog == null) {
						dialog = new CommonDialog(NobleSettingActivity.this);
						dialog.setCanceledOnTouchOutside(true);
					}
					// The server message and both buttons are set on each result 23 before the
					// dialog is shown.
					dialog .addTextContent(response.getMsg());
					dialog.setPositiveButton("知道了", v -> dialog.dismiss());
					// The second button closes the dialog and opens the page at /event/royal with
					// its own title.
					dialog.setNegativeButton("去升级", v -> {
							dialog.dismiss();
							Intent intent = new Intent(NobleSettingActivity.this, H5WebViewActivity.class);
							intent.putExtra("hall_master_data", UrlConfig.getApiUrl("/event/royal"));
							intent.putExtra("title", "贵族中心");
							NobleSettingActivity.this.startActivity(intent);
					});
					dialog.show();
				} else{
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
