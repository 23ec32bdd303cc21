/*
 * Keeps downloaded quality revise orders in a local SQLite table through EntitySql, plus a one-row
 * table that holds the downloaded reason and solution options as JSON. Every read goes through
 * query, which lets EntitySql map each row and then reloads PlanSolutionList from its JSON column.
 * Every write goes through save, which replaces the row with the same key. Filters are SQL
 * fragments that start with " and ", use the alias a, and test the status column chosen at
 * construction.
 */
package com.brirador.wygljava.agent.data.bean.qualityRevise;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSON;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.helper.EntitySql;
import com.brirador.wygljava.agent.util.DataUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 本机的品质整改单(按 ID): 下载后存入, 整改后 IsNeedUpLoad=1 待上传, 上传后回 0.
 * 列表按状态(ReviseStatus)、是否超时(整改期限 ReviseLimit 早于现在为超时)、项目筛选并排序.
 */
public class Hx_B_QualityPlanRevise_Sql extends SQLiteOpenHelper {
    protected static final String TABLE = "Wygl_Quality_ReviseAndReview";
    private static final String REASON_TABLE = "Wygl_Quality_ReviseReason";
    private static Hx_B_QualityPlanRevise_Sql instance;
    private final String statusColumn;

    protected Hx_B_QualityPlanRevise_Sql(Context context, String dbName, String statusColumn) {
        // Holds only the application context, so the process-wide instance does not keep the
        // caller's Context alive; with version 1 and an empty onUpgrade, onCreate is the only
        // place the schema is built.
        super(context.getApplicationContext(), dbName, null, 1);
        this.statusColumn = statusColumn;
    }

