/*
 * Builds a reusable dialog on a fixed layout. The constructor sizes the window to the screen width
 * and caches the content area, the two buttons and the divider views. The chained setters then
 * fill the content area and reveal only the parts they configure, and each returns the dialog so
 * calls can be chained before show(). Content added through setCustomContent is laid out 100 dp
 * narrower than the screen. The divider between the buttons appears only once both buttons are
 * visible, whichever setter runs first.
 */
package com.zenroro.club.sv.base.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.zenroro.club.sv.utils.DisplayUtils;
import com.mi.xiong.R;

public class CommonDialog extends Dialog {

    private Window window;
    private LinearLayout contentLayout = null;
    private Button positiveButton;
    private Button negativeButton;
    private LinearLayout bottomLayout = null;
    private Context context = null;
    private View buttonLine;
    private View bottomLine;
    private LayoutInflater inflater = null;
    private DisplayMetrics displayMetrics = null;
    /**
     * A single params object shared by the content and bottom layouts: full width, height wrapping
     * its children.
     */
    private LinearLayout.LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    private ImageView topImage;
    /**
     * Pixel width given to content added through setCustomContent; computed once in initDialog.
     */
    private int contentWidth;

    public CommonDialog(Context context) {
        super(context, R.style.msDialogTheme);
        initDialog(context, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Runs from the constructor, so every view field below is non-null for the setters, provided
     * the layout contains those ids.
     */
    private void initDialog(Context context, int width, int height) {
        window = getWindow();
        // FLAG_FULLSCREEN hides the status bar while this dialog's window has focus.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setContentView(R.layout.dialog_default);
        this.context = context;
        displayMetrics = new DisplayMetrics();
        // Fills the display metrics only to get the density for the dp-to-pixel conversion below.
        window.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        WindowManager.LayoutParams params = window.getAttributes();
        // Example: with screenWidth 1080 px and density 3.0, the content width is 1080 - 100 * 3.0
        // = 780 px. DisplayUtils.screenWidth must already be set, or the result is wrong or
        // negative.
        contentWidth = (int) (DisplayUtils.screenWidth - 100 * displayMetrics.density);
        params.width = (int) DisplayUtils.screenWidth;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        inflater = LayoutInflater.from(context);
        // These lookups succeed only because setContentView above has already attached the layout.
        contentLayout = (LinearLayout) findViewById(R.id.dialog_content_main);
        contentLayout.setLayoutParams(contentParams);
        positiveButton = (Button) findViewById(R.id.dialog_positive_button);
        negativeButton = (Button) findViewById(R.id.dialog_negative_button);
        buttonLine = findViewById(R.id.dialog_button_line);
        bottomLine = findViewById(R.id.dialog_bottom_line);
        bottomLayout = (LinearLayout) findViewById(R.id.dialog_bottom);
        bottomLayout.setLayoutParams(contentParams);
        topImage = (ImageView) findViewById(R.id.dialog_top_img);
    }

    /**
     * Wraps the view at contentWidth, so text content leaves a 50 dp margin on each side of a
     * full-width window.
     */
    public CommonDialog setCustomContent(View customContent) {
        setCustomContentWithParams(customContent, new LayoutParams(contentWidth, LayoutParams.WRAP_CONTENT));
        return this;
    }

    /**
     * removeAllViews means only the view from the last call stays. Visibility is forced on so the
     * area shows even if the layout starts it hidden.
     */
    public CommonDialog setCustomContentWithParams(View customContent, LayoutParams params) {
        contentLayout.setVisibility(View.VISIBLE);
        contentLayout.removeAllViews();
        contentLayout.addView(customContent, params);
        return this;
    }

    public CommonDialog setTopTitle(CharSequence title) {
        TextView textView = (TextView) findViewById(R.id.dialog_top_title);
        textView.setText(title);
        textView.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Inflated with no parent, so the width it gets comes from setCustomContent rather than from
     * the inflated XML.
     */
    public CommonDialog addTextContent(CharSequence content) {
        TextView textView = (TextView) inflater.inflate(R.layout.dialog_textview, null);
        textView.setText(content);
        setCustomContent(textView);
        return this;
    }

    public CommonDialog setPositiveButton(CharSequence text, View.OnClickListener listener) {
        positiveButton.setText(text);
        setPositiveClickListener(listener);
        return this;
    }

    /**
     * The positive button is made visible before the negative one is checked, so the divider shows
     * on the second of the two button calls in either order.
     */
    public CommonDialog setPositiveClickListener(View.OnClickListener listener) {
        positiveButton.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        bottomLine.setVisibility(View.VISIBLE);
        if (negativeButton.getVisibility() == View.VISIBLE)
            buttonLine.setVisibility(View.VISIBLE);
        positiveButton.setOnClickListener(listener);
        return this;
    }

    public CommonDialog setNegativeButton(CharSequence text, View.OnClickListener listener) {
        negativeButton.setText(text);
        setNegativeClickListener(listener);
        return this;
    }

    /**
     * Mirrors setPositiveClickListener, so the divider rule holds whichever button is configured
     * last.
     */
    public CommonDialog setNegativeClickListener(View.OnClickListener listener) {
        negativeButton.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        bottomLine.setVisibility(View.VISIBLE);
        negativeButton.setOnClickListener(listener);
        if (positiveButton.getVisibility() == View.VISIBLE)
            buttonLine.setVisibility(View.VISIBLE);
        return this;
    }
}
