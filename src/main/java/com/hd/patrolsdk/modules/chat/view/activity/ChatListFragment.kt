/*
 * Shows the signed-in user's chat conversations, keeps them in step with the chat server, and
 * reflects the connection and duty state in the title bar. initView registers the listeners, adds
 * a search/hint header row and starts loadChatListOnServer. That call fetches the server's session
 * list, and asyncChatData then pulls each session's history on a worker thread. Every refresh path
 * ends in updateChatList, which rebuilds the adapter from the local conversations, with stuck
 * chats first and the rest newest first. The ChatClient connection callbacks switch the title, the
 * status icon and the hint row between the connecting, connected, failed and kicked-off states.
 * Shared state lives in mSp, a SpHelper keyed by the current user, which holds the refresh id, the
 * last list size, the duty status and per-conversation time overrides.
 */
package com.hd.patrolsdk.modules.chat.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.support.v4.app.NotificationManagerCompat
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.gson.reflect.TypeToken
import com.hd.patrolsdk.R
import com.hd.patrolsdk.base.app.ApplicationProxy
import com.hd.patrolsdk.base.service.DefaultDataManager
import com.hd.patrolsdk.base.view.BaseFragment
import com.hd.patrolsdk.base.view.IBaseView
import com.hd.patrolsdk.base.widget.AppDialog
import com.hd.patrolsdk.base.widget.LoadMoreRecyclerView
import com.hd.patrolsdk.eventbus.NetConnectedEvent
import com.hd.patrolsdk.modules.car.view.activity.AddressBookActivity
import com.hd.patrolsdk.modules.chat.event.ChatActivityEvent
import com.hd.patrolsdk.modules.chat.interfaces.IChatList
import com.hd.patrolsdk.modules.chat.model.Chat
import com.hd.patrolsdk.modules.chat.model.DataSource
import com.hd.patrolsdk.modules.chat.model.HistoryConversationItem
import com.hd.patrolsdk.modules.chat.model.HistoryMessage
import com.hd.patrolsdk.modules.chat.present.ChatListPresent
import com.hd.patrolsdk.modules.chat.tool.ChatClient
import com.hd.patrolsdk.modules.chat.tool.SpHelper
import com.hd.patrolsdk.modules.chat.view.adapter.ChatListAdapter
import com.hd.patrolsdk.modules.chat.view.decoration.ChatListDecoration
import com.hd.patrolsdk.modules.chat.view.listener.ChatListConnectListener
import com.hd.patrolsdk.modules.chat.view.listener.SimpleMessageListener
import com.hd.patrolsdk.modules.problem.view.activity.ProblemDatabaseActivity
import com.hd.patrolsdk.modules.status.view.actvity.DutyStatusActivity
import com.hd.patrolsdk.utils.app.GsonUtil
import com.hd.patrolsdk.utils.app.NetWorkUtils
import com.hd.patrolsdk.utils.app.TimeUtils
import com.hd.restful.RestfulObserver
import com.hd.restful.model.app.GetDutyStatusResponse
import com.hd.restful.model.bean.ImUser
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMCmdMessageBody
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMMessage
import com.hyphenate.exceptions.HyphenateException
import com.hyphenate.util.DateUtils
import com.hyphenate.util.EMLog

import java.util.Collections

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 聊天列表
 *
 */
class ChatListFragment : BaseFragment<ChatListPresent, IChatList>(), IChatList, ChatListConnectListener, View.OnClickListener {

    private lateinit var mChatListView: LoadMoreRecyclerView
    private var mRlGoSearch: RelativeLayout? = null

    private lateinit var mSp: SpHelper

    /**
     * Inflated lazily from vsNetworkNotAvailable; networkNotAvailable checks isInitialized so the
     * stub is inflated only once, since a ViewStub can inflate a single time.
     */
    lateinit var networkNotAvailableLayout:ViewGroup
    lateinit var vsNetworkNotAvailable:ViewStub
    private lateinit var topTitleView:TextView
    private lateinit var rightTitleView:TextView
    lateinit var contentLayout:ViewGroup
    lateinit var topLayout:View
    /**
     * Captured in onCreateView before any reparenting, so the load-again handler can put topLayout
     * back into contentLayout with its original layout params.
     */
    var originParam: ViewGroup.LayoutParams? = null


