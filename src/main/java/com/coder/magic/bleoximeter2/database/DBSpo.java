/*
 * Plain entity for one saved oximeter reading, tied to a member by memberId. It carries the
 * member's name alongside the values spO2, PR, RR and PI.
 */
package com.coder.magic.bleoximeter2.database;

/**
 * 血氧测量实体 (表 DBSPO), time 单位为秒
 */
public class DBSpo {

    /**
     * Nullable so a new record can be inserted without a key.
     */
    private Long id;
    /**
     * Primitive, so a record made with the no-argument constructor has memberId 0 until
     * setMemberId is called.
     */
    private long memberId;
    private String memberName;
    private long time;
    private int spO2;
    private int PR;
    private int RR;
    /**
     * The only fractional measurement; the others are whole numbers.
     */
    private double PI;

    public DBSpo(Long id, long memberId, String memberName, long time, int spO2, int PR, int RR, double PI) {
        this.id = id;
        this.memberId = memberId;
        this.memberName = memberName;
        this.time = time;
        this.spO2 = spO2;
        this.PR = PR;
        this.RR = RR;
        this.PI = PI;
    }

    /**
     * Leaves every field at its default (null id and name, zero numbers) for filling through
     * setters.
     */
    public DBSpo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getMemberId() {
        return this.memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return this.memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getSpO2() {
        return this.spO2;
    }

    public void setSpO2(int spO2) {
        this.spO2 = spO2;
    }

    public int getPR() {
        return this.PR;
    }

    public void setPR(int PR) {
        this.PR = PR;
    }

    public int getRR() {
        return this.RR;
    }

    public void setRR(int RR) {
        this.RR = RR;
    }

    public double getPI() {
        return this.PI;
    }

    public void setPI(double PI) {
        this.PI = PI;
    }
}
