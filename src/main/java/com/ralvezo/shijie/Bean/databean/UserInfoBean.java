/*
 * Models the current user's profile as code, msg and one DataBean. The DataBean holds the identity
 * and verification flags as ints, the score and level, and two upgrade floor limits, all read
 * through getters only.
 */
package com.ralvezo.shijie.Bean.databean;

/**
 * Response of the current user's profile.
 */
public class UserInfoBean {

    private int code;

    private String msg;

    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String userType; //用户身份

        private int realNameFlag; //是否实名 0:未 1:已

        /**
         * upgradeMaFloorLimit and upgradeGaFloorLimit are two separate int thresholds, and nothing
         * here ties them to userType or userLevel.
         */
        private int upgradeMaFloorLimit;

        private int upgradeGaFloorLimit;

        private int score;

        private String uuid;

        private String name;

        private int userLevel;

        private int isLegalPerson; //是否法人认证 1:已认证

        /**
         * Received as its own value rather than computed from score here, so it can differ from
         * any local arithmetic on score.
         */
        private int upgradeScore; //距离下一级还差的积分

        public String getUserType() {
            return userType;
        }

        public int getRealNameFlag() {
            return realNameFlag;
        }

        public int getUpgradeMaFloorLimit() {
            return upgradeMaFloorLimit;
        }

        public int getUpgradeGaFloorLimit() {
            return upgradeGaFloorLimit;
        }

        public int getScore() {
            return score;
        }

        public String getUuid() {
            return uuid;
        }

        public String getName() {
            return name;
        }

        public int getUserLevel() {
            return userLevel;
        }

        public int getIsLegalPerson() {
            return isLegalPerson;
        }

        public int getUpgradeScore() {
            return upgradeScore;
        }
    }
}