    /**
     * Failures reported through IChatList change nothing here, so the previous dutyStatus and
     * status icon stay as they are.
     */
    override fun onFailure(failureType: Int) {
    }

    private lateinit var imgDutyStatus: ImageView
    /**
     * Built on the first kicked-off event while visible and reused afterwards; only its subtitle
     * text is refreshed on later shows.
     */
    private var tokenKickedDialog: AppDialog? = null

    /**
     * Set true in onResume; onConnectKickedOffLine shows its dialog only while this is true.
     */
    private var isActivityVisible: Boolean = false
    private var mIvArrow: ImageView? = null
    private var mTvHint: TextView? = null
    private lateinit var mLlHint: View
    private var mGoSearch: View? = null
    var loadingDialog: AppDialog? = null
    /**
     * Starts as "ONBUSY", is replaced by the saved value in initDuty and by the server value in
     * onSuccess; setStatusView only knows "ONBUSY" and "ONDUTY", so any other value leaves the
     * icon as it was.
     */
    private var dutyStatus: String = "ONBUSY"
    /**
     * 0 means the network is up but the server connection failed, 1 means there is no network;
     * onConnectFailed sets it and the hint-row click reads it.
     */
    private var errorCode: Int = 0
    private lateinit var mAdapter: ChatListAdapter

