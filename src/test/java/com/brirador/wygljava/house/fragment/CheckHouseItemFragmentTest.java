/*
 * Checks how the house-check fragment, given a room's problem list, tallies problems onto check
 * targets and splits the targets into per-type groups. The fragment is first attached to a running
 * activity with its stage, batch and room arguments. Its private room field is then set by
 * reflection before the target-list callback runs, so the counting sees these problems. The
 * results are read back from each target's count and, again by reflection, from the private
 * grouped list.
 */
package com.brirador.wygljava.house.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.brirador.delegate.bean.check_house.BatchBean;
import com.brirador.delegate.bean.check_house.CheckProblemBean;
import com.brirador.delegate.bean.check_house.CheckProblemTargetBean;
import com.brirador.delegate.bean.check_house.RoomBean;
import com.brirador.delegate.bean.check_house.RoomProblemBean;
import com.brirador.wygljava.house.type.CheckStage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * House check records: a room's problems are counted against their check targets, and the
 * targets are grouped by check type.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckHouseItemFragmentTest {

    /**
     * Builds a bare target carrying only the id and check type, the two values the matching and
     * grouping compare.
     */
    private static CheckProblemTargetBean target(int id, int checkType) {
        CheckProblemTargetBean t = new CheckProblemTargetBean();
        t.id = id;
        t.checkType = checkType;
        return t;
    }

    private static CheckProblemBean problem(int targetId, int checkType) {
        CheckProblemBean p = new CheckProblemBean();
        p.targetId = targetId;
        p.checkType = checkType;
        return p;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void problemsAreCountedPerTargetAndTargetsGroupedByType() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CheckHouseItemFragment fragment = new CheckHouseItemFragment();
        Bundle args = new Bundle();
        args.putSerializable(CheckHouseItemFragment.EXTRA_CHECK_STAGE, CheckStage.CheckTheDetails);
        args.putSerializable(CheckHouseItemFragment.EXTRA_BATCH_BEAN, new BatchBean());
        args.putSerializable(CheckHouseItemFragment.EXTRA_ROOM_BEAN, new RoomBean());
        fragment.setArguments(args);
        // commitNow runs the fragment's lifecycle at once, so its arguments and views are in place
        // before the fields are set and the callback runs.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        RoomProblemBean room = new RoomProblemBean();
        // Three problems name target 7, but one of them has type 2. The assertions expect the wall
        // (7, type 1) to get 2 and the door (8, type 2) to get 1, so the (7, 2) problem counts for
        // neither target.
        room.problemList = Arrays.asList(problem(7, 1), problem(7, 1), problem(8, 2), problem(7, 2));
        Field roomField = CheckHouseItemFragment.class.getDeclaredField("mRoomProblemBean");
        roomField.setAccessible(true);
        roomField.set(fragment, room);

        CheckProblemTargetBean wall = target(7, 1);
        CheckProblemTargetBean floor = target(9, 1);
        CheckProblemTargetBean door = target(8, 2);
        // The fourth target repeats the wall's id and type, yet the expected first group holds
        // only wall and floor, so the duplicate must not appear in the grouping.
        fragment.onGetTargetListSuccess(new ArrayList<>(Arrays.asList(wall, floor, door, target(7, 1))));

        assertEquals(2, wall.mItemCount);
        assertEquals(0, floor.mItemCount);
        assertEquals(1, door.mItemCount);
        Field groupsField = CheckHouseItemFragment.class.getDeclaredField("mTargetList");
        groupsField.setAccessible(true);
        List<List<CheckProblemTargetBean>> groups = (List<List<CheckProblemTargetBean>>) groupsField.get(fragment);
        // Two groups, type 1 then type 2, each keeping the order in which its targets arrived.
        assertEquals(2, groups.size());
        assertEquals(Arrays.asList(wall, floor), groups.get(0));
        assertEquals(Arrays.asList(door), groups.get(1));
    }
}
