/*
 * Feeds a RecyclerView with a mixed list of sweet-circle items: a like-notification header, a
 * cover card, posts with one or several pictures or a video, and a fallback row. getItemViewType
 * maps each item to a code from 0 to 4, onCreateViewHolder inflates the matching layout and
 * holder, and onBindViewHolder fills it and wires the clicks that lead to profile, live room,
 * like, gift, comment, report, block and delete flows. The network flows post through ApiClient
 * and, on success, edit the shared SweetCircleDynamic objects in place before calling a notify
 * method, so the next bind draws the new state. The item list belongs to the caller and is changed
 * in place, and the host activity is held weakly and read whenever a handler runs.
 */
package com.zenroro.club.sv.sweetcircle.adapter;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import cn.iwgang.simplifyspan.other.OnClickableSpanListener;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.view.dialog.CommonDialog;
import com.zenroro.club.sv.bean.HallMasterData;
import com.zenroro.club.sv.bean.http.CoinResponse;
import com.zenroro.club.sv.bean.http.chatroom.ChatRoomUserInfoResponse;
import com.zenroro.club.sv.bean.sweetcircle.SweetCircleComment;
import com.zenroro.club.sv.bean.sweetcircle.SweetCircleCover;
import com.zenroro.club.sv.bean.sweetcircle.SweetCircleDynamic;
import com.zenroro.club.sv.bean.sweetcircle.SweetCircleImg;
import com.zenroro.club.sv.bean.sweetcircle.SweetCircleLove;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.banner.JumpRouter;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.live.activity.H5WebViewActivity;
import com.zenroro.club.sv.msg.NimSessionHolder;
import com.zenroro.club.sv.msg.chat.ChatLauncher;
import com.zenroro.club.sv.my.view.ChatSendDialog;
import com.zenroro.club.sv.sweetcircle.SweetCircleImageListener;
import com.zenroro.club.sv.sweetcircle.SweetCircleItem;
import com.zenroro.club.sv.sweetcircle.activity.SweetCircleCommentActivity;
import com.zenroro.club.sv.sweetcircle.activity.SweetCircleListActivity;
import com.zenroro.club.sv.sweetcircle.activity.SweetCircleMsgActivity;
import com.zenroro.club.sv.sweetcircle.adapter.viewholder.SweetCircleCoverHolder;
import com.zenroro.club.sv.sweetcircle.adapter.viewholder.SweetCircleEmptyViewHolder;
import com.zenroro.club.sv.sweetcircle.adapter.viewholder.SweetCircleImageHolder;
import com.zenroro.club.sv.sweetcircle.adapter.viewholder.SweetCircleImageMultiHolder;
import com.zenroro.club.sv.sweetcircle.adapter.viewholder.SweetCircleImageSingleHolder;
import com.zenroro.club.sv.sweetcircle.adapter.viewholder.SweetCircleLoveViewHolder;
import com.zenroro.club.sv.sweetcircle.adapter.viewholder.SweetCircleViewHolder;
import com.zenroro.club.sv.sweetcircle.view.ExpandTextView;
import com.zenroro.club.sv.sweetcircle.view.MultiImageView;
import com.zenroro.club.sv.sweetcircle.view.ReportDialog;
import com.zenroro.club.sv.sweetcircle.view.SweetCircleOptionsDialog;
import com.zenroro.club.sv.utils.CommonUtils;
import com.zenroro.club.sv.utils.ContentFormatter;
import com.mi.xiong.R;
import com.netease.nim.uikit.bean.IMSendGiftNewResponse;
import com.netease.nim.uikit.popuwindow.GiftDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Desc: 甜蜜圈列表适配器
 */
