/*
 * Holds one answer string and a nullable testPartSetId. It does not extend MasterRequest, so
 * JacksonHandler.toJson cannot take it directly.
 */
package com.fenlelio.ieltsprep.requestmodel;

public class Ans {

private String ans;
private Integer testPartSetId;

public String getAns() {
return ans;
}

public void setAns(String ans) {
this.ans = ans;
}

public Integer getTestPartSetId() {
return testPartSetId;
}

public void setTestPartSetId(Integer testPartSetId) {
this.testPartSetId = testPartSetId;
}

}
