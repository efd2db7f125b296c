/*
 * Displays chat-room messages in a RecyclerView by mapping each RoomMsgBean type to one of five
 * item layouts (view types 0 to 4) and filling them with coloured SimplifySpanBuild text.
 * getItemViewType, onCreateViewHolder and ViewHolder must agree on these numbers, because each
 * holder looks up only the views its own layout contains. For user chat rows (type 0) and gift
 * rows (type 2), bindHonors first shows level badges and honor images and returns their total
 * width in dp. buildIndent then turns that width into leading spaces, so the text begins after the
 * icons. Clickable spans send taps to the listener given to the constructor, and view tags keyed
 * by R.id.room_msg_tag_* carry the message's uid, mystery flag, nickname or an action key such as
 * "unit_share".
 */
package com.zenroro.club.sv.room.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.iwgang.simplifyspan.other.OnClickableSpanListener;
import cn.iwgang.simplifyspan.SimplifySpanBuild;
import cn.iwgang.simplifyspan.unit.SpecialClickableUnit;
import cn.iwgang.simplifyspan.unit.SpecialTextUnit;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zenroro.club.sv.base.ui.view.CustomTextViewLayout;
import com.zenroro.club.sv.bean.HonorRoom;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.msg.NimSessionHolder;
import com.zenroro.club.sv.room.manager.RoomMsgType;
import com.zenroro.club.sv.room.bean.RoomMsgBean;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.List;