public class SweetCircleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held weakly so that the adapter and the network callbacks it creates do not keep the screen
     * alive. Every handler reads it with get() at the moment of the click or response.
     */
    private WeakReference<Activity> activityRef;

    /**
     * The caller's list is kept by reference, not copied. Removals made here (the like header, a
     * deleted post) and in-place edits to the items are therefore seen by the caller as well.
     */
    private List<SweetCircleItem> items;
    /**
     * Passed to the single and multi image holders when their media is bound, so taps on pictures
     * reach the owner.
     */
    private SweetCircleImageListener listener;

    public SweetCircleListAdapter(Activity activity, List<SweetCircleItem> items, SweetCircleImageListener listener) {
        activityRef = new WeakReference<>(activity);
        this.items = items;
        this.listener = listener;
    }

    /**
     * 新增评论
     */
    public void addComment(int position, String comment) {
        // Appends a comment by the current user to the post at position and rebinds only that row,
        // so the comment shows without a reload. If position is out of range or the item there is
        // not a SweetCircleDynamic, the exception is caught and logged and nothing changes.
        try {
            SweetCircleDynamic dynamic = (SweetCircleDynamic) items.get(position);
            // This local named items hides the list field for the rest of the block and holds only
            // the new comment. Its type "comment" sets it apart from the "gift" entries that
            // sendGift appends.
            SweetCircleComment items = new SweetCircleComment();
            items.setType("comment");
            items.setUid(UserState.getInstance().getUid() + "");
            items.setUname(UserState.getInstance().getNickName());
            items.setContent(comment);

            // A post with no comments yet gets a new list. setComments is called in both cases so
            // that the new list is stored on the dynamic.
            List<SweetCircleComment> comments = dynamic.getComments();
            if (comments == null) comments = new ArrayList<>();
            comments.add(items);
            dynamic.setComments(comments);

            // On rebind, onBindViewHolder sees a non-empty comment list, shows commentLayout and
            // pushes the list into the row's nested comment adapter.
            notifyItemChanged(position);
        } catch (Exception e) {
            AppLogger.getInstance().logException(e);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Produces the codes that both onCreateViewHolder and onBindViewHolder switch on: 1 for
        // the like notice, 4 for the cover, 2 for a "video" post or a "pic" post with exactly one
        // image, and 3 for any other "pic" post. Everything else gets 0, including a post whose
        // type is null or another string. For example, a pic post with three images gives 3 and
        // one with a single image gives 2.
        SweetCircleItem item = items.get(position);
        if (item instanceof SweetCircleLove) {
            return 1;
        } else if (item instanceof SweetCircleDynamic) {
            SweetCircleDynamic dynamic = (SweetCircleDynamic) item;
            if (dynamic.getType() != null) {
                if (dynamic.getType().equals("pic")) {
                    // Only an image count of exactly one chooses the single-media layout. A null
                    // image list fails the first test and falls through to 3 instead of throwing.
                    if (dynamic.getImgs() != null && dynamic.getImgs().size() == 1) {
                        return 2;
                    }
                    return 3;
                } else if (dynamic.getType().equals("video")) {
                    return 2;
                }
            }
        } else if (item instanceof SweetCircleCover) {
            return 4;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Types 2 and 3 share the post layout and differ only in holder class. That class receives
        // viewType so that onBindViewHolder can switch on vh.viewType, while types 0, 1 and 4 each
        // inflate their own layout.
        RecyclerView.ViewHolder holder;
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sweet_circle_list_item_empty, parent, false);
            holder = new SweetCircleEmptyViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sweet_circle_list_item_love, parent, false);
            holder = new SweetCircleLoveViewHolder(view);
        } else if (viewType == 4) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sweet_circle_cover_item, parent, false);
            holder = new SweetCircleCoverHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sweet_circle_list_item, parent, false);
            if (viewType == 2) {
                holder = new SweetCircleImageSingleHolder(view, viewType);
            } else if (viewType == 3) {
                holder = new SweetCircleImageMultiHolder(view, viewType);
            } else {
                holder = new SweetCircleImageHolder(view, viewType);
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // The type is worked out again from the current item instead of being read from the
        // holder. The casts below depend on the item at position still matching the type the
        // holder was created for.
        int type = getItemViewType(position);
        if (type == 0) {
            // not a dynamic
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

        } else if (type == 1) {
            // 有一人对你点赞
            SweetCircleLoveViewHolder loveHolder = (SweetCircleLoveViewHolder) holder;
            // The header shows the sender's face and how many like messages are waiting, e.g. a
            // num of 3 reads "3条点赞信息".
            final SweetCircleLove love = (SweetCircleLove) items.get(position);
            CommonUtils.loadImageWithTransform(NimSessionHolder.getContext(), love.getAppface(), R.drawable.default_appface_circle_bg, loveHolder.photo);
            loveHolder.content.setText(love.getNum() + "条点赞信息");
            loveHolder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The header is removed only if index 0 still holds a like notice, since the
                    // list may have changed since this row was bound. The messages screen opens in
                    // either case.
                    if (items.size() > 0 && items.get(0) instanceof SweetCircleLove) {
                        items.remove(0);
                        notifyItemRemoved(0);
                        // Remaining rows are rebound so their captured positions match their new
                        // indexes.
                        notifyItemRangeChanged(0, items.size());
                    }
                    Intent intent = new Intent(activityRef.get(), SweetCircleMsgActivity.class);
                    activityRef.get().startActivity(intent);
                }
            });
        } else if (type == 4) {
            SweetCircleCoverHolder coverHolder = (SweetCircleCoverHolder) holder;
            final SweetCircleCover cover = (SweetCircleCover) items.get(position);
            coverHolder.sweetButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cover button opens a friend-request dialog for the cover's target uid.
                    // On success a toast is shown and the host is cast to SweetCircleListActivity
                    // to reveal its pending items, so this card only works inside that activity.
                    ChatSendDialog sendDialog = new ChatSendDialog(activityRef, cover.getTouid(), 1, new ChatSendDialog.FriendRequestListener() {
                        @Override
                        public void sendSuccess() {
                            CommonUtils.showToast("恭喜你成为Ta的密友");
                            ((SweetCircleListActivity) activityRef.get()).revealPendingItems();
                        }
                    });
                    sendDialog.show();
                }
            });
        } else {
            final SweetCircleViewHolder vh = (SweetCircleViewHolder) holder;
            final SweetCircleDynamic dynamic = (SweetCircleDynamic) items.get(position);
            // Post rows bind the avatar, name, author-specific controls, content, options menu,
            // head decoration, media and comments, in that order. Each part sets every view it
            // touches, so a recycled row shows nothing left over from an earlier post.
            CommonUtils.loadImageWithTransform(NimSessionHolder.getContext(), dynamic.getAppface(), R.drawable.default_appface_circle_bg, vh.photo);

            String name = dynamic.getUname() == null ? "" : dynamic.getUname();
            vh.name.setText(name);

            // The level badge appears only for the sex code 1; every other value hides it.
            if (dynamic.getSex() == 1) {
                vh.level.setVisibility(View.VISIBLE);
                CommonUtils.setUserLevelBadge(vh.level, 1, dynamic.getLevel());
            } else {
                vh.level.setVisibility(View.GONE);
            }

            // 推荐
            if (dynamic.getTjflg() == 1) {
                vh.recommend.setVisibility(View.VISIBLE);
            } else {
                vh.recommend.setVisibility(View.GONE);
            }

            // author id
            String authorId = dynamic.getUid() == null ? "" : dynamic.getUid();
            // viewStatus is made visible here, and each author branch below then sets its final
            // visibility and look.
            vh.viewStatus.setVisibility(View.VISIBLE);
            // A post is the user's own when its uid string equals the current uid turned into a
            // string. A null uid was already replaced by "" above, so this comparison cannot
            // throw.
            if (authorId.equals(UserState.getInstance().getUid() + "")) {
                // 作者是自己
                OnClickListener goUser = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Integer.valueOf needs the uid to be a decimal string, or it throws
                        // NumberFormatException inside the click handler.
                        openProfile(Integer.valueOf(dynamic.getUid()), dynamic.getAppface());
                    }
                };
                vh.photo.setOnClickListener(goUser);
                vh.name.setOnClickListener(goUser);
                vh.viewStatus.setVisibility(View.GONE);

                // On the user's own posts, visible code 1 shows the private tag in place of the
                // read count. Any other value shows the count with the suffix 阅读.
                if (dynamic.getVisible() == 1) {
                    vh.privateTag.setVisibility(View.VISIBLE);
                    vh.viewNum.setVisibility(View.GONE);
                } else {
                    vh.privateTag.setVisibility(View.GONE);
                    vh.viewNum.setVisibility(View.VISIBLE);
                    vh.viewNum.setText(dynamic.getViewnum() + "阅读");
                }

                // A like count of zero or less hides the number with INVISIBLE, which keeps its
                // space in the layout, and shows the hint in its place. The same rule is repeated
                // for other people's posts.
                if (dynamic.getZannum() <= 0) {
                    vh.loveNum.setVisibility(View.INVISIBLE);
                    vh.loveTips.setVisibility(View.VISIBLE);
                } else {
                    vh.loveTips.setVisibility(View.GONE);
                    vh.loveNum.setVisibility(View.VISIBLE);
                    vh.loveNum.setText(dynamic.getZannum() + "");
                }
                int sendGiftNum = dynamic.getGiftnum();
                if (sendGiftNum <= 0) {
                    vh.giftNum.setText("送礼");
                } else {
                    vh.giftNum.setText(sendGiftNum + "");
                }
                // Own posts never show the follow button, and their like, gift and comment buttons
                // only show a toast. As a result, none of the network flows below can be aimed at
                // the user's own post.
                vh.follow.setVisibility(View.GONE);
                vh.love.setImageResource(R.drawable.sweet_circle_icon_love);
                vh.loveBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonUtils.showToast("不支持对自己点赞");
                    }
                });
                vh.gift.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonUtils.showToast("不支持对自己送礼");
                    }
                });
                vh.msg.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonUtils.showToast("不支持对自己评论");
                    }
                });

            } else {
                // 作者是别人
                OnClickListener goUser = new OnClickListener() {
                    // Tapping the avatar, name or status chip opens the author's live room when
                    // liveflg is 1, and the profile otherwise. openChatRoom receives the author's
                    // uid as the room id.
                    @Override
                    public void onClick(View v) {
                        if (dynamic.getLiveflg() == 1) {
                            openChatRoom(dynamic.getUid());
                        } else {
                            openProfile(Integer.valueOf(dynamic.getUid()), dynamic.getAppface());
                        }
                    }
                };
                vh.photo.setOnClickListener(goUser);
                vh.name.setOnClickListener(goUser);
                vh.viewStatus.setOnClickListener(goUser);

                vh.privateTag.setVisibility(View.GONE);
                // The status chip follows a priority: live beats online, and an author already
                // followed (noticeflg 1) shows neither a chip nor the follow button. Only an
                // unfollowed author who is neither live nor online gets the follow button. For
                // example, liveflg 0, onlineflg 1 and noticeflg 0 shows the green online chip.
                if (dynamic.getLiveflg() == 1) {
                    vh.viewStatus.setVisibility(View.VISIBLE);
                    vh.follow.setVisibility(View.GONE);
                    vh.viewStatus.setBackgroundResource(R.drawable.shape_rect_corners_50_transparent_stroke_1dp_ff3473);
                    vh.viewStatus.setText("直播中·去看直播");
                    vh.viewStatus.setTextColor(activityRef.get().getResources().getColor(R.color.color_ff3473));

                } else if (dynamic.getOnlineflg() == 1) {
                    vh.viewStatus.setVisibility(View.VISIBLE);
                    vh.follow.setVisibility(View.GONE);
                    vh.viewStatus.setBackgroundResource(R.drawable.shape_rect_corners_50_transparent_stroke_1dp_30dda2);
                    vh.viewStatus.setText("在线·找TA聊天");
                    vh.viewStatus.setTextColor(activityRef.get().getResources().getColor(R.color.color_30dda2));

                } else if (dynamic.getNoticeflg() == 1) {
                    vh.viewStatus.setVisibility(View.GONE);
                    vh.follow.setVisibility(View.GONE);

                } else {
                    vh.viewStatus.setVisibility(View.GONE);
                    vh.follow.setVisibility(View.VISIBLE);
                    vh.follow.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            followUser(dynamic);
                        }
                    });
                }
                // Read counts are shown only to the author of the post.
                vh.viewNum.setVisibility(View.GONE);

                // The listener is chosen from the like flag at bind time, and each listener checks
                // the flag again when clicked. This matters because like and cancelLike change the
                // flag on the shared dynamic and then rebind the row.
                if (dynamic.getZanflg() == 1) {
                    vh.love.setImageResource(R.drawable.sweet_circle_icon_love_click);
                    vh.loveBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dynamic.getZanflg() == 1) {
                                cancelLike(dynamic, position);
                            }
                        }
                    });

                } else {
                    vh.love.setImageResource(R.drawable.sweet_circle_icon_love);
                    vh.loveBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dynamic.getZanflg() == 0) {
                                // The filled heart is shown before the server replies. like puts
                                // back the empty heart if the request is refused or fails, and on
                                // success the rebind draws the icon from the updated flag. The
                                // animation view is reset without animating and then toggled, so
                                // every tap plays it from the unchecked state.
                                vh.loveAnim.setCheckedWithoutAnimator(false);
                                vh.love.setImageResource(R.drawable.sweet_circle_icon_love_click);

                                playScaleAnimation(vh.love);
                                like(dynamic, vh.love, position);
                                vh.loveAnim.toggle();
                            }
                        }
                    });
                }

                if (dynamic.getZannum() <= 0) {
                    vh.loveNum.setVisibility(View.INVISIBLE);
                    vh.loveTips.setVisibility(View.VISIBLE);
                } else {
                    vh.loveTips.setVisibility(View.GONE);
                    vh.loveNum.setVisibility(View.VISIBLE);
                    vh.loveNum.setText(dynamic.getZannum() + "");
                }
                int sendGiftNum = dynamic.getGiftnum();
                if (sendGiftNum <= 0) {
                    vh.giftNum.setText("送礼");
                } else {
                    vh.giftNum.setText(sendGiftNum + "");
                }
                // The gift and comment actions both target the author id captured for this bind,
                // together with the row position at bind time.
                final String targetId = authorId;
                vh.gift.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showGiftDialog(targetId, position, dynamic);
                    }
                });
                vh.msg.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCommentPage(targetId, position, dynamic);
                    }
                });
            }

            // time
            String logTime = dynamic.getTime() == null ? "" : dynamic.getTime();
            vh.time.setText(logTime);

            // content
            final String content = dynamic.getContent();
            if (!TextUtils.isEmpty(content)) {
                // The expanded state is written back to the dynamic through the listener. A
                // recycled view bound to this post later therefore restores its own collapsed or
                // expanded state.
                vh.content.setExpand(dynamic.isExpand());
                vh.content.setExpandStatusListener(new ExpandTextView.ExpandStatusListener() {
                    @Override
                    public void onExpandStatusChanged(boolean expanded) {
                        dynamic.setExpand(expanded);
                    }
                });

                vh.content.setText(ContentFormatter.format(content));
            }
            // Empty or null content hides the text view. The setters above are skipped in that
            // case, so the view's old text stays but is not visible.
            vh.content.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);

            // options
            vh.option.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The options dialog receives the author uid. Each item dismisses the dialog
                    // first and then either blocks the author, opens the report dialog, or asks to
                    // delete this post at its bound position.
                    SweetCircleOptionsDialog optionsDialog = new SweetCircleOptionsDialog(activityRef.get(), dynamic.getUid());
                    optionsDialog.setItemClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            optionsDialog.dismiss();
                            if (v.getId() == R.id.dialog_sweet_circle_item_options_noun) {
                                confirmBlockUser(dynamic.getUid());
                            } else if (v.getId() == R.id.dialog_sweet_circle_item_options_report) {
                                showOptionsDialog(dynamic.getDynamic_id());
                            } else if (v.getId() == R.id.dialog_sweet_circle_item_options_delete) {
                                confirmDeleteDynamic(position, dynamic.getDynamic_id());
                            }
                        }
                    });
                    optionsDialog.show();
                }
            });

            // The head decoration appears only when honor, its head and a non-empty image URL are
            // all present. Any gap hides it, so a recycled row drops the previous post's
            // decoration.
            if (dynamic.getHonor() != null && dynamic.getHonor().getHead() != null
                    && !TextUtils.isEmpty(dynamic.getHonor().getHead().getImg())) {
                vh.headEffect.setVisibility(View.VISIBLE);
                CommonUtils.loadFrescoImage(vh.headEffect, dynamic.getHonor().getHead().getImg());
            } else {
                vh.headEffect.setVisibility(View.GONE);
            }

            // image part
            switch (vh.viewType) {
                // Type 2 binds the first image for a pic post, or the video for any other non-null
                // type, and the boolean tells the holder which of the two it received.
                // getItemViewType assigns type 2 to a pic post only when it has exactly one image,
                // so get(0) finds it.
                case 2:
                    if (vh instanceof SweetCircleImageSingleHolder) {
                        if (dynamic.getType() != null) {
                            if (dynamic.getType().equals("pic")) {
                                SweetCircleImageSingleHolder imageHolder = (SweetCircleImageSingleHolder) vh;
                                imageHolder.bindImage(dynamic.getImgs().get(0), false, listener);
                            } else {
                                SweetCircleImageSingleHolder videoHolder = (SweetCircleImageSingleHolder) vh;
                                videoHolder.bindImage(dynamic.getVideo(), true, listener);
                            }
                        }
                    }
                    break;

                case 3:
                    // The type 3 branch checks SweetCircleImageHolder first, then
                    // SweetCircleImageMultiHolder, and only the first matching check runs.
                    if (vh instanceof SweetCircleImageHolder) {
                        List<SweetCircleImg> imgs = dynamic.getImgs();
                        if (imgs != null && imgs.size() > 0) {
                            SweetCircleImageHolder imageHolder = (SweetCircleImageHolder) vh;
                            imageHolder.multiImageView.setVisibility(View.VISIBLE);
                            imageHolder.multiImageView.setList(imgs);

                            imageHolder.multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int index) {
                                }
                            });
                        } else {
                            SweetCircleImageHolder imageHolder = (SweetCircleImageHolder) vh;
                            imageHolder.multiImageView.setVisibility(View.GONE);
                        }
                    } else if (vh instanceof SweetCircleImageMultiHolder) {
                        // Here an empty or null image list leaves the multi holder as it is, while
                        // the branch above hides its image view in that case.
                        List<SweetCircleImg> imgs = dynamic.getImgs();
                        if (imgs != null && imgs.size() > 0) {
                            SweetCircleImageMultiHolder imageHolder = (SweetCircleImageMultiHolder) vh;
                            imageHolder.bindImages(imgs, listener);
                        }
                    }
                    break;
                default:
                    break;
            }

            // comments
            List<SweetCircleComment> comments = dynamic.getComments();
            // Comments go into the row's existing nested adapter instead of a new one, together
            // with the author uid. When there are no comments, the whole comment block is hidden.
            if (comments != null && comments.size() > 0) {
                vh.commentLayout.setVisibility(View.VISIBLE);
                if (vh.commentList != null && vh.commentList.getAdapter() != null) {
                    SweetCircleCommentAdapter adapter = (SweetCircleCommentAdapter) vh.commentList.getAdapter();
                    adapter.setComments(dynamic.getUid(), comments);
                }

                if (vh.commentMore != null) {
                    // When commentsflg is 1, a "more" link is shown that opens
                    // SweetCircleListActivity in detail mode for this post's dynamic_id.
                    if (dynamic.getCommentsflg() == 1) {
                        vh.commentMore.setVisibility(View.VISIBLE);
                        vh.commentMore.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(activityRef.get(), SweetCircleListActivity.class);
                                intent.putExtra("isDetail", true);
                                intent.putExtra("dynamic_id", dynamic.getDynamic_id());
                                activityRef.get().startActivity(intent);
                            }
                        });
                    } else {
                        vh.commentMore.setVisibility(View.GONE);
                    }
                }
            } else {
                vh.commentLayout.setVisibility(View.GONE);
            }
        }
    }

    private void playScaleAnimation(View target) {
        // Grows the view from zero to full size on both axes over 700 ms, easing in and out, so
        // the heart pops in after a like tap.
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(target, PropertyValuesHolder.ofFloat("scaleX", 0f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 0f, 1f)).setDuration(700);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.start();
    }

    /**
     * 取消点赞
     */
    private void cancelLike(final SweetCircleDynamic dynamic, final int position) {
        // Unlike the like flow, nothing on screen changes until the server confirms. On result 1
        // the flag drops to 0 and the count falls by one (e.g. 5 likes become 4), and the rebind
        // installs the like listener. A refusal or network failure only shows a toast.
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("dynamic_id", dynamic.getDynamic_id());

        ApiClient.post(UrlConfig.getApiUrl("/feed/social/unzan"), new RequestParams(params), new JsonResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() != 1) {
                    CommonUtils.showToast(response.getMsg());
                } else {
                    dynamic.setZanflg(0);
                    dynamic.setZannum(dynamic.getZannum() - 1);
                    notifyItemChanged(position);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                CommonUtils.showToast(NimSessionHolder.getContext().getString(R.string.fail_to_net));
            }
        });
    }

    /**
     * 点赞
     */
    private void like(final SweetCircleDynamic dynamic, final ImageView love, final int position) {
        // Result 1 sets the flag and raises the count by one, e.g. 0 becomes 1. The rebind then
        // replaces the hint with the number and installs the cancel listener. Any other result, or
        // a network failure, shows a message and puts back the empty heart that the click had set
        // early.
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("dynamic_id", dynamic.getDynamic_id());

        ApiClient.post(UrlConfig.getApiUrl("/feed/social/zan"), new RequestParams(params), new JsonResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() != 1) {
                    CommonUtils.showToast(response.getMsg());
                    love.setImageResource(R.drawable.sweet_circle_icon_love);
                } else {
                    dynamic.setZanflg(1);
                    dynamic.setZannum(dynamic.getZannum() + 1);
                    notifyItemChanged(position);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                CommonUtils.showToast(NimSessionHolder.getContext().getString(R.string.fail_to_net));
                love.setImageResource(R.drawable.sweet_circle_icon_love);
            }
        });
    }

    /**
     * 打开评论界面
     */
    private void openCommentPage(String receiverId, int position, SweetCircleDynamic dynamic) {
        // The post goes to the comment screen as Gson JSON, together with the receiver id and the
        // row position. The screen is started for a result with request code 101, so the host
        // activity receives the outcome, and it slides in from the bottom.
        Intent intent = new Intent(activityRef.get(), SweetCircleCommentActivity.class);
        intent.putExtra("receiverId", receiverId);
        intent.putExtra("position", position);
        intent.putExtra("sweetCircleDynamic", new Gson().toJson(dynamic));
        activityRef.get().startActivityForResult(intent, 101);
        activityRef.get().overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    /**
     * Created on first use and reused for later gift taps. Its listener is replaced on every show,
     * so a selection applies to the row that opened the dialog.
     */
    private GiftDialog giftDialog;

    private void showGiftDialog(final String targetId, final int position, final SweetCircleDynamic dynamic) {
        // The constructor's target id comes from the first call only; later calls hand their own
        // target to the dialog through showTop.
        if (giftDialog == null) {
            giftDialog = new GiftDialog(activityRef.get(), targetId, true);
        }
        giftDialog.setListener((giftid, sendNum, index, giftname, remote) -> {
            if (giftDialog != null) {
                giftDialog.dismiss();
            }
            sendGift(position, dynamic, giftid, sendNum, giftname, remote);
        });
        giftDialog.showTop(targetId, dynamic.getAppface());
        giftDialog.show();

        // The wallet is fetched after the dialog is already showing. The coin and gold balances
        // are filled in only when the request returns result 1 with data and the dialog still
        // exists.
        HashMap<String, String> params = CommonUtils.getAuthParams();
        ApiClient.post(UrlConfig.getApiUrl("/user/wallet"), new RequestParams(params), new JsonResponseHandler(CoinResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() == 1) {
                    CoinResponse coinResponse = (CoinResponse) response;
                    if (coinResponse.getData() != null && giftDialog != null) {
                        giftDialog.updateCoin(coinResponse.getData().getCoin(), coinResponse.getData().getGold());
                    }
                }
            }
        });
    }

    private void sendGift(final int position, final SweetCircleDynamic dynamic, final String giftid, final int sendNum, final String giftname, boolean remote) {
        // The gift count is sent as a string. The remote flag marks a gift taken from the user's
        // bag and adds from=bag to the request.
        Map<String, String> params = CommonUtils.getAuthParams();
        params.put("dynamic_id", dynamic.getDynamic_id());
        params.put("giftid", giftid);
        params.put("giftnum", sendNum + "");

        if (remote) {
            params.put("from", "bag");
        }

        ApiClient.post(UrlConfig.getApiUrl("/feed/social/sendgift"), new RequestParams(params), new JsonResponseHandler(IMSendGiftNewResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                // On result 1 a gift entry by the current user is appended to the post's comments,
                // so it shows in the row at once. The gift counter grows by one per successful
                // send, whatever sendNum is, e.g. sending 10 roses to a post showing 2 makes it 3.
                if (response.getResult() == 1) {
                    CommonUtils.showToast("礼物已送出");

                    // 写入一条评论做显示
                    SweetCircleComment items = new SweetCircleComment();
                    items.setType("gift");
                    items.setUid(UserState.getInstance().getUid() + "");
                    items.setUname(UserState.getInstance().getNickName());
                    items.setGiftid(giftid);
                    items.setGiftname(giftname);
                    items.setGiftnum(sendNum + "");

                    List<SweetCircleComment> comments = dynamic.getComments();
                    if (comments == null) comments = new ArrayList<>();
                    comments.add(items);
                    dynamic.setComments(comments);

                    dynamic.setGiftnum(dynamic.getGiftnum() + 1);
                    notifyItemChanged(position);
                } else if (response.getResult() == -5) {
                    JumpRouter.showPayDialog();
                } else if (response.getResult() == -21) {
                    final CommonDialog commonDialog = new CommonDialog(activityRef.get());
                    commonDialog.setCancelable(false);
                    commonDialog.setCanceledOnTouchOutside(false);
                    commonDialog.addTextContent(response.getMsg());
                    commonDialog.setPositiveButton("知道了", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            commonDialog.dismiss();
                        }
                    });
                    commonDialog.setNegativeButton("去升级", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            commonDialog.dismiss();
                            Intent intent = new Intent(activityRef.get(), H5WebViewActivity.class);
                            intent.putExtra("hall_master_data", UrlConfig.getApiUrl("/event/royal"));
                            intent.putExtra("title", "贵族中心");
                            activityRef.get().startActivity(intent);
                        }
                    });
                    commonDialog.show();
                } else {
                    CommonUtils.showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable e) {
            }
        });
    }

    /**
     * 打开个人中心
     */
    private void openProfile(int uid, String appface) {
        JumpRouter.openUserInfo(activityRef.get(), uid, appface);
    }

    /**
     * 打开直播间
     */
    private void openChatRoom(String roomId) {
        // Fetches the room's info for the given id, copies the fields the live screen needs into
        // HallMasterData, and opens that screen. A result other than 1, missing data or a network
        // failure does nothing.
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("roomid", roomId);

        ApiClient.post(UrlConfig.getApiUrl("/live/room/user_chatroom_info"), new RequestParams(params), new JsonResponseHandler(ChatRoomUserInfoResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() == 1) {
                    ChatRoomUserInfoResponse chatRoomUserInfoResponse = (ChatRoomUserInfoResponse) response;
                    if (chatRoomUserInfoResponse.getData() != null) {
                        ChatRoomUserInfoResponse.ChatRoomUserInfo chatRoom = chatRoomUserInfoResponse.getData();
                        HallMasterData data = new HallMasterData();
                        data.setRoomid(chatRoom.getRoomid());
                        data.setNumid(chatRoom.getNumid());
                        data.setAppface(chatRoom.getMasterIcon());
                        data.setNickname(chatRoom.getMasterName());
                        data.setRoomname(chatRoom.getRoomname());
                        data.setChatRoomid(chatRoom.getChatRoomid());
                        // The pull_stream field is filled from the push stream value in the
                        // response.
                        data.setPull_stream(chatRoom.getPushStream());
                        data.setRoombg(chatRoom.getRoombg());
                        JumpRouter.openHallMaster(new WeakReference<Context>(activityRef.get()), data, false);
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {
            }
        });
    }

    /**
     * 关注用户
     */
    private void followUser(final SweetCircleDynamic dynamic) {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("follow_uid", dynamic.getUid());

        ApiClient.post(UrlConfig.getApiUrl("/live/fans/follow"), new RequestParams(params), new JsonResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() == 1) {
                    CommonUtils.showToast(activityRef.get().getString(R.string.follow_success));

                    // Every loaded post by the same author is marked as followed. For example,
                    // three posts by one author all lose their follow button at once.
                    // notifyDataSetChanged rebinds every row because those posts can sit anywhere
                    // in the list.
                    dynamic.setNoticeflg(1);
                    if (items != null) {
                        for (SweetCircleItem item : items) {
                            if (item instanceof SweetCircleDynamic) {
                                SweetCircleDynamic dynamic2 = (SweetCircleDynamic) item;
                                if (dynamic2.getUid().equals(dynamic.getUid())) {
                                    dynamic2.setNoticeflg(1);
                                }
                            }
                        }
                    }
                    notifyDataSetChanged();
                } else {
                    CommonUtils.showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // A network failure only shows a toast, and the follow button stays so the user
                // can try again.
                CommonUtils.showToast(activityRef.get().getString(R.string.fail_to_net));
            }
        });
    }

    /**
     * 删除话题对话框
     */
    private void confirmDeleteDynamic(final int pos, final String dynamicId) {
        final CommonDialog dialog = new CommonDialog(activityRef.get());
        dialog.addTextContent("确认删除这条动态吗？");
        dialog.setNegativeButton("取消", new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setPositiveButton("确定", new OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = CommonUtils.getAuthParams();
                params.put("dynamic_id", dynamicId);

                ApiClient.post(UrlConfig.getApiUrl("/feed/dynamic/delete"), new RequestParams(params), new JsonResponseHandler(HttpBaseResponse.class) {
                    @Override
                    public void onSuccess(HttpBaseResponse response) {
                        // On success the row is removed and the rows after it are rebound so that
                        // their click handlers capture their new positions. With 10 items and pos
                        // 3, nine remain, and rows 3 to 8 (six in all) are refreshed. On failure
                        // the dialog stays open so the user can confirm again.
                        if (response.getResult() == 1) {
                            dialog.dismiss();
                            items.remove(pos);
                            notifyItemRemoved(pos);
                            notifyItemRangeChanged(pos, items.size() - pos);
                        } else {
                            CommonUtils.showToast(response.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        CommonUtils.showToast(activityRef.get().getString(R.string.fail_to_net));
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * 拉黑好友对话框
     */
    private void confirmBlockUser(final String uid) {
        final CommonDialog dialog = new CommonDialog(activityRef.get());
        dialog.addTextContent("以后都不看TA的动态吗？");
        dialog.setNegativeButton("取消", new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setPositiveButton("确定", new OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = CommonUtils.getAuthParams();
                params.put("tuid", uid);

                ApiClient.post(UrlConfig.getApiUrl("/feed/users/black"), new RequestParams(params), new JsonResponseHandler(HttpBaseResponse.class) {
                    @Override
                    public void onSuccess(HttpBaseResponse response) {
                        // The server message is shown for any result, and the dialog closes only
                        // on result 1. The list itself is not changed by a block.
                        CommonUtils.showToast(response.getMsg());
                        if (response.getResult() == 1) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        CommonUtils.showToast(activityRef.get().getString(R.string.fail_to_net));
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * 打开举报弹窗
     */
    private void showOptionsDialog(String dynamicId) {
        ReportDialog reportDialog = new ReportDialog(activityRef.get(), dynamicId);
        reportDialog.show();
    }

    /**
     * text span listener
     */
    private OnClickableSpanListener spanClickListener = new OnClickableSpanListener() {

        @Override
        public void onNicknameTagClick(TextView textView) {
        }

        @Override
        public void onMsgTagClick(TextView textView) {
        }

        @Override
        public void onClick(TextView textView, String text) {
            // Reads the uid and nickname stored as tags on the text view. Clicked text that
            // contains the nickname opens that user's profile; otherwise a chat opens, unless the
            // uid is the current user's own.
            String touid = (String) textView.getTag(R.id.room_msg_tag_uid);
            String tunickname = (String) textView.getTag(R.id.room_msg_tag_nickname);
            if (text.contains(tunickname)) {
                JumpRouter.openUserInfo(activityRef.get(), Integer.valueOf(touid), null);
            } else if (!touid.equals(UserState.getInstance().getUid() + "")) {
                ChatLauncher.startChat(activityRef.get(), touid + "", null, tunickname);
            }
        }
    };

}
