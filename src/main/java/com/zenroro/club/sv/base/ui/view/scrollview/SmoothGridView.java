package com.zenroro.club.sv.base.ui.view.scrollview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView that takes header and footer views, each on a full-width row of its own above or
 * below the items.
 */
public class SmoothGridView extends GridView {

    private List<View> headers = new ArrayList<>();
    private List<View> footers = new ArrayList<>();
    /**
     * This is never below 1, so the cell arithmetic below never divides by zero.
     */
    private int requestedColumns = 1;
    private ListAdapter itemAdapter;
    private RowsAdapter rowsAdapter = new RowsAdapter();

    public SmoothGridView(Context context) {
        super(context);
    }

    public SmoothGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setNumColumns(int numColumns) {
        requestedColumns = Math.max(1, numColumns);
        super.setNumColumns(numColumns);
    }

    public void addHeaderView(View view) {
        headers.add(view);
        rowsAdapter.notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        footers.add(view);
        rowsAdapter.notifyDataSetChanged();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (itemAdapter != null) {
            itemAdapter.unregisterDataSetObserver(rowsAdapter.observer);
        }
        itemAdapter = adapter;
        if (adapter != null) {
            // Changes to the items reach the grid through the rows adapter, which passes them on.
            adapter.registerDataSetObserver(rowsAdapter.observer);
        }
        // The grid always shows the rows adapter, which wraps the one passed in.
        super.setAdapter(rowsAdapter);
    }

    /**
     * Lays each header and footer out across the whole grid, from the first column.
     */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // This is the grid's width minus its side padding, which spans every column so the row
            // is not squeezed into one cell.
            int width = SmoothGridView.this.getMeasuredWidth() - SmoothGridView.this.getPaddingLeft() - SmoothGridView.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /**
     * Cells in order: a row per header, the items with the last row filled out by blanks, then a
     * row per footer. A header or footer takes the first cell of its row, blanks the rest.
     */
    private class RowsAdapter extends BaseAdapter {

        final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        private int itemCount() {
            return itemAdapter == null ? 0 : itemAdapter.getCount();
        }

        private int itemCells() {
            // Items are rounded up to whole rows: 7 items in 3 columns take 9 cells, and the last
            // 2 are blank.
            return (itemCount() + requestedColumns - 1) / requestedColumns * requestedColumns;
        }

        @Override
        public int getCount() {
            // With 1 header, 7 items and 1 footer in 3 columns, the count is 3 + 9 + 3 = 15 cells.
            return (headers.size() + footers.size()) * requestedColumns + itemCells();
        }

        @Override
        public Object getItem(int position) {
            // A negative value is a header cell. A value at or past itemCount is a blank or a
            // footer cell.
            int item = position - headers.size() * requestedColumns;
            return item >= 0 && item < itemCount() ? itemAdapter.getItem(item) : null;
        }

        @Override
        public long getItemId(int position) {
            int item = position - headers.size() * requestedColumns;
            return item >= 0 && item < itemCount() ? itemAdapter.getItemId(item) : -1;
        }

        @Override
        public boolean isEnabled(int position) {
            int item = position - headers.size() * requestedColumns;
            // Only real items can be clicked; header, footer and blank cells cannot.
            return item >= 0 && item < itemCount() && itemAdapter.isEnabled(item);
        }

        @Override
        public int getViewTypeCount() {
            return itemAdapter == null ? 1 : itemAdapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            int item = position - headers.size() * requestedColumns;
            // IGNORE_ITEM_VIEW_TYPE keeps header, footer and blank cells out of recycling, so they
            // never swap views with items.
            return item >= 0 && item < itemCount() ? itemAdapter.getItemViewType(item) : IGNORE_ITEM_VIEW_TYPE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int headerCells = headers.size() * requestedColumns;
            int item = position - headerCells;
            if (item >= 0 && item < itemCount()) {
                return itemAdapter.getView(item, convertView, parent);
            }
            View fixed = null;
            if (position < headerCells) {
                // Only the first cell of a header row carries the header. In 3 columns, position 3
                // shows header 1.
                fixed = position % requestedColumns == 0 ? headers.get(position / requestedColumns) : null;
            } else if (item >= itemCells()) {
                // The footer index counts from the first cell after the item rows. In 3 columns,
                // footer cell 3 shows footer 1.
                int footer = item - itemCells();
                fixed = footer % requestedColumns == 0 ? footers.get(footer / requestedColumns) : null;
            }
            if (fixed == null) {
                // A blank is a new invisible view each time, holding its cell's place.
                View blank = new View(parent.getContext());
                blank.setVisibility(View.INVISIBLE);
                return blank;
            }
            // A view can have only one parent, so the header or footer leaves its previous row
            // before it is wrapped again.
            if (fixed.getParent() instanceof ViewGroup) {
                ((ViewGroup) fixed.getParent()).removeView(fixed);
            }
            FullWidthLayout row = new FullWidthLayout(parent.getContext());
            row.addView(fixed);
            return row;
        }
    }
}
