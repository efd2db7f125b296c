package com.zenroro.club.sv.my.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.my.view.CashRecordListViewFragment;
import com.mi.xiong.R;

/**
 * One's income by day (the cash records of /user/wallet_record).
 */
public class IncomeDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_detail);
        ((TextView) findViewById(R.id.top_title)).setText("收益明细");
        findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (savedInstanceState == null) {
            CashRecordListViewFragment fragment = new CashRecordListViewFragment();
            Bundle args = new Bundle();
            args.putInt("position", 0);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.income_detail_content, fragment).commit();
        }
    }
}
