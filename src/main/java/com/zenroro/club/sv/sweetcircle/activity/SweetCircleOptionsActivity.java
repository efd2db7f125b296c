/*
 * Shows a two-option single-choice list chosen by the "type" extra, highlights the row matching
 * the "value" extra, and returns the type, chosen value and its label as the activity result when
 * confirmed. onCreate inflates the layout and binds the views. initOptions then reads the intent,
 * fills the shared options list and attaches OptionsAdapter, which reads options and selectedValue
 * from the enclosing activity to draw each row. Row taps only move selectedValue and redraw.
 * Cancel finishes without setting a result.
 */
package com.zenroro.club.sv.sweetcircle.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.mi.xiong.R;

import java.util.ArrayList;
import java.util.List;

public class SweetCircleOptionsActivity extends BaseActivity implements View.OnClickListener {

    private View cancelView;

    private View okView;

    private TextView titleView;

    private ListView listView;

    /**
     * Selects the option set (1 or 2) and is echoed back in the result so the caller can tell
     * which setting came back.
     */
    private int type;

    private List<OptionItem> options = new ArrayList<>();

    /**
     * Index of the highlighted row. Every option's value equals its position (0 and 1 for both
     * types), so this one field serves as the preselected value from the caller and as the list
     * index used by getView and onClick.
     */
    private int selectedValue;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_sweet_circle_options);
        // Must run before initOptions, which writes to titleView and listView.
        bindViews();

        initOptions();
    }

    public void bindViews() {
        cancelView = findViewById(R.id.sweet_circle_options_cancel);
        cancelView.setOnClickListener(this);
        okView = findViewById(R.id.sweet_circle_options_ok);
        okView.setOnClickListener(this);
        titleView = (TextView)findViewById(R.id.sweet_circle_options_title);
        listView = (ListView)findViewById(R.id.sweet_circle_options_listview);
    }

    private void initOptions() {
        Intent intent = getIntent();
        // Missing extras default to 0. A type other than 1 or 2 leaves the title unchanged and
        // options empty, and a missing value preselects the first row.
        type = intent.getIntExtra("type", 0);
        selectedValue = intent.getIntExtra("value", 0);

        if (type == 1) {
            titleView.setText("谁可以看");
            options.add(new OptionItem(0, "密友可见"));
            options.add(new OptionItem(1, "仅自己可见"));
        } else if (type == 2) {
            titleView.setText("官方推荐");
            options.add(new OptionItem(0, "允许推荐"));
            options.add(new OptionItem(1, "拒绝推荐"));
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the row that is already selected returns without a redraw.
                if (selectedValue == position) {
                    return;
                }
                selectedValue = position;
                ((OptionsAdapter) listView.getAdapter()).notifyDataSetChanged();
            }
        });
        listView.setAdapter(new OptionsAdapter(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sweet_circle_options_cancel:
                finish();
                break;
            case R.id.sweet_circle_options_ok:
                Intent intent = new Intent();
                intent.putExtra("type", type);
                // selectedValue indexes options directly; for example, type 2 with row 1 tapped
                // returns value 1 and the second label as "value_name".
                intent.putExtra("value", options.get(selectedValue).getValue());
                intent.putExtra("value_name", options.get(selectedValue).getLabel());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * Pairs the int value that is returned to the caller with the label that is displayed; both
     * are fixed at construction.
     */
    private class OptionItem {
        private int value;

        private String label;

        OptionItem(int value, String label) {
            this.value = value;
            this.label = label;
        }

        public int getValue() {
            return value;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * Cached in each row view's tag so that recycled rows skip findViewById.
     */
    private class OptionViewHolder {

        TextView textView;

        ImageView imageView;
    }

    public class OptionsAdapter extends BaseAdapter {

        private Context context;

        public OptionsAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return options.size();
        }

        @Override
        public Object getItem(int i) {
            return options.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            OptionViewHolder holder = null;
            // A null view means a new row must be inflated; otherwise the holder stored in its tag
            // is reused.
            if (view == null) {
                holder = new OptionViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.tags_item_layout, null);
                holder.textView = (TextView) view.findViewById(R.id.tagsText);
                holder.imageView = (ImageView) view.findViewById(R.id.selectedimg);
                view.setTag(holder);
            } else {
                holder = (OptionViewHolder) view.getTag();
            }

            OptionItem item = options.get(i);
            if (item != null) {
                holder.textView.setText(item.getLabel());
            }
            // Both branches set the color and the image, so a recycled row never keeps the look of
            // the row it last showed.
            if (i == selectedValue) {
                holder.textView.setTextColor(Color.BLACK);
                holder.imageView.setImageResource(R.drawable.choice_yes);
            } else {
                holder.textView.setTextColor(context.getResources().getColor(R.color.gray_99));
                holder.imageView.setImageResource(R.drawable.choice_no);
            }

            return view;
        }
    }
}
