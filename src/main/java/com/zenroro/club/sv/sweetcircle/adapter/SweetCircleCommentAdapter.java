package com.zenroro.club.sv.sweetcircle.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melink.bqmmsdk.sdk.BQMMMessageHelper;
import com.mi.xiong.R;
import com.zenroro.club.sv.bean.sweetcircle.SweetCircleComment;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments and gifts under a moment, one line each; the author's own lines are marked.
 */
public class SweetCircleCommentAdapter extends RecyclerView.Adapter<SweetCircleCommentAdapter.CommentHolder> {

    private final Context context;
    private List<SweetCircleComment> comments;
    private String authorUid;

    /**
     * comments may be null; getItemCount treats it as empty.
     */
    public SweetCircleCommentAdapter(Context context, List<SweetCircleComment> comments) {
        this.context = context;
        this.comments = comments;
    }

    /**
     * Replaces both the list and the author. Null becomes an empty list, and every row is redrawn.
     */
    public void setComments(String authorUid, List<SweetCircleComment> comments) {
        this.authorUid = authorUid;
        this.comments = comments == null ? new ArrayList<SweetCircleComment>() : comments;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CommentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The item layout's root must be a TextView, since it is cast directly.
        return new CommentHolder((TextView) LayoutInflater.from(context).inflate(R.layout.sweet_circle_comment_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CommentHolder holder, int position) {
        SweetCircleComment comment = comments.get(position);
        String name = comment.getUname() == null ? "" : comment.getUname();
        // Lines whose uid equals authorUid get "(作者)". A null uid never matches.
        if (comment.getUid() != null && comment.getUid().equals(authorUid)) {
            name += "(作者)";
        }
        // Type "gift" shows name, gift name and count. Any other type, including null, is a
        // comment line.
        if ("gift".equals(comment.getType())) {
            holder.text.setText(name + " 送出 " + comment.getGiftname() + " x" + comment.getGiftnum());
        } else {
            holder.text.setText(name + "：" + readable(comment.getContent()));
        }
    }

    /** A comment sent from the sticker keyboard is a BQMM message; it shows as its text. */
    private static String readable(String content) {
        if (content == null) {
            return "";
        }
        try {
            return BQMMMessageHelper.getMsgCodeString(new JSONArray(content));
        } catch (JSONException e) {
            return content;
        }
    }

    @Override
    public int getItemCount() {
        return comments == null ? 0 : comments.size();
    }

    static class CommentHolder extends RecyclerView.ViewHolder {
        final TextView text;

        CommentHolder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}
