/*
 * Routes a live room's chat traffic to a single RoomListener. The traffic comes either from the
 * NIM chat room SDK or from an HTTP endpoint polled on a timer. In SDK mode, enterRoom joins the
 * room and registerObservers hooks the status, kick-out, phone-state and message observers.
 * Received batches are queued to MessageDispatchThread, which keeps only the current chat room's
 * messages and routes each by type through handleTextMessage, handleNotification and
 * handleCustomMessage. In polling mode, startPolling starts RoomMessagePollThread, which posts
 * fetchMessages to a Handler and paces the returned messages into dispatchRoomMsg. The shared
 * polling flag decides what exitRoom tears down, and in SDK mode attach clears the listener, so
 * registerListener has to be called after attach.
 */
package com.zenroro.club.sv.chatroom;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.bean.Event;
import com.zenroro.club.sv.bean.RedBagMsg;
import com.zenroro.club.sv.bean.RoomAdmins;
import com.zenroro.club.sv.bean.RoomBox;
import com.zenroro.club.sv.bean.RoomHonor;
import com.zenroro.club.sv.bean.RoomLevelUpTips;
import com.zenroro.club.sv.bean.RoomPKBao;
import com.zenroro.club.sv.bean.RoomPKInfo;
import com.zenroro.club.sv.bean.RoomPKResult;
import com.zenroro.club.sv.bean.WeekStar;
import com.zenroro.club.sv.bean.http.LianMaiListResponse;
import com.zenroro.club.sv.bean.http.RoomGetMsgResponse;
import com.zenroro.club.sv.bean.http.RoomOnlineListResponse;
import com.zenroro.club.sv.bean.http.RoomPKStartResponse;
import com.zenroro.club.sv.bean.http.chatroom.ChatRoomUserInfoResponse;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.gift.util.UiHandler;
import com.zenroro.club.sv.room.bean.RichMessage;
import com.zenroro.club.sv.room.phone.PhoneStateManager;
import com.zenroro.club.sv.room.ksyfloat.FloatWindowManager;
import com.zenroro.club.sv.room.manager.RoomStateManager;
import com.zenroro.club.sv.utils.CommonUtils;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Vector;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ChatRoomHelper {
	/**
	 * Mode flag: startPolling sets it true and enterRoom or a polling-mode exitRoom sets it false.
	 * exitRoom reads it to choose between stopping the poll thread and leaving the SDK room with
	 * its observers.
	 */
	private boolean polling;
	/**
	 * Posted to handler on each poll-loop pass, so fetchMessages runs on the handler's thread
	 * rather than on RoomMessagePollThread. exitRoom removes queued posts of this same instance.
	 */
	private Runnable fetchTask = new Runnable() {
		@Override
		public void run() {
			fetchMessages();
		}
	};
	/**
	 * Consumer thread for SDK message batches. attach replaces it, and exitRoom in SDK mode stops
	 * and nulls it; messageObserver drops batches while it is null.
	 */
	private MessageDispatchThread dispatchThread;
	/**
	 * Poll period in seconds. It is used both as the full idle sleep and as the window across
	 * which the new messages of one pass are spread.
	 */
	private int pollIntervalSeconds;
	/**
	 * Highest msgid dispatched so far by the poll thread; polled messages at or below it are
	 * skipped. Neither startPolling nor exitRoom resets it, so its value carries over between
	 * polling sessions of this singleton.
	 */
	private long lastMsgId;
	/**
	 * Built in startPolling with the no-argument Handler constructor, so it is bound to the Looper
	 * of the thread that called startPolling. exitRoom sets it back to null.
	 */
	private Handler handler;
	private RoomMessagePollThread pollThread;
	/**
	 * Only one listener is held at a time; registering another replaces it.
	 */
	private RoomListener listener;
	/**
	 * The enter request while it is in flight, kept so a new enterRoom can abort it. Every
	 * callback path sets it back to null.
	 */
	private AbortableFuture<EnterChatRoomResultData> enterFuture;
	/**
	 * Set by attach and nulled by exitRoom. The kick-out observer and handleRoomClosed read it at
	 * the moment they run, so after exitRoom the kick-out release is skipped.
	 */
	private Context context;

	/**
	 * Gson instances are thread-safe, so this one is shared by the poll thread and the dispatch
	 * thread.
	 */
	private Gson gson = new Gson();

	/**
	 * Returns the single instance that SingletonHolder creates on first use.
	 */
	public static ChatRoomHelper getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * Joins the SDK chat room whose ID RoomStateManager holds and switches to SDK mode. The
	 * outcome reaches the listener asynchronously through onEnterSuccess, onEnterFailed or
	 * onException2.
	 */
	public void enterRoom() {
		// Clearing the flag first means the next exitRoom takes the SDK branch: it leaves the
		// room, unregisters the observers and stops the dispatch thread.
		polling = false;
		// An enter still in flight is aborted and dropped, so only the newest request is tracked.
		if (enterFuture != null) {
			enterFuture.abort();
			enterFuture = null;
		}
		EnterChatRoomData data = new EnterChatRoomData(RoomStateManager.getInstance().getChatRoomId());
		// An empty notify extension is attached; nick and avatar come from the logged-in user's
		// UserState.
		Map<String, Object> sessionForm = new HashMap<>();
		data.setNotifyExtension(sessionForm);
		data.setNick(UserState.getInstance().getNickName());
		data.setAvatar(UserState.getInstance().getAppface());
		enterFuture = NIMClient.getService(ChatRoomService.class).enterChatRoomEx(data, 1);
		// Each path below nulls enterFuture before notifying the listener, so the listener can
		// call enterRoom again without aborting an already finished request.
		enterFuture.setCallback(new RequestCallback() {
			@Override
			public void onSuccess(Object param) {
				handleEnterSuccess((EnterChatRoomResultData) param);
			}

			@Override
			public void onFailed(int code) {
				AppLogger.getInstance().error("enterChatRoom---enter chat room failed, callback code=" + code);
				enterFuture = null;
				if (listener != null) {
					listener.onEnterFailed(code);
				}
			}

			@Override
			public void onException(Throwable e) {
				AppLogger.getInstance().error("enter chat room exception, e=" + e.getMessage());
				enterFuture = null;
				if (listener != null) {
					listener.onException2(e);
				}
			}

			private void handleEnterSuccess(EnterChatRoomResultData d) {
				AppLogger.getInstance().debug("enterChatRoom---success");
				enterFuture = null;
				if (listener != null) {
					listener.onEnterSuccess(d);
				}
			}
		});
	}

	/**
	 * exitRoom runs before RoomStateManager.reset because its SDK branch looks the chat room ID up
	 * there. Exceptions from exitRoom are swallowed so the reset still happens.
	 */
	public void leaveRoom() {
		try {
			exitRoom();
		} catch (Exception ignored) {
		}
		RoomStateManager.getInstance().reset();
	}

	/**
	 * Called only from exitRoom's SDK branch.
	 */
	private void clearListener() {
		listener = null;
	}

	/**
	 * Prepares for SDK messages. It tears down the previous session, stores the context, registers
	 * the observers and starts a fresh MessageDispatchThread. In SDK mode the exitRoom call also
	 * clears the listener.
	 */
	public void attach(Context context) {
		exitRoom();
		// Needed for polling mode, where exitRoom leaves the old dispatch thread running; in SDK
		// mode exitRoom has already nulled the field.
		if (dispatchThread != null) {
			dispatchThread.setRunning(false);
		}
		this.context = context;
		registerObservers(true);
		dispatchThread = new MessageDispatchThread();
		// running must be true before start, otherwise run() would see false on its first check
		// and return at once.
		dispatchThread.setRunning(true);
		dispatchThread.start();
	}

	/**
	 * Tears down whichever mode is active. Polling: ends the poll loop, removes queued fetchTask
	 * posts and drops the handler, leaving the observers, listener and dispatch thread alone. SDK:
	 * leaves the chat room, unregisters the observers, stops the dispatch thread and clears the
	 * listener. The context is dropped in both cases.
	 */
	private void exitRoom() {
		this.context = null;
		if (polling) {
			if (pollThread != null) {
				// The loop only sees this at its next check of running, which can be up to a full
				// pass later because the thread is not interrupted while sleeping.
				pollThread.setRunning(false);
			}
			pollThread = null;
			if (handler != null) {
				// Removes fetchTask posts still waiting in the queue, so this handler starts no
				// further fetch.
				handler.removeCallbacks(fetchTask);
			}
			handler = null;
			polling = false;
		} else {
			NIMClient.getService(ChatRoomService.class).exitChatRoom(RoomStateManager.getInstance().getChatRoomId());
			registerObservers(false);
			if (dispatchThread != null) {
				dispatchThread.setRunning(false);
			}
			dispatchThread = null;
			clearListener();
		}
	}

	/**
	 * Switches to HTTP polling with the given period in seconds. The calling thread must have a
	 * Looper for the Handler built here. With a period of 0 every sleep below is zero, so fetches
	 * are posted continuously.
	 */
	public void startPolling(int interval) {
		polling = true;
		pollIntervalSeconds = interval;
		handler = new Handler();
		pollThread = new RoomMessagePollThread();
		// As in attach, running is set before start so the loop does not exit on its first check.
		pollThread.setRunning(true);
		pollThread.start();
	}

	public boolean isPolling() {
		return polling;
	}

	/**
	 * Runs on the handler's thread. It requests the message list for the current room ID and
	 * appends any returned messages to the poll thread's buffer, where the loop paces them out. A
	 * result other than 1, or a request failure, is ignored, so the loop simply finds nothing new.
	 * With no room ID in RoomStateManager, polling is torn down through exitRoom instead.
	 */
	private void fetchMessages() {
		if (!TextUtils.isEmpty(RoomStateManager.getInstance().getRoomId())) {
			ApiClient.get(UrlConfig.getLiveMsgUrl() + "/" + RoomStateManager.getInstance().getRoomId(), new RequestParams(), new JsonResponseHandler(RoomGetMsgResponse.class) {
				@Override
				public void onSuccess(final HttpBaseResponse response) {
					if (response.getResult() == 1) {
						RoomGetMsgResponse msgResponse = (RoomGetMsgResponse) response;
						// pollThread is checked because exitRoom may have nulled it while the
						// request was in flight.
						if (msgResponse.getData() != null && msgResponse.getData().size() > 0 && pollThread != null) {
							pollThread.addMessages(msgResponse.getData());
						}
					}
				}

				@Override
				public void onFailure(Throwable error) {
				}
			});
		} else {
			exitRoom();
		}
	}

	/**
	 * Drives polling. Each pass posts one fetch, then walks the whole buffer, dispatching only
	 * messages newer than lastMsgId and sleeping between them so one pass lasts about one
	 * interval.
	 */
	private class RoomMessagePollThread extends Thread {
		private boolean running;
		/**
		 * A Vector, so fetchMessages can append from the handler's thread while this thread reads
		 * by index. Entries are only ever added, so each pass rescans everything fetched so far
		 * and lastMsgId filters out the messages already shown.
		 */
		private Vector<RoomGetMsgResponse.RoomGetMsg> pendingMessages = new Vector<>();

		public void setRunning(boolean running) {
			this.running = running;
		}

		public void addMessages(List<RoomGetMsgResponse.RoomGetMsg> msgs) {
			pendingMessages.addAll(msgs);
		}

		@Override
		public void run() {
			super.run();
			while (running) {
				if (handler != null) {
					// The fetch is asynchronous, so its results land in pendingMessages during
					// this pass or a later one.
					handler.post(fetchTask);
				}
				// dispatch some messages
				if (pendingMessages.size() > 0) {
					// len is taken once per pass, so messages appended during the pass are handled
					// on the next one.
					int len = pendingMessages.size();
					int remainMsg = 0;
					for (int i = 0; i < len; i++) {
						RoomGetMsgResponse.RoomGetMsg msg = pendingMessages.get(i);
						// A message is shown only if its msgid is above the highest already
						// dispatched; lastMsgId rises as each one goes out.
						if (msg.getMsgid() > lastMsgId) {
							lastMsgId = msg.getMsgid();
							// remainMsg is fixed at the first new message, as the count from that
							// index to the end of the snapshot. Example: with pollIntervalSeconds
							// 3, len 10 and the first new message at i 4, remainMsg is 6. Each new
							// message is then followed by 3000 / 6 = 500 ms, so six messages take
							// about 3 s.
							if (remainMsg == 0) {
								remainMsg = len - i;
							}
							dispatchRoomMsg(msg);
							// spread the new messages over one poll interval
							try {
								if (remainMsg > 0) {
									// Integer division: an interval of 2 s with 3 messages
									// remaining gives 666 ms per message.
									sleep(pollIntervalSeconds * 1000 / remainMsg);
								} else {
									sleep(pollIntervalSeconds * 1000);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							// When the snapshot ends on an already dispatched message, a
							// full-interval sleep keeps the loop from posting fetches back to
							// back.
							if (i == len - 1) {
								try {
									sleep(pollIntervalSeconds * 1000);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				} else {
					try {
						// With an empty buffer the loop waits one full interval before posting the
						// next fetch.
						sleep(pollIntervalSeconds * 1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Turns one polled server message into listener calls, keyed first by custom (0 or 1) and then
	 * by the ext type. Apart from what handleTypedCommand does, it does not consult isInRoom. A
	 * null ext or any other custom value produces nothing.
	 */
	private void dispatchRoomMsg(RoomGetMsgResponse.RoomGetMsg roomMsg) {
		if (roomMsg.getCustom() == 0) {
			if (roomMsg.getExt() != null) {
				String honorStr = roomMsg.getExt().getHonor();
				RoomHonor honor = null;
				try {
					// A missing or malformed honor leaves honor null instead of dropping the
					// message.
					honor = gson.fromJson(honorStr, RoomHonor.class);
				} catch (Exception e) {
				}
				if (roomMsg.getExt().getType() == 4) {
					if (listener != null) {
						listener.onRoomRefresh();
					}
				} else if (roomMsg.getExt().getType() == 5) {
					// Type 5 and type 6 notices sent by the current user are not echoed back to
					// them.
					if (roomMsg.getFuid().equals("" + UserState.getInstance().getUid())) {
						return;
					}
					if (listener != null) {
						// The attach text goes into the nickname parameter and the ext nickname
						// into username. like is 1 here; type 6 passes 0 for both like and
						// super_dan.
						listener.onUserEnteredWithNick(roomMsg.getFuid(), roomMsg.getAttach(), 1, roomMsg.getExt().getNickname(),
								roomMsg.getExt().getSex(), roomMsg.getExt().getLevel(), honor, roomMsg.getExt().getCostlevel(),
								roomMsg.getExt().getRcostlevel(), roomMsg.getExt().getMystery(), roomMsg.getExt().getSuper_dan());
					}
				} else if (roomMsg.getExt().getType() == 6) {
					if (roomMsg.getFuid().equals("" + UserState.getInstance().getUid())) {
						return;
					}
					if (listener != null) {
						listener.onUserEnteredWithNick(roomMsg.getFuid(), roomMsg.getAttach(), 0, roomMsg.getExt().getNickname(),
								roomMsg.getExt().getSex(), roomMsg.getExt().getLevel(), honor, roomMsg.getExt().getCostlevel(),
								roomMsg.getExt().getRcostlevel(), roomMsg.getExt().getMystery(), 0);
					}
				} else if (roomMsg.getExt().getType() == 8) {
					if (listener != null) {
						listener.onUserEnteredLite(roomMsg.getExt().getUid(), roomMsg.getExt().getNickname(), roomMsg.getExt().getSex(),
								roomMsg.getExt().getLevel(), honor, roomMsg.getExt().getCostlevel(), roomMsg.getExt().getRcostlevel(), roomMsg.getExt().getMystery());
					}
				} else if (roomMsg.getExt().getType() == 9) {
					if (listener != null) {
						listener.onTextMessage(roomMsg.getFuid(), roomMsg.getAttach());
					}
				} else if (roomMsg.getExt().getType() == 10) {
					if (listener != null) {
						listener.onLikeReceived(roomMsg.getFuid(), roomMsg.getAttach());
					}
				} else if (roomMsg.getExt().getType() == 11) {
					// 直播结束
					if (listener != null) {
						listener.onContentReceived(roomMsg.getAttach());
					}
				} else if (roomMsg.getExt().getType() == 23) {
					if (listener != null) {
						listener.onRichTextMessage(roomMsg.getExt().getCtype(), roomMsg.getExt().getRoomid(), roomMsg.getExt().getRichText(),
								roomMsg.getExt().getAppface(), roomMsg.getExt().getGiftId() + "", roomMsg.getFuid());
					}
				} else if (roomMsg.getExt().getType() == 18) {
					// Exceptions thrown for this type, including any from the listener, are
					// swallowed.
					try {
						if (listener != null) {
							listener.onUserLeftRoom(roomMsg.getExt().getUid(), roomMsg.getExt().getNickname());
						}
					} catch (Exception ignored) {
					}
				} else {
					try {
						// Other types go to handleTypedCommand with the ext data string and no SDK
						// message. As a result, type 25 keeps whatever uid its data carries and
						// type 27 shows no tip.
						handleTypedCommand(roomMsg.getExt().getType(), roomMsg.getExt().getData(), null);
					} catch (Exception e) {
						AppLogger.getInstance().error(e);
					}
				}
			}
		} else if (roomMsg.getCustom() == 1) {
			// Custom messages from the current user are dropped before any type check.
			if (roomMsg.getFuid().equals("" + UserState.getInstance().getUid())) {
				return;
			}
			if (roomMsg.getExt() != null) {
				String honorStr = roomMsg.getExt().getHonor();
				RoomHonor honor = null;
				try {
					honor = gson.fromJson(honorStr, RoomHonor.class);
				} catch (Exception e) {
				}
				// Type 1 reports an entry with realLike 0 and type 3 uses the ext realLike. Types
				// 2 and 4 are gift notices, with 4 adding giftTime.
				if (roomMsg.getExt().getType() == 1) {
					if (listener != null) {
						listener.onUserEntered(roomMsg.getFuid(), roomMsg.getExt().getNickname(), 0,
								roomMsg.getExt().getSex(), roomMsg.getExt().getLevel(), honor, roomMsg.getExt().getCostlevel(),
								roomMsg.getExt().getRcostlevel(), roomMsg.getExt().getMystery());
					}
				} else if (roomMsg.getExt().getType() == 2) {
					if (listener != null) {
						listener.onGiftReceived(roomMsg.getFuid(), roomMsg.getExt().getUid(), roomMsg.getExt().getNickname(),
								roomMsg.getExt().getAppface(), roomMsg.getExt().getGiftId(), roomMsg.getExt().getGiftNum(), roomMsg.getExt().getRepeatNum(),
								roomMsg.getExt().getHistoryBeanNum(), roomMsg.getExt().getMultiple(), roomMsg.getExt().getWinCoin(),
								roomMsg.getExt().getGiftName(), roomMsg.getExt().getSex(), roomMsg.getExt().getLevel(),
								roomMsg.getExt().getShow(), roomMsg.getExt().getScore(), roomMsg.getExt().getTreasure(),
								honor, roomMsg.getExt().getCostlevel(), roomMsg.getExt().getRcostlevel(),
								roomMsg.getExt().getRocketExpire(), roomMsg.getExt().getMystery(), roomMsg.getExt().getSort(),
								roomMsg.getExt().getSupergift(), roomMsg.getExt().getSvgaurl(), roomMsg.getExt().getEffect(),
								roomMsg.getExt().getRoom_score(), roomMsg.getExt().getRoom2_score());
					}
				} else if (roomMsg.getExt().getType() == 3) {
					if (listener != null) {
						listener.onUserEntered(roomMsg.getFuid(), roomMsg.getExt().getNickname(), roomMsg.getExt().getRealLike(), roomMsg.getExt().getSex(),
								roomMsg.getExt().getLevel(), honor, roomMsg.getExt().getCostlevel(), roomMsg.getExt().getRcostlevel(),
								roomMsg.getExt().getMystery());
					}
				} else if (roomMsg.getExt().getType() == 4) {
					if (listener != null) {
						listener.onGiftReceivedTimed(roomMsg.getFuid(), roomMsg.getExt().getUid(), roomMsg.getExt().getNickname(),
								roomMsg.getExt().getAppface(), roomMsg.getExt().getGiftId(), roomMsg.getExt().getGiftNum(), roomMsg.getExt().getRepeatNum(),
								roomMsg.getExt().getHistoryBeanNum(), roomMsg.getExt().getMultiple(), roomMsg.getExt().getWinCoin(),
								roomMsg.getExt().getGiftName(), roomMsg.getExt().getSex(), roomMsg.getExt().getLevel(),
								roomMsg.getExt().getShow(), roomMsg.getExt().getScore(), roomMsg.getExt().getTreasure(),
								honor, roomMsg.getExt().getCostlevel(), roomMsg.getExt().getRcostlevel(),
								roomMsg.getExt().getRocketExpire(), roomMsg.getExt().getMystery(), roomMsg.getExt().getSort(),
								roomMsg.getExt().getSupergift(), roomMsg.getExt().getSvgaurl(), roomMsg.getExt().getEffect(),
								roomMsg.getExt().getRoom_score(), roomMsg.getExt().getRoom2_score(), roomMsg.getExt().getGiftTime());
					}
				}
			}
		}
	}

	/**
	 * Registers (true) or unregisters (false) the three SDK observers and the phone-state observer
	 * in one call. Locking on the class as well as the instance serialises this with any other
	 * code that locks ChatRoomHelper.class.
	 */
	public synchronized void registerObservers(boolean register) {
		synchronized (ChatRoomHelper.class) {
			NIMClient.getService(ChatRoomServiceObserver.class).observeOnlineStatus(statusObserver, register);
			NIMClient.getService(ChatRoomServiceObserver.class).observeKickOutEvent(kickOutObserver, register);
			PhoneStateManager.getInstance().observe(phoneStateObserver, register);
			NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(messageObserver, register);
		}
	}

	/**
	 * Status changes for other room IDs are ignored. For the current room, the change goes to the
	 * listener only while isInRoom is false; otherwise it is just logged.
	 */
	private Observer<ChatRoomStatusChangeData> statusObserver = new Observer<ChatRoomStatusChangeData>() {
		@Override
		public void onEvent(ChatRoomStatusChangeData status) {
			if (status.roomId.equals(RoomStateManager.getInstance().getChatRoomId())) {
				AppLogger.getInstance().info("chat room online status changed to " + status.status.name());
				if (!RoomStateManager.getInstance().isInRoom()) {
					if (listener != null) {
						listener.onRoomStatusChanged(status);
					}
				}
			}
		}
	};

	/**
	 * With isInRoom true, only a CHAT_ROOM_INVALID kick while context is set shows a toast and
	 * releases the room through RoomStateManager; other reasons are only logged. With isInRoom
	 * false, every kick goes to the listener.
	 */
	private Observer<ChatRoomKickOutEvent> kickOutObserver = new Observer<ChatRoomKickOutEvent>() {
		@Override
		public void onEvent(ChatRoomKickOutEvent event) {
			AppLogger.getInstance().info("kickOutObserver:" + event.getReason() + ",context:" + context);
			if (RoomStateManager.getInstance().isInRoom()) {
				if (event.getReason() == ChatRoomKickOutEvent.ChatRoomKickOutReason.CHAT_ROOM_INVALID && context != null) {
					CommonUtils.showToast("直播已结束");
					RoomStateManager.getInstance().releaseRoom(context);
				}
			} else {
				if (listener != null) {
					listener.onKickOut(event);
				}
			}
		}
	};

	/**
	 * With isInRoom true, 0 hides and 1 shows the floating window and other values are ignored.
	 * Otherwise the raw value goes to the listener.
	 */
	private Observer<Integer> phoneStateObserver = new Observer<Integer>() {
		@Override
		public void onEvent(Integer value) {
			AppLogger.getInstance().debug("autoClosePhoneObserver-->isFloatingWindow:" + RoomStateManager.getInstance().isInRoom() + ",value:" + value);
			if (RoomStateManager.getInstance().isInRoom()) {
				if (value == 0) {
					FloatWindowManager.getInstance().hide();
				} else if (value == 1) {
					FloatWindowManager.getInstance().show(null);
				}
			} else {
				if (listener != null) {
					listener.onPhoneStateChanged(value);
				}
			}
		}
	};
	/**
	 * Only hands the batch to the dispatch thread, which keeps parsing off the SDK callback
	 * thread. Batches that arrive while no dispatch thread exists are dropped.
	 */
	private Observer<List<ChatRoomMessage>> messageObserver = new Observer<List<ChatRoomMessage>>() {
		@Override
		public void onEvent(List<ChatRoomMessage> msgs) {
			onMessages(msgs);
		}

		public void onMessages(List<ChatRoomMessage> msgs) {
			if (dispatchThread != null) {
				dispatchThread.enqueue(msgs);
			}
		}
	};

	/**
	 * Handles a batch synchronously on the caller's thread. It uses the same type routing as
	 * MessageDispatchThread, without its session-ID filter or its 5 ms pacing. A null or empty
	 * list does nothing and null entries are logged and skipped. Because the catch wraps the whole
	 * loop, one exception ends processing of the rest of the batch.
	 */
	public void onIncomingMessages(List<ChatRoomMessage> messages) {
		if (messages != null && !messages.isEmpty()) {
			try {
				System.currentTimeMillis();

				for (ChatRoomMessage message : messages) {
					System.currentTimeMillis();
					if (message == null) {
						AppLogger.getInstance().error("receive chat room message null");
						continue;
					}
					AppLogger.getInstance().info("╔══════════════════════════════════════════════════════════════════════════════════════════════════════");
					AppLogger.getInstance().info("║ incomingChatRoomMsg-->type:" + message.getMsgType() + ",content:" + message.getContent());
					AppLogger.getInstance().info("║ ChatRoomMessageExtension--SenderNick:" + message.getChatRoomMessageExtension().getSenderNick());
					AppLogger.getInstance().info("║ ChatRoomMessageExtension--SenderAvatar:" + message.getChatRoomMessageExtension().getSenderAvatar());
					AppLogger.getInstance().info("║ ChatRoomMessageExtension--SenderExtension:" + message.getChatRoomMessageExtension().getSenderExtension());
					if (message.getMsgType() == MsgTypeEnum.text) {
						handleTextMessage(message);
					} else if (message.getMsgType() == MsgTypeEnum.notification) {
						handleNotification(message);
					} else if (message.getMsgType() == MsgTypeEnum.custom) {
						// Custom messages sent by the current user are not handled again here.
						if (!message.getFromAccount().equals("" + UserState.getInstance().getUid())) {
							handleCustomMessage(message);
						}
					}
					AppLogger.getInstance().info("╚══════════════════════════════════════════════════════════════════════════════════════════════════════");
				}
			} catch (Exception ignore) {
			}
		}
	}

	/**
	 * Builds one ChatRoomMember per target account, copies the attachment extension onto it, and
	 * takes nickname and appface from that extension when they are non-empty. Each member is then
	 * routed through handleMemberChanged with the same message. Without an attachment or a target
	 * list, nothing happens.
	 */
	private void handleNotification(ChatRoomMessage message) {
		if (message.getAttachment() == null) {
			return;
		}
		message.getSessionId();
		ChatRoomNotificationAttachment attachment = (ChatRoomNotificationAttachment) message.getAttachment();
		AppLogger.getInstance().info("║ handleNotification-->NotificationType:" + attachment.getType());
		AppLogger.getInstance().info("║ handleNotification-->ChatRoomNotificationAttachment--extention:" + attachment.getExtension());
		List<String> targets = attachment.getTargets();
		AppLogger.getInstance().info("║ handleNotification-->targets:" + targets);
		ChatRoomMember member;
		if (targets != null) {
			for (String account : targets) {
				member = new ChatRoomMember();
				member.setAccount(account);
				member.setExtension(attachment.getExtension());
				if (attachment.getExtension() != null) {
					if (!TextUtils.isEmpty((String) attachment.getExtension().get("nickname"))) {
						member.setNick((String) attachment.getExtension().get("nickname"));
					}
					if (!TextUtils.isEmpty((String) attachment.getExtension().get("appface"))) {
						member.setAvatar((String) attachment.getExtension().get("appface"));
					}
				}
				handleMemberChanged(message, attachment.getType(), member);
			}
		}
	}

	/**
	 * For exit, admin and blacklist changes: with isInRoom true the raw message is queued to
	 * RoomStateManager; otherwise the member is marked accordingly and the listener is told. The
	 * mute and common-member cases only update the member object and notify nobody.
	 */
	private void handleMemberChanged(ChatRoomMessage message, NotificationType type, ChatRoomMember member) {
		AppLogger.getInstance().info("║ handleMemberChanged-->member:" + member);
		if (member == null) {
			return;
		}
		switch (type) {
			case ChatRoomMemberExit:
				if (RoomStateManager.getInstance().isInRoom()) {
					RoomStateManager.getInstance().addNimMessage(message);
				} else {
					if (listener != null) {
						listener.onMemberExit(member);
					}
				}
				break;
			case ChatRoomManagerAdd:
				if (RoomStateManager.getInstance().isInRoom()) {
					RoomStateManager.getInstance().addNimMessage(message);
				} else {
					member.setMemberType(MemberType.ADMIN);
					if (listener != null) {
						listener.onAdminAdded(member);
					}
				}
				break;
			case ChatRoomManagerRemove:
				if (RoomStateManager.getInstance().isInRoom()) {
					RoomStateManager.getInstance().addNimMessage(message);
				} else {
					member.setMemberType(MemberType.NORMAL);
					if (listener != null) {
						listener.onAdminRemoved(member);
					}
				}
				break;
			case ChatRoomMemberBlackAdd:
				if (RoomStateManager.getInstance().isInRoom()) {
					RoomStateManager.getInstance().addNimMessage(message);
				} else {
					member.setInBlackList(true);
					if (listener != null) {
						listener.onBlacklistAdded(member);
					}
				}
				break;
			case ChatRoomMemberBlackRemove:
				if (RoomStateManager.getInstance().isInRoom()) {
					RoomStateManager.getInstance().addNimMessage(message);
				} else {
					member.setInBlackList(false);
					if (listener != null) {
						listener.onBlacklistRemoved(member);
					}
				}
				break;
			case ChatRoomMemberMuteAdd:
				member.setMuted(true);
				break;
			case ChatRoomMemberMuteRemove:
				member.setMuted(false);
				member.setMemberType(MemberType.GUEST);
				break;
			case ChatRoomCommonAdd:
				member.setMemberType(MemberType.NORMAL);
				break;
			case ChatRoomCommonRemove:
				member.setMemberType(MemberType.GUEST);
				break;
			default:
				break;
		}
	}

	/**
	 * Routes an SDK text message by the integer type in its remote extension. A missing or
	 * non-Integer type, or a missing required field such as sex or level, throws and is logged by
	 * the outer catch, dropping the message. Optional fields (costlevel, rcostlevel, mystery,
	 * super_dan) fall back to 0 through their own catches. With isInRoom true, types 4 and 11
	 * close the room, type 10 refreshes the floating window and the other handled types queue the
	 * message.
	 */
	private void handleTextMessage(ChatRoomMessage message) {
		final Map<String, Object> senderExtension = message.getRemoteExtension();
		AppLogger.getInstance().info("║ handleTextMessage----senderExtension:" + senderExtension);
		if (senderExtension != null && senderExtension.size() > 0) {
			try {
				int type = (Integer) senderExtension.get("type");
				// Types 2, 3 and 7 are accepted but produce no action.
				if (type == 2 || type == 3) {
				} else if (type == 4) {
					if (RoomStateManager.getInstance().isInRoom()) {
						// Passing null means no toast is shown before the room is closed.
						handleRoomClosed((String) null);
					} else {
						if (listener != null) {
							listener.onRoomRefresh();
						}
					}
				} else if (type == 5) {
					// Entry notices sent by the current user are ignored.
					if (message.getFromAccount().equals("" + UserState.getInstance().getUid())) {
						return;
					}
					if (RoomStateManager.getInstance().isInRoom()) {
						RoomStateManager.getInstance().addNimMessage(message);
					} else {
						final int sex = (Integer) senderExtension.get("sex");
						final int level = (Integer) senderExtension.get("level");
						String nickname = (String) senderExtension.get("nickname");
						String honorStr = (String) senderExtension.get("honor");
						int costlevel = 0;
						try {
							costlevel = (Integer) senderExtension.get("costlevel");
						} catch (Exception e) {
						}
						int rcostLevel = 0;
						try {
							rcostLevel = (Integer) senderExtension.get("rcostlevel");
						} catch (Exception e) {
						}
						int mistery = 0;
						try {
							mistery = (Integer) senderExtension.get("mystery");
						} catch (Exception e) {
						}
						int super_dan = 0;
						try {
							super_dan = (Integer) senderExtension.get("super_dan");
						} catch (Exception e) {
						}
						// Gson returns null for a null honor string, so a missing honor yields a
						// null RoomHonor; malformed JSON throws and drops the message.
						RoomHonor honor = gson.fromJson(honorStr, RoomHonor.class);
						if (listener != null) {
							listener.onUserEnteredWithNick(message.getFromAccount(), message.getContent(),
									1, nickname, sex, level, honor, costlevel, rcostLevel, mistery, super_dan);
						}
					}
				} else if (type == 6) {
					if (message.getFromAccount().equals("" + UserState.getInstance().getUid())) {
						return;
					}
					if (RoomStateManager.getInstance().isInRoom()) {
						RoomStateManager.getInstance().addNimMessage(message);
					} else {
						final int sex = (Integer) senderExtension.get("sex");
						final int level = (Integer) senderExtension.get("level");
						String nickname = (String) senderExtension.get("nickname");
						int costlevel = 0;
						try {
							costlevel = (Integer) senderExtension.get("costlevel");
						} catch (Exception e) {
						}
						int rcostlevel = 0;
						try {
							rcostlevel = (Integer) senderExtension.get("rcostlevel");
						} catch (Exception e) {
						}
						String honorStr = (String) senderExtension.get("honor");
						RoomHonor honor = gson.fromJson(honorStr, RoomHonor.class);
						int mistery = 0;
						try {
							mistery = (Integer) senderExtension.get("mystery");
						} catch (Exception e) {
						}
						if (listener != null) {
							listener.onUserEnteredWithNick(message.getFromAccount(), message.getContent(),
									0, nickname, sex, level, honor, costlevel, rcostlevel, mistery, 0);
						}
					}
				} else if (type == 7) {
				} else if (type == 8) {
					if (RoomStateManager.getInstance().isInRoom()) {
						RoomStateManager.getInstance().addNimMessage(message);
					} else {
						final int sex = (Integer) senderExtension.get("sex");
						final int level = (Integer) senderExtension.get("level");
						// String.valueOf turns a missing uid into the text "null" rather than a
						// null reference.
						String uid = String.valueOf(senderExtension.get("uid"));
						String nickname = (String) senderExtension.get("nickname");
						int costlevel = 0;
						try {
							costlevel = (Integer) senderExtension.get("costlevel");
						} catch (Exception e) {
						}
						int rcostlevel = 0;
						try {
							rcostlevel = (Integer) senderExtension.get("rcostlevel");
						} catch (Exception e) {
						}

						String honorStr = (String) senderExtension.get("honor");
						RoomHonor honor = gson.fromJson(honorStr, RoomHonor.class);
						int mistery = 0;
						try {
							mistery = (Integer) senderExtension.get("mystery");
						} catch (Exception e) {
						}
						if (listener != null) {
							listener.onUserEnteredLite(uid, nickname, sex, level, honor, costlevel, rcostlevel, mistery);
						}
					}
				} else if (type == 9) {
					if (RoomStateManager.getInstance().isInRoom()) {
						RoomStateManager.getInstance().addNimMessage(message);
					} else {
						if (listener != null) {
							listener.onTextMessage(message.getFromAccount(), message.getContent());
						}
					}
				} else if (type == 10) {
					if (RoomStateManager.getInstance().isInRoom()) {
						// With isInRoom true, a like only refreshes the floating window.
						FloatWindowManager.getInstance().update(null);
					} else {
						if (listener != null) {
							listener.onLikeReceived(message.getFromAccount(), message.getContent());
						}
					}
				} else if (type == 11) {
					// 直播结束
					if (RoomStateManager.getInstance().isInRoom()) {
						handleRoomClosed(message.getContent());
					} else {
						if (listener != null) {
							listener.onContentReceived(message.getContent());
						}
					}
				} else if (type == 23) {
					if (RoomStateManager.getInstance().isInRoom()) {
						RoomStateManager.getInstance().addNimMessage(message);
					} else {
						int ctype = (Integer) senderExtension.get("ctype");
						String roomid = String.valueOf(senderExtension.get("roomid"));
						String fromUid = null;
						// Each richText entry is a map holding type, content and color. Entries
						// typed appface, giftid or senduid are pulled out as separate values, and
						// the rest become RichMessage items in their original order. A missing
						// richText list, or an entry without a type, throws and drops the message.
						List<Map<String, String>> richTextMap = (List<Map<String, String>>) senderExtension.get("richText");
						List<RichMessage> richList = new ArrayList<>();
						String appface = null;
						String giftid = null;
						for (Map<String, String> item : richTextMap) {
							String type1 = item.get("type");
							String content = item.get("content");
							String color = item.get("color");
							if (type1.equals("appface")) {
								appface = content;
							} else if (type1.equals("giftid")) {
								giftid = content;
							} else if (type1.equals("senduid")) {
								fromUid = content;
							} else {
								RichMessage richMessage = new RichMessage();
								richMessage.setType(type1);
								richMessage.setContent(content);
								richMessage.setColor(color);
								richList.add(richMessage);
							}
						}
						if (listener != null) {
							// The sender's account is used when no senduid entry was present or it
							// was empty.
							listener.onRichTextMessage(ctype, roomid, richList, appface, giftid, TextUtils.isEmpty(fromUid) ? message.getFromAccount() : fromUid);
						}
					}
				} else if (type == 17) {
					if (RoomStateManager.getInstance().isInRoom()) {
						RoomStateManager.getInstance().addNimMessage(message);
					} else {
						List<String> dataList = (List<String>) senderExtension.get("data");
						if (listener != null) {
							listener.onDataListReceived(dataList);
						}
					}
				} else if (type == 18) {
					if (RoomStateManager.getInstance().isInRoom()) {
						RoomStateManager.getInstance().addNimMessage(message);
					} else {
						String uid = String.valueOf(senderExtension.get("uid"));
						String nickname = (String) senderExtension.get("nickname");
						if (listener != null) {
							listener.onUserLeftRoom(uid, nickname);
						}
					}
				} else if (type == 20) {
					// 周星信息
					if (RoomStateManager.getInstance().isInRoom()) {
						RoomStateManager.getInstance().addNimMessage(message);
					} else {
						// The data value is round-tripped through JSON text so Gson can bind it to
						// WeekStar.
						String dataStr = gson.toJson(senderExtension.get("data"));
						WeekStar weekStar = gson.fromJson(dataStr, WeekStar.class);
						if (listener != null) {
							listener.onWeekStarReceived(weekStar);
						}
					}
				} else {
					try {
						// Any other type goes to handleTypedCommand with the toString() of data as
						// its JSON text; a missing data entry throws and is logged here.
						handleTypedCommand(type, senderExtension.get("data").toString(), message);
					} catch (Exception e) {
						AppLogger.getInstance().error(e);
					}
				}
			} catch (Exception e) {
				AppLogger.getInstance().error(e);
			}
		}
	}

	/**
	 * Decodes the JSON data of numbered commands shared by the SDK and polled paths. For types 14
	 * to 31 other than 27: with isInRoom true the original message is queued to RoomStateManager;
	 * otherwise data is parsed and the listener notified. PK types 34 to 39 are ignored while
	 * isInRoom is true, type 27 closes the room, 40 and 41 always reach the listener, and unknown
	 * types do nothing.
	 */
	private void handleTypedCommand(int type, String data, ChatRoomMessage message) {
		if (type == 14) {
			if (RoomStateManager.getInstance().isInRoom()) {
				RoomStateManager.getInstance().addNimMessage(message);
			} else {
				RoomOnlineListResponse.RoomOnlineInfo onlineInfo = gson.fromJson(data, RoomOnlineListResponse.RoomOnlineInfo.class);
				if (listener != null) {
					listener.onOnlineListReceived(onlineInfo);
				}
			}
		} else if (type == 15) {
			if (RoomStateManager.getInstance().isInRoom()) {
				RoomStateManager.getInstance().addNimMessage(message);
			} else {
				RoomAdmins admin = gson.fromJson(data, RoomAdmins.class);
				if (listener != null) {
					listener.onAdminsReceived(admin.getAdmins());
				}
			}
		} else if (type == 16) {
			if (RoomStateManager.getInstance().isInRoom()) {
				RoomStateManager.getInstance().addNimMessage(message);
			} else {
				HttpBaseResponse baseResponse = gson.fromJson(data, HttpBaseResponse.class);
				if (listener != null) {
					listener.onErrorMessage(baseResponse.getMsg());
				}
			}
		} else if (type == 19) {
			if (RoomStateManager.getInstance().isInRoom()) {
				RoomStateManager.getInstance().addNimMessage(message);
			} else {
				RoomLevelUpTips levelUpTips = gson.fromJson(data, RoomLevelUpTips.class);
				if (listener != null) {
					listener.onLevelUpTips(levelUpTips);
				}
			}
		} else if (type == 21) {
			if (RoomStateManager.getInstance().isInRoom()) {
				RoomStateManager.getInstance().addNimMessage(message);
			} else {
				if (listener != null) {
					listener.onRoomNotified();
				}
			}
		} else if (type == 22) {
			if (RoomStateManager.getInstance().isInRoom()) {
				RoomStateManager.getInstance().addNimMessage(message);
			} else {
				Event event = gson.fromJson(data, Event.class);
				if (listener != null) {
					listener.onEventReceived(event);
				}
			}
		} else if (type == 25) {
			// 用户资料卡
			if (RoomStateManager.getInstance().isInRoom()) {
				RoomStateManager.getInstance().addNimMessage(message);
			} else {
				ChatRoomUserInfoResponse.ChatRoomUserInfo userInfoResponse = gson.fromJson(data, ChatRoomUserInfoResponse.ChatRoomUserInfo.class);
				// Only the SDK path supplies a message, so there the uid is overwritten with the
				// sender's account; for polled messages it stays as parsed.
				if (message != null) {
					userInfoResponse.setUid(message.getFromAccount());
				}
				if (listener != null) {
					listener.onUserInfoReceived(userInfoResponse);
				}
			}
		} else if (type == 26) {
			// 连麦信息
			if (RoomStateManager.getInstance().isInRoom()) {
				RoomStateManager.getInstance().addNimMessage(message);
			} else {
				try {
					LianMaiListResponse.LianMaiListData lianMaiList = gson.fromJson(data, LianMaiListResponse.LianMaiListData.class);
					if (listener != null) {
						listener.onLianMaiListReceived(lianMaiList);
					}
				} catch (Exception e) {
				}
			}
		} else if (type == 27) {
			// 结束直播
			String content = message != null ? message.getContent() : null;
			if (RoomStateManager.getInstance().isInRoom()) {
				handleRoomClosed(content);
			} else {
				if (listener != null) {
					listener.onNoticeReceived(content);
				}
			}
		} else if (type == 28) {
			// 收到一条消息提示
			if (RoomStateManager.getInstance().isInRoom()) {
				RoomStateManager.getInstance().addNimMessage(message);
			} else {
				try {
					HttpBaseResponse baseResponse = gson.fromJson(data, HttpBaseResponse.class);
					if (listener != null) {
						listener.onMessageNotice(baseResponse.getMsg());
					}
				} catch (Exception e) {
				}
			}
		} else if (type == 29) {
			// 收到红包
			if (RoomStateManager.getInstance().isInRoom()) {
				RoomStateManager.getInstance().addNimMessage(message);
			} else {
				RedBagMsg redBagMsg = gson.fromJson(data, RedBagMsg.class);
				if (listener != null) {
					listener.onRedBagReceived(redBagMsg);
				}
			}
		} else if (type == 31) {
			if (RoomStateManager.getInstance().isInRoom()) {
				RoomStateManager.getInstance().addNimMessage(message);
			} else {
				ChatRoomUserInfoResponse.WheelSurfBao wheelSurfBao = gson.fromJson(data, ChatRoomUserInfoResponse.WheelSurfBao.class);
				if (listener != null) {
					listener.onWheelSurfReceived(wheelSurfBao);
				}
			}
		} else if (type == 34) {
			// 收到一个PK开始通知
			if (!RoomStateManager.getInstance().isInRoom()) {
				RoomPKStartResponse.RoomPKStartData pkStart = gson.fromJson(data, RoomPKStartResponse.RoomPKStartData.class);
				if (listener != null) {
					listener.onPkStartReceived(pkStart);
				}
			}
		} else if (type == 35) {
			// 收到一个PK宝箱通知
			if (!RoomStateManager.getInstance().isInRoom()) {
				RoomPKBao pkBao = gson.fromJson(data, RoomPKBao.class);
				if (listener != null) {
					listener.onPkBaoReceived(pkBao);
				}
			}
		} else if (type == 36) {
			if (!RoomStateManager.getInstance().isInRoom()) {
				RoomPKBao pkBao = gson.fromJson(data, RoomPKBao.class);
				if (listener != null) {
					listener.onPkBaoUpdated(pkBao);
				}
			}
		} else if (type == 37) {
			if (!RoomStateManager.getInstance().isInRoom()) {
				// Gson reads data as a JSON string value.
				String summary = gson.fromJson(data, String.class);
				if (listener != null) {
					listener.onPkSummary(summary);
				}
			}
		} else if (type == 38) {
			// 收到PK结果
			if (!RoomStateManager.getInstance().isInRoom()) {
				RoomPKResult pkResult = gson.fromJson(data, RoomPKResult.class);
				if (listener != null) {
					listener.onPkResultReceived(pkResult);
				}
			}
		} else if (type == 39) {
			// 收到PK房间信息
			if (!RoomStateManager.getInstance().isInRoom()) {
				RoomPKInfo pkInfo = gson.fromJson(data, RoomPKInfo.class);
				if (listener != null) {
					listener.onPkInfoReceived(pkInfo);
				}
			}
		} else if (type == 40) {
			// Unlike the other PK commands, 40 and 41 skip the isInRoom check.
			RoomPKBao pkBao = gson.fromJson(data, RoomPKBao.class);
			if (listener != null) {
				listener.onPkBaoPending(pkBao);
			}
		} else if (type == 41) {
			RoomPKBao pkBao = gson.fromJson(data, RoomPKBao.class);
			if (listener != null) {
				listener.onPkBaoFinished(pkBao);
			}
		}
	}

	/**
	 * Handles SDK custom messages from other users: types 1 and 3 report an entry, type 2 a gift
	 * and type 4 a gift with giftTime. Required numeric fields are unboxed directly, so a missing
	 * one throws and the outer catch logs and drops the message. Optional fields default to 0 or
	 * null.
	 */
	private void handleCustomMessage(ChatRoomMessage message) {
		final Map<String, Object> senderExtension = message.getRemoteExtension();
		AppLogger.getInstance().info("║ handleCustomMessage----senderExtension:" + senderExtension);
		if (senderExtension != null && senderExtension.size() > 0) {
			try {
				int type = (Integer) senderExtension.get("type");
				if (type == 0) {
				} else if (type == 1) {
					if (RoomStateManager.getInstance().isInRoom()) {
						RoomStateManager.getInstance().addNimMessage(message);
					} else {
						((Integer) senderExtension.get("realLike")).intValue();
						String nickname = "";
						String honorStr = (String) senderExtension.get("honor");
						int costlevel = 0;
						try {
							costlevel = (Integer) senderExtension.get("costlevel");
						} catch (Exception e) {
						}
						int rcostlevel = 0;
						try {
							rcostlevel = (Integer) senderExtension.get("rcostlevel");
						} catch (Exception e) {
						}
						RoomHonor honor = gson.fromJson(honorStr, RoomHonor.class);
						int mistery = 0;
						try {
							mistery = (Integer) senderExtension.get("mystery");
						} catch (Exception e) {
						}
						if (listener != null) {
							// Type 1 reports an empty nickname and zero realLike, sex and level;
							// only honor and the optional levels come from the extension.
							listener.onUserEntered(message.getFromAccount(), nickname, 0, 0, 0, honor, costlevel, rcostlevel, mistery);
						}
					}
				} else if (type == 2) {
					if (RoomStateManager.getInstance().isInRoom()) {
						RoomStateManager.getInstance().addNimMessage(message);
					} else {
						int giftId = 0;
						try {
							// giftId may arrive as an Integer or a numeric String. A failed cast
							// or a missing value lands in the catch: a non-empty string is then
							// parsed, and a missing id leaves 0. A non-numeric string throws
							// NumberFormatException there, which drops the message.
							giftId = (Integer) senderExtension.get("giftId");
						} catch (Exception e) {
							AppLogger.getInstance().error(e);
							String giftIdStr = null;
							try {
								giftIdStr = (String) senderExtension.get("giftId");
							} catch (Exception ex) {
								AppLogger.getInstance().error(ex);
							}
							if (!TextUtils.isEmpty(giftIdStr)) {
								giftId = Integer.valueOf(giftIdStr);
							}
						}
						int giftNum = (Integer) senderExtension.get("giftNum");
						int repeatNum = (Integer) senderExtension.get("repeatNum");
						int historyBeanNum = (Integer) senderExtension.get("historyBeanNum");
						int multiple = (Integer) senderExtension.get("multiple");
						int winCoin = (Integer) senderExtension.get("winCoin");
						int level = (Integer) senderExtension.get("level");
						int sex = (Integer) senderExtension.get("sex");
						int show = (Integer) senderExtension.get("show");
						int score = (Integer) senderExtension.get("score");
						int sort = 0;
						try {
							sort = (Integer) senderExtension.get("sort");
						} catch (Exception e) {
						}
						int costlevel = 0;
						try {
							costlevel = (Integer) senderExtension.get("costlevel");
						} catch (Exception e) {
						}
						int rcostlevel = 0;
						try {
							rcostlevel = (Integer) senderExtension.get("rcostlevel");
						} catch (Exception e) {
						}
						String uid = String.valueOf(senderExtension.get("uid"));
						String appface = (String) senderExtension.get("appface");
						String nickname = (String) senderExtension.get("nickname");
						String giftName = (String) senderExtension.get("giftName");
						RoomBox treasure = null;
						// treasure is parsed from its toString text; a syntax error leaves it null
						// instead of dropping the gift.
						if (senderExtension.get("treasure") != null) {
							try {
								treasure = gson.fromJson(senderExtension.get("treasure").toString(), RoomBox.class);
							} catch (JsonSyntaxException ignored) {
							}
						}
						String honorStr = (String) senderExtension.get("honor");
						RoomHonor honor = gson.fromJson(honorStr, RoomHonor.class);
						// rocketExpire is required: without it the unboxing throws and the gift is
						// dropped.
						int rocketExpire = (Integer) senderExtension.get("rocketExpire");
						int mistery = 0;
						try {
							mistery = (Integer) senderExtension.get("mystery");
						} catch (Exception e) {
						}
						int superGift = 0;
						try {
							superGift = (Integer) senderExtension.get("supergift");
						} catch (Exception e) {
						}
						String svgaUrl = null;
						try {
							svgaUrl = (String) senderExtension.get("svgaurl");
						} catch (Exception e) {
						}
						int effect = 0;
						try {
							effect = (Integer) senderExtension.get("effect");
						} catch (Exception e) {
						}
						int room_score = 0;
						try {
							room_score = (Integer) senderExtension.get("room_score");
						} catch (Exception e) {
						}
						int room2_score = 0;
						try {
							room2_score = (Integer) senderExtension.get("room2_score");
						} catch (Exception e) {
						}
						if (listener != null) {
							listener.onGiftReceived(message.getFromAccount(), uid, nickname, appface, giftId, giftNum, repeatNum, historyBeanNum,
									multiple, winCoin, giftName, sex, level, show, score, treasure, honor, costlevel, rcostlevel,
									rocketExpire, mistery, sort, superGift, svgaUrl, effect, room_score, room2_score);
						}
					}
				} else if (type == 3) {
					if (RoomStateManager.getInstance().isInRoom()) {
						RoomStateManager.getInstance().addNimMessage(message);
					} else {
						int realLike = (Integer) senderExtension.get("realLike");
						int level = (Integer) senderExtension.get("level");
						int sex = (Integer) senderExtension.get("sex");
						String nickname = (String) senderExtension.get("nickname");
						String honorStr = (String) senderExtension.get("honor");
						int costlevel = 0;
						try {
							costlevel = (Integer) senderExtension.get("costlevel");
						} catch (Exception e) {
						}
						int rcostlevel = 0;
						try {
							rcostlevel = (Integer) senderExtension.get("rcostlevel");
						} catch (Exception e) {
						}
						RoomHonor honor = gson.fromJson(honorStr, RoomHonor.class);
						int mistery = 0;
						try {
							mistery = (Integer) senderExtension.get("mystery");
						} catch (Exception e) {
						}
						if (listener != null) {
							listener.onUserEntered(message.getFromAccount(), nickname, realLike, sex, level, honor, costlevel, rcostlevel, mistery);
						}
					}
				} else if (type == 4) {
					// Decoded the same way as type 2, plus an optional giftTime.
					if (RoomStateManager.getInstance().isInRoom()) {
						RoomStateManager.getInstance().addNimMessage(message);
					} else {
						int giftId = 0;
						try {
							giftId = (Integer) senderExtension.get("giftId");
						} catch (Exception e) {
							AppLogger.getInstance().error(e);
							String giftIdStr = null;
							try {
								giftIdStr = (String) senderExtension.get("giftId");
							} catch (Exception ex) {
								AppLogger.getInstance().error(ex);
							}
							if (!TextUtils.isEmpty(giftIdStr)) {
								giftId = Integer.valueOf(giftIdStr);
							}
						}
						int giftNum = (Integer) senderExtension.get("giftNum");
						int repeatNum = (Integer) senderExtension.get("repeatNum");
						int historyBeanNum = (Integer) senderExtension.get("historyBeanNum");
						int multiple = (Integer) senderExtension.get("multiple");
						int winCoin = (Integer) senderExtension.get("winCoin");
						int level = (Integer) senderExtension.get("level");
						int sex = (Integer) senderExtension.get("sex");
						int show = (Integer) senderExtension.get("show");
						int score = (Integer) senderExtension.get("score");
						int sort = 0;
						try {
							sort = (Integer) senderExtension.get("sort");
						} catch (Exception e) {
						}
						int costlevel = 0;
						try {
							costlevel = (Integer) senderExtension.get("costlevel");
						} catch (Exception e) {
						}
						int rcostlevel = 0;
						try {
							rcostlevel = (Integer) senderExtension.get("rcostlevel");
						} catch (Exception e) {
						}
						String uid = String.valueOf(senderExtension.get("uid"));
						String appface = (String) senderExtension.get("appface");
						String nickname = (String) senderExtension.get("nickname");
						String giftName = (String) senderExtension.get("giftName");
						RoomBox treasure = null;
						if (senderExtension.get("treasure") != null) {
							try {
								treasure = gson.fromJson(senderExtension.get("treasure").toString(), RoomBox.class);
							} catch (JsonSyntaxException ignored) {
							}
						}
						String honorStr = (String) senderExtension.get("honor");
						RoomHonor honor = gson.fromJson(honorStr, RoomHonor.class);
						int rocketExpire = (Integer) senderExtension.get("rocketExpire");
						int mistery = 0;
						try {
							mistery = (Integer) senderExtension.get("mystery");
						} catch (Exception e) {
						}
						int superGift = 0;
						try {
							superGift = (Integer) senderExtension.get("supergift");
						} catch (Exception e) {
						}
						String svgaUrl = null;
						try {
							svgaUrl = (String) senderExtension.get("svgaurl");
						} catch (Exception e) {
						}
						int effect = 0;
						try {
							effect = (Integer) senderExtension.get("effect");
						} catch (Exception e) {
						}
						int room_score = 0;
						try {
							room_score = (Integer) senderExtension.get("room_score");
						} catch (Exception e) {
						}
						int room2_score = 0;
						try {
							room2_score = (Integer) senderExtension.get("room2_score");
						} catch (Exception e) {
						}
						// giftTime defaults to 0 when it is absent or not an Integer.
						int giftTime = 0;
						try {
							giftTime = (Integer) senderExtension.get("giftTime");
						} catch (Exception e) {
						}
						if (listener != null) {
							listener.onGiftReceivedTimed(message.getFromAccount(), uid, nickname, appface, giftId, giftNum, repeatNum, historyBeanNum,
									multiple, winCoin, giftName, sex, level, show, score, treasure, honor, costlevel, rcostlevel,
									rocketExpire, mistery, sort, superGift, svgaUrl, effect, room_score, room2_score, giftTime);
						}
					}
				}

			} catch (Exception e) {
				AppLogger.getInstance().error(e);
			}
		}
	}

	/**
	 * The single consumer of SDK batches. Messages are processed one at a time in arrival order
	 * with a 5 ms pause after each, and the thread blocks on its own monitor while the queue is
	 * empty.
	 */
	private class MessageDispatchThread extends Thread {
		/**
		 * volatile, so the loop sees a setRunning(false) made from another thread.
		 */
		private volatile boolean running;
		private Queue<ChatRoomMessage> messageQueue = new ConcurrentLinkedQueue<>();

		/**
		 * notify wakes the thread if it is waiting, so stopping takes effect without waiting for a
		 * new message.
		 */
		public void setRunning(boolean running) {
			synchronized (this) {
				this.running = running;
				notify();
			}
		}

		/**
		 * Adds under the same monitor the wait uses, so a batch cannot slip in between the
		 * emptiness check and wait() and be left unprocessed.
		 */
		public void enqueue(List<ChatRoomMessage> msgs) {
			synchronized (this) {
				messageQueue.addAll(msgs);
				notify();
			}
		}

		@Override
		public void run() {
			super.run();
			// Once running turns false the loop exits, and any messages still queued are never
			// handled.
			while (running) {
				// dispatch some messages
				if (messageQueue.size() > 0) {
					ChatRoomMessage message = messageQueue.poll();
					// Messages for any session other than the current chat room ID are dropped, as
					// is every message while that ID is null.
					if (message != null && RoomStateManager.getInstance().getChatRoomId() != null
							&& message.getSessionId().equals(RoomStateManager.getInstance().getChatRoomId())) {
						System.currentTimeMillis();
						AppLogger.getInstance().info("╔══════════════════════════════════════════════════════════════════════════════════════════════════════");
						AppLogger.getInstance().info("║ incomingChatRoomMsg-->type:" + message.getMsgType() + ",content:" + message.getContent());
						AppLogger.getInstance().info("║ ChatRoomMessageExtension--SenderNick:" + message.getChatRoomMessageExtension().getSenderNick());
						AppLogger.getInstance().info("║ ChatRoomMessageExtension--SenderAvatar:" + message.getChatRoomMessageExtension().getSenderAvatar());
						AppLogger.getInstance().info("║ ChatRoomMessageExtension--SenderExtension:" + message.getChatRoomMessageExtension().getSenderExtension());
						if (message.getMsgType() == MsgTypeEnum.text) {
							handleTextMessage(message);
						} else if (message.getMsgType() == MsgTypeEnum.notification) {
							handleNotification(message);
						} else if (message.getMsgType() == MsgTypeEnum.custom) {
							if (!message.getFromAccount().equals("" + UserState.getInstance().getUid())) {
								handleCustomMessage(message);
							}
						}
						AppLogger.getInstance().info("╚══════════════════════════════════════════════════════════════════════════════════════════════════════");
					}
					try {
						// The 5 ms pause follows every message taken from the queue, including
						// dropped ones.
						sleep(5);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else {
					try {
						synchronized (this) {
							// Rechecking running and emptiness under the monitor pairs with the
							// notify in setRunning and enqueue, so neither wake-up can be missed.
							if (running && messageQueue.isEmpty()) {
								wait();
							}
						}
					} catch (InterruptedException e) {
						AppLogger.getInstance().error(e);
					}
				}
			}
		}
	}

	/**
	 * A null listener is ignored. register false clears the field whatever listener is passed, so
	 * unregistering an older listener also removes one registered after it.
	 */
	public void registerListener(RoomListener listener, boolean register) {
		AppLogger.getInstance().info("registerRoomHelperObserver：" + listener + ",register:" + register);
		if (listener == null) {
			return;
		}
		if (register) {
			this.listener = listener;
		} else {
			this.listener = null;
		}
	}

	/**
	 * Posts the close to the UI thread through UiHandler. There it shows the tip if one is given,
	 * removes the floating window, leaves the room and hides the window. The context is read when
	 * the runnable runs, not when it is posted.
	 */
	private void handleRoomClosed(final String tips) {
		UiHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!TextUtils.isEmpty(tips)) {
					CommonUtils.showToast(tips);
				}
				// removeFloatingWindow must come before leaveRoom, because leaveRoom's exitRoom
				// nulls context.
				RoomStateManager.getInstance().removeFloatingWindow(context);
				ChatRoomHelper.getInstance().leaveRoom();
				FloatWindowManager.getInstance().hide();
			}
		});
	}

	/**
	 * Holder-class idiom: the instance is created once, on the first getInstance call, under the
	 * JVM's class-initialisation lock.
	 */
	static class SingletonHolder {
		static final ChatRoomHelper instance = new ChatRoomHelper();
	}

	/**
	 * Callbacks for one room session. Message callbacks run on whichever thread handles the
	 * message: MessageDispatchThread for observed SDK batches, RoomMessagePollThread for polled
	 * ones, or the caller of onIncomingMessages. Implementations must switch threads themselves
	 * for UI work.
	 */
	public interface RoomListener {
		void onRoomRefresh();

		void onEnterFailed(int code);

		void onRichTextMessage(int ctype, String roomid, List<RichMessage> richList, String appface, String giftid, String fromUid);

		void onEventReceived(Event event);

		void onRedBagReceived(RedBagMsg redBagMsg);

		void onLevelUpTips(RoomLevelUpTips levelUpTips);

		void onPkBaoReceived(RoomPKBao pkBao);

		void onPkInfoReceived(RoomPKInfo pkInfo);

		void onPkResultReceived(RoomPKResult pkResult);

		void onWeekStarReceived(WeekStar weekStar);

		void onLianMaiListReceived(LianMaiListResponse.LianMaiListData lianMaiList);

		void onOnlineListReceived(RoomOnlineListResponse.RoomOnlineInfo onlineInfo);

		void onPkStartReceived(RoomPKStartResponse.RoomPKStartData pkStart);

		void onUserInfoReceived(ChatRoomUserInfoResponse.ChatRoomUserInfo chatRoomUserInfo);

		void onWheelSurfReceived(ChatRoomUserInfoResponse.WheelSurfBao wheelSurfBao);

		void onKickOut(ChatRoomKickOutEvent event);

		void onMemberExit(ChatRoomMember member);

		void onRoomStatusChanged(ChatRoomStatusChangeData status);

		void onEnterSuccess(EnterChatRoomResultData resultData);

		void onPhoneStateChanged(Integer value);

		void onContentReceived(String content);

		void onTextMessage(String fromAccount, String content);

		/**
		 * realLike is 0 for custom type 1 and is taken from the message for type 3.
		 */
		void onUserEntered(String uid, String nickname, int realLike, int sex, int level, RoomHonor honor, int costLevel, int rcostlevel, int mistery);

		void onUserEnteredLite(String uid, String nickname, int sex, int level, RoomHonor honor, int costLevel, int rcostlevel, int mistery);

		/**
		 * nickname receives the message content or attach text and username the sender's nickname;
		 * like is 1 for type 5 and 0 for type 6.
		 */
		void onUserEnteredWithNick(String uid, String nickname, int like, String username, int sex, int level, RoomHonor honor, int costLevel, int rcostlevel, int mistery, int super_dan);

		/**
		 * Fired for custom type 2 on either path; optional fields arrive as 0 or null when absent.
		 */
		void onGiftReceived(String fromAccount, String uid, String nickname, String appface, int giftId, int giftNum, int repeatNum, int historyBeanNum, int multiple,
							int winCoin, String giftName, int sex, int level, int show, int score, RoomBox treasure,
							RoomHonor honor, int costLevel, int rcostlevel, int rocketExpire, int mistery, int sort, int superGift, String svgaurl, int effect,
							int room_score, int room2_score);

		/**
		 * Same as onGiftReceived plus giftTime, fired for custom type 4.
		 */
		void onGiftReceivedTimed(String fromAccount, String uid, String nickname, String appface, int giftId, int giftNum, int repeatNum, int historyBeanNum, int multiple,
								 int winCoin, String giftName, int sex, int level, int show, int score, RoomBox treasure,
								 RoomHonor honor, int costLevel, int rcostlevel, int rocketExpire, int mistery, int sort, int superGift, String svgaurl, int effect,
								 int room_score, int room2_score, int giftTime);

		/**
		 * Receives the exception raised by the enter request.
		 */
		void onException2(Throwable e);

		void onAdminsReceived(List<String> admins);

		void onRoomNotified();

		void onAdminAdded(ChatRoomMember member);

		void onDataListReceived(List<String> dataList);

		void onPkBaoUpdated(RoomPKBao pkBao);

		/**
		 * Gets the text of a type 27 command while isInRoom is false; it is null for polled
		 * messages.
		 */
		void onNoticeReceived(String message);

		void onLikeReceived(String fromAccount, String content);

		void onAdminRemoved(ChatRoomMember member);

		void onPkBaoPending(RoomPKBao pkBao);

		void onErrorMessage(String msg);

		/**
		 * uid can be the text "null" when the SDK extension lacks it.
		 */
		void onUserLeftRoom(String uid, String nickname);

		void onBlacklistAdded(ChatRoomMember member);

		void onPkBaoFinished(RoomPKBao pkBao);

		void onMessageNotice(String message);

		void onBlacklistRemoved(ChatRoomMember member);

		/**
		 * Receives the data of type 37, read as a JSON string.
		 */
		void onPkSummary(String summary);
	}
}
