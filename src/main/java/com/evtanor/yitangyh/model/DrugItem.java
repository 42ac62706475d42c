/*
 * One drug in a medication plan, with its names, unit and a list of dosing entries.
 */
package com.evtanor.yitangyh.model;

import java.util.List;
import java.io.Serializable;

/**
 * 用药方案中的一种药
 */
public class DrugItem implements Serializable {
    private String drugChemicalCategoryCnName;
    private String drud_cn_name;
    private String unit;
    private List<DrugChildItem> child;

    public String getDrugChemicalCategoryCnName() {
        return drugChemicalCategoryCnName;
    }

    public String getDrud_cn_name() {
        return drud_cn_name;
    }

    public String getUnit() {
        return unit;
    }

    public List<DrugChildItem> getChild() {
        return child;
    }

    /**
     * Returns 0 when child is null, for example when a drug is parsed without a child array, so
     * callers can size rows without a null check.
     */
    public int getChildSize() {
        return child == null ? 0 : child.size();
    }
}
