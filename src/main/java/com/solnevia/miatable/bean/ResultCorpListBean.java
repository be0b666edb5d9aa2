/*
 * Describes one corporation entry and the current user's relation to it, and can be passed between
 * Android components through Parcelable. An instance is either filled field by field through
 * setters or rebuilt by CREATOR from a Parcel that writeToParcel produced. Both sides list the
 * fifteen fields in one fixed order with matching types, because reading is positional.
 * isIs_corp_admin derives admin status from role rather than storing it.
 */
package com.solnevia.miatable.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ResultCorpListBean implements Parcelable {

    /**
     * The id and time fields are longs and are parcelled with writeLong/readLong, so changing a
     * type here means changing both parcel methods together.
     */
    private long corp_id;
    private long user_id;
    private String corp_name;
    private long add_time;
    private long balance;
    private long update_time;
    private String creator_name;
    private String create_time;

    private int applying_member_count;
    private int category;
    private int corp_type;
    /**
     * Stored in the parcel as a single byte rather than as a boolean.
     */
    private boolean is_default;
    private String logo_url;
    private int role;
    private String short_name;

    @Override
    public String toString() {
        return "ResultCorpListBean{" +
                "corp_id=" + corp_id +
                ", user_id=" + user_id +
                ", corp_name='" + corp_name + '\'' +
                ", add_time=" + add_time +
                ", update_time=" + update_time +
                ", creator_name='" + creator_name + '\'' +
                ", applying_member_count=" + applying_member_count +
                ", category=" + category +
                ", corp_type=" + corp_type +
                ", is_default=" + is_default +
                ", logo_url='" + logo_url + '\'' +
                ", role=" + role +
                ", short_name='" + short_name + '\'' +
                '}';
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public long getBalance() {
        return balance;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public String getCreator_name() {
        return creator_name;
    }

    public void setCreator_name(String creator_name) {
        this.creator_name = creator_name;
    }

    public int getApplying_member_count() {
        return applying_member_count;
    }

    public void setApplying_member_count(int applying_member_count) {
        this.applying_member_count = applying_member_count;
    }

    public long getCorp_id() {
        return corp_id;
    }

    public void setCorp_id(long corp_id) {
        this.corp_id = corp_id;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getCorp_name() {
        return corp_name;
    }

    public void setCorp_name(String corp_name) {
        this.corp_name = corp_name;
    }

    public long getAdd_time() {
        return add_time;
    }

    public void setAdd_time(long add_time) {
        this.add_time = add_time;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    /**
     * Leaves the numeric fields at 0, is_default false and the strings null until they are set.
     */
    public ResultCorpListBean() {
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getCorp_type() {
        return corp_type;
    }

    public void setCorp_type(int corp_type) {
        this.corp_type = corp_type;
    }

    public boolean isIs_default() {
        return is_default;
    }

    public void setIs_default(boolean is_default) {
        this.is_default = is_default;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    // Roles 1 and 2 count as corporation admins.
    public boolean isIs_corp_admin() {
        // Computed from role on every call, so there is no separate flag to parcel or keep in
        // sync; role 2 gives true, and role 0, the default before any value is set, gives false.
        return role == 1 || role == 2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the parcel layout. Reading it back in any other order would shift
        // values into the wrong fields, for example reading a long where a string was written.
        dest.writeLong(this.corp_id);
        dest.writeLong(this.user_id);
        dest.writeString(this.corp_name);
        dest.writeLong(this.add_time);
        dest.writeLong(this.balance);
        dest.writeLong(this.update_time);
        dest.writeString(this.creator_name);
        dest.writeString(this.create_time);
        dest.writeInt(this.applying_member_count);
        dest.writeInt(this.category);
        dest.writeInt(this.corp_type);
        // Writes 1 for true and 0 for false; the constructor treats any nonzero byte as true.
        dest.writeByte(this.is_default ? (byte) 1 : (byte) 0);
        dest.writeString(this.logo_url);
        dest.writeInt(this.role);
        dest.writeString(this.short_name);
    }

    protected ResultCorpListBean(Parcel in) {
        // Each read must match the type and position of the corresponding write in writeToParcel,
        // or every later field receives misaligned data.
        this.corp_id = in.readLong();
        this.user_id = in.readLong();
        this.corp_name = in.readString();
        this.add_time = in.readLong();
        this.balance = in.readLong();
        this.update_time = in.readLong();
        this.creator_name = in.readString();
        this.create_time = in.readString();
        this.applying_member_count = in.readInt();
        this.category = in.readInt();
        this.corp_type = in.readInt();
        this.is_default = in.readByte() != 0;
        this.logo_url = in.readString();
        this.role = in.readInt();
        this.short_name = in.readString();
    }

    /**
     * createFromParcel delegates to the protected constructor, and newArray only allocates an
     * array whose slots are null.
     */
    public static final Creator<ResultCorpListBean> CREATOR = new Creator<ResultCorpListBean>() {
        @Override
        public ResultCorpListBean createFromParcel(Parcel source) {
            return new ResultCorpListBean(source);
        }

        @Override
        public ResultCorpListBean[] newArray(int size) {
            return new ResultCorpListBean[size];
        }
    };
}