    companion object {

        /**
         * The arguments Bundle is empty, and nothing in this fragment reads arguments.
         */
        fun newInstance(): ChatListFragment {

            val args = Bundle()

            val fragment = ChatListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Each !! lookup throws at once if the layout lacks that id, so a missing view fails here
        // rather than later.
        val rootView = inflater.inflate(R.layout.fragment_chatlist_layout, container, false)
        topTitleView = rootView.findViewById(R.id.top_title)!!
        // The title's parent is the block that the load-again handler moves back under
        // contentLayout when it has been placed inside the error layout.
        topLayout = topTitleView.parent as View
        originParam = topLayout.layoutParams
        rightTitleView = rootView.findViewById(R.id.tv_top_right)!!
        vsNetworkNotAvailable = rootView.findViewById(R.id.network_not_available)!!
        contentLayout = rootView.findViewById(R.id.content_ll)!!
        imgDutyStatus = rootView.findViewById(R.id.img_duty_status)!!
        mChatListView = rootView.findViewById(R.id.chat_list)!!
        val topBackBtn = rootView.findViewById<View>(R.id.top_back)
        topBackBtn?.setOnClickListener(this)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Undoes the registrations made in initView; the connect listener is keyed by the class name,
     * matching the key used in setOnConnectListener.
     */
    override fun onDestroy() {
        EMClient.getInstance().chatManager().removeMessageListener(mMessageListener)
        ChatClient.get().unRegisterConnectListener(this.javaClass.name)
        // The isRegistered guard avoids unregistering when initView never ran for this instance.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    override fun initPresenter(): ChatListPresent = ChatListPresent()

    /**
     * mSp must be set first because loadChatListOnServer and updateChatList read it, and the
     * header and adapter must exist before any connection callback touches mLlHint or mAdapter.
     */
    override fun initView(): IChatList {
        mSp = SpHelper.get(EMClient.getInstance().currentUser)
        EMClient.getInstance().chatManager().addMessageListener(mMessageListener)

        topTitleView.setText(R.string.item_im_chat)
        val resources = resources
        setRightButton(true, resources.getString(R.string.more), 0)
        rightTitleView.setTextColor(resources.getColor(R.color.color_ff333333))
        rightTitleView.setOnClickListener(this)
        mChatListView.addItemDecoration(ChatListDecoration(context))
        // Inflated against mChatListView without attaching, so the adapter can hold it as its
        // header row; it carries both the search entry and the connection hint row.
        mGoSearch = LayoutInflater.from(context).inflate(R.layout.layout_chat_search, mChatListView, false)
        mRlGoSearch = mGoSearch!!.findViewById(R.id.rlGoSearch)
        mLlHint = mGoSearch!!.findViewById(R.id.ll_chat_list_hint)!!
        mTvHint = mGoSearch!!.findViewById(R.id.tv_chat_list_hint)
        mIvArrow = mGoSearch!!.findViewById(R.id.iv_chat_list_arrow)
        mLlHint.setOnClickListener(this)
        mRlGoSearch!!.setOnClickListener(this)
        mAdapter = ChatListAdapter(mChatListView)
        mAdapter.addHeaderView(mGoSearch)
        mChatListView.adapter = mAdapter
        ChatClient.get().setOnConnectListener(this.javaClass.name, this)
        EventBus.getDefault().register(this)

        // When notifications are turned off, a two-button dialog is shown whose confirm button
        // opens the notification settings through jumpToNotificationSetting.
        if (!NotificationManagerCompat.from(context!!).areNotificationsEnabled()) {
            AppDialog.confirmTwo(context, getString(R.string.record_notification_tips), getString(R.string.cancel),
                    getString(R.string.confirm2), null, View.OnClickListener { this.jumpToNotificationSetting() }).show()
        }

        // Starts the server sync; on success or failure it ends in updateChatList.
        loadChatListOnServer()

        // Conversations are uploaded at most once per day from here: a stored time from yesterday
        // is below today's start, so the time is replaced with now and the upload runs; a second
        // launch the same day finds a later time and skips it.
        val chatListRefreshTime = mSp.getLong("last_refresh_time")
        val todayStartAndEndTime = DateUtils.getTodayStartAndEndTime()
        if (chatListRefreshTime < todayStartAndEndTime.startTime) {
            mSp.putLong("last_refresh_time", System.currentTimeMillis())//主动去更新
            ChatClient.get().uploadConversations()
        }

        return this
    }

    /**
     * An iconResId of 0 or less keeps the current drawables; hiding uses INVISIBLE, so the button
     * still takes up its space in the title bar.
     */
    fun setRightButton(isShow: Boolean, hint: String, iconResId: Int) {
        rightTitleView.text = hint
        if (iconResId > 0) {
            rightTitleView.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0)
        }
        if (isShow) {
            rightTitleView.visibility = View.VISIBLE
        } else {
            rightTitleView.visibility = View.INVISIBLE
        }
    }

    /**
     * An empty status keeps the previous value; a non-empty one is saved under "duty_status" so
     * initDuty can restore it before the next response, and setStatusView then redraws the icon.
     */
    override fun onSuccess(response: GetDutyStatusResponse) {
        val status = response.status
        val court = response.court
        if (!TextUtils.isEmpty(status)) {
            dutyStatus = status
            mSp.putText("duty_status", dutyStatus)
            setStatusView()
        }
        if (court != null) {
            // A non-null court is stored on the shared DefaultDataManager instance for the rest of
            // the SDK.
            DefaultDataManager.getsInstance().court = court
        }
    }

    /**
     * With a local cache nothing is shown. Otherwise the work is posted to the main looper so the
     * view inflation runs on the UI thread, whatever thread made the report.
     */
    override fun networkNotAvailable(hasLocalCache: Boolean) {
        if(hasLocalCache) return
        Handler(Looper.getMainLooper()).post {
            if(!::networkNotAvailableLayout.isInitialized){
                networkNotAvailableLayout = vsNetworkNotAvailable.inflate() as ViewGroup
                val loadAgainBtn = networkNotAvailableLayout.findViewById<View>(R.id.load_again_btn)!!
                loadAgainBtn.setOnClickListener {
                    // The identity check moves topLayout only while it is a child of the error
                    // layout, then reinserts it at index 0 so it sits above the content again.
                    if(topLayout.parent === networkNotAvailableLayout){
                        networkNotAvailableLayout.removeView(topLayout)
                        contentLayout.addView(topLayout,0, originParam)
                    }
                    contentLayout.visibility = View.VISIBLE
                    networkNotAvailableLayout.visibility = View.GONE
                }
            }
        }
    }


    /**
     * Returns without touching the views while ChatClient is not connected, so the connecting or
     * failed title is not overwritten by the duty icon.
     */
    private fun setStatusView() {
        if (!ChatClient.get().isConnected) return

        topTitleView.setText(R.string.item_im_chat)
        imgDutyStatus.visibility = View.VISIBLE
        if ("ONBUSY" == dutyStatus) {
            imgDutyStatus.setBackgroundResource(R.drawable.icn_on_busy)
        } else if ("ONDUTY" == dutyStatus) {
            imgDutyStatus.setBackgroundResource(R.drawable.icn_on_duty)
        }
    }

    /*********************************ChatListConnectListener*****************************************************/
    override fun onConnecting() {
        // Puts the title and icon into the connecting state and hides the hint row until the
        // outcome is known.
        topTitleView.setText(R.string.connecting)
        mLlHint.visibility = View.GONE
        imgDutyStatus.setBackgroundResource(R.drawable.icn_connecting)
        imgDutyStatus.visibility = View.VISIBLE

        // A 10000 ms watchdog: if the SDK still reports no connection after 10 seconds, the
        // failure hint is shown even if no failure callback arrived.
        mChatListView.postDelayed({
            if (!EMClient.getInstance().isConnected) {
                onConnectFailed()
            }
        }, 10000)
    }

    /**
     * The errorCode choice decides what a tap on the hint does: network up but server unreachable
     * gives 0, and a tap logs in again; no network gives 1, and a tap opens the system settings.
     * The arrow marks the row as tappable.
     */
    override fun onConnectFailed() {
        if (NetWorkUtils.isNetworkAvailable(ApplicationProxy.getInstance() as Context)) {
            mTvHint!!.text = "系统连接服务器失败，请点击重连"
            errorCode = 0
        } else {
            mTvHint!!.text = "网络连接失败，请检查您的网络设置"
            errorCode = 1
        }
        mIvArrow!!.visibility = View.VISIBLE
        topTitleView.text = "未连接"
        imgDutyStatus.visibility = View.GONE
        mLlHint.visibility = View.VISIBLE
    }

    /**
     * Without a network the failure row is shown instead of a dialog. Otherwise cancel finishes
     * the host if it is a ChatListNewActivity, and retry logs in again and returns to the
     * connecting state.
     */
    override fun onReLoginFailed() {
        if (!NetWorkUtils.isNetworkConnected(context)) {
            onConnectFailed()
            return
        }

        AppDialog.confirmTwo(context, "登录失败，是否重试？", "提示", "取消", "重新登录", View.OnClickListener {
            if (context is ChatListNewActivity) {
                (context as Activity).finish()
            }
        }, View.OnClickListener { ChatClient.get().reLoginIm();onConnecting() }
        ).show()
    }

    override fun onConnectKickedOffLine() {
        // Resetting the id to 0 makes the next loadChatListOnServer create and store a fresh
        // timestamp id.
        mSp.putLong("chat_list_refresh_id", 0)

        topTitleView.text = "未连接"
        imgDutyStatus.visibility = View.GONE

        mTvHint!!.text = resources.getString(R.string.logout_more_account1)
        mLlHint.visibility = View.VISIBLE
        // The arrow is hidden here, unlike in onConnectFailed, because recovery goes through the
        // dialog below.
        mIvArrow!!.visibility = View.GONE

        // The kick time comes from a separate SpHelper store, not the per-user mSp. A time after
        // today's midnight is formatted with millis2String3, and an earlier one with
        // millis2String9.
        val kickedTime = SpHelper.get("IM_USER_KICKED_OFF_TIME").getLong("IM_USER_KICKED_OFF_TIME")
        var timeHint: String
        if (kickedTime > TimeUtils.getWeeOfToday()) {
            timeHint = TimeUtils.millis2String3(kickedTime)
        } else {
            timeHint = TimeUtils.millis2String9(kickedTime)
        }
        if (isActivityVisible) {
            if (tokenKickedDialog == null) {
                tokenKickedDialog = AppDialog.confirmTwo(context, "您的管家账号已于" + timeHint + "在其他设备登录，是否重新登录？", "提示", "取消", "重新登录", View.OnClickListener {
                    if (context is ChatListNewActivity) {
                        (context as Activity).finish()
                    }
                }, View.OnClickListener {
                    // The session is logged out before logging in again, and the title then goes
                    // to the connecting state.
                    ChatClient.get().logout(false)
                    ChatClient.get().reLoginIm()
                    onConnecting()
                })
            }
            // Returning while the dialog is already showing keeps repeated kick events from
            // stacking dialogs.
            if (tokenKickedDialog!!.isShowing) return

            tokenKickedDialog!!.setSubTitleContent("您的管家账号已于"+timeHint+"在其他设备登录，是否重新登录？").show()
        }

    }

    /**
     * A successful login pulls the server session list again, which ends in updateChatList.
     */
    override fun onReLoginSuccess() {
        loadChatListOnServer()
    }

    /**
     * The title stays on the connecting text here; the duty-status response from initDuty later
     * calls setStatusView, which sets the final title and icon. The presenter check skips both
     * requests when no presenter exists yet.
     */
    override fun onConnectSuccess() {
        topTitleView.setText(R.string.connecting)
        imgDutyStatus.setBackgroundResource(R.drawable.icn_connecting)
        imgDutyStatus.visibility = View.VISIBLE

        if (presenter != null) {
            initDuty()
            updateChatList()
        }

        mLlHint.visibility = View.GONE
    }

    /**
     * Dispatches on view id: back, the "more" menu, search, and the connection hint row.
     */
    override fun onClick(v: View?) {
        if (v == null) return
        val id = v.id
        if (id == R.id.top_back) {
            if (context is ChatListNewActivity) {
                (context as ChatListNewActivity).finish()
            }
        } else if (id == R.id.tv_top_right) {
            // Sheet item ids 0, 1 and 2 map to duty status, address book and problem database; a
            // click looks up items[position] and branches on that item's id.
            val arr = ArrayList<AppDialog.SheetItem>(3)
            var res = getResources()
            arr.add(AppDialog.SheetItem(0, -1, res.getString(R.string.duty_status), R.drawable.icn_status_ofduty))
            arr.add(AppDialog.SheetItem(1, -1, res.getString(R.string.owner_address_book), R.drawable.icn_contact_list))
            arr.add(AppDialog.SheetItem(2, -1, res.getString(R.string.question_db), R.drawable.icn_search_library))
            val items = arr.toTypedArray()

            val statusPop = AppDialog.popupSheet(v.context,
                    R.layout.dialog_bottom_sheet_dark,
                    R.drawable.click_item_background_dark, items,
                    AdapterView.OnItemClickListener { parent, view, position, id ->
                        val item = items[position]
                        val id = item.id
                        if (id == 0) {
                            val intent = Intent(context, DutyStatusActivity::class.java)
                            intent.putExtra("status", dutyStatus)
                            startActivity(intent)
                        } else if (id == 1) {
                            startActivity(Intent(context, AddressBookActivity::class.java))
                        } else if (id == 2) {
                            startActivity(Intent(context, ProblemDatabaseActivity::class.java))
                        }
                    })
            // Lines the popup's right edge up with the button's right edge. For example, right
            // 1080 and popup width 400 give x 680. The status bar height is added because v.bottom
            // is measured inside the parent and not on the screen.
            val rightX = v.right
            val y = v.bottom
            val xOff = rightX - statusPop.width
            val yOff =  y + statusBarHeight
            statusPop.showAtLocation(v, Gravity.NO_GRAVITY, xOff, yOff)
        } else if (id == R.id.rlGoSearch) {
            startActivity(Intent(context, ChatSearchActivity::class.java))
        } else if (id == R.id.ll_chat_list_hint) {
            // With errorCode 1 the settings screen opens only if the network is still down; if it
            // has come back, the tap does nothing.
            if (errorCode == 0) {
                ChatClient.get().reLoginIm()
                onConnecting()
            } else if (errorCode == 1) {
                if (!NetWorkUtils.isNetworkAvailable(context)) {
                    startActivity(Intent(Settings.ACTION_SETTINGS))
                }
            }
        }
    }

    /**
     * Each return to the screen rechecks the connection, hides the hint if the SDK is connected,
     * refreshes the duty status and the list, and marks the fragment visible for the kicked-off
     * dialog.
     */
    override fun onResume() {
        super.onResume()

        ChatClient.get().checkNetworkConnect()

        if (EMClient.getInstance().isConnected) {
            mLlHint.visibility = View.GONE
        }

        initDuty()
        updateChatList()
        isActivityVisible = true
    }

    /**
     * Does nothing without a network. Otherwise the saved status is restored into dutyStatus
     * first, so the "more" menu passes a sensible value even before the presenter's response
     * arrives.
     */
    private fun initDuty() {
        if (NetWorkUtils.isNetworkAvailable(context)) {
            if (!TextUtils.isEmpty(mSp.getText("duty_status"))) {
                dutyStatus = mSp.getText("duty_status")
            }

            presenter.getDutyStatus()
        }
    }

    /**
     * The refresh id is a millisecond timestamp created on first use and stored. Later calls
     * resend the same string until onConnectKickedOffLine resets it to 0; for example, a first
     * call at time T stores T and sends "T" on every call after that.
     */
    private fun loadChatListOnServer() {
        var refreshTime = mSp.getLong("chat_list_refresh_id")
        if (refreshTime == 0L) {
            refreshTime = System.currentTimeMillis()
            mSp.putLong("chat_list_refresh_id", refreshTime)
        }

        val lastId = refreshTime.toString()
        val imUuid = DefaultDataManager.getsInstance().imUser.imUuid
        DataSource.initChatListOnServer(imUuid, lastId, object : RestfulObserver<HistoryMessage>() {
            override fun onSuccess(imUuidList: HistoryMessage?) {
                // A null body returns at once, leaving the loading dialog and the list untouched.
                if (imUuidList == null) return

                val sessionList = imUuidList.sessionList
                sessionList.replace("/", "")

                // The session list arrives as a JSON string and is parsed with a TypeToken into
                // HistoryConversationItem entries.
                val list = GsonUtil.jsonToListObject<HistoryConversationItem>(sessionList, object : TypeToken<List<HistoryConversationItem?>?>() {

                })

                asyncChatData(list)
            }

            // On a failed request the loading dialog is closed if it exists, and the list falls
            // back to the conversations stored locally.
            override fun onFailure(message: String) {
                if (loadingDialog != null) {
                    loadingDialog!!.dismiss()
                }
                updateChatList()
            }
        })
    }

    /**
     * A non-cancelable loading dialog is created once and reused, then a new worker thread walks
     * every session. For each one it asks the SDK for up to 30 history messages, gets or creates
     * the local conversation and marks the messages read.
     */
    private fun asyncChatData(imUuidList: List<HistoryConversationItem>) {
        if (loadingDialog == null) {
            loadingDialog = AppDialog.loading(context, IBaseView.LoadingType.NormalLoading, "数据同步中")
            loadingDialog!!.setCancelable(false)
        }
        loadingDialog!!.show()

        Thread(Runnable {
            for (item in imUuidList) {
                try {
                    val iMsgs = EMClient.getInstance().chatManager().fetchHistoryMessages(item.imUuid,
                            EMConversation.msgType2ConversationType("", EMMessage.ChatType.Chat), 30, "")
                    val conversationType = EMMessage.ChatType.Chat
                    val msgType = ""
                    val eType = EMConversation.msgType2ConversationType(msgType, conversationType)
                    // The true flag makes the SDK create the conversation when none exists
                    // locally, so sessions known only to the server appear in the list.
                    val conversation = EMClient.getInstance().chatManager().getConversation(item.imUuid, eType, true)
                    val msgList = iMsgs.data
                    val len = msgList.size
                    for (i in 0..len - 1) {
                        conversation.markMessageAsRead(msgList[i].msgId)
                        // A CMD message with action "delete.message" and a non-zero "msg_time"
                        // attribute takes that attribute as its message time.
                        if (msgList[i].type === EMMessage.Type.CMD) {
                            val `object` = msgList[i].body as EMCmdMessageBody
                            val action = `object`.action()
                            if (TextUtils.equals(action, "delete.message")) {
                                val attr = msgList[i].getLongAttribute("msg_time")
                                if (attr != 0L) {
                                    msgList[i].setMsgTime(attr)
                                }
                            }
                        }
                    }

                    // Orders the fetched messages by ascending msgTime; for example, times 30, 10
                    // and 20 become 10, 20 and 30.
                    Collections.sort(msgList) { o1, o2 ->
                        if (o1.msgTime > o2.msgTime) {
                            return@sort 1
                        } else if (o1.msgTime < o2.msgTime) {
                            return@sort -1
                        }
                        0
                    }

                    conversation.markAllMessagesAsRead()
                } catch (e: HyphenateException) {
                    e.printStackTrace()
                }

            }

            // Posted to the main looper because the dialog and the adapter must be touched on the
            // UI thread; exceptions there are printed rather than thrown.
            Handler(Looper.getMainLooper()).post {
                try {
                    loadingDialog!!.dismiss()
                    updateChatList()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }).start()
    }

    /**
     * Uploads conversations when the count differs from the stored one. For example, a stored 5
     * and a current 6 store 6 and upload, while 6 again skips the upload.
     */
    fun updateChatList() {
        val lastChatListSize = mSp.getLong("chat_list_size")
        val list = DataSource.queryChatList() as MutableList<EMConversation>
        if (list.size.toLong() != lastChatListSize) {
            mSp.putLong("chat_list_size", list.size.toLong())
            ChatClient.get().uploadConversations()
        }

        // An empty result shows the no-data row and clears the old rows, so stale chats do not
        // stay visible.
        if (list.isEmpty()) {
            mAdapter.addNoData()
            mAdapter.dataSet.clear()
            mAdapter.notifyDataSetChanged()
        } else {
            mAdapter.removeNodata()
            // 按照最后的消息的时间排序
            Collections.sort(list) { conversation1, conversation2 ->
                var timeKey1 = "[time]" + conversation1.conversationId()
                // Sorts newest first by effective time, which is the later of the last message
                // time and a stored "[time]"+id value. For example, A with a message at 100 and a
                // stored 300 sorts above B at 200.
                var timeKey2 = "[time]" + conversation2.conversationId()
                val lastMessage1 = conversation1.lastMessage
                val lastMessage2 = conversation2.lastMessage
                var time1 = lastMessage1.msgTime
                var time2 = lastMessage2.msgTime
                if (mSp.contains(timeKey1)) {
                    time1 = Math.max(time1, mSp.getLong(timeKey1))
                }

                if (mSp.contains(timeKey2)) {
                    time2 = Math.max(time2, mSp.getLong(timeKey2))
                }
                if (time2 < time1) -1 else if (time2 == time1) 0 else 1
            }

            // LinkedHashMaps keep the order from the sort above; a last message whose "[stick]"
            // attribute is above 0 puts the chat in the stuck group, with that value as its
            // stickTime.
            val stickMap = LinkedHashMap<String, Chat>()
            val nomalMap = LinkedHashMap<String, Chat>()
            val needLoadIds =ArrayList<String>()
            for (conversation in list) {
                val chat = Chat(conversation)
                val lastMessage = conversation.lastMessage
                val actionLong = lastMessage.getLongAttribute("[stick]", 0)
                if (actionLong > 0) {
                    chat.stickTime = actionLong
                    stickMap[conversation.conversationId()] = chat
                } else {
                    nomalMap[conversation.conversationId()] = chat
                }

                // Chats whose user is not in the cache are collected so they can be fetched in one
                // request after the list is drawn.
                val user = DataSource.imUserCache()[conversation.conversationId()]
                if(user == null){
                    needLoadIds.add(conversation.conversationId())
                }else {
                    chat.imUser = user
                }
            }

            // The data set is rebuilt: stuck chats sorted by stickTime first, then the rest in
            // effective-time order.
            mAdapter.dataSet.clear()

            val sorted = sortStickChat(ArrayList(stickMap.values))
            mAdapter.dataSet.addAll(sorted)
            mAdapter.dataSet.addAll(nomalMap.values)
            mAdapter.notifyDataSetChanged()

            //没有加载的用户
            if(needLoadIds.isEmpty()) return

            //加载用户信息
            DataSource.imUserPage(needLoadIds,object:RestfulObserver<List<ImUser?>>(){
                // Each returned user is cached and attached to its chat in either map, followed by
                // a single redraw; a null list changes nothing.
                override fun onSuccess(imUsers: List<ImUser?>?) {
                    if(imUsers == null) return
                    for(item in imUsers){
                        DataSource.imUserCache()[item?.imUuid] = item
                        var chat = stickMap[item?.imUuid] ?: nomalMap[item?.imUuid]
                        chat?.imUser = item
                    }
                    mAdapter.notifyDataSetChanged()
                }

                // A failure is only logged, so those chats are shown without user details until a
                // later refresh.
                override fun onFailure(message: String) {
                    EMLog.w("imUserPage",message)
                }
            })
        }
    }

    /**
     * Sorts in place and returns the same list, with the largest stickTime first; for example, 50
     * and 90 become 90 and 50.
     */
    private fun sortStickChat(list: MutableList<Chat>): MutableList<Chat> {
        Collections.sort(list) { chat1, chat2 ->
            if (chat2.stickTime < chat1.stickTime) -1 else if (chat2.stickTime == chat1.stickTime) 0 else 1
        }
        return list
    }


    /**
     * Chooses the intent by API level: 26 and up use the app details screen with a package URI; 21
     * to 25 use APP_NOTIFICATION_SETTINGS with app_package and app_uid extras; 19 uses app details
     * with a "package:" URI. Any other level, 20 or below 19, takes the last branch.
     */
    private fun jumpToNotificationSetting() {
        val localIntent = Intent()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //Android 8.0+的系统
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            localIntent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            localIntent.data = Uri.fromParts("package", ApplicationProxy.getInstance().packageName, null)
        } else if (Build.VERSION.SDK_INT >= 21) { // android 5.0-7.1
            localIntent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            localIntent.putExtra("app_package", ApplicationProxy.getInstance().packageName)
            localIntent.putExtra("app_uid", ApplicationProxy.getInstance().applicationInfo.uid)
        } else if (Build.VERSION.SDK_INT == 19) {
            localIntent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            localIntent.addCategory(Intent.CATEGORY_DEFAULT)
            localIntent.data = Uri.parse("package:" + ApplicationProxy.getInstance().packageName)
        } else { // 4.4以下系统
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (Build.VERSION.SDK_INT >= 9) {
                localIntent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                localIntent.data = Uri.fromParts("package", ApplicationProxy.getInstance().packageName, null)
            } else if (Build.VERSION.SDK_INT <= 8) {
                localIntent.action = Intent.ACTION_VIEW
                localIntent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails")
                localIntent.putExtra("com.android.settings.ApplicationPkgName", ApplicationProxy.getInstance().packageName)
            }
        }
        startActivity(localIntent)
    }

    /**
     * Reads the platform's "status_bar_height" dimension and returns 0 when the resource cannot be
     * found.
     */
    private val statusBarHeight:Int get(){
        var result = 0
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = resources.getDimensionPixelOffset(resourceId)
        }
        return result
    }

    /*********************************EventBus*****************************************************/

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun finish(event: ChatActivityEvent) {
        // Closes the host only when it is a ChatListNewActivity, and runs on the main thread
        // because of ThreadMode.MAIN.
        if (context is ChatListNewActivity) {
            (context as ChatListNewActivity).finish()
        }
    }

    /**
     * Without a thread mode, EventBus calls this on the thread that posted the event.
     */
    @Subscribe
    fun connect(event: NetConnectedEvent) {
        ChatClient.get().checkNetworkConnect()
    }

    /*********************************EventBus*****************************************************/


/*********************************MessageListener*****************************************************/

    private val mMessageListener = object : SimpleMessageListener() {

        // Each callback posts updateChatList to the main looper, so the adapter is changed on the
        // UI thread whatever thread delivers the SDK callback.
        override fun onMessageReceived(list: MutableList<EMMessage>) {
            EMLog.i("ChatList", "receive new message " + list)
            Handler(Looper.getMainLooper()).post { updateChatList() }
        }

        // Calls the SimpleMessageListener handling first, then redraws the list so recalled
        // messages are reflected.
        override fun onMessageRecalled(list: MutableList<EMMessage>) {
            EMLog.i("ChatList", "onMessageRecalled " + list)
            super.onMessageRecalled(list)

            Handler(Looper.getMainLooper()).post { updateChatList() }
        }

        // Command messages also trigger a redraw, because a "[stick]" or "[time]" change can
        // reorder the list.
        override fun onCmdMessageReceived(list: List<EMMessage>) {
            super.onCmdMessageReceived(list)
            Handler(Looper.getMainLooper()).post { updateChatList() }
        }
    }

    /*********************************MessageListener*****************************************************/


}
