/*
 * Base holder that each feed-row holder here extends. Its constructor stores the view type and
 * calls the abstract inflateStub with the row's ViewStub, so a subclass fills the content area. It
 * then looks up the shared header, text, action and comment views. The comment list gets a
 * vertical linear layout and its own SweetCircleCommentAdapter, which starts with an empty list.
 */
package com.zenroro.club.sv.sweetcircle.adapter.viewholder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenroro.club.sv.base.ui.view.LikeView;
import com.zenroro.club.sv.sweetcircle.adapter.SweetCircleCommentAdapter;
import com.zenroro.club.sv.sweetcircle.view.ExpandTextView;
import com.mi.xiong.R;

import java.util.ArrayList;

public abstract class SweetCircleViewHolder extends RecyclerView.ViewHolder {

    /**
     * The same type that was passed to inflateStub, kept on the holder for later reads.
     */
    public int viewType;

    // head
    public ImageView photo;
    public TextView name;
    public TextView level;
    public View recommend;
    public TextView privateTag;
    public TextView viewStatus;
    public TextView time;
    public SimpleDraweeView headEffect;
    public View follow;

    // content
    public ExpandTextView content;

    // option
    public View loveBtn;
    public ImageView love;
    public View loveTips;
    public LikeView loveAnim;
    public TextView loveNum;
    public TextView giftNum;
    public TextView viewNum;
    public View gift;
    public View msg;
    public View option;

    // comment
    public View commentLayout;
    public RecyclerView commentList;
    public View commentMore;

    public SweetCircleViewHolder(View itemView, int viewType) {
        super(itemView);
        this.viewType = viewType;
        // inflateStub runs before the subclass constructor body and before its field initializers.
        // So it must not rely on subclass fields or constructor work, and any field it sets must
        // have no initializer. A missing stub arrives as null, and each subclass here throws on
        // it.
        inflateStub(viewType,(ViewStub) itemView.findViewById(R.id.sweet_circle_list_item_viewstub));

        // head
        photo = (ImageView) itemView.findViewById(R.id.sweet_circle_list_item_photo);
        name = (TextView) itemView.findViewById(R.id.sweet_circle_list_item_name);
        level = (TextView) itemView.findViewById(R.id.sweet_circle_list_item_level);
        recommend = itemView.findViewById(R.id.sweet_circle_list_item_recommend);
        privateTag = (TextView) itemView.findViewById(R.id.sweet_circle_list_item_private);
        viewStatus = (TextView) itemView.findViewById(R.id.sweet_circle_list_item_view_status);
        time = (TextView) itemView.findViewById(R.id.sweet_circle_list_item_time);
        headEffect = (SimpleDraweeView) itemView.findViewById(R.id.user_head_effect);
        follow = itemView.findViewById(R.id.sweet_circle_list_item_follow);

        // content
        content = (ExpandTextView) itemView.findViewById(R.id.sweet_circle_list_item_content);

        // option
        loveBtn = itemView.findViewById(R.id.sweet_circle_list_item_love_btn);
        love = (ImageView) itemView.findViewById(R.id.sweet_circle_list_item_love);
        loveTips = itemView.findViewById(R.id.sweet_circle_list_item_love_tips);
        loveAnim = (LikeView) itemView.findViewById(R.id.sweet_circle_list_item_love_anim);
        loveNum = (TextView) itemView.findViewById(R.id.sweet_circle_list_item_love_num);
        giftNum = (TextView) itemView.findViewById(R.id.sweet_circle_list_item_gift_num);
        viewNum = (TextView) itemView.findViewById(R.id.sweet_circle_list_item_view_num);
        gift = itemView.findViewById(R.id.sweet_circle_list_item_gift);
        msg = itemView.findViewById(R.id.sweet_circle_list_item_msg);
        option = itemView.findViewById(R.id.sweet_circle_list_item_option);

        // comment
        commentLayout = itemView.findViewById(R.id.sweet_circle_list_item_comment_layout);
        commentList = (RecyclerView) itemView.findViewById(R.id.sweet_circle_list_item_comment_list);

        // The comment list is dereferenced here, so every row layout must contain it. Nested
        // scrolling is off so that the enclosing feed list handles scroll gestures.
        commentList.setNestedScrollingEnabled(false);
        // Tells the list that adapter changes do not change its own size, so it can skip relayout
        // of itself on item updates.
        commentList.setHasFixedSize(true);

        // Each holder owns its own adapter, and the comment list shows nothing until data is set.
        SweetCircleCommentAdapter adapter = new SweetCircleCommentAdapter(
                itemView.getContext(), new ArrayList<>());
        commentList.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        commentList.setAdapter(adapter);

        commentMore = itemView.findViewById(R.id.sweet_circle_list_item_comment_more);
    }

    /**
     * Implementations set a layout on the stub and inflate it. Each subclass here throws
     * IllegalArgumentException on a null stub.
     */
    public abstract void inflateStub(int mViewType,ViewStub viewStub);
}
