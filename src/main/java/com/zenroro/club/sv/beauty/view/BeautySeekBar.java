/*
 * Builds a labelled slider widget: the constructor reads a title and a level from XML attributes,
 * inflates a layout with a title text and a SeekBar, and throws a RuntimeException for a missing
 * title or an out-of-range level. Touches on the surrounding container are redirected into the
 * SeekBar, and slider changes reach one registered OnProgressListener, flagged false while moving
 * and true on release.
 */
package com.zenroro.club.sv.beauty.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mi.xiong.R;

public class BeautySeekBar extends LinearLayout implements View.OnClickListener{
	private Context context;
	private TextView titleView;
	private SeekBar seekBar;
	private String titleText;
	private int level;
	private View parentView;
	private int maxLevel=5;
	public BeautySeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false);
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs, com.beauty.resource.R.styleable.BeautyProgressStyle,
				defStyle, 0);
		// Index 1 of the styleable array is read as the title and index 0 as the level; level
		// defaults to 0, which fails the range check, so the XML must set it.
		titleText = mTypedArray.getString(1);
		level = mTypedArray.getInteger(0, 0);
		mTypedArray.recycle();
		initView(context);
	}

	public BeautySeekBar(Context context) {
		this(context, null);
	}

	public BeautySeekBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void initView(Context context) {
		this.context = context;
		View mView = LayoutInflater.from(context).inflate(R.layout.beauty_progress, this, true);
		titleView = (TextView) mView.findViewById(R.id.beauty_progress_title);
		parentView = mView.findViewById(R.id.beauty_seekbar_parent);
		seekBar = (SeekBar) mView.findViewById(R.id.beauty_seekbar);
		seekBar.setProgress(0);
		if(TextUtils.isEmpty(titleText)){
			throw new RuntimeException("the title is Empty");
		}else{
			titleView.setText(titleText);
		}
		// Only levels 1 through maxLevel (5) pass; for example 0 or 6 throws.
		if(level>maxLevel || level<=0){
			throw new RuntimeException("the level is illegal");
		}
		// Forward touches near the bar to it, pinned to its vertical centre
		parentView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Rect rect = new Rect();
				seekBar.getHitRect(rect);
				// Touches within 500 px above or below the bar's hit rectangle are forwarded;
				// anything farther returns false, leaving the event unhandled.
				if (event.getY() >= (rect.top-500) && event.getY() <= (rect.bottom+500)) {
					float y = rect.top + rect.height() / 2;
					// X is measured from the bar's left edge and clamped to 0..width; with width
					// 600, a touch 20 px left of the bar becomes 0 and one 650 px in becomes 600.
					float x = (event.getX() - rect.left);
					if (x < 0) {
						x = 0;
					}else if(x>rect.width()){
						x= rect.width();
					}
					// The new event keeps the original down time, event time, action and meta
					// state but uses the adjusted coordinates.
					MotionEvent evt = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event.getAction(), x, y, event.getMetaState());
					return seekBar.onTouchEvent(evt);
				}else{
					return false;
				}
			}
		});
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Every change, including one caused by setProgress, is reported with fromTouch
				// false, whatever the fromUser argument says.
				if(listener!=null){
					listener.onProgressChanged2(progress, false);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// On release the final progress is reported once more with fromTouch true, so a
				// listener can act only on the settled value.
				int progress = seekBar.getProgress();
				if(listener!=null){
					listener.onProgressChanged2(progress, true);
				}
			}
		});
	}
	
	/**
	 * Goes straight to the inner SeekBar, so the change listener fires with fromTouch false when
	 * the value differs.
	 */
	public void setProgress(int progress){
		seekBar.setProgress(progress);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
	}
	
	/**
	 * Only one listener is held; a later call replaces it, and null stops all reporting.
	 */
	private OnProgressListener listener;
	
	public void setOnProgressListener(OnProgressListener listener){
		this.listener = listener;
	}
	
	public interface OnProgressListener{
		public void onProgressChanged2(int value,boolean fromTouch);
	}
}
