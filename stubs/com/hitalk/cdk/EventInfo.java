/*
 * Stand-in for the platform SDK's event point (not rebuilt here).
 */
package com.hitalk.cdk;

public class EventInfo {
    private String pointType, pointName, pointToken, pointExt;

    public void setPointType(String pointType) { this.pointType = pointType; }
    public void setPointName(String pointName) { this.pointName = pointName; }
    public void setPointToken(String pointToken) { this.pointToken = pointToken; }
    public void setPointExt(String pointExt) { this.pointExt = pointExt; }

    @Override
    public String toString() {
        return "event " + pointType + " " + pointName + " token " + pointToken + " ext " + pointExt;
    }
}
