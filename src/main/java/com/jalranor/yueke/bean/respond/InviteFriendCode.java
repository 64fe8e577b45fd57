/*
 * Holds invite-code data: the code itself, how it is shared, the inviter's and the user's uid, two
 * totals, and, under list, a pair of reward records. All fields are public with plain getters and
 * setters, and no logic runs here. The nested ListBean groups LadyRewardBean and MenRewardBean,
 * which have identical fields but are separate types, so a value of one cannot be stored where the
 * other is declared.
 */
package com.jalranor.yueke.bean.respond;

public class InviteFriendCode {

    /**
     * Despite its name, list holds a single ListBean object, not a collection. It stays null until
     * set.
     */
    public ListBean list;

    public String inviteCode;//邀请码
    public int type;//邀请类型,1:手机号码,2:短链接
    public String urlInvite;//短链接

    public int parentId;//邀请人uid
    public int level;//code level,1:返点,2:必得

    /**
     * validTotal and inviteTotal are held as Strings, not numbers. Code that adds or compares them
     * must parse them first, for example with Integer.parseInt, which throws on null or
     * non-numeric text.
     */
    public String validTotal;
    public String inviteTotal;
    public int uid;//我的uid

    public String getInviteCode() {
        return inviteCode;
    }

    public String getInviteTotal() {
        return inviteTotal;
    }

    public int getLevel() {
        return level;
    }

    public ListBean getList() {
        return list;
    }

    public int getParentId() {
        return parentId;
    }

    public int getType() {
        return type;
    }

    public int getUid() {
        return uid;
    }

    public String getUrlInvite() {
        return urlInvite;
    }

    public String getValidTotal() {
        return validTotal;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setInviteTotal(String inviteTotal) {
        this.inviteTotal = inviteTotal;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setList(ListBean list) {
        this.list = list;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUrlInvite(String urlInvite) {
        this.urlInvite = urlInvite;
    }

    public void setValidTotal(String validTotal) {
        this.validTotal = validTotal;
    }

    /**
     * Pairs a LadyRewardBean with a MenRewardBean. Each record carries its own gender field, and
     * nothing here checks that it agrees with the slot it sits in.
     */
    public static class ListBean {

        public LadyRewardBean ladyReward;

        public MenRewardBean menReward;

        public LadyRewardBean getLadyReward() {
            return ladyReward;
        }

        public MenRewardBean getMenReward() {
            return menReward;
        }

        public void setLadyReward(LadyRewardBean ladyReward) {
            this.ladyReward = ladyReward;
        }

        public void setMenReward(MenRewardBean menReward) {
            this.menReward = menReward;
        }

        /**
         * Reward record with four int fields: cash, senlinbiNum, gender and rewardType. It mirrors
         * MenRewardBean field for field, but a field added to one class is not added to the other.
         */
        public static class LadyRewardBean {
            public int cash;
            public int senlinbiNum;
            public int gender;
            public int rewardType;

            public int getCash() {
                return cash;
            }

            public int getGender() {
                return gender;
            }

            public int getRewardType() {
                return rewardType;
            }

            public int getSenlinbiNum() {
                return senlinbiNum;
            }

            public void setCash(int cash) {
                this.cash = cash;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public void setRewardType(int rewardType) {
                this.rewardType = rewardType;
            }

            public void setSenlinbiNum(int senlinbiNum) {
                this.senlinbiNum = senlinbiNum;
            }
        }

        /**
         * Has the same four int fields as LadyRewardBean in a separate class. Keep the two in step
         * by hand whenever a field changes.
         */
        public static class MenRewardBean {
            public int cash;
            public int senlinbiNum;
            public int gender;
            public int rewardType;

            public int getCash() {
                return cash;
            }

            public int getGender() {
                return gender;
            }

            public int getRewardType() {
                return rewardType;
            }

            public int getSenlinbiNum() {
                return senlinbiNum;
            }

            public void setCash(int cash) {
                this.cash = cash;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public void setRewardType(int rewardType) {
                this.rewardType = rewardType;
            }

            public void setSenlinbiNum(int senlinbiNum) {
                this.senlinbiNum = senlinbiNum;
            }
        }
    }


}
