/*
 * Describes an available update with eight values bound from the lowercase keys pver, psize,
 * pname, pcontent, purl, ptime, pforce and pmd5. Six are strings, and psize and pforce are
 * primitive numbers.
 */
package com.zalrezo.pay.model.response;

import org.codehaus.jackson.annotate.JsonProperty;

public class UpdateVersionResult {

    @JsonProperty
    private String pver;
    /**
     * psize is a primitive long, so a missing key leaves 0, and a size beyond int range such as
     * 3000000000 still fits.
     */
    @JsonProperty
    private long psize;
    @JsonProperty
    private String pname;
    @JsonProperty
    private String pcontent;
    @JsonProperty
    private String purl;
    @JsonProperty
    private String ptime;
    /**
     * pforce is a primitive int that defaults to 0 when absent, so absence and an explicit 0
     * cannot be told apart.
     */
    @JsonProperty
    private int pforce;
    /**
     * pmd5 is stored as sent; nothing here computes or compares a digest.
     */
    @JsonProperty
    private String pmd5;

    public String getPver() {
        return pver;
    }

    public void setPver(String pver) {
        this.pver = pver;
    }

    public long getPsize() {
        return psize;
    }

    public void setPsize(long psize) {
        this.psize = psize;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getPcontent() {
        return pcontent;
    }

    public void setPcontent(String pcontent) {
        this.pcontent = pcontent;
    }

    public String getPurl() {
        return purl;
    }

    public void setPurl(String purl) {
        this.purl = purl;
    }

    public String getPtime() {
        return ptime;
    }

    public void setPtime(String ptime) {
        this.ptime = ptime;
    }

    public int getPforce() {
        return pforce;
    }

    public void setPforce(int pforce) {
        this.pforce = pforce;
    }

    public String getPmd5() {
        return pmd5;
    }

    public void setPmd5(String pmd5) {
        this.pmd5 = pmd5;
    }

}
