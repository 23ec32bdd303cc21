/*
 * A check-house project with its id, name and list of phases; the list screen can expand a project
 * to show those phases.
 */
package com.brirador.delegate.bean.check_house;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 验房项目Bean: a project with its phases
 */
public class CommunityBean implements Serializable {
    public int projectId;
    public String projectName;
    public List<ProjectPhaseListBean> projectPhaseList;
    /**
     * Local only: whether the list shows this project's phases.
     */
    public boolean isExpend;

    public static class ProjectPhaseListBean implements Serializable {
        public int phaseId;
        public String phaseName;
    }
}
