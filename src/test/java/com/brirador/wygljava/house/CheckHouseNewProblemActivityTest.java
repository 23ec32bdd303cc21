/*
 * Walks CheckHouseNewProblemActivity through adding one problem. A submit with no mark is
 * rejected. The location is then marked on a floor plan, and part, target, standard problem and
 * mend unit are each chosen. A submit without a description is rejected, and the final submit
 * posts to checkresult/add. Each child screen is built from the intent the problem screen started,
 * and its result is passed back with receiveResult. LocalServers answers every lookup and records
 * the raw requests so the posted JSON can be read afterwards.
 */
package com.brirador.wygljava.house;

import static com.brirador.wygljava.activity.service.ServiceDetailTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.delegate.bean.check_house.RoomProblemBean;
import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.R;
import com.brirador.wygljava.house.type.CheckStage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

/** 新增问题 in a room: marked on its floor plan, part, target, attention and unit chosen, described, then sent to checkresult/add. */
@RunWith(RobolectricTestRunner.class)
public class CheckHouseNewProblemActivityTest {
    private LocalServers servers;

    @After
    public void tearDown() {
        servers.stop();
    }

    /**
     * Wraps data in the success envelope (resultCode 200) that every lookup here returns.
     */
    private static String ok(String data) {
        return "{\"resultCode\":\"200\",\"resultMsg\":\"成功\",\"resultData\":" + data + "}";
    }

    /** A tap; ButterKnife takes the next one once the main looper has run. */
    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a field, picks the row with this name on the choice screen it opens and hands the choice back. */
    private void pick(Activity problem, int field, String name) throws Exception {
        // Opens the choice screen from the intent the field started, so it gets the same extras
        // the app would pass.
        tap(problem, field);
        Intent open = Shadows.shadowOf(problem).getNextStartedActivityForResult().intent;
        ActivityController<CheckHouseSelectParamActivity> shown = Robolectric.buildActivity(CheckHouseSelectParamActivity.class, open).setup();
        Activity choices = shown.get();
        ListView list = choices.findViewById(R.id.list_view);
        // The choice list loads from the fake server asynchronously, so the test waits until it
        // has rows.
        waitFor(() -> list.getCount() > 0);
        for (int i = 0; i < list.getCount(); i++) {
            // Rows are matched by name with CheckHouseSelectParamActivity.getName, and every match
            // is clicked. With duplicate names, the last click decides the result.
            if (name.equals(CheckHouseSelectParamActivity.getName(list.getItemAtPosition(i)))) list.performItemClick(null, i, i);
        }
        // Hands back whatever result code and intent the choice screen set.
        Shadows.shadowOf(problem).receiveResult(open, Shadows.shadowOf(choices).getResultCode(), Shadows.shadowOf(choices).getResultIntent());
        // The choice screen is destroyed before the next pick builds a new one.
        shown.pause().stop().destroy();
        assertEquals(name, ((TextView) problem.findViewById(field)).getText().toString());
    }

