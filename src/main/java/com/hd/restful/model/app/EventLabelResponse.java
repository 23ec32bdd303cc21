/*
 * Reply listing event labels; the outer object only wraps a list of Label entries, each an id and
 * a name.
 */
package com.hd.restful.model.app;

import java.util.List;

public class EventLabelResponse {

    /**
     * Stays null until set, so a missing list and an empty one are different states.
     */
    private List<Label> labels;

    public List<Label> getLabels() {
        return labels;
    }

    public void setLabels(List<Label> labels) {
        this.labels = labels;
    }

    /**
     * Static nested, so a Label can be created without an outer instance.
     */
    public static class Label {
        private String labelId;
        private String labelName;

        public String getLabelId() {
            return labelId;
        }

        public void setLabelId(String labelId) {
            this.labelId = labelId;
        }

        public String getLabelName() {
            return labelName;
        }

        public void setLabelName(String labelName) {
            this.labelName = labelName;
        }
    }
}
