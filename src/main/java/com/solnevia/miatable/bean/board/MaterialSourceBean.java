/*
 * Plain holder for a material id, an integer predict_time and a result string, with getters,
 * setters and a toString; it has no Parcel support and no logic beyond field access.
 */
package com.solnevia.miatable.bean.board;

public class MaterialSourceBean {
    private int predict_time;
    private int material_id;
    private String result;

    public int getPredict_time() {
        return predict_time;
    }

    public void setPredict_time(int predict_time) {
        this.predict_time = predict_time;
    }

    public int getMaterial_id() {
        return material_id;
    }

    public void setMaterial_id(int material_id) {
        this.material_id = material_id;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // The result string is wrapped in quotes in the output, so a null result prints as 'null'
        // inside them.
        return "MaterialSourceBean{" +
                "predict_time=" + predict_time +
                ", material_id=" + material_id +
                ", result='" + result + '\'' +
                '}';
    }
}
