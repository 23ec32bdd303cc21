/*
 * Reads every phone entry from the device contacts provider, sorted by display name, and lists
 * each one as its name and number. The number of entries appears in the title.
 */
package com.brirador.wygljava.activity.my;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录: 手机通讯录中的联系人(姓名与电话); 我的页在取得 READ_CONTACTS 权限后打开
 */
public class ContactBackupActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> contacts = new ArrayList<String>();
        // The query runs before setContentView, and a null cursor leaves the list empty.
        Cursor c = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
        if (c != null) {
            while (c.moveToNext()) {
                // Column 0 is the name and column 1 the number, following the projection order. A
                // contact with several numbers appears once per number.
                contacts.add(c.getString(0) + "  " + c.getString(1));
            }
            c.close();
        }

        setContentView(R.layout.a_my_contact_backup);
        mTitleBar = (HomeTitleBar) findViewById(R.id.titleBar);
        mTitleBar.setLeftBtnVisibleFH(View.VISIBLE);
        mTitleBar.setCenterTitle("通讯录(" + contacts.size() + ")");
        ListView lsvContacts = (ListView) findViewById(R.id.lsvContacts);
        // This view is shown when there are no entries, including the case of a null cursor.
        lsvContacts.setEmptyView(findViewById(R.id.empty_txt));
        lsvContacts.setAdapter(new ArrayAdapter<String>(this, R.layout.basic_list_item_line_text, contacts));
    }
}
