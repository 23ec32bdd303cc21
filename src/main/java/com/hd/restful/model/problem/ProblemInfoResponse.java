package com.hd.restful.model.problem;

import java.util.List;

/**
 * Nests problems three levels deep: each Info groups ProblemType entries by source, and each
 * ProblemType lists its Problem items. refresh is the only field toString prints.
 */
public class ProblemInfoResponse {

    public boolean refresh;//Boolean M 是否需要刷新问题列表标识

    public List<Info> info;

    /**
     * Info is a non-static inner class, so creating one needs an enclosing ProblemInfoResponse
     * instance.
     */
    public class Info {
        /**
         * 来源 1：报警；2：停车场
         */
        public int source;
        public String sourceName;

        public List<ProblemType> typeList;//问题类型列表（Array）

    }

    @Override
    public String toString() {
        return "ProblemInfoResponse{" +
                "refresh='" + refresh + '\'' +
                '}';
    }
}
