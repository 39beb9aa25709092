/*
 * Plain entity holding one member's profile (nickname, gender, birth time and avatar path), all
 * readable and writable through getters and setters.
 */
package com.coder.magic.bleoximeter2.database;

/**
 * 成员实体 (表 DBMEMBER), localId 为自增主键
 */
public class DBMember {

    /**
     * A boxed Long so it can be null before insert, letting the database assign the key, as the
     * tests' addMember does.
     */
    private Long localId;
    private String nickname;
    /**
     * The member screen tests store 0 or 1 here and show them as male and female respectively.
     */
    private int gender;
    /**
     * Epoch milliseconds, the form TimeSelectDialog hands back.
     */
    private long birthTime;
    /**
     * An empty string when the test helpers create a member with no avatar chosen.
     */
    private String headLocalPath;

    public DBMember(Long localId, String nickname, int gender, long birthTime, String headLocalPath) {
        this.localId = localId;
        this.nickname = nickname;
        this.gender = gender;
        this.birthTime = birthTime;
        this.headLocalPath = headLocalPath;
    }

    public Long getLocalId() {
        return this.localId;
    }

    public void setLocalId(Long localId) {
        this.localId = localId;
    }

    public String getNickname() {
        return this.nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getGender() {
        return this.gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public long getBirthTime() {
        return this.birthTime;
    }

    public void setBirthTime(long birthTime) {
        this.birthTime = birthTime;
    }

    public String getHeadLocalPath() {
        return this.headLocalPath;
    }

    public void setHeadLocalPath(String headLocalPath) {
        this.headLocalPath = headLocalPath;
    }
}
