/*
 * Shows the chat list by placing a ChatListFragment into the containerFL view of the chat list
 * layout.
 */
package com.hd.patrolsdk.modules.chat.view.activity

import android.os.Bundle
import android.support.v4.app.FragmentActivity

import com.hd.patrolsdk.R

class ChatListNewActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chatlist)
        val chatListFragment = ChatListFragment.newInstance()
        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores the earlier one and adding again would make a second copy.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(R.id.containerFL, chatListFragment, null).commit()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }
}
