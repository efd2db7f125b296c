package com.zenroro.club.sv.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mi.xiong.R;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;

/**
 * Picks the phone number's area code; the choice goes back as "area_code".
 */
public class AreaCodeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_code);
        final String[] codes = getResources().getStringArray(R.array.area_codes);
        ListView list = (ListView) findViewById(R.id.area_code_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, codes));
        // Leaving by back sets no result, so the caller gets RESULT_CANCELED and no area_code
        // extra.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes codes directly, because the adapter shows that same array in
                // the same order.
                setResult(RESULT_OK, new Intent().putExtra("area_code", codes[position]));
                finish();
            }
        });
    }
}
