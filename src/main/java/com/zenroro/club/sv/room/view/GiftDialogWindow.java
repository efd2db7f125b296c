/*
 * Shows a bottom popup for sending gifts in a room, with three tabs: regular gifts, luck gifts and
 * the user's backpack. The gift and luck lists are fetched once, at construction. The backpack is
 * fetched each time its tab is opened, or when the popup is shown with that tab active. Each
 * response builds a GiftPagerAdapter and a dot indicator, and taps from all three pagers go to one
 * listener. That listener checks coin or score balance against the chosen quantity and forwards
 * the send to the RoomViewCallback, along with the PK opponent ids set by setPkUser.
 */
package com.zenroro.club.sv.room.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.agora.avchat.call.CallType;
import com.zenroro.club.sv.base.ui.view.LoadingDialog;
import com.zenroro.club.sv.bean.GiftModel;
import com.zenroro.club.sv.bean.http.BackpackGetResponse;
import com.zenroro.club.sv.bean.http.CoinResponse;
import com.zenroro.club.sv.bean.http.GetGiftListResponse;
import com.zenroro.club.sv.bean.http.RoomPKStartResponse;
import com.zenroro.club.sv.common.banner.JumpRouter;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.live.adapter.GiftPagerAdapter;
import com.zenroro.club.sv.pay.activity.PayActivity;
import com.zenroro.club.sv.room.listener.RoomViewCallback;
import com.zenroro.club.sv.room.manager.RoomStateManager;
import com.zenroro.club.sv.room.view.gift.GiftConfirmDialog;
import com.zenroro.club.sv.room.view.gift.GiftNumSelectPopup;
import com.zenroro.club.sv.room.view.gift.GiftSelectNumItemLayout;
import com.zenroro.club.sv.room.view.gift.GiftSendHelper;
import com.zenroro.club.sv.room.view.redbag.RedBagDialog2;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;
import com.netease.nim.uikit.business.session.helper.RechargeHelper;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GiftDialogWindow extends PopupWindow implements View.OnClickListener{

    /**
     * Time of the last accepted gift tap, used by the listener to drop taps that come within 200
     * ms of it.
     */
    private long lastClickTime = 0;
    private View contentView;
    private Context context;
    private View anchorView;
    private TextView topTipsText;
    private ImageView topIcon;
    private View giftMenu;
    private TextView giftMenuText;
    private ViewPager giftPager;
    private LinearLayout giftPoint;
    private int giftPageCount;
    private GiftPagerAdapter giftAdapter;
    private View luckMenu;
    private TextView luckMenuText;
    private ViewPager luckPager;
    private LinearLayout luckPoint;
    private int luckPageCount;
    private GiftPagerAdapter luckAdapter;
    private View backpackMenu;
    private TextView backpackMenuText;
    private View backpackEmptyView;
    private View backpackEmptyBtn;
    private ViewPager backpackPager;
    private LinearLayout backpackPoint;
    private int backpackPageCount;
    /**
     * Page the backpack pager was on, so a refresh after a count change can return to it instead
     * of jumping to the first page.
     */
    private int backpackCurrentPage;
    private GiftPagerAdapter backpackAdapter;
    /**
     * True while the backpack tab is the active tab; showAtLocation reads it to decide whether to
     * reload the backpack when the popup reopens.
     */
    private boolean showingBackpack;
    /**
     * One list instance that is cleared and refilled on every backpack response and handed to each
     * new backpack adapter; every element is a BackpackGet, which updateBackpackNum relies on when
     * it casts.
     */
    private List<GiftModel> backpackItems = new ArrayList<GiftModel>();
    private GiftNumSelectPopup giftNumPopup;
    private LinearLayout flowerNumLayout;
    private TextView flowerNumText;
    /**
     * Quantity multiplied into every send's total cost; starts at 1 and changes only through the
     * number popup.
     */
    private int selectedNum = 1;
    private TextView goldText;
    private TextView scoreText;
    private TextView flowerRechargeBtn;
    private RoomViewCallback roomController;
    private GetGiftListResponse.Gift lastGift;//最后一次送的礼物,方便连续送礼
    private View pkLayout;
    private SimpleDraweeView pkAvatar;
    private TextView pkNickname;
    private String pkRoomId;//PK对方的聊天室ID
    private String pkUid;//PK对方的uid

    public GiftDialogWindow(Context mContext, View anchorView) {
        super(mContext);
        this.context = mContext;
        this.anchorView = anchorView;

        LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
        contentView = mLayoutInflater.inflate(R.layout.dialog_gift, null);

        // Views are looked up and the list requests are started before the content is attached to
        // the popup, so the responses find every field already bound.
        initViews(mContext, contentView);

        setContentView(contentView);
        setHeight(LayoutParams.WRAP_CONTENT);
        setWidth(LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));//设置背景透明

        setAnimationStyle(R.style.FlowerAnimBottom);
    }

    /**
     * Binds every view and wires the three pagers, each with its own dot indicator. It picks the
     * top banner from the room state and then starts the gift and luck list requests; the backpack
     * is not requested here.
     */
    private void initViews(Context context, View contentView) {
        topTipsText = (TextView) contentView.findViewById(R.id.dialog_gift_top_tips);
        topIcon = (ImageView)contentView.findViewById(R.id.dialog_gift_top_icon);
        topTipsText.setOnClickListener(this);

        // Live rooms get an empty tip with the first-recharge icon, rooms that are neither live
        // nor recording get the membership tip, and recording rooms get the noble icon; onClick
        // uses the same three-way split to choose the tip's destination.
        if (RoomStateManager.getInstance().isLive()) {
            topTipsText.setText("");
            topIcon.setImageResource(R.drawable.room_gift_pw_first);
        } else if (!RoomStateManager.getInstance().isRecording()){
            topTipsText.setText("开会员,享1.2倍升级加速 >");
            topIcon.setImageResource(R.drawable.room_gift_pw_vip);
        }else{
            topTipsText.setText("");
            topIcon.setImageResource(R.drawable.room_gift_pw_noble);
        }


        giftMenu = contentView.findViewById(R.id.live_gift_menu);
        giftMenu.setOnClickListener(this);
        giftMenuText = (TextView) contentView.findViewById(R.id.live_gift_menu_text);

        giftPager = (ViewPager) contentView.findViewById(R.id.live_gift_pager);
        giftPoint = (LinearLayout) contentView.findViewById(R.id.live_gift_point);
        // Only page selection matters here: it redraws the dots so the selected page's dot turns
        // white.
        giftPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                updateIndicator(giftPoint, giftPageCount, arg0);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        luckMenu = contentView.findViewById(R.id.live_gift_luck_menu);
        luckMenu.setOnClickListener(this);
        luckMenuText = (TextView) contentView.findViewById(R.id.live_gift_luck_menu_text);

        luckPager = (ViewPager) contentView.findViewById(R.id.live_gift_luck_pager);
        luckPoint = (LinearLayout) contentView.findViewById(R.id.live_gift_luck_point);
        luckPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                updateIndicator(luckPoint, luckPageCount, arg0);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        backpackMenu = contentView.findViewById(R.id.live_backpack_menu);
        backpackMenu.setOnClickListener(this);
        backpackMenuText = (TextView) contentView.findViewById(R.id.live_backpack_menu_text);

        backpackPager = (ViewPager) contentView.findViewById(R.id.live_backpack_pager);
        backpackPoint = (LinearLayout) contentView.findViewById(R.id.live_backpack_point);
        backpackPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // Remembered before the dots are redrawn so refreshBackpackPager can restore this
                // page later.
                backpackCurrentPage = arg0;
                updateIndicator(backpackPoint, backpackPageCount, arg0);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        backpackEmptyView = contentView.findViewById(R.id.live_backpack_pager_empty);
        backpackEmptyBtn = contentView.findViewById(R.id.live_backpack_pager_empty_btn);
        backpackEmptyBtn.setOnClickListener(this);

        goldText = (TextView) contentView.findViewById(R.id.live_gold_num);
        scoreText = (TextView) contentView.findViewById(R.id.live_score_num);
        flowerRechargeBtn = (TextView) contentView.findViewById(R.id.live_flower_recharge);
        flowerNumLayout = (LinearLayout) contentView.findViewById(R.id.live_flower_bottom_num_layout);
        flowerNumText = (TextView) contentView.findViewById(R.id.live_flower_bottom_num);
        flowerRechargeBtn.setOnClickListener(this);
        flowerNumText.setOnClickListener(this);

        pkLayout = contentView.findViewById(R.id.dialog_gift_pk);
        pkAvatar = (SimpleDraweeView) contentView.findViewById(R.id.dialog_gift_pk_appface);
        pkNickname = (TextView) contentView.findViewById(R.id.dialog_gift_pk_nickname);

        // Both lists load asynchronously; setGiftList switches to the gift tab when its response
        // arrives, while the luck list fills its pager silently.
        loadGiftList();
        loadLuckGiftList();
    }

    /**
     * Rebuilds the dots from scratch on every call rather than updating them in place. With count
     * 3 and selectId 1 it adds three 6dp dots, with an 11dp gap before the second and third, and
     * only the middle dot is white.
     */
    private void updateIndicator(ViewGroup indicator, int count, int selectId) {
        // With zero or one page there is nothing to swipe, so the dots are cleared and hidden;
        // INVISIBLE keeps the row's space in the layout.
        if (count <= 1) {
            indicator.removeAllViews();
            indicator.setVisibility(View.INVISIBLE);
        } else {
            indicator.removeAllViews();
            indicator.setVisibility(View.VISIBLE);

            for (int i = 0; i < count; i++) {
                ImageView item = new ImageView(indicator.getContext());
                LayoutParams pm = new LayoutParams(ScreenUtil.dip2px(6),
                        ScreenUtil.dip2px(6));
                if (i != 0) {
                    pm.leftMargin = ScreenUtil.dip2px(11);
                }
                item.setLayoutParams(pm);
                // Dot ids are their page indexes, 0 to count minus 1, so refreshBackpackPager can
                // compare the child count with the page count.
                item.setId(i);
                if (i == selectId) {
                    item.setBackgroundResource(R.drawable.shape_oval_white);
                } else {
                    item.setBackgroundResource(R.drawable.shape_oval_666666);
                }
                indicator.addView(item);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the three tab headers, the empty-backpack button, the quantity selector,
        // recharge and the top tip through one switch on view id.
        switch (v.getId()) {
            case R.id.live_gift_menu:
                showGiftTab();
                break;
            case R.id.live_gift_luck_menu:
                showLuckTab();
                break;
            case R.id.live_backpack_menu:
                showBackpackTab();
                break;
            // The empty-backpack button closes the popup and asks the room controller to start its
            // live timer, if a controller has been set.
            case R.id.live_backpack_pager_empty_btn:
                this.dismiss();
                if(roomController != null){
                    roomController.startLiveTimer();
                }
                break;
            case R.id.live_flower_bottom_num:
                // The quantity popup is created lazily, once, seeded with the current selectedNum.
                // A choice updates both the popup's own value and this window's selectedNum before
                // the popup closes.
                if(giftNumPopup == null){
                    giftNumPopup = new GiftNumSelectPopup(context,new GiftNumSelectPopup.GiftNumSelectListener() {

                        @Override
                        public void onItemClick(int position, GiftSelectNumItemLayout view) {
                            giftNumPopup.setGiftNum(view.getGiftNum());
                            setSelectedNum(view.getGiftNum());
                            giftNumPopup.dismiss();
                        }
                    },selectedNum);
                }
                giftNumPopup.show(anchorView);
                break;
            case R.id.live_flower_recharge:
                Intent intent = new Intent(context, PayActivity.class);
                // Passes the currently displayed coin text to the pay screen as an int under the
                // "coin" key.
                intent.putExtra("coin", Integer.parseInt(goldText.getText().toString()));
                context.startActivity(intent);
                this.dismiss();
                break;
            case R.id.dialog_gift_top_tips:
                // The destination follows the same room-state split as the tip set in initViews:
                // pay screen when live, membership page when not recording, royal page otherwise.
                if (RoomStateManager.getInstance().isLive()) {
                    Intent intent_pay = new Intent(context, PayActivity.class);
                    context.startActivity(intent_pay);
                } else if(!RoomStateManager.getInstance().isRecording()){
                    JumpRouter.openWebPage(context, "", UrlConfig.getApiUrl("/event/jump/member"));
                }else{
                    JumpRouter.openWebPage(context, "", UrlConfig.getApiUrl("/event/royal"));
                }
                this.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Reopening the popup while the backpack tab is active refetches it, so counts changed since
     * the last showing are reloaded.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        if(showingBackpack){
            loadBackpack();
        }
    }

    /**
     * In PK mode the opponent's avatar and nickname replace the top banner, and the opponent's
     * chat room id and uid are kept for every later send; pkUser must be non-null when pk is true.
     * Leaving PK mode restores the banner and clears both ids to null.
     */
    public void setPkUser(boolean pk, RoomPKStartResponse.RoomPKUser pkUser) {
        if(pk){
            pkLayout.setVisibility(View.VISIBLE);
            CommonUtils.loadFrescoImage(pkAvatar, pkUser.getAppface());
            pkNickname.setText(pkUser.getNick() + "" + "");
            pkRoomId = pkUser.getChatRoomId();
            pkUid = pkUser.getUid();

            topTipsText.setVisibility(View.GONE);
            topIcon.setVisibility(View.GONE);
        }else{
            pkLayout.setVisibility(View.GONE);

            topTipsText.setVisibility(View.VISIBLE);
            topIcon.setVisibility(View.VISIBLE);

            pkRoomId = null;
            pkUid = null;
        }
    }

    /**
     * Makes the regular gift tab active: its title turns white, its pager and dots show, and every
     * other tab's views are hidden, including the empty-backpack view.
     */
    private void showGiftTab() {
        showingBackpack = false;
        giftMenuText.setTextColor(context.getResources().getColor(R.color.white));
        giftPager.setVisibility(View.VISIBLE);
        giftPoint.setVisibility(View.VISIBLE);
        luckMenuText.setTextColor(context.getResources().getColor(R.color.gray_99));
        luckPager.setVisibility(View.GONE);
        luckPoint.setVisibility(View.GONE);
        backpackMenuText.setTextColor(context.getResources().getColor(R.color.gray_99));
        backpackPager.setVisibility(View.GONE);
        backpackPoint.setVisibility(View.GONE);
        backpackEmptyView.setVisibility(View.GONE);
    }

    private void showLuckTab() {
        showingBackpack = false;
        giftMenuText.setTextColor(context.getResources().getColor(R.color.gray_99));
        giftPager.setVisibility(View.GONE);
        giftPoint.setVisibility(View.GONE);
        luckMenuText.setTextColor(context.getResources().getColor(R.color.white));
        luckPager.setVisibility(View.VISIBLE);
        luckPoint.setVisibility(View.VISIBLE);
        backpackMenuText.setTextColor(context.getResources().getColor(R.color.gray_99));
        backpackPager.setVisibility(View.GONE);
        backpackPoint.setVisibility(View.GONE);
        backpackEmptyView.setVisibility(View.GONE);
    }

    /**
     * Starts the backpack request first and then switches the views. The empty view is shown right
     * away only when an earlier load left an adapter and an empty list; a fresh response later
     * corrects it through refreshBackpackPager.
     */
    private void showBackpackTab() {
        showingBackpack = true;
        loadBackpack();
        giftMenuText.setTextColor(context.getResources().getColor(R.color.gray_99));
        giftPager.setVisibility(View.GONE);
        giftPoint.setVisibility(View.GONE);
        luckMenuText.setTextColor(context.getResources().getColor(R.color.gray_99));
        luckPager.setVisibility(View.GONE);
        luckPoint.setVisibility(View.GONE);
        backpackMenuText.setTextColor(context.getResources().getColor(R.color.white));
        backpackPager.setVisibility(View.VISIBLE);
        backpackPoint.setVisibility(View.VISIBLE);
        if(backpackAdapter != null){
            if(backpackItems.size() == 0){
                backpackEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sets the count of the backpack item whose id matches giftId, then redraws the grid and the
     * pager. It does nothing if the backpack has never loaded or no item has that id, and it stops
     * at the first match.
     */
    public void updateBackpackNum(int giftId,int num){
        if(backpackAdapter == null){
            return;
        }
        for(GiftModel item:backpackItems){
            BackpackGetResponse.BackpackGet backpackGet = (BackpackGetResponse.BackpackGet)item;
            if(backpackGet.getId() == giftId){
                backpackGet.setNum(num);
                ((BaseAdapter)((GridView)backpackAdapter.getGridView()).getAdapter()).notifyDataSetChanged();
                refreshBackpackPager();
                break;
            }
        }
    }

    /**
     * An empty backpack swaps the pager for the empty view. Otherwise the saved page is restored
     * while the number of indicator dots does not exceed the adapter's count, and the pager goes
     * back to page 0 when it does.
     */
    private void refreshBackpackPager(){
        if(backpackItems.size() == 0){
            backpackEmptyView.setVisibility(View.VISIBLE);
            backpackPager.setVisibility(View.GONE);
        }else{
            backpackEmptyView.setVisibility(View.GONE);
            if((backpackPoint.getChildCount() <= backpackAdapter.getCount())){
                backpackPager.setCurrentItem(backpackCurrentPage);
            }else{
                backpackPager.setCurrentItem(0);
            }
        }
    }

    /**
     * Fetches the user's backpack with the auth params; a result of 1 rebuilds the backpack tab
     * from the returned list, and any other result shows the server message as a toast.
     */
    private void loadBackpack() {

        HashMap<String, String> params = CommonUtils.getAuthParams();
        RequestParams requestParams = new RequestParams(params);
        ApiClient.post(UrlConfig.getApiUrl("/live/gift/backpack"), requestParams, new JsonResponseHandler(
                BackpackGetResponse.class) {

            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() == 1) {
                    BackpackGetResponse data = (BackpackGetResponse) response;
                    setBackpackList(data.getData());
                } else {
                    CommonUtils.showToast(response.getMsg());
                }
            }
        });
    }

    /**
     * Keeps the field and the quantity label in step; every later cost calculation reads this
     * field.
     */
    private void setSelectedNum(int num){
        selectedNum = num;
        flowerNumText.setText(num + "");
    }

    /**
     * The label text is parsed back into a number by sendGift and by the recharge button.
     */
    public void setGoldNum(int num) {
        goldText.setText(num + "");
    }

    /**
     * The label text is read back in sendGift as the balance for effect-1 gifts; an empty label
     * counts as 0.
     */
    public void setScoreNum(int num) {
        scoreText.setText(num + "");
    }

    /**
     * Shared by all three pagers, it sorts each tap by item type: regular and luck gifts are
     * GetGiftListResponse.Gift, while backpack items are BackpackGetResponse.BackpackGet. It calls
     * roomController without a null check, so setRoomController must run before any tap.
     */
    private GiftPagerAdapter.GiftItemListener giftItemListener = new GiftPagerAdapter.GiftItemListener() {
        @Override
        public void onGiftClick(GiftModel item) {
            if (item == null) {
                return;
            }

            // Debounce: a tap 150 ms after the last accepted one is dropped and does not move
            // lastClickTime, while a tap 250 ms after is accepted and resets it.
            long currentClickTime = System.currentTimeMillis();
            if (currentClickTime - lastClickTime < 200) {
                return;
            }
            lastClickTime = currentClickTime;

            if (item instanceof GetGiftListResponse.Gift) {
                final GetGiftListResponse.Gift gift = (GetGiftListResponse.Gift) item;
                // Gift id 999 opens RedBagDialog2 and closes this popup instead of sending
                // anything.
                if(gift.getGiftid() == 999){
                    new RedBagDialog2(context, roomController).show();
                    GiftDialogWindow.this.dismiss();
                }else{
                    // When the controller reports a mic count of 2, regular gifts are refused with
                    // a toast before any balance check.
                    if(roomController.getMicCount() == 2){
                        CommonUtils.showToast("当前不支持送礼物");
                        return;
                    }
                    sendGift(gift, gift.getEffect(), gift.getGiftid(), gift.getCoin(), gift.getName(), false);
                }
            } else if (item instanceof BackpackGetResponse.BackpackGet) {
                if(roomController.getMicCount() == 2){
                    CommonUtils.showToast("直播时，不支持使用背包物品");
                    return;
                }
                BackpackGetResponse.BackpackGet backpackGift = (BackpackGetResponse.BackpackGet) item;
                // Backpack items flagged isim equal to 1 are not sent. They start a video call
                // check through RechargeHelper for the current room, which shows a loading dialog
                // and reports failures by toast.
                boolean isIm = backpackGift.getIsim() == 1;
                if(isIm){

                    //发起视频通话校验
                    RechargeHelper rechargeHelper = new RechargeHelper();
                    rechargeHelper.setRechargeResultListener(new RechargeHelper.RechargeResultListener() {
                        @Override
                        public void result(HttpBaseResponse response) {
                            if (response == null) {
                                CommonUtils.showToast(context.getResources().getString(R.string.fail_to_net));
                                return;
                            }
                            if (response.getResult() != 1) {
                                CommonUtils.showToast(response.getMsg());
                            }
                        }
                    });
                    LoadingDialog dialog = LoadingDialog.create(context, "", false);
                    rechargeHelper.aVChatCheck(context, dialog, RoomStateManager.getInstance().getRoomId(), CallType.VIDEO, null);

                }else{
                    // Other backpack items are sent with effect 0 and isFree true, which skips the
                    // coin check. They also pass a null gift, so lastGift becomes null afterwards
                    // and sendLastGift stops repeating.
                    sendGift(null, 0, backpackGift.getId(), backpackGift.getCoin(), backpackGift.getName(), true);
                }

            }
        }
    };

    /**
     * Returning true consumes long presses on grid items, so they have no further effect.
     */
    private AdapterView.OnItemLongClickListener giftLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            return true;
        }
    };


    /**
     * Besides storing the controller, it hides the quantity selector when there is no controller
     * or the mic count is 2, so sends in that state keep the current quantity.
     */
    public void setRoomController(RoomViewCallback roomController) {
        this.roomController = roomController;

        if (roomController == null || roomController.getMicCount() == 2) {
            flowerNumLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Branches on effect: 0 checks the coin label, 1 checks the score label, and any other value
     * sends nothing. Each successful path calls roomController.sendGift with the PK ids, which are
     * null outside PK mode, and then records the gift for repeat sending.
     */
    private void sendGift(final GetGiftListResponse.Gift gift, int effect, final int giftId, final int price, final String giftName, final boolean isFree){
        if(effect == 0){
            // With selectedNum 10 and price 5 the total is 50; the multiplication is done in int
            // before being widened to long.
            final long totalCost = selectedNum * price;
            //金币不足时弹出充值，背包物品不判断金币数量
            if(isFree){
                //背包物品，不需要充值
            }else{
                String goldStr = goldText.getText().toString();
                int gold = TextUtils.isEmpty(goldStr) ? 0 : Integer.valueOf(goldStr);
                // With 30 coins displayed and a total of 50, the pay dialog opens and nothing is
                // sent.
                if(gold < totalCost){
                    JumpRouter.showPayDialog();
                    return;
                }
            }
            // GiftSendHelper decides from the total whether a second confirmation is needed. When
            // it is, the send happens only in the dialog's OK callback, so a cancelled dialog
            // sends nothing and leaves lastGift unchanged.
            GiftSendHelper.GiftSendResult result = GiftSendHelper.checkConfirm(context, false, selectedNum * price);
            if(result.needConfirm()){
                //需要二次确认
                GiftConfirmDialog dialog = new GiftConfirmDialog(context, result.getTip(), giftName, selectedNum, new GiftConfirmDialog.GiftConfirmListener() {

                    @Override
                    public void GiftOkClick(boolean noTip) {
                        // Ticking the no-tip box turns the confirmation off through GiftSendHelper
                        // for later sends before this one goes out.
                        if (noTip) {
                            GiftSendHelper.setShowConfirm(context, false);
                        }
                        roomController.sendGift(pkRoomId, pkUid,giftId, totalCost, selectedNum, giftName, isFree);
                        lastGift = gift;
                    }
                });
                dialog.show();
            }else{
                roomController.sendGift(pkRoomId, pkUid,giftId, totalCost, selectedNum, giftName, isFree);
                lastGift = gift;
            }
        }else if(effect == 1){
            // Effect-1 gifts are paid from the score label instead of coins, with no confirmation
            // dialog. With a score of 40 and a total of 50, the gift is not sent and the
            // controller's live timer is started instead.
            final long totalCost = selectedNum * price;
            int score = TextUtils.isEmpty(scoreText.getText().toString()) ? 0 : Integer.valueOf(scoreText.getText().toString());

            if(score>=totalCost){
                roomController.sendGift(pkRoomId, pkUid,giftId, totalCost, selectedNum, giftName, isFree);
                lastGift = gift;
            }else{
                roomController.startLiveTimer();
            }
        }
    }

    /**
     * Resends the last regular gift with the current selectedNum, through the same balance and
     * confirmation checks; it does nothing while lastGift is null.
     */
    public void sendLastGift(){
        if(lastGift != null){
            sendGift(lastGift, lastGift.getEffect(), lastGift.getGiftid(), lastGift.getCoin(), lastGift.getName(),false);
        }
    }

    /**
     * Fetches the wallet and, on a result of 1 with data, shows coin in the gold label and gold in
     * the score label, and also writes both values into RoomStateManager. Failures leave the
     * labels unchanged.
     */
    public void loadWalletCoin() {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        RequestParams requestParams = new RequestParams(params);
        ApiClient.post(UrlConfig.getApiUrl("/user/wallet"), requestParams,
                new JsonResponseHandler(CoinResponse.class) {

                    @Override
                    public void onSuccess(HttpBaseResponse response) {
                        if (response.getResult() == 1) {
                            CoinResponse data = (CoinResponse) response;
                            if(data.getData() != null){
                                setGoldNum(data.getData().getCoin());
                                setScoreNum(data.getData().getGold());
                                RoomStateManager.getInstance().setGuestCount(data.getData().getCoin());
                                RoomStateManager.getInstance().setOnlineCount(data.getData().getGold());
                            }
                        }
                    }
                });
    }

    /**
     * Requests the regular gift list and builds the gift tab only when the result is 1 and
     * real_gift is present; failures are silently ignored.
     */
    private void loadGiftList() {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        RequestParams requestParams = new RequestParams(params);
        ApiClient.post(UrlConfig.getApiUrl("/live/gift/gift_list"), requestParams,
                new JsonResponseHandler(GetGiftListResponse.class) {

                    @Override
                    public void onSuccess(HttpBaseResponse response) {
                        if (response.getResult() == 1) {
                            GetGiftListResponse data = (GetGiftListResponse) response;
                            if (data.getData() != null && data.getData().getReal_gift() != null) {
                                setGiftList(data.getData().getReal_gift());
                            }
                        }
                    }
                });
    }

    /**
     * Same flow as loadGiftList against the luck list endpoint, filling the luck tab without
     * switching to it.
     */
    private void loadLuckGiftList() {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        RequestParams requestParams = new RequestParams(params);
        ApiClient.post(UrlConfig.getApiUrl("/live/gift/luckGiftList"), requestParams,
                new JsonResponseHandler(GetGiftListResponse.class) {

                    @Override
                    public void onSuccess(HttpBaseResponse response) {
                        if (response.getResult() == 1) {
                            GetGiftListResponse data = (GetGiftListResponse) response;
                            if (data.getData() != null && data.getData().getReal_gift() != null) {
                                setLuckGiftList(data.getData().getReal_gift());
                            }
                        }
                    }
                });
    }

    /**
     * Copies the gifts into a GiftModel list for the shared adapter type, builds the pager and
     * dots, and makes the gift tab active.
     */
    private void setGiftList(ArrayList<GetGiftListResponse.Gift> data) {
        ArrayList<GiftModel> list = new ArrayList<GiftModel>();
        list.addAll(data);

        // 创建适配器
        this.giftAdapter = new GiftPagerAdapter(context, list, giftItemListener, giftLongClickListener);
        // Ceiling division at eight items per page: 17 gifts give (17 + 7) / 8 = 3 pages, and 0
        // gifts give 0 pages, which hides the dots.
        giftPageCount = (list.size() + 8 - 1) / 8;
        giftPager.setOffscreenPageLimit(1);

        updateIndicator(giftPoint, giftPageCount, 0);

        // 设置适配器
        giftPager.setAdapter(giftAdapter);

        // Called on every successful load, so a late response switches the view back to the gift
        // tab even if another tab was chosen.
        showGiftTab();
    }

    /**
     * Builds the luck tab like setGiftList, with the same eight-per-page count, but leaves the
     * active tab unchanged.
     */
    private void setLuckGiftList(ArrayList<GetGiftListResponse.Gift> data) {
        ArrayList<GiftModel> list = new ArrayList<GiftModel>();
        list.addAll(data);

        // 创建适配器
        this.luckAdapter = new GiftPagerAdapter(context, list, giftItemListener, giftLongClickListener);
        luckPageCount = (list.size() + 8 - 1) / 8;
        luckPager.setOffscreenPageLimit(1);

        updateIndicator(luckPoint, luckPageCount, 0);

        // 设置适配器
        luckPager.setAdapter(luckAdapter);
    }

    /**
     * Refills the shared backpack list, treating null or empty data as an empty backpack. It then
     * replaces the adapter, resets the dots to page 0 and lets refreshBackpackPager choose between
     * the empty view and the pager page.
     */
    private void setBackpackList(List<BackpackGetResponse.BackpackGet> data) {
        backpackItems.clear();
        if (data != null && data.size() > 0) {
            backpackItems.addAll(data);
        }

        // 创建适配器
        this.backpackAdapter = new GiftPagerAdapter(context, backpackItems, giftItemListener, giftLongClickListener);
        // Same ceiling division as the other tabs: 9 items give 2 pages, and an empty backpack
        // gives 0 pages.
        backpackPageCount = (backpackItems.size() + 8 - 1) / 8;
        backpackPager.setOffscreenPageLimit(1);

        updateIndicator(backpackPoint, backpackPageCount, 0);

        backpackPager.setAdapter(backpackAdapter);
        backpackAdapter.notifyDataSetChanged();
        refreshBackpackPager();
    }

    /**
     * Holds only regular or luck gifts; a backpack send resets it to null.
     */
    public GetGiftListResponse.Gift getLastGift() {
        return lastGift;
    }

    public void setLastGift(GetGiftListResponse.Gift lastGift) {
        this.lastGift = lastGift;
    }

    public int getSelectedNum() {
        return selectedNum;
    }
}
