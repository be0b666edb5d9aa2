/*
 * Parcelable holders for the feedback issue list: FeedBookBean wraps a list of FeedbackListBean
 * items, each with a description and an integer id. The popup's issue picker reads this model
 * after Gson builds it from the server data or takes it from the ConfigUtil cache. Parceling
 * writes the list as a typed list, and each item writes its own fields.
 */
package com.solnevia.miatable.biz.feedback;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FeedBookBean implements Parcelable {

    /**
     * Null until it is set, parsed, or read back from a parcel.
     */
    private List<FeedbackListBean> feedback_list;

    public List<FeedbackListBean> getFeedback_list() {
        return feedback_list;
    }

    public void setFeedback_list(List<FeedbackListBean> feedback_list) {
        this.feedback_list = feedback_list;
    }

    public static class FeedbackListBean implements Parcelable {
        private String description;
        private int id;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public static final Creator<FeedbackListBean> CREATOR = new Creator<FeedbackListBean>() {
            @Override
            public FeedbackListBean createFromParcel(Parcel source) {
                return new FeedbackListBean(source);
            }

            @Override
            public FeedbackListBean[] newArray(int size) {
                return new FeedbackListBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        public FeedbackListBean() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the description, then the id. The Parcel constructor below must read them
            // back in this same order, or the fields shift.
            dest.writeString(this.description);
            dest.writeInt(this.id);
        }

        protected FeedbackListBean(Parcel in) {
            this.description = in.readString();
            this.id = in.readInt();
        }
    }

    public static final Creator<FeedBookBean> CREATOR = new Creator<FeedBookBean>() {
        @Override
        public FeedBookBean createFromParcel(Parcel source) {
            return new FeedBookBean(source);
        }

        @Override
        public FeedBookBean[] newArray(int size) {
            return new FeedBookBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public FeedBookBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Pairs with createTypedArrayList in the Parcel constructor, and each element goes through
        // FeedbackListBean's writeToParcel and CREATOR.
        dest.writeTypedList(this.feedback_list);
    }

    protected FeedBookBean(Parcel in) {
        this.feedback_list = in.createTypedArrayList(FeedbackListBean.CREATOR);
    }
}
