/*
 * Edits the signed-in user's nickname and birthday, with sex and numeric id shown read-only; all
 * values come from intent extras. onCreate parses the "year/month/day" birthday into three ints,
 * which initPickers uses as the pickers' starting positions. The birthday row opens a three-column
 * picker whose OK button writes the new date into birthdayText, with the display text in the view
 * and the value to send in its tag. Save compares the nickname and the tag with the originals and
 * fires one or two update requests. pendingRequests counts these down, so the shared resultIntent
 * is returned only after every sent request has succeeded.
 */
package com.zenroro.club.sv.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.base.ui.view.PickerScrollView;
import com.zenroro.club.sv.bean.Pickers;
import com.zenroro.club.sv.bean.http.my.UpdateNameResponse;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.live.activity.H5WebViewActivity;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 基本信息
 */
public class UserBasicDataActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout backButton;
    private RelativeLayout saveButton;//保存


    private TextView sexText;
    private EditText nameEdit;

    private RelativeLayout pickerLayout;
    private PickerScrollView yearPicker,monthPicker,dayPicker;
    private TextView pickerOkButton;

    private RelativeLayout birthdayMenu;
    private TextView birthdayText;

    private TextView numIdText;

    private String originalName;
    private String originalBirthday;
    /**
     * Numeric user id, shown as text only and never sent back.
     */
    private int numId;

    private String constellation;
    private int sex;
    /**
     * Exclusive-nickname state from the "nickname_only" extra. The values 0, 1 and 2 each pick a
     * banner text below, and a successful rename turns 2 into 1.
     */
    private int nicknameOnly;

    private String birthdayValue; // 生日
    /**
     * Result of splitting originalBirthday on '/'; it stays null when no birthday was passed.
     */
    private String[] birthdayParts; // 生日拆分后的年、月、日

    private int birthYear;
    private int birthMonth;
    private int birthDay;
    /**
     * Created lazily by whichever update succeeds first and shared by both, so the nickname extras
     * survive even if the birthday request finishes last.
     */
    private Intent resultIntent;
    /**
     * Set to 1 or 2 before the requests go out. Each successful response subtracts one, and the
     * response that reaches 0 finishes the page. A failed or rejected request never subtracts, so
     * the page stays open.
     */
    private int pendingRequests; // 记录生日请求和昵称请求数，等两种请求都完成后发回给前一页面

    private TextView leftTitle; // 描述
    private TextView rightTitle; // 描述

    private ImageView nobleImage;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userbasicdata);

        // Views are looked up before the extras are read, since the code below writes into them
        // right away.
        initViews();

        originalName = getIntent().getStringExtra("name");
        numId = getIntent().getIntExtra("numid",0);
        originalBirthday = getIntent().getStringExtra("userBirthday");
        constellation = getIntent().getStringExtra("userStar");
        sex = getIntent().getIntExtra("userSexr",0);
        nicknameOnly = getIntent().getIntExtra("nickname_only",0);

        if(originalBirthday != null && !originalBirthday.equals("")) {
            // Expects three parts; for example "1995/3/8" gives year 1995, month 3 and day 8. When
            // the extra is null or empty, the three fields stay 0.
            birthdayParts = originalBirthday.split("/"); // 生日，形式：年/月/日
            birthYear = Integer.valueOf(birthdayParts[0]);
            birthMonth = Integer.valueOf(birthdayParts[1]);
            birthDay = Integer.valueOf(birthdayParts[2]);
        }

        // Values other than 0, 1 and 2 leave the banner views as the layout defines them.
        if(nicknameOnly==0){
            leftTitle.setText(Html.fromHtml("达到 <font color='#ff464a'>铂金贵族</font> 等级，昵称会被自动设置为专属昵称。"));
            nobleImage.setVisibility(View.GONE);
            rightTitle.setVisibility(View.VISIBLE);
        }else if(nicknameOnly==1){
            leftTitle.setText(Html.fromHtml("你当前贵族等级达到铂金以上，昵称已被设置为专属昵称~"));
            nobleImage.setVisibility(View.VISIBLE);
            rightTitle.setVisibility(View.GONE);
        }else if(nicknameOnly==2){
            leftTitle.setText(Html.fromHtml("因存在重名情况，专属昵称<font color='#ff464a'>设置失败！</font>更换个昵称试试吧~"));
            nobleImage.setVisibility(View.GONE);
            rightTitle.setVisibility(View.GONE);
        }

        nameEdit.setText(originalName);
        numIdText.setText(""+numId);

        // The display text appends the zodiac name in parentheses. The tag keeps the bare birthday
        // string, which birthdayChanged compares against originalBirthday.
        birthdayValue = originalBirthday+"("+constellation+")";
        birthdayText.setText(originalBirthday+"("+constellation+")");
        birthdayText.setTag(originalBirthday);

        if(sex == 1){
        sexText.setText("男生");
        }else{
        sexText.setText("女生");
      }

        initPickers();
    }

    public void initViews() {
        sexText = (TextView)findViewById(R.id.sexText);
        saveButton = (RelativeLayout)findViewById(R.id.top_save);
        backButton = (RelativeLayout)findViewById(R.id.topuserbasic_back);
        nameEdit = (EditText)findViewById(R.id.usernameEditText);
        pickerLayout = (RelativeLayout)findViewById(R.id.picker_layout);
        yearPicker = (PickerScrollView)findViewById(R.id.picker_year);
        monthPicker = (PickerScrollView)findViewById(R.id.picker_month);
        dayPicker = (PickerScrollView)findViewById(R.id.picker_day);
        pickerOkButton = (TextView)findViewById(R.id.picker_ok);
        birthdayMenu = (RelativeLayout)findViewById(R.id.birthdaymenu);
        birthdayText = (TextView)findViewById(R.id.birthdayText);
        numIdText = (TextView)findViewById(R.id.numidText);

        birthdayMenu.setOnClickListener(this);
        pickerOkButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        nameEdit.setOnClickListener(this);

        leftTitle = (TextView)findViewById(R.id.title_left);
        rightTitle = (TextView)findViewById(R.id.title_right);
        nobleImage = (ImageView)findViewById(R.id.noble_img);
        rightTitle.setText("了解贵族特权>");
        rightTitle.setOnClickListener(this);

    }

    //初始化pickers
    private void initPickers(){
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH);
        // The year list starts 15 years before the current year and runs 35 entries backward, so
        // index 0 is the newest year. Example: with a top year of 2000 and birthYear 1990, the
        // selection index is 2000 - 1990 = 10.
        int year = calendar.get(Calendar.YEAR) - 15;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        List<Pickers> yearList = new ArrayList<Pickers>();
        for(int i = 0 ; i < 35 ; i ++ ){
            int yearTemp = year - i;
            yearList.add(new Pickers(""+yearTemp+"年",""+yearTemp));
        }
        yearPicker.setData(yearList);
        yearPicker.setSelected(year - birthYear);

        List<Pickers> monthList = new ArrayList<Pickers>();
        for(int i = 0 ; i < 12 ; i ++ ){
            int monthTemp = i + 1;
            monthList.add(new Pickers(""+monthTemp +"月",""+monthTemp));
        }
        monthPicker.setData(monthList);
        // Month and day lists use zero-based positions for values that start at 1, hence the minus
        // one. The day list always has 31 entries, whatever the month.
        monthPicker.setSelected(birthMonth-1);

        List<Pickers> dayList = new ArrayList<Pickers>();
        for(int i = 0 ; i < 31 ; i ++ ){
            int dayTemp = i + 1;
            dayList.add(new Pickers(""+dayTemp +"日",""+dayTemp));
        }
        dayPicker.setData(dayList);
        dayPicker.setSelected(birthDay - 1);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.birthdaymenu: // 点击“生日”出现pickerScrollView对话框
                pickerLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.picker_ok: // 点击“确定”隐藏pickerScrollView
                pickerLayout.setVisibility(View.GONE);
                applyPickerSelection();
                break;
            case R.id.top_save: // 保存并回退到前一地址

                // Each branch sets pendingRequests to the number of requests it sends. With
                // neither value changed, the page closes without setting a result.
                if(nicknameChanged() && birthdayChanged()){
                    pendingRequests = 2;
                    updateBirthday((String)birthdayText.getTag());
                    updateNickname(nameEdit.getText().toString());
                }else if(nicknameChanged() && !birthdayChanged()){
                    pendingRequests = 1;
                    updateNickname(nameEdit.getText().toString());
                }else if(!nicknameChanged() && birthdayChanged()){
                    pendingRequests = 1;
                    updateBirthday((String)birthdayText.getTag());
                }else{
                    finish();
                }
                break;
            case R.id.topuserbasic_back:
                finish();
                break;
            case R.id.usernameEditText: // 点击用户名编辑框显示光标
                nameEdit.setCursorVisible(true);
                break;

            // Opens the noble-privilege web page in H5WebViewActivity, passing the URL under
            // "hall_master_data".
            case R.id.title_right:
                Intent intent = new Intent(UserBasicDataActivity.this, H5WebViewActivity.class);
                intent.putExtra("hall_master_data", UrlConfig.getApiUrl("/event/royal"));
                intent.putExtra("title","贵族中心");
                startActivity(intent);
                break;
        }
    }

    // 判断昵称是否被更改，并给予提醒
    public boolean nicknameChanged() {
        // A null original name shows the network-failure toast and reports no change, so the
        // nickname is never sent in that case.
        if (originalName == null) {
            CommonUtils.showToast(getString(R.string.fail_to_net));
            return false;
        }
        if (originalName.equals(nameEdit.getText().toString())) {
            return false;
        } else {
            return true;
        }
    }

    // 判断生日是否被更改
    public boolean birthdayChanged() {
        // True only when the tag holds a non-empty value that differs, as a string, from
        // originalBirthday.
        return !TextUtils.isEmpty((String) birthdayText.getTag()) && !String.valueOf(birthdayText.getTag()).equals(originalBirthday);
    }

    // 保存选择的生日，显示星座
    private void applyPickerSelection() {
        // Each picker's show id holds the bare number (for example "1995", "3" or "8"), so it
        // parses straight to an int.
        int showYear = Integer.valueOf(yearPicker.getCurrentPickers().getShowId());
        int showMonth = Integer.valueOf(monthPicker.getCurrentPickers().getShowId());
        int showDay = Integer.valueOf(dayPicker.getCurrentPickers().getShowId());
        String star = CommonUtils.getZodiacName(showMonth, showDay);

        String showText = showYear + "/" + showMonth + "/" + showDay + "(" + star +")";
        birthdayText.setText(showText);
        // The tag gets the dash form, such as "1995-3-8", which updateBirthday posts. The visible
        // text uses slashes and adds the zodiac name in parentheses.
        birthdayText.setTag(showYear+"-"+showMonth+"-"+showDay);
    }

    public void updateNickname(String nickname){
        HashMap<String,String> params = CommonUtils.getAuthParams();
        params.put("nickname",nickname);

        ApiClient.post(UrlConfig.getApiUrl("/account/update_nickname"), new RequestParams(params), new JsonResponseHandler(UpdateNameResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if(response.getResult() == 1){

                    pendingRequests--;
                    if(resultIntent == null){
                        resultIntent = new Intent();
                    }

                    String newName = nameEdit.getText().toString();
                    // The new name is read from the field at response time and also stored in
                    // UserState, so later screens show it without reloading.
                    UserState.getInstance().setNickName(newName);
                    resultIntent.putExtra("updatename", newName);

                    //改名成功后，专属昵称设置失败的状态改为已设置
                    if(nicknameOnly==2)
                        nicknameOnly = 1;
                    // By this point a former 2 has become 1, so the caller learns that the
                    // exclusive-nickname failure is resolved.
                    resultIntent.putExtra("nickname_only",nicknameOnly);

                    if(pendingRequests == 0){//两个请求完成后，结束页面
                        setResult(RESULT_OK, resultIntent);
                        UserBasicDataActivity.this.finish();
                    }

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

    public void updateBirthday(String birthday){
        HashMap<String,String> params = CommonUtils.getAuthParams();
        params.put("birthday",birthday);

        ApiClient.post(UrlConfig.getApiUrl("/account/update_birthday"), new RequestParams(params), new JsonResponseHandler(UpdateNameResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                // Adds no extras of its own; it only counts down. If it is the last pending
                // request, it returns resultIntent, which also carries the nickname extras when a
                // rename succeeded.
                if (response.getResult() == 1) {

                    pendingRequests--;
                    if (resultIntent == null){
                        resultIntent = new Intent();
                    }
                    // 两个请求完成后，回到上一页
                    if (pendingRequests == 0){
                        setResult(RESULT_OK, resultIntent);
                        UserBasicDataActivity.this.finish();
                    }

                } else {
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
