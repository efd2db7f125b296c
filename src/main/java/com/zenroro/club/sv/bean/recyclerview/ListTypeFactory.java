/*
 * Maps list items to RecyclerView view types and builds the matching holders. type() turns an
 * item's runtime class into a layout resource id. The adapter uses that id both as the view type
 * and as the layout to inflate, then onCreateViewHolder maps it back to a holder for the inflated
 * view. The two methods must stay in step: every layout id that type() returns needs a case in the
 * switch.
 */
package com.zenroro.club.sv.bean.recyclerview;

import android.view.View;

import com.zenroro.club.sv.base.ui.view.lrecyclerview.DiverHolder;
import com.zenroro.club.sv.bean.HallMasterData;
import com.zenroro.club.sv.bean.recyclerview.diver.Diver;
import com.zenroro.club.sv.bean.recyclerview.live.NewLiveList;
import com.zenroro.club.sv.bean.recyclerview.recommend.RecommendBanner;
import com.zenroro.club.sv.bean.recyclerview.recommend.RecommendItem;
import com.zenroro.club.sv.bean.recyclerview.recommend.RecommendSkill;
import com.zenroro.club.sv.live.holder.LiveHallItemHolder;
import com.zenroro.club.sv.live.holder.LiveTopNewListHolder;
import com.zenroro.club.sv.newlike.holder.NewLikeBannerHolder;
import com.zenroro.club.sv.newlike.holder.NewLikeRecommendBoyHolder;
import com.zenroro.club.sv.newlike.holder.NewLikeRecommendHolderNew;
import com.zenroro.club.sv.newlike.holder.NewLikeTopSkillHolder;
import com.mi.xiong.R;

public class ListTypeFactory {

    /**
     * Checks run top to bottom and the first instanceof match wins, so a subclass must be tested
     * before its superclass to get its own layout. An item matching no branch gets 0, so every
     * item shown in the adapter must match one branch.
     */
    public int type(Visitable live) {
        if (live instanceof RecommendSkill) {
            return R.layout.new_like_top_skill_layout;
        } else if (live instanceof RecommendItem) {
            return R.layout.new_like_recommend_item_layout;
        } else if (live instanceof RecommendBanner) {
            return R.layout.new_like_top_banner_layout;
        }else if (live instanceof Diver) {
            return R.layout.lrecyclerview_diver_layout;
        }else if(live instanceof HallMasterData){
            return R.layout.hall_list_item_layout;
        }else if(live instanceof NewLiveList){
            return R.layout.live_hall_top_new_layout;
        }else {
            return 0;
        }
    }
    /**
     * Returns null when viewType matches no case. Some holders are given this factory in their
     * constructor, while others get only the view.
     */
    public BetterViewHolder onCreateViewHolder(View view, int viewType) {
        BetterViewHolder viewHolder = null;
        switch (viewType) {
            case R.layout.new_like_top_skill_layout:
                viewHolder = new NewLikeTopSkillHolder(view,this);
                break;
            case R.layout.new_like_recommend_item_layout:
                viewHolder = new NewLikeRecommendHolderNew(view,this);
                break;
            case R.layout.new_like_recommend_boy_item_layout:
                viewHolder = new NewLikeRecommendBoyHolder(view,this);
                break;
            case R.layout.new_like_top_banner_layout:
                viewHolder = new NewLikeBannerHolder(view);
                break;
            case R.layout.lrecyclerview_diver_layout:
                viewHolder = new DiverHolder(view);
                break;
            case R.layout.hall_list_item_layout:
                viewHolder= new LiveHallItemHolder(view);
                break;
            case R.layout.live_hall_top_new_layout:
                viewHolder=new LiveTopNewListHolder(view,this);
                break;
        }
        return viewHolder;
    }

    public void clickItem(int position) {

    }
}
