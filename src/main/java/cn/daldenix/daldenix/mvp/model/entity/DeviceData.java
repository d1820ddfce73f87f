/*
 * Groups two plain data holders that have no behaviour of their own. MeasureData carries the
 * profile and weight fields of one user. Its ids, avatar icon and is_add flag can be changed,
 * while the other fields are only read here. DeviceUser pairs a user id with an avatar icon, and
 * its icon can be changed after construction.
 */
package cn.daldenix.daldenix.mvp.model.entity;

/**
 * Users as a shared scale stores them: the measuring users of each account (MeasureData) and the
 * avatar each user has on the scale (DeviceUser, kept in the device's ext data).
 */
public class DeviceData {

    /**
     * One measuring user of a scale, as the server lists it per account.
     */
    public static class MeasureData {
        /**
         * suid and account_id are boxed Longs, so they are null until set rather than 0.
         */
        private Long suid;
        private Long account_id;
        private String nickname;
        private int sex;
        private String birthday;
        private int height;
        private int people_type;
        private String photo;
        private int avatar_icon;
        /**
         * The current and start weights are doubles but target_weight is a float, so comparisons
         * with it widen the float and may show rounding in the last digits.
         */
        private double current_weight;
        private double start_weight;
        private float target_weight;
        private String device_pic_url;
        private int is_msuid;
        /**
         * is_add has a setter, so code holding a MeasureData can flip this local flag without
         * touching the profile fields.
         */
        private boolean is_add;
        private long created_at;

        public Long getSuid() {
            return suid;
        }

        public void setSuid(Long suid) {
            this.suid = suid;
        }

        public Long getAccount_id() {
            return account_id;
        }

        public void setAccount_id(Long account_id) {
            this.account_id = account_id;
        }

        public String getNickname() {
            return nickname;
        }

        public int getSex() {
            return sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public int getHeight() {
            return height;
        }

        public int getPeople_type() {
            return people_type;
        }

        public String getPhoto() {
            return photo;
        }

        public int getAvatar_icon() {
            return avatar_icon;
        }

        public void setAvatar_icon(int avatar_icon) {
            this.avatar_icon = avatar_icon;
        }

        public double getCurrent_weight() {
            return current_weight;
        }

        public double getStart_weight() {
            return start_weight;
        }

        public float getTarget_weight() {
            return target_weight;
        }

        public String getDevice_pic_url() {
            return device_pic_url;
        }

        /**
         * 1 marks the main user of the scale's owner account.
         */
        public int getIs_msuid() {
            return is_msuid;
        }

        public boolean isIs_add() {
            return is_add;
        }

        public void setIs_add(boolean is_add) {
            this.is_add = is_add;
        }

        /**
         * When the user was created, in milliseconds.
         */
        public long getCreated_at() {
            return created_at;
        }
    }

    /**
     * A user added to a scale, with the avatar icon shown for it there.
     */
    public static class DeviceUser {
        /**
         * avatar_icon can be changed through its setter, but this class offers no getter for it;
         * only suid can be read back.
         */
        private Long suid;
        private int avatar_icon;

        public DeviceUser(Long suid, int avatar_icon) {
            this.suid = suid;
            this.avatar_icon = avatar_icon;
        }

        public Long getSuid() {
            return suid;
        }

        public void setAvatar_icon(int avatar_icon) {
            this.avatar_icon = avatar_icon;
        }
    }
}
