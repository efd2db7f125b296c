/*
 * Shows a dialog listing greeting messages the user can pick and send to one recipient. The
 * constructor measures an indent, sets up the window and list, then posts a request for the
 * greetings. The reply is bound into greetList with one or two blank rows appended, and the
 * adapter draws text or voice rows from that list. The chosen row is tracked in selectedIndex,
 * which the send button reads once setOnGreetSentListener has wired it. Voice rows share one
 * MediaPlayer and one playingVoiceView, so only one clip and one animation run at a time, and the
 * send reply's result code picks between closing, a verification prompt, GreetTipsDialog or a
 * toast.
 */
package com.zenroro.club.sv.my.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.appfaceauth.activity.AppfaceAuthActivity;
import com.zenroro.club.sv.appfaceauth.activity.AppfaceAuthResultActivity;
import com.zenroro.club.sv.base.ui.view.dialog.CommonDialog;
import com.zenroro.club.sv.bean.AutoReply;
import com.zenroro.club.sv.bean.http.AutoReplyResponse;
import com.zenroro.club.sv.bean.http.GreetResponse;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.msg.NimSessionHolder;
import com.zenroro.club.sv.settings.activity.GreetActivity;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GreetDialog extends Dialog {
    private Context context;
    private String toUserId;

    /**
     * Server greetings in order, then a blank row when the server sent at most one entry, then a
     * blank custom row; rows with an empty id open the settings screen instead of being
     * selectable.
     */
    private List<AutoReply> greetList = new ArrayList<>();
    private GreetAdapter adapter;
    /**
     * Index into greetList of the chosen greeting; starts at 0, is set from the server's selected
     * value and by row taps, and is read by the send button.
     */
    private int selectedIndex = 0;

    /**
     * Created lazily by initPlayer and released and nulled by stopVoice, so each playVoice call
     * works on a fresh player.
     */
    private MediaPlayer player;

    /**
     * Icon whose animation belongs to the current clip, or null; it lets a second tap on the same
     * row stop playback and lets completion stop the right animation.
     */
    private ImageView playingVoiceView;

    /**
     * Spaces prepended to the text of category 1 rows, the rows that also show the recommend
     * badge; built once in the constructor.
     */
    private String indentPrefix;

    public GreetDialog(Context context, String userId) {
        super(context, R.style.msDialogTheme);
        this.context = context;
        this.toUserId = userId;

        // Build a run of spaces at least 40dp wide
        TextView textView = new TextView(context);
        // This TextView is never shown; it only supplies a Paint so the width of a space is
        // measured at 14sp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        float space = textView.getPaint().measureText(" ");
        int padding = ScreenUtil.dip2px(40.0F);
        // Rounds the count up, e.g. a 4.5px space and a 120px target give (120 + 3.5) / 4.5 =
        // 27.4, cast to 27 spaces, 121.5px wide.
        int spaceCount = (int) ((padding + space - 1) / space);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < spaceCount; i++) {
            builder.append(" ");
        }
        indentPrefix = builder.toString();

        // Runs from the constructor, so the list request is already sent when the caller gets the
        // dialog, and the views that setOnGreetSentListener looks up already exist.
        initViews();
    }

    private void initViews() {
        Window window = getWindow();
        // With no window nothing is inflated and no list request is made.
        if (window != null) {
            window.setContentView(R.layout.dialog_greet_layout);

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);

            setupWindow();

            // Must follow setupWindow, because bindGreetData calls notifyDataSetChanged on the
            // adapter created there.
            loadGreetList();
        }
    }

    private void setupWindow() {
        findViewById(R.id.dialog_greet_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.dialog_greet_recyclerview);
        recyclerView.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // Adds 15dp above the first row and below the last row and nothing between rows; with a
        // single row only the top gap applies, since the first branch wins.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildLayoutPosition(view);
                int count = parent.getAdapter() != null ? parent.getAdapter().getItemCount() : 0;

                if (position == 0) {
                    outRect.top = ScreenUtil.dip2px(15);
                    outRect.bottom = 0;
                } else if (position == count - 1) {
                    outRect.top = 0;
                    outRect.bottom = ScreenUtil.dip2px(15);
                } else {
                    outRect.top = 0;
                    outRect.bottom = 0;
                }
            }
        });

        adapter = new GreetAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The OK button gets a click handler from this dialog only here and only for a non-null
     * listener; before that this class gives the button no action.
     */
    public void setOnGreetSentListener(final OnGreetSentListener listener) {
        if (listener != null) {
            findViewById(R.id.dialog_greet_ok_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // greetList stays empty until a successful list reply is bound, so a tap
                    // before then sends nothing.
                    if (greetList.size() > 0) {
                        HashMap<String, String> params = CommonUtils.getAuthParams();
                        params.put("greet_id", greetList.get(selectedIndex).getId());

                        // first_flg is added only when the chosen row is at position 0 or 1.
                        if (selectedIndex <= 1) {
                            params.put("first_flg", "1");
                        }

                        params.put("tuid", toUserId);

                        ApiClient.post(UrlConfig.getApiUrl("/social/autoreply/greet"), new RequestParams(params), new JsonResponseHandler(GreetResponse.class) {
                            @Override
                            public void onSuccess(HttpBaseResponse response) {
                                // Only result 1 notifies the listener and closes this dialog;
                                // results 33 and other codes keep it open.
                                if (response.getResult() == 1) {
                                    CommonUtils.showToast(response.getMsg());
                                    listener.onGreetSent();
                                    dismiss();

                                } else if (response.getResult() == 33) {
                                    GreetResponse greetResponse = (GreetResponse) response;
                                    if (greetResponse.getData() != null) {
                                        CommonDialog dialog = new CommonDialog(context);
                                        dialog.setCanceledOnTouchOutside(true);
                                        dialog.addTextContent(response.getMsg());
                                        dialog.setNegativeButton("\u53bb\u8ba4\u8bc1", v -> {
                                            dialog.dismiss();
                                            if (greetResponse.getData().getRealpersonverify() == 2) {
                                                Intent intent = new Intent(context, AppfaceAuthResultActivity.class);
                                                context.startActivity(intent);
                                            } else {
                                                Intent intent = new Intent(context, AppfaceAuthActivity.class);
                                                intent.putExtra("realpersoncomplete", greetResponse.getData().getRealpersoncomplete());
                                                context.startActivity(intent);
                                            }
                                        });
                                        dialog.setPositiveButton("\u6682\u4e0d\u8ba4\u8bc1", v -> {
                                            dialog.dismiss();
                                        });
                                        dialog.show();
                                    }
                                } else if (response.getResult() == 35) {
                                    // Result 35 closes this dialog and hands the server message to
                                    // GreetTipsDialog.
                                    showGreetTips(response.getMsg());

                                } else {
                                    CommonUtils.showToast(response.getMsg());
                                }
                            }

                            @Override
                            public void onFailure(Throwable error) {
                                CommonUtils.showToast(context.getResources().getString(R.string.fail_to_net));
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Dismissing first means this dialog and the tips dialog are never on screen together.
     */
    private void showGreetTips(String text) {
        dismiss();
        GreetTipsDialog dialog = new GreetTipsDialog(context, text);
        dialog.show();
    }

    /**
     * Posts only the auth parameters; a result of 1 binds the data, while any other result or a
     * network failure only toasts and leaves greetList as it was.
     */
    private void loadGreetList() {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        ApiClient.post(UrlConfig.getApiUrl("/social/autoreply/getgreet"), new RequestParams(params), new JsonResponseHandler(AutoReplyResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() == 1) {
                    AutoReplyResponse r = (AutoReplyResponse) response;
                    if (response.getResult() == 1) {
                        bindGreetData(r.getData());
                    } else {
                        CommonUtils.showToast(response.getMsg());
                    }
                } else {
                    CommonUtils.showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                CommonUtils.showToast(context.getResources().getString(R.string.fail_to_net));
            }
        });
    }

    /**
     * Rebuilds greetList from scratch; e.g. two server greetings give three rows (two plus
     * custom), one gives three (one, blank, custom) and none gives two blank rows.
     */
    private void bindGreetData(AutoReplyResponse.AutoReplyData data) {
        greetList.clear();

        if (data != null && data.getList() != null && data.getList().size() > 0) {
            // When no entries arrive the old selectedIndex is kept.
            selectedIndex = data.getSelected();
            greetList.addAll(data.getList());
        }

        if (data == null || data.getList() == null || data.getList().size() <= 1) {
            AutoReply voiceTemplate = new AutoReply();
            greetList.add(voiceTemplate);
        }

        AutoReply customGreet = new AutoReply();
        greetList.add(customGreet);

        // One full redraw follows the rebuild, so every row picks up its new position and
        // selection state.
        adapter.notifyDataSetChanged();
    }

    /**
     * Listeners are attached once per new player; the prepared listener calls start, so playVoice
     * only needs prepareAsync.
     */
    private void initPlayer() {
        if (player == null) {
            player = new MediaPlayer();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    AppLogger.getInstance().debug("onPrepared1");
                    player.start();
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopVoiceAnimation(playingVoiceView);
                    AppLogger.getInstance().debug("onCompletion");
                }
            });
            // Returning false lets the platform go on to call the completion listener, which stops
            // the playing row's animation after an error too.
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    AppLogger.getInstance().error("OnErrorListener:" + what + " " + extra);
                    CommonUtils.showToast("\u64ad\u653e\u5931\u8d25");
                    return false;
                }
            });
        }
    }

    /**
     * Releases any previous player and its animation, then builds a fresh one; an empty url leaves
     * nothing playing.
     */
    private void playVoice(String url) {
        AppLogger.getInstance().debug("playVoiceURL:" + url);
        stopVoice();
        initPlayer();

        if (!TextUtils.isEmpty(url) && player != null) {
            try {
                player.setDataSource(NimSessionHolder.getContext(), Uri.parse(url));
                player.prepareAsync();
            } catch (IOException e) {
                // A failed setDataSource is only logged; the new player stays unprepared until the
                // next playVoice or stopVoice.
                AppLogger.getInstance().logException(e);
            }
        }
    }

    /**
     * Releasing and nulling forces the next playVoice to build a new player through initPlayer; it
     * also ends the animation of the row that was playing and clears playingVoiceView.
     */
    private void stopVoice() {
        if (player != null) {
            player.release();
        }
        player = null;

        stopVoiceAnimation(playingVoiceView);
    }

    private void startVoiceAnimation(ImageView iv) {
        if (iv == null) {
            return;
        }
        if (iv.getBackground() instanceof AnimationDrawable) {
            AnimationDrawable voiceAnimation = (AnimationDrawable) iv.getBackground();
            // Starts from frame 1; stopVoiceAnimation resets to frame 0 so an idle icon shows the
            // first frame.
            voiceAnimation.selectDrawable(1);
            voiceAnimation.start();
            playingVoiceView = iv;
        }
    }

    private void stopVoiceAnimation(ImageView iv) {
        if (iv == null) {
            return;
        }
        if (iv.getBackground() instanceof AnimationDrawable) {
            // Cleared only when the background is an AnimationDrawable, the same case in which
            // startVoiceAnimation sets it.
            playingVoiceView = null;

            AnimationDrawable voiceAnimation = (AnimationDrawable) iv.getBackground();
            voiceAnimation.stop();
            voiceAnimation.selectDrawable(0);
            iv.setBackground(voiceAnimation);
        }
    }

    public interface OnGreetSentListener {
        void onGreetSent();
    }

    /**
     * All view fields are filled by inflateItemHolder right after construction.
     */
    private class GreetViewHolder extends RecyclerView.ViewHolder {
        ImageView selectIcon;
        ViewGroup contentLayout;
        ViewGroup settingsLayout;
        TextView textView;
        View recommendBadge;
        View voiceLayout;
        ImageView voiceIcon;
        TextView voiceDurationView;

        public GreetViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Uses one row layout for every position; the view type argument is not used to choose a
     * layout.
     */
    private class GreetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private LayoutInflater inflater;

        GreetAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            bindItemHolder((GreetViewHolder) holder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return inflateItemHolder(viewGroup, i);
        }

        @Override
        public int getItemCount() {
            if (greetList == null) {
                return 0;
            }

            return greetList.size();
        }

        @NonNull
        public GreetViewHolder inflateItemHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the row itself.
            View v = inflater.inflate(R.layout.dialog_greet_item_layout, parent, false);
            GreetViewHolder holder = new GreetViewHolder(v);
            holder.selectIcon = (ImageView) v.findViewById(R.id.dialog_greet_item_select);
            holder.contentLayout = (ViewGroup) v.findViewById(R.id.dialog_greet_item_select_content);
            holder.settingsLayout = (ViewGroup) v.findViewById(R.id.dialog_greet_item_to_settings);
            holder.textView = (TextView) v.findViewById(R.id.dialog_greet_item_text);
            holder.recommendBadge = v.findViewById(R.id.dialog_greet_item_recommend);
            holder.voiceLayout = v.findViewById(R.id.dialog_greet_item_voice_layout);
            holder.voiceIcon = (ImageView) v.findViewById(R.id.dialog_greet_item_voice_icon);
            holder.voiceDurationView = (TextView) v.findViewById(R.id.dialog_greet_item_voice_duration);
            return holder;
        }

        /**
         * Runs inside try so a failed bind is logged and the row stays partly bound instead of
         * crashing the list.
         */
        public void bindItemHolder(@NonNull GreetViewHolder holder, @SuppressLint("RecyclerView") int position) {
            try {
                final AutoReply reply = greetList.get(position);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Blank rows open GreetActivity and close this dialog; other rows become
                        // the selection and redraw all rows so only one shows the selected icon.
                        if (TextUtils.isEmpty(reply.getId())) {
                            Intent intent = new Intent(context, GreetActivity.class);
                            context.startActivity(intent);
                            dismiss();

                        } else if (selectedIndex != position) {
                            selectedIndex = position;
                            notifyDataSetChanged();
                        }
                    }
                });

                if (TextUtils.isEmpty(reply.getId())) {
                    holder.settingsLayout.setVisibility(View.VISIBLE);
                    holder.selectIcon.setVisibility(View.GONE);
                    holder.contentLayout.setVisibility(View.GONE);
                } else {
                    holder.settingsLayout.setVisibility(View.GONE);
                    holder.selectIcon.setVisibility(View.VISIBLE);
                    holder.contentLayout.setVisibility(View.VISIBLE);

                    // Type 1 rows show text and type 2 rows show a voice clip whose url is taken
                    // from getMsg.
                    if (reply.getType() == 1) {
                        holder.textView.setVisibility(View.VISIBLE);
                        holder.voiceLayout.setVisibility(View.GONE);

                        if (reply.getCategory() == 1) {
                            holder.textView.setText(indentPrefix + reply.getMsg());
                            holder.recommendBadge.setVisibility(View.VISIBLE);
                        } else {
                            holder.textView.setText(reply.getMsg());
                            holder.recommendBadge.setVisibility(View.GONE);
                        }
                    } else if (reply.getType() == 2) {
                        holder.textView.setVisibility(View.GONE);
                        holder.recommendBadge.setVisibility(View.GONE);
                        holder.voiceLayout.setVisibility(View.VISIBLE);
                        holder.voiceDurationView.setText(reply.getDuration() / 1000 + "''");

                        // Binding any voice row stops the current clip, so the full redraw after a
                        // selection change also ends playback.
                        stopVoice();
                        holder.voiceLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A tap on the icon that is already animating stops playback; any
                                // other tap switches to this clip, and playVoice stops the old
                                // animation before this row's starts.
                                if (playingVoiceView != null && playingVoiceView == holder.voiceIcon) {
                                    stopVoice();
                                } else {
                                    playVoice(reply.getMsg());
                                    startVoiceAnimation(holder.voiceIcon);
                                }
                            }
                        });
                    }

                    // Drawn for every selectable row, so after notifyDataSetChanged exactly the
                    // row at selectedIndex shows the selected icon.
                    if (selectedIndex == position) {
                        holder.selectIcon.setImageResource(R.drawable.dialog_greet_item_select);
                    } else {
                        holder.selectIcon.setImageResource(R.drawable.shape_oval_eeeeee);
                    }
                }
            } catch (Exception e) {
                AppLogger.getInstance().logException(e);
            }
        }
    }
}
