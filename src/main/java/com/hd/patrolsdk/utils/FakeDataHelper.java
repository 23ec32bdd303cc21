/*
 * Builds fixed sample data for screens and parsing. It provides five open and five finished tasks,
 * seven accounts with tokens, and a push message written as a JSON string. Every method creates
 * new objects on each call. Nothing in this class reads or changes the isSmartVillage flag.
 */
package com.hd.patrolsdk.utils;

import com.hd.patrolsdk.database.model.InsTask;
import com.hd.patrolsdk.ui.AccountEntity;

import java.util.ArrayList;
import java.util.List;

public class FakeDataHelper {
    /**
     * Public mutable switch, true by default; this class only declares it.
     */
    public static boolean isSmartVillage = true;

    /**
     * Appends to the caller's lists without clearing them, so each call adds five more tasks to
     * each list.
     */
    public static void add( List<InsTask> tasks, List<InsTask> finishedTasks){
        // Open tasks use indices 0 to 4, giving event ids "0x000" to "0x004", and all share one
        // send time.
        for(int i = 0; i< 5; i ++){
            InsTask task = new InsTask();
            task.setPicUrl("http://img5.imgtn.bdimg.com/it/u=3300305952,1328708913&fm=26&gp=0.jpg");
            task.setAssistPerson("assistPerson");
            task.setEventId("0x00"+i);
            task.setEventAddr("三期2栋3单元");
            task.setMessageContent("有人跳水，赶紧来救命！");
            task.setSendTime(1560830147000L);
            tasks.add(task);
        }
        // Starting at 5 keeps finished-task ids, "0x005" to "0x009", distinct from the open ones.
        for(int i = 5; i< 10; i ++){
            InsTask task = new InsTask();
            task.setPicUrl("http://img5.imgtn.bdimg.com/it/u=3300305952,1328708913&fm=26&gp=0.jpg");
            task.setAssistPerson("assistPerson");
            task.setEventId("0x00"+i);
            task.setEventAddr("三期2栋3单元");
            task.setMessageContent("已完成任务有人跳水，赶紧来救命！");
            task.setFinishPicUrl("http://img5.imgtn.bdimg.com/it/u=3300305952,1328708913&fm=26&gp=0.jpg");
            // Finished tasks get a finish time of 0 and a finish picture, but no send time is set
            // for them.
            task.setFinishTime(0L);
            finishedTasks.add(task);
        }
    }

    /**
     * Returns seven unselected accounts in a fixed order. Each token is the same fixed prefix
     * followed by the account number, so tokens stay unique as long as the account numbers do.
     */
    public static List<AccountEntity> getAccountEntity(){
        List<AccountEntity> arr = new ArrayList<>();
        AccountEntity ai = new AccountEntity();
        ai.setAccount("080808081");
        ai.setSelected(false);
        ai.setToken("eyJhbGciOiJSUzUxMiJ9.080808081");
        arr.add(ai);

        ai = new AccountEntity();
        ai.setAccount("070795271");
        ai.setSelected(false);
        ai.setToken("eyJhbGciOiJSUzUxMiJ9.070795271");
        arr.add(ai);

        ai = new AccountEntity();
        ai.setAccount("080811221");
        ai.setSelected(false);
        ai.setToken("eyJhbGciOiJSUzUxMiJ9.080811221");
        arr.add(ai);

        ai = new AccountEntity();
        ai.setAccount("080833441");
        ai.setSelected(false);
        ai.setToken("eyJhbGciOiJSUzUxMiJ9.080833441");
        arr.add(ai);

        ai = new AccountEntity();
        ai.setAccount("112233441");
        ai.setSelected(false);
        ai.setToken("eyJhbGciOiJSUzUxMiJ9.112233441");
        arr.add(ai);

        ai = new AccountEntity();
        ai.setAccount("1234567890");
        ai.setSelected(false);
        ai.setToken("eyJhbGciOiJSUzUxMiJ9.1234567890");
        arr.add(ai);

        ai = new AccountEntity();
        ai.setAccount("0123456789");
        ai.setSelected(false);
        ai.setToken("eyJhbGciOiJSUzUxMiJ9.0123456789");
        arr.add(ai);
        return arr;
    }

    public static String getPushMsg(){
        // The message has top-level event type, message id, title, accounts and push type fields
        // around a payload object that holds the task details. Several key names include a
        // trailing space inside the quotes, and eventTime and sendTime are quoted strings rather
        // than numbers, with a leading space in sendTime.
        String msg = "{\n" +
                "\t\t\"eventTypeID \": 70010,\n" +
                "\t\t\"messageID \": \"366 c26d973f64c278ff36573dc62639f \",\n" +
                "\t\t\"payload \": {\n" +
                "\t\t\t\"eventAddr \": \"狗狗书籍下载 \",\n" +
                "\t\t\t\"eventId \": \"b0bfd6c2c4ac47fabe0f287023a17993 \",\n" +
                "\t\t\t\"eventTime \": \"1560221428000\",\n" +
                "\t\t\t\"messageContent\": \"巡更账号你好，监控中心指派你到狗狗书籍下载处理【巡更报事】，请立即前往。\",\n" +
                "\t\t\t\"messageId\": \"e5036aff047d44aa8dd4f41eaf3e428b\",\n" +
                "\t\t\t\"msgStatus\": 0,\n" +
                "\t\t\t\"picUrl\": \"http://oss-bucket.example/87166a9ca96de291f69ab02dc79e60cc?Expires=1718705365&OSSAccessKeyId=YOUR_ACCESS_KEY_ID&Signature=YOUR_SIGNATURE\",\n" +
                "\t\t\t\"sendTime\": \" 1561025365926\",\n" +
                "\t\t\t\"type\": \"3\",\n" +
                "\t\t\t\"userId\": \"080808081\"\n" +
                "\t\t},\n" +
                "\t\t\"title\": \"派遣保安\",\n" +
                "\t\t\"accounts\": \"\",\n" +
                "\t\t\"messagePushType \": \"LIST \"\n" +
                "}";

        // Returns a new string holding the same text on every call.
        return msg;
    }
}
