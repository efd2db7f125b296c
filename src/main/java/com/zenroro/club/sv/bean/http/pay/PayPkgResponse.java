package com.zenroro.club.sv.bean.http.pay;

import com.zenroro.club.sv.common.net.HttpBaseResponse;
import java.util.List;

/**
 * Answer of the recharge packages.
 */
public class PayPkgResponse extends HttpBaseResponse {
    private PayPkgData data;

    public PayPkgData getData() {
        return data;
    }

    public static class PayPkgData {
        private List<PayPkg> list;

        public List<PayPkg> getList() {
            return list;
        }
    }

    public static class PayPkg {
        private int id;
        private String title;
        private String subtitle;
        private String bgcolor;
        /**
         * countdown keeps the answer's value. countdownGetTime has a setter and can be stamped on
         * the client. Both are longs.
         */
        private long countdown;
        private long countdownGetTime;
        private int paycoin;
        /**
         * The contents of the package, one PayPkgDetail row each; may be null.
         */
        private List<PayPkgDetail> detail;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getBgcolor() {
            return bgcolor;
        }

        public long getCountdown() {
            return countdown;
        }

        public long getCountdownGetTime() {
            return countdownGetTime;
        }

        public void setCountdownGetTime(long countdownGetTime) {
            this.countdownGetTime = countdownGetTime;
        }

        public int getPaycoin() {
            return paycoin;
        }

        public List<PayPkgDetail> getDetail() {
            return detail;
        }
    }

    public static class PayPkgDetail {
        private String pic;
        private String info;
        /**
         * info and info1 are two separate texts of one detail row.
         */
        private String info1;
        private String desc;

        public String getPic() {
            return pic;
        }

        public String getInfo() {
            return info;
        }

        public String getInfo1() {
            return info1;
        }

        public String getDesc() {
            return desc;
        }
    }
}