public class RoomMsgAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    private List<RoomMsgBean> beans;
    private OnClickableSpanListener clickListener;
    /**
     * Width in dp added to the indent for each level badge bindHonors shows; set to 35 in the
     * constructor.
     */
    private int iconSpacing;
    /**
     * Pixel width of one space at 13sp, measured once; buildIndent divides by it, so indents line
     * up only if the message text is drawn at that same size.
     */
    private float spaceWidth;
    /**
     * Shared by the share icon and the honor images: no placeholder drawable (0), no fade, and
     * every disk cache strategy.
     */
    private RequestOptions glideOptions;

    public RoomMsgAdapter(Context context, List<RoomMsgBean> beans, OnClickableSpanListener clickListener) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.beans = beans;
        this.clickListener = clickListener;
        iconSpacing = 35;
        glideOptions = new RequestOptions().placeholder(0).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL);
        // A throwaway TextView at 13sp is used only to read its paint and measure a space; it is
        // never attached to any layout.
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        spaceWidth = view.getPaint().measureText(" ");
    }

    /**
     * Converts a dp width into enough spaces to cover it, rounding the count up. For example, 21
     * dp at density 3 gives 63 px; with spaceWidth 10, (63 + 9) / 10 = 7.2, which truncates to 7
     * spaces, or 70 px. A width of 0 gives no spaces.
     */
    private String buildIndent(int width){
        int spaceCount = (int) ((ScreenUtil.dip2px(width) + spaceWidth - 1) / spaceWidth);
        StringBuilder builder = new StringBuilder();
        for(int i=0; i<spaceCount; i++){
            builder.append(" ");
        }
        return builder.toString();
    }

    /**
     * Null-safe count for callers outside RecyclerView; getItemCount does not check beans for
     * null.
     */
    public int getMsgCount(){
        return beans==null ? 0 : beans.size();
    }

    /**
     * Types not listed here, such as Normal, Danmu, Win and Follow, fall through to view type 0.
     */
    @Override
    public int getItemViewType(int position) {
        RoomMsgType type = beans.get(position).getType();
        if(type == RoomMsgType.System || type==RoomMsgType.SystemNoble || type == RoomMsgType.Master || type == RoomMsgType.InRoom || type == RoomMsgType.PKMsg){
            return 1;
        }else if(type == RoomMsgType.Gift || type == RoomMsgType.Thumbsup){
            return 2;
        }else if(type == RoomMsgType.Share || type == RoomMsgType.WheelSurfAward || type == RoomMsgType.PKStart){
            return 3;
        }else if(type == RoomMsgType.RedBagSended || type == RoomMsgType.WheelSurfBao){
            return 4;
        }
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if(viewType == 1){
            view = inflater.inflate(R.layout.room_msg_item_1, parent, false);
        }else if(viewType ==2){
            view = inflater.inflate(R.layout.room_msg_item_2, parent, false);
        }else if(viewType == 3){
            view = inflater.inflate(R.layout.room_msg_item_3, parent, false);
        }else if(viewType ==4){
            view = inflater.inflate(R.layout.room_msg_item_4, parent, false);
        }else {
            view = inflater.inflate(R.layout.room_msg_item_0, parent, false);
        }
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holderObject, int position) {
        try {
            // Recomputed from the position; it matches the holder's own type because RecyclerView
            // created that holder for the same type.
            int viewType = getItemViewType(position);
            ViewHolder holder = (ViewHolder) holderObject;
            RoomMsgBean bean = beans.get(position);

            int nicknameColor;
            // An empty colour falls back to light grey; a malformed one makes Color.parseColor
            // throw, which the outer catch logs.
            if(TextUtils.isEmpty(bean.getNicknameColor())){
                nicknameColor = 0xffc0c0c0;
            }else {
                nicknameColor = Color.parseColor(bean.getNicknameColor());
            }
            // Each type-0 variant calls bindHonors first so its return value can size the space
            // prefix in front of the nickname. Other types mapped to 0 bind nothing here.
            if(viewType == 0){
                if(bean.getType() == RoomMsgType.Normal || bean.getType() == RoomMsgType.Danmu){
                    int indent = bindHonors(holder, bean);
                    SimplifySpanBuild builder = new SimplifySpanBuild();
                    // Only the nickname part is clickable, and it is tied to msgText, which
                    // bindMessageText tags with uid, mystery and nickname.
                    builder.append(new SpecialTextUnit(buildIndent(indent) + bean.getNickname() + ": ", nicknameColor).setClickableUnit(new SpecialClickableUnit(holder.msgText, clickListener)))
                            .append(new SpecialTextUnit(bean.getMsg(), 0xffffffff));
                    // The pixel indent is passed here, but bindMessageText uses it only on the
                    // gift path; on this path the space prefix alone moves the text.
                    bindMessageText(false, false, builder.build(), ScreenUtil.dip2px(indent), bean, holder);
                }else if(bean.getType() == RoomMsgType.Win){
                    int indent = bindHonors(holder, bean);
                    SimplifySpanBuild builder = new SimplifySpanBuild();
                    builder.append(new SpecialTextUnit(buildIndent(indent) + bean.getNickname() + ": ", nicknameColor).setClickableUnit(new SpecialClickableUnit(holder.msgText, clickListener)))
                            .append(new SpecialTextUnit("中奖啦！" + CommonUtils.formatCount(bean.getWinCoin()) + "能量已入账！", 0xff98ecd6));
                    bindMessageText(false, false, builder.build(), ScreenUtil.dip2px(indent), bean, holder);
                }else if(bean.getType() == RoomMsgType.Follow){
                    int indent = bindHonors(holder, bean);
                    SimplifySpanBuild builder = new SimplifySpanBuild();
                    builder.append(new SpecialTextUnit(buildIndent(indent) + bean.getNickname() + ": ", nicknameColor).setClickableUnit(new SpecialClickableUnit(holder.msgText, clickListener)))
                            .append(new SpecialTextUnit("关注了主播", 0xff98ecd6));
                    bindMessageText(false, false, builder.build(), ScreenUtil.dip2px(indent), bean, holder);
                }
            }else if(viewType == 1){
                // Type-1 rows have no badge views, so no indent is computed and every variant
                // passes 0.
                if(bean.getType() == RoomMsgType.System){
                    SimplifySpanBuild builder = new SimplifySpanBuild();
                    builder.append(new SpecialTextUnit(bean.getNickname()+": ", 0xfff8d996)).append(new SpecialTextUnit(bean.getMsg(), 0xfff8d996));
                    bindMessageText(false, false, builder.build(), 0, bean, holder);
                }else if(bean.getType() == RoomMsgType.SystemNoble){
                    SimplifySpanBuild builder = new SimplifySpanBuild();
                    // getRoom() must be non-null here, or the resulting exception is caught and
                    // logged and the row is left unbound.
                    builder.append(new SpecialTextUnit("系统消息: ", 0xfff8d996)).append(new SpecialTextUnit(bean.getRoom().getTitle(), 0xfff8d996))
                            .append(new SpecialTextUnit(bean.getNickname(), nicknameColor).setClickableUnit(new SpecialClickableUnit(holder.msgText, clickListener)))
                            .append(new SpecialTextUnit(bean.getMsg(), 0xfff8d996));
                    bindMessageText(false, false, builder.build(), 0, bean, holder);
                }else if(bean.getType() == RoomMsgType.Master){
                    SimplifySpanBuild builder = new SimplifySpanBuild();
                    builder.append(new SpecialTextUnit(bean.getNickname() + ": ", 0xfff8d996)).append(new SpecialTextUnit(bean.getMsg(), 0xfff8d996));
                    bindMessageText(false, false, builder.build(), 0, bean, holder);
                }else if(bean.getType() == RoomMsgType.InRoom){
                    SimplifySpanBuild builder = new SimplifySpanBuild();
                    // In this variant the nickname is clickable and followed by two spaces.
                    builder.append(new SpecialTextUnit(bean.getNickname() + "  ", 0xfff8d996).setClickableUnit(new SpecialClickableUnit(holder.msgText, clickListener)))
                            .append(new SpecialTextUnit("进入房间", 0xfff8d996));
                    bindMessageText(false, false, builder.build(), 0, bean, holder);
                }else if(bean.getType() == RoomMsgType.PKMsg){
                    SimplifySpanBuild builder = new SimplifySpanBuild();
                    builder.append(new SpecialTextUnit(bean.getMsg(), 0xfff8d996));
                    bindMessageText(false, false, builder.build(), 0, bean, holder);
                }
            }else if(viewType == 2){
                 // Gift and like rows tie clicks and tags to contentText instead of msgText, and
                 // pass isGift so the indent also becomes the text layout's left margin.
                 if(bean.getType() == RoomMsgType.Gift){
                    int indent = bindHonors(holder, bean);

                    // The gift icon is fetched by gift id through Fresco into the
                    // SimpleDraweeView.
                    CommonUtils.loadFrescoImage(holder.giftImg, UrlConfig.getGiftImageUrl(bean.getGiftId()));

                    SimplifySpanBuild builder = new SimplifySpanBuild();
                    builder.append(new SpecialTextUnit(buildIndent(indent) + bean.getNickname() + ": ", nicknameColor).setClickableUnit(new SpecialClickableUnit(holder.contentText, clickListener)))
                            .append(new SpecialTextUnit(bean.getMsg(), 0xfff8d996));
                    bindMessageText(false, true, builder.build(), ScreenUtil.dip2px(indent), bean, holder);
                }else if(bean.getType() == RoomMsgType.Thumbsup){
                    int indent = bindHonors(holder, bean);

                    Uri uri = Uri.parse("res://"+context.getPackageName()+"/" + R.drawable.room_heart);
                    holder.giftImg.setImageURI(uri);

                    SimplifySpanBuild builder = new SimplifySpanBuild();
                    builder.append(new SpecialTextUnit(buildIndent(indent) + bean.getNickname() + ": ", nicknameColor).setClickableUnit(new SpecialClickableUnit(holder.contentText, clickListener)))
                            .append(new SpecialTextUnit("我点亮了", 0xff98ecd6));
                    bindMessageText(false, true, builder.build(), ScreenUtil.dip2px(indent), bean, holder);
                }
            }else if(viewType == 3){
                if(bean.getType() == RoomMsgType.Share){
                    Glide.with(context.getApplicationContext())
                            .load(R.drawable.room_msg_item_share_icon)
                            .apply(glideOptions)
                            .into(holder.shareImg);

                    SimplifySpanBuild builder = new SimplifySpanBuild();
                    // The uid comparison is by string, and getUid() must be non-null. When the
                    // current user made the share, the "我也要分享" span is not clickable and no tags
                    // are set on shareContent.
                    if(bean.getUid().equals("" + UserState.getInstance().getUid())){
                        builder.append(new SpecialTextUnit(bean.getNickname() + "分享了直播间  ", 0xff8fff3d))
                                .append(new SpecialTextUnit("我也要分享", 0xfff6ff01));
                    }else {
                        builder.append(new SpecialTextUnit(bean.getNickname() + "分享了直播间  ", 0xff8fff3d))
                                .append(new SpecialTextUnit("我也要分享", 0xfff6ff01).setClickableUnit(new SpecialClickableUnit(holder.shareContent, clickListener)));
                        // On share rows the uid tag slot holds an action key rather than a user
                        // id.
                        holder.shareContent.setTag(R.id.room_msg_tag_uid, "unit_share");
                        holder.shareContent.setTag(R.id.room_msg_tag_mystery, bean.getMystery());
                    }
                    bindMessageText(true, false, builder.build(), 0, bean, holder);
                }else if(bean.getType() == RoomMsgType.WheelSurfAward){
                    // Award and PK rows load their icons through NimSessionHolder's context and
                    // skip the disk cache, unlike the shared glideOptions.
                    Glide.with(NimSessionHolder.getContext())
                            .load(R.drawable.room_msg_item_to_award)
                            .apply(new RequestOptions().placeholder(0).dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE))
                            .into(holder.shareImg);

                    SimplifySpanBuild builder = new SimplifySpanBuild();
                    builder.append(new SpecialTextUnit(bean.getMsg(), 0xfff8d996)
                            .setClickableUnit(new SpecialClickableUnit(holder.shareContent, clickListener)));
                    // The action key is set before binding; bindMessageText's share path sets no
                    // tags itself, so callers must do this.
                    holder.shareContent.setTag(R.id.room_msg_tag_uid, "unit_wheel_surf_award");
                    bindMessageText(true, false, builder.build(), 0, bean, holder);
                }else if(bean.getType() == RoomMsgType.PKStart){
                    Glide.with(NimSessionHolder.getContext())
                            .load(R.drawable.room_msg_item_to_pk)
                            .apply(new RequestOptions().placeholder(0).dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE))
                            .into(holder.shareImg);

                    SimplifySpanBuild builder = new SimplifySpanBuild();
                    builder.append(new SpecialTextUnit(bean.getMsg(), 0xfff8d996)
                            .setClickableUnit(new SpecialClickableUnit(holder.shareContent, clickListener)));
                    holder.shareContent.setTag(R.id.room_msg_tag_uid, "unit_pk_intro");
                    bindMessageText(true, false, builder.build(), 0, bean, holder);
                }
            }else if(viewType == 4){
                // Type-4 rows make the whole message clickable and set only the action key; unlike
                // the other paths, they write no mystery or nickname tags.
                SimplifySpanBuild builder = new SimplifySpanBuild();
                builder.append(new SpecialTextUnit(bean.getMsg(), 0xffffffff)
                        .setClickableUnit(new SpecialClickableUnit(holder.msgText, clickListener)));
                if(bean.getType() == RoomMsgType.RedBagSended){
                    holder.msgText.setTag(R.id.room_msg_tag_uid, "unit_red_bag_get");
                }else if(bean.getType() == RoomMsgType.WheelSurfBao){
                    holder.msgText.setTag(R.id.room_msg_tag_uid, "unit_wheel_surf_bao");
                }
                holder.msgText.setText(builder.build());
            }
        }catch (Exception e){
            AppLogger.getInstance().logException(e);
        }
    }

    /**
     * isShare takes priority over isGift. The share path writes text only, the gift path also sets
     * the text layout's left margin to indent (in pixels), and every other type writes to msgText.
     */
    private void bindMessageText(boolean isShare, boolean isGift, CharSequence text, int indent, RoomMsgBean bean, ViewHolder holder){
        if(isShare){
            holder.shareContent.setText(text);
        }else if(isGift){
            holder.contentText.setTag(R.id.room_msg_tag_uid, bean.getUid());
            holder.contentText.setTag(R.id.room_msg_tag_mystery, bean.getMystery());
            holder.contentText.setTag(R.id.room_msg_tag_nickname, bean.getNickname());
            holder.contentText.setText(text);
            holder.textLayout.setLeftMargin(indent);
        }else {
            holder.msgText.setTag(R.id.room_msg_tag_uid, bean.getUid());
            holder.msgText.setTag(R.id.room_msg_tag_mystery, bean.getMystery());
            holder.msgText.setTag(R.id.room_msg_tag_nickname, bean.getNickname());
            holder.msgText.setText(text);
        }
    }

    // 设置用户等级及荣耀信息
    private int bindHonors(ViewHolder holder, RoomMsgBean bean){
        // Returns a width in dp. Mystery users (mystery == 1) get no badges. Otherwise costLevel
        // always adds 35, and sex 2 also shows rcostLevel for another 35. Each honor then adds
        // width/2 + 4. Example: sex 2 with two honors of width 60 gives 35 + 35 + 2 × (30 + 4) =
        // 138 dp.
        int indent = 0;
        if(bean.getMystery() == 1){
            holder.rcostLevel.setVisibility(View.GONE);
            holder.costLevel.setVisibility(View.GONE);
        }else {
            holder.costLevel.setVisibility(View.VISIBLE);
            if(bean.getSex()==2){
                holder.rcostLevel.setVisibility(View.VISIBLE);
                CommonUtils.setUserLevelBadge(holder.rcostLevel, 2, bean.getRcostlevel());
                indent += iconSpacing;
            }else {
                holder.rcostLevel.setVisibility(View.GONE);
            }
            indent += iconSpacing;
            CommonUtils.setUserLevelBadge(holder.costLevel, 1, bean.getCostlevel());
        }

        if(bean.getHonor()!=null && bean.getHonor().size()>0) {
            holder.honorLayout.setVisibility(View.VISIBLE);
            // Holders are recycled, so the honor images from the previous binding are removed
            // before new ones are added.
            holder.honorLayout.removeAllViews();
            for (HonorRoom honor : bean.getHonor()) {
                int width = honor.getWidth();
                // Each honor image is drawn at half its reported width (integer division, so 61
                // becomes 30) and a fixed 15 dp height.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtil.dip2px(width/2), ScreenUtil.dip2px(15));
                layoutParams.rightMargin = ScreenUtil.dip2px(4);
                ImageView view = new ImageView(context);
                view.setLayoutParams(layoutParams);
                view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                holder.honorLayout.addView(view);

                String url = UrlConfig.getHonorImageUrl("user", honor.getHid());
                Glide.with(context.getApplicationContext())
                        .load(url)
                        .apply(glideOptions)
                        .into(view);
                // Must match the layout params above: half the width plus the 4 dp right margin.
                indent += width/2 + 4;
            }
        }else {
            holder.honorLayout.setVisibility(View.GONE);
        }
        return indent;
    }

    /**
     * Unlike getMsgCount, this throws if beans is null.
     */
    @Override
    public int getItemCount() {
        return beans.size();
    }

    /**
     * Only the fields that belong to the holder's view type are looked up; the rest stay null, so
     * each binding branch may touch only its own type's views.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView msgText;
        CustomTextViewLayout textLayout;
        TextView contentText;
        SimpleDraweeView giftImg;
        CustomTextViewLayout shareLayout;
        TextView shareContent;
        ImageView shareImg;
        LinearLayout iconLayout;
        LinearLayout honorLayout;
        TextView costLevel;
        TextView rcostLevel;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            if(viewType == 1){
                msgText = (TextView) itemView.findViewById(R.id.room_msg_item_text);
            }else if(viewType == 2){
                textLayout = (CustomTextViewLayout) itemView.findViewById(R.id.room_msg_item_text_layout);
                contentText = (TextView) itemView.findViewById(R.id.room_msg_item_content);
                giftImg = (SimpleDraweeView) itemView.findViewById(R.id.room_msg_item_img);
            }else if(viewType == 3){
                shareLayout = (CustomTextViewLayout) itemView.findViewById(R.id.room_msg_item_share_layout);
                shareContent = (TextView) itemView.findViewById(R.id.room_msg_item_share_content);
                shareImg = (ImageView) itemView.findViewById(R.id.room_msg_item_share_img);
            }else if(viewType == 4){
                msgText = (TextView) itemView.findViewById(R.id.room_msg_item_text);
            }else {
                msgText = (TextView) itemView.findViewById(R.id.room_msg_item_text);
            }
            // Badge and honor views are looked up only for types 0 and 2, which are the only types
            // whose binding calls bindHonors.
            if(viewType == 0 || viewType==2){
                iconLayout = (LinearLayout) itemView.findViewById(R.id.room_msg_item_icon_layout);
                honorLayout = (LinearLayout) itemView.findViewById(R.id.room_msg_item_honor_layout);
                costLevel = (TextView) itemView.findViewById(R.id.room_msg_item_cost_level);
                rcostLevel = (TextView) itemView.findViewById(R.id.room_msg_item_rcost_level);
            }
        }
    }
}
