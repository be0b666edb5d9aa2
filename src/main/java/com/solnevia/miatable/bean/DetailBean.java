/*
 * Holds predict_time, material_id and result as named in the sample keys. Because the class is
 * Serializable rather than Parcelable, Java serialization writes it, and no hand-written field
 * order has to be kept in step.
 */
package com.solnevia.miatable.bean;

import java.io.Serializable;

/**
 * Description:点进一个room的详情bean
 */
public class DetailBean  implements Serializable {



    /**
     * predict_time : 0
     * material_id : 1
     * result : string
     */

    private int predict_time;
    private long material_id;
    private String result;

    public int getPredict_time() {
        return predict_time;
    }

    public void setPredict_time(int predict_time) {
        this.predict_time = predict_time;
    }

    public long getMaterial_id() {
        return material_id;
    }

    public void setMaterial_id(long material_id) {
        this.material_id = material_id;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
