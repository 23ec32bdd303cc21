/*
 * Checks that a chat user saved through TmpPmloginDataManager comes back with its IM id and
 * password, even with no nickname set. The save and the read both run while the user database for
 * "lisi" is open and holds a current-user row.
 */
package com.hd.patrolsdk.base.service;

import com.hd.patrolsdk.database.manager.DatabaseManager;
import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.database.model.login.CurrentUserDB;
import com.hd.restful.model.bean.ImUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class TmpPmloginDataManagerTest {

    @Test
    public void savedChatUserWithoutNicknameIsReadBack() {
        // The user database is opened before the current user is inserted. DatabaseManagerTest
        // shows that clearing the user session also empties getCurrentUser, so that row lives in
        // the session opened here.
        DatabaseManager.get().openUserDB(RuntimeEnvironment.getApplication(), "lisi");
        CurrentUserManager.get().insertCurrentUser(new CurrentUserDB(null, "tok-2", "lisi", null, null, null, null, null, null, null, 0L));
        ImUser user = new ImUser();
        user.uuid = "u-2";
        user.userId = "lisi";
        user.imUuid = "im-2";
        user.userName = "lisi";
        user.password = "pw-2";
        // nickName is left unset on purpose, since that is the case this test pins down.
        TmpPmloginDataManager.saveImUser(user);

        ImUser back = TmpPmloginDataManager.getImUser();
        assertNotNull(back);
        assertEquals("im-2", back.imUuid);
        assertEquals("pw-2", back.password);
    }
}