    @Test
    public void markedAndChosenProblemIsAdded() throws Exception {
        servers = new LocalServers();
        // Each lookup returns exactly one row, so each pick has one match. The IDs 61, 801 and 71
        // are what the add request must carry.
        servers.reply("/getPositionByHouseId", ok("[{\"position\":1,\"positionName\":\"卫生间\"}]"));
        servers.reply("/getTargetByBatchId", ok("[{\"id\":61,\"checktargetName\":\"地漏\",\"checkType\":1,\"checkTypeName\":\"给排水\"}]"));
        servers.reply("/getStandardproblemListByTargetId", ok("[{\"id\":801,\"problemContent\":\"地漏返味\",\"problemLevelName\":\"一般\"}]"));
        servers.reply("/selectUnitByProjectId", ok("[{\"id\":71,\"unitName\":\"中建三局\",\"unitType\":1}]"));
        servers.reply("/checkresult/add", ok("1"));
        // The room has one floor plan, layout image 51, with no marks and no problems. Its image
        // URL points at the fake server.
        RoomProblemBean room = new RoomProblemBean();
        RoomProblemBean.FloorPlanBean plan = new RoomProblemBean.FloorPlanBean();
        plan.layoutImgId = 51;
        plan.layoutImgUrl = servers.base + "img/layout51.png";
        plan.layoutProblemXy = new ArrayList<>();
        room.problemXYList = new ArrayList<>(Collections.singletonList(plan));
        room.problemList = new ArrayList<>();
        Intent it = new Intent(RuntimeEnvironment.getApplication(), CheckHouseNewProblemActivity.class)
                .putExtra("extra_room_id", 7021).putExtra("extra_batch_id", 31)
                .putExtra("extra_check_stage", CheckStage.CheckTheDetails).putExtra("extra_room_problem_bean", room);
        Activity problem = Robolectric.buildActivity(CheckHouseNewProblemActivity.class, it).setup().get();
        // Runs the work posted during startup before the first tap.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        tap(problem, R.id.tv_submit);
        assertEquals("请标注问题", ShadowToast.getTextOfLatestToast());

        tap(problem, R.id.tv_mark_location);
        Intent markIntent = Shadows.shadowOf(problem).getNextStartedActivityForResult().intent;
        ActivityController<CheckHouseMarkProblemLocationActivity> marking = Robolectric.buildActivity(CheckHouseMarkProblemLocationActivity.class, markIntent).setup();
        Activity mark = marking.get();
        ImageView floorPlan = (ImageView) ((ViewPager) mark.findViewById(R.id.view_pager)).getChildAt(0);
        // A 200×100 bitmap replaces the floor-plan image so the view has content to touch. Running
        // the looper lets layout give it a width and height.
        floorPlan.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        // Touches the centre. A DOWN and an UP at the same point, 50 ms apart, form one tap that
        // places a mark.
        float x = floorPlan.getWidth() / 2f, y = floorPlan.getHeight() / 2f;
        floorPlan.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        floorPlan.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The title's right button accepts the mark and sets the result that is passed back next.
        mark.findViewById(R.id.tv_page_right).performClick();
        Shadows.shadowOf(problem).receiveResult(markIntent, Shadows.shadowOf(mark).getResultCode(), Shadows.shadowOf(mark).getResultIntent());
        marking.pause().stop().destroy();
        assertEquals("已标注", ((TextView) problem.findViewById(R.id.tv_mark_location)).getText().toString());

        // The picks go part, target, attention, then unit, the same order as the lookups above:
        // position, target by batch, standard problem by target, unit.
        pick(problem, R.id.tv_problem_part, "卫生间");
        pick(problem, R.id.tv_problem_target, "地漏");
        pick(problem, R.id.tv_problem_attention, "地漏返味");
        pick(problem, R.id.tv_response_department, "中建三局");
        tap(problem, R.id.tv_submit);
        // Everything is filled in except the description, so this submit is rejected too.
        assertEquals("请输入描述说明", ShadowToast.getTextOfLatestToast());
        ((TextView) problem.findViewById(R.id.et_description)).setText("地漏无存水弯");
        tap(problem, R.id.tv_submit);
        // The add request is sent asynchronously, and the screen finishes only after it.
        waitFor(problem::isFinishing);

        String sent = null;
        // Keeps the last recorded add request and cuts it at the first '{', so only the JSON body
        // is parsed.
        for (String r : servers.requests) if (r.contains("/checkresult/add")) sent = r.substring(r.indexOf('{'));
        JSONObject added = JSON.parseObject(sent);
        // houseId comes from extra_room_id, the three IDs come from the picks, and layoutimgId
        // comes from the marked floor plan.
        assertEquals(7021, added.getIntValue("houseId"));
        assertEquals(61, added.getIntValue("targetId"));
        assertEquals(801, added.getIntValue("standardProblemid"));
        assertEquals(71, added.getIntValue("mendUnitid"));
        assertEquals(51, added.getJSONArray("checkRersultxyList").getJSONObject(0).getIntValue("layoutimgId"));
        assertEquals("地漏无存水弯", added.getString("checkMemo"));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(problem).getResultCode());
    }
}
