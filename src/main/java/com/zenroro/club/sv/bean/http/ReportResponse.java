package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.common.net.HttpBaseResponse;
import java.util.List;

/**
 * Answer of /user/reportCfg: the report reasons.
 */
public class ReportResponse extends HttpBaseResponse {
    private ReportData data;

    public ReportData getData() {
        return data;
    }

    public static class ReportData {
        private List<ReportContent> list;

        public List<ReportContent> getList() {
            return list;
        }
    }

    /**
     * click is the only field with a setter, so it can change after parsing while rid and name
     * stay as built.
     */
    public static class ReportContent {
        private int rid;
        private String name;
        private boolean click;

        public int getRid() {
            return rid;
        }

        public String getName() {
            return name;
        }

        public boolean isClick() {
            return click;
        }

        public void setClick(boolean click) {
            this.click = click;
        }
    }
}
