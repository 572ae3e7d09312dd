/*
 * Realm model for one test day, keyed by testDayId: an exam date and an exam time as long values,
 * plus city and location text. Public accessors route through the realmGet$/realmSet$ pair.
 */
package com.fenlelio.ieltsprep.databasemodel;

import io.realm.annotations.PrimaryKey;
import io.realm.RealmObject;

public class TestDayRemainderModel extends RealmObject {
    /**
     * As the primary key, testDayId is unique and indexed. copyToRealmOrUpdate with an existing id
     * overwrites that row, while copyToRealm with a duplicate id throws.
     */
    @PrimaryKey
    private int testDayId;
    private long examDate;
    private long examTime;
    private String city;
    private String location;

    public TestDayRemainderModel() {
    }

    public int getTestDayId() {
        return realmGet$testDayId();
    }

    /**
     * Realm rejects changing a managed object's primary key, so set the id before the object is
     * copied into the database.
     */
    public void setTestDayId(int testDayId) {
        realmSet$testDayId(testDayId);
    }

    public long getExamDate() {
        return realmGet$examDate();
    }

    public void setExamDate(long examDate) {
        realmSet$examDate(examDate);
    }

    public long getExamTime() {
        return realmGet$examTime();
    }

    public void setExamTime(long examTime) {
        realmSet$examTime(examTime);
    }

    public String getCity() {
        return realmGet$city();
    }

    public void setCity(String city) {
        realmSet$city(city);
    }

    public String getLocation() {
        return realmGet$location();
    }

    public void setLocation(String location) {
        realmSet$location(location);
    }

    public int realmGet$testDayId() {
        return testDayId;
    }

    public void realmSet$testDayId(int testDayId) {
        this.testDayId = testDayId;
    }

    public long realmGet$examDate() {
        return examDate;
    }

    public void realmSet$examDate(long examDate) {
        this.examDate = examDate;
    }

    public long realmGet$examTime() {
        return examTime;
    }

    public void realmSet$examTime(long examTime) {
        this.examTime = examTime;
    }

    public String realmGet$city() {
        return city;
    }

    public void realmSet$city(String city) {
        this.city = city;
    }

    public String realmGet$location() {
        return location;
    }

    public void realmSet$location(String location) {
        this.location = location;
    }
}
