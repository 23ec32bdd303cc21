/*
 * Stores one entry of the problem bank as a plain mutable record. Each entry has a source and a
 * type, each paired with an int sort key, plus a title, an answer text and a boolean result. There
 * is no logic here; ordering by the sort keys is done by whoever reads the records.
 */
package com.hd.patrolsdk.database.model.problem;

/**
 * 问题库中的一条问题: its source and type (with their sort orders), title and answer.
 */
public class ProblemDB {
    /**
     * Boxed Long, so it can be null until assigned.
     */
    private Long id;
    /** 问题uuid */
    private String problemId;
    /** 来源 */
    private String source;
    /**
     * Sort key for the source. It is a primitive int, so it defaults to 0 when built through the
     * no-argument constructor.
     */
    private int sourceSort;
    /** 类型 */
    private String type;
    /**
     * Sort key for the type, defaulting to 0 the same way as sourceSort.
     */
    private int typeSort;
    /** 问题标题 */
    private String title;
    /** 问题答案 */
    private String content;
    /**
     * A primitive boolean, so it starts false unless set.
     */
    private boolean result;

    public ProblemDB() {
    }

    /**
     * Takes the values in field order. The int arguments sit fourth (sourceSort) and sixth
     * (typeSort), each right after the string they sort, and the boolean comes last.
     */
    public ProblemDB(Long id, String problemId, String source, int sourceSort, String type,
                     int typeSort, String title, String content, boolean result) {
        this.id = id;
        this.problemId = problemId;
        this.source = source;
        this.sourceSort = sourceSort;
        this.type = type;
        this.typeSort = typeSort;
        this.title = title;
        this.content = content;
        this.result = result;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getProblemId() {
        return problemId;
    }

    public void setProblemId(String problemId) {
        this.problemId = problemId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getSourceSort() {
        return sourceSort;
    }

    public void setSourceSort(int sourceSort) {
        this.sourceSort = sourceSort;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getTypeSort() {
        return typeSort;
    }

    public void setTypeSort(int typeSort) {
        this.typeSort = typeSort;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Uses the get prefix for the boolean, so callers read it with getResult.
     */
    public boolean getResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
