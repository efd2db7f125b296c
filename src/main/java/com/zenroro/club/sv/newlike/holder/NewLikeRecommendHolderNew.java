/*
 * Binds one recommended-user row: avatar, nickname, distance, honor tags and either a live badge
 * or an activity indicator, all taken from a RecommendItem. Clicking the row opens the user's
 * profile, or, when the item is live, posts the uid as a room id to fetch chat-room details. On a
 * successful reply it builds a HallMasterData and opens the room. bindItem does all the view work
 * and attaches the click listener; openUserProfile and enterLiveRoom are only reached from that
 * listener.
 */
package com.zenroro.club.sv.newlike.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.bean.HallMasterData;
import com.zenroro.club.sv.bean.http.chatroom.ChatRoomUserInfoResponse;
import com.zenroro.club.sv.bean.recyclerview.BetterViewHolder;
import com.zenroro.club.sv.bean.recyclerview.ListTypeFactory;
import com.zenroro.club.sv.bean.recyclerview.Visitable;
import com.zenroro.club.sv.bean.recyclerview.recommend.RecommendItem;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.common.banner.JumpRouter;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class NewLikeRecommendHolderNew extends BetterViewHolder {
  private SimpleDraweeView avatarView;

  private TextView nicknameView;

  private TextView posView;

  private TextView onlineView;
  private TextView onlineTextView;

  private LinearLayout tagLayout;

  private Context context;

  /**
   * Looks up every child view once. The view's context is kept for honor-tag rendering and for
   * both navigation paths.
   */
  public NewLikeRecommendHolderNew(View view, ListTypeFactory typeFactory) {
    super(view, typeFactory);
    context = view.getContext();
    avatarView = (SimpleDraweeView) view.findViewById(R.id.new_like_recommend_item_img);
    tagLayout = (LinearLayout) view.findViewById(R.id.new_like_recommend_tag_layout);
    nicknameView = (TextView) view.findViewById(R.id.new_like_recommend_item_nickname);
    posView = (TextView) view.findViewById(R.id.new_like_recommend_item_pos);
    onlineView = (TextView) view.findViewById(R.id.new_like_recommend_item_online);
    onlineTextView = (TextView) view.findViewById(R.id.new_like_recommend_item_online_text);
  }

  @Override
  public void bindItem(Visitable visitable, final int position) {
    // Any exception here is reported and binding stops at that point, so views set earlier keep
    // their new values and later ones keep old values. A visitable that is not a RecommendItem
    // also ends up here.
    try {
      final RecommendItem recommendItem = (RecommendItem) visitable;
      String appface = recommendItem.getAppface_webp();
      // With a null or empty avatar URL no load is started, and the avatar view keeps whatever
      // image it already shows.
      if (appface != null && appface.length() > 0) {
        CommonUtils.loadFrescoImage(avatarView, appface);
      }
      nicknameView.setText(recommendItem.getNickname());
      posView.setText(CommonUtils.formatDistance(recommendItem.getDistance(), recommendItem.getLocation()));
      // Only the value 1 counts as live. It shows the "Live" badge and hides the activity text.
      if (recommendItem.getIsLive() == 1) {
        onlineTextView.setVisibility(View.GONE);
        onlineView.setVisibility(View.VISIBLE);
        onlineView.setText("Live");
        onlineView.setBackgroundResource(R.drawable.shape_rect_corners_9_ff3473);
      } else {
        String timeStr = CommonUtils.formatActiveTime(recommendItem.getBeforeSecond());
        // A formatted activity string of five or more characters is shown with its last two
        // characters removed; a seven-character string keeps its first five. A shorter string
        // hides the text and shows an empty badge with the other background.
        if (timeStr.length() >= 5) {
          onlineTextView.setVisibility(View.VISIBLE);
          onlineView.setVisibility(View.GONE);
          onlineTextView.setText(timeStr.substring(0, (timeStr.length() - 2)));
        } else {
          onlineTextView.setVisibility(View.GONE);
          onlineView.setVisibility(View.VISIBLE);
          onlineView.setText("");
          onlineView.setBackgroundResource(R.drawable.shape_rect_corners_9_07da66);
        }
      }

      CommonUtils.showHonorTags(context, recommendItem.getHonor(), false, 2, tagLayout);
      // The listener is replaced on every bind, so it always captures the item currently bound.
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Only 0 opens the profile. Any other value, including ones the badge code above treats
          // as not live, enters the live room.
          if(recommendItem.getIsLive()==0)
            openUserProfile(recommendItem);
          else
            enterLiveRoom(String.valueOf(recommendItem.getUid()));
        }
      });

    } catch (Exception e) {
      AppLogger.getInstance().report(e);
    }
  }

  private void openUserProfile(RecommendItem recommendItem) {
    JumpRouter.openUserInfo(context, recommendItem.getUid(),recommendItem.getAppface_webp());
  }

  /**
   * The value received is the user's uid, sent to the server as the room id.
   */
  private void enterLiveRoom(String numberId) {
    HashMap<String,String>params= CommonUtils.getAuthParams();
    params.put("roomid",numberId);
    ApiClient.post(UrlConfig.getApiUrl("/live/room/user_chatroom_info"), new RequestParams(params),

        new JsonResponseHandler(ChatRoomUserInfoResponse.class) {
          @Override
          public void onSuccess(HttpBaseResponse response) {
            // Navigation happens only for result 1 with non-null data. Other results and network
            // failures do nothing visible.
            if (response.getResult() == 1) {
              ChatRoomUserInfoResponse userInfo = (ChatRoomUserInfoResponse) response;
              if (userInfo.getData() != null) {

                ChatRoomUserInfoResponse.ChatRoomUserInfo data=userInfo.getData();
                HallMasterData hallMasterData=new HallMasterData();
                hallMasterData.setRoomid(data.getRoomid());
                hallMasterData.setNumid(data.getNumid());
                hallMasterData.setAppface(data.getMasterIcon());
                hallMasterData.setNickname(data.getMasterName());
                hallMasterData.setRoomname(data.getRoomname());
                hallMasterData.setChatRoomid(data.getChatRoomid());
                // The reply's push-stream value is stored as the pull stream for the room screen.
                hallMasterData.setPull_stream(data.getPushStream());

                hallMasterData.setRoombg(data.getRoombg());
                JumpRouter.openHallMaster(new WeakReference<Context>(context),hallMasterData,false);
              }
            }

          }

          @Override
          public void onFailure(Throwable error) {
          }
        });
  }

}
