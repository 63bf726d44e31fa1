/*
 * Serializable designer profile whose id, name, picture, company id, style, years, score, score
 * text, summary and works count are all Strings. Each is reachable as a public field and through a
 * getter and setter.
 */
package com.taldario.dddecorate.mode;

import java.io.Serializable;

/**
 * 设计师
 */
public class Designer implements Serializable {
    
    /**
     * Fixed at 1; Java serialization compares this value when it reads an instance back.
     */
    private static final long serialVersionUID = 1L;
    /**
     * The ids are Strings here, while CaseDetailInfo holds designerId and companyId as ints, so
     * comparing the two needs a conversion such as Integer.parseInt.
     */
    public String designerId;
    public String name;
    public String pic;
    public String companyId;
    public String designstyle;
    public String designyear;
    public String designscore;
    public String summary;
    public String workscount;
    
    /**
     * A separate field from designscore: setting one leaves the other unchanged, so callers that
     * need both must set both.
     */
    public String designscoreStr;
    
    public String getDesignerId() {
        return designerId;
    }
    
    public void setDesignerId(String designerId) {
        this.designerId = designerId;
    }
    
    public String getName() {
        return name;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public String getPic() {
        return pic;
    }
    
    public void setPic(String pic) {
        this.pic = pic;
    }
    
    public String getCompanyId() {
        return companyId;
    }
    
    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }
    
    public String getDesignstyle() {
        return designstyle;
    }
    
    public void setDesignstyle(String designstyle) {
        this.designstyle = designstyle;
    }
    
    public String getDesignyear() {
        return designyear;
    }
    
    public void setDesignyear(String designyear) {
        this.designyear = designyear;
    }
    
    public String getDesignscore() {
        return designscore;
    }
    
    public void setDesignscore(String designscore) {
        this.designscore = designscore;
    }
    
    public String getSummary() {
        return summary;
    }
    
    public void setSummary(String summary) {
        this.summary = summary;
    }
    
    public String getWorkscount() {
        return workscount;
    }
    
    public void setWorkscount(String workscount) {
        this.workscount = workscount;
    }
    
    public String getDesignscoreStr() {
        return designscoreStr;
    }
    
    public void setDesignscoreStr(String designscoreStr) {
        this.designscoreStr = designscoreStr;
    }
    
}
