/*
 * Shows a list of report reasons fetched from the server, lets the user pick exactly one, and
 * posts a report against the user whose id arrives in the "touid" extra. onCreate reads the saved
 * blacklist toggle and the intent extras. initViews then builds the list with a footer holding the
 * submit button and the toggle, and loadReportConfig fills reportContents asynchronously. A row
 * tap moves the single selection flag in reportContents and updates selectedIndex. The submit
 * button runs submitReport, which asks for confirmation in a dialog before reportUser sends the
 * request and closes the page on success.
 */
package com.zenroro.club.sv.my.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.base.ui.view.dialog.CommonDialog;
import com.zenroro.club.sv.bean.http.ReportResponse;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReportActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout backButton;
    private TextView titleText;

    private ListView reportList;

    /**
     * Backing data for both the adapter and the selection logic. It starts empty and only grows
     * when the config request succeeds, so row positions index straight into it.
     */
    private List<ReportResponse.ReportContent> reportContents = new ArrayList<ReportResponse.ReportContent>();
    private ReportAdapter reportAdapter;

    private TextView submitButton;

    //是否加入黑名单
    private boolean blackListed;
    /**
     * Container of the blacklist toggle. It is hidden for a host report (isMaster), although
     * blackListed is still sent with the report.
     */
    private RelativeLayout blackChoiceLayout;
    private ImageView blackChoiceImage;
    //上一个选中的index
    private int selectedIndex = -1;

    //目标用户id
    private String targetUid;

    //是否是主播
    private boolean isMaster;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);

        // The toggle state is read from user settings with a default of false, so the last choice
        // made on this page carries over to the next report.
        blackListed = (Boolean) UserState.getInstance().getSettings().get("report_black", false);
        targetUid = getIntent().getStringExtra("touid");
        isMaster = getIntent().getBooleanExtra("isMaster",false);

        // initViews must run before loadReportConfig, because the response callback calls
        // notifyDataSetChanged on the adapter created there.
        initViews();
        loadReportConfig();
    }

    public void initViews() {

        titleText = (TextView)findViewById(R.id.top_title);
        backButton = (RelativeLayout)findViewById(R.id.top_back);
        backButton.setOnClickListener(this);

        reportList = (ListView)findViewById(R.id.report_list);
        // The footer is inflated with no parent and attached with addFooterView. It sits after the
        // last reason row, so its list position equals reportContents.size().
        View view = LayoutInflater.from(ReportActivity.this).inflate(R.layout.report_bottom_layout,null);
        submitButton = (TextView)view.findViewById(R.id.report_btn);
        submitButton.setOnClickListener(this);

        blackChoiceImage = (ImageView)view.findViewById(R.id.report_black_choice);
        blackChoiceLayout = (RelativeLayout)view.findViewById(R.id.report_black_choice_layout);
        blackChoiceImage.setOnClickListener(this);
        // Syncs the toggle icon with the value restored in onCreate before the footer is shown.
        updateBlackChoiceImage();

        reportList.addFooterView(view);

        reportAdapter = new ReportAdapter();
        reportList.setAdapter(reportAdapter);
        reportList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The size check drops taps on the footer, whose position is
                // reportContents.size(). Tapping the already selected row does nothing, so a
                // choice can be moved but not cleared. Example: with rows 0..4 and row 1 selected,
                // tapping row 3 sets row 3's flag, clears row 1's, stores 3 and redraws.
                if(selectedIndex != i && i < reportContents.size()){
                    reportContents.get(i).setClick(true);
                    if(selectedIndex >= 0){
                        reportContents.get(selectedIndex).setClick(false);
                    }
                    selectedIndex = i;
                    reportAdapter.notifyDataSetChanged();
                }
            }
        });

        // A host report gets a fixed title and no toggle; otherwise the title comes from resources
        // and the toggle stays visible.
        if(isMaster){
            titleText.setText("举报主播");
            blackChoiceLayout.setVisibility(View.GONE);
        }else{
            titleText.setText(getString(R.string.report_title));
        }
    }

    /**
     * Requests the reason list with auth params only. On result 1 with a non-empty list the items
     * are appended; otherwise the server message or a network-failure toast is shown and the list
     * stays empty.
     */
    public void loadReportConfig(){
        HashMap<String,String> params = CommonUtils.getAuthParams();

        ApiClient.post(UrlConfig.getApiUrl("/user/reportCfg"), new RequestParams(params), new JsonResponseHandler(ReportResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if(response.getResult() == 1){
                    ReportResponse temp = (ReportResponse)response;
                    if(temp.getData() != null && temp.getData().getList() != null && temp.getData().getList().size() > 0){
                        // addAll appends rather than replaces; this method is only called once,
                        // from onCreate, so entries are not doubled.
                        reportContents.addAll(temp.getData().getList());
                        reportAdapter.notifyDataSetChanged();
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

    //提交举报
    public void submitReport(){
        // Nothing is sent until a row has been chosen; selectedIndex stays -1 until the first
        // valid tap.
        if(selectedIndex < 0){
            CommonUtils.showToast("请选择举报理由");
            return;
        }

        // Captured as final before the dialog opens, so the positive button posts the reason that
        // was selected at this moment.
        final ReportResponse.ReportContent reportContent = reportContents.get(selectedIndex);

        final CommonDialog dialog = new CommonDialog(this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.addTextContent("确定要这样做吗?");
        dialog.setPositiveButton(getResources().getString(R.string.btn_ok),  new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The reason id is turned into a String by concatenation because the request
                // params map holds only strings.
                reportUser(""+reportContent.getRid());
            }
        });
        dialog.setNegativeButton(getResources().getString(R.string.btn_cancel),new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Sends the reason id, the target uid and the blacklist flag as "1" or "0". The progress
     * dialog from loading() is dismissed in both callbacks. Only result 1 closes the page, so a
     * rejected report leaves the user here to retry.
     */
    public void reportUser(String rid){
        loading();

        HashMap<String,String> params = CommonUtils.getAuthParams();
        params.put("rid",rid);
        params.put("touid",targetUid);
        params.put("is_black",blackListed ? "1" : "0");


        ApiClient.post(UrlConfig.getApiUrl("/user/add_report"), new RequestParams(params), new JsonResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {

                dismissProgerssDialog();

                if(response.getResult() == 1){
                    CommonUtils.showToast("举报成功");
                    finish();
                }else{
                    CommonUtils.showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                CommonUtils.showToast(getString(R.string.fail_to_net));
                dismissProgerssDialog();
            }
        });
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.top_back:
                finish();
                break;
            case R.id.report_btn:
                submitReport();
                break;
            case R.id.report_black_choice:
                // Flipping the toggle saves it to settings at once, so the choice persists even if
                // no report is sent.
                blackListed = !blackListed;
                UserState.getInstance().getSettings().put("report_black", blackListed);
                updateBlackChoiceImage();
                break;
        }
    }


    private void updateBlackChoiceImage(){
        if(blackListed){
            blackChoiceImage.setImageDrawable(getResources().getDrawable(R.drawable.on));
        }else{
            blackChoiceImage.setImageDrawable(getResources().getDrawable(R.drawable.off));
        }
    }


    /**
     * Draws one row per entry of reportContents; the footer is added by the ListView itself and is
     * not counted here.
     */
    class ReportAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return reportContents.size();
        }

        @Override
        public Object getItem(int i) {
            return reportContents.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row id is simply the position.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Recycled rows keep their holder in the view tag, so findViewById runs only when a
            // row is first inflated.
            ReportItemViewHolder holder = null;
            if(view == null){
                holder = new ReportItemViewHolder();
                view = LayoutInflater.from(ReportActivity.this).inflate(R.layout.report_item_layout,null);
                holder.nameView = (TextView)view.findViewById(R.id.report_item_name);
                holder.choiceView = (ImageView)view.findViewById(R.id.report_item_choice);
                holder.lineView = (TextView)view.findViewById(R.id.report_item_line);

                view.setTag(holder);
            }else{
                holder = (ReportItemViewHolder)view.getTag();
            }

            ReportResponse.ReportContent content = reportContents.get(i);
            holder.nameView.setText(content.getName());

            // Both branches set the image and the color, because a recycled row may still show
            // another reason's selected state.
            if(content.isClick()){
                holder.nameView.setTextColor(getResources().getColor(R.color.black));
                holder.choiceView.setImageResource(R.drawable.choice_yes);
            }else{
                holder.choiceView.setImageResource(R.drawable.choice_no);
                holder.nameView.setTextColor(getResources().getColor(R.color.gray_99));
            }

            // The divider is hidden on the last reason row only, just above the footer.
            if(i == reportContents.size() - 1){
                holder.lineView.setVisibility(View.GONE);
            }else{
                holder.lineView.setVisibility(View.VISIBLE);
            }

            return view;
        }



        class ReportItemViewHolder{

            TextView nameView;
            ImageView choiceView;
            TextView lineView;

        }
    }
}