    public static synchronized Hx_B_QualityPlanRevise_Sql getInstance(Context context) {
        if (instance == null) {
            instance = new Hx_B_QualityPlanRevise_Sql(context, "wygl_quality_revise.db", "ReviseStatus");
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        EntitySql.createTable(db, TABLE, HX_B_QualityReviseAndReview.class);
        // 选中的整改措施 (列表) 存为 JSON 文本
        db.execSQL("alter table " + TABLE + " add column PlanSolutionList text");
        db.execSQL("create table " + REASON_TABLE + " (ID integer primary key, Content text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private List<HX_B_QualityReviseAndReview> query(String condition, String order, ReturnCodeE rc) {
        SQLiteDatabase db = getReadableDatabase();
        List<HX_B_QualityReviseAndReview> list = EntitySql.query(db, TABLE, condition, order, 0, 0, HX_B_QualityReviseAndReview.class, rc);
        for (HX_B_QualityReviseAndReview e : list) {
            // A second lookup per row reads the JSON column by ID and parses it into an untyped
            // list; a NULL column leaves whatever EntitySql set.
            Cursor c = db.rawQuery("select PlanSolutionList from " + TABLE + " where ID=?", new String[]{String.valueOf(e.ID)});
            if (c.moveToFirst() && !c.isNull(0)) {
                e.PlanSolutionList = JSON.parseArray(c.getString(0));
            }
            c.close();
        }
        return list;
    }

    private static long save(SQLiteDatabase db, HX_B_QualityReviseAndReview e) {
        ContentValues cv = EntitySql.values(e);
        // Overwrites the entity-mapped value with JSON text, and a null list stays NULL; the
        // return is the row id, or -1 when the insert fails.
        cv.put("PlanSolutionList", e.PlanSolutionList == null ? null : JSON.toJSONString(e.PlanSolutionList));
        return db.insertWithOnConflict(TABLE, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** 待处理(状态 0)的全部单 */
    public List<HX_B_QualityReviseAndReview> GetPlanLocal(ReturnCodeE rc) {
        return query(" and a." + statusColumn + "=0", "a.ID", rc);
    }

    /**
     * orderBy: 1 检查项目, 3 整改期限, 其他按 ID; isDelay: 1 超时, 0 未超时, -99 不限;
     * precinctID 0 为全部项目. dateAfter 由调用方在内存中筛选.
     */
    public List<HX_B_QualityReviseAndReview> GetPlanLocalByQuery(ReturnCodeE rc, int status, int orderBy, int isDelay,
                                                                 int dateAfter, int precinctID) {
        // The limit test compares text, so it relies on ReviseLimit being stored in this same
        // yyyy-MM-dd HH:mm:ss form. Example: status 0, precinctID 5 and isDelay 1 give " and
        // a.ReviseStatus=0 and a.PrecinctID=5 and a.ReviseLimit<" followed by the quoted current
        // time. isDelay -99 adds no limit clause, and precinctID 0 adds no precinct clause.
        String now = DataUtils.getDateStrFormat(new Date(), "yyyy-MM-dd HH:mm:ss");
        String condition = " and a." + statusColumn + "=" + status
                + (precinctID > 0 ? " and a.PrecinctID=" + precinctID : "")
                + (isDelay == 1 ? " and a.ReviseLimit<'" + now + "'" : isDelay == 0 ? " and a.ReviseLimit>='" + now + "'" : "");
        // orderBy 2, or any value other than 1 and 3, falls back to ID order.
        String order = orderBy == 1 ? "a.ItemName" : orderBy == 3 ? "a.ReviseLimit" : "a.ID";
        return query(condition, order, rc);
    }

    public List<HX_B_QualityReviseAndReview> GetPlanNeedUpLoad(ReturnCodeE rc) {
        return query(" and a.IsNeedUpLoad=1", "a.ID", rc);
    }

    public ReturnCodeE updateHX_B_QualityRevise(HX_B_QualityReviseAndReview e, ReturnCodeE rc) {
        rc.Code = save(getWritableDatabase(), e) >= 0 ? 1 : -1;
        return rc;
    }

    /** 存入下载的单(本机已改、待上传的不覆盖), 返回本机的全部单 */
    public List<HX_B_QualityReviseAndReview> Get_DownRevisePlanFromLocal(List<HX_B_QualityReviseAndReview> list, ReturnCodeE rc) {
        SQLiteDatabase db = getWritableDatabase();
        // IDs still flagged for upload are read before the transaction starts. A downloaded order
        // with one of these IDs is skipped: local order 7, edited offline, keeps its edits even if
        // the download also contains order 7.
        List<Integer> pending = new ArrayList<Integer>();
        for (HX_B_QualityReviseAndReview e : GetPlanNeedUpLoad(rc)) {
            pending.add(e.ID);
        }
        // All saves commit together; if one throws, endTransaction rolls every save back and the
        // exception reaches the caller before rc.Code is set to 1 here.
        db.beginTransaction();
        try {
            for (HX_B_QualityReviseAndReview e : list) {
                if (!pending.contains(e.ID)) {
                    save(db, e);
                }
            }
            db.setTransactionSuccessful();
            rc.Code = 1;
        } finally {
            db.endTransaction();
        }
        // Returns every local order, not only the downloaded ones; rc is handed to this query as
        // well.
        return query("", "a.ID", rc);
    }

    public HX_B_QualityReviseAndReview GetRevisePlanByQueryID(int id, ReturnCodeE rc) {
        List<HX_B_QualityReviseAndReview> list = query(" and a.ID=" + id, null, rc);
        return list.isEmpty() ? null : list.get(0);
    }

    public int getUnCheckedReviseCount(int status, ReturnCodeE rc) {
        return EntitySql.count(getReadableDatabase(), TABLE, " and a." + statusColumn + "=" + status, rc);
    }

    /** 最近的一张待处理单; 没有时为 null */
    public HX_B_QualityReviseAndReview GetLastPlanLocal(ReturnCodeE rc) {
        // Newest PlanDate comes first, ties go to the highest ID, and only the first row is kept.
        List<HX_B_QualityReviseAndReview> list = query(" and a." + statusColumn + "=0", "a.PlanDate desc, a.ID desc", rc);
        return list.isEmpty() ? null : list.get(0);
    }

    /** 整改原因与措施的选项(原样保存) */
    public ReturnCodeE saveReviseReasonAndSolution(List records, ReturnCodeE rc) {
        ContentValues cv = new ContentValues();
        // The key is always 1, so each save replaces the previous list instead of adding a row.
        cv.put("ID", 1);
        cv.put("Content", JSON.toJSONString(records));
        rc.Code = getWritableDatabase().insertWithOnConflict(REASON_TABLE, null, cv, SQLiteDatabase.CONFLICT_REPLACE) >= 0 ? 1 : -1;
        return rc;
    }

    /** 下载保存的整改原因与措施的选项; 未下载时为空 */
    public List<HX_B_QualityReviseReasonAndSolution> GetReviseReasonAndSolution() {
        Cursor c = getReadableDatabase().rawQuery("select Content from " + REASON_TABLE + " where ID=?", new String[]{"1"});
        try {
            // Parsed as HX_B_QualityReviseReasonAndSolution whatever element type was saved; the
            // list is empty when nothing has been stored yet.
            return c.moveToFirst() ? JSON.parseArray(c.getString(0), HX_B_QualityReviseReasonAndSolution.class)
                    : new ArrayList<HX_B_QualityReviseReasonAndSolution>();
        } finally {
            c.close();
        }
    }
}
